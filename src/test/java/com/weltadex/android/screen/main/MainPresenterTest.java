package com.weltadex.android.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.config.EndpointConfig;
import app.config.SystemConfigHolder;
import app.connection.ConnectionHelper;
import app.url.UrlHandler;
import backend.TrustedBackend;
import com.weltadex.android.data.DataModule;
import com.weltadex.android.data.DataModule_ProvideBuildInfoApiFactory;
import com.weltadex.android.data.DataModule_ProvideBuildInfoSourceFactory;
import com.weltadex.android.data.DataModule_ProvideKeystoneApiFactory;
import com.weltadex.android.data.DataModule_ProvideKeystoneSourceFactory;
import com.weltadex.android.data.DataModule_ProvideOkHttpClientFactory;
import com.weltadex.android.data.keystone.model.SystemConfiguration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import rx.RxTransformerProvider;

/** The start's fetch: buildInfo, then the system configuration, from the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainPresenterTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();
    private final List<Object[]> calls = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final EndpointConfig endpointConfig = new EndpointConfig();
    private MainPresenter presenter;


    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DataModule module = new DataModule();
        OkHttpClient client = DataModule_ProvideOkHttpClientFactory.provideOkHttpClient(module, app);
        UrlHandler urlHandler = new UrlHandler(backend.server().url(), new SystemConfigHolder());
        MainView view = (MainView) Proxy.newProxyInstance(MainView.class.getClassLoader(), new Class<?>[]{MainView.class},
                (proxy, method, args) -> {
                    names.add(method.getName());
                    calls.add(args);
                    return null;
                });
        presenter = new MainPresenter(
                DataModule_ProvideBuildInfoSourceFactory.provideBuildInfoSource(module,
                        DataModule_ProvideBuildInfoApiFactory.provideBuildInfoApi(module, client, urlHandler), new ConnectionHelper(app)),
                endpointConfig, urlHandler, unused(), new RxTransformerProvider(),
                () -> DataModule_ProvideKeystoneSourceFactory.provideKeystoneSource(module,
                        DataModule_ProvideKeystoneApiFactory.provideKeystoneApi(module, endpointConfig, client), new ConnectionHelper(app)),
                unused(), unused(), view);
    }

    private static <T> dagger.Lazy<T> unused() {
        return () -> {
            throw new AssertionError("not used by the start");
        };
    }

    private void awaitView() throws InterruptedException {
        for (int i = 0; i < 200 && names.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void systemConfigurationReachesTheView() throws Exception {
        presenter.fetchSystemConfig();
        awaitView();

        assertEquals(List.of("showSystemConfigInView"), names);
        assertEquals(backend.server().url() + "/cms/api/alpha/", endpointConfig.getKeystoneUrl());
        SystemConfigHolder holder = new SystemConfigHolder();
        holder.setSystemConfiguration((SystemConfiguration) calls.get(0)[0]);
        assertTrue(holder.isCountryAllowed("IE"));
    }

    @Test
    public void noNetworkShowsTheConnectionError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        presenter.fetchSystemConfig();
        awaitView();

        assertEquals(List.of("showNetworkConnectionError"), names);
    }
}
