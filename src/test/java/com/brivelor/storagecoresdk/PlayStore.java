/*
 * Makes the Play Store's install referrer service bindable for an application under Robolectric.
 * It installs the com.android.vending package and lets the package manager resolve the referrer
 * bind intent to that package's service. A bindService for that intent then reaches a
 * GetInstallReferrerService that answers with the given referrer string. Callers register before
 * the plug-in starts, so the referrer lookup finds the service.
 */
package com.brivelor.storagecoresdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs the Play Store under Robolectric, with the install referrer stand-in as its service.
 */
final class PlayStore {
    private PlayStore() {
    }

    static void register(Application app, String referrer) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(store);

        ComponentName service = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
            .setComponent(service);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = service.getPackageName();
        resolved.serviceInfo.name = service.getClassName();
        // Without this entry the bind intent resolves to no service.
        packages.addResolveInfoForIntent(intent, resolved);
        // Binding the intent yields this service's binder, so whatever client binds reads back the
        // referrer given here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service,
            new GetInstallReferrerService(referrer));
    }
}
