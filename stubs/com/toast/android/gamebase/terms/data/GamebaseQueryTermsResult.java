/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.terms.data;

import java.util.List;

public class GamebaseQueryTermsResult {

    private final int termsSeq;
    private final String termsVersion;
    private final List<GamebaseTermsContentDetail> contents;

    public GamebaseQueryTermsResult(int termsSeq, String termsVersion,
            List<GamebaseTermsContentDetail> contents) {
        this.termsSeq = termsSeq;
        this.termsVersion = termsVersion;
        this.contents = contents;
    }

    public int getTermsSeq() {
        return termsSeq;
    }

    public String getTermsVersion() {
        return termsVersion;
    }

    public List<GamebaseTermsContentDetail> getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "{termsSeq=" + termsSeq + ", termsVersion=" + termsVersion + ", contents="
                + contents.size() + "}";
    }
}
