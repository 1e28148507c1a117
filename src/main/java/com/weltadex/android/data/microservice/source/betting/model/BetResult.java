/*
 * Gson model of a list of bet receipts, with getters that read only the first receipt and its
 * first leg.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BetResult {
    @SerializedName("receipt")
    public List<Receipt> receipts;

    /**
     * Only the three price getters check for a null or empty list, returning 0 or an empty string.
     * Every other getter indexes receipts and legParts directly and throws when either is null or
     * empty, as in BetResult.empty().
     */
    public float getDecimalPrice() {
        return receipts != null && !receipts.isEmpty()
                ? receipts.get(0).price.getDecimal()
                : 0;
    }

    public String getDecimalPriceAsString() {
        return receipts != null && !receipts.isEmpty()
                ? receipts.get(0).price.getDecimalAsString()
                : "";
    }

    public String getFractionalPriceAsString() {
        return receipts != null && !receipts.isEmpty()
                ? receipts.get(0).price.getFractionalAsString()
                : "";
    }

    public static BetResult empty() {
        return new BetResult();
    }

    public long getBetId() {
        return receipts.get(0).bet.id;
    }

    public String getEventDescription() {
        return receipts.get(0).legParts.get(0).eventDesc;
    }

    public String getMarketName() {
        // Pipe characters are stripped: "Match | Result" becomes "Match  Result", and the spaces
        // are kept.
        return receipts.get(0).legParts.get(0).marketDesc.replaceAll("[|]", "");
    }

    public String getOutcomeId() {
        return receipts.get(0).legParts.get(0).outcomeId;
    }

    public String getOutcomeName() {
        return receipts.get(0).legParts.get(0).outcomeDesc.replaceAll("[|]", "");
    }

    public float getPotential() {
        return receipts.get(0).payout.potential;
    }

    public String getReceiptId() {
        return receipts.get(0).receiptId.id;
    }

    public Stake getStake() {
        return receipts.get(0).stake;
    }

    public float getStakeAmount() {
        return receipts.get(0).stake.getAmount();
    }


    public class Receipt {
        public Stake stake;
        public Payout payout;
        /**
         * The key "receipt" names both the outer list and this nested id object; the other fields
         * are matched by their Java names.
         */
        @SerializedName("receipt")
        public ReceiptId receiptId;
        public List<LegPart> legParts;
        public Bet bet;
        public BetPrice price;

        public class Bet {
            public long id;
            public String isConfirmed;
        }

        public class LegPart {
            public String eventDesc;
            public String outcomeDesc;
            public String outcomeId;
            public String marketDesc;
        }

        public class Payout {
            public float potential;
        }

        public class ReceiptId {
            public String id;

        }
    }
}
