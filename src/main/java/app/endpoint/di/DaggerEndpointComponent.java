/*
 * Builds the object graph for the endpoint screen. The Builder collects an EndpointModule and an
 * AppComponent, and the constructor wires providers that later fill an EndpointActivity. The
 * Context comes from the AppComponent. The EndpointSource and EndpointListener come from the
 * module, each wrapped in DoubleCheck so that one instance is reused for the life of the
 * component. Each inject call builds a new presenter from these pieces plus two values read from
 * the AppComponent, then hands it to the activity.
 */
package app.endpoint.di;

import android.content.Context;

import app.resources2.AppComponent;

import com.weltadex.android.data.endpoint.EndpointSource;
import com.weltadex.android.screen.endpoint.EndpointActivity;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import app.endpoint.EndpointListener;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerEndpointComponent implements EndpointComponent {
  private final DaggerEndpointComponent self = this;

  /**
   * Kept after initialize because createEndpointPresenter reads the endpoint storage and the Rx
   * transformer provider from it on every injection.
   */
  private final AppComponent appComponent;

  private Provider<Context> contextProvider;

  private Provider<EndpointSource> endpointSourceProvider;

  private Provider<EndpointListener> endpointPresenterProvider;

  private DaggerEndpointComponent(
      EndpointModule endpointModule,
      AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
    initialize(endpointModule, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EndpointModule endpointModule,
      final AppComponent appComponentParam) {
    // ContextProvider asks the AppComponent for the context on each get, which happens only when
    // the endpoint source is first built.
    this.contextProvider = new ContextProvider(appComponentParam);
    // DoubleCheck memoizes: the first get calls EndpointModule.provideEndpointSource, and every
    // later get returns that same instance, matching the @ViewScope on the provider method.
    this.endpointSourceProvider =
        DoubleCheck.provider(EndpointSourceFactory.create(endpointModule, contextProvider));
    this.endpointPresenterProvider = DoubleCheck.provider(PresenterFactory.create(endpointModule));

  }

  @Override
  public void inject(EndpointActivity activity) {
    injectEndpointActivity(activity);
  }

  @CanIgnoreReturnValue
  private EndpointActivity injectEndpointActivity(EndpointActivity instance) {
    // The presenter is new on each injection, though the source and listener it receives come from
    // the memoized providers.
    com.weltadex.android.screen.endpoint.EndpointActivityInjector.injectPresenter(instance, createEndpointPresenter());
    return instance;
  }

  private Object createEndpointPresenter() {
    // checkNotNullFromComponent throws if the AppComponent returns null for the storage or the
    // transformer provider, instead of passing null into the presenter.
    return com.weltadex.android.screen.endpoint.EndpointPresenterFactory.newInstance(Preconditions.checkNotNullFromComponent(appComponent.getEndpointStorage()), endpointSourceProvider.get(), endpointPresenterProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getRxTransformerProvider()));
  }

  public static final class Builder {
    private EndpointModule endpointModule;

    private AppComponent appDependency;

    private Builder() {
    }

    public EndpointComponent build() {
      // Both setters must have been called before build; checkBuilderRequirement throws
      // IllegalStateException naming whichever class is missing.
      Preconditions.checkBuilderRequirement(endpointModule, EndpointModule.class);
      Preconditions.checkBuilderRequirement(appDependency, AppComponent.class);
      return new DaggerEndpointComponent(endpointModule, appDependency);
    }

    public Builder endpointModule(EndpointModule endpointModule) {
      this.endpointModule = Preconditions.checkNotNull(endpointModule);
      return this;
    }

    public Builder appComponent(AppComponent appDependency) {
      this.appDependency = Preconditions.checkNotNull(appDependency);
      return this;
    }
  }

  private static final class ContextProvider implements Provider<Context> {
    private final AppComponent appDependency;

    ContextProvider(AppComponent appDependency) {
      this.appDependency = appDependency;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(appDependency.getContext());
    }
  }
}
