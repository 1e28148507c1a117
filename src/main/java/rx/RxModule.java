/*
 * Dagger module that provides one RxTransformerProvider per component that uses it.
 */
package rx;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RxModule {

	@Provides
	@Singleton
	RxTransformerProvider provideRxTransformerProvider() {
		return new RxTransformerProvider();
	}
}
