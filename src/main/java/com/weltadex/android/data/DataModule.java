/*
 * Declares, as a Dagger module, how the data layer's network objects are made. One OkHttpClient
 * stamps a User-Agent header on every request, and it backs the Retrofit APIs for the keystone,
 * subscription, build-info and free-bets services. Repositories wrap either an API or the client
 * plus a base URL. Base URLs come from EndpointConfig, except the build-info URL, which comes from
 * UrlHandler. The keystone API parses with a Gson that has custom deserializers, the subscription
 * API with default Gson, and the build-info and free-bets APIs with a Gson that only sets a date
 * pattern.
 */
package com.weltadex.android.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.weltadex.android.data.buildInfo.BuildInfoApi;
import com.weltadex.android.data.buildInfo.BuildInfoRepository;
import com.weltadex.android.data.buildInfo.BuildInfoSource;
import com.weltadex.android.data.freebets.DradaLorSource;
import com.weltadex.android.data.freebets.FreeBetsApi;
import com.weltadex.android.data.freebets.FreeBetsRepository;
import com.weltadex.android.data.keystone.KeystoneApi;
import com.weltadex.android.data.keystone.KeystoneRepository;
import com.weltadex.android.data.keystone.KeystoneSource;
import com.weltadex.android.data.keystone.json.DynamicSplashScreenDeserializer;
import com.weltadex.android.data.keystone.json.RateUsDeserializer;
import com.weltadex.android.data.keystone.json.ShortcutsDeserializer;
import com.weltadex.android.data.keystone.json.StreamBetConfigDeserializer;
import com.weltadex.android.data.keystone.json.StreamBetTutorialDeserializer;
import com.weltadex.android.data.keystone.json.UrlRedirectDeserializer;
import com.weltadex.android.data.microservice.source.betting.BettingRepository;
import com.weltadex.android.data.microservice.source.betting.BettingSource;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportRepository;
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource;
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualRepository;
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource;
import com.weltadex.android.data.subscription.SubscriptionApi;
import com.weltadex.android.data.subscription.SubscriptionRepository;
import com.weltadex.android.data.subscription.SubscriptionSource;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import java.io.IOException;
import java.security.SecureRandom;

import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.connection.ConnectionHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import app.url.UrlHandler;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;


import app.config.EndpointConfig;

@Module
public class DataModule {

    @Provides
    @Singleton
    KeystoneSource provideKeystoneSource(KeystoneApi keystoneApi, ConnectionHelper connectionHelper) {
        return new KeystoneRepository(keystoneApi, connectionHelper);
    }

    /**
     * Not scoped, so each call creates a new Retrofit and API. Retrofit's baseUrl throws
     * IllegalArgumentException when the URL's path does not end in '/'; the same holds for every
     * Retrofit API in this module.
     */
    @Provides
    KeystoneApi provideKeystoneApi(EndpointConfig config, OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getKeystoneUrl())
                .addConverterFactory(createKeystoneGsonConverterFactory())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit.create(KeystoneApi.class);
    }

    @Provides
    @Singleton
    SubscriptionSource provideSubscriptionSource(SubscriptionApi subscriptionApi) {
        return new SubscriptionRepository(subscriptionApi);
    }

    @Provides
    @Singleton
    SubscriptionApi provideSubscriptionApi(OkHttpClient okHttpClient, EndpointConfig config) {
        // Uses Gson's default settings, so this API gets none of the custom deserializers and none
        // of the date pattern set in the other converters.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getSubscriptionUrl())
                .client(okHttpClient)
      .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        return retrofit.create(SubscriptionApi.class);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(final Context context) {
        // Only the header interceptor is added, so every other setting keeps OkHttp's defaults.
        // @Singleton makes this one client shared by all APIs and repositories built here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(createHeaderInterceptor());
        return builder.build();
    }

    @Provides
    BuildInfoApi provideBuildInfoApi(OkHttpClient okHttpClient, UrlHandler urlHandler) {
        // The base URL comes from UrlHandler, not EndpointConfig. Because this binding is
        // unscoped, the URL is read again on each call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlHandler.getBuildInfoUrl())
                .addConverterFactory(createDefaultGsonConverterFactory())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(BuildInfoApi.class);
    }

    @Provides
    FreeBetsApi provideFreeBetsApi(OkHttpClient okHttpClient,
                                             EndpointConfig config) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getFreeBetsUrl())
                .addConverterFactory(createDefaultGsonConverterFactory())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(FreeBetsApi.class);
    }

    @Provides
    VirtualSource provideVirtualSource(OkHttpClient okHttpClient,
                                          EndpointConfig config) {
        // VirtualSource and SportSource both receive getStreamBetUrl; they differ only in the
        // repository class that wraps the client.
        return new VirtualRepository(okHttpClient, config.getStreamBetUrl());
    }

    @Provides
    BettingSource provideBettingSource(OkHttpClient okHttpClient,
                                           EndpointConfig config) {
        // Gets the shared client and the betting base URL; no Retrofit is involved.
        return new BettingRepository(okHttpClient, config.getBettingUrl());
    }

    @Provides
    DradaLorSource provideDradaLorSource(
            FreeBetsApi freeBetsApi) {
        // Wraps the FreeBetsApi in a FreeBetsRepository; each call gets whatever API instance the
        // caller passes in.
        return new FreeBetsRepository(freeBetsApi);
    }

    // Accepts every certificate and every host name; provideOkHttpClient does not apply it.
    void setUpUnsafeOkHttpClient(OkHttpClient.Builder builder) {
        try {

            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @SuppressLint("TrustAllX509TrustManager")
                        @Override
                        public void checkClientTrusted(
                                java.security.cert.X509Certificate[] chain,
                                String authType) {
                        }

                        @SuppressLint("TrustAllX509TrustManager")
                        @Override
                        public void checkServerTrusted(
                                java.security.cert.X509Certificate[] chain,
                                String authType) {
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new java.security.cert.X509Certificate[0];
                        }
                    }
            };

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts,
                    new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @SuppressLint("BadHostnameVerifier")
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * header() replaces any User-Agent the request already carries rather than adding a second
     * one. The full header set of each outgoing request is written to the Timber debug log before
     * the call proceeds, and the response is passed back as is.
     */
    Interceptor createHeaderInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", "Android")
                        .build();

                Timber.d(requestWithUserAgent.headers().toString());
                return chain.proceed(requestWithUserAgent);
            }
        };
    }

    Interceptor createHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    private GsonConverterFactory createKeystoneGsonConverterFactory() {
        // Each deserializer is registered for the exact Type its getTYPE() returns. In the date
        // pattern, Z is SimpleDateFormat's numeric zone offset, such as +0100, and milliseconds
        // are part of the pattern.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(StreamBetConfigDeserializer.getTYPE(), new StreamBetConfigDeserializer())
                .registerTypeAdapter(StreamBetTutorialDeserializer.getTYPE(), new StreamBetTutorialDeserializer())
                .registerTypeAdapter(ShortcutsDeserializer.getTYPE(), new ShortcutsDeserializer())
                .registerTypeAdapter(UrlRedirectDeserializer.getTYPE(), new UrlRedirectDeserializer())
                .registerTypeAdapter(RateUsDeserializer.getTYPE(), new RateUsDeserializer())
                .registerTypeAdapter(DynamicSplashScreenDeserializer.getTYPE(), new DynamicSplashScreenDeserializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create();
        return GsonConverterFactory.create(gson);
    }


    /**
     * Builds a new Gson on every call, with the same date pattern as the keystone converter but no
     * custom adapters; the build-info and free-bets APIs use it.
     */
    GsonConverterFactory createDefaultGsonConverterFactory() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create();
        return GsonConverterFactory.create(gson);
    }

    @Provides
    SportSource provideSportSource(OkHttpClient okHttpClient, EndpointConfig config) {
        // Reuses the stream-bet URL that provideVirtualSource also uses.
        return new SportRepository(okHttpClient, config.getStreamBetUrl());
    }

    @Provides
    BuildInfoSource provideBuildInfoSource(BuildInfoApi buildInfoApi, ConnectionHelper connectionHelper) {
        // Pairs the BuildInfoApi with the ConnectionHelper in a new BuildInfoRepository on each
        // call.
        return new BuildInfoRepository(buildInfoApi, connectionHelper);
    }
}
