/*
 * Holds a raw status code and a displayed flag for an entity, and reads them back with defaults: a
 * missing or empty status reads as active ("A") and a missing or empty displayed flag reads as
 * displayed ("Y"). Subclasses can read the protected fields directly, which skips those defaults.
 */
package com.weltadex.android.data.microservice.model;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Class that models Status and Displayed for a particular entity.
 */
public abstract class Status {
    protected String status;
    protected String displayed;

    private static final String STATUS_CODE_ACTIVE = "A";
    private static final String STATUS_CODE_SUSPENDED = "S";

    private static final String STATUS_CODE_DISPLAYED = "Y";

    public Status(final String status, final String displayed) {
        this.status = status;
        this.displayed = displayed;
    }

    public void setLiveStatus(@NonNull final String status, @NonNull final String displayed) {
        this.status = status;
        this.displayed = displayed;
    }

    public String getDisplayed() {
        return displayed == null || displayed.isEmpty() ? STATUS_CODE_DISPLAYED : displayed;
    }

    public String getStatus() {
        return status != null && !status.isEmpty() ? status : STATUS_CODE_ACTIVE;
    }

    public boolean isDisplayed() {
        return displayed == null || displayed.isEmpty() || displayed.equals(STATUS_CODE_DISPLAYED);
    }

    /**
     * Compares the raw field rather than going through getStatus, so a null status throws
     * NullPointerException here instead of counting as active.
     */
    public boolean isSuspended() {
        return status.equals(STATUS_CODE_SUSPENDED);
    }

    public void setDisplayed(final String displayed) {
        this.displayed = displayed;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
