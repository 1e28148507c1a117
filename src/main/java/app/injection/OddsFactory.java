/*
 * Supplies a NotificationHandler from an AppModule as a Provider. Both get and provideInstance
 * call the module's provideNotificationHandler on every request.
 */
package app.injection;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class OddsFactory implements Provider {
    private final AppModule source;

    public OddsFactory(AppModule source) {
        this.source = source;
    }

    @Override
    public NotificationHandler get() {
        return provideInstance(source);
    }

    public static OddsFactory create(AppModule source) {
        return new OddsFactory(source);
    }

    public static NotificationHandler provideInstance(AppModule source) {
        // If the module returns null, this throws at once rather than returning it.
        return Preconditions.checkNotNull(source.provideNotificationHandler());
    }
}
