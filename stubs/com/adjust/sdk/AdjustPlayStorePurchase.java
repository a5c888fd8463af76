/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

public class AdjustPlayStorePurchase {

    private final String productId;
    private final String purchaseToken;

    public AdjustPlayStorePurchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "productId=" + productId + " purchaseToken=" + purchaseToken;
    }
}
