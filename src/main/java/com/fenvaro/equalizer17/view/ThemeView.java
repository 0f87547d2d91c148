/*
 * Shows a theme preview bitmap, scaled uniformly to fit and centered in the view, and overlays a
 * selection mark at its bottom center while the view is selected. updateSizeMatrix decodes both
 * bitmaps and derives one scale from the preview, which is applied to the mark too. It runs on
 * each size change and from setResIds once the view has a size, and onDraw draws nothing until
 * then.
 */
package com.fenvaro.equalizer17.view;

import app.resources.DrawableIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 主题控件：预设可选择的主题图片
 */
public class ThemeView extends View {

    private Bitmap backgroundBitmap;
    private Bitmap selectedBitmap;
    /**
     * Drawable resource ids for the preview and the mark; DrawableIds supplies the defaults and
     * setResIds replaces them.
     */
    private int backgroundResId;
    private int selectedResId;
    /**
     * Holds scale only, since the START fit adds no offset; the translations in the draw methods
     * do all the positioning.
     */
    private Matrix backMatrix;
    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    private int viewWidth;
    private int viewHeight;
    private float backgroundWidth;
    private float backgroundHeight;
    private float selectedBackWidth;
    private float selectedBackHeight;

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        backgroundResId = DrawableIds.themeBackground;
        selectedResId = DrawableIds.themeSelectedMark;

        backMatrix = new Matrix();
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Before the view has a size, only the ids are stored. Bitmaps are decoded later in
     * onSizeChanged. A view with a size redraws with the new bitmaps.
     */
    public void setResIds(int backgroundResId, int selectedResId) {
        this.backgroundResId = backgroundResId;
        this.selectedResId = selectedResId;
        updateSizeMatrix();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= 0 || viewHeight <= 0) return;

        canvas.setDrawFilter(paintFlagsDrawFilter);

        // The mark is drawn last, so it shows on top of the theme image wherever they overlap.
        drawThemeImage(canvas);
        if (isSelected()) {
            drawSelectedIcon(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateSizeMatrix();
    }

    private void drawSelectedIcon(Canvas canvas) {
        canvas.save();
        // Centers the mark across the view and lines up its bottom with the preview's bottom edge.
        // Example: a 200 by 300 view and a 100 by 100 preview give scale 2, so the preview spans y
        // 50 to 250. A 20 by 10 mark becomes 40 by 20 and is drawn at x 80, y 230, ending at 250.
        canvas.translate((viewWidth-selectedBackWidth)/2f, (viewHeight+backgroundHeight)/2f-selectedBackHeight);
        canvas.drawBitmap(selectedBitmap, backMatrix, null);
        canvas.restore();
    }

    private void drawThemeImage(Canvas canvas) {
        canvas.save();
        // Centers the scaled preview; in the example above the offset is 0 across and 50 down.
        canvas.translate((viewWidth-backgroundWidth)/2f, (viewHeight-backgroundHeight)/2f);
        canvas.drawBitmap(backgroundBitmap, backMatrix, null);
        canvas.restore();
    }

    private void updateSizeMatrix() {
        // Without a size there is no target rectangle to fit, so nothing is decoded yet.
        if (viewWidth<=0 || viewHeight<=0) return;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Both bitmaps are decoded again on every call, including each size change.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResId, options);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedResId, options);

        RectF iconRectF = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        RectF dstIconRect = new RectF(0, 0, viewWidth, viewHeight);
        // The uniform scale is min(viewWidth / bitmap width, viewHeight / bitmap height).
        backMatrix.setRectToRect(iconRectF, dstIconRect, Matrix.ScaleToFit.START);

        float[] matrixValues = new float[10];
        backMatrix.getValues(matrixValues);
        float backgroundScaleX = matrixValues[Matrix.MSCALE_X];
        float backgroundScaleY = matrixValues[Matrix.MSCALE_Y];
        // The mark uses the preview's scale, so its size relative to the preview matches the
        // resources.
        selectedBackWidth = selectedBitmap.getWidth() * backgroundScaleX;
        selectedBackHeight = selectedBitmap.getHeight() * backgroundScaleY;

        backgroundWidth = backgroundBitmap.getWidth() * backgroundScaleX;
        backgroundHeight = backgroundBitmap.getHeight() * backgroundScaleY;

    }
}
