/*
 * The constructor registers one receiver for session open and close and for player metadata and
 * play-state broadcasts; release must unregister it. Session changes move the equalizer controller
 * and tell the session listener. Title and artist are re-broadcast inside the app. The playing
 * flag changes only on a real transition, and each transition is broadcast and passed to the state
 * listener. The hardware callback makes output changes re-read the play state from AudioManager.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import app.equalizer.data.EqActions;
import audiofx.engine.EqualizerController;
import receiver.HardwareReceiver;

/**
 * Follows the music that plays. A player that opens an audio-effect session (the system's
 * ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION broadcast) gets the effects moved onto that session;
 * when it closes the session they go back to the output mix (session 0). Players' track broadcasts
 * give the title and artist. Play-state changes are sent as the app's play-state broadcast.
 */
public class MusicMonitor {
    public interface SessionListener {
        void onSessionChanged(int audioSessionId);
    }

    public interface StateListener {
        void onStateChanged(boolean playing);
    }

    /**
     * Actions in the stock music app's style; their extras here are track, artist and, on some
     * broadcasts, playing.
     */
    static final String META_CHANGED = "com.android.music.metachanged";
    static final String PLAY_STATE_CHANGED = "com.android.music.playstatechanged";

    private final Context context;
    private final EqualizerController controller;
    private SessionListener sessionListener;
    private StateListener stateListener;
    /**
     * Title and artist start empty and are only ever set to non-null text, so the getters never
     * return null.
     */
    private String title = "";
    private String artist = "";
    /**
     * Starts false, so the first report of playing counts as a change and is broadcast.
     */
    private boolean playing;
    /**
     * Session the effects were last moved to; 0 is the output mix.
     */
    private int sessionId;

    /**
     * On an output change, the play state is read again from the system.
     */
    private final HardwareReceiver.Callback callback = new HardwareReceiver.Callback() {
        @Override
        public void onOutputChanged() {
            refresh();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(action)) {
                // A missing extra gives ERROR_BAD_VALUE, which is negative, so the check below
                // drops the broadcast.
                int session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioEffect.ERROR_BAD_VALUE);
                if (session >= 0) {
                    moveTo(session);
                    // The launch broadcast carries the stored title and artist, which may still
                    // belong to the previous track.
                    context.sendBroadcast(trackIntent(EqActions.ACTIONS.launchAction(context)));
                    // Opening a session is treated as playback having started.
                    setPlaying(true);
                }
            } else if (AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(action)) {
                int session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioEffect.ERROR_BAD_VALUE);
                // Only a close for the session the effects are on moves them back. A close for any
                // other session, or for 0, is ignored. For example, if player A opens 5 and then
                // player B opens 9, A closing 5 leaves the effects on 9.
                if (session == sessionId && session != 0) {
                    moveTo(0);
                    setPlaying(false);
                }
            } else {
                // Any other action is a metadata or play-state broadcast. A missing extra becomes
                // empty, but nothing is sent unless at least one of the two is present.
                String newTitle = intent.getStringExtra("track");
                String newArtist = intent.getStringExtra("artist");
                if (newTitle != null || newArtist != null) {
                    title = newTitle == null ? "" : newTitle;
                    artist = newArtist == null ? "" : newArtist;
                    context.sendBroadcast(trackIntent(EqActions.ACTIONS.trackInfoAction(context)));
                }
                // hasExtra is checked so that a broadcast without the flag does not force playing
                // to false.
                if (intent.hasExtra("playing")) {
                    setPlaying(intent.getBooleanExtra("playing", false));
                }
            }
        }
    };

    public MusicMonitor(Context context, EqualizerController controller) {
        this.context = context;
        this.controller = controller;
        // Other apps send these broadcasts, so from Android 13 the receiver must be registered as
        // exported to hear them.
        IntentFilter filter = new IntentFilter(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(META_CHANGED);
        filter.addAction(PLAY_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void moveTo(int session) {
        sessionId = session;
        if (controller != null) {
            controller.setSessionId(session);
        }
        if (sessionListener != null) {
            sessionListener.onSessionChanged(session);
        }
    }

    private Intent trackIntent(String action) {
        // Restricted to this package, so only the app's own receivers get the track info.
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("artist", artist);
    }

    private void setPlaying(boolean nowPlaying) {
        // A repeated report of the same state sends nothing and does not call the listener.
        if (playing == nowPlaying) {
            return;
        }
        playing = nowPlaying;
        context.sendBroadcast(new Intent(EqActions.ACTIONS.playStateAction(context))
                .setPackage(context.getPackageName()).putExtra("isPlaying", nowPlaying));
        if (stateListener != null) {
            stateListener.onStateChanged(nowPlaying);
        }
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Reads the play state again from the system. */
    public void refresh() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as not playing.
        setPlaying(audioManager != null && audioManager.isMusicActive());
    }

    public HardwareReceiver.Callback getCallback() {
        return callback;
    }

    public void release() {
        // Call once: unregistering a receiver that is no longer registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }
}
