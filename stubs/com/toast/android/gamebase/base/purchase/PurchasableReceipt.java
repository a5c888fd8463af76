/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.base.purchase;

public class PurchasableReceipt {

    public final String gamebaseProductId;
    public final String userId;
    public final String purchaseToken;
    public final String paymentSeq;

    public PurchasableReceipt(String gamebaseProductId, String userId, String purchaseToken,
            String paymentSeq) {
        this.gamebaseProductId = gamebaseProductId;
        this.userId = userId;
        this.purchaseToken = purchaseToken;
        this.paymentSeq = paymentSeq;
    }
}
