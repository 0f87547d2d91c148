/*
 * Controls the virtualizer strength through a circular seekbar, four fixed-level buttons, and a
 * read-only display seekbar that mirrors the main one. Levels are in seekbar units; the label and
 * buttons work with a percentage derived as level * 100 / max, and each button passes ten times
 * its percentage. Every change reaches EqTracker. The stored level is loaded when the view is
 * created and saved when a drag ends, and lastLevel records where a tap should return when it
 * turns the effect back on. A broadcast that switches the equalizer off drives the level to 0.
 */
package app.equalizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvaro.equalizer17.view.CircleSeekbar;
import com.fenvaro.equalizer17.view.LevelButton;

import settings.EqualizerStore;
import model.EqualizerPreset;
import control.EqTracker;
import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class VirtualizerFragment extends CollapsibleFragment {

    /**
     * Level restored when a tap turns the effect back on. It is stored as percentage times ten and
     * stays 0 until first set.
     */
    private int lastLevel;
    private Vibrator vibrator;

    private CircleSeekbar displaySeekbar;
    private LevelButton level30Button;
    private LevelButton level60Button;
    private LevelButton level90Button;
    private LevelButton level100Button;
    private CircleSeekbar levelSeekbar;


    /**
     * Updates the buttons, then animates the seekbar, then sets the audio effect. If any step
     * throws, the later ones are skipped and the error is printed.
     */
    private void setLevel(int level) {
        try {
            updateLevelButtons(level);
            levelSeekbar.setProgressAnimated(level, true);
            EqTracker.setVirtualizerStrength(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLevelButtons(int level) {
        // Integer division truncates. With a max of 1000, a level of 600 gives 60 and selects only
        // the 60 button, while 650 gives 65 and leaves every button unselected, as 0 does.
        int percent = level * 100 / levelSeekbar.getMax();

        level30Button.setSelected(percent == 30);
        level60Button.setSelected(percent == 60);
        level90Button.setSelected(percent == 90);
        level100Button.setSelected(percent == 100);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.virtualizerFragment;
    }

    @Override
    public void onViewCreated(View view) {
        // The parent setup runs before this class binds its own views.
        super.onViewCreated(view);
        displaySeekbar = view.findViewById(ViewIds.displaySeekbar);
        // Disabled so it only displays a value; onProgressChanged copies the main seekbar's
        // progress into it.
        displaySeekbar.setEnabled(false);
        level30Button = view.findViewById(ViewIds.virtualizer30Button);
        level60Button = view.findViewById(ViewIds.virtualizer60Button);
        level90Button = view.findViewById(ViewIds.virtualizer90Button);
        level100Button = view.findViewById(ViewIds.virtualizer100Button);
        levelSeekbar = view.findViewById(ViewIds.levelSeekbar);

        vibrator = (Vibrator) getActivity()
                .getSystemService(Context.VIBRATOR_SERVICE);
        applyTheme(ThemeManager.getInstance().getCurrentPreset());
        // Must run after levelSeekbar is bound, because the percentage is derived from its max.
        syncLevelFromSystem();
        setupSeekbarListener();
        registerSwitchReceiver();
    }

    private void syncLevelFromSystem() {
        // Reads EqualizerStore's saved volume slot, the same slot that onStopTrackingTouch writes.
        int volume = EqualizerStore.loadVolume(getActivity());

        int percent =
                volume * 100 / levelSeekbar.getMax();

        valueText.setText(percent + "%");

        displaySeekbar.setProgress(volume);
        // The listener is attached only after this method returns, so these calls do not reach
        // onProgressChanged or EqTracker; only the UI is restored.
        levelSeekbar.setProgress(volume);

        updateLevelButtons(volume);
    }

    @Override
    public void onChildClick(View view, int id) {
        super.onChildClick(view, id);
        if (id == ViewIds.virtualizer30Button) {
            // Each button passes ten times its percentage, which with a max of 1000 makes
            // updateLevelButtons select that same button again.
            setLevel(300);
        } else if (id == ViewIds.virtualizer60Button) {
            setLevel(600);
        } else if (id == ViewIds.virtualizer90Button) {
            setLevel(900);
        } else if (id == ViewIds.virtualizer100Button) {
            setLevel(1000);
        }
    }

    private void setupSeekbarListener() {
        setClickViews(
                level30Button,
                level60Button,
                level90Button,
                level100Button
        );
        levelSeekbar
                .setOnProgressChangedListener(
                        new CircleSeekbar
                                .OnProgressChangedListener() {

                            // Tapping switches the effect off, or back on at the last level
                            @Override
                            public void onClick(
                                    CircleSeekbar seekbar
                            ) {
                                // When the effect is on, the current percentage is remembered
                                // before switching off; for example, 45% stores 450. When it is
                                // off, the remembered level is restored, falling back to 300, the
                                // 30% button's level, if none was kept.
                                int percentage =
                                        seekbar.getPercentage();
                                if (percentage > 0) {
                                    setLevel(0);
                                    lastLevel =
                                            percentage * 10;
                                } else {
                                    if (lastLevel == 0) {
                                        lastLevel = 300;
                                    }
                                    setLevel(lastLevel);
                                }
                            }
                            @Override
                            public void onProgressChanged(
                                    CircleSeekbar seekbar,
                                    int progress,
                                    boolean fromUser
                            ) {
                                displaySeekbar.setProgress(
                                        progress
                                );
                                // Truncated in the same way as updateLevelButtons; for example,
                                // progress 455 with a max of 1000 shows 45%.
                                int percent =
                                        progress * 100 /
                                                seekbar.getMax();
                                valueText.setText(
                                        percent + "%"
                                );
                                // Only user drags set the strength and vibrate; setLevel sets
                                // its own change.
                                if (fromUser) {
                                    EqTracker.setVirtualizerStrength(progress);

                                    updateLevelButtons(progress);
                                    if (AppSettings.getInstance().vibrationEnabled) {
                                        // The pattern {0, 15} with repeat -1 vibrates once for 15
                                        // ms with no initial delay.
                                        vibrator.vibrate(
                                                new long[]{
                                                        0,
                                                        15
                                                },
                                                -1
                                        );
                                    }
                                }
                            }


                            @Override
                            public void onStopTrackingTouch(
                                    CircleSeekbar seekbar
                            ) {
                                int progress = seekbar.getProgress();
                                // Saved only when a touch ends, not on every progress change, so
                                // setLevel calls from taps, buttons and the switch broadcast do
                                // not store the level here.
                                EqualizerStore.saveVolume(
                                        getActivity(),
                                        progress
                                );
                                updateLevelButtons(progress);
                                // lastLevel is updated only when the seekbar still reports a touch
                                // at this point.
                                if (seekbar.isTouching()) {
                                    lastLevel =
                                            seekbar.getPercentage() *
                                                    10;
                                }
                            }
                        }
                );
    }

    private void registerSwitchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH");
        // Android 13+ requires an explicit export flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(eqSwitchReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(eqSwitchReceiver, filter);
        }
    }

    private BroadcastReceiver eqSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(
                Context context,
                Intent intent
        ) {
            final String action = intent.getAction();
            if ("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH".equals(action)) {
                // A missing enable extra counts as false, so it also turns the effect off. A true
                // value leaves the current level as it is and does not restore lastLevel.
                boolean enable = intent.getBooleanExtra(
                        "enable",
                        false
                );
                if (!enable) {
                    setLevel(0);
                }
            }
        }
    };

    public void applyTheme(
            EqualizerPreset preset
    ) {
        try {
            // The colors stay 0 and the text styling is skipped when detached; the icons, seekbars
            // and buttons below are styled either way.
            int primaryColor = 0;
            int secondaryColor = 0;
            int shadowColor = 0;
            if (getActivity() != null) {
                primaryColor = ContextCompat.getColor(
                        getActivity(),
                        preset.textPrimaryColor
                );

                secondaryColor = ContextCompat.getColor(
                        getActivity(),
                        preset.textSecondaryColor
                );

                shadowColor = ContextCompat.getColor(
                        getActivity(),
                        preset.textHintColor
                );
                titleText.setTextColor(primaryColor);
                valueText.setTextColor(secondaryColor);
                // Radius 3 with a one-pixel downward offset in the hint color gives both texts the
                // same shadow.
                titleText.setShadowLayer(
                        3,
                        0,
                        1,
                        shadowColor
                );
                valueText.setShadowLayer(
                        3,
                        0,
                        1,
                        shadowColor
                );
            }
            headerIcon.setImageResource(
                    preset.labelRes
            );
            arrowIcon.setImageResource(
                    preset.dropdownRes
            );
            // Both seekbars and all four level buttons receive the same preset through
            // setVirtualTheme.
            displaySeekbar.setVirtualTheme(
                    preset
            );
            levelSeekbar.setVirtualTheme(
                    preset
            );
            level30Button.setVirtualTheme(
                    preset
            );
            level60Button.setVirtualTheme(
                    preset
            );
            level90Button.setVirtualTheme(
                    preset
            );
            level100Button.setVirtualTheme(
                    preset
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed unregister is printed, not thrown, for example when the receiver was never
        // registered because the view was never created.
        try {
            getActivity()
                    .unregisterReceiver(eqSwitchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
