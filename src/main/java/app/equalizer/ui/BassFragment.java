/*
 * Shows a bass-boost panel whose main circular seekbar and four preset buttons set one level,
 * mirrored by a second, disabled seekbar and a percentage label. initView binds the views, themes
 * them and loads the saved level from EqualizerStore, then attaches the listeners and a broadcast
 * receiver, in that order. Level changes reach EqTracker either through the seekbar listener or
 * through applyBoost, and the level is persisted only in onStopTrackingTouch. Tapping the seekbar
 * toggles between zero and the remembered boostLevel. A broadcast reporting the equalizer switched
 * off resets the level to zero.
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

public class BassFragment extends CollapsibleFragment {

    private CircleSeekbar mainSeekbar;
    private CircleSeekbar bassSeekbar;

    private LevelButton levelButton30;
    private LevelButton levelButton60;
    private LevelButton levelButton90;
    private LevelButton levelButton100;

    /**
     * Last nonzero level, in the same units as progress, that a tap on the main seekbar restores.
     * A value of 0 means nothing has been remembered yet, and the tap then uses 300.
     */
    private int boostLevel = 0;
    private Vibrator vibrator;

    /**
     * Turns the boost off when the switch broadcast arrives with "enable" false. A missing extra
     * counts as false, and true is ignored so the current level stays.
     */
    private BroadcastReceiver eqSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH".equals(intent.getAction())) {
                boolean enabled = intent.getBooleanExtra("enable", false);
                if (!enabled) {
                    applyBoost(0);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initView. Unregistering one that was never registered
        // throws IllegalArgumentException, and a null activity throws NullPointerException; both
        // are caught here so destruction continues.
        try {
            getActivity().unregisterReceiver(eqSwitchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentBass;
    }

    @Override
    public void initView(View view) {
        // super.initView must run first because it binds valueText, titleText, headerIcon and
        // arrowIcon, which applyTheme and syncProgressFromSystem use.
        super.initView(view);
        bassSeekbar = view.findViewById(ViewIds.bassSeekbar);
        bassSeekbar.setEnabled(false);
        levelButton30 = view.findViewById(ViewIds.levelButton30);
        levelButton60 = view.findViewById(ViewIds.levelButton60);
        levelButton90 = view.findViewById(ViewIds.levelButton90);
        levelButton100 = view.findViewById(ViewIds.levelButton100);
        mainSeekbar = view.findViewById(ViewIds.mainSeekbar);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // 1. 应用当前主题
        applyTheme(ThemeManager.getInstance().getCurrentPreset());
        // 2. 初始化数据同步
        syncProgressFromSystem();
        // 3. 初始化交互监听
        setupSeekbarListener();
        // 4. 注册广播监听
        registerSwitchReceiver();
    }

    @Override
    public void onViewClick(View view, int id) {
        super.onViewClick(view, id);
        // Preset values only light their own button when the seekbar max is 1000; for example 600
        // * 100 / 1000 = 60 selects levelButton60.
        if (id == ViewIds.levelButton30) {
            applyBoost(300);
        } else if (id == ViewIds.levelButton60) {
            applyBoost(600);
        } else if (id == ViewIds.levelButton90) {
            applyBoost(900);
        } else if (id == ViewIds.levelButton100) {
            applyBoost(1000);
        }
    }

    private void applyBoost(int value) {
        // The steps run in order inside one try, so an exception in any step skips the remaining
        // ones and is only printed. A level of 0 deselects all four buttons.
        try {
            updateLevelButtons(value);
            mainSeekbar.setProgressAnimated(value, true);
            EqTracker.applyBassLevel(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLevelButtons(int progress) {
        // Integer division truncates, so with a max of 1000 a progress of 605 gives 60 and still
        // selects the 60 button, while 650 gives 65 and selects none.
        int percent = progress * 100 / mainSeekbar.getMax();
        levelButton30.setSelected(percent == 30);
        levelButton60.setSelected(percent == 60);
        levelButton90.setSelected(percent == 90);
        levelButton100.setSelected(percent == 100);
    }

    private void syncProgressFromSystem() {
        // Runs before setupSeekbarListener attaches the listener, so these setProgress calls reach
        // no listener of this fragment and push nothing to EqTracker.
        int progress = EqualizerStore.getBassLevel(getActivity());
        int percent = progress * 100 / mainSeekbar.getMax();
        valueText.setText(percent + "%");
        bassSeekbar.setProgress(progress);
        mainSeekbar.setProgress(progress);
        updateLevelButtons(progress);
    }

    private void setupSeekbarListener() {
        setClickListeners(levelButton30, levelButton60, levelButton90, levelButton100);

        mainSeekbar.setOnProgressChangedListener(new CircleSeekbar.OnProgressChangedListener() {
            @Override
            public void onClick(CircleSeekbar seekBar) {
                // 已开启时记住当前等级并归零，未开启时恢复上次等级（默认 300）
                int percentage = seekBar.getPercentage();
                // getPercentage is multiplied by 10 to return to the progress scale the presets
                // use. A seekbar at 45% remembers 450 before dropping to 0, and the next tap
                // restores 450.
                if (percentage > 0) {
                    boostLevel = percentage * 10;
                    applyBoost(0);
                } else {
                    if (boostLevel == 0) {
                        boostLevel = 300;
                    }
                    applyBoost(boostLevel);
                }
            }

            @Override
            public void onProgressChanged(CircleSeekbar seekBar, int progress, boolean fromTouch) {
                // The mirror seekbar and label follow every reported change. Only touch changes
                // are sent to EqTracker here, since applyBoost sends its own value.
                bassSeekbar.setProgress(progress);
                int percent = progress * 100 / seekBar.getMax();
                valueText.setText(percent + "%");
                if (fromTouch) {
                    EqTracker.applyBassLevel(progress);
                    updateLevelButtons(progress);
                    if (AppSettings.getInstance().vibrationEnabled) {
                        // Pattern {0, 15} with repeat -1 buzzes once for 15 ms with no initial
                        // delay.
                        vibrator.vibrate(new long[]{0, 15}, -1);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(CircleSeekbar seekBar) {
                int progress = seekBar.getProgress();
                // Saves the level reached at the end of a drag. boostLevel is updated only while
                // the seekbar still reports a touch.
                EqualizerStore.saveBassLevel(getActivity(), progress);
                updateLevelButtons(progress);
                if (seekBar.isTouching()) {
                    boostLevel = seekBar.getPercentage() * 10;
                }
            }
        });
    }

    private void registerSwitchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH");
        // From API 33 (TIRAMISU), registerReceiver takes an export flag, and RECEIVER_EXPORTED
        // lets broadcasts from other apps reach this receiver. Older releases use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(eqSwitchReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(eqSwitchReceiver, filter);
        }
    }


    public void applyTheme(EqualizerPreset preset) {
        // If the views are not yet bound, the resulting NullPointerException is caught and
        // printed, and the remaining theme steps are skipped.
        try {
            // Colors need getActivity(); icons and seekbar themes are set even when it is null.
            if (getActivity() != null) {
                titleText.setTextColor(ContextCompat.getColor(getActivity(), preset.textPrimaryColor));
                valueText.setTextColor(ContextCompat.getColor(getActivity(), preset.textSecondaryColor));
                int shadowColor = ContextCompat.getColor(getActivity(), preset.textHintColor);
                // Shadow of radius 3 px, offset 1 px downward, in the hint color, drawn behind
                // both texts.
                titleText.setShadowLayer(3f, 0f, 1f, shadowColor);
                valueText.setShadowLayer(3f, 0f, 1f, shadowColor);
            }

            headerIcon.setImageResource(preset.labelRes);
            arrowIcon.setImageResource(preset.dropdownRes);
            bassSeekbar.setBassTheme(preset);
            mainSeekbar.setBassTheme(preset);
            levelButton30.setBassTheme(preset);
            levelButton60.setBassTheme(preset);
            levelButton90.setBassTheme(preset);
            levelButton100.setBassTheme(preset);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
