package com.weltadex.android.screen.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamPlayerServiceTest {

  @Test
  public void boundPlayerLoadsTheHlsPlaylistThroughOkHttpWithTheReferer() throws Exception {
    // tests of the backend stand-in leave javax.net.ssl.trustStore naming the store they deleted:
    // OkHttp needs the JVM's own trust store
    System.clearProperty("javax.net.ssl.trustStore");
    System.clearProperty("javax.net.ssl.trustStorePassword");
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setHeader("Content-Type", "application/x-mpegURL")
        .setBody("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nsegment0.ts\n#EXT-X-ENDLIST\n"));
    server.start();
    try {
      ServiceController<StreamPlayerService> controller = Robolectric.buildService(StreamPlayerService.class).create();
      StreamPlayerService service = controller.get();
      ShadowStatFs.registerStats(service.getCacheDir(), 1000, 1000, 1000);
      Intent intent = StreamPlayerService.getServiceIntent(service);
      StreamPlayerService.StreamPlayerBinder binder = (StreamPlayerService.StreamPlayerBinder) service.onBind(intent);

      binder.playHls(Uri.parse(server.url("/live/stream.m3u8").toString()));

      RecordedRequest request = null;
      for (int i = 0; i < 100 && request == null; i++) {
        ShadowLooper.idleMainLooper();
        request = server.takeRequest(100, TimeUnit.MILLISECONDS);
      }
      assertNotNull("the player never asked for the playlist", request);
      assertEquals("/live/stream.m3u8", request.getPath());
      assertEquals("https://sports.betting.example/", request.getHeader("Referer"));
      service.onUnbind(intent);
    } finally {
      server.shutdown();
    }
  }
}
