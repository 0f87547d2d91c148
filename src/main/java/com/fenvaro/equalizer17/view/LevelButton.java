/*
 * Shows a selectable level button on top of an ImageView whose image resource follows the selected
 * state. In icon mode, onDraw paints the selected or unselected drawable centered at its minimum
 * size over that image. Otherwise it paints the label centered, with text color and shadow chosen
 * by the selected state. The theme setters replace color and resource fields and reapply the image
 * through updateImage, as setSelected also does, so the image stays in step with selection.
 */
package com.fenvaro.equalizer17.view;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.StyleableIds;

import app.util.DpUtils;
import app.util.RtlUtils;

import model.EqualizerPreset;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class LevelButton extends AppCompatImageView {

    private TextPaint textPaint;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private String label;

    /**
     * 未选中状态下文本颜色
     */
    private int unselectedTextColor;
    /**
     * 选中状态下文本颜色
     */
    private int selectedTextColor;

    private int selectedImageRes;
    private int unselectedImageRes;
    /**
     * Holds a color resource id, not a color. It is resolved at draw time and used only for the
     * selected label's shadow.
     */
    private int shadowColor;

    /**
     * 是否以Icon模式渲染控件
     */
    private boolean iconMode;

    public LevelButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconMode) {
            drawIcon(canvas);
        } else {
            drawLabel(canvas);
        }
    }

    private void drawIcon(Canvas canvas) {
        if (isSelected()) {
            if (selectedIcon != null) {
                // Centers the icon at its minimum size. Example: a 100 by 60 view and a 24 by 24
                // icon give bounds 38, 18, 62, 42.
                int left = (this.getWidth() - selectedIcon.getMinimumWidth()) / 2;
                int top = (this.getHeight() - selectedIcon.getMinimumHeight()) / 2;
                int right = left + selectedIcon.getMinimumWidth();
                int bottom = top + selectedIcon.getMinimumHeight();
                selectedIcon.setBounds(left, top, right, bottom);
                //绘制icon
                selectedIcon.draw(canvas);
            }
        } else {
            if (unselectedIcon != null) {
                int left = (this.getWidth() - unselectedIcon.getMinimumWidth()) / 2;
                int top = (this.getHeight() - unselectedIcon.getMinimumHeight()) / 2;
                int right = left + unselectedIcon.getMinimumWidth();
                int bottom = top + unselectedIcon.getMinimumHeight();
                unselectedIcon.setBounds(left, top, right, bottom);
                unselectedIcon.draw(canvas);
            }
        }
    }

    private void drawLabel(Canvas canvas) {
        if (isSelected()) {
            textPaint.setColor(selectedTextColor);
            // The selected shadow uses the themable shadowColor resource, while the unselected
            // shadow always uses the default one.
            textPaint.setShadowLayer(3, 0, 1, ContextCompat.getColor(getContext(), shadowColor));
        } else {
            textPaint.setColor(unselectedTextColor);
            textPaint.setShadowLayer(3, 0, 1, ContextCompat.getColor(getContext(), ColorIds.shadowColor));
        }

        if (!TextUtils.isEmpty(label)) {
            float textWidth = textPaint.measureText(label);
            // Both branches center the text. With left alignment x is the text's left edge; with
            // the right alignment that init sets for right-to-left it is the right edge. Example:
            // width 100 and text width 40 give 30 left-to-right and 70 right-to-left.
            float x = !RtlUtils.isRtl() ? (this.getWidth() - textWidth) * 0.5f : (this.getWidth() + textWidth) * 0.5f;
            float y;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so this baseline centers the glyph box vertically. Example:
            // height 48, ascent -11 and descent 3 give (48 + 8) / 2 = 28.
            y = (this.getHeight() - (fm.descent + fm.ascent)) * 0.5f;
            canvas.drawText(label, x, y, textPaint);
        }
    }

    private void updateImage() {
        if (this.isSelected()) {
            setImageResource(selectedImageRes);
        } else {
            setImageResource(unselectedImageRes);
        }
    }

    /**
     * Attributes supply only the label and the icon mode. Colors, icons and image resources keep
     * fixed defaults until a theme setter replaces them, and updateImage runs last so the image
     * matches the starting selection.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LevelButtonStyleable);
            label = typedArray.getString(StyleableIds.textAttr);
            iconMode = typedArray.getBoolean(StyleableIds.iconModeAttr, false);
            typedArray.recycle();
        }
        unselectedTextColor = getResources().getColor(ColorIds.levelTextColor);
        selectedTextColor = getResources().getColor(ColorIds.selectedTextColor);
        unselectedIcon = ContextCompat.getDrawable(context, DrawableIds.levelIconNormal);
        selectedIcon = ContextCompat.getDrawable(context, DrawableIds.levelIconSelected);
        unselectedImageRes = DrawableIds.levelImageNormal;
        selectedImageRes = DrawableIds.levelImageSelected;

        shadowColor = ColorIds.shadowColor;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DpUtils.dpToPx(getContext(), 12));
        textPaint.setTextAlign(RtlUtils.isRtl() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        textPaint.setFakeBoldText(true);
        textPaint.setShadowLayer(3, 0, 1, ContextCompat.getColor(context, ColorIds.shadowColor));
        updateImage();
    }

    /**
     * Also swaps the selected shadow resource; the icon-mode drawables are left unchanged.
     */
    public void setBassTheme(EqualizerPreset eqPreset) {
        try {
            unselectedTextColor = ContextCompat.getColor(getContext(), eqPreset.textColor);
            selectedTextColor = ContextCompat.getColor(getContext(), eqPreset.selectedTextColor);
            shadowColor = eqPreset.textHintColor;
            unselectedImageRes = eqPreset.iconRes;
            selectedImageRes = eqPreset.selectedIconRes;
            updateImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the icon-mode drawables with the same resources used for the image; the shadow is
     * left unchanged.
     */
    public void setBoosterTheme(EqualizerPreset eqPreset) {
        try {
            unselectedTextColor = ContextCompat.getColor(getContext(), eqPreset.textColor);
            selectedTextColor = ContextCompat.getColor(getContext(), eqPreset.selectedTextColor);
            unselectedIcon = ContextCompat.getDrawable(getContext(), eqPreset.iconRes);
            selectedIcon = ContextCompat.getDrawable(getContext(), eqPreset.selectedIconRes);
            unselectedImageRes = eqPreset.iconRes;
            selectedImageRes = eqPreset.selectedIconRes;
            updateImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateImage();
    }

    /**
     * Changes only the text colors and image resources; the icon drawables and the shadow keep
     * their current values.
     */
    public void setVirtualTheme(EqualizerPreset eqPreset) {
        try {
            unselectedTextColor = ContextCompat.getColor(getContext(), eqPreset.textColor);
            selectedTextColor = ContextCompat.getColor(getContext(), eqPreset.selectedTextColor);
            unselectedImageRes = eqPreset.iconRes;
            selectedImageRes = eqPreset.selectedIconRes;
            updateImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
