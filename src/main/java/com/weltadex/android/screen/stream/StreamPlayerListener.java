package com.weltadex.android.screen.stream;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.a2_2;
import com.google.android.exoplayer2.b3_2;
import com.google.android.exoplayer2.c2_2;
import com.google.android.exoplayer2.d2_2;
import com.google.android.exoplayer2.j1_2;
import com.google.android.exoplayer2.source.u0_2;
import com.google.android.exoplayer2.video.y_2;
import com.google.android.exoplayer2.w2_2;

import java.util.List;

/**
 * Passes most player callbacks to matching static helpers with this listener as the first
 * argument; a subclass overrides only the events it needs.
 */
public class StreamPlayerListener
  implements Player.e_2
{
  @Override
  public void g(Player.f_2 oldPosition, Player.f_2 newPosition, int reason)
  {
    d2_2.q(this, oldPosition, newPosition, reason);
  }
  
  @Override
  public void a0(boolean playWhenReady, int reason)
  {
    d2_2.k(this, playWhenReady, reason);
  }
  
  @Override
  public void l0(boolean isLoading)
  {
    d2_2.g(this, isLoading);
  }
  
  /**
   * Left empty on purpose: this event is ignored.
   */
  @Override
  public void t() {}
  
  @Override
  public void a(boolean isOn)
  {
    d2_2.u(this, isOn);
  }
  
  /**
   * Left empty: changes to this flag are ignored.
   */
  @Override
  public void r(boolean isEnabled) {}
  
  @Override
  public void i(boolean shuffleModeEnabled)
  {
    c2_2.d(this, shuffleModeEnabled);
  }
  
  @Override
  public void B(int state)
  {
    d2_2.m(this, state);
  }
  
  @Override
  public void h(int repeatMode)
  {
    d2_2.n(this, repeatMode);
  }
  
  @Override
  public void K(int state, boolean playWhenReady)
  {
    d2_2.d(this, state, playWhenReady);
  }
  
  /**
   * Left empty: this callback does nothing, while K(int, boolean) forwards a similar event.
   */
  @Override
  public void L(boolean playWhenReady, int playbackState) {}
  
  /**
   * Left empty, unlike h(int), which forwards the repeat mode.
   */
  @Override
  public void onRepeatModeChanged(int repeatMode) {}
  
  @Override
  public void I(Player player, Player.d_2 events)
  {
    d2_2.e(this, player, events);
  }
  
  @Override
  public void u(PlaybackException error)
  {
    d2_2.o(this, error);
  }
  
  /**
   * Left empty: playback parameter changes are ignored.
   */
  @Override
  public void f(a2_2 playbackParameters) {}
  
  @Override
  public void R(j1_2 timeline, int reason)
  {
    d2_2.h(this, timeline, reason);
  }
  
  @Override
  public void y(w2_2 tracks, int reason)
  {
    d2_2.w(this, tracks, reason);
  }
  
  /**
   * Left empty: track group changes are ignored, while y(...) forwards track changes.
   */
  @Override
  public void w(u0_2 trackGroups, u6.m_2 trackSelections) {}
  
  @Override
  public void E(MediaMetadata mediaMetadata)
  {
    d2_2.i(this, mediaMetadata);
  }
  
  @Override
  public void v(Player.b_2 availableCommands)
  {
    d2_2.a(this, availableCommands);
  }
  
  @Override
  public void Q()
  {
    d2_2.r(this);
  }
  
  @Override
  public void p(b3_2 videoSize)
  {
    d2_2.x(this, videoSize);
  }
  
  @Override
  public void e(y_2 videoSize)
  {
    d2_2.y(this, videoSize);
  }
  
  /**
   * Left empty: this int event is ignored.
   */
  @Override
  public void j(int width) {}
  
  @Override
  public void z(float volume)
  {
    d2_2.z(this, volume);
  }
  
  @Override
  public void D(DeviceInfo deviceInfo)
  {
    d2_2.c(this, deviceInfo);
  }
  
  @Override
  public void d(List metadata)
  {
    d2_2.b(this, metadata);
  }
  
  @Override
  public void b(y5.a_2 metadata)
  {
    d2_2.j(this, metadata);
  }
  
  /**
   * Left empty: this flag is ignored.
   */
  @Override
  public void H(boolean p0) {}
  
  @Override
  public void h0(PlaybackException error)
  {
    d2_2.p(this, error);
  }
  
  @Override
  public void d0(int p0, int p1)
  {
    d2_2.v(this, p0, p1);
  }
}
