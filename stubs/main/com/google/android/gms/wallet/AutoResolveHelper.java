// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (play-services-wallet, which no registry
// serves): when the task completes, the activity gets onActivityResult(requestCode, ...) through a pending
// result: RESULT_OK with the PaymentData JSON on success, RESULT_ERROR with the status message on failure.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            Intent data = new Intent();
            int resultCode;
            if (done.isSuccessful() && done.getResult() instanceof PaymentData) {
                data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, ((PaymentData) done.getResult()).toJson());
                resultCode = Activity.RESULT_OK;
            } else {
                Exception e = done.getException();
                data.putExtra(EXTRA_STATUS_MESSAGE, e == null ? null : e.getMessage());
                resultCode = RESULT_ERROR;
            }
            PendingIntent result = activity.createPendingResult(requestCode, data,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            try {
                if (result != null) {
                    result.send(activity, resultCode, null);
                } else {
                    // a host without an activity manager (Robolectric) gives no pending result: deliver it directly
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                }
            } catch (PendingIntent.CanceledException | ReflectiveOperationException e) {
                Log.w("AutoResolveHelper", "result not delivered", e);
            }
        });
    }
}
