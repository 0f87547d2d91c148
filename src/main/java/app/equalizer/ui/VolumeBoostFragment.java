/*
 * Keeps a volume panel in step with the system music stream and lets the user set a level from 0%
 * to 200%, where values above 100 are boost. `syncVolumeFromSystem` sets the starting percentage,
 * a broadcast receiver follows later volume changes, and drags or preset buttons are applied
 * through `EqTracker`. `currentVolume` caches the last known stream index, so broadcasts that
 * report the same index are ignored. `boostSeekbar` is display-only and mirrors `mainSeekbar`.
 */
package app.equalizer.ui;

import settings.Prefs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import model.EqualizerPreset;
import control.EqTracker;
import settings.EqualizerStore;

import com.fenvaro.equalizer17.view.LevelButton;
import com.fenvaro.equalizer17.view.VolumeSeekbar;

/**
 * Volume panel: follows the system music volume and offers preset levels
 * from 0% up to 200%, where everything above 100% is boost.
 */
public class VolumeBoostFragment extends CollapsibleFragment {

    /**
     * Disabled in `initViews`; it only mirrors the main seekbar's progress.
     */
    private VolumeSeekbar boostSeekbar;

    private TextView boostLabel;

    private TextView percentText;

    /**
     * Themed in `applyTheme`, but this code never sets its text.
     */
    private TextView boostValueText;

    private LevelButton level0Button;

    private LevelButton level30Button;

    private LevelButton level60Button;

    private LevelButton level100Button;

    private LevelButton level150Button;

    private LevelButton level200Button;

    private VolumeSeekbar mainSeekbar;

    private AudioManager audioManager;

    private Vibrator vibrator;

    /**
     * Last known stream index, updated by `storeVolume` and by non-user broadcasts, and compared
     * against incoming indexes.
     */
    private int currentVolume;

    /**
     * Set by `syncVolumeFromSystem`, which runs before the receiver is registered, so it is set
     * before the receiver divides by it.
     */
    private int maxVolume;

    // ── volume broadcasts ─────────────────────────────────────────────────

    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {

        // Handles system-driven volume changes and direct progress updates from elsewhere in the
        // app.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("equalizer.bass.volume.boost.VOLUME_CHANGED".equals(action)) {
                boolean fromUser = intent.getBooleanExtra("fromUser", false);
                int volumeIndex = intent.getIntExtra("currentVolume", 0);
                // Percentage of the stream's maximum volume
                int progress = (int) (volumeIndex * 100f / maxVolume);
                // Each branch skips updates while the user is dragging the main seekbar, so a
                // broadcast cannot move the thumb under their finger.
                if (fromUser) {
                    if (mainSeekbar != null && !mainSeekbar.isFromUser()) mainSeekbar.animateProgress(progress, true);
                } else {
                    // Only reacts when the index differs from the cached one, so echoes of this
                    // panel's own `storeVolume` calls are dropped.
                    if (currentVolume != volumeIndex) {
                        currentVolume = volumeIndex;
                        if (mainSeekbar != null && !mainSeekbar.isFromUser()) {
                            // In the boost range the thumb animates down, e.g. from 150 to 93 when
                            // max is 15 and the index is 14, while normal-range changes jump
                            // directly.
                            if (mainSeekbar.getProgress() > 100) {
                                mainSeekbar.animateProgress(progress, true);
                            } else {
                                mainSeekbar.setProgress(progress);
                            }
                        }
                    }
                }
            } else if ("equalizer.bass.volume.boost.UPDATE_UI_VOLUME_PROGRESS".equals(action)) {
                // Takes a ready-made percentage, with no conversion from a volume index.
                int progress = intent.getIntExtra("progress", 0);
                if (mainSeekbar != null) mainSeekbar.animateProgress(progress, true);
            }
        }
    };

    // ── volume sync from system ───────────────────────────────────────────

    private void syncVolumeFromSystem() {
        // Reads the music stream's index and maximum so the percentage can be worked out.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int percent;
        // At max volume, a stored boost of 50 gives 150%; below max, index 9 of 15 gives 60, with
        // boost ignored.
        if (currentVolume == maxVolume) {
            // At max volume the stored boost is added on top of 100%
            percent = 100 + Prefs.getBoostPercent(getActivity());
        } else {
            percent = (int) (currentVolume * 100f / maxVolume);
        }

        String text = percent + "%";
        valueText.setText(text);
        percentText.setText("" + percent);
        boostSeekbar.animateProgress(percent, true);
        mainSeekbar.animateProgress(percent, true);
        // A level button is highlighted only when the percentage is exactly one of its values.
        selectLevelButton(percent);
    }

    // ── seekbar listeners ─────────────────────────────────────────────────
    private void setupSeekbarListeners() {
        setClickViews(level0Button, level30Button, level60Button, level100Button, level150Button, level200Button);

        mainSeekbar.setOnProgressChangedListener(new VolumeSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(VolumeSeekbar seekBar, int progress, boolean fromUser) {
                // The mirror seekbar follows every change, user or programmatic.
                boostSeekbar.setProgress(progress);
                String text = progress + "%";
                valueText.setText(text);
                percentText.setText("" + progress);
                // Only user drags write the volume and mark tracking; programmatic
                // `animateProgress` or `setProgress` calls just update the display.
                if (fromUser) {
                    EqTracker.setTracking(true);
                    storeVolume(progress);
                    EqTracker.setVolumePercent(progress, true);
                    selectLevelButton(progress);
                }
            }

            @Override
            public void onStartTrackingTouch() {
                if (AppSettings.getInstance().vibrationEnabled) {
                    vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }

            @Override
            public void onStopTrackingTouch(VolumeSeekbar seekBar) {
                int progress = seekBar.getProgress();
                // Ends tracking and sends the final value with `false`, unlike the `true` sent on
                // each step of the drag.
                EqTracker.setTracking(false);
                EqTracker.setVolumePercent(progress, false);
                selectLevelButton(progress);
            }
        });
    }

    // ── register broadcast receiver ──────────────────────────────────────────

    private void registerVolumeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("equalizer.bass.volume.boost.VOLUME_CHANGED");
        filter.addAction("equalizer.bass.volume.boost.UPDATE_UI_VOLUME_PROGRESS");
        // From API 33 a runtime receiver must declare whether it is exported; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(volumeReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            getActivity().registerReceiver(volumeReceiver, filter);
    }

    // ── set volume ────────────────────────────────────────────────────────────

    private void setLevel(final int progress) {
        // Tapping the button for the level already shown does nothing.
        if (progress == mainSeekbar.getProgress()) return;
        if (getActivity() == null) return;
        // Reaching the seekbar's maximum asks for confirmation once; confirming turns the warning
        // off for good before applying the level.
        if (progress == mainSeekbar.getMax() && EqualizerStore.isMaxLevelWarningEnabled(getActivity())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle(getActivity().getString(StyleIds.maxLevelDialogTitle));
            alertDialogBuilder.setMessage(getActivity().getString(StyleIds.maxLevelDialogMessage));
            alertDialogBuilder.setPositiveButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (getActivity() == null) return;
                    EqualizerStore.setMaxLevelWarningEnabled(getActivity(), false);

                    selectLevelButton(progress);
                    storeVolume(progress);
                    mainSeekbar.animateProgress(progress, true);

                    // The dismiss is skipped once the activity is finishing or destroyed.
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog; the level is left unchanged.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
                    dialog.dismiss();
                }
            });
            // The dialog is not shown when the activity is finishing or destroyed.
            if (getActivity().isFinishing() || getActivity().isDestroyed()) return;
            alertDialogBuilder.show();
        } else {
            // The button, the stored volume and the animation are updated in the same order as in
            // the confirm path.
            selectLevelButton(progress);
            storeVolume(progress);
            mainSeekbar.animateProgress(progress, true);
        }
    }

    /**
     * Caches the index returned by `EqTracker.applyVolumePercent`, so the receiver's comparison
     * ignores the broadcast that this change triggers.
     */
    private void storeVolume(int progress) {
        currentVolume = EqTracker.applyVolumePercent(progress);
    }

    /**
     * Exact match only: 75 selects no button.
     */
    private void selectLevelButton(int progress) {
        level0Button.setSelected(progress == 0);
        level30Button.setSelected(progress == 30);
        level60Button.setSelected(progress == 60);
        level100Button.setSelected(progress == 100);
        level150Button.setSelected(progress == 150);
        level200Button.setSelected(progress == 200);
    }

    /**
     * Shakes both seekbars only while the music stream is already at its maximum index.
     */
    public void refreshSeekbarsIfMax() {
        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            if (boostSeekbar != null) boostSeekbar.shake();
            if (mainSeekbar != null) mainSeekbar.shake();
        }
    }

    // ── theme ─────────────────────────────────────────────────────────────────

    public void applyTheme(EqualizerPreset preset) {
        // Any failure is printed and the rest of the theme is skipped.
        try {
            if (getActivity() != null) {
                titleText.setTextColor(ContextCompat.getColor(getActivity(), preset.textPrimaryColor));
                valueText.setTextColor(ContextCompat.getColor(getActivity(), preset.textSecondaryColor));
                int shadowColor = ContextCompat.getColor(getActivity(), preset.textHintColor);
                float shadowRadius = 3f, offsetX = 0, offsetY = 1;
                titleText.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
                valueText.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);

                boostLabel.setTextColor(ContextCompat.getColor(getActivity(), preset.textPrimaryColor));
                percentText.setTextColor(ContextCompat.getColor(getActivity(), preset.textSecondaryColor));
                boostValueText.setTextColor(ContextCompat.getColor(getActivity(), preset.textSecondaryColor));

                percentText.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
                boostValueText.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
            }
            headerIcon.setImageResource(preset.labelRes);
            arrowIcon.setImageResource(preset.dropdownRes);

            level0Button.setBoosterTheme(preset);
            level30Button.setBoosterTheme(preset);
            level60Button.setBoosterTheme(preset);
            level100Button.setBoosterTheme(preset);
            level150Button.setBoosterTheme(preset);
            level200Button.setBoosterTheme(preset);

            // Light themes style the seekbars with the preset; other themes only call
            // `setVertical(false)` on them.
            if (preset.lightTheme) {
                boostSeekbar.setTheme(preset);
                mainSeekbar.setTheme(preset);
            } else {
                boostSeekbar.setVertical(false);
                mainSeekbar.setVertical(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ── lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onDestroy() {
        // Unregisters in a try block, so an unregister that throws is printed instead of crashing
        // teardown.
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(volumeReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ── CollapsibleFragment ───────────────────────────────────────────────────

    @Override
    public int getLayoutId() {
        return LayoutIds.volumeBoostFragment;
    }

    /**
     * Binds the views and system services, themes them, syncs from the system volume, then
     * attaches listeners and the receiver, so the audio manager exists before the sync and
     * `maxVolume` is set before any broadcast uses it.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);

        boostSeekbar = view.findViewById(ViewIds.boostSeekbar);
        boostSeekbar.setEnabled(false);
        boostLabel = view.findViewById(ViewIds.boostLabel);
        percentText = view.findViewById(ViewIds.percentText);
        boostValueText = view.findViewById(ViewIds.boostValueText);
        level0Button = view.findViewById(ViewIds.level0Button);
        level30Button = view.findViewById(ViewIds.level30Button);
        level60Button = view.findViewById(ViewIds.level60Button);
        level100Button = view.findViewById(ViewIds.level100Button);
        level150Button = view.findViewById(ViewIds.level150Button);
        level200Button = view.findViewById(ViewIds.level200Button);

        mainSeekbar = view.findViewById(ViewIds.mainSeekbar);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Apply current theme immediately
        applyTheme(ThemeManager.getInstance().getCurrentPreset());

        syncVolumeFromSystem();

        setupSeekbarListeners();
        registerVolumeReceiver();
    }

    @Override
    public void onViewClick(View view, int id) {
        // Each preset button maps to a fixed percentage, and `setLevel` applies it.
        super.onViewClick(view, id);
        if (id == ViewIds.level0Button) setLevel(0);
        else if (id == ViewIds.level30Button) setLevel(30);
        else if (id == ViewIds.level60Button) setLevel(60);
        else if (id == ViewIds.level100Button) setLevel(100);
        else if (id == ViewIds.level150Button) setLevel(150);
        else if (id == ViewIds.level200Button) setLevel(200);
    }
}
