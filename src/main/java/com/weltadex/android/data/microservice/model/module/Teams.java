/*
 * Pairs the two teams of an event and exposes each team's score and points as strings. A score of
 * -1 marks a team without a score; Team.EMPTY uses it, and lacksScore is true when either team has
 * it.
 */
package com.weltadex.android.data.microservice.model.module;

import androidx.annotation.NonNull;

public class Teams {
    public static final Teams EMPTY = new Teams(Team.EMPTY, Team.EMPTY);

    public static class Team {
        /**
         * Empty id and score -1, so both isEmpty and hasScore report no data.
         */
        public static final Team EMPTY = new Team("", "", -1, 0);

        private final String id;
        private final String eventId;
        private final int score;
        private final int currentPoints;

        public Team(String id, String eventId, int score, int currentPoints) {
            this.id = id;
            this.eventId = eventId;
            this.score = score;
            this.currentPoints = currentPoints;
        }

        public int getCurrentPoints() {
            return currentPoints;
        }

        public String getEventId() {
            return eventId;
        }

        public String getId() {
            return id;
        }

        public int getScore() {
            return score;
        }

        public boolean hasScore() {
            // -1 is the only value treated as no score; zero counts as a real score.
            return score != -1;
        }

        public boolean isEmpty() {
            // Null-safe, so a Team built with a null id also counts as empty.
            return id == null || id.isEmpty();
        }

        @Override
        public String toString() {
            return "Team{" + "id='" + id + '\'' + ", eventId='" + eventId + '\'' + ", score='" + score + '\'' + ", currentPoints='" + currentPoints + '\'' + '}';
        }
    }

    private final Team mFirst;
    private final Team mSecond;

    public Teams(@NonNull Team first, @NonNull Team second) {
        this.mFirst = first;
        this.mSecond = second;
    }

    private boolean hasScore() {
        // Both teams need a score; one -1 makes the pair count as unscored.
        return mFirst.hasScore() && mSecond.hasScore();
    }

    @NonNull
    public Team getFirst() {
        return mFirst;
    }

    public String getFirstTeamPoints() {
        return String.valueOf(getFirst().getCurrentPoints());
    }

    public String getFirstTeamScore() {
        // Gives "-1" for a team without a score, so check lacksScore before showing it.
        return String.valueOf(getFirst().getScore());
    }

    @NonNull
    public Team getSecond() {
        return mSecond;
    }

    public String getSecondTeamPoints() {
        return String.valueOf(getSecond().getCurrentPoints());
    }

    public String getSecondTeamScore() {
        return String.valueOf(getSecond().getScore());
    }

    public boolean lacksScore() {
        return !hasScore();
    }

    @Override
    public String toString() {
        return "Teams{" + "first=" + mFirst + ", second=" + mSecond + '}';
    }
}
