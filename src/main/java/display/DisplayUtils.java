/*
 * Converts dp to pixels as an unrounded float: 10dp at density 2.625 is 26.25.
 */
package display;

import android.content.Context;

public class DisplayUtils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
