/*
 * Dagger provider that asks StreamBetViewModule for a VirtualBetView on every get. The static
 * methods let a component skip the instance.
 */
package di;

import com.weltadex.android.screen.stream.bet.virtual.VirtualBetView;

import dagger.internal.DaggerGenerated;
import di.streamview.StreamBetViewModule;

/**
 * Exposes StreamBetViewModule.provideView() as a provider of VirtualBetView.
 */
@DaggerGenerated
public final class VirtualViewProvider implements javax.inject.Provider<VirtualBetView> {
  private final StreamBetViewModule module;

  public VirtualViewProvider(StreamBetViewModule module) {
    this.module = module;
  }

  public static VirtualViewProvider create(StreamBetViewModule module) {
    return new VirtualViewProvider(module);
  }

  public static VirtualBetView provideView(StreamBetViewModule instance) {
    // A null from the module fails here at once with Dagger's provides-method error.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideView());
  }

  @Override
  public VirtualBetView get() {
    return provideView(module);
  }
}
