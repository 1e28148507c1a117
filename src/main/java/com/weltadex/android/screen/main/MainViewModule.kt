/*
 * Dagger module that supplies the MainView given to its constructor as the ViewScope-scoped
 * MainView binding.
 */
package com.weltadex.android.screen.main

import com.weltadex.android.screen.ViewScope
import dagger.Module
import dagger.Provides

@Module
public class MainViewModule(private val view: MainView) {
    /**
     * Provide MainView Interface
     */
    @ViewScope
    @Provides
    public fun provideView(): MainView {
        return view
    }
}
