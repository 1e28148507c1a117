/*
 * Dagger module supplying one NotificationHelper per singleton component, built with its
 * no-argument constructor.
 */
package app.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationModule {

    @Provides
    @Singleton
    fun provideNotificationHelper(): NotificationHelper {
        return NotificationHelper()
    }
}
