/*
 * Declares the abstract binding for a correct-score market row. It holds a bet button, a home and
 * an away score picker, and the market item view as final fields that the subclass constructor
 * passes in once. It also holds two bindable state fields, which a concrete subclass must accept
 * through setHomeState and setAwayState. The two inflate methods build that concrete binding from
 * the correct-score item layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;

import app.market.score.ScorePickerPresenter;
import app.market.score.ScoreViewModel;

public abstract class CorrectScoreMarketBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton button;

  @NonNull
  public final StreamBetScorePickerView homePicker;

  @NonNull
  public final StreamBetScorePickerView awayPicker;

  @NonNull
  public final StreamBetMarketItemView marketView;

  @Bindable
  protected ScorePickerPresenter homeState;

  @Bindable
  protected ScoreViewModel awayState;

  protected CorrectScoreMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton button, StreamBetScorePickerView homePicker,
      StreamBetScorePickerView awayPicker, StreamBetMarketItemView marketView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.homePicker = homePicker;
    this.awayPicker = awayPicker;
    this.marketView = marketView;
  }

  public abstract void setHomeState(@Nullable ScorePickerPresenter homeState);

  public abstract void setAwayState(@Nullable ScoreViewModel awayState);

  /**
   * Falls back to DataBindingUtil's default binding component, for callers that have no custom
   * component of their own.
   */
  @NonNull
  public static CorrectScoreMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CorrectScoreMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that the data-binding runtime creates for the row layout; as with
    // LayoutInflater, the new view is added to root only when attachToRoot is true.
    return ViewDataBinding.<CorrectScoreMarketBinding>inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_correct_score, root, attachToRoot, component);
  }
}
