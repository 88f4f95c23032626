/*
 * Singleton Task continuation that passes each completed token task to
 * FirebaseAppCheckTokenProvider.processTokenTask and returns its result, so callers can chain it
 * without allocating.
 */
package com.google.firebase.firestore.auth;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class TokenTaskContinuation implements Continuation {
    public static final TokenTaskContinuation INSTANCE = new TokenTaskContinuation();

    private TokenTaskContinuation() {
    }

    @Override
    public final Object then(Task task) throws Exception {
        return FirebaseAppCheckTokenProvider.processTokenTask(task);
    }
}
