package app.equalizer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.equalizer.data.EqActions;

/**
 * Registers a receiver for the app's music broadcasts: player launched, play state and track.
 */
public class MusicReceiverHelper {
    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(EqActions.ACTIONS.launchAction(context));
        filter.addAction(EqActions.ACTIONS.playStateAction(context));
        filter.addAction(EqActions.ACTIONS.trackInfoAction(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
