/*
 * Wraps a receipt id so the reference serializes as an object with a single id key.
 */
package ixdelia

import com.google.gson.annotations.SerializedName

class ReceiptRef (
    @SerializedName("id") private val id: String
) { }
