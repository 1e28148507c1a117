package com.weltadex.android.data.microservice.json;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Price;

import e8.j_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;

import java.lang.reflect.Type;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Price} objects.
 */
public class PriceDeserializer extends BaseDeserializer<Price> {

    /**
     * A JSON null gives Price.EMPTY. Otherwise every field is optional.
     */
    @Override
    public Price deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        if (json.w()) {
            return Price.EMPTY;
        }

        o_2 jsonObject = json.m();

        final String id = parseAsStringOrDefault(jsonObject.E("id"), "");

        final boolean isActive = parseAsBooleanOrDefault(jsonObject.E("isActive"), false);

        final int displayOrder = parseAsIntOrDefault(jsonObject.E("displayOrder"), 0);

        // priceType defaults to "LP" rather than "", so a price without a type is treated as "LP".
        final String priceType = parseAsStringOrDefault(jsonObject.E("priceType"), "LP");

        final int priceNum = parseAsIntOrDefault(jsonObject.E("priceNum"), 0);

        // priceDen defaults to 0, so any code that divides priceNum by it must guard against a
        // zero denominator. priceDec is read separately and is not derived from the two.
        final int priceDen = parseAsIntOrDefault(jsonObject.E("priceDen"), 0);

        final float priceDec = parseAsFloatWithDefault(jsonObject.E("priceDec"), 0.00f);

        return new Price(
                id,
                isActive,
                displayOrder,
                priceType,
                priceNum,
                priceDen,
                priceDec
        );
    }
}
