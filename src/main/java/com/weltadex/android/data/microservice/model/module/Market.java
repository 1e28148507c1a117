/*
 * Models a market with its identifying codes, display data, each-way terms and a list of Outcome
 * objects, while Status holds status and displayed. EMPTY is a sentinel whose blank id makes
 * isEmpty true. The copy constructor deep-copies outcomes through Outcome's copy constructor, so
 * edits to the copy's outcomes leave the source's outcomes unchanged. setOutcomes instead rewrites
 * the stored list in place. equals and hashCode use the same set of fields, leaving out templateId
 * and displayed.
 */
package com.weltadex.android.data.microservice.model.module;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.weltadex.android.data.microservice.model.Status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Market extends Status {
    /**
     * The shared sentinel stores Collections.emptyList() for its outcomes, so setOutcomes on EMPTY
     * throws UnsupportedOperationException.
     */
    @SuppressLint("WrongConstant")
    public static final Market EMPTY = new Market("", "", "", "", "", "", "", "", 0, 0, "", "",
        "", Collections.emptyList(), "", "", 0, 0, 0, false);

    /**
     * Each of these names is lowercase with no spaces or punctuation, the same form
     * getNameLowerCase produces: "1st Half Winning Margin" becomes "1sthalfwinningmargin".
     */
    public static final String NAME_MATCH_SPECIAL = "matchspecial";
    public static final String NAME_YOUR_CALL_SPECIAL = "yourcallspecials";
    public static final String NAME_TIME_OF_FIRST_HALF = "timeoffirsthalfgoal";
    public static final String NAME_IN_PLAY_SPECIAL = "inplayspecial";
    public static final String NAME_MAN_OF_THE_MATCH = "fifamanofthematch";
    public static final String NAME_MATCH_WINNING = "matchwinningmargin";
    public static final String NAME_FIRST_HALF_WINNING = "1sthalfwinningmargin";
    public static final String NAME_SERIES_WINNER = "serieswinner";
    public static final String NAME_FIRST_GOAL_SCORER = "firstgoalscorer";
    public static final String NAME_LAST_GOAL_SCORER = "lastgoalscorer";
    public static final String NAME_FIRST_POINT_SCORER = "firstpointscorer";
    public static final String NAME_FIRST_TEAM_HOME = "firstteamhomegoalscorer";
    public static final String NAME_FIRST_TEAM_AWAY = "firstteamawaygoalscorer";
    public static final String NAME_NEXT_PLAYER_TO_SCORE = "nextplayertoscore";
    public static final String NAME_EACH_WAY_GOAL_SCORER = "eachwaygoalscorer";
    public static final String NAME_HAT_TRICK = "hattrick";
    public static final String NAME_FIRST_TEAM_LOSE = "scorefirstandteamlose";
    public static final String NAME_FIRST_TEAM_DRAW = "scorefirstandteamdraw";
    public static final String NAME_SCORE_AND_TEAM_TO_LOSE = "scoreandteamtolose";
    public static final String NAME_HALF_FULL_TIME = "halftimefulltime";
    public static final String NAME_DOUBLE_CHANCE = "doublechance";
    public static final String NAME_DOUBLE_RESULT = "doubleresult";
    public static final String NAME_TOTAL_BOOKING_POINTS = "totalbookingpoints";
    public static final String NAME_TOTAL_BOOKING_POINTS_2 = "bookingpoints2ways";
    public static final String NAME_TOTAL_BOOKINGS = "totalbookings";
    public static final String NAME_EXTRA_HALF_FULL_TIME = "extratimehalftimefulltime";
    public static final String NAME_EXTRA_TIME_TOTAL_GOALS = "extratimetotalgoals";
    public static final String NAME_TOTAL_NUMBER_OF_GAMES = "totalnumberofgames";
    /**
     * Unlike its neighbours, this is a regular expression. The Java literal yields
     * scoreafter\dframes, which String.matches accepts for "scoreafter3frames"; equals would only
     * match the literal backslash text.
     */
    public static final String NAME_SCORE_AFTER_X_FRAMES = "scoreafter\\dframes";
    public static final String NAME_PLAYER_TOOUTSCORE = "playertooutscoretheopposition";
    public static final String NAME_PLAYER_TO_SCORE_IN_FIRST_MINS = "playertoscoreinfirst10minutes";
    public static final String NAME_PLAYER_TO_SCORE_IN_BOTH_HALVES = "playertoscoreinbothhalves";
    public static final String NAME_TO_SCORE_EXACTLY_1 = "toscoreexactly1";
    public static final String NAME_TO_SCORE_EXACTLY_2 = "toscoreexactly2";
    public static final String NAME_TO_SCORE_EXACTLY_3 = "toscoreexactly3";
    public static final String NAME_HIGHEST_SCORING_QUARTER = "highestscoringquarterteamtowin";
    /**
     * The status value that isSuspended tests for, matched exactly.
     */
    public static final String STATUS_CODE_SUSPENDED = "S";
    private final String id;
    private final String eventId;
    private final String dispSortName;
    private final String meaningMajorCode;
    private final String meaningMinorCode;
    private final String templateName;
    private final String templateId;
    private final String name;
    private final int displayOrder;
    private final int maxAccumulators;
    private final String cashoutAvail;
    private final String terms;
    private final String handicap;
    private final List<Outcome> outcomes;
    private final int eachWayFactorDen;
    private final int eachWayFactorNum;
    private final int eachWayPlaces;
    private final boolean isEachWayAvailable;

    /**
     * The outcomes list is stored by reference, not copied. Because setOutcomes later clears and
     * refills it, the caller's list changes too and must be mutable.
     */
    public Market(String id, String eventId, String dispSortName, String meaningMajorCode, String meaningMinorCode, String templateName, String templateId, String name, int displayOrder, int maxAccumulators, String cashoutAvail, String terms, String handicap, List<Outcome> outcomes, String status, String displayed, int eachWayFactorDen, int eachWayFactorNum, int eachWayPlaces, boolean isEachWayAvailable) {
        super(status, displayed);
        this.id = id;
        this.eventId = eventId;
        this.dispSortName = dispSortName;
        this.meaningMajorCode = meaningMajorCode;
        this.meaningMinorCode = meaningMinorCode;
        this.templateName = templateName;
        this.templateId = templateId;
        this.name = name;
        this.displayOrder = displayOrder;
        this.maxAccumulators = maxAccumulators;
        this.cashoutAvail = cashoutAvail;
        this.terms = terms;
        this.handicap = handicap;
        this.outcomes = outcomes;
        this.eachWayFactorDen = eachWayFactorDen;
        this.eachWayFactorNum = eachWayFactorNum;
        this.eachWayPlaces = eachWayPlaces;
        this.isEachWayAvailable = isEachWayAvailable;
    }

    /**
     * A null source gives an immutable empty list. Otherwise each Outcome is rebuilt with its copy
     * constructor into a new ArrayList sized to the source.
     */
    private List<Outcome> copyOutcomes(List<Outcome> current) {
        if(current == null) {
            return Collections.emptyList();
        }

        List<Outcome> newItems = new ArrayList<>(current.size());
        for(Outcome item : current) {
            newItems.add(new Outcome(item));
        }
        return newItems;
    }

    /**
     * Only the exact same class compares equal, so a subclass instance never equals a Market.
     * Outcomes are compared with List.equals, so the result also depends on Outcome.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Market market = (Market) o;
        return displayOrder == market.displayOrder && maxAccumulators == market.maxAccumulators && Objects.equals(id, market.id) && Objects.equals(eventId, market.eventId) && Objects.equals(dispSortName, market.dispSortName) && Objects.equals(meaningMajorCode, market.meaningMajorCode) && Objects.equals(meaningMinorCode, market.meaningMinorCode) && Objects.equals(templateName, market.templateName) && Objects.equals(name, market.name) && Objects.equals(status, market.status) && Objects.equals(cashoutAvail, market.cashoutAvail) && Objects.equals(terms, market.terms) && Objects.equals(handicap, market.handicap) && Objects.equals(outcomes, market.outcomes) && Objects.equals(eachWayFactorDen, market.eachWayFactorDen) && Objects.equals(eachWayFactorNum, market.eachWayFactorNum) && Objects.equals(eachWayPlaces, market.eachWayPlaces) && Objects.equals(isEachWayAvailable, market.isEachWayAvailable);
    }

    /**
     * The name is split on single spaces: "Match Betting" gives "Match", while " Match" gives ""
     * from the leading empty piece. A name of only spaces splits to length 0 and also returns "".
     * A null name throws.
     */
    public String getFirstName() {
        String[] splitName = name.split(" ");
        if (splitName.length == 0) {
            return "";
        }
        return splitName[0];
    }

    /**
     * The hash covers the outcomes list, so a call to setOutcomes changes it. A market should not
     * be changed this way while it sits in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, eventId, dispSortName, meaningMajorCode, meaningMinorCode, templateName, name, displayOrder, status, maxAccumulators, cashoutAvail, terms, handicap, outcomes, eachWayFactorDen, eachWayFactorNum, eachWayPlaces, isEachWayAvailable);
    }

    /**
     * The final list is rewritten in place by clear then addAll. Passing getOutcomes() itself
     * leaves it empty, because clear runs first. The immutable list held by EMPTY, or by a copy
     * made from null outcomes, throws UnsupportedOperationException.
     */
    public void setOutcomes(List<Outcome> newOutcomes) {
        this.outcomes.clear();
        this.outcomes.addAll(newOutcomes);
    }

    /**
     * Source retention means the compiler discards this annotation. It only groups the sort codes
     * that getSortName can return.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortName {
        String EMPTY = "";
        String DISPLAY_HH = "HH";
        String DISPLAY_MH = "MH";
        String DISPLAY_HL = "HL";
        String DISPLAY_LS = "LS";
        String DISPLAY_HS = "HS";
        String DISPLAY_WH = "WH";
        String DISPLAY_DC = "DC";
        String DISPLAY_SC = "SC";
        String DISPLAY_MR = "MR";
        String DISPLAY_3W = "3W";
        String DISPLAY_2W = "2W";
        String DISPLAY_HF = "HF";
        String DISPLAY_FS = "FS";
        String DISPLAY_HT = "HT";
        String DISPLAY_CS = "CS";
        String DISPLAY_BO = "BO";
        String DISPLAY_H1 = "H1";
        String DISPLAY_H2 = "H2";
        String DISPLAY_AH = "AH";
        String DISPLAY_TN = "TN";
        String DISPLAY_AG = "AG";
        String DISPLAY_LC = "LC";
        String DISPLAY_L1 = "L1";
        String DISPLAY_L2 = "L2";
        String DISPLAY_L3 = "L3";
        String DISPLAY_3WFBR = "3WFBR";
        String DISPLAY_2WFBR = "2WFBR";
        String DISPLAY_MG = "MG";
        String DISPLAY_NN = "NN";
        String DISPLAY_GB = "GB";
        String DISPLAY_INPL1 = "-";
        String DISPLAY_INPL2 = "--";
    }

    /**
     * Every field except outcomes is shared by reference. status goes to super and is then
     * assigned again from the same source, so both steps give the same value.
     */
    public Market(Market market) {
        super(market.status, market.displayed);
        id = market.id;
        eventId = market.eventId;
        dispSortName = market.dispSortName;
        meaningMajorCode = market.meaningMajorCode;
        meaningMinorCode = market.meaningMinorCode;
        templateName = market.templateName;
        templateId = market.templateId;
        name = market.name;
        displayOrder = market.displayOrder;
        status = market.status;
        maxAccumulators = market.maxAccumulators;
        cashoutAvail = market.cashoutAvail;
        terms = market.terms;
        handicap = market.handicap;
        outcomes = copyOutcomes(market.outcomes);
        eachWayFactorDen = market.eachWayFactorDen;
        eachWayFactorNum = market.eachWayFactorNum;
        eachWayPlaces = market.eachWayPlaces;
        isEachWayAvailable = market.isEachWayAvailable;
    }

    public String getCashoutAvail() {
        return cashoutAvail;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getEachWayFactorDen() {
        return eachWayFactorDen;
    }

    public int getEachWayFactorNum() {
        return eachWayFactorNum;
    }

    public int getEachWayPlaces() {
        return eachWayPlaces;
    }

    public String getEventId() {
        return eventId;
    }

    public String getHandicap() {
        return handicap;
    }

    public String getId() {
        return id;
    }

    public String getMeaningMajorCode() {
        return meaningMajorCode;
    }

    public String getMeaningMinorCode() {
        return meaningMinorCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device locale. The regex then strips
     * everything but ASCII letters and digits, so "Double Chance!" becomes "doublechance" and
     * accented letters are dropped.
     */
    public String getNameLowerCase(){
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-zA-Z0-9]", "");
    }

    /**
     * An index past the end gives Outcome.EMPTY instead of throwing, but a negative index still
     * throws from List.get.
     */
    public Outcome getOutcome(int position) {
        return position < outcomes.size() ? outcomes.get(position) : Outcome.EMPTY;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect this market and its
     * equals and hashCode.
     */
    @NonNull
    public List<Outcome> getOutcomes() {
        return outcomes;
    }

    public String getSortName() {
        return dispSortName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTerms() {
        return terms;
    }

    public boolean isEachWayAvailable() {
        return isEachWayAvailable;
    }

    /**
     * True for EMPTY and for any market built with a blank id.
     */
    public boolean isEmpty() {
        return id.isEmpty();
    }

    /**
     * Only a status of exactly "S" counts as suspended; "s" does not.
     */
    @Override
    public boolean isSuspended() {
        return getStatus().equals(STATUS_CODE_SUSPENDED);
    }
}
