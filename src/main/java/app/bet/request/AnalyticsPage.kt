package app.bet.request

import com.google.gson.annotations.SerializedName

/**
 * Holds an analytics page description that Gson serializes into the "type", "subtypes",
 * "environment" and "language" keys from values fixed at construction.
 */
class AnalyticsPage(type: PageType, subtypes: List<String>, evironment: String?, language: String) {
    @SerializedName("type") private val type: PageType = type
    @SerializedName("subtypes") private val subtypes = subtypes
    /**
     * The misspelled constructor parameter still lands under the "environment" key, and it alone
     * may be null.
     */
    @SerializedName("environment") private val environment: String? = evironment
    @SerializedName("language") private val language: String = language

    enum class PageType(private val typeName: String) {
        CATEGORY("Category"),
        HOME("Home"),
        JALVEDOR("Jalvedor"),
        ACCOUNT("Account"),
        REGISTRATION("Registration"),
        HELP("Help")
    }

    companion object
}
