/*
 * Checks how MarketAdapter turns a Datum of markets into rows. Racing gives one row per runner,
 * the rows are held back while filtering, and a live update suspends all of them together. A
 * result-and-goals market with no outcomes still gives one row. Handicap markets that share a
 * template share one over/under row, and the picked handicap chooses which market that row shows.
 * The helper factories fill every field the tests don't look at with fixed filler, so each test
 * sets only the category, the market count, names, template, handicap and outcomes.
 */
package markets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.overunder.MarketOverUnderItem;
import app.stream.racing.HorseRacingMarketItem;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.live.LiveMarket;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarketAdapterTest {

    /**
     * The decimal price is 1 + num/den, so 5/1 gives 6.0 and 1/3 gives about 1.33; the third
     * argument is the outcome's order.
     */
    private static Outcome outcome(String id, String name, int order, int num, int den) {
        return new Outcome(id, "m", name, order, 0, Price.Type.LP, "", "", null,
                Collections.singletonList(new Price(Price.Type.LP, num, den, 1f + (float) num / den)), "A", "Y");
    }

    private static Market market(String id, String minorCode, String name, Outcome... outcomes) {
        // The short form gives each market its own template, "t" + id, so markets made this way
        // never share a row by template.
        return market(id, "--", minorCode, name, "t" + id, "", outcomes);
    }

    private static Market market(String id, String sortName, String minorCode, String name, String templateId, String handicap, Outcome... outcomes) {
        return new Market(id, "e1", sortName, "-", minorCode, name, templateId, name, 0, 0, "", "", handicap,
                new ArrayList<>(Arrays.asList(outcomes)), "A", "Y", 0, 0, 0, true);
    }

    private static Datum datum(String categoryId, int marketsCount, Market... markets) {
        // Only categoryId, marketsCount and the markets vary: "21" in the racing test and "16" in
        // the others.
        return new Datum(1, marketsCount, "Home v Away", "", false, false, true, 0, "", "", "", "", "",
                "", "", "", "", "", categoryId, "FOOTBALL", "", "", 0, "", "", "", 0,
                false, false, true, "", "", "", false, true, true, Arrays.asList(markets), true, "", 0, "A", "Y");
    }

    @Test
    public void racingGivesOneRowPerRunnerAndRowsWaitWhileFiltering() {
        MarketAdapter adapter = new MarketAdapter((m, o, position) -> { }, item -> { }, (button, source, position) -> { }, "https://silks/");
        adapter.setFiltering(true);
        // The expected rows r3, r2, r1 match sorting by order first (r3 and r2 at 1 come before r1
        // at 2) and then by price (3/1 comes before 5/1).
        adapter.setDatum(datum("21", 1, market("1", "--", "Win", outcome("r1", "Runner A", 2, 2, 1),
                outcome("r2", "Runner B", 1, 5, 1), outcome("r3", "Runner C", 1, 3, 1))));

        // While filtering is on, rows wait even though a datum is already set; turning filtering
        // off makes them appear.
        assertTrue(adapter.hasNoItems());
        adapter.setFiltering(false);

        List<MarketAdapter.ViewHolder.Row> rows = adapter.getItems();
        assertEquals(3, rows.size());
        assertEquals(Arrays.asList("r3", "r2", "r1"), Arrays.asList(rows.get(0).getId(), rows.get(1).getId(), rows.get(2).getId()));
        assertEquals("Win or E/W", ((HorseRacingMarketItem) rows.get(0)).getName());

        // A suspended market reaches every runner of it.
        adapter.onLive(new Live(new Live.Event("e1", new LiveMarket("1", null, "S", "Y"), null, "A", "Y"), "EVMKT", ""));
        // rows was read before the live update, so these assertions need the same row objects to
        // have changed in place.
        assertTrue(((HorseRacingMarketItem) rows.get(0)).isSuspended());
        assertTrue(((HorseRacingMarketItem) rows.get(2)).getOutcomeItem().isEffectivelySuspended());
    }

    @Test
    public void aResultAndGoalsMarketWithNoOutcomesYetFallsBackToOneRow() {
        MarketAdapter adapter = new MarketAdapter((m, o, position) -> { }, item -> { }, (button, source, position) -> { }, "");
        // This market has no outcomes at all, and the adapter is still expected to give it a
        // single row.
        adapter.setDatum(datum("16", 1, market("1", "--", "Match Result & Over/Under 2.5 Goals")));

        assertEquals(1, adapter.getItems().size());
    }

    @Test
    public void handicapMarketsOfOneTemplateShareARowAndThePickedHandicapShowsItsOutcomes() {
        MarketAdapter adapter = new MarketAdapter((m, o, position) -> { }, item -> { }, (button, source, position) -> { }, "");
        adapter.setDatum(datum("16", 2,
                market("1", "HL", "HL", "Total Goals", "tg", "1.5", outcome("a1", "Over 1.5", 1, 1, 3), outcome("a2", "Under 1.5", 2, 5, 2)),
                market("2", "HL", "HL", "Total Goals", "tg", "2.5", outcome("b1", "Over 2.5", 1, 4, 5), outcome("b2", "Under 2.5", 2, 1, 1))));

        assertEquals(1, adapter.getItems().size());
        MarketOverUnderItem row = (MarketOverUnderItem) adapter.getItems().get(0);
        // The handicaps keep the order in which the markets were given, and the first market's
        // outcomes are shown until another handicap is picked.
        assertEquals(Arrays.asList("1.5", "2.5"), new ArrayList<>(row.handicaps));
        assertEquals("a1", row.getFirstOutcome().getId());

        // Picking "2.5" moves the row onto market 2, so both of its outcomes and its id replace
        // market 1's.
        row.handicapPickerListener.onScoreSet("2.5");
        assertEquals("b1", row.getFirstOutcome().getId());
        assertEquals("b2", row.getSecondOutcome().getId());
        assertEquals("2", row.getMarket().getId());
    }
}
