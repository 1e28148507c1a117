/*
 * Base for Gson deserializers. Subclasses read each field through these helpers, so an absent or
 * JSON-null value falls back to a given default instead of throwing. Nested objects and list items
 * go back through Gson's context, so their own registered deserializers apply.
 */
package com.weltadex.android.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe readers for the deserializers: a missing or JSON-null value gives the default. Lists
 * are mutable ArrayLists, the default too, since models change them afterwards.
 */
public abstract class BaseDeserializer<T> implements JsonDeserializer<T> {

    /**
     * Expects milliseconds and a numeric zone offset such as +0100.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    protected boolean isJsonNull(JsonElement element) {
        // Only absence and JSON null count as missing. A present value of the wrong shape still
        // throws from the getAs call, as "abc" does when read as an int.
        return element == null || element.isJsonNull();
    }

    protected String parseAsStringOrDefault(JsonElement element, String defaultValue) {
        return isJsonNull(element) ? defaultValue : element.getAsString();
    }

    protected int parseAsIntOrDefault(JsonElement element, int defaultValue) {
        // A JSON string such as "42" is read as 42 by Gson.
        return isJsonNull(element) ? defaultValue : element.getAsInt();
    }

    protected long parseAsLongOrDefault(JsonElement element, long defaultValue) {
        return isJsonNull(element) ? defaultValue : element.getAsLong();
    }

    protected boolean parseAsBooleanOrDefault(JsonElement element, boolean defaultValue) {
        return isJsonNull(element) ? defaultValue : element.getAsBoolean();
    }

    protected float parseAsFloatWithDefault(JsonElement element, float defaultValue) {
        return isJsonNull(element) ? defaultValue : element.getAsFloat();
    }

    /** Reads range[key] as a date; null when it is missing or not in the CMS date format. */
    protected Date parseAsDateOrNull(JsonElement range, String key) {
        // Checks each level before reading, so a missing range, a range that is not an object, or
        // a null entry each give null.
        if (isJsonNull(range) || !range.isJsonObject() || isJsonNull(range.getAsJsonObject().get(key))) {
            return null;
        }
        try {
            // SimpleDateFormat keeps mutable state, so a new one is made per call; Locale.US keeps
            // parsing the same on every device locale.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(range.getAsJsonObject().get(key).getAsString());
        } catch (ParseException e) {
            return null;
        }
    }

    protected <E> List<E> parseAsListOrDefault(JsonDeserializationContext context, JsonElement element, Class<E> type) {
        List<E> list = new ArrayList<>();
        // A value that is not an array is treated like a missing one and gives an empty list, not
        // an error.
        if (!isJsonNull(element) && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                // Each item goes back through Gson's context, so a deserializer registered for the
                // item type is used.
                list.add(context.<E>deserialize(item, type));
            }
        }
        return list;
    }

    protected <E> E parseAsObjectOrNull(JsonDeserializationContext context, JsonElement element, Class<E> type) {
        return isJsonNull(element) ? null : context.<E>deserialize(element, type);
    }
}
