/*
 * Expands and collapses a content area under a header for subclass panels, which call
 * super.initView to bind the shared views. A header click is debounced by canToggle, runs
 * animateExpansion with the opposite of the expanded flag, then flips the flag. The animation
 * cross-fades the content and collapsed views while animating the content height between 0 and a
 * tag-dependent expandedHeight. When it ends, applyExpandedState sets the final visibility and
 * arrow rotation. Only one AnimatorSet is kept in runningAnimator, and starting a new one or
 * destroying the fragment ends the old one first.
 */
package app.equalizer.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.util.DpUtils;
import app.resources.ViewIds;

public abstract class CollapsibleFragment extends BaseFragment {

    protected LinearLayout toggleHeader;
    protected ImageView headerIcon;
    protected TextView titleText;
    protected TextView valueText;
    protected ViewGroup collapsedView;
    protected ViewGroup contentView;
    protected ImageView arrowIcon;


    /**
     * Starts false, so refreshExpandedState in initView shows the panel collapsed.
     */
    private boolean expanded;
    private AnimatorSet runningAnimator;

    private int expandedHeight;
    private long lastToggleTime;

    private boolean canToggle() {
        long now = System.currentTimeMillis();
        // Rejects a toggle less than 300 ms after the last accepted one, matching the animation
        // length. A rejected click does not move lastToggleTime, so after an accepted click at
        // 1000 ms, clicks at 1250 and 1299 are ignored and one at 1300 is accepted.
        if (now - lastToggleTime < 300) return false;
        lastToggleTime = now;
        return true;
    }

    private void setExpanded(boolean value) {
        expanded = value;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // end() jumps the animation to its final values and fires onAnimationEnd, so the views
        // settle in their target state rather than mid-animation.
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.end();
        }
    }

    @Override
    public void initView(View view) {
        contentView = view.findViewById(ViewIds.contentLayout);
        toggleHeader = view.findViewById(ViewIds.toggleHeader);
        headerIcon = view.findViewById(ViewIds.headerIcon);
        titleText = view.findViewById(ViewIds.titleText);
        valueText = view.findViewById(ViewIds.valueText);
        collapsedView = view.findViewById(ViewIds.collapsedLayout);
        arrowIcon = view.findViewById(ViewIds.arrowIcon);
        // 360 dp is the default; tags from getTag() not listed below keep it.
        expandedHeight = DpUtils.dpToPx(getActivity(), 360f);

        // The fragment tag picks the height the expand animation targets: 180 dp for the bass and
        // virtualizer panels and 280 dp for the booster. This height is written into the content
        // layout params on each frame, so after an expand the content keeps this fixed pixel
        // height.
        if (TextUtils.equals(getTag(), "equalizerFragment")) {
            expandedHeight = DpUtils.dpToPx(getActivity(), 360f);
        } else if (TextUtils.equals(getTag(), "bassFragment")) {
            expandedHeight = DpUtils.dpToPx(getActivity(), 180f);
        } else if (TextUtils.equals(getTag(), "virtualizerFragment")) {
            expandedHeight = DpUtils.dpToPx(getActivity(), 180f);
        } else if (TextUtils.equals(getTag(), "boosterFragment")) {
            expandedHeight = DpUtils.dpToPx(getActivity(), 280f);
        }

        refreshExpandedState();
        setClickListeners(toggleHeader);
    }

    @Override
    public void onViewClick(View view, int id) {
        super.onViewClick(view, id);
        // The animation is started with !expanded before the flag flips, so it targets the new
        // state; swapping these two calls would animate back to the current state.
        if (id == ViewIds.toggleHeader && canToggle()) {
            animateExpansion(!expanded);
            setExpanded(!expanded);
        }
    }

    protected void refreshExpandedState() {
        applyExpandedState(expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }


    public void animateExpansion(boolean expand) {

        // Returns without animating if the activity or either view is missing, since the animators
        // and listeners dereference both views.
        if (getActivity() == null || contentView == null || collapsedView == null) return;

        ObjectAnimator sliderFade;
        ObjectAnimator collapsedFade;
        ValueAnimator heightAnimator;

        if (expand) {

            sliderFade = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            collapsedFade = ObjectAnimator.ofFloat(collapsedView, "alpha", 1f, 0f);

            // Heights start from fixed ends rather than the current size. This holds because any
            // running set is ended below, jumping it to its end state before the new one begins.
            heightAnimator = ValueAnimator.ofInt(0, expandedHeight);

        } else {

            sliderFade = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
            collapsedFade = ObjectAnimator.ofFloat(collapsedView, "alpha", 0f, 1f);

            heightAnimator = ValueAnimator.ofInt(expandedHeight, 0);
        }

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int height = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = height;
                contentView.setLayoutParams(params);
            }
        });
        // Ending the previous set here also triggers its onAnimationEnd, applying its final state
        // before the new set starts.
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.end();
        }
        runningAnimator = new AnimatorSet();

        runningAnimator.playTogether(sliderFade, collapsedFade, heightAnimator);

        runningAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // The view being faded in must be visible at the start for its alpha animation to
                // show. The other view is hidden only in onAnimationEnd.
                if (expand) {
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    collapsedView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the final GONE/VISIBLE pair and arrow rotation. It runs both on normal
                // completion and when end() is called early.
                CollapsibleFragment.this.applyExpandedState(expand);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        runningAnimator.setDuration(300).start();
    }

    /**
     * Null checks let this run before the views are bound. The expanded state rotates the arrow
     * 180 degrees, and the collapsed state resets it to 0.
     */
    protected void applyExpandedState(boolean expanded) {

        if (expanded) {

            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }

            if (collapsedView != null) {
                collapsedView.setVisibility(View.GONE);
            }

            if (arrowIcon != null) {
                arrowIcon.setRotation(180f);
            }

        } else {

            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }

            if (collapsedView != null) {
                collapsedView.setVisibility(View.VISIBLE);
            }

            if (arrowIcon != null) {
                arrowIcon.setRotation(0f);
            }

        }
    }

}
