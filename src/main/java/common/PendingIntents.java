/*
 * Builds the PendingIntents that send app broadcasts or open an activity. The action and activity
 * helpers always use request code 0. As a result, two intents that differ only in their extras
 * share one PendingIntent.
 */
package common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * PendingIntents of the notification and the widgets. All are immutable; action broadcasts stay
 * inside the app.
 */
public class PendingIntents {
    /**
     * FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new intent's extras
     * instead of keeping the old ones.
     */
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent) {
        // Changes the caller's intent in place before it is wrapped.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, FLAGS);
    }

    public static PendingIntent getActionPendingIntent(Context context, String action) {
        return getBroadcastPendingIntent(context, 0, new Intent(action));
    }

    public static PendingIntent getActivityPendingIntent(Context context, Class<?> activity) {
        return PendingIntent.getActivity(context, 0, new Intent(context, activity), FLAGS);
    }
}
