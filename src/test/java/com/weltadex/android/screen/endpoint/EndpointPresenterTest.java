/*
 * A Robolectric test that drives EndpointPresenter through a listener recording each callback as
 * one event in order, so the asserts read events by index. The IO scheduler is replaced by
 * trampoline so repository work runs on the calling thread. Idling the main looper then delivers
 * whatever was posted back to it. The reset after each test restores RxJava's default schedulers
 * for other tests.
 */
package com.weltadex.android.screen.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.endpoint.EndpointListener;
import app.storage.EndpointProvider;
import com.weltadex.android.data.endpoint.EndpointRepository;
import com.weltadex.android.data.endpoint.model.Endpoint;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.RxTransformerProvider;

/** The endpoint picker: an endpoint added, the list loaded from SQLite without the current one, one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndpointPresenterTest {

    private final List<Object> events = new ArrayList<>();

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void addsListsAndPicksAnEndpoint() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application context = RuntimeEnvironment.getApplication();
        EndpointProvider preferences = new EndpointProvider(context);
        EndpointPresenter presenter = EndpointPresenterFactory.newInstance(preferences,
                new EndpointRepository(context), new EndpointListener() {
                    @Override
                    public void onEndpointsLoaded(List<Endpoint> endpoints) {
                        events.add(endpoints);
                    }

                    @Override
                    public void onEndpointAdded(Endpoint newItem) {
                        // start reports the current endpoint through onEndpointAdded, so it is
                        // recorded as current.
                        events.add("current " + newItem.variant);
                    }

                    @Override
                    public void onEndpointUpdated(Endpoint newItem) {
                        events.add("saved " + newItem.variant);
                    }

                    @Override
                    public void onEndpointRemoved(Endpoint oldItem) {
                        // selectEndpoint reports the picked endpoint through onEndpointRemoved, so
                        // it is recorded as picked.
                        events.add("picked " + oldItem.variant);
                    }
                }, new RxTransformerProvider());
        Endpoint local = new Endpoint("LOCAL", "https://127.0.0.1:8443");

        presenter.saveEndpoint(local);
        // Idling delivers the save result posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved LOCAL", events.get(0));

        presenter.start();
        // The current endpoint is reported straight away, before the list: PROD, because the saved
        // LOCAL has not been picked yet.
        assertEquals("current PROD", events.get(1));
        // The list from SQLite arrives only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<?> listed = (List<?>) events.get(2);
        assertTrue(listed.contains(local));
        assertFalse(listed.contains(preferences.getEndpoint()));

        presenter.selectEndpoint(local);
        assertEquals("picked LOCAL", events.get(3));
        // Picking writes to the provider, so getEndpoint now returns LOCAL.
        assertEquals(local, preferences.getEndpoint());
        presenter.stop();
    }
}
