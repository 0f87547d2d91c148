/*
 * Small view helpers: the locale's layout direction, colour alpha, a shake animation and the app's
 * version name.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.Locale;

public class RtlUtils {
    public static boolean isRtl() {
        // Reads the default locale, not a view's resolved direction, so a per-view layoutDirection
        // setting has no effect here.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int withAlpha(int color, float alpha) {
        // alpha is a fraction from 0 to 1; 0.3 becomes round(76.5) = 77 of 255.
        return ColorUtils.setAlphaComponent(color, Math.round(alpha * 255));
    }

    /** A short horizontal shake that points the user at a view. */
    public static void shake(View view) {
        // 8dp in pixels, so at density 3 the view swings 24px each way over 400ms and ends back at
        // 0.
        float d = 8 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, d, -d, d, -d, 0).setDuration(400).start();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty name when the package info cannot be found.
            return "";
        }
    }
}
