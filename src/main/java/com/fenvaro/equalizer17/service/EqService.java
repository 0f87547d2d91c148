/*
 * Runs as a long-lived audio effect service that keeps an equalizer, bass boost, virtualizer and
 * loudness boost in step with the music stream volume, a preset list, a notification and two
 * home-screen widgets. Commands arrive as broadcasts through actionReceiver, through
 * onStartCommand, through the base-class callbacks such as onOpenSlaveAudioEffect, and through
 * direct calls on the static instance, and each path ends in calls on the EqualizerController. The
 * shared state is the preset list with selectedIndex, the volume percent with its boost, and the
 * controller. UI refreshes go through the main-looper handler with short debounce delays. onCreate
 * builds the controller, handler and audio manager that most methods rely on, so it runs first.
 */
package com.fenvaro.equalizer17.service;

import app.equalizer.model.EqPreset;

import app.resources.RawIds;

import common.ServiceState;
import settings.Prefs;

import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.EqualizerNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenvaro.equalizer17.widget.EqualizerWidget;
import com.fenvaro.equalizer17.widget.VolumeWidget;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import audiofx.engine.EqualizerController;

import base.AudioEffectService;

import settings.Analytics;
import settings.EqualizerStore;
import core.MusicMonitor;

import loader.PresetLoader;

import message.MasterMessage;

import receiver.HardwareReceiver;

import app.equalizer.repository.PresetRepository;

public class EqService extends AudioEffectService {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service
     * exists.
     */
    private static EqService instance;
    private EqualizerNotification effectNotification;
    /**
     * Filled by reloadPresets; selectedIndex points into it, or is -1 when the current bands match
     * no preset and the name reads "Custom".
     */
    private List<EqPreset> presets;
    private int selectedIndex = -1;
    private String currentPresetName = "";
    private BroadcastReceiver actionReceiver;
    /**
     * Percent of the system maximum, where values above 100 add the boost; for example, 115 means
     * full system volume plus a boost of 15.
     */
    private int volumePercent;
    /**
     * Boost above full volume; the loudness gain handed to the controller is this value times 100,
     * and 0 means no boost.
     */
    private int volumeProgress;
    private HardwareReceiver hardwareReceiver;
    private EqualizerController audioEffect;
    private AudioManager audioManager;
    private MediaPlayer tonePlayer;
    private MusicMonitor musicMonitor;
    private boolean enabled;
    /**
     * Set through setSuppressVolumeSync and read by actionReceiver when a volume broadcast
     * arrives.
     */
    private boolean suppressVolumeSync = false;
    /**
     * The only stepping thread that is kept; a newer request or onDestroy interrupts it.
     */
    private Thread volumeThread;
    /**
     * Latest session id reported by MusicMonitor, read later by sessionUpdater on the main looper.
     */
    private int audioSessionId;
    private ServiceHandler handler;

    /**
     * Posted 200 ms after each session change, with earlier posts removed first, so a burst of
     * changes applies only the last session id; it does nothing while there is no boost.
     */
    private Runnable sessionUpdater = new Runnable() {
        @Override
        public void run() {
            if (volumeProgress > 0) {
                audioEffect.updateLoudnessSessionId(audioSessionId, isAudioEffectOn());
            }
        }
    };
    /**
     * Runs 50 ms after scheduleEffectRefresh, which drops any pending run first, so several state
     * changes in a row re-render the notification once.
     */
    private Runnable effectRefresher = new Runnable() {
        @Override
        public void run() {
            if (effectNotification != null) {
                effectNotification.refresh();
            }
        }
    };
    /**
     * Posted by notifyWidgets for flag 0 or 1.
     */
    private Runnable volumeWidgetUpdater = new Runnable() {
        @Override
        public void run() {
            VolumeWidget.getInstance().updateWidget(EqService.this);
        }
    };
    /**
     * Posted by notifyWidgets for flag 0 or 2; it refreshes the widget and its preset list
     * together.
     */
    private Runnable equalizerWidgetUpdater = new Runnable() {
        @Override
        public void run() {
            EqualizerWidget.getInstance().updateWidget(EqService.this);
            EqualizerWidget.getInstance().notifyPresetListChanged(EqService.this);
        }
    };

    public EqService() {
        // The receiver is built here but registered only in registerActionReceiver during
        // onCreate, so no broadcast reaches it before the service is set up.
        this.actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("equalizer.bass.volume.boost.NOTIFY_CLOSE_ACTION".equals(action)) {
                    // The close action releases the effects first, then stops the service and
                    // broadcasts MAIN_EXIT_ACTION; onDestroy later releases what is left in the
                    // controller.
                    releaseSlaveAudioEffect();
                    EqService.this.stopSelf();
                    sendBroadcast(new Intent("equalizer.bass.volume.boost.MAIN_EXIT_ACTION"));
                } else if ("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION".equals(action)) {
                    // A missing "level" extra gives 0, which sets the music stream to index 0 and
                    // persists a boost of 0 with a percent of 0.
                    int level = intent.getIntExtra("level", 0);
                    EqService.this.setVolumeLevel(level);
                } else {
                    if ("equalizer.bass.volume.boost.NOTIFY_PREV_PRESET_ACTION".equals(action)) {
                        EqService.this.selectAdjacentPreset(false);
                        return;
                    }
                    if ("equalizer.bass.volume.boost.NOTIFY_NEXT_PRESET_ACTION".equals(action)) {
                        EqService.this.selectAdjacentPreset(true);
                        return;
                    }
                    if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                        // Changes to streams other than music are ignored, and so is any change
                        // made while setSuppressVolumeSync(true) is in effect.
                        if (!suppressVolumeSync && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                            EqService.this.broadcastVolumeChange(false);
                        }
                    } else if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                        // A headset plug event re-reads the volume with no stream-type or
                        // suppression check.
                        EqService.this.broadcastVolumeChange(false);
                    }
                }
            }
        };
    }

    /**
     * Steps the music stream one unit at a time on a fresh thread and cancels any earlier
     * stepping; setSystemVolume calls it when a direct set lands on another index than the one
     * asked for. For example, asking for 15 and reaching 13 gives two ADJUST_RAISE calls.
     */
    private void adjustStreamVolumeGradually(final int startVolume, final int targetVolume) {
        if (volumeThread != null && !volumeThread.isInterrupted()) {
            volumeThread.interrupt();
        }
        volumeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first argument is the requested index and the second is the index actually
                // reached. When the requested index is higher, the stream is raised once per unit
                // of difference; when it is lower, it is lowered; when they are equal, nothing
                // happens.
                // A newer request interrupts this thread, which then stops stepping.
                if (startVolume > targetVolume) {
                    for (int i = targetVolume; i < startVolume && !Thread.currentThread().isInterrupted(); i++) {
                        try {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (startVolume < targetVolume) {
                    for (int i = startVolume; i < targetVolume && !Thread.currentThread().isInterrupted(); i++) {
                        try {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        volumeThread.start();
    }

    /**
     * Acts only when the enabled flag differs from what Analytics reports. It then writes the
     * flag, reloads presets and rebuilds the controller's effects from the stored settings in the
     * same order initEffectAndVolume uses, and finally broadcasts OPEN_TEN_EQ.
     */
    private void reapplyEffect() {
        if (enabled == Analytics.getInstance().isEnabled()) {
            return;
        }
        AppSettings.getInstance().applyEnabled(this, enabled);
        reloadPresets();
        final EqualizerController controller = this.audioEffect;
        if (controller != null) {
            controller.releaseAllEffects();
            controller.resetBandLevels();
            controller.loadBandLevels();
            if (controller.isEffectsEnabled()) {
                controller.createGlobalEqualizer();
            } else {
                controller.releaseUnusedEqualizer();
            }

            controller.setSelfEqualizerEnable(controller.isEqualizerEnabled());
            controller.setSelfBassBoostEnable(controller.isBassBoostEnabled());
            controller.setSelfVirtualizerEnable(controller.isVirtualizerEnabled());
        }
        Intent intent = new Intent("equalizer.bass.volume.boost.OPEN_TEN_EQ");
        sendBroadcast(intent);
    }

    public static synchronized EqService getInstance() {
        return instance;
    }

    /**
     * False when no controller exists; otherwise the controller's global effects flag.
     */
    private boolean isEffectActive() {
        if (audioEffect == null) {
            return false;
        }
        return audioEffect.isEffectsEnabled();
    }

    /**
     * Loads the stored bass, virtualizer, preset and band settings into the controller, creates or
     * releases the global equalizer, then mirrors each stored switch into the controller. Reading
     * the volume runs on a background thread and ends in initLoudnessEnhancer with session 0.
     */
    private void initEffectAndVolume() {
        this.audioEffect.loadBassStrength();
        this.audioEffect.loadVirtualizerStrength();
        this.audioEffect.loadPreset();
        this.audioEffect.loadBandLevels();
        this.audioEffect.setEffectFlags(AppSettings.getInstance().featureEnabled, true, true);
        if (this.audioEffect.isEffectsEnabled()) {
            this.audioEffect.createGlobalEqualizer();
        } else {
            this.audioEffect.releaseUnusedEqualizer();
        }
        this.audioEffect.setSelfEqualizerEnable(this.audioEffect.isEqualizerEnabled());
        this.audioEffect.setSelfBassBoostEnable(this.audioEffect.isBassBoostEnabled());
        this.audioEffect.setSelfVirtualizerEnable(this.audioEffect.isVirtualizerEnabled());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a maximum of 15: index 15 and a stored boost of 20 give volumeProgress 20,
                // a percent of 120 and a gain of 2000; index 9 gives 60 percent and no boost, so
                // the enhancer is initialised as off.
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // At full system volume the stored boost level is added on top of 100%
                if (currentVolume == maxVolume) {
                    volumeProgress = Prefs.getBoostLevel(EqService.this);
                    currentVolume = volumeProgress + 100;
                } else {
                    volumeProgress = 0;
                    currentVolume = (int) (100.0f * currentVolume / maxVolume);
                }
                setVolumePercent(currentVolume);
                audioEffect.initLoudnessEnhancer(volumeProgress > 0, volumeProgress * 100, 0);
            }
        }).start();
        registerSlave(this);
    }


    /**
     * Started from onCreate on its own thread. It plays RawIds.silence muted for 200 ms, then
     * releases the player, and it skips all of this while music is already active. Exceptions,
     * including an interrupted sleep, are only printed.
     */
    private void primeMediaPlayer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Plays the clip silently for a moment when no music is active
                    if (audioManager == null || !audioManager.isMusicActive()) {
                        tonePlayer = MediaPlayer.create(EqService.this, RawIds.silence);
                        tonePlayer.setVolume(0.0f, 0.0f);
                        tonePlayer.start();
                        Thread.sleep(200L);
                        // onDestroy may release and clear tonePlayer during the sleep; in that
                        // case this check skips a second release.
                        if (tonePlayer != null) {
                            tonePlayer.release();
                            tonePlayer = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * HardwareReceiver is registered with musicMonitor's callback, so musicMonitor must exist
     * before this runs; onCreate creates it first. The filter lists every action that
     * actionReceiver handles.
     */
    private void registerActionReceiver() {
        this.hardwareReceiver = new HardwareReceiver();
        this.hardwareReceiver.register(this, musicMonitor.getCallback());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("equalizer.bass.volume.boost.NOTIFY_CLOSE_ACTION");
        intentFilter.addAction("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION");
        intentFilter.addAction("equalizer.bass.volume.boost.NOTIFY_PREV_PRESET_ACTION");
        intentFilter.addAction("equalizer.bass.volume.boost.NOTIFY_NEXT_PRESET_ACTION");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, registerReceiver takes an export flag. As the receiver is not exported,
            // only this app's own broadcasts and the system's volume and headset broadcasts reach
            // it, so no other app can close the service or change the level or preset.
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * Below the maximum index, any boost drops to 0 (persisted) and the percent is recomputed; for
     * example, 10 of 15 gives 66. At the maximum, percent and boost stay as they are. Either way
     * VOLUME_CHANGED carries the raw index, not the percent, together with fromUser.
     */
    private void broadcastVolumeChange(boolean fromUser) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (streamVolume < streamMaxVolume) {
            if (volumeProgress > 0) {
                setBoostLevelPersist(0);
            }
            setVolumePercent((int) (100.0f * streamVolume / streamMaxVolume));
        }
        Intent intent = new Intent("equalizer.bass.volume.boost.VOLUME_CHANGED");
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("currentVolume", streamVolume);
        sendBroadcast(intent);
    }

    /**
     * A plain Binder with no methods of its own.
     */
    @Override
    public IBinder createBinder() {
        return new Binder();
    }

    @Override
    public void onOpenSlaveAudioEffect(boolean on, int code) {
        Log.d("xxx", "onOpenSlaveAudioEffect: " + on + " " + code);
        // Each code is routed to one handler: -1 to setEqualizerSwitch, -4 to setBassSwitch, -5 to
        // setVirtualizerSwitch, -3 to reapplyEffect, and 99 to loudness. Any other code is
        // ignored.
        if (code == -1) {
            setEqualizerSwitch(on);
        } else if (code == -4) {
            setBassSwitch(on);
        } else if (code == -5) {
            setVirtualizerSwitch(on);
        } else if (code == -3) {
            reapplyEffect();
        } else if (code == 99) {
            // Code 99 first makes sure the global equalizer exists, then switches the loudness
            // enhancer on or off.
            if (audioEffect != null) {
                audioEffect.createGlobalEqualizer();
            }
            setLoudnessEnableBase(on);
        }
    }


    /**
     * Only REFRESH_VB is acted on, and only with a positive boost and the enhancer on, in which
     * case loudness is reopened through code 99; other messages are only logged.
     */
    @Override
    public void onReceiveMasterMessage(MasterMessage masterMessage) {
        Log.d("xxx", "onReceiveMasterMessage: " + masterMessage);
        if (masterMessage == MasterMessage.REFRESH_VB) {
            if (volumeProgress > 0 && isAudioEffectOn()) {
                updateEffect(true);
            }
        }
    }

    /**
     * Same condition and action as the REFRESH_VB case of onReceiveMasterMessage.
     */
    @Override
    public void onRefreshAudioEffect() {
        Log.d("xxx", "onRefreshAudioEffect: ");
        if (volumeProgress > 0 && isAudioEffectOn()) {
            updateEffect(true);
        }
    }

    /**
     * Turns the whole effect off: the feature flag goes off, the stored bass and virtualizer
     * levels go to 0, and the equalizer is disabled and released along with the loudness enhancer.
     * The UI switch is told to show off, the volume widget and notification are refreshed, and the
     * volume is re-read as a user change.
     */
    @Override
    public void onReleaseSlaveAudioEffect() {
        Log.d("xxx", "onReleaseSlaveAudioEffect: ");
        AppSettings.getInstance().setFeatureEnabled(this, false);
        EqualizerStore.setBassLevel(this, 0);
        EqualizerStore.setVirtualizerLevel(this, 0);

        EqualizerController controller = this.audioEffect;
        if (controller != null) {
            controller.setEqEffectEnable(false);
            this.audioEffect.releaseUnusedEqualizer();
            this.audioEffect.releaseLoudnessEnhancer();
        }
        Intent intent = new Intent("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH");
        intent.putExtra("enable", false);
        sendBroadcast(intent);
        notifyWidgets(1);
        scheduleEffectRefresh();
        broadcastVolumeChange(true);
    }

    /**
     * Unlike the notification close action, this does not release the effects first; onDestroy
     * does that.
     */
    @Override
    public void otherEqStopService() {
        Log.d("xxx", "otherEqStopService: ");
        stopSelf();
        sendBroadcast(new Intent("equalizer.bass.volume.boost.MAIN_EXIT_ACTION"));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A switch to day or night re-renders the notification, while an undefined night mode
        // does not.
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
                || (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            scheduleEffectRefresh();
        }
    }

    /**
     * Order matters here. The notification is shown first. The controller is created before
     * MusicMonitor, which receives it, and the handler before the listeners that post to it.
     * registerActionReceiver runs after musicMonitor exists, and presets and effects load last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.refresh();
        Log.d("xxx", "service onCreate: ");
        instance = this;
        EqualizerNotification notification = new EqualizerNotification(this);
        this.effectNotification = notification;
        notification.show();
        this.audioEffect = new EqualizerController(this);
        this.handler = new ServiceHandler(this);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.primeMediaPlayer();
        this.musicMonitor = new MusicMonitor(this, this.audioEffect);
        this.musicMonitor.setSessionListener(new MusicMonitor.SessionListener() {
            @Override
            public void onSessionChanged(int audioSessionId) {
                EqService.this.audioSessionId = audioSessionId;
                if (handler != null) {
                    handler.removeCallbacks(sessionUpdater);
                    handler.postDelayed(sessionUpdater, 200L);
                }
            }
        });
        musicMonitor.setStateListener(new MusicMonitor.StateListener() {
            @Override
            public void onStateChanged(boolean charging) {
            }
        });

        // After 500 ms the monitor refreshes and UPDATE_MUSIC_INFO is broadcast; if the service is
        // destroyed first, onDestroy removes this callback.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (musicMonitor != null) {
                    musicMonitor.refresh();
                }
                EqService.this.sendBroadcast(new Intent("equalizer.bass.volume.boost.UPDATE_MUSIC_INFO"));
            }
        }, 500L);
        this.registerActionReceiver();
        this.reloadPresets();
        this.initEffectAndVolume();
    }

    /**
     * The three unregister steps share one try block; an exception there is printed and the rest
     * of onDestroy still runs. After that, pending callbacks are dropped, the stepping thread is
     * interrupted, the effects and notification are released and the instance is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xxx", "service onDestroy: ");
        try {
            musicMonitor.release();
            hardwareReceiver.unregister(this, musicMonitor.getCallback());
            this.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // Passing null drops every pending runnable and message, including debounced widget
            // and notification refreshes; notifyWidgets(0) at the end posts fresh updates for both
            // widgets.
            handler.removeCallbacksAndMessages(null);
        }

        if (tonePlayer != null) {
            tonePlayer.release();
            tonePlayer = null;
        }

        if (volumeThread != null && !volumeThread.isInterrupted()) {
            volumeThread.interrupt();
        }

        EqualizerController controller = this.audioEffect;
        if (controller != null) {
            controller.releaseLoudnessEnhancer();
            this.audioEffect.disableEffects();
            this.audioEffect.releaseUnusedEqualizer();
        }
        ServiceState.clear(this);
        if (effectNotification != null) {
            effectNotification.release();
            effectNotification = null;
        }
        instance = null;
        notifyWidgets(0);
    }

    /**
     * START_STICKY lets the system restart a killed service with a null intent, which the null
     * check accepts. A widget click with no position applies preset 0.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Log.d("xxx", "onStartCommand: " + action);
            if ("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION".equals(action)) {
                int level = intent.getIntExtra("level", 0);
                setVolumeLevel(level);
            } else if ("equalizer.bass.volume.boost.WIDGET_ITEM_CLICK_ACTION".equals(action)) {
                int position = intent.getIntExtra("click_position", 0);
                Log.d("xxx", "onStartCommand: " + position);
                applyPreset(position);
            }

        }
        return START_STICKY;
    }

    /**
     * The new preset goes to the front and becomes the selection, so the shift of the older
     * entries needs no index fix.
     */
    public void addPreset(EqPreset preset) {
        presets.add(0, preset);
        selectedIndex = 0;
        setCurrentPresetName(preset.getName());
        EqualizerWidget.getInstance().notifyPresetListChanged(this);
    }

    /**
     * Each array position is a band index. The levels pass through setBandLevel, which changes the
     * controller only while its equalizer is enabled.
     */
    public void applyBandLevels(int[] bandLevels) {
        for (int i = 0; i < bandLevels.length; i++) {
            setBandLevel(i, bandLevels[i]);
        }
    }

    /**
     * Stores the bands and pushes them to the controller. It then selects the first preset with
     * exactly equal levels, or names the result "Custom".
     */
    public void applyCustomBands(int[] bandLevels) {
        EqualizerStore.setBandLevels(this, bandLevels);
        if (this.audioEffect != null) {
            this.audioEffect.setBandLevels(bandLevels);
        }
        selectedIndex = indexOfPreset(bandLevels);
        if (selectedIndex > -1) {
            setCurrentPresetName(presets.get(selectedIndex).getName());
        } else {
            setCurrentPresetName("Custom");
        }
    }

    /**
     * The index must lie within presets. The bands are written to storage and the controller, then
     * once more band by band through applyBandLevels. If the feature flag was off, it is turned
     * on, the effect is opened with code -1 (routed to setEqualizerSwitch) and the UI switch is
     * updated.
     */
    public void applyPreset(int index) {
        selectedIndex = index;
        int[] bands = presets.get(index).getBandLevels();
        EqualizerStore.setBandLevels(this, bands);
        if (audioEffect != null)
            audioEffect.setBandLevels(bands);
        applyBandLevels(bands);
        setCurrentPresetName(presets.get(index).getName());
        sendBroadcast(new Intent("equalizer.bass.volume.boost.UPDATE_UI_EQ_PROGRESS"));
        boolean isOpenEffect = AppSettings.getInstance().featureEnabled;
        if (!isOpenEffect) {
            AppSettings.getInstance().setFeatureEnabled(this, true);
            openSlaveAudioEffect(true, -1);
            Intent intent = new Intent("equalizer.bass.volume.boost.UPDATE_UI_EQ_SWITCH");
            intent.putExtra("enable", true);
            sendBroadcast(intent);
        }

    }

    /**
     * Values over 100 are boost: 130 gives 30, and 80 gives 0. With isVolume only the live
     * loudness changes; otherwise the boost is persisted and the percent stored.
     */
    public void applyVolumeLevel(int progress, boolean isVolume) {
        int boost = progress > 100 ? progress - 100 : 0;
        if (isVolume) {
            setLoudnessProgress(boost);
            return;
        }
        setBoostLevelPersist(boost);
        setVolumePercent(progress);
    }

    /**
     * Builds a new list from PresetLoader and drops the previous list object, then recomputes the
     * selection from the stored bands.
     */
    public void reloadPresets() {
        presets = new PresetLoader(this, new PresetRepository(this)).loadPresets();
        selectedIndex = indexOfPreset(EqualizerStore.getBandLevels(this));
        if (selectedIndex >= 0) {
            setCurrentPresetName(presets.get(selectedIndex).getName());
        } else {
            setCurrentPresetName("Custom");
        }

        EqualizerWidget.getInstance().updateWidget(this);

    }

    /**
     * Keeps selectedIndex on the same preset. Removing the selected one falls back to "Custom",
     * and removing an earlier one shifts it down; for example, selected 3 with 1 removed gives 2.
     * Later removals leave it unchanged.
     */
    public void removePreset(int index) {
        presets.remove(index);
        if (selectedIndex == index) {
            selectedIndex = -1;
            setCurrentPresetName("Custom");
        } else if (selectedIndex > index) {
            selectedIndex -= 1;
        }
        EqualizerWidget.getInstance().notifyPresetListChanged(this);
    }

    /**
     * The shown name changes only when the renamed preset is the selected one.
     */
    public void renamePreset(int index, String name) {
        presets.get(index).setName(name);
        if (selectedIndex == index) {
            setCurrentPresetName(name);
        }
        EqualizerWidget.getInstance().notifyPresetListChanged(this);
    }

    public void scheduleEffectRefresh() {
        if (handler != null) {
            handler.removeCallbacks(effectRefresher);
            handler.postDelayed(effectRefresher, 50L);
        }
    }

    /**
     * Moves with wraparound and then applies the preset. From the last preset or from -1, next
     * goes to 0; from 0 or -1, previous goes to the last, so 5 presets and -1 give 4.
     */
    public void selectAdjacentPreset(boolean isNext) {
        if (isNext) {
            if (selectedIndex > -1 && selectedIndex < presets.size() - 1) {
                selectedIndex += 1;
            } else {
                selectedIndex = 0;
            }
        } else if (selectedIndex > 0) {
            selectedIndex -= 1;
        } else {
            selectedIndex = presets.size() - 1;
        }
        applyPreset(selectedIndex);
    }


    /**
     * Maps a 0 to 100 percent onto a stream index and returns the index it asked for; above 100 it
     * asks for the maximum and leaves the excess to the boost. With a maximum of 15, 50 gives
     * rint(7.5) = 8 and 130 gives 15. The set is skipped when the stream is already there, and if
     * the index read back differs, stepping covers the gap.
     */
    public int setSystemVolume(int targetState) {
        int value = 0;
        if (audioManager == null) {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (targetState > 100) {
            value = maxVolume;
            if (currentVolume < maxVolume) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            value = Math.min((int) Math.rint(targetState * maxVolume / 100.0f), maxVolume);
            if (currentVolume != value) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        int afterVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (value != afterVolume) {
            adjustStreamVolumeGradually(value, afterVolume);
        }
        return value;
    }

    /**
     * Controller exceptions are printed and that band is left as it was.
     */
    public void setBandLevel(int band, int level) {
        try {
            if (this.audioEffect != null && this.audioEffect.isEqualizerEnabled()) {
                this.audioEffect.setBandLevel(band, level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBassStrength(int strength) {
        if (audioEffect != null) {
            audioEffect.setBassStrength(strength);
            // A positive strength while bass boost is off also opens the effect with code -4, the
            // code onOpenSlaveAudioEffect sends to setBassSwitch.
            if (!audioEffect.isBassBoostEnabled() && strength > 0) {
                openSlaveAudioEffect(true, -4);
            }
        }

    }

    /**
     * The persisted boost is what initEffectAndVolume restores at full volume; it is also applied
     * live.
     */
    public void setBoostLevelPersist(int boostLevel) {
        Prefs.setBoostLevel(this, boostLevel);
        setLoudnessProgress(boostLevel);
    }

    /**
     * Turning on while already on does nothing. Otherwise the global equalizer is created when
     * turning on or while any effect or loudness is still on, and released only when none is; the
     * equalizer flag is written after that.
     */
    public void setEqualizerSwitch(boolean on) {
        if (audioEffect != null) {
            if (!on || !audioEffect.isEqualizerEnabled()) {
                if (on || this.isEffectActive() || this.isAudioEffectOn()) {
                    this.audioEffect.createGlobalEqualizer();
                } else {
                    this.audioEffect.releaseUnusedEqualizer();
                }
                if (audioEffect != null) {
                    audioEffect.setSelfEqualizerEnable(on);
                }
            }
        }
    }

    /**
     * Each change re-renders the notification and the equalizer widget after the 50 ms debounce.
     */
    public void setCurrentPresetName(String currentPresetName) {
        this.currentPresetName = currentPresetName;
        this.scheduleEffectRefresh();
        this.notifyWidgets(2);
    }

    /**
     * reapplyEffect compares this flag with Analytics; code -3 maps to reapplyEffect in
     * onOpenSlaveAudioEffect, with the current feature flag as the on value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.openSlaveAudioEffect(AppSettings.getInstance().featureEnabled, -3);
    }

    public void setBassSwitch(boolean on) {
        if (audioEffect != null) {
            // Turning on is skipped when bass boost is already on. Otherwise effects are kept or
            // released as in setEqualizerSwitch, and then the bass boost flag is written.
            if (!on || !audioEffect.isBassBoostEnabled()) { //开启时若已处于开启状态，忽略
                if (on || this.isEffectActive() || this.isAudioEffectOn()) {
                    this.audioEffect.createGlobalEqualizer();
                } else {
                    this.audioEffect.releaseUnusedEqualizer();
                }
                if (this.audioEffect != null) {
                    this.audioEffect.setSelfBassBoostEnable(on);
                }
            }
        }
    }

    /**
     * On enable the enhancer is rebuilt on the controller's loudness session with the boost as
     * gain, so 10 gives 1000; on disable it is switched off but not released.
     */
    public void setLoudnessEnableBase(boolean on) {
        Log.d("xxx", "setLoudnessEnableBase: " + on);
        if (on) {
            this.audioEffect.initLoudnessEnhancer(true, volumeProgress * 100, this.audioEffect.getLoudnessSessionId());
        } else {
            this.audioEffect.setLoudnessEnable(false);
        }
    }

    public void setLoudnessProgress(int progress) {
        this.volumeProgress = progress;
        if (this.audioEffect.hasLoudnessEnhancer() && isAudioEffectOn()) {
            // The gain passed is the boost times 100; for example, 30 gives 3000. Without an
            // enhancer that is on, a positive boost reopens the effect through code 99 instead.
            this.audioEffect.setTargetGain(volumeProgress * 100);
        } else if (volumeProgress > 0) {
            updateEffect(true);
        }
    }

    public void setSuppressVolumeSync(boolean suppress) {
        this.suppressVolumeSync = suppress;
    }

    /**
     * Code -5 maps to setVirtualizerSwitch. The effect is opened only for a positive strength
     * while the virtualizer is off.
     */
    public void setVirtualizerStrength(int strength) {
        if (audioEffect != null) {
            audioEffect.setVirtualizerStrength(strength);
            if (!audioEffect.isVirtualizerEnabled() && strength > 0) {
                openSlaveAudioEffect(true, -5);
            }

        }


    }

    /**
     * Follows the same rules as setEqualizerSwitch, for the virtualizer flag.
     */
    public void setVirtualizerSwitch(boolean on) {
        if (audioEffect != null) {
            if (!on || !audioEffect.isVirtualizerEnabled()) {
                if (on || isEffectActive() || isAudioEffectOn()) {
                    this.audioEffect.createGlobalEqualizer();
                } else {
                    this.audioEffect.releaseUnusedEqualizer();
                }
                if (this.audioEffect != null) {
                    this.audioEffect.setSelfVirtualizerEnable(on);
                }
            }
        }

    }

    /**
     * Sets the system volume first, then derives boost and percent from the same level, then
     * broadcasts the raw level as UPDATE_UI_VOLUME_PROGRESS.
     */
    public void setVolumeLevel(int level) {
        this.setSystemVolume(level);
        this.applyVolumeLevel(level, false);
        Intent intent = new Intent("equalizer.bass.volume.boost.UPDATE_UI_VOLUME_PROGRESS");
        intent.putExtra("progress", level);
        this.sendBroadcast(intent);
    }

    /**
     * Each change refreshes the notification and the volume widget after the 50 ms debounce.
     */
    public void setVolumePercent(int volumePercent) {
        this.volumePercent = volumePercent;
        this.scheduleEffectRefresh();
        this.notifyWidgets(1);
    }

    /**
     * Unlike reloadPresets, this leaves currentPresetName unchanged.
     */
    public void syncSelectedPreset() {
        selectedIndex = indexOfPreset(EqualizerStore.getBandLevels(this));
        EqualizerWidget.getInstance().notifyPresetListChanged(this);
    }

    /**
     * Code 99 goes to the loudness branch of onOpenSlaveAudioEffect, with resetSession as the on
     * value.
     */
    public void updateEffect(boolean resetSession) {
        this.openSlaveAudioEffect(resetSession, 99);
    }

    /**
     * Returns the first preset whose bands are equal element by element, or null when none match.
     */
    public EqPreset findPreset(int[] bandLevels) {
        Iterator<EqPreset> it = presets.iterator();
        while (it.hasNext()) {
            EqPreset preset = it.next();
            if (Arrays.equals(bandLevels, preset.getBandLevels())) {
                return preset;
            }
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<EqPreset> getPresets() {
        return presets;
    }

    /**
     * Uses the same match as findPreset but returns the position, or -1 when none match; when band
     * sets repeat, the first one wins.
     */
    public int indexOfPreset(int[] bandLevels) {
        for (int i = 0; i < presets.size(); i++) {
            if (Arrays.equals(bandLevels, presets.get(i).getBandLevels())) {
                return i;
            }
        }
        return -1;
    }

    // 0 updates both widgets, 1 the volume widget, 2 the equalizer widget
    public void notifyWidgets(int widgetFlag) {
        // Each flag reposts its runnable after dropping any pending one, so a burst collapses into
        // one update per widget. Nothing happens before onCreate sets the handler, or for other
        // flag values.
        if (handler != null) {
            if (widgetFlag == 0 || widgetFlag == 1) {
                handler.removeCallbacks(volumeWidgetUpdater);
                handler.postDelayed(volumeWidgetUpdater, 50L);
            }
            if (widgetFlag == 0 || widgetFlag == 2) {
                handler.removeCallbacks(equalizerWidgetUpdater);
                handler.postDelayed(equalizerWidgetUpdater, 50L);
            }
        }
    }

    public String getCurrentPresetName() {
        return currentPresetName;
    }

    /**
     * Falls back to a fixed placeholder when no monitor exists.
     */
    public String getTrackArtist() {
        if (musicMonitor != null) {
            return this.musicMonitor.getArtist();
        }
        return "unknow";
    }

    public String getTrackTitle() {
        if (musicMonitor != null) {
            return this.musicMonitor.getTitle();
        }
        return "unknow";
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    /**
     * Reflects only the loudness enhancer state and needs the controller that onCreate creates.
     */
    public boolean isAudioEffectOn() {
        return this.audioEffect.isLoudnessEnabled();
    }

    /**
     * Runs posted runnables on the main looper, so every debounced update happens on the main
     * thread; it holds the service only through a weak reference.
     */
    private static class ServiceHandler extends Handler {

        private WeakReference<EqService> serviceRef;

        public ServiceHandler(EqService instance) {
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EqService service = this.serviceRef.get();
        }
    }
}
