/*
 * Test helper that starts EqService through Robolectric's service lifecycle, runs the main looper
 * forward, and reads the service's controller field "audioEffect" and the controller's effect
 * fields by reflection.
 */
package com.fenvaro.equalizer17;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvaro.equalizer17.service.EqService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import audiofx.engine.EqualizerController;

/** Starts EqService as the app does and reads what its controller holds. */
final class Effects {
    private Effects() {
    }

    static EqService startService() {
        EqService service = Robolectric.buildService(EqService.class).create().startCommand(0, 1).get();
        settle();
        return service;
    }

    static void settle() {
        // Runs main-looper tasks that fall due within one second of simulated time; tests call
        // this after every action so posted work is done before they assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static EqualizerController controller() {
        return ReflectionHelpers.getField(EqService.getInstance(), "audioEffect");
    }

    static <T> T effect(String name) {
        return ReflectionHelpers.getField(controller(), name);
    }
}
