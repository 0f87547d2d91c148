/*
 * Draws a vertical equalizer slider from themed bitmaps and turns drags on its thumb into an
 * integer progress clamped to 0..max. onSizeChanged runs updateSizeMatrix, which fits the track
 * bitmap into the view and derives the thumb size and the travel height. The draw methods and the
 * touch hit test all place the thumb on that travel, measured upward from the bottom. Progress
 * changes from drags, setters and the animator go through setProgressInternal, which clamps the
 * value, tells the ProgressListener with the current fromUser flag and redraws. Bitmaps come from
 * ThemeManager's current preset at construction, and setTheme can swap them later.
 */
package com.fenvaro.equalizer17.view;

import app.resources.StyleableIds;

import model.EqualizerPreset;

import app.equalizer.ui2.ThemeManager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EqSeekbar extends View {

    private Bitmap progressBitmap;
    private Bitmap disabledThumbBitmap;
    private Bitmap disabledTrackBitmap;
    private Bitmap trackBitmap;
    private Bitmap disabledProgressBitmap;
    private Bitmap thumbBitmap;
    private Bitmap pressedThumbBitmap;

    private PaintFlagsDrawFilter paintFlagsDrawFilter;

    private ValueAnimator progressAnimator;

    /**
     * Passed to onProgressChanged. ACTION_MOVE sets it, while ACTION_DOWN and release clear it.
     * setFromUser sets it from outside, and animation frames pass along whatever value it holds.
     */
    private boolean fromUser;
    private int progress = 0;
    private int max = 100;

    /**
     * Id of the preset whose bitmaps are loaded; setTheme returns early when it is handed the same
     * id.
     */
    private int themeId;

    private boolean progressUnset = true;  // 首次设置进度时即使数值未变也触发 onProgressChanged 回调

    private int viewWidth;
    private int viewHeight;

    private float backgroundWidth;
    private float backgroundHeight;


    private ProgressListener mProgressListener;


    public EqSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setOnProgressChangedListener(ProgressListener progressChangedListener) {
        this.mProgressListener = progressChangedListener;
    }

    /**
     * onProgressChanged follows each accepted change, and onTouchRelease fires on every ACTION_UP
     * or ACTION_CANCEL while the view is enabled.
     */
    public interface ProgressListener {
        void onProgressChanged(EqSeekbar seekbar, int progress, boolean fromUser);

        void onTouchRelease(EqSeekbar seekbar);

        /**
         * 当不可触控的时触发该方法
         */
        void onDisabledTouch();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 为进度设置动画的方式
     */
    public void setProgressWithAnimation(int progress, boolean isAnimation) {
        // A running animation is ended first. ValueAnimator.end() jumps to its end value, so the
        // earlier target is applied before the new animation starts from this.progress. Example:
        // animating 20 to 80 and then calling for 40 sets 80, then animates 80 to 40 over 300 ms.
        if (isAnimation) {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressAnimator = ValueAnimator.ofInt(this.progress, progress);
            progressAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                setProgressInternal(value);
            });
            progressAnimator.setDuration(300).start();
        } else {
            setProgressInternal(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending rather than cancelling leaves a detached view at the animation's target value.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a size, updateSizeMatrix has not built the rectangles and thumb dimensions that
        // the draw steps read.
        if (viewWidth <= 0 || viewHeight <= 0) return;

        canvas.setDrawFilter(paintFlagsDrawFilter);

        // The order matters: the track first, then the fill clipped over it, then the thumb on
        // top.
        drawBackground(canvas);
        drawForeground(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateSizeMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (mProgressListener != null) {
                mProgressListener.onDisabledTouch();
            }
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fromUser = false;
                // Only a press inside the thumb's hit box starts a drag; pressing elsewhere on the
                // track does not move the thumb.
                draggingThumb = isThumbHit(event.getX(), event.getY());
                if (draggingThumb) {
                    thumbPressed = true;
                    invalidate();
                    // Keeps a scrolling parent from taking over the gesture while the thumb is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Set before the update, so callbacks from the drag report fromUser as true.
                fromUser = true;
                if (draggingThumb) {
                    updateProgressFromY(event.getY());
                }
                break;

            // 抬起与取消统一处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fires on every release, including gestures that never hit the thumb.
                if (mProgressListener != null) {
                    mProgressListener.onTouchRelease(this);
                }
                fromUser = false;
                thumbPressed = false;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    private boolean draggingThumb;
    private boolean thumbPressed;

    /**
     * Clamps into [0, max] and, after the first call, skips unchanged values. Example with max
     * 100: 130 becomes 100, and setting 100 again returns without a callback.
     */
    private void setProgressInternal(int progress) {
        int newProgress = Math.min(Math.max(progress, 0), max);
        if (this.progress == newProgress && !progressUnset) return;
        this.progress = newProgress;
        progressUnset = false;
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, this.progress, fromUser);
        }
        invalidate();
    }

    private float trackHeight;
    private float thumbWidth;
    private float thumbHeight;

    /**
     * Inverts the drawing math: the bottom of travel is (viewHeight + trackHeight) / 2, and each
     * pixel upward adds max / trackHeight. Example: viewHeight 400, trackHeight 340 and max 100
     * give a bottom of 370, so y 200 yields (370 - 200) / 340 = 0.5, which is progress 50. Touches
     * below 370 or above 30 are clamped.
     */
    private void updateProgressFromY(float y) {
        float top = (viewHeight + trackHeight) / 2f;
        float value = (top - y) / trackHeight;
        int newProgress = (int) (value * max);
        setProgressInternal(newProgress);
    }

    /**
     * The hit box is a square that reaches thumbHeight in each direction from the thumb's center.
     * That center is at mid-width and at the same travel y where the thumb is drawn; with
     * thumbHeight 60 the box is 120 by 120 pixels.
     */
    private boolean isThumbHit(float x, float y) {
        float currentProgress = progress * trackHeight / max;
        float thumbCenterX = viewWidth * 0.5f;
        float thumbCenterY = ((viewHeight + trackHeight) / 2f) - currentProgress;
        float touchSlop = thumbHeight;
        return x >= thumbCenterX - touchSlop && x <= thumbCenterX + touchSlop
                && y >= thumbCenterY - touchSlop && y <= thumbCenterY + touchSlop;
    }

    /**
     * The progress and max attributes are stored as read, without clamping.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.EqSeekbarStyleable);
            progress = typedArray.getInteger(StyleableIds.progressAttr, 0);
            max = typedArray.getInteger(StyleableIds.maxAttr, 100);
            typedArray.recycle();
        }

        EqualizerPreset eqPreset = ThemeManager.getInstance().getCurrentPreset();
        themeId = eqPreset.id;
        int disabledTrackResId = eqPreset.trackBgRes;
        int trackResId = eqPreset.trackRes;
        int disabledProgressResId = eqPreset.sliderBgRes;
        int progressResId = eqPreset.sliderFillRes;
        int disabledThumbResId = eqPreset.trackTintRes;
        int thumbResId = eqPreset.thumbRes;
        int pressedThumbResId = eqPreset.knobTintRes;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes each resource at its raw pixel size; all on-screen sizing comes
        // from the matrix.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        disabledTrackBitmap = BitmapFactory.decodeResource(getResources(), disabledTrackResId, options);
        trackBitmap = BitmapFactory.decodeResource(getResources(), trackResId, options);
        disabledProgressBitmap = BitmapFactory.decodeResource(getResources(), disabledProgressResId, options);
        progressBitmap = BitmapFactory.decodeResource(getResources(), progressResId, options);
        disabledThumbBitmap = BitmapFactory.decodeResource(getResources(), disabledThumbResId, options);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbResId, options);
        pressedThumbBitmap = BitmapFactory.decodeResource(getResources(), pressedThumbResId, options);

        matrix = new Matrix();
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private RectF backgroundRectF;
    private RectF dstBackgroundRectF;

    private Matrix matrix;
    private float[] matrixValues = new float[10];

    private void drawBackground(Canvas canvas) {
        matrix.setRectToRect(backgroundRectF, dstBackgroundRectF, Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(isEnabled() ? trackBitmap : disabledTrackBitmap, matrix, null);
    }

    private void drawForeground(Canvas canvas) {
        // Uses the same fit as the track, clipped from the thumb's center down to the view's
        // bottom, so the fill grows upward with progress. Example: bottom 370, trackHeight 340 and
        // progress 25 of 100 clip at 285.
        matrix.setRectToRect(backgroundRectF, dstBackgroundRectF, Matrix.ScaleToFit.CENTER);
        canvas.save();
        float currentProgress = progress * trackHeight / max;
        int cutTopY = (int) (((viewHeight + trackHeight) / 2f) - currentProgress);

        Rect cutRect = new Rect(0, cutTopY, viewWidth, viewHeight);
        canvas.clipRect(cutRect);

        canvas.drawBitmap(isEnabled() ? progressBitmap : disabledProgressBitmap, matrix, null);
        canvas.restore();
    }

    private void drawThumb(Canvas canvas) {
        // START keeps the uniform scale that CENTER gives but adds no offset, so the translate
        // below alone positions the thumb: centered across the view and centered on the travel y.
        matrix.setRectToRect(backgroundRectF, dstBackgroundRectF, Matrix.ScaleToFit.START);
        canvas.save();

        float currentProgress = progress * trackHeight / max;
        int topY = (int) (((viewHeight + trackHeight) / 2f) - currentProgress);

        canvas.translate((viewWidth - thumbWidth) / 2f, topY - thumbHeight / 2f);

        canvas.drawBitmap(isEnabled() ?
                        (thumbPressed ? pressedThumbBitmap : thumbBitmap)
                        : disabledThumbBitmap,
                matrix,
                null);
        canvas.restore();
    }

    /**
     * The disabled track bitmap's bounds are fitted to the view with a uniform scale s, and the
     * thumb gets the same s. The travel is the scaled track height minus one thumb height, so the
     * thumb stays inside the track at both ends. Example: a 40 by 200 track in a 100 by 400 view
     * gives s = 2 and a height of 400; a 30 by 30 thumb becomes 60 by 60, so trackHeight is 340.
     */
    private void updateSizeMatrix() {
        if (viewWidth <= 0 || viewHeight <= 0) return;

        backgroundRectF = new RectF(0, 0,
                disabledTrackBitmap.getWidth(),
                disabledTrackBitmap.getHeight());
        dstBackgroundRectF = new RectF(0, 0, viewWidth, viewHeight);

        matrix.setRectToRect(backgroundRectF, dstBackgroundRectF, Matrix.ScaleToFit.CENTER);

        matrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        // 背景实际尺寸
        backgroundWidth = disabledTrackBitmap.getWidth() * scaleX;
        backgroundHeight = disabledTrackBitmap.getHeight() * scaleY;

        // 滑块实际尺寸
        thumbWidth = thumbBitmap.getWidth() * scaleX;
        thumbHeight = thumbBitmap.getHeight() * scaleY;

        trackHeight = backgroundHeight - thumbHeight;
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
        // Progress above the new max is pulled down to it, and the listener hears of it.
        if (this.progress > this.max) {
            setProgressInternal(this.max);
        }
    }

    public void setProgress(int progress) {
        setProgressInternal(progress);
    }

    /**
     * All seven bitmaps are decoded again and the sizes recomputed, because new thumb and track
     * sizes change trackHeight and the thumb position. Any Throwable, including a failed decode,
     * is caught and printed.
     */
    public void setTheme(EqualizerPreset eqPreset) {
        if (themeId == eqPreset.id) {
            return;
        }
        try {
            int disabledTrackResId = eqPreset.trackBgRes;
            int trackResId = eqPreset.trackRes;
            int disabledProgressResId = eqPreset.sliderBgRes;
            int progressResId = eqPreset.sliderFillRes;
            int disabledThumbResId = eqPreset.trackTintRes;
            int thumbResId = eqPreset.thumbRes;
            int pressedThumbResId = eqPreset.knobTintRes;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            disabledTrackBitmap = BitmapFactory.decodeResource(getResources(), disabledTrackResId, options);
            trackBitmap = BitmapFactory.decodeResource(getResources(), trackResId, options);
            disabledProgressBitmap = BitmapFactory.decodeResource(getResources(), disabledProgressResId, options);
            progressBitmap = BitmapFactory.decodeResource(getResources(), progressResId, options);
            disabledThumbBitmap = BitmapFactory.decodeResource(getResources(), disabledThumbResId, options);
            thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbResId, options);
            pressedThumbBitmap = BitmapFactory.decodeResource(getResources(), pressedThumbResId, options);
            updateSizeMatrix();
            invalidate();
            // Stored only once every bitmap is in, so a failed switch is tried again.
            themeId = eqPreset.id;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Lets a caller mark following programmatic or animated changes as user-made; the next
     * ACTION_DOWN or release resets the flag to false.
     */
    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
