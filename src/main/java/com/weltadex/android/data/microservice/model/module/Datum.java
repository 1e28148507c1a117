/*
 * Holds one event record, with its ids, category, class and type data, timing flags, market list
 * and comma-separated drilldown tags, as final fields beside a status and displayed value kept in
 * the Status base class. Helpers derive extra views from those fields: participant names split out
 * of the event name, a tag array built lazily and cached, the class id parsed to an int, markets
 * fetched by index with Market.EMPTY as fallback, and cash-out and enhanced checks. setLiveEvent
 * attaches a Live.Event and hands its status and displayed values to the base class setters.
 * equals and hashCode cover the same set of fields, and the copy constructor gives the copy its
 * own market list.
 */
package com.weltadex.android.data.microservice.model.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.microservice.model.Status;
import com.weltadex.android.data.microservice.model.live.Live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Datum extends Status {
    /**
     * Placeholder with id 0, so isEmpty() is true for it; its markets are the immutable empty
     * list, so getMarket(n) returns Market.EMPTY for any n of 0 or more, and its empty tag string
     * gives a zero-length tag array.
     */
    public static final Datum EMPTY = new Datum(0, 0, "", "", false, false, false,
            0, "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", 0, "", "", "", 0,
            false, false, false, "", "", "", false, false,
            false, Collections.<Market>emptyList(), false, "", 0, "", "");
    /**
     * Only this exact uppercase value in cashoutAvail makes isCashOut() true.
     */
    public static final String STATUS_CODE_CASHOUT_AVAILABLE = "Y";
    /**
     * Matches a score such as "2-1" with at most one whitespace character on each side; getNames
     * tries it only after every text separator has failed.
     */
    private static final Pattern PATTERN_SCORE = Pattern.compile("\\s?(\\d+)-(\\d+)\\s?", Pattern.CASE_INSENSITIVE);
    public static final String CATEGORY_UNKNOWN = "UNKNOWN";
    public static final String CATEGORY_FOOTBALL = "FOOTBALL";
    public static final String CATEGORY_HORSE_RACING = "HORSE_RACING";
    public static final String CATEGORY_TENNIS = "TENNIS";
    public static final String CATEGORY_GOLF = "GOLF";
    public static final String CATEGORY_GAELIC_FOOTBALL = "GAELIC_FOOTBALL";
    public static final String CATEGORY_HURLING = "HURLING";
    public static final String CATEGORY_GREYHOUNDS = "GREYHOUNDS";
    public static final String CATEGORY_BOXING = "BOXING";
    public static final String CATEGORY_POOL = "POOL";
    public static final String CATEGORY_SNOOKER = "SNOOKER";
    public static final String CATEGORY_BASEBALL = "BASEBALL";
    public static final String CATEGORY_DARTS = "DARTS";
    public static final String CATEGORY_RUGBY_UNION = "RUGBY_UNION";
    public static final String CATEGORY_RUGBY_LEAGUE = "RUGBY_LEAGUE";
    public static final String CATEGORY_BADMINTON = "BADMINTON";
    public static final String CATEGORY_CRICKET = "CRICKET";
    public static final String CATEGORY_BASKETBALL = "BASKETBALL";
    public static final String CATEGORY_HANDBALL = "HANDBALL";
    public static final String CATEGORY_BOWLS = "BOWLS";
    public static final String CATEGORY_CYCLING = "CYCLING";
    public static final String CATEGORY_VOLLEYBALL = "VOLLEYBALL";
    public static final String CATEGORY_UFC = "UFC";
    public static final String SORT_CODE_TNMT = "TNMT";
    public static final String SORT_CODE_MATCH = "MTCH";
    public static final String SORT_CODE_UNKNOWN = "";
    private final int id;
    /**
     * Count as supplied by the caller, stored apart from markets and never recomputed from
     * markets.size().
     */
    private final int marketsCount;
    private final String name;
    private final String nameOverride;
    private final boolean outcomeStatus;
    private final boolean outright;
    private final boolean isActive;
    private final int displayOrder;
    private final String siteChannels;
    private final String eventSortCode;
    private final String startTime;
    private final String rawIsOffCode;
    private final String classId;
    private final String typeId;
    private final String sportId;
    private final String liveServChannels;
    private final String liveServChildrenChannels;
    private final String liveServLastMsgId;
    private final String categoryId;
    private final String categoryCode;
    private final String categoryName;
    private final String className;
    private final int classDisplayOrder;
    private final String classSortCode;
    private final String classFlagCodes;
    private final String typeName;
    private final int typeDisplayOrder;
    private final boolean isOpenEvent;
    private final boolean isNext24HourEvent;
    private final boolean isAvailable;
    private final String cashoutAvail;
    private final String responseCreationTime;
    private final String localTime;
    private final boolean isUS;
    private final boolean eventIsLive;
    private final boolean liveStreamAvailable;
    /**
     * Holds the list reference passed to the main constructor, not a copy, so later changes to the
     * caller's list show through getMarkets and getMarket; only the copy constructor builds a
     * fresh list.
     */
    private final List<Market> markets;
    private final boolean isLiveNowOrFutureEvent;
    /**
     * Comma-separated tag names; they are split without trimming, so "a, b" yields "a" and " b".
     */
    private final String drilldownTagNames;
    /**
     * Fixed at construction; nothing here recomputes it as time passes, and equals and hashCode
     * ignore it.
     */
    private final long millisUntilStart;
    /**
     * Never null: it starts as Live.Event.EMPTY and setLiveEvent ignores null arguments.
     */
    private Live.Event mLiveEvent = Live.Event.EMPTY;
    /**
     * Cache for getDrilldownTags; null until the first call builds it.
     */
    @Nullable
    private String[] mDrilldownTags;

    /**
     * Stores each argument as is, with status and displayed going to Status; nothing is validated,
     * copied or defaulted. Many neighbouring parameters share a type, so a swapped argument in
     * EMPTY or any other caller compiles without complaint and lands in the wrong field.
     */
    public Datum(final int id, final int marketsCount, final String name, final String nameOverride,
                 final boolean outcomeStatus, final boolean outright, final boolean isActive,
                 final int displayOrder, final String siteChannels, final String eventSortCode,
                 final String startTime, final String rawIsOffCode,
                 final String classId, final String typeId, final String sportId,
                 final String liveServChannels, final String liveServChildrenChannels,
                 final String liveServLastMsgId, final String categoryId, final String categoryCode,
                 final String categoryName, final String className, final int classDisplayOrder,
                 final String classSortCode, final String classFlagCodes, final String typeName,
                 final int typeDisplayOrder,
                 final boolean isOpenEvent, final boolean isNext24HourEvent,
                 final boolean isAvailable, final String cashoutAvail, final String responseCreationTime,
                 final String localTime, final boolean isUS,
                 final boolean eventIsLive, final boolean liveStreamAvailable,
                 final List<Market> markets, final boolean isLiveNowOrFutureEvent,
                 final String drilldownTagNames, final long millisUntilStart,
                 final String status, final String displayed) {
        super(status, displayed);
        this.id = id;
        this.marketsCount = marketsCount;
        this.name = name;
        this.nameOverride = nameOverride;
        this.outcomeStatus = outcomeStatus;
        this.outright = outright;
        this.isActive = isActive;
        this.displayOrder = displayOrder;
        this.siteChannels = siteChannels;
        this.eventSortCode = eventSortCode;
        this.startTime = startTime;
        this.rawIsOffCode = rawIsOffCode;
        this.classId = classId;
        this.typeId = typeId;
        this.sportId = sportId;
        this.liveServChannels = liveServChannels;
        this.liveServChildrenChannels = liveServChildrenChannels;
        this.liveServLastMsgId = liveServLastMsgId;
        this.categoryId = categoryId;
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
        this.className = className;
        this.classDisplayOrder = classDisplayOrder;
        this.classSortCode = classSortCode;
        this.classFlagCodes = classFlagCodes;
        this.typeName = typeName;
        this.typeDisplayOrder = typeDisplayOrder;
        this.isOpenEvent = isOpenEvent;
        this.isNext24HourEvent = isNext24HourEvent;
        this.isAvailable = isAvailable;
        this.cashoutAvail = cashoutAvail;
        this.responseCreationTime = responseCreationTime;
        this.localTime = localTime;
        this.isUS = isUS;
        this.eventIsLive = eventIsLive;
        this.liveStreamAvailable = liveStreamAvailable;
        this.markets = markets;
        this.isLiveNowOrFutureEvent = isLiveNowOrFutureEvent;
        this.drilldownTagNames = drilldownTagNames;
        this.millisUntilStart = millisUntilStart;
    }

    /**
     * Builds an ArrayList sized to the source and fills it with new Market objects from Market's
     * copy constructor, so adding to or removing from the copy's list leaves the source list
     * alone. A null source becomes the immutable empty list, which rejects add and remove.
     */
    private List<Market> copyMarkets(final List<Market> markets) {
        if (markets == null) {
            return Collections.emptyList();
        }
        final List<Market> copy = new ArrayList<>(markets.size());
        for (final Market market : markets) {
            copy.add(new Market(market));
        }
        return copy;
    }

    /**
     * The empty check is needed because "".split(",") returns one empty string rather than an
     * empty array; with it, no tags means length 0. Otherwise String.split drops trailing empty
     * strings, so "a,b," gives ["a", "b"], while "a,,b" keeps an empty middle element.
     */
    private String[] getDrilldownTagsAsArray() {
        if (drilldownTagNames.isEmpty()) {
            return new String[0];
        }
        return drilldownTagNames.split(",");
    }

    /**
     * The exact-class check means an instance of a Datum subclass never equals a plain Datum.
     * Primitive fields are compared before strings and the markets list, so cheap mismatches
     * return early. millisUntilStart, the attached live event, the tag cache and the displayed
     * value are not compared, so two records that differ only there are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Datum datum = (Datum) o;

        if (id != datum.id) {
            return false;
        }
        if (marketsCount != datum.marketsCount) {
            return false;
        }
        if (outcomeStatus != datum.outcomeStatus) {
            return false;
        }
        if (outright != datum.outright) {
            return false;
        }
        if (isActive != datum.isActive) {
            return false;
        }
        if (displayOrder != datum.displayOrder) {
            return false;
        }
        if (classDisplayOrder != datum.classDisplayOrder) {
            return false;
        }
        if (typeDisplayOrder != datum.typeDisplayOrder) {
            return false;
        }
        if (isOpenEvent != datum.isOpenEvent) {
            return false;
        }
        if (isNext24HourEvent != datum.isNext24HourEvent) {
            return false;
        }
        if (isAvailable != datum.isAvailable) {
            return false;
        }
        if (isUS != datum.isUS) {
            return false;
        }
        if (eventIsLive != datum.eventIsLive) {
            return false;
        }
        if (liveStreamAvailable != datum.liveStreamAvailable) {
            return false;
        }
        if (drilldownTagNames != null ? !drilldownTagNames.equals(datum.drilldownTagNames) : datum.drilldownTagNames != null) {
            return false;
        }
        if (isLiveNowOrFutureEvent != datum.isLiveNowOrFutureEvent) {
            return false;
        }
        if (name != null ? !name.equals(datum.name) : datum.name != null) {
            return false;
        }
        if (nameOverride != null ? !nameOverride.equals(datum.nameOverride) : datum.nameOverride != null) {
            return false;
        }
        if (status != null ? !status.equals(datum.status) : datum.status != null) {
            return false;
        }
        if (siteChannels != null ? !siteChannels.equals(datum.siteChannels) : datum.siteChannels != null) {
            return false;
        }
        if (eventSortCode != null ? !eventSortCode.equals(datum.eventSortCode) : datum.eventSortCode != null) {
            return false;
        }
        if (startTime != null ? !startTime.equals(datum.startTime) : datum.startTime != null) {
            return false;
        }
        if (rawIsOffCode != null ? !rawIsOffCode.equals(datum.rawIsOffCode) : datum.rawIsOffCode != null) {
            return false;
        }
        if (classId != null ? !classId.equals(datum.classId) : datum.classId != null) {
            return false;
        }
        if (typeId != null ? !typeId.equals(datum.typeId) : datum.typeId != null) {
            return false;
        }
        if (sportId != null ? !sportId.equals(datum.sportId) : datum.sportId != null) {
            return false;
        }
        if (liveServChannels != null ? !liveServChannels.equals(datum.liveServChannels) : datum.liveServChannels != null) {
            return false;
        }
        if (liveServChildrenChannels != null ? !liveServChildrenChannels.equals(datum.liveServChildrenChannels) : datum.liveServChildrenChannels != null) {
            return false;
        }
        if (liveServLastMsgId != null ? !liveServLastMsgId.equals(datum.liveServLastMsgId) : datum.liveServLastMsgId != null) {
            return false;
        }
        if (categoryId != null ? !categoryId.equals(datum.categoryId) : datum.categoryId != null) {
            return false;
        }
        if (categoryCode != null ? !categoryCode.equals(datum.categoryCode) : datum.categoryCode != null) {
            return false;
        }
        if (categoryName != null ? !categoryName.equals(datum.categoryName) : datum.categoryName != null) {
            return false;
        }
        if (className != null ? !className.equals(datum.className) : datum.className != null) {
            return false;
        }
        if (classSortCode != null ? !classSortCode.equals(datum.classSortCode) : datum.classSortCode != null) {
            return false;
        }
        if (classFlagCodes != null ? !classFlagCodes.equals(datum.classFlagCodes) : datum.classFlagCodes != null) {
            return false;
        }
        if (typeName != null ? !typeName.equals(datum.typeName) : datum.typeName != null) {
            return false;
        }
        if (cashoutAvail != null ? !cashoutAvail.equals(datum.cashoutAvail) : datum.cashoutAvail != null) {
            return false;
        }
        if (responseCreationTime != null ? !responseCreationTime.equals(datum.responseCreationTime) : datum.responseCreationTime != null) {
            return false;
        }
        if (localTime != null ? !localTime.equals(datum.localTime) : datum.localTime != null) {
            return false;
        }
        // List.equals compares the markets pairwise in order, so the outcome depends on
        // Market.equals.
        return markets != null ? markets.equals(datum.markets) : datum.markets == null;

    }

    /**
     * Builds the tag array on the first call and then returns that same array instance every time,
     * so a caller that writes into it changes what later callers see. Because drilldownTagNames is
     * final, the cache never goes stale.
     */
    @NonNull
    public String[] getDrilldownTags() {
        if (mDrilldownTags == null) {
            mDrilldownTags = getDrilldownTagsAsArray();
        }
        return mDrilldownTags;
    }

    /**
     * Tries separators in a fixed order and splits on the first one present: " v ", then " vs ",
     * then " @ ", then "/", then a score. The order settles mixed names: "A v B/C" splits on " v "
     * into ["A", "B/C"], and "A vs B" skips the first test because no space follows the v. The
     * score case drops the score itself, so "Home 2-1 Away" gives ["Home", "Away"]. A repeated
     * separator yields more than two entries, and a name with no separator comes back as a
     * one-element array.
     */
    public String[] getNames() {
        if (name.contains(" v ")) {
            return name.split(" v ");
        } else if (name.contains(" vs ")) {
            return name.split(" vs ");
        } else if (name.contains(" @ ")) {
            return name.split(" @ ");
        } else if (name.contains("/")) {
            return name.split("/");
        } else if (PATTERN_SCORE.matcher(name).find()) {
            return name.split(PATTERN_SCORE.pattern());
        } else {
            return new String[]{name};
        }
    }

    /**
     * Folds in the same fields equals compares, multiplying by 31 each step, using 0 for null
     * references and 1 or 0 for booleans; overflow simply wraps. Equal records hash alike only
     * while both methods use the same fields, so a field added to one belongs in the other.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + marketsCount;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (nameOverride != null ? nameOverride.hashCode() : 0);
        result = 31 * result + (outcomeStatus ? 1 : 0);
        result = 31 * result + (outright ? 1 : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + displayOrder;
        result = 31 * result + (siteChannels != null ? siteChannels.hashCode() : 0);
        result = 31 * result + (eventSortCode != null ? eventSortCode.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (rawIsOffCode != null ? rawIsOffCode.hashCode() : 0);
        result = 31 * result + (classId != null ? classId.hashCode() : 0);
        result = 31 * result + (typeId != null ? typeId.hashCode() : 0);
        result = 31 * result + (sportId != null ? sportId.hashCode() : 0);
        result = 31 * result + (liveServChannels != null ? liveServChannels.hashCode() : 0);
        result = 31 * result + (liveServChildrenChannels != null ? liveServChildrenChannels.hashCode() : 0);
        result = 31 * result + (liveServLastMsgId != null ? liveServLastMsgId.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (categoryCode != null ? categoryCode.hashCode() : 0);
        result = 31 * result + (categoryName != null ? categoryName.hashCode() : 0);
        result = 31 * result + (className != null ? className.hashCode() : 0);
        result = 31 * result + classDisplayOrder;
        result = 31 * result + (classSortCode != null ? classSortCode.hashCode() : 0);
        result = 31 * result + (classFlagCodes != null ? classFlagCodes.hashCode() : 0);
        result = 31 * result + (typeName != null ? typeName.hashCode() : 0);
        result = 31 * result + typeDisplayOrder;
        result = 31 * result + (isOpenEvent ? 1 : 0);
        result = 31 * result + (isNext24HourEvent ? 1 : 0);
        result = 31 * result + (isAvailable ? 1 : 0);
        result = 31 * result + (cashoutAvail != null ? cashoutAvail.hashCode() : 0);
        result = 31 * result + (responseCreationTime != null ? responseCreationTime.hashCode() : 0);
        result = 31 * result + (localTime != null ? localTime.hashCode() : 0);
        result = 31 * result + (isUS ? 1 : 0);
        result = 31 * result + (eventIsLive ? 1 : 0);
        result = 31 * result + (liveStreamAvailable ? 1 : 0);
        result = 31 * result + (drilldownTagNames != null ? drilldownTagNames.hashCode() : 0);
        result = 31 * result + (markets != null ? markets.hashCode() : 0);
        result = 31 * result + (isLiveNowOrFutureEvent ? 1 : 0);
        return result;
    }

    /**
     * A null argument returns at once and leaves the current live event, status and displayed
     * value as they were. Otherwise the event is stored and its getStatus() and getDisplayed()
     * values are passed to setStatus and setDisplayed inherited from Status.
     */
    public void setLiveEvent(final Live.Event liveEvent) {
        if (liveEvent == null) {
            return;
        }
        mLiveEvent = liveEvent;
        setStatus(liveEvent.getStatus());
        setDisplayed(liveEvent.getDisplayed());
    }

    /**
     * Copies the final fields by reference, which is enough for strings and primitives, while
     * markets go through copyMarkets so the copy owns its own list of new Market objects, and a
     * null source list becomes empty. The attached live event is not carried over, so the copy
     * starts with Live.Event.EMPTY, and its tag cache starts null and is rebuilt on demand.
     */
    public Datum(final Datum datum) {
        super(datum.status, datum.displayed);
        id = datum.id;
        marketsCount = datum.marketsCount;
        name = datum.name;
        nameOverride = datum.nameOverride;
        outcomeStatus = datum.outcomeStatus;
        outright = datum.outright;
        status = datum.status;
        isActive = datum.isActive;
        displayOrder = datum.displayOrder;
        siteChannels = datum.siteChannels;
        eventSortCode = datum.eventSortCode;
        startTime = datum.startTime;
        rawIsOffCode = datum.rawIsOffCode;
        classId = datum.classId;
        typeId = datum.typeId;
        sportId = datum.sportId;
        liveServChannels = datum.liveServChannels;
        liveServChildrenChannels = datum.liveServChildrenChannels;
        liveServLastMsgId = datum.liveServLastMsgId;
        categoryId = datum.categoryId;
        categoryCode = datum.categoryCode;
        categoryName = datum.categoryName;
        className = datum.className;
        classDisplayOrder = datum.classDisplayOrder;
        classSortCode = datum.classSortCode;
        classFlagCodes = datum.classFlagCodes;
        typeName = datum.typeName;
        typeDisplayOrder = datum.typeDisplayOrder;
        isOpenEvent = datum.isOpenEvent;
        isNext24HourEvent = datum.isNext24HourEvent;
        isAvailable = datum.isAvailable;
        cashoutAvail = datum.cashoutAvail;
        responseCreationTime = datum.responseCreationTime;
        localTime = datum.localTime;
        isUS = datum.isUS;
        eventIsLive = datum.eventIsLive;
        liveStreamAvailable = datum.liveStreamAvailable;
        drilldownTagNames = datum.drilldownTagNames;
        millisUntilStart = datum.millisUntilStart;
        markets = copyMarkets(datum.markets);
        isLiveNowOrFutureEvent = datum.isLiveNowOrFutureEvent;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns 0 whenever classId is not a decimal int: "1234" gives 1234, while "abc", "" or an
     * out-of-range "3000000000" all give 0. Integer.parseInt throws NumberFormatException for null
     * too, so null also gives 0.
     */
    public int getClassIdAsInt() {
        try {
            return Integer.parseInt(classId);
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    public String getClassName() {
        return className;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getEventSortCode() {
        return eventSortCode;
    }

    /**
     * Returns the status field inherited from Status, the same value that equals and hashCode use.
     */
    public String getEventStatusCode() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getIdAsString() {
        return String.valueOf(id);
    }

    public Live.Event getLiveEvent() {
        return mLiveEvent;
    }

    public String getLiveServChannels() {
        return liveServChannels;
    }

    public String getLiveServChildrenChannels() {
        return liveServChildrenChannels;
    }

    /**
     * An index at or past the end yields Market.EMPTY instead of throwing, so with two markets
     * getMarket(2) returns Market.EMPTY. A negative index is not caught and reaches List.get,
     * which throws IndexOutOfBoundsException.
     */
    public Market getMarket(final int index) {
        return index < markets.size() ? markets.get(index) : Market.EMPTY;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Market> getMarkets() {
        return markets;
    }

    /**
     * Can differ from getMarkets().size(), since the two come into the constructor separately.
     */
    public int getMarketsCount() {
        return marketsCount;
    }

    public long getMillisUntilStart() {
        return millisUntilStart;
    }

    public String getName() {
        return name;
    }

    public boolean getOutcomeStatus() {
        return outcomeStatus;
    }

    public String getResponseCreationTime() {
        return responseCreationTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Case-sensitive exact match: "Y" gives true, while "y", "N" and null give false.
     */
    public boolean isCashOut() {
        return cashoutAvail != null && cashoutAvail.equals(STATUS_CODE_CASHOUT_AVAILABLE);
    }

    /**
     * Ids of 0 or below count as empty, which covers EMPTY with its id of 0.
     */
    public boolean isEmpty() {
        return id <= 0;
    }

    /**
     * Exact, case-sensitive comparison of typeName with one fixed type name.
     */
    public boolean isEnhanced() {
        return typeName.equals("Enhanced Multiples");
    }

    public boolean isLiveEvent() {
        return eventIsLive;
    }

    public boolean isLiveStreamAvailable() {
        return liveStreamAvailable;
    }

    public boolean isOutright() {
        return outright;
    }

    public boolean isUS() {
        return isUS;
    }

    /**
     * Retained only in source, so neither annotation reaches class files or runtime reflection;
     * both declare no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }
}
