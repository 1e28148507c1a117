// A stand-in for ExoPlayer's extension-okhttp OkHttpDataSource (not served on Maven Central for 2.19.1):
// an HTTP DataSource over the OkHttp 3 client, with only the members the app calls.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike ExoPlayer's class, this one extends BaseDataSource without implementing HttpDataSource,
 * so callers can neither set request properties on an instance nor read a response code.
 */
public class OkHttpDataSource extends BaseDataSource {

  public static final class Factory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final Map<String, String> defaultRequestProperties = new HashMap<>();
    @Nullable private String userAgent;
    @Nullable private TransferListener transferListener;

    public Factory(Call.Factory callFactory) {
      this.callFactory = callFactory;
    }

    public Factory setUserAgent(@Nullable String userAgent) {
      this.userAgent = userAgent;
      return this;
    }

    public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
      this.defaultRequestProperties.clear();
      this.defaultRequestProperties.putAll(defaultRequestProperties);
      return this;
    }

    public Factory setTransferListener(@Nullable TransferListener transferListener) {
      this.transferListener = transferListener;
      return this;
    }

    @Override
    public OkHttpDataSource createDataSource() {
      OkHttpDataSource source = new OkHttpDataSource(callFactory, userAgent, defaultRequestProperties);
      if (transferListener != null) {
        source.addTransferListener(transferListener);
      }
      return source;
    }
  }

  private final Call.Factory callFactory;
  @Nullable private final String userAgent;
  private final Map<String, String> requestProperties;
  @Nullable private DataSpec dataSpec;
  @Nullable private Response response;
  @Nullable private InputStream stream;
  private long bytesToRead;
  private long bytesRead;

  private OkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent, Map<String, String> requestProperties) {
    super(/* isNetwork= */ true);
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.requestProperties = new HashMap<>(requestProperties);
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
    this.dataSpec = dataSpec;
    bytesRead = 0;
    transferInitializing(dataSpec);
    // This always sends a GET, because dataSpec.httpMethod and httpBody are ignored. ExoPlayer
    // also sends Accept-Encoding identity when gzip is not allowed, and this stub does not.
    Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
    for (Map.Entry<String, String> e : requestProperties.entrySet()) builder.header(e.getKey(), e.getValue());
    for (Map.Entry<String, String> e : dataSpec.httpRequestHeaders.entrySet()) builder.header(e.getKey(), e.getValue());
    if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
      String range = "bytes=" + dataSpec.position + "-";
      if (dataSpec.length != C.LENGTH_UNSET) range += dataSpec.position + dataSpec.length - 1;
      builder.header("Range", range);
    }
    if (userAgent != null) builder.header("User-Agent", userAgent);
    try {
      response = callFactory.newCall(builder.build()).execute();
      // In ExoPlayer a 416 whose position equals the document size opens as an empty source, but
      // here it throws like any other failed code.
      if (!response.isSuccessful()) {
        int code = response.code();
        Map<String, java.util.List<String>> headers = response.headers().toMultimap();
        byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
        String message = response.message();
        closeQuietly();
        throw new HttpDataSource.InvalidResponseCodeException(code, message, null, headers, dataSpec, body);
      }
      stream = response.body().byteStream();
      // a 200 answer to a ranged request starts at 0: skip to the position asked for
      long skip = response.code() == 200 ? dataSpec.position : 0;
      while (skip > 0) {
        long n = stream.skip(skip);
        if (n <= 0) throw new IOException("could not skip to " + dataSpec.position);
        skip -= n;
      }
      long contentLength = response.body().contentLength();
      bytesToRead = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
          : contentLength == -1 ? C.LENGTH_UNSET : contentLength - (response.code() == 200 ? dataSpec.position : 0);
    } catch (HttpDataSource.InvalidResponseCodeException e) {
      throw e;
    } catch (IOException e) {
      closeQuietly();
      throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
          PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
    }
    transferStarted(dataSpec);
    return bytesToRead;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws HttpDataSource.HttpDataSourceException {
    if (length == 0) return 0;
    if (bytesToRead != C.LENGTH_UNSET) {
      long left = bytesToRead - bytesRead;
      if (left == 0) return C.RESULT_END_OF_INPUT;
      length = (int) Math.min(length, left);
    }
    try {
      int n = stream.read(buffer, offset, length);
      if (n == -1) return C.RESULT_END_OF_INPUT;
      bytesRead += n;
      bytesTransferred(n);
      return n;
    } catch (IOException e) {
      throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
          PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSource.HttpDataSourceException.TYPE_READ);
    }
  }

  @Nullable
  @Override
  public Uri getUri() {
    return response == null ? null : Uri.parse(response.request().url().toString());
  }

  @Override
  public Map<String, java.util.List<String>> getResponseHeaders() {
    return response == null ? java.util.Collections.emptyMap() : response.headers().toMultimap();
  }

  @Override
  public void close() {
    if (response != null) {
      closeQuietly();
      transferEnded();
    }
  }

  private void closeQuietly() {
    if (response != null) {
      response.close();
      response = null;
    }
    stream = null;
  }
}
