package com.weltadex.android.data.keystone;

import androidx.annotation.NonNull;

import com.weltadex.android.data.keystone.model.LocationCheckBlock;
import com.weltadex.android.data.keystone.model.NotificationsBlock;
import com.weltadex.android.data.keystone.model.StaticBlock;
import com.weltadex.android.data.keystone.model.StreamBetConfig;
import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock;
import com.weltadex.android.data.keystone.model.SystemConfiguration;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Responsible for defining calling through to the different API endpoints provided by Keystone.
 * Current implementations of the API expose what is defined through the keystone infrastructure
 * as content blocks with dedicated paths within keystone.
 */
public interface KeystoneSource {

    /**
     * Expects at least two non-null paths; otherwise the stream fails with
     * IllegalArgumentException.
     */
    Observable<LocationCheckBlock> getLocationCheckBlock(@NonNull final String[] paths);

    /**
     * Expects at least two paths: the title path, then the message path.
     */
    Observable<NotificationsBlock> getNotificationBlock(@NonNull String... paths);

    Observable<StaticBlock> getStaticBlockByPath(@NonNull String path) ;

    Observable<List<StreamBetConfig>> getStreamBetConfigs();

    /**
     * Expects at least four paths: title, subtitle, body and call to action.
     */
    Observable<StreamBetTutorialBlock> getStreamBetTutorialBlock(@NonNull String... paths);

    Observable<SystemConfiguration> getSystemConfiguration();
}
