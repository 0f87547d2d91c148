/*
 * Colors the text, the start icon (sized 18 by 18 dp) and the end icon with one color resource
 * picked by the enabled state. updateAppearance rebuilds all three whenever the colors, icons or
 * enabled state change. Colors and icons are held as resource ids and resolved on each refresh.
 */
package com.fenvaro.equalizer17.view;

import app.resources.ColorIds;
import app.resources.DrawableIds;

import app.util.DpUtils;
import util.IconUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 预设文本控件：按可用状态设置文本和Icon颜色，不可用时点击会触发提示回调
 */
public class PresetTextView extends AppCompatTextView {

    private Runnable unableTipRunnable;

    //可用状态下的文本颜色和Icon颜色
    private int enabledColor;
    //不可用状态下的文本颜色和Icon颜色
    private int disabledColor;

    private int leftIconRes = DrawableIds.presetLeftIcon;
    private int rightIconRes = DrawableIds.presetRightIcon;

    public PresetTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both states start with the same color resource, so enabled and disabled look alike until
        // setColors gives them different ones.
        enabledColor = ColorIds.selectedTextColor;
        disabledColor = ColorIds.selectedTextColor;
        updateAppearance();
    }

    private void updateAppearance() {
        int enabledColor = ContextCompat.getColor(getContext(), this.enabledColor);
        int disabledColor = ContextCompat.getColor(getContext(), this.disabledColor);
        setTextColor(isEnabled() ? enabledColor : disabledColor);
        // Relative drawables go on the start and end sides, so the icons swap sides in
        // right-to-left layouts.
        setCompoundDrawablesRelative(
                IconUtils.getSizedTintedDrawable(getContext(), leftIconRes, DpUtils.dpToPx(getContext(), 18), DpUtils.dpToPx(getContext(), 18), isEnabled() ? enabledColor : disabledColor),
                null,
                IconUtils.getTintedDrawable(getContext(), rightIconRes, isEnabled() ? enabledColor : disabledColor),
                null);
    }

    /**
     * Both arguments are color resource ids, resolved through ContextCompat.getColor, not color
     * values.
     */
    public void setColors(int enabledColor, int disabledColor) {
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        updateAppearance();
    }

    /**
     * Both arguments are drawable resource ids.
     */
    public void setIcons(int leftIconRes, int rightIconRes) {
        this.leftIconRes = leftIconRes;
        this.rightIconRes = rightIconRes;
        updateAppearance();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (unableTipRunnable != null) {
                unableTipRunnable.run();
            }
            // Returning false declines the gesture, so no click is handled while disabled; the tip
            // runs instead.
            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Refreshes text and icon tint for the new state. While TextView's constructor applies an
     * enabled attribute, the colors are not set yet; the constructor's own updateAppearance call
     * then shows the state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabledColor != 0) {
            updateAppearance();
        }
    }

    public void setUnableTip(Runnable unableTipRunnable) {
        this.unableTipRunnable = unableTipRunnable;
    }


}
