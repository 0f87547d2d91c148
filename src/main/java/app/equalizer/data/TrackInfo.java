package app.equalizer.data;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvaro.equalizer17.service.EqService;

/**
 * The track that plays: read from a music broadcast (extras "title" and "artist") or from the
 * running service, and shown in a title and an artist label.
 */
public class TrackInfo {
    public static final TrackInfo INSTANCE = new TrackInfo();

    private String title = "";
    private String artist = "";

    /** Shows the last known track; the running service knows the newest one. */
    public void show(TextView titleView, TextView artistView) {
        EqService service = EqService.getInstance();
        if (service != null) {
            title = service.getTrackTitle();
            artist = service.getTrackArtist();
        }
        titleView.setText(title);
        artistView.setText(artist);
    }

    /** Reads the track from the broadcast, shows it and returns {title, artist}. */
    public String[] extract(Intent intent, TextView titleView, TextView artistView) {
        String newTitle = intent.getStringExtra("title");
        String newArtist = intent.getStringExtra("artist");
        String[] track = {newTitle == null ? "" : newTitle, newArtist == null ? "" : newArtist};
        if (hasInfo(track)) {
            title = track[0];
            artist = track[1];
            titleView.setText(title);
            artistView.setText(artist);
        }
        return track;
    }

    public boolean hasInfo(String[] track) {
        return track != null && !(TextUtils.isEmpty(track[0]) && TextUtils.isEmpty(track[1]));
    }
}
