/*
 * Process-wide holder for the app's toggle and panel-expansion flags, filled from Prefs and
 * EqualizerStore by load and written back by each setter. Some paths also start TaskScheduler
 * work: load and refresh can queue the tagged "sort" request, and applyEnabled switches the
 * scheduler after saving the enabled state.
 */
package app.equalizer.ui2;

import requests.CommandRequest;

import scheduler.TaskScheduler;

import settings.Prefs;

import settings.Analytics;
import settings.EqualizerStore;

import android.content.Context;

public class AppSettings {
    /**
     * Volatile so the double-checked locking in getInstance never hands a thread a partly built
     * object.
     */
    private static volatile AppSettings instance;

    public boolean equalizerExpanded;
    public boolean vibrationEnabled = true;
    public boolean featureEnabled = true;
    public boolean bassExpanded;
    public boolean virtualizerExpanded;
    public boolean boosterExpanded;

    /**
     * Tries to run scheduled work at once; if that throws anything, it queues the sort request
     * instead.
     */
    public static void refresh() {
        try {
            TaskScheduler.instance.runImmediately();
        } catch (Exception e) {
            requestSort();
        }
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    private static void requestSort() {
        TaskScheduler.instance.newBuilder()
                .setTag("sort")
                .setRequest(new CommandRequest(3))
                .setAnalytics(Analytics.getInstance().getTracker())
                .start();
    }

    /**
     * Analytics.init runs before requestSort, which reads its tracker from the same Analytics
     * instance. Only the booster panel defaults to expanded when nothing is stored; the other
     * three panels default to collapsed.
     */
    public void load(Context context) {
        vibrationEnabled = (Boolean) Prefs.get(context, "enable_vibration", true);
        featureEnabled = EqualizerStore.isFeatureEnabled(context);
        Analytics.getInstance().init(context);
        requestSort();

        equalizerExpanded = (boolean) Prefs.get(context, "equalizer_expand", false);
        bassExpanded = (boolean) Prefs.get(context, "bass_expand", false);
        virtualizerExpanded = (boolean) Prefs.get(context, "virtualizer_expand", false);
        boosterExpanded = (boolean) Prefs.get(context, "booster_expand", true);
    }

    public void setVibrationEnabled(Context context, boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
        Prefs.put(context, "enable_vibration", vibrationEnabled);
    }

    public void setFeatureEnabled(Context context, boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
        EqualizerStore.setFeatureEnabled(context, featureEnabled);
    }

    public void applyEnabled(Context context, boolean enabled) {
        EqualizerStore.saveEnabled(context, enabled);
        Analytics.getInstance().init(context);
        TaskScheduler.instance.setEnabled(enabled)
                .start();
    }
}
