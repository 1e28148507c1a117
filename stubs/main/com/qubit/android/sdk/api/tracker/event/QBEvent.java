// Stand-in for com.qubit.android.sdk.api.tracker.event.QBEvent (the Qubit SDK, which no registry serves): an
// event's type and its JSON payload.
package com.qubit.android.sdk.api.tracker.event;

import com.google.gson.JsonObject;

public final class QBEvent {

    private final String type;
    private final JsonObject json;

    QBEvent(String type, JsonObject json) {
        this.type = type;
        this.json = json;
    }

    public String getType() {
        return type;
    }

    public JsonObject toJsonObject() {
        return json;
    }
}
