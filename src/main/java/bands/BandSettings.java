package bands;

import app.resources.EqualizerBands;

/**
 * The band count of the current mode, as EqualizerBands gives it.
 */
public class BandSettings {
    public static final BandSettings Companion = new BandSettings();

    public int getBandCount() {
        return EqualizerBands.bandCount();
    }
}
