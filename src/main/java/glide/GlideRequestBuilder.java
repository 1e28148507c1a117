package glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import g0.g_2;

/**
 * GlideRequestBuilder继承自RequestBuilder<TranscodeType>
 */
public class GlideRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so builders are created only through GlideRequests.as within this package.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass,
                context);
    }

    /**
     * Every override here only narrows the return type so chained calls keep GlideRequestBuilder;
     * the work stays in RequestBuilder.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> k0(@Nullable RequestListener<TranscodeType> targetListener) {
        // The cast relies on the parent returning this builder or a clone of it, both of which are
        // GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.k0(targetListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // A clone keeps the runtime class, so the cast holds and the original builder is left
        // unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> x0(@Nullable Object model) {
        // The model may be null; the builder accepts it as a nullable model.
        return (GlideRequestBuilder<TranscodeType>) super.x0(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> y0(@Nullable String model) {
        // Same as the Object variant but typed for string models.
        return (GlideRequestBuilder<TranscodeType>) super.y0(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> W(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.W(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> b0(@NonNull g_2<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> c0(@NonNull g0.f_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> d0(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // The multiplier is annotated to stay between 0.0 and 1.0 inclusive.
        return (GlideRequestBuilder<TranscodeType>) super.d0(multiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> e0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> g0(@NonNull g0.l_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> j0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(flag);
    }
}
