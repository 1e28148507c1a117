/*
 * Holds a live scoreboard as three period lists (all periods, sub periods and current periods),
 * each Period wrapping a single string value. The lists are stored as passed in and returned as
 * they are, so callers share the same list objects.
 */
package com.weltadex.android.data.microservice.model.live;

import java.util.List;

/**
 * Class that models Scoreboard for an Entity.
 */
public class LiveScoreboard {

    private final List<Period> allPeriods;
    private final List<Period> subPeriods;
    private final List<Period> currentPeriods;

    public LiveScoreboard(
            final List<Period> allPeriods,
            final List<Period> subPeriods,
            final List<Period> currentPeriods) {
        this.allPeriods = allPeriods;
        this.subPeriods = subPeriods;
        this.currentPeriods = currentPeriods;
    }

    public List<Period> getAllPeriods() {
        return allPeriods;
    }

    public List<Period> getCurrentPeriods() {
        return currentPeriods;
    }

    public List<Period> getSubPeriods() {
        return subPeriods;
    }

    @Override
    public String toString() {
        // The output begins with a comma right after the opening brace, and Period.toString does
        // the same.
        return "Scoreboard{" +
                ", allPeriods=" + allPeriods +
                ", subPeriods=" + subPeriods +
                ", currentPeriods=" + currentPeriods +
                '}';
    }

    public static class Period {

        private String value;

        /**
         * Placeholder period whose value is the empty string.
         */
        public static final Period EMPTY = new Period("");

        public Period(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Period{" +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
