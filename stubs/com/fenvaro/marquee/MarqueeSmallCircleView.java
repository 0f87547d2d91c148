/* Stand-in for the maker's edge-lighting preview: a small ring in the config's colours, grey when
 * the edge light is off. */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import marquee.MarqueeConfig;

public class MarqueeSmallCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarqueeConfig config = MarqueeConfig.current();
    private boolean shown = true;

    public MarqueeSmallCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void apply(MarqueeConfig config, boolean shown) {
        this.config = config;
        this.shown = shown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        if (!shown) {
            paint.setShader(null);
            paint.setColor(Color.GRAY);
        } else if (config.gradientEnabled) {
            paint.setShader(new SweepGradient(cx, cy, new int[]{config.gradientColors[0], config.gradientColors[1],
                    config.gradientColors[2], config.gradientColors[0]}, null));
        } else {
            paint.setShader(null);
            paint.setColor(config.mainColor);
        }
        canvas.drawCircle(cx, cy, r, paint);
    }
}
