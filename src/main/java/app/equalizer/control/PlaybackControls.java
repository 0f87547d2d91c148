package app.equalizer.control;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Previous, play/pause and next for the app that plays music, as media key presses.
 */
public class PlaybackControls {
    public static final PlaybackControls controls = new PlaybackControls();

    public void previous(Context context) {
        press(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void next(Context context) {
        press(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void togglePlay(Context context) {
        press(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    private void press(Context context, int keyCode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
