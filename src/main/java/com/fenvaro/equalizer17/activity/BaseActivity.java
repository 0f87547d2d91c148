/*
 * Base screen that fixes the setup order for its subclasses. onCreate sets the layout from
 * getLayoutId, then calls initViews, then loadAds, so a subclass's views exist before ads load.
 * Each onResume sets the gift badge from the promotion setting and then refreshes it. A subclass
 * that names a service class calls initService itself; that starts and binds the service and
 * records whether binding succeeded, so onDestroy can unbind. Clicks on views passed to
 * setClickListeners all arrive at onViewClicked, and screens turn on immersive mode through
 * shouldHideSystemUi.
 */
package com.fenvaro.equalizer17.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import net.fenvaro.android.xmlparser.utils.CommonUtils;

public abstract class BaseActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * True only after bindService accepted this connection; onDestroy checks it and resets it, so
     * unbindService runs once and only for a live binding.
     */
    private boolean serviceBound;

    protected abstract int getLayoutId();

    /**
     * Initialize views and listeners.
     */
    protected abstract void initViews();

    /**
     * Handle clicks on views registered through setClickListeners.
     */
    public void onViewClicked(View view, int viewId) {
    }

    /**
     * The service this screen starts and binds in initService, or null for none.
     */
    protected Class<?> getServiceClass() {
        return null;
    }

    /**
     * Does nothing when getServiceClass returns null. The service is started as a foreground
     * service before binding, so it stays started after this screen unbinds.
     */
    protected void initService() {
        if (getServiceClass() != null) {
            Intent intent = new Intent(this, getServiceClass());
            ContextCompat.startForegroundService(this, intent);
            serviceBound = bindService(intent, this, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Loads the screen's ads, once its views exist.
     */
    protected void loadAds() {
    }

    protected void setGiftBadgeVisibility(int visibility) {
    }

    protected void refreshGiftBadge() {
    }

    /**
     * Indicate whether fullscreen mode should be enabled.
     */
    protected boolean shouldHideSystemUi() {
        return false;
    }

    /**
     * Common setup for click listeners.
     */
    public final void setClickListeners(View... views) {
        // Null entries are skipped, so optional views can be passed without checks; each listener
        // forwards the clicked view and its id to onViewClicked, where subclasses dispatch by id.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    onViewClicked(v, v.getId());
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        loadAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge follows the promotion setting whenever the screen
        // comes back to the front.
        setGiftBadgeVisibility(CommonUtils.isPromotionEnabled(this) ? View.VISIBLE : View.GONE);
        refreshGiftBadge();
    }

    @Override
    protected void onDestroy() {
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
        super.onDestroy();
    }

    /**
     * Hide system UI only after the window gains focus and subclass allows it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again each time the window regains focus, for example when a dialog closes, so
        // the bars are hidden once more after focus returns.
        if (hasFocus && shouldHideSystemUi()) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        final Window window = getWindow();
        // The view flags lay content out behind the bars and hide them with sticky immersive
        // behaviour; the compat controller below hides the same system bars through the insets
        // API.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (controller != null) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

}
