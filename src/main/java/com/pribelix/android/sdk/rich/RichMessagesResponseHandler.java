/*
 * Callback that receives the stored rich messages after an inbox sync, or a failure message.
 */
package com.pribelix.android.sdk.rich;

import java.util.List;

public interface RichMessagesResponseHandler {
	public void onSuccess(List<RichMessage> messages);
	public void onFailure(String message);
}
