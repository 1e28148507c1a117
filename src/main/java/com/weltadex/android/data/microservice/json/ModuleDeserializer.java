package com.weltadex.android.data.microservice.json;

import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.DataSelection;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.FooterLink;
import com.weltadex.android.data.microservice.model.module.Module;

import e8.j_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Module} objects.
 */
public class ModuleDeserializer extends BaseDeserializer<Module> {

    /**
     * A missing dataSelection gives DataSelection.EMPTY. If the object is present but has no
     * selectionType, that field falls back to "Undefined" rather than "".
     */
    private DataSelection deserializeDataSelection(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return DataSelection.EMPTY;
        }

        final o_2 jsonObject = jsonElement.m();

        final String selectionType = parseAsStringOrDefault(jsonObject.E("selectionType"), "Undefined");
        final String selectionId = parseAsStringOrDefault(jsonObject.E("selectionId"), "");

        return new DataSelection(selectionType, selectionId);

    }

    /**
     * An absent footerLink gives FooterLink.EMPTY, so a Module never holds a null footer.
     */
    private FooterLink deserializeFooterLink(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return FooterLink.EMPTY;
        }

        final o_2 jsonObject = jsonElement.m();

        final String text = parseAsStringOrDefault(jsonObject.E("text"), "");

        final String url = parseAsStringOrDefault(jsonObject.E("url"), "");

        return new FooterLink(text, url);
    }

    /**
     * A JSON null returns Module.EMPTY. Otherwise the element must be an object.
     */
    @Override
    public Module deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        if (json.w()) {
            return Module.EMPTY;
        }

        o_2 jsonObject = json.m();

        // The id is read from the "_id" key, not "id" as in the other models.
        final String id = parseAsStringOrDefault(jsonObject.E("_id"), "");

        final String title = parseAsStringOrDefault(jsonObject.E("title"), "");
        final int displayOrder = parseAsIntOrDefault(jsonObject.E("displayOrder"), 0);
        final int totalEvents = parseAsIntOrDefault(jsonObject.E("totalEvents"), 0);
        final boolean isSpecial = parseAsBooleanOrDefault(jsonObject.E("isSpecial"), false);
        final boolean isEnhanced = parseAsBooleanOrDefault(jsonObject.E("isEnhanced"), false);
        final boolean showExpanded = parseAsBooleanOrDefault(jsonObject.E("showExpanded"), false);
        // Here cashoutAvail is parsed as a boolean, while Datum and Market read a field of the
        // same name as a String. Changing the parse method alone will not make these agree.
        final boolean cashoutAvail = parseAsBooleanOrDefault(jsonObject.E("cashoutAvail"), false);
        final boolean isYourCallAvailable = parseAsBooleanOrDefault(jsonObject.E("isYourCallAvailable"), false);
        final DataSelection dataSelection = deserializeDataSelection(jsonObject.E("dataSelection"));
        final FooterLink footerLink = deserializeFooterLink(jsonObject.E("footerLink"));
        // Each datum is delegated through the context, so the deserializer registered for Datum
        // builds every entry.
        final List<Datum> data = parseAsListOrDefault(context, jsonObject.E("data"), Datum.class);
        final List<String> outcomeColumnsTitles = parseAsListOrDefault(context, jsonObject.E("outcomeColumnsTitles"), String.class);
        final List<String> publishedDevices = parseAsListOrDefault(context, jsonObject.E("publishedDevices"), String.class);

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
