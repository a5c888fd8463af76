/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.terms.data;

import java.util.List;

public class GamebaseUpdateTermsConfiguration {

    private final int termsSeq;
    private final String termsVersion;
    private final List<GamebaseTermsContent> contents;

    private GamebaseUpdateTermsConfiguration(int termsSeq, String termsVersion,
            List<GamebaseTermsContent> contents) {
        this.termsSeq = termsSeq;
        this.termsVersion = termsVersion;
        this.contents = contents;
    }

    public static Builder newBuilder(int termsSeq, String termsVersion,
            List<GamebaseTermsContent> contents) {
        return new Builder(termsSeq, termsVersion, contents);
    }

    @Override
    public String toString() {
        return "termsSeq=" + termsSeq + ", termsVersion=" + termsVersion + ", contents=" + contents;
    }

    public static class Builder {
        private final int termsSeq;
        private final String termsVersion;
        private final List<GamebaseTermsContent> contents;

        Builder(int termsSeq, String termsVersion, List<GamebaseTermsContent> contents) {
            this.termsSeq = termsSeq;
            this.termsVersion = termsVersion;
            this.contents = contents;
        }

        public GamebaseUpdateTermsConfiguration build() {
            return new GamebaseUpdateTermsConfiguration(termsSeq, termsVersion, contents);
        }
    }
}
