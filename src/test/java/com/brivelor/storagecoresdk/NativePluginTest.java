/*
 * Exercises NativePlugin under Robolectric by building a fresh Activity, starting a plug-in on it
 * through start(), then changing device state through shadows or the shared preferences file and
 * checking what the getters return. Because start() idles the main looper after setActivity, work
 * that the plug-in posts there during setup has run before any getter is read. The tests share the
 * "storagecoresdk.xml" preferences with the plug-in, which they assert holds the cached referrer
 * and device id.
 */
package com.brivelor.storagecoresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NativePluginTest {
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup() drives the Activity through create, start and resume, so the plug-in gets a
        // fully started Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("storagecoresdk.xml", Context.MODE_PRIVATE);
    }

    private NativePlugin start() {
        NativePlugin plugin = new NativePlugin();
        plugin.setActivity(activity);
        // Without idling, anything posted to the main looper during setActivity would not have run
        // when a test reads a getter.
        ShadowLooper.idleMainLooper();
        return plugin;
    }

    @Test
    public void referrerIsCollectedOnStart() {
        // With nothing cached and no Play Store registered, the referrer falls back to "organic".
        assertEquals("organic", start().GetReferrerName());

        // commit() writes synchronously, so the next start() already sees the cached referrer,
        // which wins over the fallback.
        prefs.edit().putString("referrer", "utm_source=cached").commit();
        assertEquals("utm_source=cached", start().GetReferrerName());

        // Clearing the cache lets the store lookup run; the assertions below show its answer is
        // returned and also cached under "referrer".
        prefs.edit().clear().commit();
        PlayStore.register(activity.getApplication(), "utm_source=store");
        assertEquals("utm_source=store", start().GetReferrerName());
        assertEquals("utm_source=store", prefs.getString("referrer", null));
    }

    @Test
    public void networkTypeIsTheActiveNetworksOrWifi() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
            NetworkInfo.State.CONNECTED));
        NativePlugin plugin = start();
        assertEquals(ConnectivityManager.TYPE_ETHERNET, plugin.getNetworkType());

        // The same plug-in is asked again, so the type is read on each call, and with no active
        // network it reports TYPE_WIFI.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(ConnectivityManager.TYPE_WIFI, plugin.getNetworkType());
    }

    @Test
    public void ipAddressFallsBackToAnyInterface() throws Exception {
        NativePlugin plugin = start();
        // An empty interface name gives a non-loopback IPv4 address from any interface of the
        // machine running the test.
        String any = plugin.getIpAddress("");
        assertNotNull(any);
        InetAddress address = InetAddress.getByName(any);
        assertTrue(address instanceof Inet4Address);
        assertFalse(address.isLoopbackAddress());
        // Naming that address's own interface returns the same address, GetIpAddress() matches the
        // any-interface result, and an unknown name gives null.
        assertEquals(any, plugin.getIpAddress(
            NetworkInterface.getByInetAddress(address).getDisplayName()));
        assertEquals(any, plugin.GetIpAddress());
        assertNull(plugin.getIpAddress("no-such-interface"));
    }

    /**
     * Only the process name is set, the one field these tests give each running service.
     */
    private static ActivityManager.RunningServiceInfo service(String process) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = process;
        return info;
    }

    @Test
    public void deviceModelNamesARunningEmulator() {
        NativePlugin plugin = start();
        ActivityManager manager = activity.getSystemService(ActivityManager.class);
        assertEquals(Build.MODEL, plugin.GetDeviceModel());

        // A process name with the ":remote" suffix still counts, and the answer becomes "MEmu".
        shadowOf(manager).setServices(Arrays.asList(service("com.example"),
            service("com.microvirt.launcher:remote")));
        assertEquals("MEmu", plugin.GetDeviceModel());

        // With the vphone launcher listed alongside the microvirt one, the answer is "NOX" rather
        // than "MEmu".
        shadowOf(manager).setServices(Arrays.asList(service("com.vphone.launcher"),
            service("com.microvirt.launcher")));
        assertEquals("NOX", plugin.GetDeviceModel());
    }

    @Test
    public void deviceIdIsKept() {
        // Two separate plug-ins on the same preferences return the same id, and it is stored under
        // "device_id".
        String id = start().GetDeviceID();
        assertEquals(id, start().GetDeviceID());
        assertEquals(id, prefs.getString("device_id", null));
    }

    @Test
    public void countryCodeAndOsVersionComeFromTheDevice() {
        // Locale.setDefault changes the JVM-wide default, and this test does not restore it
        // afterwards.
        Locale.setDefault(Locale.JAPAN);
        ShadowBuild.setVersionRelease("14");
        NativePlugin plugin = start();
        assertEquals("JP", plugin.GetContryCode());
        assertEquals("14", plugin.GetOSVersion());
    }
}
