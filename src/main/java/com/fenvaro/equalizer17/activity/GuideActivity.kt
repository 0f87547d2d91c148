/*
 * Runs a paged onboarding flow: a ViewPager2 of pages with a row of dot indicators, a title, a
 * next/finish button and a native banner ad container. Page changes arrive through onPageSelected,
 * which stores currentPage and then refreshes the dots and the page UI. The button handler and the
 * back handler read currentPage to step forward or back. On the last page (index 3), or on back
 * from the first or last page, openNextScreen clears the guide flag and moves on. The ad callback
 * sets adReady and re-runs the margin layout, and onDestroy releases the banner.
 */
package com.fenvaro.equalizer17.activity

import adapter.OnboardingAdapter
import ads.AdsInfo
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import callback.AdsCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import databinding.GuideBinding
import display.DisplayUtils
import intents.IntentFactory
import log.Logger
import app.resources.ColorIds
import app.resources.StringIds
import app.resources.ViewIds
import settings.Prefs
import app.equalizer.ui2.ThemeManager

class GuideActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: GuideBinding
    private lateinit var onboardingAdapter: OnboardingAdapter

    /**
     * Index of the page last reported by onPageSelected, starting at 0; the back handler, the
     * click handler and applyBottomMargins all read it.
     */
    private var currentPage = 0

    /**
     * Holds one view per adapter item, added in page order, so each list index equals the page
     * position that updateDotIndicators compares against.
     */
    private val dotViews = mutableListOf<View>()

    /**
     * Only ever set to true, by the native-ad callback, so once an ad loads the no-gap button
     * margin applies on pages 0 and 3 for the rest of the activity's life.
     */
    private var adReady = false

    /**
     * Multiplies by screen density and truncates, e.g. 6dp at density 2.75 gives 16.5, which
     * becomes 16px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Animates from the current layout size to the target over 200ms; both listeners write into
     * the same params object and reassign it so each frame relayouts with the latest width and
     * height.
     */
    private fun animateSize(view: View, toWidth: Int, toHeight: Int) {
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        val animatorWidth = ValueAnimator.ofInt(layoutParams.width, toWidth)
        val animatorHeight = ValueAnimator.ofInt(layoutParams.height, toHeight)
        animatorWidth.addUpdateListener {
            layoutParams.width = it.animatedValue as Int
            view.layoutParams = layoutParams
        }
        animatorHeight.addUpdateListener {
            layoutParams.height = it.animatedValue as Int
            view.layoutParams = layoutParams
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorWidth, animatorHeight)
        animatorSet.setDuration(200L)
        animatorSet.start()
    }

    companion object {
        /**
         * One title per page, indexed by position in updatePageUi, so only positions 0 to 3 have a
         * title.
         */
        private val pageTitleIds =
            listOf(
                StringIds.guideTitle1,
                StringIds.guideTitle2,
                StringIds.guideTitle3,
                StringIds.guideTitle4,
            )
    }

    /**
     * Writes false under the key LaunchActivity reads, so later launches skip the guide. It then
     * opens MainActivity when ThemeManager's index is 0 or more, otherwise ThemeActivity, and
     * finishes so back cannot return here.
     */
    private fun openNextScreen() {
        Prefs.put(this, "is_guide", false)
        startActivity(
            IntentFactory.create(
                this,
                if (ThemeManager.getInstance().getCurrentIndex() >= 0) MainActivity::class.java else ThemeActivity::class.java,
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Passing false asks for light-coloured status and navigation bar icons, suited to dark
        // content drawn behind the bars.
        enableEdgeToEdge()

        WindowCompat.getInsetsController(
            window,
            window.decorView
        ).setAppearanceLightStatusBars(false)
        WindowCompat.getInsetsController(
            window,
            window.decorView
        ).setAppearanceLightNavigationBars(false)

        // The navigation bar contrast setting exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        super.onCreate(savedInstanceState)

        binding = GuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads by the side and bottom bar insets but not the top, so content stays clear of the
        // navigation bar while extending under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutContent) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, 0, bars.right, bars.bottom)
            insets
        }

        onboardingAdapter = OnboardingAdapter()
        binding.viewPager.adapter = onboardingAdapter

        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // The only overridden callback that acts: it stores the position first, because
            // updatePageUi's margin step reads currentPage rather than its argument.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
                updateDotIndicators(position)
                updatePageUi(position)
            }
        })


        binding.tvNext.setOnClickListener(this)

        // Dots must come after the adapter is attached because their count is read from it;
        // updatePageUi then sets up page 0's title, button and banner directly.
        addDotIndicators()
        updatePageUi(currentPage)

        loadBannerAd()


        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                    // Back on the first or last page leaves the guide; otherwise it moves one page
                    // back, e.g. page 2 to page 1.
                    if (currentPage == 0 || currentPage == 3) {
                        openNextScreen()
                    } else {
                        binding.viewPager.setCurrentItem(
                            (currentPage - 1).coerceAtLeast(0)
                        )
                    }
                }
            },
        )

    }

    /**
     * Page 3 shows the finish text in its own colour with an underline. Other pages show the next
     * text and clear only the underline bit, using and-inv, so the other paint flags are kept.
     */
    private fun updatePageUi(position: Int) {
        if (position == 3) {
            binding.tvNext.text = getString(StringIds.guideFinish)
            binding.tvNext.setTextColor(ContextCompat.getColor(this@GuideActivity, ColorIds.guideFinishText))
            binding.tvNext.paintFlags = binding.tvNext.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.tvNext.text = getString(StringIds.guideNext)
            binding.tvNext.setTextColor(ContextCompat.getColor(this@GuideActivity, ColorIds.guideNextText))
            binding.tvNext.paintFlags =
                binding.tvNext.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        binding.tvTitle.text = getString(pageTitleIds[position])

        // The banner container shows only on pages 0 and 3, matching the hasBannerAd condition in
        // applyBottomMargins.
        binding.flBigBanner.visibility =
            if (position == 0 || position == 3) View.VISIBLE else View.GONE

        applyBottomMargins()
    }

    /**
     * The selected dot turns into a 16x6dp rounded bar and the others shrink back to 6x6dp ovals.
     * Colours change at once while sizes animate.
     */
    private fun updateDotIndicators(position: Int) {
        dotViews.forEachIndexed { index, view ->
            val shape = view.background as GradientDrawable

            if (index == position) {
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = dpToPx(10).toFloat()
                animateSize(view, dpToPx(16), dpToPx(6))
                shape.setColor(ContextCompat.getColor(this@GuideActivity, ColorIds.indicatorSelected))
            } else {
                shape.shape = GradientDrawable.OVAL
                animateSize(view, dpToPx(6), dpToPx(6))
                shape.setColor(ContextCompat.getColor(this@GuideActivity, ColorIds.indicatorUnselected))
            }
        }
    }


    private fun addDotIndicators() {
        // A missing adapter counts as zero items, so no dots are added.
        val itemCount = binding.viewPager.adapter?.itemCount ?: 0

        for (i in 0 until itemCount) {
            val dotView = View(this)
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setSize(dpToPx(6), dpToPx(6))
                // The first dot starts in the selected colour to match the initial page 0.
                setColor(
                    ContextCompat.getColor(
                        this@GuideActivity,
                        if (i == 0) ColorIds.indicatorSelected else ColorIds.indicatorUnselected,
                    )
                )
            }
            dotView.background = drawable
            val dotParams = LinearLayout.LayoutParams(dpToPx(6), dpToPx(6)).apply {
                setMargins(10, 0, 10, 0)
            }
            binding.llIndicator.addView(dotView, dotParams)
            dotViews.add(dotView)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.tvNext -> {
                if (currentPage == 3) {

                    openNextScreen()
                    return
                }
                // Moves one page ahead, e.g. page 1 to page 2, capped at 3; page 3 itself is
                // handled above and never reaches this line.
                val nextPage = if (currentPage + 1 < 4) currentPage + 1 else 3
                binding.viewPager.setCurrentItem(nextPage)
            }
        }
    }

    private fun loadBannerAd() {
        // Loads a native banner into flBigBanner. Only the native-loaded callback changes state; a
        // failure just logs, leaving adReady false and the button's 10dp margin in place.
        AdsHelper.getInstance(application).loadNativeBanner(
            this,
            binding.flBigBanner,
            "",
            0,
            true,
            object : AdsCallback<AdsInfo> {
                override fun onAdsRequested() = Unit
                override fun onNativeAdsLoaded() {
                    super.onNativeAdsLoaded()
                    Logger.log("onNativeAdsLoaded")
                    adReady = true
                    applyBottomMargins()
                }

                override fun onAdsFailedToLoad(s: String) {
                    Logger.log("onAdsFailedToLoad")
                }

                override fun onAdsLoaded(adsInfo: AdsInfo) {
                    Logger.log("onAdsLoaded")
                }
            }
        )
    }

    private fun applyBottomMargins() {
        // The banner is only shown on the first and last page, once an ad has loaded
        val hasBannerAd = (currentPage == 0 || currentPage == 3) && adReady

        // The indicator and title margins are fixed at 2dp and 22dp. Only the button margin
        // varies: 0dp when the banner shows, 10dp otherwise. Each params object is reassigned so
        // the change triggers a relayout.
        val indicatorParams = binding.llIndicator.layoutParams as ConstraintLayout.LayoutParams
        indicatorParams.bottomMargin = DisplayUtils.dp2px(this, 2f).toInt()
        binding.llIndicator.layoutParams = indicatorParams

        val tvTitleParams = binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams
        tvTitleParams.bottomMargin = DisplayUtils.dp2px(this, 22f).toInt()
        binding.tvTitle.layoutParams = tvTitleParams

        val tvNextParams = binding.tvNext.layoutParams as ConstraintLayout.LayoutParams
        tvNextParams.bottomMargin = DisplayUtils.dp2px(this, if (hasBannerAd) 0f else 10f).toInt()
        binding.tvNext.layoutParams = tvNextParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the native banner tied to this activity's container when the activity is
        // destroyed.
        AdsHelper.getInstance(application).destroyNativeBanner(binding.flBigBanner)
    }
}
