/*
 * Reads and writes a single string under a fixed key in a private SharedPreferences file.
 */
package app.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

final class KeyPrefs {

  final SharedPreferences prefs;

  KeyPrefs(Context context) {
    prefs = context.getSharedPreferences("PREF_ENCRYPTION", Context.MODE_PRIVATE);
  }

  public void saveKey(@NonNull String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("KEY_ENCRYPTION", key);
    // apply() writes to disk asynchronously, but the in-memory value is visible to loadKey
    // straight away.
    editor.apply();
  }

  @NonNull
  public String loadKey() {
    final String defaultValue = "";
    return prefs.getString("KEY_ENCRYPTION", defaultValue);
  }
}
