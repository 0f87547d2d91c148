package app.equalizer.render;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Draws the visualizer as bars, one per FFT bin pair, in a colour or a vertical gradient.
 */
public class VisualizerRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] gradientColors;
    private float[] gradientPositions;
    private int barWidth = 8;
    private int barGap = 4;

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setGradient(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
    }

    public void setBarSize(int width, int gap) {
        barWidth = Math.max(1, width);
        barGap = Math.max(0, gap);
    }

    /**
     * fft holds the Visualizer's FFT bytes (real and imaginary parts); bar heights are their
     * magnitudes, scaled by scaleHeight and at least minData of the height.
     */
    public void render(Canvas canvas, byte[] fft, Rect rect, float scaleHeight, float minData) {
        if (fft == null || fft.length < 4) {
            return;
        }
        if (gradientColors != null && gradientColors.length >= 2) {
            paint.setShader(new LinearGradient(0, rect.bottom, 0, rect.top, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        int bars = Math.max(1, rect.width() / (barWidth + barGap));
        int bins = fft.length / 2 - 1;
        for (int i = 0; i < bars && i < bins; i++) {
            float re = fft[2 + 2 * i];
            float im = fft[3 + 2 * i];
            float magnitude = (float) Math.hypot(re, im) / 128f;
            float height = Math.max(minData, Math.min(1f, magnitude * scaleHeight)) * rect.height();
            float left = rect.left + i * (barWidth + barGap);
            canvas.drawRect(left, rect.bottom - height, left + barWidth, rect.bottom, paint);
        }
    }
}
