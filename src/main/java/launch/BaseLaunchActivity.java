/*
 * One main-thread Runnable opens the next screen and finishes, posted one second after creation. A
 * tap on the privacy link cancels it, so the policy opens without being cut off. onRestart posts
 * it again when the user returns, so the screen moves on after another second. onDestroy removes
 * it, so a destroyed screen never starts the next one.
 */
package launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The launch screen: shows the app for a moment, with a link to the privacy policy, then opens
 * getNextActivity() and closes.
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {
    private static final long SHOW_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = () -> {
        startActivity(new Intent(this, getNextActivity()));
        finish();
    };

    protected abstract Class<?> getNextActivity();

    protected abstract void openPrivacyPolicy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.launch);
        findViewById(ViewIds.privacyLink).setOnClickListener(v -> {
            handler.removeCallbacks(next);
            openPrivacyPolicy();
        });
        handler.postDelayed(next, SHOW_MILLIS);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(next, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
