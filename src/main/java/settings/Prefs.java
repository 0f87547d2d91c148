/*
 * Opens the private "equalizer" SharedPreferences file that EqualizerStore also reads through of.
 * get and put pick the SharedPreferences method from the runtime type of the default or the value.
 * The boost level has its own key here.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. get and put take the value's type from the default or the value.
 */
public class Prefs {
    private static final String KEY_BOOST = "boost_level";

    static SharedPreferences of(Context context) {
        return context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = of(context);
        // Boolean, Integer, Long and Float are tried in turn; any other default is read as a
        // string, so a Double default of 2.5 returns "2.5" when the key is unset. Reading a key
        // stored as another type throws ClassCastException from SharedPreferences.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = of(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored by toString, so a Double 2.5 becomes "2.5"; putString with
            // null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Volume boost above 100 %, 0..100. */
    public static int getBoostLevel(Context context) {
        // A missing key gives 0.
        return of(context).getInt(KEY_BOOST, 0);
    }

    public static int getBoostPercent(Context context) {
        return getBoostLevel(context);
    }

    public static void setBoostLevel(Context context, int level) {
        of(context).edit().putInt(KEY_BOOST, level).apply();
    }
}
