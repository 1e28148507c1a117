/*
 * A frame that hosts an ExoPlayer PlayerView with close, full-screen, back and sound buttons and a
 * loading overlay. Button clicks go to a ButtonsListener. The loading overlay follows the player's
 * buffering state from setPlayer until releasePlayer. The player is sized to 16:9 of the device
 * width in portrait or the device height in landscape. Subclasses place the buttons in
 * layoutChildren, which minimize, setSize and maximize call before refreshing the video surface.
 * showChildButtons shows the buttons and hides them again after 2.5 seconds.
 */
package com.weltadex.android.screen.stream.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.webbridge.WebBridge;

import com.weltadex.android.screen.stream.StreamPlayerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.teltalix.jalrarex.R;

public abstract class BasePlayerView extends FrameLayout {
  public static String minimizedState = "STATE_MINIMIZED";
  public static String maximizedState = "STATE_MAXIMIZED";
  public static String STATE_CLOSED = "STATE_CLOSED";

  final PlayerView playerView;
  final ImageButton closeButton;
  final ImageButton fullScreenButton;
  final ImageButton backButton;
  final ToggleButton soundButton;
  final FrameLayout loadingContainer;
  private final Handler handler;
  private final int paddingTop;
  /**
   * setChildButtonsVisibility applies a visibility to exactly these four buttons.
   */
  final View[] childButtons;
  /**
   * Null until setOnButtonsListener; each click handler returns early while it is null.
   */
  ButtonsListener listener;
  final View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (listener == null) {
        return;
      }
      listener.onCloseClicked();
    }
  };
  final View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (listener == null) {
        return;
      }
      listener.onFullScreenClicked();
      // Hides the buttons at once rather than waiting for any pending hide from showChildButtons.
      setChildButtonsVisibility(INVISIBLE);

    }
  };
  final View.OnClickListener backClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (listener == null) {
        return;
      }
      listener.onBackClicked();
    }
  };
  final Player.Listener playerEventListener = new StreamPlayerListener() {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Playback state 2 is buffering.
      loadingContainer.setVisibility(playbackState == Player.STATE_BUFFERING ? VISIBLE : View.GONE);
    }
  };

  private void refreshVideoSurface() {
    // setSize and maximize call this last, after the player and buttons have their new bounds.
    playerView.getVideoSurfaceView().setVisibility(GONE);
    playerView.getVideoSurfaceView().setVisibility(VISIBLE);
  }

  private void applyLayoutParams() {
    // The cast needs the player's parent to be a FrameLayout; the loading container then gets this
    // same params object, so both views share one width and height.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
    layoutParams.width = LayoutParams.MATCH_PARENT;
    layoutParams.height = getHeightWithAspectRatio();
    playerView.setLayoutParams(layoutParams);
    loadingContainer.setLayoutParams(layoutParams);
  }

  /**
   * Lays out the buttons first, then tells the web side through WebBridge with minimizedState.
   */
  public void minimize() {
    layoutChildren();
    WebBridge.getInstance().sendVideoPlayerCollapsed(minimizedState);
  }

  protected abstract void layoutChildren();

  public void releasePlayer() {
    // Does nothing when no player is attached.
    Player player = playerView.getPlayer();
    if (player == null) {
      return;
    }
    player.removeListener(playerEventListener);
    playerView.setPlayer(null);
  }

  public void setSize(int width, int height) {
    ViewGroup.LayoutParams param = playerView.getLayoutParams();
    param.width = width;
    param.height = height;

    // These edits change the existing params in place; the explicit layout calls below apply the
    // new bounds immediately.
    loadingContainer.getLayoutParams().width = width;
    loadingContainer.getLayoutParams().height = height;

    // The player is placed below the top padding, while its surface spans the height plus that
    // padding.
    playerView.layout(0, getPaddingTop(), width, getPaddingTop() + height);
    playerView.getVideoSurfaceView().layout(0, 0, width, height + getPaddingTop());
    layoutChildren();
    refreshVideoSurface();
  }

  public int getHeightWithAspectRatio() {
    int aspectRatioHeight = 9;
    int aspectRatioWidth = 16;
    // Integer math: a portrait device 1080 px wide gives 1080 * 9 / 16 = 607.
    return (isLandscape() ? getDeviceHeight() : getDeviceWidth()) * aspectRatioHeight /
        aspectRatioWidth;
  }

  public boolean isLandscape() {
    return getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  public void resetPadding() {
    setPadding(0, 0, 0, 0);
  }

  public void resetPosition() {
    resetPadding();
    applyLayoutParams();

    setX(0);
    setY(0);
  }

  public void maximize() {
    resetPadding();
    applyLayoutParams();

    playerView.layout(0, getPaddingTop(), getWidth(), getHeight());
    layoutChildren();
    refreshVideoSurface();
  }

  public int getDeviceHeight() {
    return getResources().getDisplayMetrics().heightPixels;
  }

  public int getDeviceWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  public BasePlayerView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0, 0);
  }

  public BasePlayerView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    inflate(getContext(), R.layout.content_stream_player, this);
    // getHandler is null until the view is attached to a window, so this falls back to a Handler
    // on the constructing thread's Looper.
    handler = getHandler() == null ? new Handler() : getHandler();
    paddingTop = getResources().getDimensionPixelOffset(R.dimen.stream_player_padding_top);
    closeButton = findViewById(R.id.button_close);
    closeButton.setOnClickListener(closeClickListener);
    fullScreenButton = findViewById(R.id.button_full_screen);
    fullScreenButton.setOnClickListener(fullScreenClickListener);
    backButton = findViewById(R.id.button_back);
    backButton.setOnClickListener(backClickListener);
    soundButton = findViewById(R.id.button_sound);
    loadingContainer = findViewById(R.id.container_loading);
    playerView = findViewById(R.id.exo_player_view);
    childButtons = new View[] { closeButton, fullScreenButton, backButton, soundButton };
  }

  public PlayerView getExoPlayerView() {
    return playerView;
  }

  public int getPlayerPaddingTopWithScale() {
    // Example: a 48 px padding at scaleY 0.5 gives floor(24.0) = 24.
    return (int) Math.floor(paddingTop * playerView.getScaleY());
  }

  public void setButtonSoundOnCheckedChangeListener(SoundCheckedListener checkedListener) {
    soundButton.setOnCheckedChangeListener(checkedListener);
  }

  public void setLoading(boolean loading) {
    loadingContainer.setVisibility(loading ? VISIBLE : GONE);
  }

  public void setOnButtonsListener(ButtonsListener listener) {
    this.listener = listener;
  }

  public interface ButtonsListener {
    void onCloseClicked();

    void onFullScreenClicked();

    void onBackClicked();
  }

  public interface SoundCheckedListener extends CompoundButton.OnCheckedChangeListener {
  }

  final Runnable hideControlsRunnable = new Runnable() {
    @Override
    public void run() {
      setChildButtonsVisibility(INVISIBLE);
    }
  };

  public void showChildButtons() {
    setChildButtonsVisibility(VISIBLE);
    // Removing the earlier post first means each call restarts the full 2.5 s countdown.
    handler.removeCallbacks(hideControlsRunnable);
    handler.postDelayed(hideControlsRunnable, 2500);
  }

  public void setChildButtonsVisibility(int visibility) {
    for (View button : childButtons)
      if (button.getVisibility() != visibility) {
        button.setVisibility(visibility);
      }
  }

  public void setPlayer(Player player) {
    // releasePlayer removes this listener again; setPlayer needs a non-null player.
    player.addListener(playerEventListener);
    // Playback state 3 is ready.
    if (player.getPlaybackState() == Player.STATE_READY) {
      // A player that is already ready sends no further state change to hide the loader, so it is
      // hidden here.
      loadingContainer.setVisibility(GONE);
    }
    playerView.setPlayer(player);
  }
}
