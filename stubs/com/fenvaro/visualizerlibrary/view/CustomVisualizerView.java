/* Stand-in for the maker's visualizer view: while playing it captures the output of an audio
 * session with android.media.audiofx.Visualizer and hands the FFT data to the app's renderer. */
package com.fenvaro.visualizerlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import app.equalizer.render.VisualizerRenderer;

public class CustomVisualizerView extends View {
    private final Rect rect = new Rect();
    private float scaleHeight = 1f;
    private float minData;
    private VisualizerRenderer renderer;
    private Visualizer visualizer;
    private byte[] fft;

    public CustomVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void setMinData(float minData) {
        this.minData = minData;
    }

    public void setRenderer(VisualizerRenderer renderer) {
        this.renderer = renderer;
    }

    public void setPlaying(int audioSession, boolean playing) {
        if (playing && visualizer == null) {
            try {
                visualizer = new Visualizer(audioSession);
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    }

                    @Override
                    public void onFftDataCapture(Visualizer v, byte[] data, int samplingRate) {
                        fft = data;
                        postInvalidate();
                    }
                }, Visualizer.getMaxCaptureRate() / 2, false, true);
                visualizer.setEnabled(true);
            } catch (RuntimeException e) {
                // No permission to record, or the session is gone: nothing to show.
                visualizer = null;
            }
        } else if (!playing && visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
            fft = null;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setPlaying(0, false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null && fft != null) {
            rect.set(0, 0, getWidth(), getHeight());
            renderer.render(canvas, fft, rect, scaleHeight, minData);
        }
    }
}
