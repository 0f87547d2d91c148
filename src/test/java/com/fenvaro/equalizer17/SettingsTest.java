/*
 * Checks that band labels and stored band levels follow the ten-band flag, and that the chosen
 * theme is still there after a reload. The flag is written with EqualizerStore.saveEnabled and
 * takes effect only after Analytics.getInstance().init(app) reads it again, so every switch in
 * these tests uses that pair of calls in that order.
 */
package com.fenvaro.equalizer17;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.equalizer.ui2.ThemeManager;
import app.resources.EqualizerBands;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.Analytics;
import settings.EqualizerStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bandLabelsFollowTheStoredTenBandFlag() {
        // The test runs under the app's own Application class.
        assertSame(EqualizerApp.class, app.getClass());
        // With nothing stored, there are five band labels.
        assertEquals(5, EqualizerBands.loadBandLabels(app).length);

        EqualizerStore.saveEnabled(app, true);
        Analytics.getInstance().init(app);
        assertEquals(10, EqualizerBands.loadBandLabels(app).length);
        assertEquals(10, EqualizerStore.getBandLevels(app).length);

        EqualizerStore.saveEnabled(app, false);
        Analytics.getInstance().init(app);
        // After switching back to five bands, the first label is "60HZ" again.
        assertEquals("60HZ", EqualizerBands.loadBandLabels(app)[0]);
    }

    @Test
    public void bandLevelsAreKeptForEachBandCount() {
        // Five-band levels are saved first; switching to ten bands gives a fresh all-zero array of
        // ten, and switching back returns the saved five, so each band count keeps its own levels.
        EqualizerStore.setBandLevels(app, new int[]{1, 2, 3, 4, 5});
        EqualizerStore.saveEnabled(app, true);
        Analytics.getInstance().init(app);
        assertArrayEquals(new int[10], EqualizerStore.getBandLevels(app));
        EqualizerStore.saveEnabled(app, false);
        Analytics.getInstance().init(app);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, EqualizerStore.getBandLevels(app));
    }

    @Test
    public void chosenThemeSurvivesANewLoad() {
        ThemeManager.getInstance().setCurrentIndex(app, 2);
        // load() reads the stored index back in, and the preset at index 2 has id 3.
        ThemeManager.getInstance().load(app);
        assertEquals(2, ThemeManager.getInstance().getCurrentIndex());
        assertEquals(3, ThemeManager.getInstance().getCurrentPreset().id);
    }
}
