// Stand-in for Conceal's Entity (com.facebook.conceal): the name that a cipher text is bound to.
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public final class Entity {

    final byte[] bytes;

    private Entity(String name) {
        this.bytes = name.getBytes(StandardCharsets.UTF_8);
    }

    public static Entity create(String name) {
        return new Entity(name);
    }
}
