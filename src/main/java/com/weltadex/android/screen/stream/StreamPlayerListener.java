/*
 * Implements ExoPlayer's Player.Listener. Each callback here either delegates through
 * Player.Listener.super to the interface's default method or has an empty body, so an instance
 * adds no handling beyond those defaults. The class is public and not final, so a subclass can
 * override just the events it needs. It can call super to keep the default behaviour for those
 * events.
 */
package com.weltadex.android.screen.stream;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

public class StreamPlayerListener
  implements Player.Listener
{
  /**
   * Player.Listener.super is required to call the interface's default method, because the class
   * implements the interface rather than extending a class.
   */
  @Override
  public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason)
  {
    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
  }
  
  /**
   * Receives play-when-ready and playback state together; onPlaybackStateChanged and
   * onPlayWhenReadyChanged also report them separately.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
  {
    Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
  }
  
  @Override
  public void onIsLoadingChanged(boolean isLoading)
  {
    Player.Listener.super.onIsLoadingChanged(isLoading);
  }
  
  public void onSeekProcessed() {}
  
  @Override
  public void onIsPlayingChanged(boolean isPlaying)
  {
    Player.Listener.super.onIsPlayingChanged(isPlaying);
  }
  
  @Override
  public void onSkipSilenceEnabledChanged(boolean isEnabled) {}
  
  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
  {
    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
  }
  
  @Override
  public void onPlaybackStateChanged(int state)
  {
    Player.Listener.super.onPlaybackStateChanged(state);
  }
  
  @Override
  public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason)
  {
    Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
  }
  
  /**
   * Reports the device's integer volume and mute flag, unlike onVolumeChanged, which receives the
   * player's float volume.
   */
  @Override
  public void onDeviceVolumeChanged(int volume, boolean muted)
  {
    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
  }
  
  /**
   * Left empty: this callback does nothing.
   */
  @Override
  public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {}
  
  /**
   * Left empty: repeat mode changes are ignored.
   */
  @Override
  public void onRepeatModeChanged(int repeatMode) {}
  
  /**
   * Receives the player plus the set of events that changed together, so related changes can be
   * handled in one place instead of in each callback.
   */
  @Override
  public void onEvents(Player player, Player.Events events)
  {
    Player.Listener.super.onEvents(player, events);
  }
  
  @Override
  public void onPlayerError(PlaybackException error)
  {
    Player.Listener.super.onPlayerError(error);
  }
  
  /**
   * Empty, so playback parameter changes do not reach the interface default, unlike most callbacks
   * here.
   */
  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
  
  @Override
  public void onMediaItemTransition(MediaItem mediaItem, int reason)
  {
    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
  }
  
  @Override
  public void onTimelineChanged(Timeline timeline, int reason)
  {
    Player.Listener.super.onTimelineChanged(timeline, reason);
  }
  
  /**
   * Left empty: track group changes are ignored, while onTracksChanged(Tracks) forwards track changes.
   */
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
  
  @Override
  public void onMediaMetadataChanged(MediaMetadata mediaMetadata)
  {
    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
  }
  
  @Override
  public void onAvailableCommandsChanged(Player.Commands availableCommands)
  {
    Player.Listener.super.onAvailableCommandsChanged(availableCommands);
  }
  
  @Override
  public void onRenderedFirstFrame()
  {
    Player.Listener.super.onRenderedFirstFrame();
  }
  
  @Override
  public void onTracksChanged(Tracks tracks)
  {
    Player.Listener.super.onTracksChanged(tracks);
  }
  
  @Override
  public void onVideoSizeChanged(VideoSize videoSize)
  {
    Player.Listener.super.onVideoSizeChanged(videoSize);
  }
  
  @Override
  public void onAudioSessionIdChanged(int audioSessionId) {}
  
  /**
   * Player volume as a float; it is independent of the device volume reported by
   * onDeviceVolumeChanged.
   */
  @Override
  public void onVolumeChanged(float volume)
  {
    Player.Listener.super.onVolumeChanged(volume);
  }
  
  @Override
  public void onDeviceInfoChanged(DeviceInfo deviceInfo)
  {
    Player.Listener.super.onDeviceInfoChanged(deviceInfo);
  }
  
  /**
   * Declared with a raw List, so it still overrides the interface method by erasure, but
   * subclasses receive unchecked elements.
   */
  @Override
  public void onCues(List cues)
  {
    Player.Listener.super.onCues(cues);
  }
  
  @Override
  public void onMetadata(Metadata metadata)
  {
    Player.Listener.super.onMetadata(metadata);
  }
  
  /**
   * Empty, while onIsLoadingChanged forwards loading changes to the default.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {}
  
  /**
   * Counterpart of onPlayerError that reports changes to the player's error.
   */
  @Override
  public void onPlayerErrorChanged(PlaybackException error)
  {
    Player.Listener.super.onPlayerErrorChanged(error);
  }
  
  @Override
  public void onSurfaceSizeChanged(int width, int height)
  {
    Player.Listener.super.onSurfaceSizeChanged(width, height);
  }
}
