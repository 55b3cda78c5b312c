/*
 * Robolectric tests of the clipboard popup service. Each test copies text and checks the popup.
 * English gives Marathi, Marathi gives English, mixed scripts hide the popup and clear its text,
 * and with no network each direction shows its own message.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CopyListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CopyListener service;

    @Before
    public void startService() {
        // AsyncTasks run inline, so translations finish within the looper idle in copy.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Created and then started with flags 0 and start id 1, as the system would start it.
        service = Robolectric.buildService(CopyListener.class).create().startCommand(0, 1).get();
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", text));
        // Runs the main-looper work that the clipboard change triggered, so the popup is updated
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyingEnglishShowsMarathiTranslation() {
        copy("good morning");
        assertEquals(View.VISIBLE, service.popupContainer.getVisibility());
        assertEquals("शुभ सकाळ", service.popupText.getText().toString());
    }

    @Test
    public void copyingTextWithBothScriptsShowsNothing() {
        copy("good सकाळ");
        assertEquals(View.GONE, service.popupContainer.getVisibility());
        // The text is cleared as well as hidden, so nothing stale is left from an earlier copy.
        assertEquals("", service.popupText.getText().toString());
    }

    @Test
    public void copyingMarathiShowsEnglishTranslation() {
        copy("सकाळ");
        assertEquals(View.VISIBLE, service.popupContainer.getVisibility());
        assertEquals("morning", service.popupText.getText().toString());
        copy("पाणी घर");
        // A second copy replaces the previous popup text rather than adding to it.
        assertEquals("water house", service.popupText.getText().toString());
    }

    @Test
    public void copyingMarathiOfflineAsksForInternet() {
        // With the default network marked inactive, the popup still shows, but with a message
        // instead of a translation.
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        copy("सकाळ");
        assertEquals(View.VISIBLE, service.popupContainer.getVisibility());
        assertEquals("Please Connect to Internet for Translation..", service.popupText.getText().toString());
        copy("good morning");
        // English input gets a different offline message from Marathi input.
        assertEquals("Please Check Your Internet Connection...", service.popupText.getText().toString());
    }

    @Test
    public void closeButtonHidesPopup() {
        copy("good morning");
        // popupView is the inflated layout that holds the close button.
        service.popupView.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, service.popupContainer.getVisibility());
    }
}
