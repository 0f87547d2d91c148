/*
 * Marquee settings screen whose back press goes through BackPressHelper, which finishes the screen
 * only when it calls onFinish.
 */
package com.fenvaro.equalizer17.activity;

import helper.BackPressHelper;

import com.fenvaro.marquee.ui.MarqueeSettings3Activity;

public class MyMarqueeActivity extends MarqueeSettings3Activity {

    @Override
    public void onBackPressed() {
        BackPressHelper.handleBackPressed(this, new BackPressHelper.Callback() {
            @Override
            public void onFinish() {
                MyMarqueeActivity.super.onBackPressed();
            }
        });
    }
}
