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

    private boolean tenBand;

    public static Analytics getInstance() {
        return instance;
    }

    /** Reloads the stored flag. */
    public void init(Context context) {
        tenBand = Build.VERSION.SDK_INT >= 28 && EqualizerStore.isEnabled(context);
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

    /** No analytics host here: the scheduler gets a tracker that records nothing. */
    public Object getTracker() {
        return null;
    }

    public static final class FeatureProvider {
        public Analytics getInstance() {
            return instance;
        }
    }
}
