package base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import message.MasterMessage;

/**
 * Base of the effects service. Effect switches go through openSlaveAudioEffect and
 * releaseSlaveAudioEffect, which reach the subclass callbacks. No other app sends this service
 * messages, so the master callbacks are only called by the subclass itself.
 */
public abstract class AudioEffectService extends Service {
    public abstract IBinder createBinder();

    public abstract void onOpenSlaveAudioEffect(boolean on, int code);

    public abstract void onReceiveMasterMessage(MasterMessage masterMessage);

    public abstract void onRefreshAudioEffect();

    public abstract void onReleaseSlaveAudioEffect();

    public abstract void otherEqStopService();

    @Override
    public IBinder onBind(Intent intent) {
        return createBinder();
    }

    /** Registers this service as the effect owner; with no other owner here, there is nothing to tell. */
    public void registerSlave(Context context) {
    }

    public void openSlaveAudioEffect(boolean on, int code) {
        onOpenSlaveAudioEffect(on, code);
    }

    public void releaseSlaveAudioEffect() {
        onReleaseSlaveAudioEffect();
    }
}
