/*
 * Dagger module that hands the given user and virtual bet view to the graph, providing each as a
 * view-scoped binding.
 */
package di.streamview

import com.weltadex.android.data.web.localStorage.model.User
import com.weltadex.android.screen.ViewScope
import com.weltadex.android.screen.stream.bet.virtual.VirtualBetView
import dagger.Module
import dagger.Provides

@Module
class StreamBetViewModule(private val user: User, private val view: VirtualBetView) {

    @ViewScope
    @Provides
    fun provideView() = view

    @ViewScope
    @Provides
    fun provideUser() = user

}
