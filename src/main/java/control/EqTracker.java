/*
 * Static bridge from UI code to the service instance that EqService.getInstance() publishes, so
 * callers need no binding. Each call reads the instance afresh. Calls made before the service
 * starts or after it stops are therefore dropped, not queued. The setters rename their targets:
 * setTracking maps onto volume-sync suppression, setEqEnabled forwards its code to
 * openSlaveAudioEffect, and applyBassLevel calls setBassStrength.
 */
package control;

import com.fenvaro.equalizer17.service.EqService;

/**
 * Calls from the panels, the notification and the widgets to the running EqService. Each does
 * nothing (or answers 0 or "") while the service is not running.
 */
public class EqTracker {
    public static void setBandLevel(int band, int level) {
        // Held in a local so that the null check and the call use the same instance, even if the
        // service stops in between.
        EqService service = EqService.getInstance();
        if (service != null) {
            service.setBandLevel(band, level);
        }
    }

    public static void setBandLevels(int[] levels) {
        EqService service = EqService.getInstance();
        if (service != null) {
            service.applyBandLevels(levels);
        }
    }

    public static void setEqEnabled(boolean enabled, int code) {
        EqService service = EqService.getInstance();
        if (service != null) {
            service.openSlaveAudioEffect(enabled, code);
        }
    }

    public static void setTracking(boolean tracking) {
        EqService service = EqService.getInstance();
        if (service != null) {
            // While tracking is true, the service is told to suppress its volume sync; false turns
            // that back on.
            service.setSuppressVolumeSync(tracking);
        }
    }

    public static void setVolumePercent(int percent, boolean dragging) {
        EqService service = EqService.getInstance();
        if (service != null) {
            service.applyVolumeLevel(percent, dragging);
        }
    }

    /** Sets the system volume for a percent; returns the stream index it set. */
    public static int applyVolumePercent(int percent) {
        EqService service = EqService.getInstance();
        return service != null ? service.setSystemVolume(percent) : 0;
    }

    public static void setVirtualizerStrength(int strength) {
        EqService service = EqService.getInstance();
        if (service != null) {
            service.setVirtualizerStrength(strength);
        }
    }

    public static void applyBassLevel(int strength) {
        EqService service = EqService.getInstance();
        if (service != null) {
            service.setBassStrength(strength);
        }
    }

    /**
     * Returns the same value as getCurrentLevel, which is the service's volume percent.
     */
    public static int getBoostLevel() {
        return getCurrentLevel();
    }

    public static int getCurrentLevel() {
        EqService service = EqService.getInstance();
        return service != null ? service.getVolumePercent() : 0;
    }

    public static String getPresetName() {
        EqService service = EqService.getInstance();
        return service != null ? service.getCurrentPresetName() : "";
    }
}
