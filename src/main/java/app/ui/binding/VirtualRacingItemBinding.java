/*
 * Declares the binding type for the virtual racing row layout. It holds final references to the
 * bet button, icon, market view, draw text and name text. An outcome and a market group are
 * bindable variables, set through abstract setters that a concrete subclass implements.
 * inflateItem inflates item_market_virtual_racing and returns the typed binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;
import com.teltalix.jalrarex.R;

public abstract class VirtualRacingItemBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton betButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final DalroTecItemView marketView;

  @NonNull
  public final TextView drawText;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected racing.RacingOutcome outcome;

  @Bindable
  protected racing.RacingMarket marketGroup;

  /**
   * The view references are assigned once from the subclass's view mapping and kept for the
   * binding's whole life.
   */
  protected VirtualRacingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton betButton, ImageView icon, DalroTecItemView marketView, TextView drawText,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.betButton = betButton;
    this.icon = icon;
    this.marketView = marketView;
    this.drawText = drawText;
    this.nameText = nameText;
  }

  /**
   * Marked nullable, so callers may pass null to clear either variable.
   */
  public abstract void setOutcome(@Nullable racing.RacingOutcome outcome);

  public abstract void setMarketGroup(@Nullable racing.RacingMarket marketGroup);

  @NonNull
  public static VirtualRacingItemBinding inflateItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflateItem(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VirtualRacingItemBinding inflateItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<VirtualRacingItemBinding>inflateInternal(inflater, R.layout.item_market_virtual_racing, root, attachToRoot, component);
  }
}
