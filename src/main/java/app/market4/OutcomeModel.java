/*
 * Decides which markets are shown as a single-odd drop-down, and holds the selection for that
 * drop-down. isSingleOddMarket classifies a Market through an ordered chain of tests on its minor
 * code, sort name, template name and lowercased name. As outcome items are created, the first one
 * becomes the selection. getOptions then lists every other outcome, and onOptionSelected replaces
 * the selection and raises a property change for the binding.
 */
package app.market4;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

import stream.drop.DropItems;
import stream.drop.OddsBindingAdapter;

import java.util.ArrayList;
import java.util.List;

public class OutcomeModel extends OddsBindingAdapter {

    private SportBaseMarketItem.SportOutcomeItem selectedOutcome;

    /**
     * These are exact, case-sensitive matches on the lowercased name. A match stops the chain in
     * isSingleOddMarket with false, so the later rules are never tried.
     */
    private static boolean isSpecialMarket(String nameLowerCase) {
        return nameLowerCase.equals("matchwinningmargin") ||
                nameLowerCase.equals("highestscoringquarterteamtowin") ||
                nameLowerCase.equals("extratimetotalgoals") ||
                nameLowerCase.equals("totalnumberofgames") ||
                nameLowerCase.equals("totalbookings") ||
                nameLowerCase.equals("doublechance") ||
                nameLowerCase.equals("timeoffirsthalfgoal") ||
                nameLowerCase.equals("totalbookingpoints") ||
                nameLowerCase.equals("bookingpoints2ways") ||
                nameLowerCase.equals("inplayspecial") ||
                nameLowerCase.equals("1sthalfwinningmargin") ||
                nameLowerCase.equals("yourcallspecials") ||
                nameLowerCase.equals("matchspecial");
    }

    /**
     * Requires between 3 and 33 outcomes inclusive as well as a listed name. For example,
     * firstgoalscorer with 2 or 34 outcomes gives false, and with 3 or 33 outcomes gives true.
     */
    private static boolean isScorerMarket(Market market, String nameLowerCase) {
        return market.getOutcomes().size() >= 3 && market.getOutcomes().size() <= 33 &&
                (nameLowerCase.equals("fifamanofthematch") ||
                        nameLowerCase.equals("firstteamhomegoalscorer") ||
                        nameLowerCase.equals("firstteamawaygoalscorer") ||
                        nameLowerCase.equals("nextplayertoscore") ||
                        nameLowerCase.equals("scoreandteamtolose") ||
                        nameLowerCase.equals("toscoreexactly1") ||
                        nameLowerCase.equals("toscoreexactly2") ||
                        nameLowerCase.equals("toscoreexactly3") ||
                        nameLowerCase.equals("scorefirstandteamdraw") ||
                        nameLowerCase.equals("scorefirstandteamlose") ||
                        nameLowerCase.equals("playertooutscoretheopposition") ||
                        nameLowerCase.equals("playertoscoreinbothhalves") ||
                        nameLowerCase.equals("playertoscoreinfirst10minutes") ||
                        nameLowerCase.equals("firstpointscorer") ||
                        nameLowerCase.equals("hattrick") ||
                        nameLowerCase.equals("firstgoalscorer") ||
                        nameLowerCase.equals("eachwaygoalscorer") ||
                        nameLowerCase.equals("halftimefulltime") ||
                        nameLowerCase.equals("extratimehalftimefulltime"));
    }

    /**
     * Rules are tried in order and the first match decides, so a market coded FS is single-odd
     * even if its name is doublechance. meaningMinorCode is read on every call, so it must not be
     * null.
     */
    public static boolean isSingleOddMarket(@NonNull Market sportBaseMarket) {

        boolean result = false;

        String nameLowerCase = sportBaseMarket.getNameLowerCase();
        String templateName = sportBaseMarket.getTemplateName();
        String sortName = sportBaseMarket.getSortName();
        String meaningMinorCode = sportBaseMarket.getMeaningMinorCode();


        if (meaningMinorCode.equals("FS") ||
                meaningMinorCode.equals("LS") ||
                meaningMinorCode.equals("AG") ||
                meaningMinorCode.equals("MG") ||
                meaningMinorCode.equals("HS")) {
            result = true;
        } else if (sortName.equals("L1") && nameLowerCase.matches("scoreafter\\dframes")) {
            // matches needs the whole name to fit and allows exactly one digit, so
            // scoreafter5frames passes and scoreafter10frames does not; the sort name must also be
            // L1.
            result = true;

        } else if (templateName.matches("Player ([AB]) Most Consecutive Frames Won")) {
            // The template must match in full, so only Player A or Player B with exactly this
            // wording passes.
            result = true;

        } else if (nameLowerCase.equals("serieswinner")) {
            result = true;

        } else if (isSpecialMarket(nameLowerCase)) {
            // Setting false here still ends the chain, which keeps special names from reaching the
            // scorer test.
            result = false;

        } else if (isScorerMarket(sportBaseMarket, nameLowerCase)) {
            result = true;

        } else if (sortName.equals("--") && meaningMinorCode.equals("--") && nameLowerCase.equals("lastgoalscorer")) {
            // All three conditions must hold; lastgoalscorer with any other sort name or minor
            // code stays false.
            result = true;
        }

        return result;
    }

    @Override
    protected void onOutcomeItemCreated(@NonNull SportBaseMarketItem.SportOutcomeItem outcome) {

        // Only the first created outcome is kept. Later calls leave the selection unchanged until
        // onOptionSelected replaces it.
        if(selectedOutcome!=null) {
            return;
        }

        selectedOutcome = outcome;
    }
    @Override
    public List<DropItems.DropItem> getOptions(Button anchor) {

        List<DropItems.DropItem> options = new ArrayList<>();
        for (SportBaseMarketItem.SportOutcomeItem outcome : getOutcomes()) {
            // Needs selectedOutcome to be set beforehand, since equals is called on it. With 3
            // outcomes and one of them selected, the list holds the other 2.
            if (selectedOutcome.equals(outcome)) {
                continue;
            }
            options.add(new DropItems.DropItem(outcome.getName(), outcome));
        }
        return options;
    }

    @Override
    public void onOptionSelected(Button view, DropItems.DropItem option) {
        // getOptions stored each option value as an outcome, so the cast holds for options built
        // there.
        selectedOutcome = (SportBaseMarketItem.SportOutcomeItem) option.value;
        notifyPropertyChanged(9);
    }

    @Bindable
    public SportBaseMarketItem.SportOutcomeItem getSelectedOutcome() {
        return selectedOutcome;
    }

    public boolean hasMultipleOutcomes() {
        // Counts all outcomes, the selected one included: one outcome gives false and two give
        // true.
        return getOutcomes().size() > 1;
    }

    @Override
    public String getName() {
        // Reads the name from the market held by the parent class, not from any outcome.
        return market.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_single_drop_single_odd;
    }
}
