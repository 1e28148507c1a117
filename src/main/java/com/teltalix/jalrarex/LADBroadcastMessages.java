/*
 * Holds one shared string constant used as a URL key.
 */
package com.teltalix.jalrarex;

public interface LADBroadcastMessages {

    public static final String URL = "mar_url";

}
