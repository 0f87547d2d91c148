/*
 * Robolectric tests of the main screen's effect panels. Before each test theme 0 is set, EqService
 * is started, MainActivity is set up and the looper settled. Panels are found by tag among the
 * child fragments of "mainFragment". Each test acts through clicks, menu actions or synthetic
 * touch events followed by settle, then checks the views, the platform effect objects read from
 * the service's controller, and the values in EqualizerStore.
 */
package com.fenvaro.equalizer17;

import static com.fenvaro.equalizer17.Effects.controller;
import static com.fenvaro.equalizer17.Effects.effect;
import static com.fenvaro.equalizer17.Effects.settle;
import static com.fenvaro.equalizer17.Effects.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.equalizer17.activity.MainActivity;
import com.fenvaro.equalizer17.service.EqService;
import com.fenvaro.equalizer17.view.BezierView;
import com.fenvaro.equalizer17.view.CircleSeekbar;
import com.fenvaro.equalizer17.view.PresetTextView;
import com.fenvaro.equalizer17.view.VolumeSeekbar;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;
import settings.EqualizerStore;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void openMainScreen() {
        ThemeManager.getInstance().setCurrentIndex(app, 0);
        startService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private View panel(String tag) {
        Fragment effects = activity.getSupportFragmentManager().findFragmentByTag("mainFragment");
        // Panels are in the child fragment manager of "mainFragment", not the activity's own
        // manager; this returns the panel's root view.
        return effects.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Every tap settles the looper, so posted updates reach views and effects before the next
        // assertion.
        settle();
    }

    @Test
    public void draggingABandSetsItsLevel() {
        View equalizer = panel("equalizerFragment");
        // Panels start folded (see panelFoldsAndUnfolds), so the header is tapped to show the band
        // list before touching it.
        tap(equalizer, R.id.toggleHeader);
        RecyclerView bands = equalizer.findViewById(R.id.bandList);
        View seekbar = bands.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bandSeekbar);
        // The touch starts at the seekbar's centre and moves to y = 0, its top edge.
        float x = seekbar.getWidth() / 2f, y = seekbar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        seekbar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seekbar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 0, 0));
        seekbar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 0, 0));
        settle();
        Equalizer effect = effect("equalizer");
        // The platform equalizer works in millibels and the store in dB: 15 dB × 100 = 1500 mB for
        // the dragged band.
        assertEquals(1500, effect.getBandLevel((short) 1));
        assertEquals(15, EqualizerStore.getBandLevels(app)[1]);
    }

    @Test
    public void bandRowsShareTheListWidthAfterTheTenBandSwitch() {
        View equalizer = panel("equalizerFragment");
        tap(equalizer, R.id.toggleHeader);
        RecyclerView bands = equalizer.findViewById(R.id.bandList);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        // Each press of the menuService item is expected to switch the band count, first to 10 and
        // then back to 5, so the loop relies on starting at five bands.
        for (int count : new int[]{10, 5}) {
            drawer.performIdentifierAction(R.id.menuService, 0);
            settle();
            assertEquals(count, bands.getAdapter().getItemCount());
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder row = bands.findViewHolderForAdapterPosition(i);
                assertNotNull("row " + i + " of " + count + " is laid out", row);
                // Every laid-out row must end within the list's width, for both band counts.
                assertTrue("row " + i + " of " + count + " lies within the list", row.itemView.getRight() <= bands.getWidth());
            }
        }
    }

    @Test
    public void switchTurnsTheEqualizerOffAndOn() {
        View equalizer = panel("equalizerFragment");
        tap(equalizer, R.id.eqSwitchIcon);
        // The switch state is checked in AppSettings, on the controller's equalizer and on the
        // icon's selected state; the second tap checks the first two.
        assertFalse(AppSettings.getInstance().featureEnabled);
        assertFalse(controller().isEqualizerEnabled());
        assertFalse(equalizer.findViewById(R.id.eqSwitchIcon).isSelected());
        tap(equalizer, R.id.eqSwitchIcon);
        assertTrue(AppSettings.getInstance().featureEnabled);
        assertTrue(controller().isEqualizerEnabled());
    }

    @Test
    public void levelButtonsSetBassAndVirtualizerStrength() {
        View bass = panel("bassFragment");
        tap(bass, R.id.toggleHeader);
        tap(bass, R.id.levelButton60);
        // Strength runs 0..1000, so the 60 button gives 600, the same number stored as the bass
        // level, and the panel shows "60%".
        assertEquals(600, ((BassBoost) effect("bassBoost")).getRoundedStrength());
        assertEquals(600, EqualizerStore.getBassLevel(app));
        assertEquals("60%", ((TextView) bass.findViewById(R.id.valueText)).getText().toString());

        View virtualizer = panel("virtualizerFragment");
        tap(virtualizer, R.id.toggleHeader);
        tap(virtualizer, R.id.virtualizer90Button);
        // Likewise 90 gives 900, stored under the virtualizer key that loadVolume reads.
        assertEquals(900, ((Virtualizer) effect("virtualizer")).getRoundedStrength());
        assertEquals(900, EqualizerStore.loadVolume(app));
    }

    @Test
    public void boostButtonsSetTheGainAndTheHighestAsksFirst() {
        View booster = panel("boosterFragment");
        tap(booster, R.id.level150Button);
        // LoudnessEnhancer gain is in millibels; the 150 button is expected to give 5000 mB, and
        // the 0.1 delta absorbs float rounding.
        assertEquals(5000f, ((LoudnessEnhancer) effect("loudnessEnhancer")).getTargetGain(), 0.1f);

        tap(booster, R.id.level200Button);
        // The 200 button opens a warning first and leaves the gain at 5000 until the positive
        // button is pressed; confirming sets 10000 and turns the max-level warning off in the
        // store.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        assertEquals(5000f, ((LoudnessEnhancer) effect("loudnessEnhancer")).getTargetGain(), 0.1f);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(10000f, ((LoudnessEnhancer) effect("loudnessEnhancer")).getTargetGain(), 0.1f);
        assertFalse(EqualizerStore.isMaxLevelWarningEnabled(app));
    }

    @Test
    public void trackBroadcastsShowTitleAndArtistInTheirPlaces() {
        View music = panel("musicFragment");
        // The metachanged broadcast carries "track" and "artist" extras, which the music panel
        // shows in their own views.
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Singer"));
        settle();
        assertEquals("Song", ((TextView) music.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals("Singer", ((TextView) music.findViewById(R.id.trackArtist)).getText().toString());

        ((TextView) music.findViewById(R.id.trackTitle)).setText("");
        // The title is cleared and music reported active; the update broadcast carries no extras,
        // so seeing "Song" again shows the panel refilled the title in response to it.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        app.sendBroadcast(new Intent("equalizer.bass.volume.boost.UPDATE_MUSIC_INFO"));
        settle();
        assertEquals("Song", ((TextView) music.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals("Singer", ((TextView) music.findViewById(R.id.trackArtist)).getText().toString());
    }

    @Test
    public void curveRedrawsInANewColourAndThePresetLabelInflatesDisabled() {
        View equalizer = panel("equalizerFragment");
        BezierView curve = equalizer.findViewById(R.id.primaryBezier);
        // The invalidation flag is cleared first, so wasInvalidated afterwards reflects setColor
        // alone.
        shadowOf(curve).clearWasInvalidated();
        curve.setColor(0xFF00AA00);
        assertTrue(shadowOf(curve).wasInvalidated());

        // A label built from attributes with enabled set to false must start disabled and still
        // have a start compound drawable.
        PresetTextView label = new PresetTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build());
        assertFalse(label.isEnabled());
        assertNotNull(label.getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void bassDialArcFollowsANewMax() {
        View bass = panel("bassFragment");
        tap(bass, R.id.toggleHeader);
        CircleSeekbar dial = bass.findViewById(R.id.mainSeekbar);
        int max = dial.getMax();
        // Progress at half the old max becomes a quarter of the doubled max, and a quarter of 360°
        // is the 90° sweep expected of the first arc.
        dial.setProgress(max / 2);
        dial.setMax(max * 2);
        // Drawing onto a bitmap-backed canvas lets the shadow canvas record each arc and its
        // sweep.
        Canvas canvas = new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888));
        dial.draw(canvas);
        assertTrue(shadowOf(canvas).getArcPaintHistoryCount() > 0);
        assertEquals(90f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.5f);
    }

    @Test
    public void volumeDialTurnsNearItsPointerAndReportsTheStopOnRelease() {
        View booster = panel("boosterFragment");
        tap(booster, R.id.toggleHeader);
        VolumeSeekbar dial = booster.findViewById(R.id.mainSeekbar);
        dial.setProgress(100); // the pointer stands straight up
        float radius = ReflectionHelpers.getField(dial, "dialRadius");
        float x = dial.getWidth() / 2f, y = dial.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The touch begins on the pointer tip, one dial radius above the centre.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - radius, 0));
        for (int degrees = 10; degrees <= 30; degrees += 10) {
            double turn = Math.toRadians(degrees - 90);
            // Subtracting 90° turns "degrees clockwise from straight up" into screen angles where
            // 0 points right and y grows downward; each move is at 0.9 of the radius, inside the
            // dial.
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + degrees, MotionEvent.ACTION_MOVE,
                    x + (float) (0.9 * radius * Math.cos(turn)), y + (float) (0.9 * radius * Math.sin(turn)), 0));
        }
        // Three moves of 10° end 30° clockwise from the start, which the test expects to take
        // progress from 100 to 120.
        assertEquals(120, dial.getProgress());
        // The service's suppressVolumeSync field must stay true for the whole drag and turn false
        // on release.
        assertTrue("volume sync is held for the whole drag", (Boolean) ReflectionHelpers.getField(EqService.getInstance(), "suppressVolumeSync"));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse((Boolean) ReflectionHelpers.getField(EqService.getInstance(), "suppressVolumeSync"));
    }

    @Test
    public void panelFoldsAndUnfolds() throws InterruptedException {
        View bass = panel("bassFragment");
        // Panels start folded: content hidden until the first tap.
        assertEquals(View.GONE, bass.findViewById(R.id.contentLayout).getVisibility());
        tap(bass, R.id.toggleHeader);
        assertEquals(View.VISIBLE, bass.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.GONE, bass.findViewById(R.id.collapsedLayout).getVisibility());
        Thread.sleep(300); // taps closer than 300 ms apart count as one
        tap(bass, R.id.toggleHeader);
        assertEquals(View.GONE, bass.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.VISIBLE, bass.findViewById(R.id.collapsedLayout).getVisibility());
    }
}
