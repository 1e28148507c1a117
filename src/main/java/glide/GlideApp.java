/*
 * Static entry point that gets Glide's request manager for a context and casts it to
 * GlideRequests, so chained calls return the typed builders.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideApp {

    /**
     * GlideApp.with()方法会返回一个GlideRequests，而GlideRequests是继承了RequestManager，之后的调用就和Glide一样了
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
