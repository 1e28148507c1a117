/*
 * Observable footer row for the markets list. The total is fixed at construction, while setLoading
 * stores the flag and notifies data binding by a property id. The row's id is a constant, so the
 * list always sees a single more-markets row, and onLive always answers false.
 */
package app.market.more;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.weltadex.android.data.microservice.model.live.Live;
import com.teltalix.jalrarex.R;

import markets.view.MarketAdapter;

/**
 * The last row of the list: how many more markets the event has, and whether they are loading.
 */
public class MoreMarketsItem extends BaseObservable implements MarketAdapter.ViewHolder.Row {

    public final int totalMarkets;
    private boolean loading;

    public MoreMarketsItem(int totalMarkets) {
        this.totalMarkets = totalMarkets;
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(6);
    }

    @Override
    public String getId() {
        return "more_markets";
    }

    @Override
    public boolean onLive(Live live) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_market_more_markets;
    }
}
