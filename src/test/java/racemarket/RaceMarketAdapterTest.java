package racemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.market2.MarketItem;
import app.outcome.OutcomeClickEvents;
import app.outcome.OutcomeItemModel;
import app.ui.binding.VirtualRacingItemBindingImpl;

import com.teltalix.jalrarex.R;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import racing.RacingMarket;
import racing.RacingOutcome;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RaceMarketAdapterTest {

    private static Outcome runner(String id, String name, int num, int den) {
        return new Outcome(id, "m1", name, 0, 0, Price.Type.LP, "", "", null,
                Collections.singletonList(new Price(Price.Type.LP, num, den, 0f)), "A", "Y");
    }

    private static Datum race(List<Market> markets) {
        return new Datum(1, markets.size(), "14:05 Virtual Park", "", false, false, true, 0, "", "", "", "",
                "285", "", "", "", "", "", "", "", "", "", 0, "", "", "", 0, false, false, true, "", "", "",
                false, false, false, markets, false, "", 0, "A", "Y");
    }

    @Test
    public void eachRunnerGetsARowBetweenLoadingRowsAndItsPriceTapReachesTheListener() {
        Market win = new Market("m1", "e1", "", "-", "--", "Win or Each Way", "", "Win or Each Way", 0, 0, "", "", "",
                Arrays.asList(runner("o1", "Lucky Star", 5, 2), runner("o2", "Dark Horse", 7, 1)),
                "A", "Y", 0, 0, 0, false);
        Object[] clicked = new Object[2];
        OutcomeClickEvents.OutcomeClickListener listener = (MarketItem m, OutcomeItemModel o, int position) -> {
            clicked[0] = m;
            clicked[1] = o;
        };
        RaceMarketAdapter adapter = new RaceMarketAdapter(() -> { }, listener);
        adapter.addItems(race(Collections.singletonList(win)));

        assertEquals(4, adapter.getItemCount());
        assertEquals(R.layout.item_virtual_upcoming, adapter.getItemViewType(0));
        assertEquals(R.layout.item_market_virtual_racing, adapter.getItemViewType(2));
        assertEquals(R.layout.item_virtual_upcoming, adapter.getItemViewType(3));
        RacingMarket row = (RacingMarket) adapter.getItems().get(2);

        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_market_virtual_racing, null, false);
        VirtualRacingItemBindingImpl binding = new VirtualRacingItemBindingImpl(null, root);
        new RacingOutcome(binding, listener).bind(row);

        assertEquals("Win or Each Way", ((TextView) binding.marketView.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("Dark Horse", binding.nameText.getText().toString());
        assertEquals("7/1", ((TextView) binding.betButton.findViewById(R.id.text_view_price)).getText().toString());

        binding.betButton.performClick();
        assertSame(row, clicked[0]);
        assertEquals("o2", ((OutcomeItemModel) clicked[1]).getOutcome().getId());
    }
}
