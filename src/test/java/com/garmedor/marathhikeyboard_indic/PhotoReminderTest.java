/*
 * Covers the photo reminder notification. ShowPhotoNotification posts a notification under
 * AppConstants.photoNotificationId only while the keyboard is enabled. Its content intent opens
 * ImagesActivity with NotificationFlg true. The setup screen removes that notification when it
 * stops with the keyboard both enabled and the default. Enabled and default state are faked the
 * same way as in KeyboardSetupTest.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class PhotoReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void postsNotificationOpeningImagesActivityThatSetupScreenClears() throws Exception {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), HindiKeypad.class.getName(), "Marathi", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, HindiKeypad.class).flattenToString());

        // The notification is not there right after create, so the loop waits up to 6 s (60 × 100
        // ms) for it.
        Robolectric.buildService(ShowPhotoNotification.class).create();
        Notification notification = null;
        for (int i = 0; i < 60 && notification == null; i++) {
            Thread.sleep(100);
            notification = shadowOf(nm).getNotification(AppConstants.photoNotificationId);
        }
        assertNotNull(notification);
        // getSavedIntent reads the intent held inside the PendingIntent, so its target and extras
        // can be checked.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("NotificationFlg", false));

        // The setup screen, stopping with the keyboard enabled and default, clears the reminder.
        ActivityController<SetKeypadKeyBoardActivityGreen> setup =
                Robolectric.buildActivity(SetKeypadKeyBoardActivityGreen.class).setup();
        setup.windowFocusChanged(true);
        // pause comes before stop, in lifecycle order. The notification is checked only after
        // stop.
        setup.pause().stop();
        assertNull(shadowOf(nm).getNotification(AppConstants.photoNotificationId));
    }

    @Test
    public void noNotificationWhileKeyboardNotEnabled() {
        // The instance initializer attaches the application as base context, so showNotification
        // can run directly without creating the service. No keyboard is enabled in this test.
        new ShowPhotoNotification() {
            { attachBaseContext(app); }
        }.showNotification();
        assertNull(shadowOf(nm).getNotification(AppConstants.photoNotificationId));
    }
}
