// Stand-in for com.gvc.playermetrics.android.sdk.utils.Constants (the player-metrics SDK, which no registry
// serves): the product and event names that the app sends.
package com.gvc.playermetrics.android.sdk.utils;

public final class Constants {

    private Constants() {
    }

    public enum Product {
        SPORTS
    }

    public static final class PRODUCT_OFFERINGS {
        private PRODUCT_OFFERINGS() {
        }

        public static final class SPORTS {
            private SPORTS() {
            }

            public enum EVENTS {
                INIT, OPEN, CLICKED, LOG_IN
            }
        }
    }
}
