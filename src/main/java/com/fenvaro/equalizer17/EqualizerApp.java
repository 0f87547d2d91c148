package com.fenvaro.equalizer17;

import android.app.Application;

import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;

/**
 * Restores the chosen theme and the stored settings when the process starts.
 */
public class EqualizerApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.getInstance().load(this);
        AppSettings.getInstance().load(this);
    }
}
