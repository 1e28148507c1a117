/*
 * Pairs a selection kind with a selection id, where the kind is meant to be one of the SELECT_
 * string constants. Both fields are final, and EMPTY combines the undefined kind with an empty id.
 */
package com.weltadex.android.data.microservice.model.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataSelection {

    public static final String SELECT_UNDEFINED = "Undefined";
    public static final String SELECT_RACE_TYPE_ID = "RaceTypeId";
    public static final String SELECT_RACE_GRID = "RacingGrid";
    public static final String SELECT_SELECTION = "Selection";
    public static final String SELECT_ENHANCED_MULTIPLES = "Enhanced Multiples";
    public static final String SELECT_TYPE = "Type";

    private final String mSelect;
    private final String mSelectionId;

    /**
     * This marker has no members and source retention, so the compiler does not check that the
     * strings passed through it are SELECT_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Select {
    }

    public static final DataSelection EMPTY = new DataSelection(SELECT_UNDEFINED, "");

    public DataSelection(@Select String select, String selectionId) {
        this.mSelect = select;
        this.mSelectionId = selectionId;
    }

    public String getSelect() {
        return mSelect;
    }

    public String getSelectionId() {
        return mSelectionId;
    }


}
