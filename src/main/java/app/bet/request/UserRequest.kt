/*
 * Wraps a user payload so Gson sends it under "user".
 */
package app.bet.request

import ixdelia.UserPayload
import com.google.gson.annotations.SerializedName

class UserRequest(
    @SerializedName("user") private val qubitUser: UserPayload
)
