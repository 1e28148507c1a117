/*
 * Dagger factory whose product is the ReverseGeocoder binding, obtained from
 * AppModule.provideReverseGeocoder on every get() call. The static provideReverseGeocoder takes a
 * module directly, and Preconditions.checkNotNull turns a null result into an exception.
 */
package app.resources2;

import dagger.internal.DaggerGenerated;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import location.geocode.ReverseGeocoder;

@DaggerGenerated
public final class ProvideServiceFactory implements Factory<ReverseGeocoder> {
  private final AppModule module;

  public ProvideServiceFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideServiceFactory create(AppModule module) {
    return new ProvideServiceFactory(module);
  }

  public static ReverseGeocoder provideReverseGeocoder(AppModule module) {
    return Preconditions.checkNotNull(module.provideReverseGeocoder());
  }

  @Override
  public ReverseGeocoder get() {
    return provideReverseGeocoder(module);
  }
}
