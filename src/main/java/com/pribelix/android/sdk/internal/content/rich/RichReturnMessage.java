/*
 * Callback for a single rich message fetch; onFail carries no cause.
 */
package com.pribelix.android.sdk.internal.content.rich;

import com.pribelix.android.sdk.rich.RichMessage;

public interface RichReturnMessage {
    void onSuccess(RichMessage message);

    void onFail();
}
