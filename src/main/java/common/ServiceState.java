package common;

import android.content.Context;

/**
 * State of the effects service that outlives it. EqService.getInstance() is all the state there
 * is, and the service clears that itself, so there is nothing more to clear.
 */
public class ServiceState {
    public static void clear(Context context) {
    }
}
