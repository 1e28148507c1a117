/*
 * Wraps the app's private SharedPreferences file with typed getters and setters for fingerprint
 * flags, per-user tracking markers, tutorial stages, counters and saved JSON. Per-user flags are
 * stored as string sets of user ids. Every writer copies the stored set, changes the copy and
 * writes it back with apply, which updates memory at once and writes to disk later. The
 * preferences are opened lazily from the application context on first access.
 */
package app.storage

import android.content.Context
import com.weltadex.android.data.web.localStorage.model.Dradalor
import com.google.gson.Gson

class AppPreferences(context: Context) {
    private val prefs by lazy {
        context.applicationContext.getSharedPreferences(PREFERENCES_STORAGE, Context.MODE_PRIVATE)
    }

    /**
     * Adds or removes userId in the KEY_FINGERPRINT_REALISED set. If that key still holds a legacy
     * boolean, getStringSet throws ClassCastException and the value is migrated first.
     */
    fun setTouchIdDialogShown(realised : Boolean, userId: String) {
        val set = try {
            // copy, the set returned by SharedPreferences must not be modified
            HashSet(prefs.getStringSet(KEY_FINGERPRINT_REALISED, HashSet())!!)
        } catch (e: ClassCastException) {
            // The migrated set is a mutable HashSet, so the add or remove below works on it the
            // same way.
            resetFingerprintRealised(userId)
        }
        if (realised) {
            set.add(userId)
        } else {
            set.remove(userId)
        }
        prefs.edit().putStringSet(KEY_FINGERPRINT_REALISED, set).apply()
    }

    /*
    * This function is required to clear Legacy SharedPrefs
     */
    private fun resetFingerprintRealised(userId: String): HashSet<String> {
        // Example: a legacy true becomes a set containing userId, and a legacy false becomes an
        // empty set. The set then overwrites the boolean under the same key.
        val legacyValue = prefs.getBoolean(KEY_FINGERPRINT_REALISED, false)
        val set = if (legacyValue) hashSetOf(userId) else hashSetOf()
        prefs.edit().putStringSet(KEY_FINGERPRINT_REALISED, set).apply()
        return set
    }

    /**
     * On the legacy path it migrates the value and reports true, whatever the legacy boolean was.
     */
    fun isTouchIdDialogShown(userId: String) = try {
        prefs.getStringSet(KEY_FINGERPRINT_REALISED, HashSet())?.contains(userId) ?: false
    } catch (e: ClassCastException) {
        resetFingerprintRealised(userId)
        true
    }

    /**
     * Device-wide flag, stored apart from the per-user KEY_FINGERPRINT_CONFIGURED_SET.
     */
    fun setTouchIdEnabled(configured: Boolean) {
        prefs.edit().putBoolean(KEY_FINGERPRINT_CONFIGURED, configured).apply()
    }

    fun isTouchIdEnabled() = prefs.getBoolean(KEY_FINGERPRINT_CONFIGURED, false)

    fun setTouchIdEnabledForUser(value: Boolean, userId: String) {
        updateStringSet(value, userId, KEY_FINGERPRINT_CONFIGURED_SET)
    }

    fun isTouchIdEnabledForUser(userId: String) = containsInSet(userId, KEY_FINGERPRINT_CONFIGURED_SET)


    /**
     * This class only ever adds ids to this set.
     */
    fun setRegistrationTracked(userId: String) {
        updateStringSet(true, userId, KEY_REGISTER_TRACK_SET)
    }

    fun isRegistrationTracked(userId: String) = containsInSet(userId, KEY_REGISTER_TRACK_SET)

    fun setFirstDepositTracked(userId: String) {
        updateStringSet(true, userId, KEY_FTD_TRACK_SET)
    }

    fun isFirstDepositTracked(userId: String) = containsInSet(userId, KEY_FTD_TRACK_SET)

    // Stream Bet tutorial
    fun setStreamBetTutorialVersion(playerCode: String, stage: Int) {
        // The key is the constant prefix followed by playerCode, for example
        // "KEY_STREAM_BET_TUTORIAL" + "p1". An unset key reads as stage 0.
        prefs.edit().putInt("$KEY_STREAM_BET_TUTORIAL$playerCode", stage).apply()
    }

    fun getStreamBetTutorialVersion(playerCode: String) =
        prefs.getInt("$KEY_STREAM_BET_TUTORIAL$playerCode", 0)

    fun setShortcutsConfig(value: String) {
        prefs.edit().putString(KEY_SHORTCUTS, value).apply()
    }

    /**
     * Returns an empty string when nothing is stored.
     */
    fun getShortcutsConfig(): String = prefs.getString(KEY_SHORTCUTS, "") ?: ""

    // In App review
    fun setRateUsDialogShown(isShowed: Boolean) {
        prefs.edit().putBoolean(KEY_RATE_US_SHOWED, isShowed).apply()
    }

    fun isRateUsDialogShown() = prefs.getBoolean(KEY_RATE_US_SHOWED, false)


    // App Launches
    fun incrementLaunchCount() {
        // Read then write: a stored 4 becomes 5, and a missing count starts from 0.
        val appLaunches = prefs.getInt(KEY_APP_LAUNCHES, 0)
        prefs.edit().putInt(KEY_APP_LAUNCHES, appLaunches + 1).apply()
    }

    fun getLaunchCount() = prefs.getInt(KEY_APP_LAUNCHES, 0)

    // Webview reload
    fun incrementAppsflyerCallbackCount() {
        // This count is stored under KEY_WEBVIEW_RELOAD.
        val webviewReload = prefs.getInt(KEY_WEBVIEW_RELOAD, 0)
        prefs.edit().putInt(KEY_WEBVIEW_RELOAD, webviewReload + 1).apply()
    }
    fun getAppsflyerCallbackCount() = prefs.getInt(KEY_WEBVIEW_RELOAD, 0)

    fun saveFreebets(freeBets: List<Dradalor>) {
        // Gson serialises the list as a JSON array string, replacing any earlier value.
        val freebetsStr = Gson().toJson(freeBets)
        prefs.edit().putString(KEY_FREEBETS, freebetsStr).apply()
    }

    fun clearFreebets() {
        prefs.edit().remove(KEY_FREEBETS).apply()
    }

    fun setLastUserId(value: String) {
        prefs.edit().putString(KEY_USER_ID, value).apply()
    }

    fun getLastUserId(): String = prefs.getString(KEY_USER_ID, "") ?: ""

    /**
     * Shared by the per-user setters. The set collapses duplicate adds, and removing an absent id
     * leaves it unchanged.
     */
    private fun updateStringSet(add: Boolean, value: String, key: String) {
        // copy, the set returned by SharedPreferences must not be modified
        val userIds = HashSet(prefs.getStringSet(key, HashSet()) ?: HashSet())
        if (add) {
            userIds.add(value)
        } else {
            userIds.remove(value)
        }
        prefs.edit().putStringSet(key, userIds).apply()
    }

    /**
     * A missing key reads as an empty set, so the result is false. defaultValue applies only when
     * getStringSet yields null.
     */
    private fun containsInSet(value: String, key: String, defaultValue: Boolean = false) =
        prefs.getStringSet(key, HashSet())?.contains(value) ?: defaultValue

    companion object {
        /**
         * Name of the preferences file, opened in MODE_PRIVATE.
         */
        const val PREFERENCES_STORAGE = "PREFERENCES_STORAGE"
        const val KEY_FINGERPRINT_REALISED = "KEY_FINGERPRINT_REALISED"
        const val KEY_FINGERPRINT_CONFIGURED_SET = "KEY_FINGERPRINT_CONFIGURED_SET"
        const val KEY_FINGERPRINT_CONFIGURED = "KEY_FINGERPRINT_CONFIGURED"
        const val KEY_REGISTER_TRACK_SET = "KEY_REGISTER_TRACK_SET"
        const val KEY_FTD_TRACK_SET = "KEY_FTD_TRACK_SET"
        const val KEY_STREAM_BET_TUTORIAL = "KEY_STREAM_BET_TUTORIAL"
        const val KEY_RATE_US_SHOWED = "KEY_RATE_US_SHOWED"
        const val KEY_SHORTCUTS = "KEY_SHORTCUTS"
        const val KEY_APP_LAUNCHES = "KEY_APP_LAUNCHES"
        const val KEY_WEBVIEW_RELOAD = "KEY_WEBVIEW_RELOAD"
        const val KEY_FREEBETS = "KEY_FREEBETS"
        const val KEY_USER_ID = "KEY_USER_ID"
    }
}
