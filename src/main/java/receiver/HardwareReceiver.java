/*
 * Forwards headset-plug and audio-becoming-noisy broadcasts to one stored callback. register keeps
 * the callback and subscribes the receiver, unregister clears it and unsubscribes, and onReceive
 * calls it for either action without reading the intent.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/**
 * Reports a change of the audio output (headset plugged or unplugged, output becoming noisy) to a
 * callback.
 */
public class HardwareReceiver extends BroadcastReceiver {
    public interface Callback {
        void onOutputChanged();
    }

    private Callback callback;

    public void register(Context context, Callback callback) {
        this.callback = callback;
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a registration must say whether other apps may send to it; exported lets
            // these system broadcasts reach the receiver.
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context, Callback callback) {
        // Only the callback that was registered is cleared, so passing another one keeps it; the
        // receiver is unregistered in both cases.
        if (this.callback == callback) {
            this.callback = null;
        }
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onOutputChanged();
        }
    }
}
