/*
 * Parses a JSON module into an immutable Module. Scalar fields are read with BaseDeserializer
 * helpers and fallbacks. Two small nested objects, dataSelection and footerLink, go through
 * private helpers that return EMPTY constants when absent. The three arrays go through the Gson
 * context: "data" elements become Datum via whatever adapter the context holds, and the two string
 * arrays use Gson's String handling. A JSON null input returns Module.EMPTY.
 */
package com.weltadex.android.data.microservice.json;

import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.DataSelection;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.FooterLink;
import com.weltadex.android.data.microservice.model.module.Module;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Module} objects.
 */
public class ModuleDeserializer extends BaseDeserializer<Module> {

    /**
     * Never returns null. A missing "dataSelection" gives the shared DataSelection.EMPTY, whose
     * contents are defined elsewhere, rather than an object built from the fallbacks below.
     */
    private DataSelection deserializeDataSelection(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return DataSelection.EMPTY;
        }

        final JsonObject jsonObject = jsonElement.getAsJsonObject();

        // A present object that lacks "selectionType" falls back to "Undefined", not "". This
        // differs from the EMPTY constant used when the whole object is missing.
        final String selectionType = parseAsStringOrDefault(jsonObject.get("selectionType"), "Undefined");
        final String selectionId = parseAsStringOrDefault(jsonObject.get("selectionId"), "");

        return new DataSelection(selectionType, selectionId);

    }

    /**
     * Same pattern as the data selection: an absent link becomes FooterLink.EMPTY, and a present
     * one gets "" for any missing text or url.
     */
    private FooterLink deserializeFooterLink(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return FooterLink.EMPTY;
        }

        final JsonObject jsonObject = jsonElement.getAsJsonObject();

        final String text = parseAsStringOrDefault(jsonObject.get("text"), "");

        final String url = parseAsStringOrDefault(jsonObject.get("url"), "");

        return new FooterLink(text, url);
    }

    @Override
    public Module deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return Module.EMPTY;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        // The identifier key here is "_id" with a leading underscore, while the nested types use
        // "id".
        final String id = parseAsStringOrDefault(jsonObject.get("_id"), "");

        final String title = parseAsStringOrDefault(jsonObject.get("title"), "");
        final int displayOrder = parseAsIntOrDefault(jsonObject.get("displayOrder"), 0);
        final int totalEvents = parseAsIntOrDefault(jsonObject.get("totalEvents"), 0);
        final boolean isSpecial = parseAsBooleanOrDefault(jsonObject.get("isSpecial"), false);
        final boolean isEnhanced = parseAsBooleanOrDefault(jsonObject.get("isEnhanced"), false);
        final boolean showExpanded = parseAsBooleanOrDefault(jsonObject.get("showExpanded"), false);
        // At this level cashoutAvail is read as a boolean, whereas the Datum and Market parsers
        // read a key of the same name as a String. Each type must keep its own reading.
        final boolean cashoutAvail = parseAsBooleanOrDefault(jsonObject.get("cashoutAvail"), false);
        final boolean isYourCallAvailable = parseAsBooleanOrDefault(jsonObject.get("isYourCallAvailable"), false);
        final DataSelection dataSelection = deserializeDataSelection(jsonObject.get("dataSelection"));
        final FooterLink footerLink = deserializeFooterLink(jsonObject.get("footerLink"));
        // Every element of "data" is delegated to the context, so each one takes the Datum path
        // with its own null-to-EMPTY handling and field fallbacks.
        final List<Datum> data = parseAsListOrDefault(context, jsonObject.get("data"), Datum.class);
        final List<String> outcomeColumnsTitles = parseAsListOrDefault(context, jsonObject.get("outcomeColumnsTitles"), String.class);
        final List<String> publishedDevices = parseAsListOrDefault(context, jsonObject.get("publishedDevices"), String.class);

        return new Module(
                id,
                title,
                displayOrder,
                totalEvents,
                isSpecial,
                isEnhanced,
                showExpanded,
                cashoutAvail,
                isYourCallAvailable,
                dataSelection,
                footerLink,
                data,
                outcomeColumnsTitles,
                publishedDevices
        );
    }
}
