package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import view.click.BindingClickListener;
import app.market2.ListenedViewHolder;
import app.market2.MarketItemBase;
import app.betting.scorepicker.CorrectScoreViewModel;
import app.stream.sport.SportMarketPresenter;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;

import java.util.SortedSet;

/**
 * Correct-score row binding. Dirty bits: 1 enabled flag, 2 item, 4 outcome replaced, 8 market
 * presenter, 16 and 32 outcome fields 12 and 16, 64 full rebind.
 */
public class VirtualCorrectScoreBindingImpl extends VirtualCorrectScoreBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private final View.OnClickListener buttonClickListener;

    // Fields
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public VirtualCorrectScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private VirtualCorrectScoreBindingImpl(androidx.databinding.DataBindingComponent bindings, View root, Object[] bindingChanges) {
        super(bindings, root, 3, (StreamBetButton)bindingChanges[3]
                , (StreamBetScorePickerView)bindingChanges[1]
                , (StreamBetScorePickerView)bindingChanges[2]
                , (DalroTecItemView)bindingChanges[0]);
        this.stakeButton.setTag(null);
        this.homePicker.setTag(null);
        this.awayPicker.setTag(null);
        this.marketView.setTag(null);
        this.setRootTag(root);
        // Only one click source exists, so onItemClick ignores sourceId.
        this.buttonClickListener = new BindingClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 64 is in every mask, so the first bind refreshes all views and attaches the
            // stake listener.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags= 0;
        CorrectScoreViewModel Base;
        boolean ShouldPriceShown;
        String Transforms;
        SortedSet<String> GridView;
        String BestProvider;
        StreamBetScorePickerView.ScoreSetListener Top;
        StreamBetScorePickerView.ScoreSetListener Key;
        int TitleVisibility;
        String OddsPrice= null;
        String Status= null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Item
        Base = this.correctScoreItem;
        ShouldPriceShown = false;
        SortedSet<String> Text = null;
        TitleVisibility = 0;
        // 119 is every bit except 8. A market-presenter change alone binds nothing.
        if ((119L & dirtyFlags) != 0L) {

            if ((dirtyFlags & 67L) != 0L) {
                ObservableBoolean Window = null;
                if (Base != null)
                    Window = Base.enabled;
                // A null item or flag leaves the row disabled. The slot 0 registration still
                // follows the new flag.
                this.updateRegistration(0, Window);
                if (Window != null) {
                    ShouldPriceShown = Window.get();
                }
            }

            if ((dirtyFlags & 118L) != 0L) {
                MarketItemBase.OutcomeItem Replace = null;
                if (Base != null) {
                    Replace = Base.getOutcomeItem();
                }
                this.updateRegistration(2, Replace);

                // 86 = 64 | 16 | 4 | 2. Price refreshes when outcome field 12 changes.
                if ((dirtyFlags & 86L) != 0L) {

                    if (Replace != null) {
                        OddsPrice = Replace.getPriceText();
                    }
                }

                // 102 = 64 | 32 | 4 | 2. Status follows outcome field 16 and defaults to 0.
                if ((dirtyFlags & 102L) != 0L) {

                    if (Replace != null) {
                        TitleVisibility = Replace.getDisplayVisibility();
                    }
                }
            }

            // 66: the pickers and name read plain getters, so they refresh only on a full rebind
            // or a new item. A score-list change inside the item does not reach here.
            if ((dirtyFlags & 66L) != 0L) {

                if (Base != null) {
                    Text = Base.getSecondScores();
                    BestProvider = Base.getFirstScore();
                    Top = Base.getSecondPickerListener();
                    Key = Base.getFirstPickerListener();
                    Status = Base.getName();
                    GridView = Base.getFirstScores();
                    Transforms = Base.getSecondScore();
                } else {
                    BestProvider= null;
                    Top= null;
                    Key= null;
                    GridView= null;
                    Transforms= null;
                }
            } else {
                BestProvider= null;
                Top= null;
                Key= null;
                GridView= null;
                Transforms= null;
            }

        } else {
            BestProvider= null;
            Top= null;
            Key= null;
            GridView= null;
            Transforms= null;
        }

        if ((dirtyFlags & 64L) != 0L)
            this.stakeButton.setOnClickListener(this.buttonClickListener);

        if ((dirtyFlags & 86L) != 0L)
            StreamBetButton.bindPrice(this.stakeButton, OddsPrice);

        if ((dirtyFlags & 102L) != 0L)
            StreamBetButton.bindState(this.stakeButton, TitleVisibility);

        // Selection and scores are set before the listener on each picker, so applying them does
        // not go through the new listener.
        if ((66L & dirtyFlags) != 0L) {
            StreamBetScorePickerView.setSelectedScore(this.homePicker, BestProvider);
            StreamBetScorePickerView.bindScores(this.homePicker, GridView);
            StreamBetScorePickerView.bindScoreListener(this.homePicker, Key);
            StreamBetScorePickerView.setSelectedScore(this.awayPicker, Transforms);
            StreamBetScorePickerView.bindScores(this.awayPicker, Text);
            StreamBetScorePickerView.bindScoreListener(this.awayPicker, Top);
            this.marketView.setName(Status);
        }

        if ((dirtyFlags & 67L) != 0L)
            this.marketView.setEnabled(ShouldPriceShown);
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        CorrectScoreViewModel toast = this.correctScoreItem;
        ListenedViewHolder scoreBoard = this.marketItem;

        // A click with no presenter or no item is dropped silently.
        if (scoreBoard != null && toast != null) {
            scoreBoard.dispatchClick(toast, toast.getOutcomeItem());
        }
    }

    @Override
    protected boolean onFieldChange(int tableIndex, Object info, int var) {
        switch(tableIndex) {
            case 0:
                return this.onChangeBindingState((ObservableBoolean) info, var);
            case 1:
                return this.onChangeCorrectScoreItem((CorrectScoreViewModel) info, var);
            case 2:
                return this.onChangeOddsModel((MarketItemBase.OutcomeItem) info, var);
            default:
                return false;
        }
    }

    private boolean onChangeBindingState(ObservableBoolean model, int what) {
        if (what == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCorrectScoreItem(CorrectScoreViewModel model, int change) {
        if (change == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }

        // Field 9 sets the outcome bit, so a replaced outcome item is looked up and re-registered.
        if (change == 9) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }

        }
        return false;
    }

    private boolean onChangeOddsModel(MarketItemBase.OutcomeItem model, int desired) {
        if (desired == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }

        if (desired == 12) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }

        }

        if (desired == 16) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                return true;
            }

        }
        return false;
    }

    @Override
    public void setMarketItem(@Nullable SportMarketPresenter value) {
        this.marketItem = value;
        synchronized(this) {
            // Bit 8 triggers no view update. The presenter is only read at click time.
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setCorrectScoreItem(@Nullable CorrectScoreViewModel model) {
        // Slot 1 is moved to the new item before it is stored, so changes from the old item stop
        // marking this row dirty.
        this.updateRegistration(1, model);
        this.correctScoreItem = model;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }
}
