/*
 * Draws an equalizer response curve over a grid: each band level is a point spaced evenly across
 * the width, joined by cubic Bézier segments, with a translucent gradient fill below the curve.
 * The values array holds one point per band plus a fixed mid-level anchor at each edge, so the
 * curve starts and ends on the centre line. setValues, setValueAt and setNum change the points and
 * request a redraw. onDraw paints the grid, rebuilds both paths from the current size and values,
 * then strokes the curve. The fill is drawn only while the view is enabled.
 */
package com.fenvaro.equalizer17.view;

import app.resources.StringIds;

import app.util.DpUtils;

import app.util.RtlUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class BezierView extends View {
    private int viewHeight;
    private int viewWidth;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint gridPaint;
    private Path linePath;
    private Path fillPath;
    private float strokeWidth;
    /**
     * Number of bands; values always has num + 2 entries, the extra two being edge anchors.
     */
    private int num = 10;
    private int[] values;
    private PathEffect dashEffect;
    private int lineColor;
    /**
     * Full scale of a stored value: 0 maps to the bottom and 3000 to the top, so the default 1500
     * lies on the centre line.
     */
    private int valueRange = 3000;

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * 方格背景
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        gridPaint.setPathEffect(null);
        gridPaint.setColor(Color.parseColor("#B8B8B8"));
        // Band lines sit at (i + 1) / (num + 1) of the width. With num = 10 and width 1100 that is
        // x = 100, 200 … 1000, the same x as values[1..10] in buildBezierPath.
        for (int i = 0; i < num; i++) {
            float x = (i + 1) * 1f / (num + 1) * viewWidth;
            canvas.drawLine(x, 0, x, viewHeight, gridPaint);
        }
        // 上下两根线
        canvas.drawLine(0, 0, viewWidth, 0, gridPaint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, gridPaint);
        // 横中间线
        gridPaint.setColor(Color.parseColor("#1D1335"));
        canvas.drawLine(0, 0.5f * viewHeight, viewWidth, 0.5f * viewHeight,
                gridPaint);
        // The dashed quarter lines are drawn through fillPath, so this must run before
        // buildBezierPath rebuilds it. The dash effect is cleared again at the top of the next call.
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setColor(Color.parseColor("#B8B8B8"));

        fillPath.reset();
        fillPath.moveTo(0, 0.25f * viewHeight);
        fillPath.lineTo(viewWidth, 0.25f * viewHeight);
        fillPath.moveTo(0, 0.75f * viewHeight);
        fillPath.lineTo(viewWidth, 0.75f * viewHeight);
        canvas.drawPath(fillPath, gridPaint);
    }

    /**
     * Keeps half the stroke width clear at top and bottom so the curve is never clipped. With
     * height 300 and stroke 6: value 0 gives 297, 1500 gives 150 and 3000 gives 3.
     */
    private float valueToY(int value) {
        return viewHeight - (viewHeight - strokeWidth) * value / valueRange
                - strokeWidth / 2;
    }

    private void initPaints(Context ctx) {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DpUtils.dpToPx(ctx, 3f);
        linePaint.setStrokeWidth(strokeWidth);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#B8B8B8"));
        gridPaint.setStrokeWidth(DpUtils.dpToPx(ctx, 1f));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        linePath = new Path();
        fillPath = new Path();
        // 设置虚线
        dashEffect = new DashPathEffect(new float[]{8, 8}, 0);
        lineColor = ContextCompat.getColor(ctx, StringIds.lineColor);

        // Index 0 and index num + 1 are the edge anchors; the public setters only write indices
        // 1..num.
        values = new int[num + 2];
        Arrays.fill(values, valueRange / 2);
    }

    private void buildBezierPath() {
        linePath.reset();
        fillPath.reset();
        if (values == null || values.length == 0) return;

        // With 12 values and width 1100 the gap is 100, so the points sit at x = 0, 100 … 1100.
        float gap = viewWidth * 1f / (values.length - 1);
        linePath.moveTo(0, valueToY(values[0]));
        // The fill outline starts at the bottom-left corner so the filled area reaches down to the
        // bottom edge.
        fillPath.moveTo(0, getHeight());
        fillPath.lineTo(0, valueToY(values[0]));
        // 中控点：end point
        for (int i = 0; i < values.length - 1; i++) {
            float endX = (i + 1) * gap;
            // Both control points share the segment's mid x and take the y of the start and the
            // end point. Each joint therefore has a horizontal tangent, and the curve never
            // overshoots between neighbouring bands.
            float controlX = (i * gap + endX) / 2f;
            linePath.cubicTo(controlX, valueToY(values[i]), controlX,
                    valueToY(values[i + 1]), endX, valueToY(values[i + 1]));
            fillPath.cubicTo(controlX, valueToY(values[i]), controlX,
                    valueToY(values[i + 1]), endX, valueToY(values[i + 1]));
        }
        // Ends at the bottom-right corner. The FILL style closes the outline back to the start,
        // which encloses the region under the curve.
        fillPath.lineTo(getWidth(), getHeight());
    }

    /**
     * index is a band number shifted past the left anchor, and indices past num are ignored.
     * progress is stored as given, on the 0..valueRange scale, unlike in setValues.
     */
    public void setValueAt(int index, int progress) {
        if (index + 1 >= values.length) return;
        values[index + 1] = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth > 0 && viewHeight > 0) {

            drawGrid(canvas);

            buildBezierPath();
            // When disabled the gradient fill is skipped and the curve is stroked in grey;
            // lineColor itself is kept for re-enabling.
            if (isEnabled()) {
                canvas.drawPath(fillPath, fillPaint);
                linePaint.setColor(lineColor);
            } else {
                linePaint.setColor(Color.parseColor("#8B8B8B"));
            }

            canvas.drawPath(linePath, linePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The fill gradient spans 0..viewHeight, so it must be rebuilt whenever the height
        // changes. Before the first layout the height is 0.
        setColor(lineColor);
    }

    public void setColor(int color) {
        lineColor = color;
        // Vertical gradient from the line colour, passed through RtlUtils.withAlpha with 0.5f, at
        // the top to colour 0 (fully transparent) at the bottom.
        fillPaint.setShader(new LinearGradient(0, 0, 0, viewHeight,
                new int[]{RtlUtils.withAlpha(color, 0.5f), 0}, null, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setLineWidth(float dp) {
        // strokeWidth is also used by valueToY as the top and bottom margin, so this changes where
        // values are placed, not just the line thickness.
        strokeWidth = DpUtils.dpToPx(getContext(), dp);
        linePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setNum(int num) {
        this.num = num;
        // Replaces the array, so all previous levels are lost and every point returns to the mid
        // level until new values arrive.
        values = new int[num + 2];
        Arrays.fill(values, valueRange / 2);
        invalidate();
    }

    public void setValues(int[] levels) {
        for (int i = 0; i < levels.length && i + 1 < values.length; i++) {
            // Levels are offsets from the middle in steps of 100: level 5 becomes 2000 and level
            // -15 becomes 0. Levels beyond the num bands are ignored.
            values[i + 1] = levels[i] * 100 + valueRange / 2;
        }
        invalidate();
    }
}
