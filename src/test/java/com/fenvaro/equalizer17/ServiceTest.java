/*
 * Tests EqService and its audio-effect chain: the foreground notification, band levels and presets
 * reaching the Equalizer, the switch to ten bands through DynamicsProcessing, the loudness boost
 * set from broadcasts and from storage, the notification's receivers, and following a player's
 * audio session. Most tests begin with Effects.startService(), reach the live effects through
 * effect(name) and controller(), and call settle() after each broadcast so the receivers have run
 * before anything is checked. The last two tests use EqualizerController and PresetRepository
 * directly, with no service running.
 */
package com.fenvaro.equalizer17;

import static com.fenvaro.equalizer17.Effects.controller;
import static com.fenvaro.equalizer17.Effects.effect;
import static com.fenvaro.equalizer17.Effects.settle;
import static com.fenvaro.equalizer17.Effects.startService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaro.equalizer17.service.EqService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import app.equalizer.model.EqPreset;
import app.equalizer.repository.PresetRepository;
import app.equalizer.ui2.AppSettings;
import audiofx.engine.EqualizerController;
import settings.Analytics;
import settings.EqualizerStore;
import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsInTheForegroundWithItsNotification() {
        EqService service = startService();
        // Both the collapsed and the expanded custom layouts must be set, and the notification's
        // channel must already be registered with the NotificationManager.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.contentView);
        assertNotNull(notification.bigContentView);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // The collapsed RemoteViews is inflated into real views so its text can be read; the title
        // and summary are split into words, so the preset name and a level such as "150%" must
        // each stand as a whole word.
        View collapsed = shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app));
        List<String> title = words(collapsed, R.id.title);
        assertTrue(title + " holds the preset name as a word", title.contains(service.getCurrentPresetName()));
        List<String> summary = words(collapsed, R.id.summary);
        assertTrue(summary + " holds the level as a word", summary.contains(service.getVolumePercent() + "%"));
    }

    /**
     * Splits the TextView's text on runs of whitespace; for example, "Rock  150%" gives ["Rock",
     * "150%"].
     */
    private static List<String> words(View view, int id) {
        return Arrays.asList(((TextView) view.findViewById(id)).getText().toString().split("\\s+"));
    }

    @Test
    public void bandLevelsAndPresetsReachTheEqualizer() {
        EqService service = startService();
        service.setBandLevel(2, 6);
        Equalizer equalizer = effect("equalizer");
        // The service takes levels in whole units, while the Equalizer stores millibels: 6 × 100
        // gives 600 on band 2.
        assertEquals(600, equalizer.getBandLevel((short) 2));

        List<EqPreset> presets = service.getPresets();
        EqPreset rock = presets.get(3);
        // Applying preset 3 sets all five bands to its levels times 100, makes it the current
        // preset name, and saves its levels in EqualizerStore.
        service.applyPreset(3);
        for (short band = 0; band < 5; band++) {
            assertEquals(rock.getBandLevels()[band] * 100, equalizer.getBandLevel(band));
        }
        assertEquals(rock.getName(), service.getCurrentPresetName());
        assertArrayEquals(rock.getBandLevels(), EqualizerStore.getBandLevels(app));
    }

    @Test
    public void tenBandSwitchRebuildsTheController() {
        EqService service = startService();
        assertEquals(5, ((int[]) effect("bandLevels")).length);
        // setEnabled(true) turns on ten-band mode, which Analytics then reports; after settle()
        // the controller has been rebuilt with ten bands and ten presets.
        service.setEnabled(true);
        settle();
        assertTrue(Analytics.getInstance().isTenBand());
        assertEquals(10, ((int[]) effect("bandLevels")).length);
        assertEquals(10, service.getPresets().size());
        service.setBandLevel(2, 4);
        DynamicsProcessing processing = effect("dynamicsProcessing");
        DynamicsProcessing.EqBand band = processing.getPreEqBandByChannelIndex(0, 2);
        // In ten-band mode the level goes to the DynamicsProcessing pre-EQ band at index 2 on
        // channel 0, with a 125 Hz cutoff and a gain of 4 dB as given, with no ×100 scaling as on
        // the Equalizer.
        assertEquals(125f, band.getCutoffFrequency(), 0.01f);
        assertEquals(4f, band.getGain(), 0.01f);
    }

    @Test
    public void notificationLevelButtonSetsTheBoost() {
        startService();
        // The level button sends a percentage; 150 is stored as a boost of 50 above 100 and
        // reaches the LoudnessEnhancer as 50 × 100 = 5000 millibels.
        app.sendBroadcast(new Intent("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION").putExtra("level", 150));
        settle();
        assertEquals(50, Prefs.getBoostLevel(app));
        assertEquals(150, EqService.getInstance().getVolumePercent());
        LoudnessEnhancer enhancer = effect("loudnessEnhancer");
        assertEquals(5000f, enhancer.getTargetGain(), 0.1f);
    }

    @Test
    public void notificationPresetButtonsWrapAndCloseStopsTheEffects() {
        EqService service = startService();
        int heard = 0;
        // Every receiver registered for the close action must be non-exported; counting them makes
        // sure the loop checked at least one receiver.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("equalizer.bass.volume.boost.NOTIFY_CLOSE_ACTION")) {
                assertEquals("heard from this app alone", Context.RECEIVER_NOT_EXPORTED, receiver.flags);
                heard++;
            }
        }
        assertTrue(heard > 0);
        // After custom bands are applied, "previous" lands on index 4, and "next" from index 4
        // wraps round to index 0.
        service.applyCustomBands(new int[]{9, 9, 9, 9, 9});
        app.sendBroadcast(new Intent("equalizer.bass.volume.boost.NOTIFY_PREV_PRESET_ACTION"));
        settle();
        assertEquals(4, service.getSelectedIndex());
        app.sendBroadcast(new Intent("equalizer.bass.volume.boost.NOTIFY_NEXT_PRESET_ACTION"));
        settle();
        assertEquals(0, service.getSelectedIndex());

        // Close stops the service itself, turns off the stored feature flag and disables the
        // equalizer.
        app.sendBroadcast(new Intent("equalizer.bass.volume.boost.NOTIFY_CLOSE_ACTION"));
        settle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(AppSettings.getInstance().featureEnabled);
        assertFalse(controller().isEqualizerEnabled());
    }

    @Test
    public void volumeBelowTheMaximumCancelsTheBoost() {
        EqService service = startService();
        service.setVolumeLevel(150);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is lowered to half its maximum, and a volume-change broadcast for
        // stream type 3, STREAM_MUSIC, is sent so that the service reacts to the new volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3));
        settle();
        // Once the stream is below its maximum, the boost is cleared to 0 and the reported level
        // falls under 100%.
        assertEquals(0, Prefs.getBoostLevel(app));
        assertTrue(service.getVolumePercent() < 100);
    }

    @Test
    public void storedBoostStartsAsMillibels() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The stream is at its maximum and a boost of 30 is stored before start-up, so the service
        // should come up at 130% with a target gain of 30 × 100 = 3000.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        Prefs.setBoostLevel(app, 30);
        startService();
        // Polls for at most 50 × 100 ms, about five seconds, and stops as soon as the level
        // reaches 130.
        for (int wait = 0; wait < 50 && EqService.getInstance().getVolumePercent() != 130; wait++) {
            Thread.sleep(100); // the service reads the volume on a thread of its own
            settle();
        }
        assertEquals(130, EqService.getInstance().getVolumePercent());
        assertEquals(3000, (int) org.robolectric.util.ReflectionHelpers.getField(controller(), "targetGain"));
    }

    @Test
    public void loudnessKeepsTheLastGainAndReleasesTheOldSessionsEnhancer() {
        EqualizerController controller = new EqualizerController(app);
        // The controller is used on its own here, without the service, so its enhancer can be
        // reached through reflection.
        controller.initLoudnessEnhancer(true, 5000, 6);
        controller.setLoudnessEnable(false);
        controller.setTargetGain(0);
        controller.setLoudnessEnable(true);
        // A gain set while loudness is disabled is kept and is still in effect after loudness is
        // enabled again.
        assertEquals(0f, ((LoudnessEnhancer) ReflectionHelpers.getField(controller, "loudnessEnhancer")).getTargetGain(), 0.1f);

        LoudnessEnhancer onSix = ReflectionHelpers.getField(controller, "loudnessEnhancer");
        // Initialising again with a different last argument is expected to release the earlier
        // enhancer; a released AudioEffect throws IllegalStateException when it is used.
        controller.initLoudnessEnhancer(true, 3000, 7);
        assertThrows("released", IllegalStateException.class, onSix::getEnabled);
    }

    @Test
    public void effectsFollowThePlayersSession() {
        startService();
        // A player's open-session broadcast moves the effects onto session 42, and the matching
        // close broadcast returns them to session 0.
        app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "player"));
        settle();
        assertEquals(42, controller().getSessionId());
        app.sendBroadcast(new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
        settle();
        assertEquals(0, controller().getSessionId());
    }

    @Test
    public void presetStoreAddsRenamesAndDeletes() {
        // A new repository starts with five stored presets; a preset that is added gets an id
        // above 5 and is listed first.
        PresetRepository repository = new PresetRepository(app);
        assertEquals(5, repository.getAll().size());
        EqPreset mine = new EqPreset();
        mine.setName("Mine");
        mine.setBandLevels(new int[]{1, 2, 3, 4, 5});
        int id = repository.add(mine);
        assertTrue(id > 5);
        assertEquals("Mine", repository.getAll().get(0).getName());
        repository.rename(id, "Ours");
        assertEquals("Ours", repository.getAll().get(0).getName());
        // Renaming changes only the name; the band levels stay as they were added.
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, repository.getAll().get(0).getBandLevels());
        repository.deletePreset(id);
        assertEquals(5, repository.getAll().size());
        assertFalse(repository.getAll().get(0).getName().equals("Ours"));
    }
}
