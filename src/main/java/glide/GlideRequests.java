/*
 * RequestManager subclass that hands out GlideRequestBuilder instances and ensures the options it
 * stores are always GlideOptions. GlideApp.with casts Glide's manager to this type, and all typed
 * chains start from it.
 */
package glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult // 查阅关于@CheckResult的说明，返回的结果非常重要
    @Override
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call builds a new builder bound to this manager. The casts in asBitmap and
        // asDrawable work only if the base methods create their builders through this override.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /*
     * 重写RequestManager的几个API
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast fails at runtime if super returns a builder that is not a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadModel(@Nullable Object model) {
        // Named wrapper over load, typed to the Drawable builder.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadString(@Nullable String model) {
        // Named wrapper over load for string models.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    // 非GlideOptions的配置先包装成GlideOptions
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already GlideOptions are stored as they are.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Other options are copied into a new GlideOptions, so anything later read back as
            // GlideOptions can be cast safely.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
    
}
