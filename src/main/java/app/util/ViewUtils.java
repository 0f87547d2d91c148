/*
 * Helpers for text fields. One puts a tappable clear icon at the end edge of an EditText. The
 * other tints the field's underline and selection highlight with one colour.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

public class ViewUtils {
    /**
     * Shows or hides a clear icon at the end of the field, tinted with the given colour. A tap on
     * it empties the field.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setClearIconVisible(EditText editText, int tint, boolean visible) {
        Drawable icon = null;
        if (visible) {
            // mutate gives this field its own drawable state, so the tint and bounds set here do
            // not change the shared system icon.
            icon = ContextCompat.getDrawable(editText.getContext(), android.R.drawable.ic_menu_close_clear_cancel).mutate();
            // Sized to the text size in pixels, so a 16sp field at scale 3 gets a 48px square
            // icon.
            int size = (int) editText.getTextSize();
            icon.setBounds(0, 0, size, size);
            icon.setTint(tint);
        }
        // Relative order is start, top, end, bottom; only the end slot is replaced, so any other
        // drawables on the field are kept.
        Drawable[] current = editText.getCompoundDrawablesRelative();
        editText.setCompoundDrawablesRelative(current[0], current[1], icon, current[3]);
        // Each call installs a new touch listener that replaces any earlier one. When the icon is
        // hidden the end slot is null, so every touch passes on to the field.
        editText.setOnTouchListener((v, event) -> {
            Drawable end = editText.getCompoundDrawablesRelative()[2];
            if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
                boolean rtl = editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                float x = event.getX();
                // In RTL the end edge is on the left, so a lift within the start padding plus the
                // icon width counts as a hit. In LTR with width 600, padding 20 and icon 48, any x
                // at or above 532 is a hit.
                boolean onIcon = rtl ? x <= editText.getPaddingStart() + end.getBounds().width()
                        : x >= editText.getWidth() - editText.getPaddingEnd() - end.getBounds().width();
                if (onIcon) {
                    editText.setText("");
                    // Consuming the lift keeps the field's own touch handling from also acting on
                    // this tap.
                    return true;
                }
            }
            return false;
        });
    }

    /** Tints the underline and the selection of the field. */
    public static void tintEditText(EditText editText, int color) {
        editText.setBackgroundTintList(ColorStateList.valueOf(color));
        // The highlight is the same colour at 30% alpha (77 of 255).
        editText.setHighlightColor(RtlUtils.withAlpha(color, 0.3f));
    }
}
