package com.weltadex.android.data.web.localStorage.json;

import com.weltadex.android.data.web.localStorage.model.User;

import e8.j_2;
import e8.k_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;
import e8.q_2;

import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Builds a User from a local-storage value that holds the user object as a JSON string, not as a
 * nested object.
 */
public class UserDeserializer implements k_2<User>
{

    public static final Type TYPE = User.class;

    private final q_2 mJsonParser = new q_2();

    /**
     * A null balance or an unparsable one yields 0, so the two cannot be told apart afterwards; a
     * parse failure is logged.
     */
    private float fetchBalance(l_2 balanceJsonElement)
    {
        if (balanceJsonElement.w())
        {
            return 0f;
        }

        String balanceStr = balanceJsonElement.s();

        try
        {
            return Float.parseFloat(balanceStr);
        }
        catch (NumberFormatException e)
        {
            Timber.g(e);
        }

        return 0f;
    }

    private l_2 parseJsonElement(l_2 elm)
    {
        final String userStr = elm.s();
        // The user JSON carries session tokens, so only its size is logged
        Timber.d("LOCAL STORAGE USER : %d chars", userStr.length());

        // Strips every single quote before parsing, including any inside values, e.g. a surname
        // O'Neil becomes ONeil.
        String userStrFormatted = userStr.replace("'", "");

        return mJsonParser.c(userStrFormatted);
    }

    @Override
    public User deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2
    {
        // A JSON null yields an empty user rather than null.
        if (json.w())
        {
            return User.empty();
        }

        // Throws if the string does not parse to a JSON object.
        final o_2 jsonObject = parseJsonElement(json).m();
        l_2 userValue;

        final User.Builder userBuilder = new User.Builder();

        // Each field falls back to "" when it is JSON null; a key missing from the object entirely
        // is not guarded here.
        userValue = jsonObject.E("username");
        userBuilder.setName(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("firstname");
        userBuilder.setFirstName(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("lastname");
        userBuilder.setLastName(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("email");
        userBuilder.setEmail(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("sportBalance");
        userBuilder.setBalance(fetchBalance(userValue));

        userValue = jsonObject.E("pendingWithdrawals");
        userBuilder.setPendingWithdrawals(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("advertiser");
        userBuilder.setAdvertiser(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("cardNumber");
        userBuilder.setCardNumber(userValue.w() ? "" : userValue.s());

        // Country code is read from the "cardNumber" key, so it always equals the card number
        // value.
        userValue = jsonObject.E("cardNumber");
        userBuilder.setCountryCode(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("currencySymbol");
        userBuilder.setCurrencySymbol(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("currency");
        userBuilder.setCurrency(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("oddsFormat");
        userBuilder.setOddsFormat(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("playerCode");
        userBuilder.setPlayerCode(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("postCode");
        userBuilder.setPostCode(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("vipLevel");
        userBuilder.setVipLevel(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("sessionToken");
        userBuilder.setSessionToken(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("bppToken");
        userBuilder.setBppToken(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("previousLoginTime");
        userBuilder.setPreviousLoginTime(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("sessionLimit");
        userBuilder.setSessionLimit(userValue.w() ? "" : userValue.s());

        userValue = jsonObject.E("showBalance");
        // A null flag means the balance is hidden.
        userBuilder.setIsBalanceVisible(userValue.w() ? false : userValue.b());

        return userBuilder.create();
    }
}
