/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.terms.data;

public class GamebaseTermsContentDetail {

    final int termsContentSeq;
    final String name;
    final boolean required;

    public GamebaseTermsContentDetail(int termsContentSeq, String name, boolean required) {
        this.termsContentSeq = termsContentSeq;
        this.name = name;
        this.required = required;
    }
}
