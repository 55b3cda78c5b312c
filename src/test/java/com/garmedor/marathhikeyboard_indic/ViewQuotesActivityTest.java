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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ViewQuotesActivityTest {

    private ViewQuotesActivity openAndSwipeToSecondQuote() {
        ViewQuotesActivity activity = Robolectric.buildActivity(ViewQuotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewQuotesActivity.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        return activity;
    }

    @Test
    public void copyAfterSwipePutsTheSecondQuoteOnTheClipboard() {
        ViewQuotesActivity activity = openAndSwipeToSecondQuote();
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppConstants.quotes[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void whatsAppAbsentSaysNotInstalled() {
        ViewQuotesActivity activity = openAndSwipeToSecondQuote();
        activity.findViewById(R.id.whatsapp).performClick();
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
    }
}
