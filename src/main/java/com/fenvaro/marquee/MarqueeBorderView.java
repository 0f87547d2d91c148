/*
 * Draws a black outline 3dp wide along the four edges of the view, then lets View do its own
 * drawing. The Paint is made once in the constructor and used again on each draw.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MarqueeBorderView extends View {
    private Paint paint;

    public MarqueeBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStrokeWidth(dpToPx(context, 3));
    }

    /**
     * For example, at a density of 2.0, 3dp gives 6px, and the int cast drops any fraction.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        // Each stroke is centred on an edge, so about half its width falls outside the view and
        // may be clipped.
        canvas.drawLine(0,0, getWidth(),0, paint);
        canvas.drawLine(0,0, 0,getHeight(), paint);
        canvas.drawLine(getWidth(),0, getWidth(),getHeight(), paint);
        canvas.drawLine(0,getHeight(), getWidth(),getHeight(), paint);
        super.onDraw(canvas);
    }

}
