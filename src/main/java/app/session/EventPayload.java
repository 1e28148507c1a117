/*
 * Mutable bag of playback event fields, each set through its own setter and left null until set.
 * The fields are package-private, so code in app.session reads them directly. Nothing here
 * validates or derives any value.
 */
package app.session;

import app.tracking.Tracker;

public class EventPayload {

  /**
   * Boxed Long and Integer fields let null mean "not provided", which is distinct from zero.
   */
  Long startTs;
  Long endTs;

  Long lastTs;

  Long durationMs;

  String eventType;

  String title;
  String category;
  String provider;
  String contentId;
  String channelId;
  String assetId;
  String streamUrl;

  /**
   * quality and bitrate are stored exactly as passed, with no range check.
   */
  Integer bitrate;
  Integer quality;


  public void setTracker(Tracker tracker) {

  }

  public void setAssetId(String assetId) {
    this.assetId = assetId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setStreamUrl(String streamUrl) {
    this.streamUrl = streamUrl;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setLastTs(Long lastTs) {
    this.lastTs = lastTs;
  }

  public void setStartTs(Long startTs) {
    this.startTs = startTs;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public void setDurationMs(Long durationMs) {
    this.durationMs = durationMs;
  }

  public void setEndTs(Long endTs) {
    this.endTs = endTs;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  public void setQuality(Integer quality) {
    this.quality = quality;
  }

  public void setBitrate(Integer bitrate) {
    this.bitrate = bitrate;
  }
}
