/*
 * Carries one live update: a type code from Type, a published date and the Event it concerns,
 * which may in turn carry a market and a scoreboard. Updates reach listeners through
 * Observer.onLive. EMPTY and Event.EMPTY act as placeholder values. isEmpty treats an update as
 * empty when its type is the empty code or its event id is empty, so EMPTY always tests as empty.
 */
package com.weltadex.android.data.microservice.model.live;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.microservice.model.Status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class that models live update for a particular entity.
 **/
public class Live {

    /**
     * Built from Event.EMPTY with an empty type, so isEmpty returns true for it.
     */
    public static final Live EMPTY = new Live(Event.EMPTY, "", "");
    private String publishedDate;
    private String type;

    /**
     * isEmpty reads event.eventId with no null check, so event must always be set.
     */
    @NonNull
    private Event event;

    public Live(@NonNull final Event event, final String type, final String publishedDate) {
        this.event = event;
        this.publishedDate = publishedDate;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Live{" +
                "publishedDate='" + publishedDate + '\'' +
                ", type='" + type + '\'' +
                ", event=" + event +
                ", isEvent=" + isEvent() +
                '}';
    }

    public Event getEvent() {
        return event;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getType() {
        return type;
    }

    public boolean isEmpty() {
        // The enclosing class may read the nested Event's private eventId directly. A null type
        // throws here, as it does in isEvent.
        return type.equals(Type.EMPTY) || event.eventId.isEmpty();
    }

    public boolean isEvent() {
        return type.equals(Type.EVENT);
    }

    public void setPublishedDate(final String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setType(final String type) {
        this.type = type;
    }


    /**
     * Class that models live update for a particular Event entity.
     */
    public static class Event extends Status {
        /**
         * Empty only by convention for the placeholder; Live.isEmpty uses an empty id as the
         * marker of no update.
         */
        private final String eventId;

        @Nullable private final LiveMarket market;
        @Nullable private final LiveScoreboard scoreboard;

        /**
         * Passes an empty status and an empty displayed flag, which the Status getters read as
         * active and displayed.
         */
        public static final Event EMPTY = new Event("", null, null, "", "");

        public Event(
                final String eventId,
                @Nullable final LiveMarket mMarket,
                @Nullable final LiveScoreboard mScoreboard,
                final String status, final String displayed) {
            super(status, displayed);
            this.eventId = eventId;
            this.market = mMarket;
            this.scoreboard = mScoreboard;
        }

        public String getEventId() {
            return eventId;
        }

        @Nullable
        public LiveMarket getMarket() {
            return market;
        }

        @Nullable
        public LiveScoreboard getScoreboard() {
            return scoreboard;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "eventId='" + eventId + '\'' +
                    ", market=" + market +
                    ", scoreboard=" + scoreboard +
                    '}';
        }
    }

    /**
     * With SOURCE retention the annotation only documents which constants a type string should
     * hold, and the compiler drops it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String EVENT = "EVENT";
        String MARKET = "EVMKT";
        String SELECTION = "SELCN";
        String PRICE = "PRICE";
        String EMPTY = "";
        String SCOREBOARD = "SCBRD";
        String CLOCK = "CLOCK";
    }

    /**
     * Receives each whole Live update; its type code tells which kind of entity changed.
     */
    public interface Observer {
        void onLive(final Live update);
    }
}
