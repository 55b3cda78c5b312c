/*
 * Checks the StarterActivity screen: its button opens the accessibility settings for a result, and
 * when CopyListener is among the running services the screen goes straight on to the home screen
 * and finishes.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

    @Test
    public void buttonOpensAccessibilitySettings() {
        Activity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        activity.findViewById(R.id.button1).performClick();
        // Started for a result, so the settings intent is in the for-result list.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void goesOnToHomeScreenWhenCopyListenerRuns() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, CopyListener.class);
        // The shadow ActivityManager now lists only this service, so any running-service lookup by
        // the activity finds CopyListener.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));

        Activity activity = Robolectric.buildActivity(StarterActivity.class).setup().get();
        assertEquals(StartingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
