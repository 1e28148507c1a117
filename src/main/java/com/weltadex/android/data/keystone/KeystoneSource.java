package com.weltadex.android.data.keystone;

import androidx.annotation.NonNull;

import com.weltadex.android.data.keystone.model.LocationCheckBlock;
import com.weltadex.android.data.keystone.model.NotificationsBlock;
import com.weltadex.android.data.keystone.model.StaticBlock;
import com.weltadex.android.data.keystone.model.StreamBetConfig;
import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock;
import com.weltadex.android.data.keystone.model.SystemConfiguration;

import io.reactivex.rxjava3.core.j_2;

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
    j_2<LocationCheckBlock> getLocationCheckBlock(@NonNull final String[] paths);

    /**
     * Expects at least two paths: the title path, then the message path.
     */
    j_2<NotificationsBlock> getNotificationBlock(@NonNull String... paths);

    j_2<StaticBlock> getStaticBlockByPath(@NonNull String path) ;

    j_2<List<StreamBetConfig>> getStreamBetConfigs();

    /**
     * Expects at least four paths: title, subtitle, body and call to action.
     */
    j_2<StreamBetTutorialBlock> getStreamBetTutorialBlock(@NonNull String... paths);

    j_2<SystemConfiguration> getSystemConfiguration();
}
