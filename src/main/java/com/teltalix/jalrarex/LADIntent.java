package com.teltalix.jalrarex;

public interface LADIntent {

    /**
     * Action string for intents that carry a push URL.
     */
    public static final String PUSH_URL = "com.teltalix.ladsbrokes.intent.action.push.url";

}
