// Stand-in for Conceal (com.facebook.conceal, whose native crypto loads on Android only): the members that
// app/credentials/CryptoHelper calls. createDefaultCrypto makes a Crypto over the JDK's AES-GCM with the key chain's key.
package com.facebook.android.crypto.keychain;

import com.facebook.crypto.Crypto;

public final class AndroidConceal {

    private static final AndroidConceal INSTANCE = new AndroidConceal();

    public static AndroidConceal get() {
        return INSTANCE;
    }

    public Crypto createDefaultCrypto(SharedPrefsBackedKeyChain keyChain) {
        return new Crypto(keyChain);
    }
}
