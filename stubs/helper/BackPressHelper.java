/* Stand-in for the maker's back-press helper (which may show an exit ad first): it finishes at once. */
package helper;

import android.app.Activity;

public class BackPressHelper {
    public interface Callback {
        void onFinish();
    }

    public static void handleBackPressed(Activity activity, Callback callback) {
        callback.onFinish();
    }
}
