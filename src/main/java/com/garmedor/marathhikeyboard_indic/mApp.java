/*
 * Sets up process-wide pieces at start: a static application context, an empty StrictMode VM
 * policy, MultiDex, and a push service whose handler clears notifications that link to the Play
 * Store page of an app already on the device.
 */
package com.garmedor.marathhikeyboard_indic;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import unnamed.PushNotification;
import unnamed.PushService;
import android.support.multidex.MultiDex;
import android.app.Application;

/**
 * Application class that runs MultiDex and push setup once per process start.
 */
public class mApp extends Application {

    /**
     * Assigned in onCreate, so it is null before the application object is created.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = mApp.this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detections or penalties set yields a policy that checks nothing,
        // replacing whatever VM policy was in force.
        StrictMode.setVmPolicy(builder.build());


        MultiDex.install(mApp.this);
        PushService.newBuilder(mApp.this).setNotificationHandler(new StoreLinkHandler()).init();


    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are installed before
        // later classes load; the onCreate call repeats the same install.
        MultiDex.install(mApp.this);
    }

    // Clears the notification when the store page it links to belongs to an installed app
    class StoreLinkHandler implements PushService.NotificationHandler {
        private StoreLinkHandler() {
        }

        @Override
        public void onNotification(PushNotification notification) {
            if (isAppInstalled(mApp.this, notification.payload.launchUrl.toString().replace("https://play.google.com/store/apps/details?id=", "")))
                mApp.cancelNotification(mApp.this, notification.notificationId);
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * maps to false.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            PackageManager manager = context.getPackageManager();
            manager.getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {

        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes this app's shown notification with that id.
        nMgr.cancel(notifyId);
    }

}
