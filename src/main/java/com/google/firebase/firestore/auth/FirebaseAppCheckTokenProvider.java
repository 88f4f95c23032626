package com.google.firebase.firestore.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.AppCheckTokenResult;

/**
 * Turns a finished App Check token task into a task of its token string.
 */
final class FirebaseAppCheckTokenProvider {
    private FirebaseAppCheckTokenProvider() {
    }

    /**
     * The task must already be finished. A failure passes on its own exception, so callers see the
     * original cause.
     */
    static Task<String> processTokenTask(Task<AppCheckTokenResult> task) {
        if (task.isSuccessful()) {
            return Tasks.forResult(task.getResult().getToken());
        }
        return Tasks.forException(task.getException());
    }
}
