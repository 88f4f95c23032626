/*
 * Checks TokenTaskContinuation.INSTANCE on both outcomes of an already-completed task. A
 * successful task becomes one holding getToken()'s string. A failed task becomes a failed task
 * carrying the very same exception object, which assertSame demands rather than an equal copy.
 */
package com.google.firebase.firestore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.AppCheckTokenResult;

import org.junit.Test;

public class TokenTaskContinuationTest {
    @Test
    public void tokenTaskBecomesItsTokenOrStaysFailed() throws Exception {
        Task<AppCheckTokenResult> done = Tasks.forResult(new AppCheckTokenResult() {
            @Override
            public String getToken() {
                return "token";
            }
        });
        assertEquals("token", ((Task<?>) TokenTaskContinuation.INSTANCE.then(done)).getResult());

        Exception failure = new IllegalStateException("no token");
        Task<?> failed = (Task<?>) TokenTaskContinuation.INSTANCE.then(Tasks.forException(failure));
        assertSame(failure, failed.getException());
    }
}
