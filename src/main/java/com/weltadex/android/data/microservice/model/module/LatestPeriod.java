/*
 * Holds one period of an event, with a list of children that each carry a clock state. Callers
 * check lacksClockPeriodState before calling getClockPeriodState, because that getter reads the
 * first child directly. Child replaces a missing clock with a blank ClockPeriodState.
 * ClockPeriodState turns its string offset into a long and falls back to 0, so a blank clock reads
 * as offset 0.
 */
package com.weltadex.android.data.microservice.model.module;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class LatestPeriod {
    private static final String PERIOD_HALF_TIME = "HALF_TIME";

    /**
     * When the object is built through its no-argument constructor, these strings start empty
     * rather than null, so the getters and toString return "" for absent values.
     */
    private String id = "";
    private String eventId = "";
    private String parentEventPeriodId = "";
    private String periodCode = "";
    private String description = "";
    private String startTime = "";

    /**
     * Bound to the JSON key "children"; it stays null when the key is absent.
     */
    @SerializedName("children")
    private List<Child> children;

    /**
     * A null list is replaced by the shared immutable empty list, so callers can iterate but must
     * not add to the result.
     */
    public List<Child> getChildren() {
        return children == null ? Collections.emptyList() : children;
    }

    /**
     * Only the first child is read: a null list throws NullPointerException and an empty one
     * throws IndexOutOfBoundsException, which is why lacksClockPeriodState must be checked first.
     */
    public ClockPeriodState getClockPeriodState() {
        return children.get(0).getEventPeriodClockState();
    }

    public String getDescription() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }

    public String getId() {
        return id;
    }

    public String getParentEventPeriodId() {
        return parentEventPeriodId;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * The match is exact and case-sensitive, so a periodCode of "half_time" gives false.
     */
    public boolean isHalfTime() {
        return PERIOD_HALF_TIME.equals(periodCode);
    }

    private boolean lacksChildren() {
        return children == null || children.isEmpty();
    }

    /**
     * True exactly in the two cases, null or empty children, where getClockPeriodState would
     * throw.
     */
    public boolean lacksClockPeriodState() {
        return lacksChildren();
    }

    @Override
    public String toString() {
        return "LatestPeriod{" +
            "id='" + id + '\'' +
            ", eventId='" + eventId + '\'' +
            ", parentEventPeriodId='" + parentEventPeriodId + '\'' +
            ", periodCode='" + periodCode + '\'' +
            ", description='" + description + '\'' +
            ", startTime='" + startTime + '\'' +
            ", children=" + children +
            '}';
    }

    public static class Child {
        private ClockPeriodState eventPeriodClockState;

        /**
         * A missing state yields a new blank instance on each call, whose offset "" reads as 0
         * through getOffsetAsLong.
         */
        ClockPeriodState getEventPeriodClockState() {
            return eventPeriodClockState == null ? new ClockPeriodState() : eventPeriodClockState;
        }
    }

    /**
     * An event's clock.
     */
    public static class ClockPeriodState {
        private String id = "";
        private String eventPeriodId = "";
        private String offset = "";
        private String lastUpdate = "";
        private String state = "";

        /**
         * "90" gives 90, while "" and null give 0 through TextUtils.isEmpty. "1.5" throws
         * NumberFormatException, which is logged and also gives 0.
         */
        public long getOffsetAsLong() {
            try {
                return TextUtils.isEmpty(offset) ? 0 : Long.parseLong(offset);
            } catch (NumberFormatException e) {
                Timber.e(e);
            }
            return 0;
        }

        public String getEventPeriodId() {
            return eventPeriodId;
        }

        public String getId() {
            return id;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public String getOffset() {
            return offset;
        }

        public String getState() {
            return state;
        }

        @Override
        public String toString() {
            return "ClockPeriodState{" +
                "id='" + id + '\'' +
                ", eventPeriodId='" + eventPeriodId + '\'' +
                ", offset='" + offset + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", state='" + state + '\'' +
                '}';
        }
    }
}
