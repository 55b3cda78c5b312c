/*
 * Starts the app from its launcher intent and prints the text each screen shows. The splash opens
 * the exit page with startActivityForResult. The test finds that request, builds the exit page
 * from it, clicks the button whose text is "Start", and passes the exit page's result code back to
 * the splash by hand. It then follows the splash's started intents to the home screen. list and
 * click both walk the view tree depth-first.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.exitpage.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Starts the app in its host (Robolectric) as a user would: the launcher activity through the
 * manifest and application class, the splash, the exit page's Start button, then prints what the
 * home screen shows. Run: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.garmedor.marathhikeyboard_indic",
                        "com.garmedor.marathhikeyboard_indic.SplashScreenActivity");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult exitRequest = null;
        // Up to 300 rounds, each advancing the looper 1 s and sleeping 100 ms of real time. If the
        // exit page is never requested, exitRequest stays null and the next line throws
        // NullPointerException.
        for (int i = 0; i < 300 && exitRequest == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            exitRequest = shadowOf(splash).getNextStartedActivityForResult();
            Thread.sleep(100);
        }
        StartActivity exitPage = Robolectric.buildActivity(StartActivity.class, exitRequest.intent).setup().get();
        print("exit page", exitPage);
        click(exitPage.getWindow().getDecorView(), "Start");
        // Only the result code is forwarded; the result data is null.
        shadowOf(splash).receiveResult(exitRequest.intent, shadowOf(exitPage).getResultCode(), null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        // Skips started intents until the one for StartingActivity. If none is found, home ends up
        // null.
        while (home != null && !StartingActivity.class.getName().equals(home.getComponent().getClassName())) {
            home = shadowOf(splash).getNextStartedActivity();
        }
        print("home screen", Robolectric.buildActivity(StartingActivity.class, home).setup().get());
    }

    private static void print(String name, Activity activity) {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        list(activity.getWindow().getDecorView());
    }

    private static void list(View view) {
        // Buttons are TextViews too, so they print as well. A visible child of a hidden parent
        // still prints, because the parent's visibility is never checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static boolean click(View view, String text) {
        // contentEquals needs an exact, case-sensitive match of the whole text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search stops at the first matching view in depth-first order. It returns
                // performClick's value, which is true only if a click listener ran.
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
