// Stand-in for Conceal's CryptoConfig (com.facebook.conceal): the 256-bit key length that CryptoHelper asks for.
package com.facebook.crypto;

/**
 * Conceal's enum also has KEY_128 and IV and tag lengths, which are absent here.
 */
public enum CryptoConfig {
    KEY_256(32);

    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}
