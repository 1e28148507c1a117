/*
 * Models one selectable outcome of a market, with its prices, runner and racing details, and a
 * status inherited from Status. Prices are kept oldest first, and the last entry is the current
 * price. setCurrentPrice moves the old current price into a two-slot HistoryPrice before it
 * appends the new one. The display string comes from the price format, which is fractional unless
 * set otherwise, except when the price type counts as SP. The copy constructor takes a new price
 * list but leaves selection and history behind.
 */
package com.weltadex.android.data.microservice.model.module;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.microservice.model.Status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Outcome extends Status {
    /**
     * Upper limit used by hasRunnerNumber; parsed runner numbers above this count as absent.
     */
    private static final int MAX_RUNNER_NUMBER_AMOUNT = 8;
    public static final String STATUS_CODE_SUSPENDED = "S";

    /**
     * Sentinel with an empty id, so isEmpty is true. Its price list is immutable, so
     * setCurrentPrice must not be called on it; a copy made with the copy constructor gets a
     * mutable list.
     */
    public static final Outcome EMPTY = new Outcome("","", "",
            0, 0, "", "",
            "",null, Collections.emptyList(), "","");

    /**
     * Kept only in source, so lint checks int arguments against FIRST, SECOND and THIRD with no
     * runtime cost.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CorrectedMinorCode.FIRST, CorrectedMinorCode.SECOND, CorrectedMinorCode.THIRD})
    public @interface CorrectedMinorCode {
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
    }

    /**
     * Stays null until setCurrentPrice pushes a non-empty previous price, or until setHistoryPrice
     * sets it.
     */
    @Nullable
    private HistoryPrice historyPrice;
    /**
     * Mutable selection flag. equals compares it but hashCode leaves it out, which still keeps
     * equal objects' hashes equal.
     */
    private boolean mIsSelected;
    private final String id;
    private final String marketId;
    private final String name;
    private final int displayOrder;
    private final String priceType;
    private final String runnerNumber;
    private final String scores;
    @Nullable
    private final Outcome.RacingForm racingForm;
    private final int correctedMinorCode;

    /**
     * Null until setPriceFormat is called; getPriceFormat then falls back to fractional.
     */
    private String priceFormat;

    /**
     * Ordered oldest to newest; getCurrentPrice reads the last element and setCurrentPrice
     * appends.
     */
    private final List<Price> prices;

    public Outcome(String id, String marketId, String name,
                   int displayOrder, int correctedMinorCode, String priceType, String runnerNumber,
                   String scores, @Nullable RacingForm racingForm, List<Price> prices, String statusCode,
                   String displayed) {
        super(statusCode, displayed);
        this.id = id;
        this.marketId = marketId;
        this.name = name;
        this.displayOrder = displayOrder;
        this.correctedMinorCode = correctedMinorCode;
        this.priceType = priceType;
        this.runnerNumber = runnerNumber;
        this.scores = scores;
        this.racingForm = racingForm;
        this.prices = prices;
    }

    private void addPriceToHistory(@NonNull Price price) {
        // Skips all-zero prices, such as the placeholder getCurrentPrice builds when the list is
        // empty, so they never enter the history.
        if (price.isEmpty()) {
            return;
        }
        if (historyPrice == null) {
            historyPrice = new HistoryPrice(price);
        } else {
            historyPrice.add(price);
        }

    }

    private String getCurrentPriceByFormatAsString() {
        Price price = getCurrentPrice();
        // Any format other than decimal, including an unknown one, falls through to fractional;
        // with decimal 2.5 and format "dec" the result is "2.50".
        switch (getPriceFormat()) {
            case Price.Format.DECIMAL:
                return price.getDecimalAsString();
            case Price.Format.FRACTIONAL:
            default:
                return price.getFractionalAsString();

        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Outcome outcome = (Outcome) o;
        // HistoryPrice does not override equals, so two outcomes are equal only if they share the
        // same history instance or both have none.
        return displayOrder == outcome.displayOrder &&
                correctedMinorCode == outcome.correctedMinorCode &&
                mIsSelected == outcome.mIsSelected &&
                Objects.equals(id, outcome.id) &&
                Objects.equals(marketId, outcome.marketId) &&
                Objects.equals(name, outcome.name) &&
                Objects.equals(status, outcome.status) &&
                Objects.equals(priceType, outcome.priceType) &&
                Objects.equals(runnerNumber, outcome.runnerNumber) &&
                Objects.equals(scores, outcome.scores) &&
                Objects.equals(racingForm, outcome.racingForm) &&
                Objects.equals(prices, outcome.prices) &&
                Objects.equals(historyPrice, outcome.historyPrice);
    }

    /**
     * Copy constructor: the Price objects themselves are shared, a null list becomes an empty one,
     * and the copy starts unselected with no history.
     */
    public Outcome(Outcome outcome) {
        super(outcome.status, outcome.displayed);
        this.id = outcome.id;
        this.marketId = outcome.marketId;
        this.name = outcome.name;
        this.displayOrder = outcome.displayOrder;
        this.status = outcome.status;
        this.correctedMinorCode = outcome.correctedMinorCode;
        this.priceType = outcome.priceType;
        this.runnerNumber = outcome.runnerNumber;
        this.scores = outcome.scores;
        this.racingForm = outcome.racingForm;
        this.prices = new ArrayList<>(outcome.prices == null ? Collections.emptyList() : outcome.prices);
        this.priceFormat = outcome.priceFormat;
    }

    private List<Price> getPrices() {
        return prices;
    }

    public int getCorrectedMinorCode() {
        return correctedMinorCode;
    }

    /**
     * Never null. With no prices it returns a new all-zero Price whose type comes from
     * getPriceType, so an "LP" outcome with no prices yields a placeholder typed "SP".
     */
    @NonNull
    public Price getCurrentPrice() {
        if (prices.isEmpty()) {
            return new Price(getPriceType());
        }
        return prices.get(prices.size() - 1);
    }

    public String getCurrentPriceAsString() {
        // For SP-type outcomes the literal "SP" is shown instead of any number.
        if (isSPCorrectPriceType()) {
            return Price.Type.SP;
        }
        return getCurrentPriceByFormatAsString();
    }

    /**
     * Returns 0 when there are no prices, since the placeholder has no decimal set.
     */
    public float getCurrentPriceAsFloat() {
        return getCurrentPrice().getDecimal();
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    @Nullable
    public HistoryPrice getHistoryPrice() {
        return historyPrice;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPriceFormat() {
        return priceFormat == null ? Price.Format.FRACTIONAL : priceFormat;
    }

    public String getPriceType() {
        // Reports "SP" when the stored type is SP in any case, or when it is "LP" with no prices
        // yet.
        if (isSPCorrectPriceType()) {
            return Price.Type.SP;
        }
        return priceType;
    }

    public int getPricesSize() {
        return getPrices().size();
    }

    @Nullable
    public RacingForm getRacingForm() {
        return racingForm;
    }

    public String getRunnerNumber() {
        return runnerNumber;
    }

    /**
     * Splits on commas: "2,1" gives ["2","1"], null gives an empty array, and an empty string
     * gives one empty element.
     */
    public String[] getScores() {
        if (scores == null) {
            return new String[0];
        }
        return scores.split(",");
    }

    public boolean hasPrice() {
        // Null-safe, unlike getPricesSize, which dereferences the list directly.
        return prices != null && prices.size() > 0;
    }

    public boolean hasRacingForm() {
        return racingForm != null;
    }

    public boolean hasRunnerNumber() {
        // Non-numeric runner numbers count as absent. Numbers 1
        // to 8, and also zero or negative values, count as present.
        try {
            // Parsing does not trim, so " 3" throws and is treated as absent; "9" parses but
            // exceeds the limit and also returns false.
            return (runnerNumber != null && !runnerNumber.isEmpty() && Integer.valueOf(runnerNumber) <= MAX_RUNNER_NUMBER_AMOUNT);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean hasScores(String score) {
        // Exact string match, so "2,1" does not match "2, 1".
        return scores != null && scores.equals(score);
    }

    @Override
    public int hashCode() {
        // Uses every field equals compares except mIsSelected, so equal outcomes always hash the
        // same.
        return Objects.hash(id, marketId, name, displayOrder, status, correctedMinorCode,
                priceType, runnerNumber, scores, racingForm, prices, historyPrice);
    }

    public boolean isEmpty() {
        // Requires a non-null id; EMPTY uses "" for this check.
        return this.id.isEmpty();
    }

    public boolean isSPCorrectPriceType() {
        // SP matches in any case, but LP only as exact "LP" and only while no price exists; "lp"
        // with no prices gives false. Throws if priceType is null.
        return priceType.equalsIgnoreCase(Price.Type.SP) ||
                (priceType.equals(Price.Type.LP) && getPricesSize() == 0);
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public boolean isSuspended() {
        // Exact, case-sensitive match on "S"; throws if status is null.
        return status.equals(STATUS_CODE_SUSPENDED);
    }

    public void setCurrentPrice(@NonNull Price price) {
        // Order matters: the old current price must be read before appending, or the new price
        // would be recorded as history. With prices [A], adding B gives history first=A; adding C
        // then gives first=B and second=A.
        addPriceToHistory(getCurrentPrice());
        getPrices().add(price);
    }

    public void setHistoryPrice(@Nullable HistoryPrice historyPrice) {
        this.historyPrice = historyPrice;
    }

    public void setPriceFormat(String priceFormat) {
        this.priceFormat = priceFormat;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public void setStatusCode(String status) {
        this.status = status;
    }

    /**
     * Holds the two most recent earlier prices, with firstPrice the newer one.
     */
    public static class HistoryPrice {
        @NonNull
        Price firstPrice;

        @Nullable
        Price secondPrice;

        public HistoryPrice(@NonNull Price firstPrice) {
            this.firstPrice = firstPrice;
        }

        public void add(@NonNull Price price) {
            // Ignores a price equal to firstPrice by fraction and decimal, so repeating the same
            // price does not push the older one out. Otherwise the old first shifts to second and
            // the oldest is dropped.
            if (firstPrice.equals(price)) {
                return;
            }
            this.secondPrice = firstPrice;
            this.firstPrice = price;
        }

        public void clearSecondPrice() {
            this.secondPrice = null;
        }

        @NonNull
        public Price getFirstPrice() {
            return firstPrice;
        }

        @Nullable
        public Price getSecondPrice() {
            return secondPrice;
        }

        public boolean hasSecond() {
            return secondPrice != null;
        }

        /**
         * Replaces the newest entry without shifting it into second.
         */
        public void setFirstPrice(@NonNull Price firstPrice) {
            this.firstPrice = firstPrice;
        }

        @Override
        public String toString() {
            return "HistoryPrice{" +
                    "firstPrice=" + firstPrice +
                    ", secondPrice=" + secondPrice +
                    '}';
        }
    }


    /**
     * Immutable racing details of one runner.
     */
    public static class RacingForm {

        private static final String IMAGE_URL = "http://img.sportsbook.example/img/racing_post/";

        private final String jockey;
        private final String trainer;
        private final String formGuide;
        private final String silkName;
        private final String draw;
        private final String runnerNumber;

        public RacingForm(String jockey, String trainer, String formGuide, String silkName, String draw, String runnerNumber) {
            this.jockey = jockey;
            this.trainer = trainer;
            this.formGuide = formGuide;
            this.silkName = silkName;
            this.draw = draw;
            this.runnerNumber = runnerNumber;
        }

        public String getDraw() {
            return draw;
        }

        public String getFormGuide() {
            return formGuide;
        }

        public String getImageUrl() {
            // Appends the silk name to a fixed base address; a null silk name produces a trailing
            // "null".
            return IMAGE_URL + silkName;
        }

        public String getJockey() {
            return jockey;
        }

        public String getRunnerNumber() {
            return runnerNumber;
        }

        public String getSilkName() {
            return silkName;
        }

        public String getTrainer() {
            return trainer;
        }
    }
}
