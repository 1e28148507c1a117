/*
 * Wraps the Keystone Retrofit API so that each direct request checks connectivity when it is
 * subscribed and logs any failure under a label naming the request. The three direct calls (static
 * block by path, stream-bet configs and system configuration) go straight to KeystoneApi with
 * these two hooks. The composite calls call getStaticBlockByPath once per path and zip the
 * results. Each sub-request is therefore checked and logged on its own, the composite emits only
 * after every block has arrived, and a failure in any one fails the whole. Bad arguments come back
 * as error Observables rather than thrown exceptions.
 */
package com.weltadex.android.data.keystone;

import androidx.annotation.NonNull;

import com.weltadex.android.data.keystone.model.LocationCheckBlock;
import com.weltadex.android.data.keystone.model.NotificationsBlock;
import com.weltadex.android.data.keystone.model.StaticBlock;
import com.weltadex.android.data.keystone.model.StreamBetConfig;
import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock;
import com.weltadex.android.data.keystone.model.SystemConfiguration;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import javax.inject.Singleton;

import app.connection.ConnectionHelper;
import connectivity.NoConnectionException;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function4;

import timber.log.Timber;

/**
 * Responsible for managing access with data from Keystone using Retrofit for calling and building
 * the requisite data
 */
@Singleton
public final class KeystoneRepository implements KeystoneSource {

    /**
     * Every request shares these two collaborators, and the helper is queried on each subscription
     * rather than once at construction.
     */
    final KeystoneApi mKeystoneApi;
    final ConnectionHelper mConnectionHelper;

    public KeystoneRepository(@NonNull KeystoneApi keystoneApi, @NonNull ConnectionHelper helper) {
        mKeystoneApi = keystoneApi;
        mConnectionHelper = helper;
    }

    @Override
    public Observable<LocationCheckBlock> getLocationCheckBlock(@NonNull final String[] paths) {
        // Only the first two entries are used and any extra entries are ignored. A short array or
        // a null in either slot yields an error Observable instead of a request.
        if (paths.length >= 2 && (paths[0] != null && paths[1] != null)) {
            return Observable.zip(getStaticBlockByPath(paths[0]),
                    getStaticBlockByPath(paths[1]),
                    new BiFunction<StaticBlock, StaticBlock, LocationCheckBlock>() {
                        @Override
                        public LocationCheckBlock apply(StaticBlock staticBlock, StaticBlock secondaryBlock) {
                            // Position matters: the HTML from paths[0] becomes the first argument
                            // and the HTML from paths[1] the second.
                            return new LocationCheckBlock(staticBlock.getHtml(), secondaryBlock.getHtml());
                        }
                    });
        } else {
            return Observable.error(new IllegalArgumentException("Paths parameters must be not empty"));
        }
    }

    @Override
    public Observable<NotificationsBlock> getNotificationBlock(@NonNull String... paths) {
        // Fewer than two paths yields an error Observable, and entries beyond the second are
        // ignored.
        if (paths.length < 2) {
            return Observable.error(new IllegalArgumentException("Paths parameters must be == 2"));
        }

        return Observable.zip(getStaticBlockByPath(paths[0]), getStaticBlockByPath(paths[1]),
                new BiFunction<StaticBlock, StaticBlock, NotificationsBlock>() {
                    @Override
                    public NotificationsBlock apply(StaticBlock mainBlock, StaticBlock expandedBlock) {
                        // The HTML from the first path becomes the title and the HTML from the
                        // second path becomes the message.
                        return new NotificationsBlock(mainBlock.getHtml(), expandedBlock.getHtml());
                    }
                });
    }

    @Override
    public Observable<StaticBlock> getStaticBlockByPath(@NonNull String path) {
        // doOnError sits after doOnSubscribe, so a NoConnectionException thrown by the
        // connectivity check also reaches the logger; swapping the two would leave it unlogged.
        return mKeystoneApi.getStaticBlockByPath(path)
                .doOnSubscribe(checkNetworkConnection())
                .doOnError(logError("getStaticBlockByPath:" + path));
    }

    @Override
    public Observable<List<StreamBetConfig>> getStreamBetConfigs() {
        return mKeystoneApi.getStreamBetConfigs()
                .doOnSubscribe(checkNetworkConnection())
                .doOnError(logError("getStreamBetConfigs"));
    }

    @Override
    public Observable<StreamBetTutorialBlock> getStreamBetTutorialBlock(@NonNull String... paths) {
        // At least four paths are required, and a fifth or later entry is ignored.
        if (paths.length < 4)
            return Observable.error(new IllegalArgumentException("Paths parameters must be == 4"));

        return Observable.zip(getStaticBlockByPath(paths[0]),
                getStaticBlockByPath(paths[1]),
                getStaticBlockByPath(paths[2]),
                getStaticBlockByPath(paths[3]),
                new Function4<StaticBlock, StaticBlock, StaticBlock, StaticBlock, StreamBetTutorialBlock>() {
                    @Override
                    public StreamBetTutorialBlock apply(StaticBlock titleBlock,
                                                        StaticBlock subTitleBlock,
                                                        StaticBlock bodyBlock,
                                                        StaticBlock ctaBlock) {
                        // The paths map in order to title, subtitle, body and call-to-action, and
                        // zip waits for all four blocks before building the result.
                        return new StreamBetTutorialBlock(titleBlock.getHtml(),
                                subTitleBlock.getHtml(),
                                bodyBlock.getHtml(),
                                ctaBlock.getHtml());
                    }
                });
    }

    @Override
    public Observable<SystemConfiguration> getSystemConfiguration() {
        return mKeystoneApi.getSystemConfiguration()
                .doOnSubscribe(checkNetworkConnection())
                .doOnError(logError("getSystemConfiguration"));
    }

    /**
     * This runs at subscription time, so each new subscriber checks connectivity again, and RxJava
     * routes the thrown NoConnectionException to onError instead of letting it escape to the
     * caller.
     */
    private Consumer<Disposable> checkNetworkConnection() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                if (!mConnectionHelper.isConnected()) {
                    throw new NoConnectionException();
                }
            }
        };
    }

    /**
     * The request label is captured in the closure; for example, getStaticBlockByPath with path
     * "home" logs "Keystone request failed: getStaticBlockByPath:home".
     */
    private Consumer<Throwable> logError(final String request) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Timber.e(e, "Keystone request failed: %s", request);
            }
        };
    }
}
