/*
 * Shows a short toast from a string resource id, and does nothing when the context is null.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, int stringRes) {
        if (context != null) {
            Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
        }
    }
}
