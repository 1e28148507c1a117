/*
 * Carries the user profile and balance for the user event. The userName property is written under
 * the key username, and the balance nests a value with its currency.
 */
package ixdelia

import com.google.gson.annotations.SerializedName

class UserPayload (
    @SerializedName("id") private val id: String,
    @SerializedName("firstName") private val firstName: String,
    @SerializedName("lastName") private val lastName: String,
    @SerializedName("username") private val userName: String,
    @SerializedName("email") private val email: String,
    @SerializedName("language") private val language: String,
    @SerializedName("isGuest") private val isGuest: Boolean,
    @SerializedName("balance") private val balance: Balance
) {
    class Balance(
        @SerializedName("value") private val value: Float,
        @SerializedName("currency") private val currency: String,
    ) {}
}
