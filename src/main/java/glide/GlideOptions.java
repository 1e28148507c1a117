package glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import g0.f_2;
import g0.l_2;

/**
 * GlideOptions继承RequestOptions
 */
public final class GlideOptions extends RequestOptions {

    /**
     * Each override only narrows the return type to GlideOptions so chained calls keep the
     * subclass; behaviour stays in RequestOptions.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideOptions b0(@NonNull g0.g_2<Y> option, @NonNull Y value) {
        // The cast relies on the parent returning this instance or a clone of it, both of which
        // are GlideOptions.
        return (GlideOptions) super.b0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions c0(@NonNull f_2 key) {
        return (GlideOptions) super.c0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions d0(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // The multiplier is annotated to stay between 0.0 and 1.0 inclusive.
        return (GlideOptions) super.d0(multiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions e0(boolean flag) {
        return (GlideOptions) super.e0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions g0(@NonNull l_2<Bitmap> transformation) {
        return (GlideOptions) super.g0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions j0(boolean flag) {
        return (GlideOptions) super.j0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Options merged in here may be any BaseRequestOptions, but the result stays this
        // GlideOptions instance.
        return (GlideOptions) super.apply(options);
    }

    @NonNull
    @Override
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }

    /**
     * Cloning keeps the runtime class, so the cast to GlideOptions holds for the copy.
     */
    @CheckResult
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideOptions P() {
        return (GlideOptions) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions Q() {
        return (GlideOptions) super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions R() {
        return (GlideOptions) super.R();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions S() {
        return (GlideOptions) super.S();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions W(@Nullable Drawable drawable) {
        return (GlideOptions) super.W(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }
}
