/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.terms;

public class GamebaseTermsConfiguration {

    private final boolean forceShow;

    private GamebaseTermsConfiguration(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "forceShow=" + forceShow;
    }

    public static class Builder {
        private boolean forceShow;

        public Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        public GamebaseTermsConfiguration build() {
            return new GamebaseTermsConfiguration(forceShow);
        }
    }
}
