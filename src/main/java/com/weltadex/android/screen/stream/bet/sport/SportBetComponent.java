/*
 * Dagger component for the sport-bet activity. It combines SportBetModule values with AppComponent
 * dependencies and is implemented by DaggerSportBetComponent.
 */
package com.weltadex.android.screen.stream.bet.sport;

import com.weltadex.android.screen.ViewScope;

import dagger.Component;
import app.resources2.AppComponent;

@ViewScope
@Component(dependencies = AppComponent.class, modules = SportBetModule.class)
public interface SportBetComponent {
  void inject(SportBetBaseActivity sportBetBaseActivity);
}
