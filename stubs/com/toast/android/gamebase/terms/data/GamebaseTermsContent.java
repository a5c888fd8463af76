/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.terms.data;

public class GamebaseTermsContent {

    private final int termsContentSeq;
    private final String name;
    private boolean agreed;

    private GamebaseTermsContent(int termsContentSeq, String name) {
        this.termsContentSeq = termsContentSeq;
        this.name = name;
    }

    public static GamebaseTermsContent from(GamebaseTermsContentDetail detail) {
        return new GamebaseTermsContent(detail.termsContentSeq, detail.name);
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    @Override
    public String toString() {
        return "{termsContentSeq=" + termsContentSeq + ", name=" + name + ", agreed=" + agreed + "}";
    }
}
