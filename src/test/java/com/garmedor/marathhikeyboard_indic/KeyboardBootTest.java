/*
 * Checks the boot path end to end. A BOOT_COMPLETED broadcast must start BootActivity with a true
 * "boot" extra and initialise ImageLoader. That activity must then start the CopyListener service,
 * finish itself, and start the dictionary load, which fills DictionaryLoadTask.words on another
 * thread.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;
import unnamed.DictionaryLoadTask;

@RunWith(RobolectricTestRunner.class)
public class KeyboardBootTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsBootActivityWhichStartsCopyListenerAndLoadsDictionary() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("boot", false));
        assertTrue(ImageLoader.getInstance().isInited());

        BootActivity activity = Robolectric.buildActivity(BootActivity.class, started).setup().get();
        assertEquals(CopyListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(AppConstants.dictionaryLoadStarted);
        // Polls for up to 2 s (40 × 50 ms) of real time, because the words are added off the main
        // thread.
        for (int i = 0; i < 40 && DictionaryLoadTask.words.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // One known entry shows that the word list was actually read, not just that the set is
        // non-empty.
        assertTrue(DictionaryLoadTask.words.contains("सकाळ"));
    }
}
