/* Stand-in for the maker's utility library: sharing through the system share sheet; there is no
 * promotion service here. */
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CommonUtils {
    public static boolean isPromotionEnabled(Context context) {
        return false;
    }

    public static void share(Activity activity, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
