/*
 * Reads and writes the effect settings in the SharedPreferences file from Prefs.of. Pairs of
 * differently named getters and setters (getBassLevel and getBassStrength, loadVolume and
 * getVirtualizerStrength, and so on) share one key, so each sees the other's writes. Band levels
 * are stored as one joined string under a key ending in the band count, which keeps five- and
 * ten-band settings apart. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.equalizer.database.PresetDatabase;
import app.resources.EqualizerBands;

/**
 * Effect settings. Each stored value has one key, whichever name a caller uses for it. Band
 * levels (dB) are kept per band count, and always come back with the current band count.
 */
public class EqualizerStore {
    private static final String KEY_BASS = "bass_level";
    private static final String KEY_VIRTUALIZER = "virtualizer_level";
    /**
     * Prefix only: the band count is appended, giving keys such as "band_levels_5" or
     * "band_levels_10".
     */
    private static final String KEY_BANDS = "band_levels_";
    private static final String KEY_FEATURE = "feature_enabled";
    private static final String KEY_TEN_BAND = "ten_band";
    private static final String KEY_PRESET = "reverb_preset";
    private static final String KEY_MAX_WARNING = "max_level_warning";

    private static SharedPreferences prefs(Context context) {
        return Prefs.of(context);
    }

    // Bass strength, 0..1000.
    public static int getBassLevel(Context context) {
        return prefs(context).getInt(KEY_BASS, 0);
    }

    public static int getBassStrength(Context context) {
        return getBassLevel(context);
    }

    public static void setBassLevel(Context context, int level) {
        prefs(context).edit().putInt(KEY_BASS, level).apply();
    }

    public static void saveBassLevel(Context context, int level) {
        setBassLevel(context, level);
    }

    // Virtualizer strength, 0..1000.
    public static int loadVolume(Context context) {
        return prefs(context).getInt(KEY_VIRTUALIZER, 0);
    }

    public static int getVirtualizerStrength(Context context) {
        return loadVolume(context);
    }

    public static void setVirtualizerLevel(Context context, int level) {
        prefs(context).edit().putInt(KEY_VIRTUALIZER, level).apply();
    }

    public static void saveVolume(Context context, int level) {
        setVirtualizerLevel(context, level);
    }

    public static int[] getBandLevels(Context context) {
        // The result always has the current band count; bands with nothing saved stay 0.
        int[] levels = new int[EqualizerBands.bandCount()];
        String stored = prefs(context).getString(KEY_BANDS + levels.length, null);
        if (stored != null) {
            int[] saved = PresetDatabase.splitLevels(stored);
            // Copies only the shorter length: three saved values into five bands leave bands 3 and
            // 4 at 0, and seven values into five bands drop the last two.
            System.arraycopy(saved, 0, levels, 0, Math.min(saved.length, levels.length));
        }
        return levels;
    }

    public static void setBandLevels(Context context, int[] levels) {
        // The key comes from the array's own length, not the current band count, so ten values
        // saved while five bands are current are read back only once ten bands are current.
        prefs(context).edit().putString(KEY_BANDS + levels.length, PresetDatabase.joinLevels(levels)).apply();
    }

    public static boolean isFeatureEnabled(Context context) {
        // Defaults to true, so the feature counts as on until it is turned off.
        return prefs(context).getBoolean(KEY_FEATURE, true);
    }

    public static void setFeatureEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_FEATURE, enabled).apply();
    }

    /** The ten-band flag, read back by Analytics.init. */
    public static void saveEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_TEN_BAND, enabled).apply();
    }

    static boolean isEnabled(Context context) {
        // Package-private for Analytics.init; defaults to false, so ten bands stay off until
        // saveEnabled(true).
        return prefs(context).getBoolean(KEY_TEN_BAND, false);
    }

    public static short getPreset(Context context) {
        // The stored int is cast to short, so values outside -32768..32767 wrap.
        return (short) prefs(context).getInt(KEY_PRESET, 0);
    }

    public static boolean isMaxLevelWarningEnabled(Context context) {
        // Defaults to true, so the warning shows until it is turned off.
        return prefs(context).getBoolean(KEY_MAX_WARNING, true);
    }

    public static void setMaxLevelWarningEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_MAX_WARNING, enabled).apply();
    }
}
