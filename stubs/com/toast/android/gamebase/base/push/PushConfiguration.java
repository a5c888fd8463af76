/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.base.push;

public class PushConfiguration {

    private final boolean pushEnabled;
    private final boolean adAgreement;
    private final boolean adAgreementNight;

    private PushConfiguration(Builder builder) {
        pushEnabled = builder.pushEnabled;
        adAgreement = builder.adAgreement;
        adAgreementNight = builder.adAgreementNight;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "push=" + pushEnabled + ", adAgreement=" + adAgreement + ", adAgreementNight="
                + adAgreementNight;
    }

    public static class Builder {
        private boolean pushEnabled;
        private boolean adAgreement;
        private boolean adAgreementNight;

        public Builder enablePush(boolean enable) {
            pushEnabled = enable;
            return this;
        }

        public Builder enableAdAgreement(boolean enable) {
            adAgreement = enable;
            return this;
        }

        public Builder enableAdAgreementNight(boolean enable) {
            adAgreementNight = enable;
            return this;
        }

        public PushConfiguration build() {
            return new PushConfiguration(this);
        }
    }
}
