/*
 * UserDeserializer is a Gson deserializer for a user that was stored as a JSON-encoded string
 * rather than a nested object. It strips single quotes from that string, parses it into an object,
 * and copies each key into User.Builder. JSON nulls become "" for text, 0 for the balance and
 * false for the balance-visibility flag. A JSON null input yields User.empty(). Every key except
 * countryCode must be present: JsonObject.get returns null for a missing key, and calling
 * isJsonNull on that throws a NullPointerException.
 */
package com.weltadex.android.data.web.localStorage.json;

import com.weltadex.android.data.web.localStorage.model.User;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import timber.log.Timber;

public class UserDeserializer implements JsonDeserializer<User>
{

    /**
     * This is the Type to pass when registering the deserializer with a GsonBuilder.
     */
    public static final Type TYPE = User.class;

    private final JsonParser mJsonParser = new JsonParser();

    /**
     * The balance arrives as text or a number. "12.50" gives 12.5f, JSON null gives 0f, and "abc"
     * is logged and also gives 0f.
     */
    private float fetchBalance(JsonElement balanceJsonElement)
    {
        if (balanceJsonElement.isJsonNull())
        {
            return 0f;
        }

        String balanceStr = balanceJsonElement.getAsString();

        try
        {
            return Float.parseFloat(balanceStr);
        }
        catch (NumberFormatException e)
        {
            Timber.e(e);
        }

        return 0f;
    }

    /**
     * The element must be a JSON primitive, because getAsString throws on an object or array.
     */
    private JsonElement parseJsonElement(JsonElement elm)
    {
        final String userStr = elm.getAsString();
        // The user JSON carries session tokens, so only its size is logged
        Timber.d("LOCAL STORAGE USER : %d chars", userStr.length());

        // Every single quote is removed, including any inside values, so "O'Neil" becomes "ONeil"
        // before parsing.
        String userStrFormatted = userStr.replace("'", "");

        return mJsonParser.parse(userStrFormatted);
    }

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        if (json.isJsonNull())
        {
            return User.empty();
        }

        // getAsJsonObject throws IllegalStateException if the stripped string parses to anything
        // other than an object.
        final JsonObject jsonObject = parseJsonElement(json).getAsJsonObject();
        JsonElement userValue;

        final User.Builder userBuilder = new User.Builder();

        userValue = jsonObject.get("username");
        // The same pattern repeats for each key below: a present JSON null becomes "", and any
        // other value is read with getAsString.
        userBuilder.setName(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("firstname");
        userBuilder.setFirstName(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("lastname");
        userBuilder.setLastName(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("email");
        userBuilder.setEmail(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("sportBalance");
        userBuilder.setBalance(fetchBalance(userValue));

        userValue = jsonObject.get("pendingWithdrawals");
        userBuilder.setPendingWithdrawals(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("advertiser");
        userBuilder.setAdvertiser(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("cardNumber");
        userBuilder.setCardNumber(userValue.isJsonNull() ? "" : userValue.getAsString());

        // Country code is read from the "countryCode" key, which a user may lack.
        userValue = jsonObject.get("countryCode");
        userBuilder.setCountryCode(userValue == null || userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("currencySymbol");
        userBuilder.setCurrencySymbol(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("currency");
        userBuilder.setCurrency(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("oddsFormat");
        userBuilder.setOddsFormat(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("playerCode");
        userBuilder.setPlayerCode(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("postCode");
        userBuilder.setPostCode(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("vipLevel");
        userBuilder.setVipLevel(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("sessionToken");
        userBuilder.setSessionToken(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("bppToken");
        userBuilder.setBppToken(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("previousLoginTime");
        userBuilder.setPreviousLoginTime(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("sessionLimit");
        userBuilder.setSessionLimit(userValue.isJsonNull() ? "" : userValue.getAsString());

        userValue = jsonObject.get("showBalance");
        // getAsBoolean also accepts the strings "true" and "false", and any other string reads as
        // false.
        userBuilder.setIsBalanceVisible(userValue.isJsonNull() ? false : userValue.getAsBoolean());

        // Fields without a matching key here keep whatever default User.Builder gives them.
        return userBuilder.create();
    }
}
