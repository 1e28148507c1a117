/*
 * Base Glide module whose defaults turn manifest parsing on and leave builder options untouched;
 * subclasses override either hook to change that.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class AppGlideModule extends ComponentRegistrarModule {

    public boolean isManifestParsingEnabled() {
        return true;
    }

    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }
}
