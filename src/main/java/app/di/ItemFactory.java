/*
 * Supplies a NotificationHelper by delegating to the module's provideNotificationHelper. The
 * instance get() and the static create/provide pair take the same path, and Dagger's
 * checkNotNullFromProvides rejects a null result from the module.
 */
package app.di;

import dagger.internal.DaggerGenerated;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ItemFactory implements Provider<NotificationHelper> {
  private final NotificationModule module;

  public ItemFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationHelper get() {
    return provide(module);
  }

  public static ItemFactory create(NotificationModule module) {
    return new ItemFactory(module);
  }

  public static NotificationHelper provide(NotificationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationHelper());
  }
}
