/*
 * Holds the four integer identifiers of one sport stream event and a changeable betting flag.
 * Instances come only from the nested Builder, which collects identifiers through chained setters
 * and passes them to the private constructor.
 */
package com.weltadex.android.data.web.stream.model;

public final class SportStreamEvent {

    /**
     * Shared instance with every identifier zero; its betting flag starts false, like any new
     * instance.
     */
    public static SportStreamEvent EMPTY = new SportStreamEvent(0, 0, 0, 0);

    private final int categoryId;

    private final int classId;

    private final int eventId;

    private final int typeId;

    /**
     * The only field that can change after construction; it stays false until setBettingAvailable
     * is called.
     */
    private boolean isBettingAvailable;

    /**
     * Arguments run category, class, type, event, which is not the field order; build() passes
     * them in exactly this order.
     */
    private SportStreamEvent(int categoryId, int classId, int typeId, int eventId) {
        this.categoryId = categoryId;
        this.classId = classId;
        this.typeId = typeId;
        this.eventId = eventId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getClassId() {
        return classId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isBettingAvailable() {
        return isBettingAvailable;
    }

    public void setBettingAvailable(boolean bettingAvailable) {
        isBettingAvailable = bettingAvailable;
    }

    /**
     * Any identifier not set before build() stays 0, so an untouched Builder yields the same
     * values as EMPTY but in a separate object.
     */
    public static class Builder {

        private int categoryId;

        private int classId;

        private int eventId;

        private int typeId;

        public SportStreamEvent build() {

            return new SportStreamEvent(categoryId, classId, typeId, eventId);
        }

        public Builder setCategoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setClassId(int classId) {
            this.classId = classId;
            return this;
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setTypeId(int typeId) {
            this.typeId = typeId;
            return this;
        }
    }
}
