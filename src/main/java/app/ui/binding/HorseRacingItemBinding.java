/*
 * Declares the typed holder for the horse racing market row layout. It keeps final references to
 * the bet button, silk image, odds and status containers, and the name, odds and status texts. The
 * runner presenter and race item are held as bindable variables. Callers create it through
 * inflateItem, which inflates that layout and returns the binding; a concrete subclass implements
 * setRunner and setRace and turns those variables into view updates.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.teltalix.jalrarex.R;

public abstract class HorseRacingItemBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton betButton;

  @NonNull
  public final ImageView silkImage;

  @NonNull
  public final LinearLayout oddsLayout;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView oddsText;

  @NonNull
  public final TextView statusText;

  @Bindable
  protected app.stream.racing.HorseRacingMarketPresenter runner;

  @Bindable
  protected app.stream.racing.HorseRacingMarketItem race;

  /**
   * The view arguments come from the subclass's view mapping; each is stored once here and never
   * reassigned, so the public fields stay valid for the binding's whole life.
   */
  protected HorseRacingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton betButton, ImageView silkImage, LinearLayout oddsLayout,
      LinearLayout statusLayout, TextView nameText, TextView oddsText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.betButton = betButton;
    this.silkImage = silkImage;
    this.oddsLayout = oddsLayout;
    this.statusLayout = statusLayout;
    this.nameText = nameText;
    this.oddsText = oddsText;
    this.statusText = statusText;
  }

  /**
   * Marked nullable, so a caller may pass null to clear the variable.
   */
  public abstract void setRunner(@Nullable app.stream.racing.HorseRacingMarketPresenter runner);

  public abstract void setRace(@Nullable app.stream.racing.HorseRacingMarketItem race);

  @NonNull
  public static HorseRacingItemBinding inflateItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below with the default component set through DataBindingUtil.
    return inflateItem(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorseRacingItemBinding inflateItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters and the caller adds the view itself.
    return ViewDataBinding.<HorseRacingItemBinding>inflateInternal(inflater, R.layout.item_market_horse_racing, root, attachToRoot, component);
  }
}
