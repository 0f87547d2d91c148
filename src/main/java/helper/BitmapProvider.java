/*
 * Tints a mutated drawable so the shared instance keeps its colour, then draws it into a new ARGB
 * bitmap of its intrinsic size. A drawable with no intrinsic size reports -1, and gets a 1 by 1
 * bitmap instead.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws a drawable into a bitmap in one colour, for views (such as RemoteViews) that take bitmaps.
 */
public class BitmapProvider {
    public static final BitmapProvider instance = new BitmapProvider();

    public Bitmap getBitmap(Context context, int drawableRes, int tintColor) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setTint(tintColor);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
