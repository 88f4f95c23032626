package com.google.firebase.appcheck;

/**
 * Stand-in for firebase-appcheck-interop's AppCheckTokenResult, which no registry serves:
 * the App Check token that a token task finishes with. Only getToken() is called here.
 */
public abstract class AppCheckTokenResult {
    /**
     * This stub has no getError(), unlike the library class.
     */
    public abstract String getToken();
}
