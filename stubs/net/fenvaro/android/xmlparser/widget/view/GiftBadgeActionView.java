/* Stand-in for the maker's toolbar gift view: a gift box in the given colour, with the gift count
 * of the promotion service (none here) as a dot. */
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import promotion.PromotionHelper;

public class GiftBadgeActionView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int giftCount;

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setGiftColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void refresh() {
        giftCount = PromotionHelper.getGiftCount();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) * 0.6f;
        float left = (w - s) / 2, top = (h - s) / 2;
        canvas.drawRect(left, top + s * 0.3f, left + s, top + s, paint);
        canvas.drawRect(left - s * 0.1f, top + s * 0.15f, left + s * 1.1f, top + s * 0.3f, paint);
        if (giftCount > 0) {
            int color = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle(left + s, top, s * 0.2f, paint);
            paint.setColor(color);
        }
    }
}
