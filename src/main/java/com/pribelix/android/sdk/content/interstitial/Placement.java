/*
 * Names where an interstitial is requested; app open is the only placement.
 */
package com.pribelix.android.sdk.content.interstitial;

/**
 * Where in the app an interstitial is asked for; toString() is the placement's name in the
 * interstitial URL.
 */
public enum Placement {
    PLACEMENT_APP_OPEN("app_open");

    private final String name;

    Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the wire name, e.g. "app_open", not the constant's name.
        return name;
    }
}
