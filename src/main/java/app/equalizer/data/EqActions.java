package app.equalizer.data;

import android.content.Context;

/**
 * Names of the app's own broadcasts about the music that plays: a player was launched, the play
 * state (extra "isPlaying") and the track (extras "title", "artist").
 */
public class EqActions {
    public static final EqActions ACTIONS = new EqActions();

    public String launchAction(Context context) {
        return context.getPackageName() + ".MUSIC_LAUNCH";
    }

    public String playStateAction(Context context) {
        return context.getPackageName() + ".PLAY_STATE";
    }

    public String trackInfoAction(Context context) {
        return context.getPackageName() + ".TRACK_INFO";
    }
}
