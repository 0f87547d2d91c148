/*
 * Shows the current track's title and artist, play, previous and next buttons, and an audio
 * visualizer, and keeps them in step with playback broadcasts. The playerReady flag starts true
 * and is cleared by the first play-state broadcast. While it is true, the buttons send playback
 * commands only when AudioManager reports music active and otherwise go to the EqDialogLauncher;
 * once it is false they always send commands. onViewCreated binds the views and the AudioManager
 * first, because the styling, track info, visualizer setup, click wiring and receiver registration
 * that follow all read those fields.
 */
package app.equalizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvaro.equalizer17.service.EqService;
import com.fenvaro.visualizerlibrary.view.CustomVisualizerView;

import app.base.BaseFragment;
import app.equalizer.control.PlaybackControls;
import app.equalizer.data.EqActions;
import app.equalizer.data.TrackInfo;
import app.equalizer.dialog.EqDialogLauncher;
import model.EqualizerPreset;
import app.equalizer.receiver.MusicReceiverHelper;
import app.equalizer.render.VisualizerRenderer;
import app.equalizer.ui2.ThemeManager;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.util.DpUtils;
import app.util.ToastUtils;

public class MusicFragment extends BaseFragment {

    private MusicReceiverHelper musicHelper;
    private EqDialogLauncher playerControl;
    private ViewGroup musicRoot;
    private ImageView albumArt;
    private TextView emptyText;
    private TextView titleText;
    private TextView artistText;
    private ImageView playButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private CustomVisualizerView visualizer;
    private AudioManager audioManager;
    /**
     * Starts true and is only ever set to false, by the play-state broadcast; nothing in this
     * class sets it back.
     */
    private boolean playerReady = true;
    @Override
    public int getLayoutId() {
        return LayoutIds.musicFragment;
    }

    @Override
    public void onViewCreated(View view) {
        musicRoot = view.findViewById(ViewIds.musicRoot);
        albumArt = view.findViewById(ViewIds.albumArt);
        emptyText = view.findViewById(ViewIds.emptyText);
        titleText = view.findViewById(ViewIds.trackTitle);
        artistText = view.findViewById(ViewIds.trackArtist);
        playButton = view.findViewById(ViewIds.playButton);
        previousButton = view.findViewById(ViewIds.previousButton);
        nextButton = view.findViewById(ViewIds.nextButton);
        visualizer = view.findViewById(ViewIds.visualizer);
        audioManager = (AudioManager) getActivity()
                .getSystemService(Context.AUDIO_SERVICE);
        playerControl = new EqDialogLauncher(getActivity(), Gravity.CENTER, true);
        applyTheme(ThemeManager.getInstance().getCurrentPreset());
        updateTrackInfo();
        setupVisualizer();
        attachClickListeners();
        registerMusicReceiver();
    }

    private void attachClickListeners() {
        setClickViews(musicRoot, playButton, previousButton, nextButton);
    }

    @Override
    public void onChildClick(View view, int id) {
        super.onChildClick(view, id);
        // Until a playback state has been received, the controls only act while music is active
        if (id == ViewIds.musicRoot) {
            // open() runs only while playerReady is true and no music is active; every other state
            // calls show().
            if (playerReady && !isMusicActive()) {
                if (playerControl != null) {
                    playerControl.open();
                }
            } else if (playerControl != null) {
                playerControl.show();
            }
        } else if (id == ViewIds.previousButton) {
            // After a play-state broadcast the command is sent without asking AudioManager; before
            // one, it is sent only while music is active and otherwise the launcher opens.
            if (!playerReady) {
                PlaybackControls.controls.previous(getActivity());
            } else if (isMusicActive()) {
                PlaybackControls.controls
                        .previous(getActivity());
            } else if (playerControl != null) {
                playerControl.open();
            }
        } else if (id == ViewIds.nextButton) {
            if (!playerReady) {
                PlaybackControls.controls.next(getActivity());
            } else if (isMusicActive()) {
                PlaybackControls.controls
                        .next(getActivity());
            } else if (playerControl != null) {
                playerControl.open();
            }
        } else if (id == ViewIds.playButton) {
            // Same rule as previous and next, with the branches in the reverse order.
            if (playerReady) {
                if (isMusicActive()) {
                    PlaybackControls.controls
                            .togglePlay(getActivity());
                } else if (playerControl != null) {
                    playerControl.open();
                }
            } else {
                PlaybackControls.controls
                        .togglePlay(getActivity());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering throws if the receiver was never registered, for example when the view
            // was never created; the catch prints it so onDestroy still completes.
            getActivity().unregisterReceiver(musicInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visualizer != null) {
            // Index 0 is the same one updateVisualizerState drives, and onResume turns it back on from
            // the current audio state.
            visualizer.setPlaying(0, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the visualizer and play button back in line with the live audio state, undoing
        // the stop forced in onPause.
        updateVisualizerState(isMusicActive());
    }

    private void registerMusicReceiver() {
        musicHelper = new MusicReceiverHelper();
        musicHelper.register(getActivity(), musicInfoReceiver);
        // This filter carries only the UPDATE_MUSIC_INFO action; the receiver also checks three
        // actions from EqActions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("equalizer.bass.volume.boost.UPDATE_MUSIC_INFO");
        // Android 13+ requires an explicit export flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(musicInfoReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(musicInfoReceiver, filter);
        }
    }
    private BroadcastReceiver musicInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions are compared in order and each match returns, so one intent triggers at most
            // one branch. The EqActions names are built from the receiving context.
            if (EqActions.ACTIONS.launchAction(context).equals(action)) {
                handleMusicIntent(intent);
                return;
            }
            if (EqActions.ACTIONS.playStateAction(context).equals(action)) {
                // Clearing the flag makes every later click send playback commands directly.
                playerReady = false;
                if (emptyText != null) {
                    emptyText.setVisibility(View.GONE);
                }
                // A missing isPlaying extra counts as not playing, which unselects the play button
                // and stops the visualizer.
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                updateVisualizerState(isPlaying);
                return;
            }
            if (EqActions.ACTIONS.trackInfoAction(context).equals(action)) {
                TrackInfo.INSTANCE.show(titleText, artistText);
                return;
            }
            if ("equalizer.bass.volume.boost.UPDATE_MUSIC_INFO".equals(action)) {
                updateTrackInfo();
            }
        }
    };

    private void setupVisualizer() {
        visualizer.setScaleHeight(1.0f);
        visualizer.setMinData(0f);
        VisualizerRenderer renderer = new VisualizerRenderer();
        renderer.setColor(Color.parseColor("#ff9bff"));
        renderer.setGradient(
                new int[]{
                        Color.parseColor("#F851FF"),
                        Color.parseColor("#00FFFC")
                },
                null
        );
        // Both bar sizes are given in dp and converted to pixels for the screen density.
        renderer.setBarSize(
                DpUtils.dpToPx(getActivity(), 4.0f),
                DpUtils.dpToPx(getActivity(), 14.0f)
        );
        visualizer.setRenderer(renderer);
    }

    private boolean isMusicActive() {
        // Returns false before onViewCreated has fetched the AudioManager, so early calls behave
        // as if nothing is playing.
        return audioManager != null && audioManager.isMusicActive();
    }

    private void updateVisualizerState(boolean playing) {
        if (playButton != null) {
            // The play button's selected state follows playing even while paused, so it is correct
            // when the fragment returns.
            playButton.setSelected(playing);
        }

        // The visualizer is started or stopped only while resumed, so a broadcast that arrives in
        // the background cannot restart what onPause switched off.
        if (isResumed()) {
            if (visualizer != null) {
                visualizer.setPlaying(0, playing);
            }
        }
    }

    private void handleMusicIntent(Intent intent) {
        // Launch intents are ignored while no play-state broadcast has arrived and nothing is
        // playing.
        if (playerReady && !isMusicActive()) {
            return;
        }
        // extract fills the title and artist views from the intent and hasInfo checks its result;
        // when it reports no info, a toast appears instead.
        if (!TrackInfo.INSTANCE.hasInfo(TrackInfo.INSTANCE.extract(
                intent,
                titleText,
                artistText
        ))) {
            ToastUtils.show(getActivity(), StyleIds.noTrackInfo);
        }
    }

    public void updateTrackInfo() {
        // With no music active the method returns before touching any view, so earlier text stays
        // visible.
        if (!isMusicActive()) return;
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }

        // Track details come from the running EqService singleton; when it is not running, the
        // text views keep their current content.
        if (EqService.getInstance() != null) {
            if (titleText != null) {
                titleText.setText(EqService.getInstance().getTrackTitle());
            }

            if (artistText != null) {
                artistText.setText(EqService.getInstance().getTrackArtist());
            }
        }
    }

    public void applyTheme(EqualizerPreset preset) {
        try {
            // Set before the activity check, so the overlay is applied even while detached. If
            // albumArt is still unbound, as when EffectsFragment styles this panel before its view
            // exists, the NullPointerException is printed and nothing else changes.
            albumArt.setImageResource(preset.overlayRes);
            // Without an activity no colors can be resolved, so the rest of the styling is
            // skipped.
            if (getActivity() == null) return;
            int primaryTextColor = ContextCompat.getColor(
                    getActivity(),
                    preset.textPrimaryColor
            );
            emptyText.setTextColor(primaryTextColor);
            titleText.setTextColor(primaryTextColor);
            artistText.setTextColor(
                    ContextCompat.getColor(
                            getActivity(),
                            preset.textSecondaryColor
                    )
            );
            // All three control icons take the primary text color as their tint.
            ColorStateList tint =
                    ColorStateList.valueOf(primaryTextColor);
            playButton.setImageTintList(tint);
            previousButton.setImageTintList(tint);
            nextButton.setImageTintList(tint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
