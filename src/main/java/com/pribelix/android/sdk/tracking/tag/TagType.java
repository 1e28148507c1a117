/*
 * Maps each tag kind to the lowercase word sent as its type, while name() still gives the
 * constant's upper-case name.
 */
package com.pribelix.android.sdk.tracking.tag;

/**
 * The kind of value a tag holds; toString() is sent as the tag's "type".
 */
public enum TagType {
    STRING("string"),
    NUMBER("number"),
    DATE("date"),
    BOOLEAN("boolean");

    private final String name;

    TagType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
