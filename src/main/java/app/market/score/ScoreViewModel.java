/*
 * Drives the correct-score picker. bindMarket collects each outcome's home and away scores into
 * two numerically sorted sets that feed the pickers, and on the first bind it picks the lowest
 * score of each. The picker listeners store the picked score and notify data binding of a change.
 * getOutcome then searches the outcomes for the one whose scores match the picked pair.
 */
package app.market.score;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.teltalix.jalrarex.R;

import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A correct score row: a home and an away score picker, and the outcome of the picked pair.
 * Each outcome carries its score as "home,away".
 */
public class ScoreViewModel extends SportBaseMarketItem {

    public final String homeName;
    public final String awayName;
    /**
     * The sets sort by integer value, so 10 comes after 9 rather than after 1. Equal values such
     * as 1 and 01 are kept once, and a score that is not a whole number throws
     * NumberFormatException when it is added.
     */
    public final SortedSet<String> homeScores = new TreeSet<>(Comparator.comparingInt(Integer::parseInt));
    public final SortedSet<String> awayScores = new TreeSet<>(Comparator.comparingInt(Integer::parseInt));

    private String homeScore;
    private String awayScore;

    public final StreamBetScorePickerView.ScoreSetListener homeListener = score -> {
        homeScore = score;
        notifyPropertyChanged(9);
    };

    public final StreamBetScorePickerView.ScoreSetListener awayListener = score -> {
        awayScore = score;
        notifyPropertyChanged(9);
    };

    public ScoreViewModel(String[] names) {
        homeName = names[0];
        // A single team name leaves the away name empty.
        awayName = names.length > 1 ? names[1] : "";
    }

    /** Correct score ("CS") markets of football, whose scores are goals. */
    public static boolean isCorrectScore(@NonNull Market market, String categoryCode) {
        return "CS".equals(market.getMeaningMinorCode()) && "FOOTBALL".equalsIgnoreCase(categoryCode);
    }

    @Override
    protected void bindMarket(Market market, List<SportOutcomeItem> outcomeItems) {
        super.bindMarket(market, outcomeItems);
        for (SportOutcomeItem item : outcomeItems) {
            String[] scores = item.getOutcome().getScores();
            // Outcomes without both scores play no part in the pickers.
            if (scores.length < 2) {
                continue;
            }
            homeScores.add(scores[0]);
            awayScores.add(scores[1]);
        }
        // the pickers open on their lowest scores: the outcome of that pair
        if (homeScore == null && !homeScores.isEmpty()) {
            // Both sets gain entries together, so a non-empty home set means the away set is
            // non-empty too. Example: outcomes 2,1 / 0,0 / 1,3 give home {0,1,2} and away {0,1,3},
            // and the pickers open on 0 and 0. A later rebind keeps the user's pick, because
            // homeScore is no longer null.
            homeScore = homeScores.first();
            awayScore = awayScores.first();
        }
    }

    /** The outcome of the picked scores; an empty, hidden one when no outcome has that score. */
    @Bindable
    public SportOutcomeItem getOutcome() {
        for (SportOutcomeItem item : outcomeItems) {
            // The search builds the key as "home,away" from the two picks. A pair that no outcome
            // has, such as 2 and 3 in the example above, falls through to the placeholder.
            if (item.getOutcome().hasScores(homeScore + "," + awayScore)) {
                return item;
            }
        }
        return SportOutcomeItem.create(false);
    }

    @Override
    public String getName() {
        return market.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_correct_score;
    }
}
