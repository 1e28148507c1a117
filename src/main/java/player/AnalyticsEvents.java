/*
 * Gives one static method for each analytics callback, each taking the listener as its first
 * argument followed by that callback's own values. Every body is empty: no method reads its
 * arguments, keeps state or calls another, so calls may come in any order and leave nothing
 * behind. Deprecated and current variants of the same event sit side by side and behave
 * identically.
 */
package player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** No-op implementations of the {@link AnalyticsListener} callbacks. */
public final class AnalyticsEvents {

  /**
   * Neither the player nor the events set is queried, so no per-event work follows from this call.
   */
  public static void onEvents(
      AnalyticsListener listener, Player player, AnalyticsListener.Events events) {}

  /**
   * isLoading is not stored, so a call with true followed by one with false leaves no trace that
   * loading ever started.
   */
  public static void onIsLoadingChanged(
      AnalyticsListener listener, EventTime eventTime, boolean isLoading) {}

  /**
   * isPlaying is dropped as well, so nothing here can tell a paused player from a playing one.
   */
  public static void onIsPlayingChanged(
      AnalyticsListener listener, EventTime eventTime, boolean isPlaying) {}

  /**
   * The cancel, complete and start load callbacks take the same LoadEventInfo and MediaLoadData
   * pair. None of them inspects it, so a canceled load and a finished one look the same here.
   */
  public static void onLoadCanceled(
      AnalyticsListener listener, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  public static void onLoadCompleted(
      AnalyticsListener listener, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  /**
   * The IOException is neither thrown nor logged and wasCanceled is ignored, so a load failure
   * passed here stops at this method.
   */
  public static void onLoadError(
      AnalyticsListener listener,
      EventTime eventTime,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData,
      IOException error,
      boolean wasCanceled) {}

  public static void onLoadStarted(
      AnalyticsListener listener, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  /**
   * Deprecated twin of onIsLoadingChanged with the same argument list. Both are empty, so moving
   * callers from one to the other changes nothing.
   */
  @Deprecated
  public static void onLoadingChanged(
      AnalyticsListener listener, EventTime eventTime, boolean isLoading) {}

  /**
   * mediaItem is marked nullable and is never dereferenced, so a null item raises no exception;
   * reason may be any int.
   */
  public static void onMediaItemTransition(
      AnalyticsListener listener,
      EventTime eventTime,
      @Nullable MediaItem mediaItem,
      int reason) {}

  public static void onMediaMetadataChanged(
      AnalyticsListener listener, EventTime eventTime, MediaMetadata mediaMetadata) {}

  public static void onMetadata(
      AnalyticsListener listener, EventTime eventTime, Metadata metadata) {}

  /**
   * playbackParameters is not applied anywhere, so the speed and pitch it holds have no effect
   * through this call.
   */
  public static void onPlaybackParametersChanged(
      AnalyticsListener listener, EventTime eventTime, PlaybackParameters playbackParameters) {}

  /**
   * state, and the suppression reason below, are plain ints with no range check; an unknown value
   * passes through as quietly as a known one.
   */
  public static void onPlaybackStateChanged(
      AnalyticsListener listener, EventTime eventTime, int state) {}

  public static void onPlaybackSuppressionReasonChanged(
      AnalyticsListener listener, EventTime eventTime, int reason) {}

  /**
   * The PlaybackException is neither rethrown, logged nor recorded, so a player error routed here
   * ends silently.
   */
  public static void onPlayerError(
      AnalyticsListener listener, EventTime eventTime, PlaybackException error) {}

  public static void onPlayerReleased(AnalyticsListener listener, EventTime eventTime) {}

  /**
   * Takes playWhenReady together with playbackState, yet drops both, just as
   * onPlaybackStateChanged drops its state.
   */
  @Deprecated
  public static void onPlayerStateChanged(
      AnalyticsListener listener, EventTime eventTime, boolean playWhenReady, int playbackState) {}

  /**
   * The legacy form takes only a reason, while onPositionDiscontinuity also takes the old and new
   * positions; neither method compares or keeps them.
   */
  @Deprecated
  public static void onPositionDiscontinuityLegacy(
      AnalyticsListener listener, EventTime eventTime, int reason) {}

  public static void onPositionDiscontinuity(
      AnalyticsListener listener,
      EventTime eventTime,
      Player.PositionInfo oldPosition,
      Player.PositionInfo newPosition,
      int reason) {}

  /**
   * output is a plain Object and is never cast, so any output type may be passed; renderTimeMs is
   * not checked against any clock.
   */
  public static void onRenderedFirstFrame(
      AnalyticsListener listener, EventTime eventTime, Object output, long renderTimeMs) {}

  /**
   * repeatMode, and the shuffle and skip-silence flags below, are received and discarded, so no
   * player setting changes as a result.
   */
  public static void onRepeatModeChanged(
      AnalyticsListener listener, EventTime eventTime, int repeatMode) {}

  /**
   * Both deprecated seek notices carry no position, so an onSeekStarted without a later
   * onSeekProcessed leaves nothing pending.
   */
  @Deprecated
  public static void onSeekProcessed(AnalyticsListener listener, EventTime eventTime) {}

  @Deprecated
  public static void onSeekStarted(AnalyticsListener listener, EventTime eventTime) {}

  public static void onShuffleModeChanged(
      AnalyticsListener listener, EventTime eventTime, boolean shuffleModeEnabled) {}

  public static void onSkipSilenceEnabledChanged(
      AnalyticsListener listener, EventTime eventTime, boolean skipSilenceEnabled) {}

  /**
   * width and height are not validated, so zero or negative sizes are accepted without error.
   */
  public static void onSurfaceSizeChanged(
      AnalyticsListener listener, EventTime eventTime, int width, int height) {}

  /**
   * An Exception from the codec is dropped here, the same as in onVideoCodecError and
   * onAudioSinkError below.
   */
  public static void onAudioCodecError(
      AnalyticsListener listener, EventTime eventTime, Exception error) {}

  public static void onTimelineChanged(
      AnalyticsListener listener, EventTime eventTime, int reason) {}

  /**
   * The legacy decoder-initialized form lacks the initializedTimestampMs that
   * onAudioDecoderInitialized adds; both ignore their timing values.
   */
  @Deprecated
  public static void onAudioDecoderInitializedLegacy(
      AnalyticsListener listener, EventTime eventTime, String decoderName, long initializationDurationMs) {}

  /**
   * The TrackGroupArray and TrackSelectionArray are never walked, so no track selection is made or
   * changed here.
   */
  @Deprecated
  public static void onTracksChanged(
      AnalyticsListener listener, EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

  /**
   * initializedTimestampMs and initializationDurationMs arrive as separate longs, and no duration
   * is derived from the timestamp.
   */
  public static void onAudioDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  /**
   * Receives the track info under its Tracks type; nothing reads it.
   */
  public static void onTracksInfoChanged(
      AnalyticsListener listener, EventTime eventTime, Tracks tracksInfo) {}

  /**
   * decoderName is not matched against any name given at initialization, so a release with no
   * earlier init is accepted.
   */
  public static void onAudioDecoderReleased(
      AnalyticsListener listener, EventTime eventTime, String decoderName) {}

  public static void onUpstreamDiscarded(
      AnalyticsListener listener, EventTime eventTime, MediaLoadData mediaLoadData) {}

  /**
   * The DecoderCounters passed to the enable and disable callbacks are neither read nor reset, so
   * their counts stay as the caller left them.
   */
  public static void onAudioDisabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  public static void onVideoCodecError(
      AnalyticsListener listener, EventTime eventTime, Exception error) {}

  public static void onAudioEnabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  @Deprecated
  public static void onVideoDecoderInitializedLegacy(
      AnalyticsListener listener, EventTime eventTime, String decoderName, long initializationDurationMs) {}

  /**
   * The legacy format callbacks take only the Format. The current ones add a nullable
   * DecoderReuseEvaluation that is never dereferenced, so passing null raises no exception.
   */
  @Deprecated
  public static void onAudioInputFormatChangedLegacy(
      AnalyticsListener listener, EventTime eventTime, Format format) {}

  public static void onVideoDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  public static void onAudioInputFormatChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

  public static void onVideoDecoderReleased(
      AnalyticsListener listener, EventTime eventTime, String decoderName) {}

  public static void onAudioPositionAdvancing(
      AnalyticsListener listener, EventTime eventTime, long playoutStartSystemTimeMs) {}

  public static void onVideoDisabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  public static void onAudioSinkError(
      AnalyticsListener listener, EventTime eventTime, Exception error) {}

  public static void onVideoEnabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  /**
   * bufferSize, bufferSizeMs and elapsedSinceLastFeedMs are not combined, and the underrun is
   * neither counted nor reported.
   */
  public static void onAudioUnderrun(
      AnalyticsListener listener,
      EventTime eventTime,
      int bufferSize,
      long bufferSizeMs,
      long elapsedSinceLastFeedMs) {}

  /**
   * totalProcessingOffsetUs is in microseconds while most values here are in milliseconds. No
   * conversion happens, and frameCount is not used to average it.
   */
  public static void onVideoFrameProcessingOffset(
      AnalyticsListener listener, EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {}

  public static void onAvailableCommandsChanged(
      AnalyticsListener listener, EventTime eventTime, Player.Commands availableCommands) {}

  @Deprecated
  public static void onVideoInputFormatChangedLegacy(
      AnalyticsListener listener, EventTime eventTime, Format format) {}

  /**
   * No bitrate is recomputed from totalBytesLoaded and totalLoadTimeMs. The supplied
   * bitrateEstimate is ignored too, even when it is zero or negative.
   */
  public static void onBandwidthEstimate(
      AnalyticsListener listener,
      EventTime eventTime,
      int totalLoadTimeMs,
      long totalBytesLoaded,
      long bitrateEstimate) {}

  public static void onVideoInputFormatChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

  /**
   * The deprecated decoder callbacks take a trackType int instead of having separate audio and
   * video methods, and the type is never switched on.
   */
  @Deprecated
  public static void onDecoderDisabled(
      AnalyticsListener listener, EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}

  /**
   * Takes width, height, rotation and pixel ratio as separate values, while onVideoSizeChanged
   * receives them bundled as a VideoSize; both drop them.
   */
  @Deprecated
  public static void onVideoSizeChangedLegacy(
      AnalyticsListener listener,
      EventTime eventTime,
      int width,
      int height,
      int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {}

  @Deprecated
  public static void onDecoderEnabled(
      AnalyticsListener listener, EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}

  public static void onVideoSizeChanged(
      AnalyticsListener listener, EventTime eventTime, VideoSize videoSize) {}

  @Deprecated
  public static void onDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      int trackType,
      String decoderName,
      long initializationDurationMs) {}

  /**
   * volume is not clamped, so a value such as 2.0f or -1.0f is accepted and discarded in the same
   * way as 0.5f.
   */
  public static void onVolumeChanged(AnalyticsListener listener, EventTime eventTime, float volume) {}

  @Deprecated
  public static void onDecoderInputFormatChanged(
      AnalyticsListener listener, EventTime eventTime, int trackType, Format format) {}

  public static void onDownstreamFormatChanged(
      AnalyticsListener listener, EventTime eventTime, MediaLoadData mediaLoadData) {}

  /**
   * The three DRM key notices carry only the event time, and no count of loads against removals is
   * kept.
   */
  public static void onDrmKeysLoaded(AnalyticsListener listener, EventTime eventTime) {}

  public static void onDrmKeysRemoved(AnalyticsListener listener, EventTime eventTime) {}

  public static void onDrmKeysRestored(AnalyticsListener listener, EventTime eventTime) {}

  /**
   * The deprecated form has no state argument; onDrmSessionAcquired takes an int state and ignores
   * it.
   */
  @Deprecated
  public static void onDrmSessionAcquiredLegacy(AnalyticsListener listener, EventTime eventTime) {}

  public static void onDrmSessionAcquired(
      AnalyticsListener listener, EventTime eventTime, int state) {}

  /**
   * The DRM session error is dropped without a rethrow, like every other error callback in this
   * class.
   */
  public static void onDrmSessionManagerError(
      AnalyticsListener listener, EventTime eventTime, Exception error) {}

  public static void onDrmSessionReleased(AnalyticsListener listener, EventTime eventTime) {}

  /**
   * droppedFrames and elapsedMs are not turned into a rate, so a call with 0 dropped frames is
   * handled the same as one with many.
   */
  public static void onDroppedVideoFrames(
      AnalyticsListener listener, EventTime eventTime, int droppedFrames, long elapsedMs) {}
}
