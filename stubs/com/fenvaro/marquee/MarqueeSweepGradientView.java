/* Stand-in for the maker's edge-lighting view: a border around the screen in a sweep gradient of
 * the config's colours, turning while running. */
package com.fenvaro.marquee;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import marquee.MarqueeConfig;

public class MarqueeSweepGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private MarqueeConfig config = MarqueeConfig.current();
    private boolean shown = true;
    private float rotation;
    private ValueAnimator animator;

    public MarqueeSweepGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void apply(MarqueeConfig config, boolean shown, int widthDp) {
        this.config = config;
        this.shown = shown;
        paint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        paint.setShader(null);
        setVisibility(shown ? VISIBLE : INVISIBLE);
        invalidate();
    }

    public void setRunning(boolean running) {
        if (running && shown && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                rotation = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else if ((!running || !shown) && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setRunning(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (config.gradientEnabled) {
            int[] colors = {config.gradientColors[0], config.gradientColors[1], config.gradientColors[2], config.gradientColors[0]};
            SweepGradient gradient = new SweepGradient(cx, cy, colors, null);
            matrix.setRotate(rotation, cx, cy);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
        } else {
            paint.setShader(null);
            paint.setColor(config.mainColor);
        }
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
