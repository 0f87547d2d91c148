/*
 * Exposes the app's play-state broadcast action through a Companion singleton; EqActions builds
 * the action for the given context.
 */
package audio;

import android.content.Context;

import app.equalizer.data.EqActions;

/** The play-state broadcast, as EqActions names it. */
public class PlaybackState {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getPlayingAction(Context context) {
            return EqActions.ACTIONS.playStateAction(context);
        }
    }
}
