package utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ThemeUtils {
    /** The text colour a text view of the layout gets, which follows the notification's style. */
    public static int resolveColor(Context context, int layoutRes, int textViewId) {
        View root = LayoutInflater.from(context).inflate(layoutRes, null, false);
        return ((TextView) root.findViewById(textViewId)).getCurrentTextColor();
    }
}
