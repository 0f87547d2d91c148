/*
 * Loads a drawable resource, tints it and sets its bounds, either to its intrinsic size or to a
 * given width and height.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class IconUtils {
    public static Drawable getSizedTintedDrawable(Context context, int resId, int width, int height, int color) {
        Drawable drawable = getTintedDrawable(context, resId, color);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
        drawable.setTint(color);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
