/*
 * A circular dial control. Progress runs from 0 to max and is kept as a clockwise sweep angle
 * starting at 12 o'clock. It is drawn as a bitmap-textured wedge over a background image, with a
 * rotated knob, an optional track layer and a centred percentage. Layout and the theme setters
 * call updateBitmapScale, which fits the knob-shadow bitmap into the view and derives the shared
 * matrix, arc bounds, radius and touch tolerance that drawing and hit tests depend on. Knob drags
 * and the programmatic setters both go through addSweep, which clamps the angle, converts it back
 * to an integer progress and notifies the listener. A press released inside the inner disc is
 * reported as a click.
 */
package com.fenvaro.equalizer17.view;

import app.resources.DrawableIds;
import app.resources.StyleableIds;

import app.util.DpUtils;

import model.EqualizerPreset;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

public class CircleSeekbar extends View {

    private int viewWidth;
    private int viewHeight;

    private int thumbWidth;  //拖拽图片的实际宽度
    private int thumbHeight; //拖拽图片的实际高度

    private Paint progressPaint;    //画弧线百分比
    private Paint trackPaint;
    private TextPaint textPaint;    //绘制 进度条百分比 数字

    private Bitmap backgroundBitmap;   //背景图片
    private Bitmap progressBitmap;   //进度图片
    private Bitmap trackBitmap;   //轨道图片
    private Bitmap thumbShadowBitmap;   //阴影拖拽图片
    private Bitmap thumbInactiveBitmap;   //未激活拖拽图片
    private Bitmap thumbActiveBitmap;   //激活拖拽图片
    private float centerX;  //圆心的x坐标
    private float centerY;  //圆心的y坐标
    private float radius;   //半径
    private Matrix matrix;  //这是用于控件的拉伸和平移
    private RectF bounds;    //绘制轨道矩阵
    private int progress = 0;   //当前进度(最大进度100)
    private int max = 100;  //最大进度
    private float lastAngle;    //记录以前的触碰的Angle值
    private float touchTolerance = 50.0F; //触碰容忍距离
    private boolean thumbDragged;   //限制快速滑动时的滑动误判
    private double innerRadiusSquared;  //内部大小的半径的平方，用于限定快速滑动时的滑动，当按下点的位置，半径在这个区域内时，是自动以处理快速滑动的，这个之外的是正常的滑动
    private double outerRadiusSquared;  //外部大小的半径的平方

    /**
     * Makes the first addSweep call notify the listener even when the progress it computes equals
     * the stored one.
     */
    private boolean firstDraw = true;
    /**
     * Used by addSweep as the lower bound of sweepAngle in degrees, not as a progress value.
     */
    private int min = 0;    //进度条起始值
    private int sweepRange = 360;   //进度条扫过的最大角度
    private int[] textColors = new int[]{Color.parseColor("#D8B5FF"), Color.parseColor("#B73AFF"), Color.parseColor("#F951FF")};    //文字颜色，支持渐变
    private float textSize = 30;   //文字大小
    private boolean showTrack = true;
    private boolean showProgress = true;
    /**
     * Degrees clockwise from 12 o'clock, kept within [min, sweepRange]. progress is derived from
     * this angle, not the other way round.
     */
    private float sweepAngle = 0;
    private boolean ringPressed;  //按下圆周
    private boolean thumbPressed = false; //按下指针
    private boolean touching = false;  //是否在拖拽中
    /**
     * While true, addSweep reports onProgressChanged but withholds onStopTrackingTouch. It is set
     * during knob drags and for all but the last animation frame.
     */
    private boolean animating;
    private boolean pressed = false; //按压
    private PaintFlagsDrawFilter drawFilter;
    private ValueAnimator animator;

    public CircleSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    private OnProgressChangedListener progressListener;


    public interface OnProgressChangedListener {
        void onProgressChanged(CircleSeekbar seekbar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircleSeekbar circleSeekbar);

        void onClick(CircleSeekbar circleSeekbar);
    }


    private void initViews(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    StyleableIds.circleSeekbar);
            progress = typedArray.getInteger(StyleableIds.circleSeekbarProgress, 0);
            max = typedArray.getInteger(StyleableIds.circleSeekbarMax, 100);
            textSize = typedArray.getFloat(StyleableIds.circleSeekbarTextSize, 30f);
            typedArray.recycle();
        }
        // Example: progress 25 with max 100 starts the dial at 90 degrees.
        sweepAngle = 1f * progress * sweepRange / max;

        int srcBackground = DrawableIds.seekbarBackground;
        int srcProgress = DrawableIds.seekbarProgress;
        int srcTrack = DrawableIds.seekbarTrack;
        int srcThumbShadow = DrawableIds.seekbarThumbShadow;
        int srcThumbInactive = DrawableIds.seekbarThumbInactive;
        int srcThumbActive = DrawableIds.seekbarThumbActive;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at the images' own pixel size with no density scaling. updateBitmapScale later
        // fits them to the view through the matrix.
        opts.inScaled = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                    srcBackground, opts);
            progressBitmap = BitmapFactory.decodeResource(getResources(),
                    srcProgress, opts);
            trackBitmap = BitmapFactory.decodeResource(getResources(), srcTrack,
                    opts);
            thumbShadowBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbShadow, opts);
            thumbInactiveBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbInactive, opts);
            thumbActiveBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbActive, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        progressPaint = new Paint();

        trackPaint = new Paint();

        textPaint = new TextPaint();

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPaint.setFakeBoldText(true);

        bounds = new RectF();
        matrix = new Matrix();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG |
                Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Bitmap scaling, arc bounds and hit-test geometry all depend on the view size, so they
        // are recomputed here.
        updateBitmapScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Drawing order matters: background and progress wedge first, then the rotated knob, then
        // the track layer over it, and the text last so it is never covered.
        canvas.setDrawFilter(drawFilter);
        drawProgressArc(canvas);
        drawThumb(canvas);
        drawTrack(canvas);
        //  绘制 进度条百分比 数字
        drawPercentageText(canvas);
    }

    /**
     * Moves the dial by value degrees, clamping so that it stops at 0 or 360 instead of wrapping.
     * It then converts the clamped angle back to progress and notifies the listener only if that
     * progress changed. fromUser is the touching flag, so it is true only during knob drags.
     */
    private void addSweep(float value) {
        sweepAngle += value;
        if (sweepAngle > sweepRange) {
            sweepAngle = sweepRange;
        }
        if (sweepAngle < min) {
            sweepAngle = min;
        }
        invalidate();
        // 因为sweepAngle在上面的逻辑中被固定范围，
        // 这里以固定范围的 sweepAngle 逆运算计算实际进度
        int p = 0;
        try {
            // Example: max 100 and an angle of 90 give round(25.0) = 25; an angle of 1 gives
            // round(0.28) = 0.
            p = Math.round(1f * max * sweepAngle / sweepRange);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progress != p || firstDraw) {
            progress = p;
            firstDraw = false;
            if (progressListener != null) {
                progressListener.onProgressChanged(this, p, touching);
                if (!animating) {
                    progressListener.onStopTrackingTouch(this);
                }

            }
        }
    }

    /**
     * Returns the direction from the centre to the target in degrees, in screen coordinates where
     * y grows downward. 0 is to the right and 90 is straight below. Offsets (10, 10) give 45,
     * (-10, 10) give 135 and (10, -10) give 315.
     */
    private float angleBetween(float centerX, float centerY, float targetX, float targetY) {
        double theta = 0;
        float x = targetX - centerX;
        float y = targetY - centerY;
        if (x != 0) {
            float k = Math.abs(y / x);
            if (x > 0) {
                theta = (y >= 0) ? Math.atan(k) : 2 * Math.PI - Math.atan(k);
            } else {
                theta = (y >= 0) ? Math.PI - Math.atan(k) : Math.PI + Math.atan(k);
            }
        } else {
            // On the vertical axis a point below gives 90, while a point above, or the centre
            // itself, gives -90 rather than 270.
            theta = (y > 0) ? 0.5 * Math.PI : -(0.5 * Math.PI);
        }
        return (float) (theta * 180 / Math.PI);
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, matrix, null);

        if (showProgress) {
            // useCenter = true draws a pie wedge from 12 o'clock. Because the paint's shader is
            // the progress bitmap mapped with the same matrix, only the swept sector of that image
            // shows.
            canvas.drawArc(bounds, -90, sweepAngle, true, progressPaint);
        }
    }

    private void drawPercentageText(Canvas canvas) {
        if (progress < max) {
            String text = String.valueOf(getPercentage());

            textPaint.setTextSize(DpUtils.dpToPx(getContext(), textSize));
            float textWidth = textPaint.measureText(text);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // Places the baseline so the text's ascent-to-descent box is centred vertically;
            // ascent is negative, so subtracting it moves down.
            float y = (viewHeight - textHeight) * 0.5f - fm.ascent;

            textPaint.setTextSize(DpUtils.dpToPx(getContext(), textSize / 2));
            float w2 = textPaint.measureText("%");
            // offsetX * 2 is the combined width of the number and the half-size "%". The pair
            // starts at (viewWidth - textWidth - w2) / 2, so they are centred together.
            float offsetX = (textWidth + w2) * 0.5f;
            textPaint.setTextSize(DpUtils.dpToPx(getContext(), textSize));
            canvas.drawText(text, (viewWidth - offsetX * 2) * 0.5f, y, textPaint);

            textPaint.setTextSize(DpUtils.dpToPx(getContext(), textSize / 2));
            canvas.drawText("%", (viewWidth - offsetX * 2) * 0.5f + textWidth,
                    y, textPaint);

        } else {
            textPaint.setTextSize(DpUtils.dpToPx(getContext(), textSize));
            String text = "Max";
            float textWidth = textPaint.measureText(text);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float y = (viewHeight - textHeight) * 0.5f - fm.ascent;
            canvas.drawText(text, (viewWidth - textWidth) * 0.5f, y, textPaint);
        }
    }

    private void drawTrack(Canvas canvas) {
        if (showTrack) {
            canvas.drawBitmap(trackBitmap, matrix, null);
            // Overlays a wedge of the knob-shadow bitmap covering the same swept sector as the
            // progress arc.
            canvas.drawArc(bounds, -90, sweepAngle, true, trackPaint);
        }
    }

    private void drawThumb(Canvas canvas) {
        canvas.save();
        // Rotates the whole canvas about the view centre, so the knob drawn in its 12 o'clock
        // position ends up at the current angle; restore undoes the rotation for later layers.
        canvas.rotate(sweepAngle, getWidth() * 0.5f, getHeight() * 0.5f);
        Bitmap thumbBitmap;
        if (getPercentage() > 0) {
            thumbBitmap = thumbActiveBitmap;
        } else {
            thumbBitmap = thumbInactiveBitmap;
        }
        canvas.drawBitmap(thumbBitmap, matrix, null);

        canvas.restore();
    }

    /**
     * Runs only once the view has a size. It maps the knob-shadow bitmap's rectangle into the
     * view, centred with its aspect ratio kept. The same matrix positions every layer and both arc
     * shaders, so all images stay aligned. Example: a 500x500 bitmap in a 1000x800 view scales by
     * 1.6 into bounds (100, 0, 900, 800). That gives thumbWidth 800, radius 272 and touchTolerance
     * 100.
     */
    private void updateBitmapScale() {
        if (getWidth() > 0 && getHeight() > 0) {
            int width = thumbShadowBitmap.getWidth();
            int height = thumbShadowBitmap.getHeight();

            RectF src = new RectF(0, 0, width, height);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);

            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            matrix.mapRect(bounds, src);

            Shader shader = new BitmapShader(progressBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            shader.setLocalMatrix(matrix);
            progressPaint.setShader(shader);

            Shader shader2 = new BitmapShader(thumbShadowBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            shader2.setLocalMatrix(matrix);
            trackPaint.setShader(shader2);


            // Matrix.getValues fills the first nine entries of the array.
            float[] floats = new float[10];
            matrix.getValues(floats);
            float scaleW = floats[Matrix.MSCALE_X];
            float scaleH = floats[Matrix.MSCALE_Y];
            thumbWidth = (int) (width * scaleW);
            thumbHeight = (int) (height * scaleH);
            centerX = viewWidth * 0.5f;
            centerY = viewHeight * 0.5f;
            // The knob's centre is drawn at 68% of the scaled half-width from the middle;
            // isOnThumb and the drag band use this radius.
            radius = (thumbWidth * 0.5f) * 0.68f;
            touchTolerance = viewWidth * 0.1f;

            // The text gradient spans viewWidth, so it is rebuilt for the new width.
            setTextColors(textColors);

        }
    }

    private boolean isOnThumb(float touchX, float touchY, float tolerance) {
        // Finds the knob's position on the circle; subtracting 90 turns the 12 o'clock-based sweep
        // into the cosine and sine convention. The hit area is a square of side 2 * tolerance
        // around that position.
        int x = (int) (centerX + radius * Math.cos((sweepAngle - 90) * Math.PI / 180));
        int y = (int) (centerY + radius * Math.sin((sweepAngle - 90) * Math.PI / 180));

        return Math.abs(touchX - x) <= tolerance && Math.abs(touchY - y) <= tolerance;
    }

    /**
     * True only when the point lies strictly closer to the centre than radius - tolerance, so it
     * is a test for the inner disc, not for a band on the circumference.
     */
    private boolean isOnRing(float touchX, float touchY, float tolerance) {
        return (radius - tolerance) > Math.sqrt(
                (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = false;
                // A press either grabs the knob or, failing that, may start a tap on the inner
                // disc. Neither case changes progress on its own.
                thumbPressed = isOnThumb(event.getX(), event.getY(), touchTolerance);
                if (thumbPressed) {
                    pressed = true;
                    invalidate();
                    lastAngle = angleBetween(centerX, centerY, event.getX(), event.getY());
                    // Squared distances bound the area where a drag is followed. With radius 272
                    // and tolerance 100, the negative inner bound squares to 128², so distances
                    // from 128 to 672 pass.
                    innerRadiusSquared = Math.pow(radius - touchTolerance * 4, 2);
                    outerRadiusSquared = Math.pow(radius + touchTolerance * 4, 2);
                    // Stops a scrolling parent from taking over the gesture while the knob is
                    // held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    ringPressed = isOnRing(event.getX(), event.getY(), touchTolerance);
                    if (ringPressed) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    animating = true;
                    touching = true;
                    double distanceSquared = Math.pow(centerX - event.getX(), 2) + Math.pow(centerY - event.getY(), 2);
                    // Once the finger leaves the band, thumbDragged stays set for the rest of the
                    // gesture and no further moves adjust the dial.
                    if (thumbDragged || distanceSquared < innerRadiusSquared || distanceSquared > outerRadiusSquared) {
                        thumbDragged = true;
                    } else {
                        float currentAngle = angleBetween(centerX, centerY, event.getX(), event.getY());
                        float change = currentAngle - lastAngle;
                        // Wraps the jump across angleBetween's 0/360 seam: moving from 350 to 10
                        // gives -340, which becomes +20.
                        if (change < -270) {
                            change = change + 360;
                        } else if (change > 270) {
                            change = change - 360;
                        }
                        lastAngle = currentAngle;
                        addSweep(change);
                    }
                    // Hands the gesture back to the parent once the drag has been abandoned.
                    if (thumbDragged) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }

                } else {
                    if (ringPressed) {
                        ringPressed = isOnRing(event.getX(), event.getY(), touchTolerance);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a knob gesture always sends onStopTrackingTouch, even if the angle never
                // changed.
                if (thumbPressed) {

                    if (progressListener != null) {
                        progressListener.onStopTrackingTouch(this);
                    }

                } else if (ringPressed) {

                    ringPressed = isOnRing(event.getX(), event.getY(), touchTolerance);
                    if (ringPressed) {
                        // A click needs the press to start and end inside the inner disc.
                        // ringPressed is re-checked on each move, so sliding out cancels it.
                        if (progressListener != null && !animating) {
                            progressListener.onClick(this);
                        }
                    }
                }
                // thumbPressed is left as is; it is reassigned by the next ACTION_DOWN.
                thumbDragged = false;
                touching = false;
                pressed = false;
                animating = false;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Consuming the event keeps the remaining events of the gesture coming to this view.
        return true;
    }

    public boolean isTouching() {
        return this.touching;
    }

    public void setTextColors(@ColorInt int[] textColors) {
        this.textColors = textColors;
        if (textColors == null || textColors.length == 0) {
            return;
        }
        // Two or more colours form a horizontal gradient across the view width, mirrored beyond
        // it; one colour is drawn flat. Null or empty leaves the paint unchanged.
        if (textColors.length >= 2) {
            Shader textShader = new LinearGradient(0f, 0f, viewWidth, 0f,
                    textColors, null, Shader.TileMode.MIRROR);
            textPaint.setShader(textShader);
        } else {
            textPaint.setShader(null);
            textPaint.setColor(textColors[0]);
        }
    }

    public void setProgress(int progress) {
        setProgressInternal(progress);
    }

    private void setProgressInternal(int progress) {
        // Starting from zero makes addSweep apply the full target angle with clamping, so values
        // above max end at 360 degrees.
        sweepAngle = 0;
        addSweep(1f * progress * sweepRange / max);
    }

    public void setProgressAnimated(int progress, boolean animated) {
        if (animated) {
            // end() jumps the old animation to its final value before the new one starts from the
            // current progress.
            if (animator != null &&
                    animator.isRunning()) {
                animator.end();
            }
            animator = ValueAnimator.ofInt(this.progress, progress);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    // Here progress is the method's target argument, not the field, so only the
                    // final frame clears animating and can trigger onStopTrackingTouch.
                    animating = value != progress;
                    setProgressInternal(value);
                }
            });
            animator.setDuration(300).start();

        } else {
            setProgressInternal(progress);
        }


    }

    public int getPercentage() {
        // Integer division truncates: progress 37 of max 200 gives 3700 / 200 = 18.
        return progress * 100 / max;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        this.postInvalidate();
        // The angle is recomputed for the new max. A progress above it ends at max, and addSweep
        // reports that change.
        setProgressInternal(this.progress);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the animator on detach applies its final value at once instead of leaving it
        // running.
        if (animator != null &&
                animator.isRunning()) {
            animator.end();
        }
    }

    /**
     * Swaps all six bitmaps and the text colours for the preset's bass set. It then calls
     * updateBitmapScale so the matrix, bounds and shaders match the new images. Any Throwable is
     * printed, and bitmaps already decoded before the failure stay in place.
     */
    public void setBassTheme(EqualizerPreset equalizerPreset) {
        try {
            int srcBackground = equalizerPreset.ringRes;
            int srcProgress = equalizerPreset.progressRes;
            int srcTrack = equalizerPreset.ringTintRes;
            int srcThumbShadow = equalizerPreset.knobTintRes;
            int srcThumbInactive = equalizerPreset.knobRes;
            int srcThumbActive = equalizerPreset.pressedRes;
            setTextColors(equalizerPreset.gradientColors);
            // These flags are read on every draw to decide whether the track layer and the
            // progress wedge appear.
            showTrack = equalizerPreset.shadowEnabled;
            showProgress = equalizerPreset.useGradient;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                    srcBackground, opts);
            progressBitmap = BitmapFactory.decodeResource(getResources(),
                    srcProgress, opts);
            trackBitmap = BitmapFactory.decodeResource(getResources(), srcTrack,
                    opts);
            thumbShadowBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbShadow, opts);
            thumbInactiveBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbInactive, opts);
            thumbActiveBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbActive, opts);

            // Has effect only after layout; before that, onSizeChanged performs the scaling.
            updateBitmapScale();

            invalidate();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    public void setVirtualTheme(EqualizerPreset equalizerPreset) {
        try {
            int srcBackground = equalizerPreset.ringRes;
            int srcProgress = equalizerPreset.progressRes;
            int srcTrack = equalizerPreset.ringTintRes;
            int srcThumbShadow = equalizerPreset.knobTintRes;
            int srcThumbInactive = equalizerPreset.knobRes;
            int srcThumbActive = equalizerPreset.pressedRes;
            // Same as setBassTheme except that the text uses the preset's virtualizer gradient
            // colours.
            setTextColors(equalizerPreset.virtualizerGradientColors);

            showTrack = equalizerPreset.shadowEnabled;
            showProgress = equalizerPreset.useGradient;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                    srcBackground, opts);
            progressBitmap = BitmapFactory.decodeResource(getResources(),
                    srcProgress, opts);
            trackBitmap = BitmapFactory.decodeResource(getResources(), srcTrack,
                    opts);
            thumbShadowBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbShadow, opts);
            thumbInactiveBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbInactive, opts);
            thumbActiveBitmap = BitmapFactory.decodeResource(getResources(),
                    srcThumbActive, opts);

            updateBitmapScale();

            invalidate();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

}
