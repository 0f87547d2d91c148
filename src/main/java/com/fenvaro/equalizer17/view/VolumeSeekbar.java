/*
 * A custom Android view that shows a volume level from 0 to max in one of two modes: a vertical
 * slider built from track, fill, overlay and thumb bitmaps, or a rotary dial whose pointer sweeps
 * 300 degrees. Progress and dial angle are kept in step. setProgressInternal stores the clamped
 * value, notifies the listener, then rebuilds the angle through rotateBy, which in dial mode turns
 * the angle back into progress. Touch events drive setProgressFromY or rotateBy, and setProgress,
 * setMax and the progress animation fire the same listener callbacks. Drawing is skipped until
 * onSizeChanged supplies the layout metrics, and one ValueAnimator field is shared by the progress
 * animation and the shake effect.
 */
package com.fenvaro.equalizer17.view;

import app.resources.DrawableIds;

import model.EqualizerPreset;

import android.animation.ValueAnimator;
import android.content.Context;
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
import android.view.animation.CycleInterpolator;

public class VolumeSeekbar extends View {
    // -------------------- Public Interfaces --------------------
    public interface OnProgressChangedListener {
        /**
         * Called after progress changes, and on the first set because forceNotify starts true.
         * fromUser carries the view's flag: drag MOVE events and setFromUser set it, and DOWN, UP
         * and CANCEL clear it.
         */
        void onProgressChanged(VolumeSeekbar seekBar, int progress, boolean fromUser);
        /**
         * Fired after each progress change made while fromUser is true, so once per changed step
         * of a drag, and at the start of every shake() call.
         */
        void onStartTrackingTouch();
        /**
         * Fired on every UP or CANCEL, and after any progress change made while skipCallback is
         * false, such as a plain setProgress or the final frame of animateProgress.
         */
        void onStopTrackingTouch(VolumeSeekbar seekBar);
    }

    // -------------------- Drawing Resources --------------------
    private Bitmap trackBitmap;        // Background track
    private Bitmap progressBitmap;     // Filled progress bar
    private Bitmap thumbBitmap;        // Normal thumb
    private Bitmap thumbPressedBitmap; // Pressed thumb

    /**
     * Drawn after the fill in slider mode, so it covers the track and fill but not the thumb.
     */
    private Bitmap backgroundBitmap;

    // Transform & rect helpers
    private Matrix matrix;
    /**
     * srcRect has the progress bitmap's size and dstRect covers the whole view. Every slider
     * bitmap is mapped through them, so all of them share one scale factor.
     */
    private RectF srcRect, dstRect;
    /**
     * Adds anti-aliasing and bitmap filtering to every draw, smoothing the scaled and rotated
     * bitmaps.
     */
    private PaintFlagsDrawFilter pfd;

    // Layout dimensions
    private float trackWidth, trackHeight;
    /**
     * Thumb size at the track's scale, used to centre the thumb and to size its vertical hit band.
     */
    private float thumbWidth, thumbHeight;
    /**
     * Both margins are fixed fractions of the scaled track height, and trackLength is the pixel
     * span that maps onto 0..max.
     */
    private float topMargin, bottomMargin, trackLength;

    // Orientation: true=vertical slider, false=rotary dial
    private boolean vertical = true;

    // Touch state
    private boolean touchHit;
    private boolean pressed;
    private boolean fromUser;
    /**
     * When true, setProgressInternal and rotateBy hold back onStopTrackingTouch. Drag moves and
     * intermediate animation frames set it.
     */
    private boolean skipCallback;

    // Listener for progress changes
    private OnProgressChangedListener listener;

    // -------------------- Dial (rotary) mode --------------------
    private Bitmap dialBackground;
    private Bitmap dialPointer;
    /**
     * Fits the dial background centred in the view. The pointer is drawn through the same matrix
     * and then rotated by the canvas.
     */
    private Matrix rotateMatrix;

    private int viewWidth;
    private int viewHeight;
    private int progress;
    /**
     * Number of steps across the full track or the full sweep. At 200, each step is 1.5 degrees of
     * dial.
     */
    private int max = 200;
    /**
     * Starts true so the first progress set notifies even when the value equals the stored 0. It
     * is cleared after that first notification.
     */
    private boolean forceNotify = true;

    /**
     * Set by shake(). It is added to the thumb's y in pixels and to the pointer's rotation in
     * degrees.
     */
    private int shakeOffset = 0;

    // -------------------- Angle & touch helpers --------------------
    private int minAngle = 0;
    private int maxAngle = 300;
    /**
     * Half the side of the square hit box around the pointer tip. Four times this value is the
     * half-width of the drag band.
     */
    private float touchSlop = 50f;
    /**
     * Current dial angle in minAngle..maxAngle. setProgressInternal rebuilds it from progress in
     * either mode.
     */
    private float angle = 0f;
    private float lastAngle;
    private float centerX, centerY;
    /**
     * Distance from the centre to the pointer-tip hit point, set in initDialLayout.
     */
    private float dialRadius;
    private double minRingDistSq, maxRingDistSq;
    /**
     * Latches once a drag leaves the ring band. Later MOVEs are refused until UP or CANCEL clears
     * it.
     */
    private boolean outOfRing;

    // -------------------- Constructors & Init --------------------
    public VolumeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps(context, attrs);
    }

    // Rotate the dial pointer by deltaDegrees and notify listener
    private void rotateBy(float deltaDegrees) {
        angle += deltaDegrees;
        // Clamping stops a drag at either end, so dragging further only sets the same angle again.
        if (angle > maxAngle) angle = maxAngle;
        if (angle < minAngle) angle = minAngle;
        // In slider mode only the angle is stored; setProgressInternal has already set progress.
        if (!vertical) {
            int newProg = 0;
            try {
                // Example: max 200 and angle 150 give round(200 × 150 / 300) = 100.
                newProg = Math.round(1f * max * angle / maxAngle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When called from setProgressInternal, this usually finds the same value and stays
            // silent, because the angle was derived from that progress.
            if (progress != newProg || forceNotify) {
                progress = newProg;
                forceNotify = false;
                if (listener != null) {
                    listener.onProgressChanged(this, progress, fromUser);
                    if (!skipCallback) {
                        listener.onStopTrackingTouch(this);
                    }
                    if (fromUser) {
                        listener.onStartTrackingTouch();
                    }
                }
            }
            invalidate();
        }
    }

    // Compute clockwise angle between two points in degrees
    private float angleBetween(float cx, float cy, float px, float py) {
        float dx = px - cx, dy = py - cy;
        double a;
        // For a nonzero dx the result lies in [0, 360) from the positive x axis, running clockwise
        // on screen because y grows downward; dx 1, dy 1 gives 45. A zero dx gives 90 below the
        // centre and -90 otherwise.
        if (dx != 0) {
            double t = Math.abs(dy / dx);
            if (dx > 0)
                a = dy >= 0 ? Math.atan(t) : Math.PI * 2 - Math.atan(t);
            else
                a = dy >= 0 ? Math.PI - Math.atan(t) : Math.PI + Math.atan(t);
        } else {
            a = dy > 0 ? Math.PI / 2 : -Math.PI / 2;
        }
        return (float) (a * 180 / Math.PI);
    }

    // Check if touch point is on vertical track
    private boolean isTouchOnTrack(float x, float y) {
        // (viewHeight + trackHeight) / 2 is the bottom of the centred track image, and subtracting
        // bottomMargin gives the y of progress 0. Example: height 1000, trackHeight 800, progress
        // 100 of 200 gives 900 − 97.6 − 284.8 = 517.6, truncated to 517.
        int ty = (int)((viewHeight + trackHeight) / 2 - bottomMargin - trackLength * progress / max);
        // Only y is tested, so a touch anywhere across the width within half a thumb height of the
        // thumb centre counts.
        return y >= ty - thumbHeight / 2 && y <= ty + thumbHeight / 2;
    }

    // -------------------- Drawing methods --------------------
    private void drawDialBackground(Canvas c) {
        c.drawBitmap(dialBackground, rotateMatrix, null);
    }
    private void drawDialPointer(Canvas c) {
        c.save();
        // Rotation is about the view centre. At angle 150 (mid-sweep) it is 0, and the ends lie
        // 150 degrees to either side.
        c.rotate(angle - maxAngle * 0.5f + shakeOffset, getWidth() * 0.5f, getHeight() * 0.5f);
        c.drawBitmap(dialPointer, rotateMatrix, null);
        c.restore();
    }
    private void drawBackground(Canvas c) {
        // Reset on each draw because drawThumb leaves the shared matrix in START mode.
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        c.drawBitmap(backgroundBitmap, matrix, null);
    }
    private void drawProgressTrack(Canvas c) {
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        c.drawBitmap(trackBitmap, matrix, null);

        c.save();
        // Same progress-to-y formula as isTouchOnTrack. The fill is clipped to everything below
        // this y, so it rises with progress.
        int h = (int)((viewHeight + trackHeight) / 2 - bottomMargin - trackLength * progress / max);
        // At full progress the clip starts at the very top, so the fill's top-margin area shows as
        // well.
        if (progress == max) h = 0;
        c.clipRect(new Rect(0, h, viewWidth, viewHeight));
        if (progress > 0) {
            c.drawBitmap(progressBitmap, matrix, null);
        }
        c.restore();
    }
    private void drawThumb(Canvas c) {
        // START keeps the same uniform scale but places the image at the origin, so the translate
        // below alone positions the thumb.
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.START);
        c.save();
        int ty = (int)((viewHeight + trackHeight) / 2 - bottomMargin - trackLength * progress / max);
        c.translate((viewWidth - thumbWidth) / 2,
                ty - thumbHeight / 2 + shakeOffset);
        Bitmap t = pressed ? thumbPressedBitmap : thumbBitmap;
        c.drawBitmap(t, matrix, null);
        c.restore();
    }

    // -------------------- Helpers --------------------
    private void loadBitmaps(Context ctx, AttributeSet attrs) {
        int resTrack       = DrawableIds.volumeTrack;
        int resProgress    = DrawableIds.volumeProgress;
        int resThumb        = DrawableIds.volumeThumb;
        int resThumbPressed = DrawableIds.volumeThumbPressed;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        // Asks for 16-bit pixels without an alpha channel, using half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        trackBitmap        = BitmapFactory.decodeResource(getResources(), resTrack, opts);
        progressBitmap     = BitmapFactory.decodeResource(getResources(), resProgress, opts);
        thumbBitmap        = BitmapFactory.decodeResource(getResources(), resThumb, opts);
        thumbPressedBitmap = BitmapFactory.decodeResource(getResources(), resThumbPressed, opts);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.volumeBackground, opts);
        dialBackground     = BitmapFactory.decodeResource(getResources(), DrawableIds.dialBackground, opts);
        dialPointer        = BitmapFactory.decodeResource(getResources(), DrawableIds.dialPointer, opts);
        matrix       = new Matrix();
        rotateMatrix = new Matrix();
        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void initDialLayout() {
        // Does nothing until the view has a size; onSizeChanged calls it again once it does.
        if (getWidth() > 0 && getHeight() > 0) {
            int w = dialBackground.getWidth(), h = dialBackground.getHeight();
            RectF src = new RectF(0, 0, w, h);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            rotateMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            // getValues needs at least 9 slots. ScaleToFit.CENTER makes the x and y scales equal.
            float[] vals = new float[10];
            rotateMatrix.getValues(vals);
            // The hit radius is 68% of the scaled half-width. Example: a 500 px image fitted into
            // a 1000 px square at scale 2 gives 2 × 250 × 0.68 = 340.
            dialRadius = vals[Matrix.MSCALE_X] * w * 0.5f * 0.68f;
            centerX = viewWidth * 0.5f;
            centerY = viewHeight * 0.5f;
        }
    }

    private void initTrackLayout() {
        if (viewWidth > 0 && viewHeight > 0) {
            srcRect = new RectF(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight());
            dstRect = new RectF(0, 0, viewWidth, viewHeight);
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
            float[] vals = new float[10];
            matrix.getValues(vals);
            float sx = vals[Matrix.MSCALE_X], sy = vals[Matrix.MSCALE_Y];
            trackWidth = progressBitmap.getWidth() * sx;
            trackHeight = progressBitmap.getHeight() * sy;
            thumbWidth = thumbPressedBitmap.getWidth() * sx;
            thumbHeight = thumbPressedBitmap.getHeight() * sy;
            // Example: trackHeight 800 gives a top margin of 132.8, a bottom margin of 97.6 and a
            // trackLength of 569.6.
            topMargin = 0.166f * trackHeight;
            bottomMargin = 0.122f * trackHeight;
            trackLength = trackHeight - topMargin - bottomMargin;
        }
    }

    private boolean isTouchOnDial(float x, float y, float slop) {
        // The tip direction is angle − 90 − 150 degrees, so angle 150 points straight up and angle
        // 0 points down-left. With centre (500, 500), radius 340 and angle 150, the tip is at
        // (500, 160).
        int cx = (int)(centerX + dialRadius * Math.cos((angle - 90 - maxAngle * 0.5f) * Math.PI / 180));
        int cy = (int)(centerY + dialRadius * Math.sin((angle - 90 - maxAngle * 0.5f) * Math.PI / 180));
        // A square box of side 2 × slop around the tip, not a circle.
        return Math.abs(x - cx) <= slop && Math.abs(y - cy) <= slop;
    }

    private void setProgressFromY(float y) {
        // Inverse of the thumb formula: y 517.6 from the example above gives 284.8 / 569.6 × 200 =
        // 100. The cast truncates toward zero, and values past either end are clamped later.
        int p = (int)(((viewHeight + trackHeight) / 2 - bottomMargin - y) / trackLength * max);
        setProgressInternal(p);
    }

    /**
     * The setter behind touch, setProgress, setMax and animation. On a change the listener gets
     * onProgressChanged, then onStopTrackingTouch unless skipCallback is set, then
     * onStartTrackingTouch if fromUser is set.
     */
    private void setProgressInternal(int value) {
        // Clamp between 0 and max
        value = Math.min(Math.max(value, 0), max);

        if (progress != value || forceNotify) {
            progress = value;
            forceNotify = false;

            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
                if (!skipCallback) {
                    listener.onStopTrackingTouch(this);
                }
                if (fromUser) {
                    listener.onStartTrackingTouch();
                }
            }

            invalidate();
        }

        // The angle is rebuilt from the clamped value in both modes, so a switch to dial mode
        // shows the current level. Example: 100 of 200 gives 150 degrees.
        angle = 0f;
        float deltaAngle = 1f * value * maxAngle / max;
        rotateBy(deltaAngle);
    }

    // -------------------- CoreMethods --------------------
    /*
      ------------------------------------------------------------
      1. PUBLIC APIs
      ------------------------------------------------------------
     */
    // Getters
    public int getMax() {
        return max;
    }
    public int getProgress() {
        return progress;
    }
    public boolean isFromUser() {
        return fromUser;
    }

    // Setters
    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
    public void setMax(int max) {
        this.max = max;
        postInvalidate();
        // setProgressInternal clamps a progress above the new max and notifies that change, and
        // re-syncs the dial angle to the new max either way.
        setProgressInternal(progress);
    }
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
    /**
     * Notifies like any other change; fromUser is whatever the flag currently holds.
     */
    public void setProgress(int progress) {
        setProgressInternal(progress);
    }

    /**
     * Replaces only the four slider bitmaps; the overlay and dial images stay. setVertical(true)
     * switches the view to slider mode even if the dial was showing. Errors are printed and
     * swallowed, and any bitmap not yet decoded by then stays null.
     */
    public void setTheme(EqualizerPreset theme) {
        try {
            int trackId         = theme.sliderBgRes;
            int progressId      = theme.sliderFillRes;
            int thumbId         = theme.knobRes;
            int thumbPressedId  = theme.knobTintRes;

            // Each old bitmap is recycled before decoding, so the old and new sets are not held
            // together.
            if (this.trackBitmap != null && !this.trackBitmap.isRecycled()) {
                this.trackBitmap.recycle();
                this.trackBitmap = null;
            }

            if (this.progressBitmap != null && !this.progressBitmap.isRecycled()) {
                this.progressBitmap.recycle();
                this.progressBitmap = null;
            }

            if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled()) {
                this.thumbBitmap.recycle();
                this.thumbBitmap = null;
            }

            if (this.thumbPressedBitmap != null && !this.thumbPressedBitmap.isRecycled()) {
                this.thumbPressedBitmap.recycle();
                this.thumbPressedBitmap = null;
            }

            // Rebuild bitmaps using RGB_565
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            this.trackBitmap        = BitmapFactory.decodeResource(getResources(), trackId, opts);
            this.progressBitmap     = BitmapFactory.decodeResource(getResources(), progressId, opts);
            this.thumbBitmap        = BitmapFactory.decodeResource(getResources(), thumbId, opts);
            this.thumbPressedBitmap = BitmapFactory.decodeResource(getResources(), thumbPressedId, opts);

            // Re-initialize layout metrics (width/height/margins) so that
            // any subsequent draw() will use the new sizes immediately.
            setVertical(true);
        } catch (Throwable e) {
            e.printStackTrace(); // Don’t crash UI if something goes wrong
        }
    }

    /**
     * Recomputes only the chosen mode's metrics. Both are guarded on size, so a call before layout
     * just stores the flag.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (this.vertical) {
            initTrackLayout();
            invalidate();
        }
        else {
            initDialLayout();
            invalidate();
        }
    }


    /*
      ------------------------------------------------------------
      2. LIFECYCLE CALLBACKS
      ------------------------------------------------------------
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end(), not cancel(), jumps to the final value, so the view keeps the animation's target
        // progress or a zero shake offset.
        if (animator != null && animator.isRunning()) animator.end();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first onSizeChanged, srcRect and dstRect are still null.
        if (viewWidth <= 0 || viewHeight <= 0) return;
        canvas.setDrawFilter(pfd);

        if (vertical) {
            drawProgressTrack(canvas);
            drawBackground(canvas);
            drawThumb(canvas);
        } else {
            drawDialBackground(canvas);
            drawDialPointer(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Both layouts are computed so that setVertical can switch modes without waiting for a
        // resize.
        initTrackLayout();
        initDialLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handle only if enabled
        if (!isEnabled()) {
            return false;
        }

        // -----------------------
        // Vertical‐slider mode
        // -----------------------
        if (vertical) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fromUser = false;
                    skipCallback = false;
                    // A touch that misses the thumb still returns true below, so the rest of the
                    // gesture arrives but MOVE ignores it.
                    touchHit = isTouchOnTrack(event.getX(), event.getY());
                    if (touchHit) {
                        pressed = true;
                        invalidate();  // Show thumb press feedback
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    fromUser = true;
                    skipCallback = true;
                    if (touchHit) {
                        setProgressFromY(event.getY());
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) {
                        // Fires even when DOWN missed the thumb.
                        listener.onStopTrackingTouch(this);
                    }
                    fromUser = false;
                    pressed = false;
                    skipCallback = false;
                    invalidate();  // Restore thumb to normal state
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return true;
        }

        // -----------------------
        // Rotary‐dial mode
        // -----------------------
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fromUser = false;
                // Tested against the stored angle, so the finger must start on the pointer tip.
                touchHit = isTouchOnDial(event.getX(), event.getY(), touchSlop);
                if (touchHit) {
                    pressed = true;
                    invalidate();  // Show dial press feedback

                    lastAngle = angleBetween(
                            centerX, centerY,
                            event.getX(), event.getY()
                    );

                    // The drag must stay within a band of dialRadius ± 4 × touchSlop (±200 at slop
                    // 50). Squaring avoids a square root per move. If dialRadius is below 200, the
                    // inner bound is the centre.
                    minRingDistSq = Math.pow(Math.max(0, dialRadius - touchSlop * 4), 2);
                    maxRingDistSq = Math.pow(dialRadius + touchSlop * 4, 2);

                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                fromUser = true;
                // As in slider mode, onStopTrackingTouch is held back until UP or CANCEL.
                skipCallback = true;
                // A missed DOWN still receives later events; they are just ignored.
                if (!touchHit) {
                    return true;
                }

                // Compute current distance from center
                double distSq = Math.pow(centerX - event.getX(), 2)
                        + Math.pow(centerY - event.getY(), 2);
                // Leaving the band ends dial control for the rest of the gesture and hands it back
                // to the parent.
                if (outOfRing || distSq < minRingDistSq || distSq > maxRingDistSq) {
                    outOfRing = true;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                // Compute new angle and delta
                float newAngle = angleBetween(
                        centerX, centerY,
                        event.getX(), event.getY()
                );
                // Unwraps a crossing of the 0/360 line: going from 350 to 10 gives −340, corrected
                // to +20.
                float deltaAngle = newAngle - lastAngle;
                if (deltaAngle < -270f) {
                    deltaAngle += 360f;
                } else if (deltaAngle > 270f) {
                    deltaAngle -= 360f;
                }
                lastAngle = newAngle;

                rotateBy(deltaAngle);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                outOfRing = false;
                fromUser = false;
                pressed = false;
                skipCallback = false;
                invalidate();  // Restore dial to normal state
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }

        return true;
    }

    /**
     * Shared by animateProgress and shake, so each one sees or ends the other's run.
     */
    private ValueAnimator animator;

    public void animateProgress(int value, boolean animate) {
        if (animate) {
            // Ending first jumps the running animation to its end value, and the new animation
            // starts from the resulting progress.
            if (animator != null && animator.isRunning()) {
                animator.end();
            }
            animator = ValueAnimator.ofInt(progress, value);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentProgress = (int) animation.getAnimatedValue();
                    // Intermediate frames hold back onStopTrackingTouch. Only the frame equal to
                    // the target lets it fire, and only if that frame changes progress.
                    skipCallback = (currentProgress != value);
                    setProgressInternal(currentProgress);
                }
            });
            animator.setDuration(300).start();
        }
        else {
            // skipCallback keeps whatever value it last had.
            setProgressInternal(value);
        }
    }

    public void shake() {
        if (listener != null) {
            // Reported even when a running animation makes this call return early.
            listener.onStartTrackingTouch();
        }
        if (animator != null && animator.isRunning()) {
            return;
        }

        // The values are pixels for the thumb or degrees for the pointer. CycleInterpolator(3)
        // reshapes the 500 ms timing into three sine cycles.
        animator = ValueAnimator.ofInt(0, -3, 0, 3, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shakeOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new CycleInterpolator(3));
        animator.setDuration(500).start();
    }
}
