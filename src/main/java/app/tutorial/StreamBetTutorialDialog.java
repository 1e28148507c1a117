/*
 * Shows a full-screen, non-cancelable dialog that plays a bundled portrait video and then loops a
 * landscape one, with title, subtitle, body and call-to-action text taken from a parcelable
 * tutorial block. newInstance puts the block into the arguments. onViewCreated builds the data
 * source factory before the player, because createMediaSource reads that factory, and then fills
 * the views. onStart and onStop turn playback on and off, and onDestroy releases the player.
 */
package app.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.teltalix.jalrarex.R;

import base.BaseDialogFragment;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class StreamBetTutorialDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = StreamBetTutorialDialog.class.getCanonicalName();
    ExoPlayer player;
    DefaultDataSourceFactory dataSourceFactory;
    /**
     * When the portrait clip ends, the landscape clip replaces it and is prepared again;
     * play-when-ready is still set, so it starts by itself. With REPEAT_MODE_ALL on a single item
     * the player never reaches STATE_ENDED again, so this swap happens once.
     */
    private final AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onPlayerStateChanged(@NonNull EventTime eventTime, boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    // Switches to the landscape clip and repeats it
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    player.setMediaSource(createMediaSource("asset:///stream_bet_tutorial_landscape.mov"));
                    player.prepare();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The builder uses the application context, while the track selector uses the given context.
     * The main looper makes player callbacks, including the analytics listener, run on the UI
     * thread.
     */
    private ExoPlayer createPlayer(Context context) {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        return new ExoPlayer.Builder(requireContext().getApplicationContext())
                .setTrackSelector(new DefaultTrackSelector(context, trackSelectionFactory))
                .setLooper(Looper.getMainLooper())
                .build();
    }

    /**
     * The user agent is built from the app name string, and bandwidth is measured against the
     * application context.
     */
    private DefaultDataSourceFactory createDataSourceFactory(Context context) {
        return new DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, context.getString(R.string.app_name)),
                new DefaultBandwidthMeter.Builder(requireContext().getApplicationContext()).build()
        );
    }

    /**
     * Non-cancelable means back presses and outside touches do not close the dialog; only the
     * close and CTA buttons dismiss it.
     */
    public static StreamBetTutorialDialog newInstance(StreamBetTutorialBlock content) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_TUTORIAL", content);
        StreamBetTutorialDialog fragment = new StreamBetTutorialDialog();
        fragment.setStyle(STYLE_NO_TITLE, 0);
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on dataSourceFactory having been assigned in onViewCreated.
     */
    MediaSource createMediaSource(@NonNull String uriString) {
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                new MediaItem.Builder()
                        .setUri(Uri.parse(uriString))
                        .build()
        );
    }

    /**
     * Both buttons dismiss the dialog; allowing state loss lets the dismissal go through even
     * after instance state has been saved.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.image_button_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.button_cta) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Releasing frees the player's resources, and the field is cleared afterwards.
     */
    @Override
    public void onDestroy() {
        player.release();
        player = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full screen with a transparent background. If there is no
        // window, the early return also skips starting playback.
        final Window window = getDialog().getWindow();
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(R.color.transparent);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        // Pauses while the dialog is not visible; onStart resumes playback.
        player.setPlayWhenReady(false);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_stream_bet_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The block is the parcelable stored by newInstance under the same key.
        final StreamBetTutorialBlock content = getArguments().getParcelable("ARG_TUTORIAL");
        dataSourceFactory = createDataSourceFactory(view.getContext());
        player = createPlayer(requireContext().getApplicationContext());
        player.addAnalyticsListener(analyticsListener);
        // The portrait clip plays first; the analytics listener switches to the landscape clip
        // when it ends.
        player.setMediaSource(createMediaSource("asset:///stream_bet_tutorial_portrait.mov"));
        player.prepare();
        final PlayerView playerView = view.findViewById(R.id.view_player);
        playerView.setPlayer(player);
        // A transparent shutter avoids a solid block showing before the first video frame.
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        view.findViewById(R.id.image_button_close).setOnClickListener(this);
        final TextView textViewTitle = view.findViewById(R.id.text_view_title);
        textViewTitle.setText(content.getTitle());
        final TextView textViewSubTitle = view.findViewById(R.id.text_view_sub_title);
        textViewSubTitle.setText(content.getSubTitle());
        final TextView textViewBody = view.findViewById(R.id.text_view_body);
        textViewBody.setText(content.getBody());
        final Button buttonCta = view.findViewById(R.id.button_cta);
        buttonCta.setText(content.getCta());
        buttonCta.setOnClickListener(this);
    }
}
