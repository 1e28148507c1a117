// Stand-in for com.google.android.gms.wallet.WalletConstants (play-services-wallet, which no registry serves):
// the environment constants that the app names.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
