/*
 * Runs the plug-in end to end the way a host would: it registers a Play Store referrer, starts
 * NativePlugin on a fresh Activity and prints each getter's answer instead of asserting it. It
 * then turns a finished App Check token task into its token string through TokenTaskContinuation.
 * The test fails only if one of these calls throws.
 */
package com.brivelor.storagecoresdk;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.firestore.auth.TokenTaskContinuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Unity player's part: starts the plug-in on an Activity and prints what it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerExample {
    @Test
    public void play() throws Exception {
        // Registering before setActivity matters, because the referrer is collected while the
        // plug-in starts.
        PlayStore.register(RuntimeEnvironment.getApplication(), "utm_source=example");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NativePlugin plugin = new NativePlugin();
        plugin.setActivity(activity);
        // Runs whatever setActivity posted to the main looper, the same step as
        // NativePluginTest.start().
        ShadowLooper.idleMainLooper();

        System.out.println("getNetworkType: " + plugin.getNetworkType());
        System.out.println("GetIpAddress: " + plugin.GetIpAddress());
        System.out.println("GetDeviceModel: " + plugin.GetDeviceModel());
        System.out.println("GetDeviceID: " + plugin.GetDeviceID());
        System.out.println("GetContryCode: " + plugin.GetContryCode());
        System.out.println("GetOSVersion: " + plugin.GetOSVersion());
        System.out.println("GetReferrerName: " + plugin.GetReferrerName());

        // Tasks.forResult gives an already-completed task, so the continuation can read its result
        // at once.
        Task<AppCheckTokenResult> tokenTask = Tasks.forResult(new AppCheckTokenResult() {
            @Override
            public String getToken() {
                return "example-app-check-token";
            }
        });
        // getResult() on the returned task works only because it is already complete; an
        // unfinished task would throw instead.
        Task<?> token = (Task<?>) TokenTaskContinuation.INSTANCE.then(tokenTask);
        System.out.println("App Check token: " + token.getResult());
    }
}
