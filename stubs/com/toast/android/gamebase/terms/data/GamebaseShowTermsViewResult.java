/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.terms.data;

import com.toast.android.gamebase.base.data.GamebaseDataContainer;
import com.toast.android.gamebase.base.push.PushConfiguration;

public class GamebaseShowTermsViewResult {

    public final PushConfiguration pushConfiguration;

    private GamebaseShowTermsViewResult(PushConfiguration pushConfiguration) {
        this.pushConfiguration = pushConfiguration;
    }

    /**
     * Null when the container holds no terms view result.
     */
    public static GamebaseShowTermsViewResult from(GamebaseDataContainer container) {
        if (container == null || !(container.data instanceof PushConfiguration)) {
            return null;
        }
        return new GamebaseShowTermsViewResult((PushConfiguration) container.data);
    }
}
