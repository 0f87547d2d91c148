/*
 * Gives ViewPager2 pages a depth effect: pages shrink and fade as they move off center, pivoting
 * on the edge that faces the center, with pivots mirrored for right-to-left layouts.
 */
package app.equalizer.ui2;

import app.util.RtlUtils;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class DepthPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 1) { // [-1,1]

            // Scale runs from 1 at the center to 0.75 at ±1; at position -0.5 it is 0.75 + 0.5 ×
            // 0.25 = 0.875, and alpha likewise falls from 1 to 0.5, here 0.75.
            float scaleFactor = 0.75f + (1 - Math.abs(position)) * (1 - 0.75f);
            if (position < 0) {
                page.setPivotX(!RtlUtils.isRtl() ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(0.5f + (1 + position) * (1f - 0.5f));
            } else {
                page.setPivotX(RtlUtils.isRtl() ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(0.5f + (1 - position) * (1f - 0.5f));
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(0.75f);
            // Pages beyond +1 get the minimum scale and alpha, while pages below -1 keep whatever
            // was last set on them.
            page.setScaleY(0.75f);
            page.setAlpha(0.5f);
        }

    }
}
