/*
 * Theme picker screen. A ViewPager2 shows the themes, and while it scrolls, the root background,
 * title, subtitle and back-arrow tint blend between the colors of the two pages in view. Selecting
 * a page sets its title with a slide transition and gives the status and navigation bars light
 * appearance only on the first page. initViews opens the pager at the theme stored in
 * ThemeManager, or at page 1 when none is stored; the back button and banner ad appear only when a
 * theme is stored. Apply stores the pager's page, and a confirmation then opens MainActivity and
 * closes this screen.
 */
package com.fenvaro.equalizer17.activity;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import ads.AdLoader;
import adapter.ThemeAdapter;
import dialog.ConfirmDialog;
import app.equalizer.ui2.DepthPageTransformer;
import app.equalizer.ui2.ThemeManager;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.viewpager2.widget.ViewPager2;

public class ThemeActivity extends BaseActivity {

    private ImageView backButton;
    private ViewGroup rootLayout;
    private ViewGroup transitionContainer;
    private TextView titleView, subtitleView;
    private FrameLayout adContainer;

    private TextView applyButton;
    private ViewPager2 themePager;
    private ThemeAdapter themeAdapter;
    /**
     * Last selected page; starting at -1 means the first onPageSelected always slides the title in
     * from the start side.
     */
    private int currentPosition = -1;
    /**
     * The three arrays are indexed by pager position, so each needs an entry for every page the
     * adapter shows.
     */
    private final int[] titleIds = {
            StringIds.firstThemeName, StringIds.secondThemeName, StringIds.thirdThemeName
    };
    private final int[] backgroundColors = {
            ColorIds.firstThemeBackground, ColorIds.secondThemeBackground, ColorIds.thirdThemeBackground
    };
    private final int[] textColors = {
            ColorIds.firstThemeText, ColorIds.secondThemeText, ColorIds.thirdThemeText
    };

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityTheme;
    }

    @Override
    protected void initViews() {
        backButton = findViewById(ViewIds.backButton);
        rootLayout = findViewById(ViewIds.rootLayout);
        transitionContainer = findViewById(ViewIds.titleContainer);
        titleView = findViewById(ViewIds.titleText);
        subtitleView = findViewById(ViewIds.subtitleText);
        applyButton = findViewById(ViewIds.applyButton);
        themePager = findViewById(ViewIds.themePager);
        adContainer = findViewById(ViewIds.adContainer);
        // A stored index of zero or more means a theme was already chosen: the back button is
        // shown and a banner loads. Otherwise the back button stays hidden and no banner is
        // loaded.
        if (ThemeManager.getInstance().getCurrentIndex() >= 0) {
            backButton.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            AdLoader.loadBanner(this, adContainer, true);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // setupPager must run before applyTheme, which uses the adapter it creates.
        setupPager();
        applyTheme(ThemeManager.getInstance().getCurrentIndex());
        bindClickListeners();
    }

    private int loadColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    private void setupPager() {
        themeAdapter = new ThemeAdapter();
        themePager.setAdapter(themeAdapter);
        // Keeps up to three pages on each side of the current one attached, so neighbouring pages
        // are ready while swiping.
        themePager.setOffscreenPageLimit(3);
        themePager.setPageTransformer(new DepthPageTransformer());
        themePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Blend the colors of the current and the next page while scrolling
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                // positionOffset runs from 0 to 1 toward the next page. On the last page both ends
                // are the same color, so no index past the array is read. Example: position 0 at
                // offset 0.25 gives a color a quarter of the way from theme 0's background to
                // theme 1's.
                Object color = argbEvaluator.evaluate(positionOffset, loadColor(backgroundColors[position]), loadColor(backgroundColors[position == backgroundColors.length - 1 ? position : position + 1]));
                rootLayout.setBackgroundColor((int) color);
                // Same blend for the text color; the ternary is written the other way round but
                // picks the same next index as the background blend.
                Object textColor = argbEvaluator.evaluate(positionOffset, loadColor(textColors[position]), loadColor(textColors[position != textColors.length - 1 ? position + 1 : position]));
                titleView.setTextColor((int) textColor);
                subtitleView.setTextColor((int) textColor);
                backButton.setImageTintList(ColorStateList.valueOf((int) textColor));
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                titleView.setText(titleIds[position]);
                // Hiding the title and showing it again after beginDelayedTransition lets the
                // Slide animate it in. Moving to a higher position slides from START, and moving
                // back slides from END.
                titleView.setVisibility(View.GONE);
                // Slide the title in from the side matching the paging direction
                if (currentPosition < position) {
                    TransitionManager.beginDelayedTransition(transitionContainer, new Slide(Gravity.START));
                } else {
                    TransitionManager.beginDelayedTransition(transitionContainer, new Slide(Gravity.END));
                }
                titleView.setVisibility(View.VISIBLE);
                currentPosition = position;
                themeAdapter.setSelectedPosition(position);
                // Only page 0 gets light system bars, meaning dark bar icons; applyTheme applies
                // the same rule to the opening page.
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                        .setAppearanceLightStatusBars(position == 0);
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                        .setAppearanceLightNavigationBars(position == 0);
            }
        });
    }

    private void applyTheme(int selectedIndex) {
        // Out-of-range indexes, including -1 when no theme is stored, fall back to page 1.
        // Example: a stored index of 5 opens the pager at page 1.
        if (selectedIndex < 0 || selectedIndex > 2) selectedIndex = 1;
        themeAdapter.setSelectedPosition(selectedIndex);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(selectedIndex == 0);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(selectedIndex == 0);
        // Passing false jumps straight to the page without a smooth scroll, so opening the screen
        // shows no paging animation.
        themePager.setCurrentItem(selectedIndex, false);
    }

    private void bindClickListeners() {
        setClickListeners(backButton, applyButton);
    }

    @Override
    public void onViewClicked(View v, int id) {
        if (id == ViewIds.backButton) {
            onBackPressed();
        } else if (id == ViewIds.applyButton) {
            // The choice is stored before the dialog appears, so it is kept even if the dialog is
            // not confirmed.
            ThemeManager.getInstance().setCurrentIndex(this, themePager.getCurrentItem());
            ConfirmDialog.show(this, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Confirming replaces this screen with MainActivity.
                    startActivity(new Intent(ThemeActivity.this, MainActivity.class));
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // With a stored theme, leaving needs confirmation; with none, back behaves normally.
        if (ThemeManager.getInstance().getCurrentIndex() >= 0) {
            ConfirmDialog.show(this, new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    ThemeActivity.this.finish();
                    ThemeActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, so the setContentView and initViews calls
        // inside it run on the edge-to-edge window.
        EdgeToEdge.enable(this);
        // The contrast-enforcement setters exist only from Android 10 (Q). Turning them off stops
        // the system from drawing a scrim over the bars, so the blended page color shows behind
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adContainer comes from initViews, and the banner is destroyed after BaseActivity's
        // cleanup has unbound any service.
        AdLoader.destroyBanner(this, adContainer, true);
        adContainer.removeAllViews();
    }
}
