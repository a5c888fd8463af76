/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.base.purchase;

public class PurchasableConfiguration {

    private PurchasableConfiguration() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public PurchasableConfiguration build() {
            return new PurchasableConfiguration();
        }
    }
}
