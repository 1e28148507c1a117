/*
 * Dagger module that provides one MetricsReporter and one NotificationHandler per component, each
 * built with no arguments.
 */
package app.injection

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    fun provideMetricsReporter() = MetricsReporter()
    @Provides
    @Singleton
    fun provideNotificationHandler() = NotificationHandler()
}
