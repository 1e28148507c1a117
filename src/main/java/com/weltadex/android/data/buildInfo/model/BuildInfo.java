/*
 * Build details: a version string and environment settings, both starting as empty values rather
 * than null.
 */
package com.weltadex.android.data.buildInfo.model;

public class BuildInfo {

    public String appVersion = "";
    public Environment environment = new Environment();

}
