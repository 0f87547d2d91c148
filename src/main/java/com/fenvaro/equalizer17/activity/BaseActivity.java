package com.fenvaro.equalizer17.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Subclasses supply a layout id and initViews. onCreate inflates the layout before calling
 * initViews, so findViewById works there.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    /**
     * Initialize views and listeners.
     */
    protected abstract void initViews();

    /**
     * Handle clicks on views registered through setClickListeners.
     */
    public abstract void onViewClicked(View view, int viewId);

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
        // Null views are skipped. Every registered click goes to onViewClicked with that view's
        // own id.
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
    }

    /**
     * Hide system UI only after the window gains focus and subclass allows it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This check runs on every focus gain, so the bars are hidden again each time focus
        // returns.
        if (hasFocus && shouldHideSystemUi()) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        final Window window = getWindow();
        // These flags lay content out behind the bars, hide the status and navigation bars, and
        // keep immersive mode sticky.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        WindowInsetsControllerCompat controller = ViewCompat.J(getWindow().getDecorView());
        if (controller != null) {
            controller.a(WindowInsetsCompat.Type.d());
        }
    }

}
