package settings;

import android.content.Context;
import android.os.Build;

/**
 * Holds the ten-band flag that EqualizerStore.saveEnabled stores. isEnabled, isPro and isTenBand
 * all read it, so the band labels and the effect engine agree on 10 or 5 bands. The ten-band
 * engine (DynamicsProcessing) needs API 28.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    /** Kotlin-style access point, as EqualizerController calls it. */
    public static final FeatureProvider Companion = new FeatureProvider();

    private final Tracker tracker = new Tracker();
    private boolean tenBand;

    public static Analytics getInstance() {
        return instance;
    }

    /** Reloads the stored flag. */
    public void init(Context context) {
        tenBand = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && EqualizerStore.isEnabled(context);
    }

    public boolean isEnabled() {
        return tenBand;
    }

    public boolean isPro() {
        return tenBand;
    }

    public boolean isTenBand() {
        return tenBand;
    }

    public Object getTracker() {
        return tracker;
    }

    /** Stand-in for the analytics host's tracker, which is not here: it records nothing. */
    static final class Tracker {
    }

    public static final class FeatureProvider {
        public Analytics getInstance() {
            return instance;
        }
    }
}
