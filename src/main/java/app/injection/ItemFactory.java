/*
 * Supplies a MetricsReporter from an AppModule as a Provider. Both get and the static
 * provideInstance ask the module afresh on every call.
 */
package app.injection;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ItemFactory implements Provider {
    private final AppModule source;

    public ItemFactory(AppModule source) {
        this.source = source;
    }

    @Override
    public MetricsReporter get() {
        return provideInstance(source);
    }

    public static ItemFactory create(AppModule source) {
        return new ItemFactory(source);
    }

    public static MetricsReporter provideInstance(AppModule source) {
        // A null result from the module throws here instead of being passed on.
        return Preconditions.checkNotNull(source.provideMetricsReporter());
    }
}
