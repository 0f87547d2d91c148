/*
 * Shows the equalizer panel: per-band sliders, two curve views that mirror the band levels, a
 * preset picker, a save button and an on/off switch. The band levels are kept in one array,
 * `bandLevels`, which is read from `EqualizerStore` and then changed by slider drags, preset
 * activation and broadcasts. Slider changes go to `EqTracker` while dragging, and the whole array
 * goes to the running `EqService` when a drag ends or a preset is activated. The preset label is
 * rebuilt after each change by asking the service for a matching preset. `initViews` must finish
 * before the receiver, the listeners or `applyTheme` use the views.
 */
package app.equalizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.equalizer.preset.PresetActionListener;
import app.equalizer.preset.PresetListPopup;
import app.equalizer.preset.RenamePresetDialog;
import app.equalizer.preset.SavePresetDialog;
import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;
import app.resources.DrawableIds;
import app.resources.EqualizerBands;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.equalizer.model.EqPreset;
import app.util.DpUtils;
import app.util.RtlUtils;
import app.util.ToastUtils;
import adapter.BandAdapter;
import model.EqualizerPreset;
import control.EqTracker;
import settings.EqualizerStore;

import com.fenvaro.equalizer17.service.EqService;
import com.fenvaro.equalizer17.view.BezierView;
import com.fenvaro.equalizer17.view.EqSeekbar;
import com.fenvaro.equalizer17.view.PresetTextView;

import java.util.Arrays;

/**
 * Equalizer panel: band sliders, curve preview, preset picker,
 * save-preset button and an on/off switch for the equalizer.
 */
public class EqualizerFragment extends CollapsibleFragment implements PresetActionListener {

    // ── band levels ───────────────────────────────────────────────────────

    private int[] bandLevels;

    // ── header views ──────────────────────────────────────────────────────

    private BezierView primaryBezier;
    /**
     * Draws the same values as `primaryBezier`, and every level update is applied to both curves
     * together.
     */
    private BezierView secondaryBezier;

    /**
     * Shows the active preset's name and icon, or "Custom"; clicking it opens the preset popup.
     */
    private PresetTextView presetText;

    /**
     * Visible only while the levels match no known preset; clicking it opens the save-preset
     * dialog.
     */
    private ImageView customIndicator;

    private ImageView eqSwitchIcon;

    // ── band list ─────────────────────────────────────────────────────────

    private RecyclerView bandList;

    /**
     * Owns the slider rows; its enabled state and levels are driven from `setControlsEnabled` and
     * the level updates below.
     */
    private BandAdapter bandAdapter;

    // ── popup ─────────────────────────────────────────────────────────────

    private PresetListPopup presetPopup;

    // ── misc ──────────────────────────────────────────────────────────────

    private Vibrator vibrator;

    // ── receivers ─────────────────────────────────────────────────────────

    private BroadcastReceiver eqReceiver = new BroadcastReceiver() {
        // Handles three app broadcasts: a band-layout reload, new stored levels, and the equalizer
        // switch state.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("equalizer.bass.volume.boost.OPEN_TEN_EQ".equals(action)) {
                reloadBands();

            } else if ("equalizer.bass.volume.boost.UPDATE_UI_EQ_PROGRESS".equals(action)) {
                // Re-reads the stored levels rather than taking them from the intent, so this
                // broadcast only signals that the store changed.
                bandLevels = EqualizerStore.getBandLevels(getActivity());
                // Views may not exist yet when a broadcast arrives, hence the null checks in this
                // branch.
                if (bandAdapter != null) bandAdapter.setLevels(bandLevels, isExpanded());

                if (primaryBezier != null && secondaryBezier != null) {
                    primaryBezier.setValues(bandLevels);
                    secondaryBezier.setValues(bandLevels);
                }
                updatePresetLabel();
                // Refreshes an open popup so its list matches the new levels.
                if (presetPopup != null && presetPopup.isShowing()) presetPopup.refreshPresets();

            } else if ("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH".equals(action)) {
                // A missing "enable" extra is treated as switched off.
                boolean enabled = intent.getBooleanExtra("enable", false);
                setControlsEnabled(enabled);
            }
        }
    };

    // ── helpers ───────────────────────────────────────────────────────────

    private void showLockedTip() {
        // Returns early while the feature is on; the tip and the shake of the switch icon appear
        // only when the equalizer is off.
        if (AppSettings.getInstance().featureEnabled) return;
        ToastUtils.show(getActivity(), StyleIds.eqOffTip);
        RtlUtils.shake(eqSwitchIcon);
    }

    // ── initial state ─────────────────────────────────────────────────────

    private void initEqualizerState() {
        // The point count is set before the values, so the curves are sized for the current band
        // count before they receive the array.
        primaryBezier.setNum(EqualizerBands.bandCount());
        secondaryBezier.setNum(EqualizerBands.bandCount());
        bandLevels = EqualizerStore.getBandLevels(getActivity());
        primaryBezier.setValues(bandLevels);
        secondaryBezier.setValues(bandLevels);
        bandAdapter.setLevels(bandLevels, true);
        updatePresetLabel();
        // Applied last so the enabled state covers levels that are already loaded.
        setControlsEnabled(AppSettings.getInstance().featureEnabled);
    }

    // ── listeners ─────────────────────────────────────────────────────────

    private void setupBandListeners() {
        setClickViews(presetText, customIndicator, eqSwitchIcon);

        // Attached after `initEqualizerState` has filled the adapter, so that first fill happens
        // before these callbacks are registered here.
        bandAdapter.setOnBandChangeListener(new BandAdapter.OnBandChangeListener() {

            @Override
            public void onDisabledTouch() {
                showLockedTip();
            }

            @Override
            public void onBandChanged(EqSeekbar seekbar, int progress, boolean fromUser, int index) {
                // The curves follow every progress change, including programmatic ones, so they
                // stay in step with the sliders.
                primaryBezier.setValueAt(index, progress);
                secondaryBezier.setValueAt(index, progress);

                // Progress 1500 maps to 0 dB and each 100 steps is 1 dB; integer division
                // truncates toward zero, e.g. 1730 gives 2 and 1450 gives 0.
                int dB = (progress - 1500) / 100;
                // Only user drags change the stored array, the label and the tracker, so
                // programmatic `setProgress` calls do not feed back.
                if (fromUser) {
                    bandLevels[index] = dB;
                    updatePresetLabel();
                    EqTracker.setBandLevel(index, dB);
                    if (AppSettings.getInstance().vibrationEnabled)
                        vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }

            @Override
            public void onBandStopTracking(EqSeekbar seekbar, int index) {
                // Snaps the thumb to the nearest lower whole dB step toward zero, e.g. 1730
                // becomes 1700 and 1450 becomes 1500, matching the dB stored during the drag.
                int snapped = (seekbar.getProgress() - 1500) / 100 * 100 + 1500;
                seekbar.setProgress(snapped);
                // The whole array goes to the service only when a drag ends, not on each progress
                // step.
                pushBandsToService();
            }
        });
        // Touches on the preset label while it is disabled show the same locked tip as the
        // sliders.
        presetText.setUnableTip(() -> showLockedTip());
    }

    // ── receiver ──────────────────────────────────────────────────────────

    private void registerEqReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("equalizer.bass.volume.boost.OPEN_TEN_EQ");
        filter.addAction("equalizer.bass.volume.boost.UPDATE_UI_EQ_PROGRESS");
        filter.addAction("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH");
        // From API 33 a runtime receiver must declare whether it is exported; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(eqReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            getActivity().registerReceiver(eqReceiver, filter);
    }

    // ── reload ────────────────────────────────────────────────────────────

    private void reloadBands() {
        // Can run from a broadcast before `initViews`, so it does nothing until the adapter and
        // list exist.
        if (bandAdapter == null || bandList == null) return;
        bandAdapter.setBandLabels(EqualizerBands.bandLabels());
        // Re-attaches the same adapter so the list rebinds with the new labels, which may differ
        // in count.
        bandList.swapAdapter(bandAdapter, false);

        bandLevels = EqualizerStore.getBandLevels(getActivity());
        bandAdapter.setLevels(bandLevels, isExpanded());
        updatePresetLabel();

        if (primaryBezier != null && secondaryBezier != null) {
            // The band count may have changed, so the curves are resized before the reloaded
            // values are set.
            primaryBezier.setNum(EqualizerBands.bandCount());
            secondaryBezier.setNum(EqualizerBands.bandCount());
            primaryBezier.setValues(bandLevels);
            secondaryBezier.setValues(bandLevels);
        }
    }

    // ── service helpers ───────────────────────────────────────────────────

    private void pushBandsToService() {
        // When the service is not running, the levels stay only in memory and in `EqTracker`.
        if (EqService.getInstance() != null)
            EqService.getInstance().applyCustomBands(bandLevels);
    }

    // ── controls enabled/disabled ─────────────────────────────────────────

    private void setControlsEnabled(boolean enabled) {
        presetText.setEnabled(enabled);
        customIndicator.setSelected(enabled);
        eqSwitchIcon.setSelected(enabled);

        primaryBezier.setEnabled(enabled);
        secondaryBezier.setEnabled(enabled);

        // Passes the current levels to the adapter before toggling, so the adapter has them when
        // the enabled state changes.
        bandAdapter.setPreviousLevels(bandLevels);
        bandAdapter.setBandsEnabled(enabled);
    }

    // ── preset popup ──────────────────────────────────────────────────────

    private void showPresetMenu(View anchor) {
        // Marked selected while the popup is open; the dismiss listener below clears it.
        presetText.setSelected(true);
        // The popup is created once, on the first open, and reused; its width is taken from the
        // label's width at that moment, and its height is 225 dp.
        if (presetPopup == null) {
            int popupWidth  = presetText.getWidth();
            int popupHeight = DpUtils.dpToPx(getActivity(), 225f);
            presetPopup = new PresetListPopup(getActivity(), popupWidth, popupHeight);
            presetPopup.setSelectionListener(new PresetListPopup.PresetSelectionListener() {

                @Override
                public void onPresetSelected(int index, EqPreset preset) {
                    // Choosing a preset for editing opens the rename dialog with this fragment as
                    // its listener, which leads to `onPresetRenamed` or `onPresetDeleted`.
                    new RenamePresetDialog(getActivity(), index, preset)
                            .setListener(EqualizerFragment.this).show();
                }

                @Override
                public void onPresetActivated(int index, EqPreset preset) {
                    showPresetName(preset);
                    customIndicator.setVisibility(View.GONE);

                    bandAdapter.setPreviousLevels(bandLevels);
                    // Copies the preset's array so that later slider edits change `bandLevels`
                    // without touching the preset's own array.
                    bandLevels = Arrays.copyOf(preset.getBandLevels(), preset.getBandLevels().length);

                    bandAdapter.setLevels(bandLevels, true);
                    // Sends the new levels both to the tracker and, if it is running, to the
                    // service, because activation has no drag end that would push them.
                    EqTracker.setBandLevels(bandLevels);
                    pushBandsToService();
                }
            });


            presetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    presetText.setSelected(false);
                }
            });
        }
        // The list is refreshed before every showing, not only when the popup is created.
        presetPopup.refreshPresets();
        presetPopup.showAsDropDown(anchor);
    }

    /**
     * Shows the name in both the header value text and the preset label.
     */
    private void showPresetName(EqPreset preset){
        if (valueText != null) valueText.setText(preset.getName());

        if (presetText != null) {
            presetText.setText(preset.getName());
            // A type at or beyond the icon table's length falls back to the first icon.
            int iconRes    = preset.getType() < EqualizerBands.presetIcons().length
                    ? EqualizerBands.presetIcons()[preset.getType()]
                    : EqualizerBands.presetIcons()[0];
            presetText.setIcons(iconRes, DrawableIds.presetEndIcon);
        }
    }

    /**
     * Chooses the label shown for `bandLevels`: a preset found by the service keeps the save
     * button hidden, while no running service or no match shows "Custom" with the save button
     * visible.
     */
    public void updatePresetLabel() {
        EqPreset matched = null;
        if (EqService.getInstance() != null)
            matched = EqService.getInstance().findPreset(bandLevels);

        if (matched != null) {
            showPresetName(matched);
            if (customIndicator != null) customIndicator.setVisibility(View.GONE);
        } else {
            EqPreset custom = new EqPreset();
            custom.setName("Custom");
            showPresetName(custom);
            if (customIndicator != null) customIndicator.setVisibility(View.VISIBLE);
        }
    }

    // ── theme ─────────────────────────────────────────────────────────────

    public void applyTheme(EqualizerPreset preset) {
        // Any failure is printed and the rest of the theme is skipped, so a partly themed panel is
        // possible.
        try {
            // Text colors need a context; the resource swaps below run even without one.
            if (getActivity() != null) {
                titleText.setTextColor(ContextCompat.getColor(getActivity(), preset.textPrimaryColor));
                valueText.setTextColor(ContextCompat.getColor(getActivity(), preset.textSecondaryColor));
                int shadowColor = ContextCompat.getColor(getActivity(), preset.textHintColor);
                float shadowRadius = 3f, offsetX = 0, offsetY = 1;
                titleText.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
                valueText.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
                presetText.setColors(preset.textPrimaryColor, preset.textSecondaryColor);
            }
            headerIcon.setImageResource(preset.labelRes);
            arrowIcon.setImageResource(preset.dropdownRes);
            primaryBezier.setColor(preset.accentColor);
            secondaryBezier.setColor(preset.accentColor);
            presetText.setBackgroundResource(preset.rippleRes);
            // Rebuilds the label so its icon and text are set again after the background change.
            updatePresetLabel();
            customIndicator.setImageResource(preset.hoverRes);
            eqSwitchIcon.setImageResource(preset.switchRes);
            bandAdapter.applyTheme(preset);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ── lifecycle ─────────────────────────────────────────────────────────

    @Override
    public void onDestroy() {
        // Unregisters in a try block, so an unregister that throws is printed instead of crashing
        // teardown.
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(eqReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ── CollapsibleFragment ───────────────────────────────────────────────

    @Override
    public int getLayoutId() {
        return LayoutIds.equalizerFragment;
    }

    /**
     * Binds views, creates the adapter, then themes, loads the state, attaches listeners and
     * registers the receiver, in that order, because each step uses the views bound before it.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);

        primaryBezier = view.findViewById(ViewIds.primaryBezier);
        primaryBezier.setLineWidth(1.5f);
        secondaryBezier = view.findViewById(ViewIds.secondaryBezier);

        presetText = view.findViewById(ViewIds.presetText);
        customIndicator = view.findViewById(ViewIds.customIndicator);
        eqSwitchIcon = view.findViewById(ViewIds.eqSwitchIcon);
        bandList = view.findViewById(ViewIds.bandList);

        bandAdapter = new BandAdapter(EqualizerBands.bandLabels());
        bandList.setAdapter(bandAdapter);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Apply theme immediately so icons and colors match the current preset
        applyTheme(ThemeManager.getInstance().getCurrentPreset());

        initEqualizerState();

        setupBandListeners();
        registerEqReceiver();
    }

    /**
     * Routes the three clickable views registered in `setupBandListeners`.
     */
    @Override
    public void onViewClick(View view, int id) {
        super.onViewClick(view, id);
        if (id == ViewIds.presetText) {
            showPresetMenu(view);
        } else if (id == ViewIds.customIndicator) {
            // Saving is blocked while the equalizer is off, showing the locked tip instead.
            if (!AppSettings.getInstance().featureEnabled) { showLockedTip(); return; }
            new SavePresetDialog(getActivity(), bandLevels)
                    .setListener(this).show();
        } else if (id == ViewIds.eqSwitchIcon) {
            // Toggles from the stored flag, not from the icon's state; the UI is updated first,
            // then the setting is saved, then the tracker is told.
            boolean enabled = !AppSettings.getInstance().featureEnabled;
            setControlsEnabled(enabled);
            AppSettings.getInstance().setFeatureEnabled(getActivity(), enabled);
            EqTracker.setEqEnabled(enabled, -1);
        }
    }

    /**
     * Called by the save dialog; the new preset becomes the label and the save button is hidden
     * because the current levels now have a name.
     */
    @Override
    public void onPresetSaved(EqPreset preset) {
        showPresetName(preset);
        customIndicator.setVisibility(View.GONE);

        if (EqService.getInstance() != null) EqService.getInstance().addPreset(preset);

    }

    /**
     * Replaces either label only if it still shows the old name, so renaming a different preset
     * leaves the display alone.
     */
    @Override
    public void onPresetRenamed(int index, EqPreset oldPreset, String newName) {
        if (valueText.getText().toString().equals(oldPreset.getName())) valueText.setText(newName);
        if (presetText.getText().toString().equals(oldPreset.getName())) presetText.setText(newName);
        if (EqService.getInstance() != null) EqService.getInstance().renamePreset(index, newName);
    }

    /**
     * If the deleted preset is the one on the label, the display falls back to "Custom" and the
     * save button reappears.
     */
    @Override
    public void onPresetDeleted(int index, EqPreset oldPreset) {
        if (presetText.getText().toString().equals(oldPreset.getName())) {
            EqPreset defaultPreset = new EqPreset();
            defaultPreset.setName("Custom");
            showPresetName(defaultPreset);
            customIndicator.setVisibility(View.VISIBLE);
        }

        if (EqService.getInstance() != null)
            EqService.getInstance().removePreset(index);
    }
}
