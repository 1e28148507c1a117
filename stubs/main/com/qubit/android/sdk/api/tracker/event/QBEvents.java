// Stand-in for com.qubit.android.sdk.api.tracker.event.QBEvents (the Qubit SDK, which no registry serves):
// makes an event from an object, its payload being the object's Gson JSON (its @SerializedName keys).
package com.qubit.android.sdk.api.tracker.event;

import com.google.gson.Gson;

public final class QBEvents {

    private static final Gson GSON = new Gson();

    private QBEvents() {
    }

    public static QBEvent fromObject(String type, Object object) {
        if (type == null || object == null) {
            throw new NullPointerException("type and object cannot be null");
        }
        return new QBEvent(type, GSON.toJsonTree(object).getAsJsonObject());
    }
}
