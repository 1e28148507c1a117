/*
 * Wraps a single CustomTabsClient lookup in a static method. The private constructor prevents
 * instances.
 */
package helper;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser package that serves Custom Tabs (the default browser first), or null when
 * none does.
 */
public final class CustomTabsHelper {

	private CustomTabsHelper() {
	}

	@Nullable
	public static String getPackageNameToUse(Context context) {
		// Passing null as the package list leaves the choice among installed Custom Tabs providers
		// to CustomTabsClient.
		return CustomTabsClient.getPackageName(context, null);
	}
}
