package common;

import android.content.Context;

import settings.Prefs;

/**
 * Whether the effects service runs, kept in the preferences under "service_running".
 */
public class ServiceState {
    public static void clear(Context context) {
        Prefs.put(context, "service_running", false);
    }
}
