/*
 * Lets Dagger get a User from a StreamBetViewModule. get goes through the static provideUser,
 * which calls the module and fails if it returns null. The static create and provideUser let
 * generated components use it without an instance.
 */
package di.streamview;

import com.weltadex.android.data.web.localStorage.model.User;

import dagger.internal.DaggerGenerated;

/**
 * Exposes StreamBetViewModule.provideUser() as a provider of User.
 */
@DaggerGenerated
public final class VirtualUserProvider implements javax.inject.Provider<User> {
  private final StreamBetViewModule module;

  public VirtualUserProvider(StreamBetViewModule module) {
    this.module = module;
  }

  public static VirtualUserProvider create(StreamBetViewModule module) {
    return new VirtualUserProvider(module);
  }

  public static User provideUser(StreamBetViewModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUser());
  }

  @Override
  public User get() {
    return provideUser(module);
  }
}
