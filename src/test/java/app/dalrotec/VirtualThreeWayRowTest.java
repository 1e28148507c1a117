/*
 * A Robolectric test that inflates the virtual three-way market layout and binds it through
 * MarketOverUnderAltViewHolder with a market of three outcomes. It checks the names and fractional
 * prices the three buttons show. The click listener stores its arguments in an array, so a tap on
 * the third button can be matched against the bound item and the third outcome.
 */
package app.dalrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.market.MarketRules;
import app.market2.MarketItem;
import app.outcome.OutcomeItemModel;
import app.ui.binding.DalroTecItemBindingImpl2;

import com.teltalix.jalrarex.R;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VirtualThreeWayRowTest {

    /**
     * Builds an outcome of market m1 with one LP price of num/den. The price text asserted below
     * is that fraction: 5 and 2 show as "5/2", 11 and 4 as "11/4".
     */
    private static Outcome outcome(String id, String name, int num, int den) {
        return new Outcome(id, "m1", name, 0, 0, Price.Type.LP, "", "", null,
                Collections.singletonList(new Price(Price.Type.LP, num, den, 0f)), "A", "Y");
    }

    private static String text(StreamBetButton button, int id) {
        return ((TextView) button.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsEachOutcomeAndItsPriceAndReportsTheTappedOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Of the market's two names, the header is expected to show "Match Result", passed eighth,
        // not "Match Betting". The outcome list order decides which button each outcome lands on.
        Market market = new Market("m1", "e1", "", "-", "MR", "Match Betting", "", "Match Result", 0, 0, "", "", "",
                Arrays.asList(outcome("o1", "Home", 5, 2), outcome("o2", "Draw", 11, 4), outcome("o3", "Away", 6, 5)),
                "A", "Y", 0, 0, 0, false);
        MarketRules item = new MarketRules();
        item.setMarket(market);

        View root = LayoutInflater.from(context).inflate(R.layout.item_market_virtual_three_way, null, false);
        // The binding wraps the inflated root without a data-binding component. firstButton,
        // secondButton and thirdButton take the outcomes in list order.
        DalroTecItemBindingImpl2 binding = new DalroTecItemBindingImpl2(null, root);
        // Slot 0 gets the market item and slot 1 the outcome model; the lambda ignores the
        // position.
        Object[] clicked = new Object[2];
        MarketOverUnderAltViewHolder holder = new MarketOverUnderAltViewHolder(binding,
                (MarketItem m, OutcomeItemModel o, int position) -> { clicked[0] = m; clicked[1] = o; });
        holder.bind(item);

        // The header's name view is looked up inside marketView, which reuses the same
        // text_view_name id as the buttons.
        assertEquals("Match Result", ((TextView) binding.marketView.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("Home", text(binding.firstButton, R.id.text_view_name));
        assertEquals("5/2", text(binding.firstButton, R.id.text_view_price));
        assertEquals("11/4", text(binding.secondButton, R.id.text_view_price));
        assertEquals("Away", text(binding.thirdButton, R.id.text_view_name));
        assertEquals("6/5", text(binding.thirdButton, R.id.text_view_price));

        // performClick runs the click listener synchronously, so clicked is filled before the
        // assertions that follow.
        binding.thirdButton.performClick();
        assertSame(item, clicked[0]);
        assertEquals("o3", ((OutcomeItemModel) clicked[1]).getOutcome().getId());
    }
}
