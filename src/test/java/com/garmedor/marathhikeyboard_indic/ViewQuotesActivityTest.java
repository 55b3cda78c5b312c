/*
 * Opens the quotes screen from the home screen's intent and checks that Copy copies the quote of
 * the current pager page, pages following the order of AppConstants.quotes, and that WhatsApp,
 * when not installed, only shows a toast.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ViewQuotesActivityTest {

    /** Taps Quotes on the home screen and starts the activity with the intent it sent. */
    private ViewQuotesActivity openFromHome() {
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        home.findViewById(R.id.start_quotes).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ViewQuotesActivity.class, intent).setup().get();
    }

    @Test
    public void copyPutsTheShownQuoteOnTheClipboardBeforeAndAfterASwipe() {
        ViewQuotesActivity activity = openFromHome();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.copy).performClick();
        assertEquals(AppConstants.quotes[0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.beginFakeDrag();
        // A drag left by a full page width, then ending it, makes the pager settle on the next
        // page; idling lets the settle finish before the index is read.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.copy).performClick();
        assertEquals(AppConstants.quotes[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void whatsAppAbsentSaysNotInstalled() {
        openFromHome().findViewById(R.id.whatsapp).performClick();
        // Robolectric's package manager has no WhatsApp, so the screen takes its not-installed
        // branch.
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
    }
}
