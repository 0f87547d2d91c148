/*
 * Hosts the main equalizer screen: it binds the views, mounts an EffectsFragment under the tag
 * "mainFragment", styles the window from ThemeManager's current preset, wires the navigation
 * drawer, and registers a receiver for exit and playback broadcasts. Playback state reaches the
 * marquee views and a one-time interstitial from two sources: those broadcasts, and
 * AudioManager.isMusicActive() read in onResume. A RefreshHandler on the main looper re-shows the
 * drawer header promotion in a loop until onDestroy clears its messages. Theme changes are
 * detected in onNewIntent by comparing lastThemeId with the current theme index. The EqService
 * singleton is asked to refresh its effects after a theme or permission change, but only when an
 * instance exists.
 */
package com.fenvaro.equalizer17.activity;

import promotion.PromotionHelper;

import app.util.RtlUtils;

import helper.PermissionHelper;

import marquee.MarqueeConfig;
import marquee.MarqueeController;

import ads.AdLoader;

import com.fenvaro.equalizer17.activity.BaseActivity;

import model.EqualizerPreset;

import app.equalizer.ui.EffectsFragment;

import app.equalizer.ui2.AppSettings;
import app.equalizer.ui2.ThemeManager;

import permission.RuntimePermissions;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import settings.Analytics;
import audio.PlaybackState;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenvaro.equalizer17.service.EqService;
import com.fenvaro.marquee.MarqueeSmallCircleView;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.utils.CommonUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

public class MainActivity extends BaseActivity {

    /**
     * Broadcast action that replaces this instance with a fresh MainActivity carrying the
     * "main_exit" extra.
     */
    private static final String ACTION_MAIN_EXIT = "equalizer.bass.volume.boost.MAIN_EXIT_ACTION";

    private ViewGroup rootLayout;
    private ImageView menuButton;
    private ImageView themeButton;
    private TextView titleText;
    private GiftBadgeActionView giftBadgeView;
    private MarqueeSweepGradientView marqueeView;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private ViewGroup promoContainer;
    private ImageView headerImage;
    private TextView headerTitle;
    private CheckBox vibrationCheckBox;
    private CheckBox serviceCheckBox;
    private MarqueeSmallCircleView smallMarqueeView;
    private MenuItem giftMenuItem;
    private TextView giftBadgeText;
    private FrameLayout adContainer;

    private RefreshHandler refreshHandler;
    private EffectsFragment effectsFragment;
    private AudioManager audioManager;

    /**
     * Theme index captured by applyTheme; onNewIntent compares against it to decide whether to
     * restyle.
     */
    private int lastThemeId;
    /**
     * Cleared by showLaunchAd on the first detected playback, whether or not an ad was actually
     * shown.
     */
    private boolean firstLaunch = true;
    private PermissionHelper permissionHelper;

    /**
     * Registered in registerExitReceiver for both the exit action and PlaybackState's playing
     * action, and unregistered in onDestroy.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MainActivity.ACTION_MAIN_EXIT.equals(action)) {
                // Starts a new MainActivity and finishes this one, so the extra is seen by the
                // activity that handles the new intent.
                Intent i = new Intent(MainActivity.this, MainActivity.class);
                i.putExtra("main_exit", true);
                startActivity(i);
                finish();
            } else if (PlaybackState.Companion.getPlayingAction(context).equals(action)) {
                // A broadcast without the "isPlaying" extra counts as stopped, so it only updates
                // the marquee and never triggers the launch ad.
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                updatePlayingState(isPlaying);
            }
        }
    };

    @Override
    protected Class getServiceClass() {
        return EqService.class;
    }

    @Override
    protected void loadAds() {
        // Clears the container first so repeated calls do not stack several banners.
        adContainer.removeAllViews();
        AdLoader.loadBanner(this, adContainer, true);
        // The observer is bound to this activity's lifecycle; while a full-screen ad reports
        // shown, the banner is hidden through updateAdVisibility.
        AdsHelper.getInstance(getApplication()).getFullScreenShowing().observe(this, shown -> updateAdVisibility(shown));
    }

    @Override
    protected void setGiftBadgeVisibility(int visibility) {
        if (giftBadgeView != null) {
            giftBadgeView.setVisibility(visibility);
        }
    }

    @Override
    protected void refreshGiftBadge() {
        if (giftBadgeView != null) {
            giftBadgeView.refresh();
        }
    }

    // Runs only once, the first time playback is detected
    private void showLaunchAd() {
        if (firstLaunch) {
            firstLaunch = false;
            // With no helper yet, the flag is still cleared and no interstitial is shown, so the
            // ad is skipped for good.
            if (permissionHelper != null) {
                // No interstitial appears over an open permission prompt, and none is retried
                // later because firstLaunch is already false.
                if (!permissionHelper.isShowing()) {
                    AdLoader.showInterstitial(this);
                }
                // Detaches the listener after the one-time check so the helper no longer calls
                // back into this flow.
                permissionHelper.setListener(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityMain;
    }

    @Override
    protected void initViews() {
        // Must exist before bindViews, because setupHeaderViews only starts the promotion loop
        // when refreshHandler is non-null.
        refreshHandler = new RefreshHandler(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Views must be bound before applyTheme and setupNavigation use them; setupHeaderViews
        // runs before setupMarquee so smallMarqueeView is set when the marquee is configured.
        bindViews();
        applyTheme();
        setupNavigation();
        registerExitReceiver();
        initService();
        permissionHelper = PermissionHelper.create(this);
        RuntimePermissions.request(this);
    }

    private void bindViews() {
        rootLayout = findViewById(ViewIds.rootLayout);
        menuButton = findViewById(ViewIds.menuButton);
        themeButton = findViewById(ViewIds.themeButton);
        titleText = findViewById(ViewIds.titleText);
        giftBadgeView = findViewById(ViewIds.giftBadge);
        marqueeView = findViewById(ViewIds.marqueeView);
        drawerLayout = findViewById(ViewIds.drawerLayout);
        navigationView = findViewById(ViewIds.navigationView);
        adContainer = findViewById(ViewIds.adContainer);
        effectsFragment = new EffectsFragment();
        // The tag is what findMainFragment looks up; commit() is asynchronous, so the lookup can
        // return null until the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, effectsFragment, "mainFragment").commit();
        setupHeaderViews();
        setupMarquee();
    }

    private void setupNavigation() {
        setClickListeners(menuButton, themeButton);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == ViewIds.menuVibration) {
                    // The menu item itself carries no checked state; the checkbox in its action
                    // view is flipped by hand and the new value is persisted.
                    boolean checked = !vibrationCheckBox.isChecked();
                    vibrationCheckBox.setChecked(checked);
                    AppSettings.getInstance().setVibrationEnabled(MainActivity.this, checked);
                } else if (itemId == ViewIds.menuService) {
                    boolean checked = !serviceCheckBox.isChecked();
                    serviceCheckBox.setChecked(checked);
                    // With no running service, only the checkbox changes and no setting is
                    // applied.
                    if (EqService.getInstance() != null) {
                        EqService.getInstance().setEnabled(checked);
                    }
                } else if (itemId == ViewIds.menuMarquee) {
                    Intent intent = new Intent(MainActivity.this, MyMarqueeActivity.class);
                    // Request code 123 is matched in onActivityResult to redraw both marquee
                    // previews when the settings screen returns.
                    startActivityForResult(intent, 123);
                    if (!AdsHelper.getInstance(getApplication()).isAdsRemoved()) {
                        AdsHelper.getInstance(getApplication()).showInterstitialAd(MainActivity.this);
                    }
                } else if (itemId == ViewIds.menuGift) {
                    startActivity(new Intent(MainActivity.this, GiftWithGameActivity.class));
                } else if (itemId == ViewIds.menuRate) {
                    PromotionHelper.rate(MainActivity.this);
                } else if (itemId == ViewIds.menuPrivacy) {
                    PrivacyActivity.launch(MainActivity.this, "https://privacy-policy.example/");
                } else if (itemId == ViewIds.menuFeedback) {
                    FeedbackActivity.launch(MainActivity.this, AppCompatDelegate.getDefaultNightMode());
                } else if (itemId == ViewIds.menuVersion) {
                    PromotionHelper.checkVersion(MainActivity.this);
                } else if (itemId == ViewIds.menuShare) {
                    String share = MainActivity.this.getResources().getString(StyleIds.shareTitle);
                    String shareMsg = getResources().getString(StyleIds.shareMessage);
                    CommonUtils.share(MainActivity.this, share, shareMsg);
                }
                // Returning false means NavigationView does not mark the tapped item as selected.
                return false;
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Header promotion, gift visibility and badge are recomputed on every open, so
                // they reflect the current promotion state; for example, a count of 3 shows "3",
                // and 0 hides the badge.
                PromotionHelper.showHeaderPromotion(MainActivity.this, promoContainer, headerImage, headerTitle);
                giftMenuItem.setVisible(CommonUtils.isPromotionEnabled(MainActivity.this) && !PromotionHelper.isGiftHidden());
                if (PromotionHelper.getGiftCount() > 0) {
                    giftBadgeText.setText(String.valueOf(PromotionHelper.getGiftCount()));
                    giftBadgeText.setVisibility(View.VISIBLE);
                } else {
                    giftBadgeText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The banner stays hidden while any part of the start drawer is on screen and
                // comes back only once it is fully closed.
                adContainer.setVisibility(drawerLayout.isDrawerVisible(Gravity.START)
                        ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    private void setupHeaderViews() {
        // A null tint list keeps the menu icons in their own drawable colours.
        navigationView.setItemIconTintList(null);
        // Header index 0 is cast to LinearLayout, so the header layout's root must be a
        // LinearLayout.
        LinearLayout header = (LinearLayout) navigationView.getHeaderView(0);
        promoContainer = header.findViewById(ViewIds.promoContainer);
        headerImage = header.findViewById(ViewIds.headerImage);
        headerTitle = header.findViewById(ViewIds.headerTitle);
        // Selected state is what lets a marquee-ellipsized TextView scroll.
        headerTitle.setSelected(true);
        if (CommonUtils.isPromotionEnabled(this)) {
            promoContainer.setVisibility(View.VISIBLE);
            if (refreshHandler != null) {
                // Removing pending 100 messages before sending one keeps a single refresh chain
                // running instead of several overlapping loops.
                refreshHandler.removeMessages(100);
                refreshHandler.sendEmptyMessage(100);
            }
        } else {
            promoContainer.setVisibility(View.GONE);
        }
        // Each checkbox lives inside the action view of its menu item, not in the item itself.
        vibrationCheckBox = navigationView.getMenu()
                .findItem(ViewIds.menuVibration).getActionView()
                .findViewById(ViewIds.checkBox);
        vibrationCheckBox.setChecked(AppSettings.getInstance().vibrationEnabled);

        MenuItem serviceItem = navigationView.getMenu().findItem(ViewIds.menuService);
        // The service toggle is only shown on API 29 and above; the checkbox is still bound on
        // older versions.
        serviceItem.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        serviceCheckBox = serviceItem.getActionView().findViewById(ViewIds.checkBox);
        // The initial toggle state comes from Analytics.isEnabled(), while taps write to
        // EqService, so the two must agree for the checkbox to stay in sync.
        serviceCheckBox.setChecked(Analytics.getInstance().isEnabled());
        smallMarqueeView = navigationView.getMenu()
                .findItem(ViewIds.menuMarquee).getActionView().findViewById(ViewIds.smallMarquee);

        TextView version = navigationView.getMenu()
                .findItem(ViewIds.menuVersion).getActionView()
                .findViewById(ViewIds.versionText);
        // Displayed as "v" followed by the app's version name.
        version.setText("v" + RtlUtils.getVersionName(this));

        giftMenuItem = navigationView.getMenu().findItem(ViewIds.menuGift);
        View giftActionView = giftMenuItem.getActionView();
        giftBadgeText = giftActionView.findViewById(ViewIds.giftCount);
        giftMenuItem.setVisible(CommonUtils.isPromotionEnabled(this) && !PromotionHelper.isGiftHidden());
    }

    private void setupMarquee() {
        // The main colour also serves as the highlight.
        int accentColor = getResources().getColor(StringIds.marqueeAccent);
        int mainColor = getResources().getColor(StringIds.marqueeMain);
        MarqueeConfig.builder()
                .setBackgroundDrawable(DrawableIds.marqueeBackground)
                .setIconDrawable(DrawableIds.marqueeIcon)
                .setMainColor(mainColor)
                .setAccentColor(accentColor)
                .setSweepEnabled(true)
                .setCircleEnabled(true)
                .setHighlightColor(mainColor)
                .setGradientEnabled(true)
                .setStartColor("#00cef6")
                .setMiddleColor("#00ff4f")
                .setEndColor("#fffa00")
                .build();
        // Posting to the view's queue defers the sweep refresh until after the current layout
        // pass, when the view has its size.
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                MarqueeController.refreshSweep(MainActivity.this, marqueeView, isMusicActive());
            }
        });
        MarqueeController.refreshCircle(this, smallMarqueeView);
        // Sets the playing state immediately; the posted sweep refresh reads isMusicActive() again
        // when it runs.
        MarqueeController.setPlaying(this, marqueeView, isMusicActive());
    }

    private void applyTheme() {
        // Recorded before the styling below, so even if styling fails, onNewIntent will not retry
        // the same theme.
        lastThemeId = ThemeManager.getInstance().getCurrentIndex();
        EqualizerPreset preset = ThemeManager.getInstance().getCurrentPreset();
        // A failure at any step is logged, and the remaining styling steps are skipped.
        try {
            // Light bar icons go with the light themes.
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(preset.lightTheme);
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightNavigationBars(preset.lightTheme);
            rootLayout.setBackgroundResource(preset.bgRes);
            menuButton.setImageResource(preset.buttonRes);
            themeButton.setImageResource(preset.buttonBgRes);
            titleText.setTextColor(ContextCompat.getColor(this, preset.textPrimaryColor));
            giftBadgeView.setGiftColor(ContextCompat.getColor(this, preset.textPrimaryColor));
            navigationView.setBackground(ContextCompat.getDrawable(this, preset.cardRes));
            vibrationCheckBox.setButtonDrawable(preset.switchRes);
            serviceCheckBox.setButtonDrawable(preset.switchRes);
            effectsFragment.applyTheme(preset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the service refresh and widget update still run after a styling
        // failure.
        if (EqService.getInstance() != null) {
            EqService.getInstance().scheduleEffectRefresh();
            EqService.getInstance().notifyWidgets(0);
        }
    }

    private void updateAdVisibility(Boolean visible) {
        // True (a full-screen ad is showing) makes the banner INVISIBLE, which keeps its layout
        // space so nothing below shifts.
        adContainer.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void updatePlayingState(boolean isMusicActive) {
        if (marqueeView != null) {
            MarqueeController.setPlaying(this, marqueeView, isMusicActive);
        }
        // Only a playing state can trigger the one-time launch ad; a stopped state just updates
        // the marquee.
        if (isMusicActive) {
            showLaunchAd();
        }
    }

    private void registerExitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAIN_EXIT);
        filter.addAction(PlaybackState.Companion.getPlayingAction(this));
        // From API 33 a dynamically registered receiver needs an explicit export flag;
        // RECEIVER_EXPORTED lets broadcasts from outside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playbackReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(playbackReceiver, filter);
        }
    }

    private boolean isMusicActive() {
        // Reads false when the audio service was not obtained.
        return audioManager != null && audioManager.isMusicActive();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used when opening MyMarqueeActivity from the drawer.
        if (requestCode == 123) {
            MarqueeController.refreshSweep(this, marqueeView, isMusicActive());
            MarqueeController.refreshCircle(this, smallMarqueeView);
        }
        // RuntimePermissions decides whether this request code stands for a granted permission;
        // the effect refresh only happens with a live service.
        if (RuntimePermissions.isGranted(this, requestCode) && EqService.getInstance() != null) {
            EqService.getInstance().scheduleEffectRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the activity handle back
        // normally.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, so it is set up before BaseActivity
        // builds the layout.
        EdgeToEdge.enable(this);
        // On API 29 and above, the system no longer adds a contrast scrim behind the transparent
        // status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
        super.onCreate(savedInstanceState);
        AppSettings.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoader.destroyBanner(this, adContainer, true);
        adContainer.removeAllViews();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // initViews never ran; the exception is logged.
            unregisterReceiver(playbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refreshHandler != null) {
            // A null token removes every pending message, which ends the 10-second promotion loop.
            refreshHandler.removeCallbacksAndMessages(null);
        }
        MarqueeController.release();
    }

    private EffectsFragment findMainFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("mainFragment");
        // Returns null both when nothing has the tag and when the tagged fragment is some other
        // type.
        if (f instanceof EffectsFragment) {
            return (EffectsFragment) f;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Resets the booster on volume up, then still passes the key on so the system volume
        // changes as usual.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && findMainFragment() != null) {
            findMainFragment().resetBooster();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restyles only when the theme index changed since the last applyTheme, for example after
        // ThemeActivity relaunches this screen.
        if (lastThemeId != ThemeManager.getInstance().getCurrentIndex()) {
            applyTheme();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // The helper gets the result before RuntimePermissions records it, and the effect
            // refresh runs last.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        RuntimePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        if (RuntimePermissions.isGranted(this, requestCode) && EqService.getInstance() != null) {
            EqService.getInstance().scheduleEffectRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads AudioManager on each return, because playback may have changed while the
        // activity was away; this can also fire the launch ad.
        updatePlayingState(isMusicActive());
        MarqueeController.refreshSweep(this, marqueeView, isMusicActive());
        // Same visibility and badge rule as onDrawerOpened, so the gift item is correct even
        // before the drawer is opened.
        if (CommonUtils.isPromotionEnabled(this) && !PromotionHelper.isGiftHidden()) {
            giftMenuItem.setVisible(true);
            if (PromotionHelper.getGiftCount() > 0) {
                giftBadgeText.setText(String.valueOf(PromotionHelper.getGiftCount()));
                giftBadgeText.setVisibility(View.VISIBLE);
            } else {
                giftBadgeText.setVisibility(View.GONE);
            }
        } else {
            giftMenuItem.setVisible(false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // Once the service binding is up, the fragment resets its equalizer state, provided the
        // fragment is attached.
        if (findMainFragment() != null) {
            findMainFragment().resetEqualizer();
        }
    }

    @Override
    public void onViewClicked(View view, int id) {
        super.onViewClicked(view, id);
        if (id == ViewIds.menuButton) {
            drawerLayout.openDrawer(Gravity.START);
        } else if (id == ViewIds.themeButton) {
            startActivity(new Intent(this, ThemeActivity.class));
            // The interstitial is requested right after starting the theme screen, unless ads were
            // removed.
            if (!AdsHelper.getInstance(getApplication()).isAdsRemoved()) {
                AdsHelper.getInstance(getApplication()).showInterstitialAd(this);
            }
        }
    }

    // Refreshes the drawer header promotion every 10 seconds
    private static class RefreshHandler extends Handler {
        /**
         * A weak reference lets pending delayed messages exist without keeping a destroyed
         * activity alive.
         */
        private WeakReference<MainActivity> activityRef;

        public RefreshHandler(MainActivity activity) {
            // Bound to the main looper so the promotion views are only touched on the UI thread.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = this.activityRef.get();
            // When the activity is gone, or the message is not 100, nothing is rescheduled and the
            // loop stops.
            if (activity != null && msg.what == 100) {
                PromotionHelper.showHeaderPromotion(
                        activity,
                        activity.promoContainer,
                        activity.headerImage,
                        activity.headerTitle);
                sendEmptyMessageDelayed(100, 10000L);
            }
        }
    }
}
