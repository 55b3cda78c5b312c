/*
 * Drives the app in Robolectric from the splash through the exit page to the screens that follow,
 * checks the home and More screens' buttons by the intents they record, and checks which push
 * notifications stay posted. Splash tests share one path: runSplash waits until the splash calls
 * startActivityForResult, answerExitPage builds the exit page from that intent, clicks a button
 * and hands the result back, and the test reads what the splash started next. Ad data is checked
 * in the static AdDataHolder lists.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.support.exitpage.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdDataHolder;
import unnamed.PushNotification;
import unnamed.PushService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String PKG = "com.garmedor.marathhikeyboard_indic";

    /**
     * Returns the current test's application, whose package manager, connectivity and notification
     * services the shadows below change.
     */
    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the splash until it opens the exit page; works with and without a network. */
    private ShadowActivity.IntentForResult runSplash(SplashScreenActivity splash) throws Exception {
        // Each round moves the main looper's clock 4 seconds and runs what is due, then sleeps 100
        // ms of real time so work on real background threads can post back; 200 rounds allow 800
        // seconds of looper time, about 20 seconds of wall time.
        ShadowActivity shadow = shadowOf(splash);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                // Draining it keeps a later getNextStartedActivity call from returning the exit
                // page instead of the screen started after it.
                shadow.getNextStartedActivity(); // the same start, also kept in the plain list
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("exit page not opened");
    }

    private SplashScreenActivity splashWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection, the case the asset
        // tests rely on.
        shadowOf(cm).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * Depth-first search, in child order, for the first Button whose text equals the given text;
     * null when none matches, and answerExitPage would then throw a NullPointerException on
     * performClick.
     */
    private Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Opens the exit page the splash asked for, clicks a button and hands its result back. */
    private void answerExitPage(SplashScreenActivity splash, String buttonText) throws Exception {
        ShadowActivity.IntentForResult request = runSplash(splash);
        StartActivity exit = Robolectric.buildActivity(StartActivity.class, request.intent).setup().get();
        button(exit.getWindow().getDecorView(), buttonText).performClick();
        // Every exit page button sets a result and finishes, so a page still running means the
        // click did nothing.
        assertTrue(exit.isFinishing());
        // receiveResult matches the intent to the pending request and calls the splash's
        // onActivityResult with the exit page's code, e.g. 29999 after Exit.
        shadowOf(splash).receiveResult(request.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
    }

    @Test
    public void splashLoadsAdsFromAssetsAndOpensExitPage() throws Exception {
        SplashScreenActivity splash = splashWithoutNetwork();
        ShadowActivity.IntentForResult request = runSplash(splash);
        // The exit page is requested under code 10000, so its result returns under that code.
        assertEquals(StartActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10000, request.requestCode);
        // Three entries, and bannerUrls must stay parallel to pkgNames.
        assertEquals(3, AdDataHolder.pkgNames.size());
        assertTrue(AdDataHolder.pkgNames.get(0).startsWith("com.example.promo."));
        assertEquals(AdDataHolder.pkgNames.size(), AdDataHolder.bannerUrls.size());
    }

    @Test
    public void splashWithNetworkFallsBackToAssetsWhenAdsHostIsUnreachable() throws Exception {
        // With no network set here, Robolectric's default connected network sends the splash to
        // its ads host; the test passes only if the ads still come from the assets and the exit
        // page still opens when that host can't be reached.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity.IntentForResult request = runSplash(splash);
        assertEquals(StartActivity.class.getName(), request.intent.getComponent().getClassName());
        assertFalse(AdDataHolder.pkgNames.isEmpty());
    }

    @Test
    public void backDuringAdsFetchOpensNoExitPage() {
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTask background work is queued into fetches instead of run, so the back press lands
        // while the fetch is pending.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.onBackPressed();
        fetches.get(0).run(); // the host is unreachable: the fetch falls back to the assets
        // Idling delivers the fetch's result on the main thread after the back press; the ads are
        // kept but no exit page may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AdDataHolder.pkgNames.isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void exitPageStartOpensHomeScreen() throws Exception {
        SplashScreenActivity splash = splashWithoutNetwork();
        answerExitPage(splash, "Start");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartingActivity.class.getName(), next.getComponent().getClassName());
        // Building the home screen from that exact intent checks it starts with whatever the
        // splash put on it.
        Robolectric.buildActivity(StartingActivity.class, next).setup();
    }

    @Test
    public void exitPageExitClosesTheApp() throws Exception {
        SplashScreenActivity splash = splashWithoutNetwork();
        answerExitPage(splash, "Exit");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void exitPageRateOpensStorePage() throws Exception {
        SplashScreenActivity splash = splashWithoutNetwork();
        answerExitPage(splash, "Rate");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("market://details?id=" + PKG), next.getData());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void homeScreenButtonsOpenTheirScreensWithExtras() {
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // Rows are {button id, screen it must start, extra key or null, expected value}; a null
        // key checks only the target. The themes row needs "flgbool" equal to Boolean true.
        Object[][] buttons = {
                {R.id.start_keyboard_setup, SetKeypadKeyBoardActivityGreen.class, null, null},
                {R.id.start_themes, ApplyKeypadTheme.class, "flgbool", true},
                {R.id.start_photo_keyboard, ImagesActivity.class, "NotificationFlg", false},
                {R.id.start_text_art, TextArtActivity.class, "backflg", true},
                {R.id.start_editor, EditorActivity.class, null, null},
                {R.id.start_translator, com.garmedor.translator.englishtohindi.MainActivity.class, null, null},
                {R.id.start_second_language, com.garmedor.translator.englishtohindi.SecondLanguageActivity.class, null, null},
                {R.id.start_quotes, ViewQuotesActivity.class, null, null},
                {R.id.start_clipboard, StarterActivity.class, null, null},
        };
        for (Object[] b : buttons) {
            home.findViewById((Integer) b[0]).performClick();
            // Each click records one start, so popping one per row keeps every intent with its
            // row.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
            if (b[2] != null) {
                assertTrue(next.hasExtra((String) b[2]));
                assertEquals(b[3], next.getExtras().get((String) b[2]));
            }
        }
    }

    @Test
    public void moreTellYourFriendSharesStoreLink() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_tell_friend).performClick();
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT; only the store link inside
        // its text is checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PKG));
    }

    @Test
    public void moreRateUsOpensMarket() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Without checkActivities the shadow records the market intent though nothing installed
        // handles it.
        more.findViewById(R.id.more_rate_us).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + PKG), next.getData());
    }

    @Test
    public void moreRateUsFallsBackToWebPageWithoutStoreApp() {
        // Only the web link resolves, to a made-up browser; with checkActivities(true) starting an
        // intent that resolves to nothing throws ActivityNotFoundException, so the market link
        // fails and the screen must fall back to this link.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PKG));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app()).checkActivities(true);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_rate_us).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(web.getData(), next.getData());
    }

    /**
     * Registering the package makes the shadow package manager report it installed.
     */
    private void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void pushForInstalledAppIsCancelledOtherStays() {
        installPackage("com.example.installed");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        // Ids 8 and 7 differ so the second delivery can't replace the first; 8 names a package not
        // installed and must stay posted.
        PushService.deliver(new PushNotification(8, "https://play.google.com/store/apps/details?id=com.example.missing"));
        assertNotNull(shadowOf(nm).getNotification(8));

        // This link names the package installed above, so its notification must not remain.
        PushService.deliver(new PushNotification(7, "https://play.google.com/store/apps/details?id=com.example.installed"));
        assertNull(shadowOf(nm).getNotification(7));
    }
}
