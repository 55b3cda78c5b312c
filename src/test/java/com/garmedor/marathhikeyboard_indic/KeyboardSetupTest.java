/*
 * Tests the keyboard setup screen against faked system state. Which input methods are enabled is
 * set on the ShadowInputMethodManager, and the default one is written to Settings.Secure. Before
 * every test, another keyboard is the default. Each test then enables HindiKeypad, makes it the
 * default, or both, and gives the screen window focus, which is when it checks that state again.
 * The checks cover which button is active, whether the screen finishes with RESULT_OK, and whether
 * the picker is shown. PickerShadow is registered through @Config to record picker calls, and the
 * last test confirms that the manifest lists HindiKeypad as an input method and that the service
 * can be created.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardSetupTest.PickerShadow.class)
public class KeyboardSetupTest {

    /** Records the input-method picker call, which the platform shadow does not. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * A static field, so it keeps its value between tests; a test must clear it before the
         * click it checks.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void otherKeyboardIsDefault() {
        // Resetting this before each test means HindiKeypad is never the default unless a test
        // calls makeDefault.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
    }

    private void enableKeyboard() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The list the shadow reports is replaced with just this keyboard, which is what the
        // screen sees as enabled.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), HindiKeypad.class.getName(), "Marathi", null);
        ((ShadowInputMethodManager) shadowOf(imm)).setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    private void makeDefault() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, HindiKeypad.class).flattenToString());
    }

    @Test
    public void enableOpensInputMethodSettingsAndCheckTaskBringsScreenBack() throws Exception {
        Activity activity = Robolectric.buildActivity(SetKeypadKeyBoardActivityGreen.class).setup().get();
        activity.findViewById(R.id.btnEnableKeyboard).performClick();
        // The system's input method settings are opened for a result.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        enableKeyboard();
        boolean broughtBack = false;
        // After enabling, the screen is expected to start itself again from a background check.
        // The loop polls for up to 4 s (40 × 100 ms). In each round it drains every queued start,
        // since other starts may be queued ahead of that one.
        for (int i = 0; i < 40 && !broughtBack; i++) {
            Thread.sleep(100);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents with no component are skipped rather than dereferenced.
                broughtBack |= next.getComponent() != null
                        && SetKeypadKeyBoardActivityGreen.class.getName().equals(next.getComponent().getClassName());
            }
        }
        assertTrue(broughtBack);
    }

    @Test
    public void switchShowsPickerOnceEnabled() {
        ActivityController<SetKeypadKeyBoardActivityGreen> controller =
                Robolectric.buildActivity(SetKeypadKeyBoardActivityGreen.class).setup();
        enableKeyboard();
        // Gaining focus is what makes the screen check again. Here the keyboard is enabled but not
        // the default, so the switch button is active and the screen stays open.
        controller.windowFocusChanged(true);
        assertTrue(controller.get().findViewById(R.id.btnSetKeyboard).isEnabled());
        assertFalse(controller.get().isFinishing());

        PickerShadow.pickerShown = false;
        controller.get().findViewById(R.id.btnSetKeyboard).performClick();
        assertTrue(PickerShadow.pickerShown);
    }

    @Test
    public void finishesWithResultOkOnceEnabledAndDefault() {
        ActivityController<SetKeypadKeyBoardActivityGreen> controller =
                Robolectric.buildActivity(SetKeypadKeyBoardActivityGreen.class).setup();
        enableKeyboard();
        makeDefault();
        controller.windowFocusChanged(true);
        // Once the keyboard is both enabled and the default, gaining focus finishes the screen
        // with RESULT_OK.
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void notEnabledKeepsScreenOpenWithEnableButtonActive() {
        ActivityController<SetKeypadKeyBoardActivityGreen> controller =
                Robolectric.buildActivity(SetKeypadKeyBoardActivityGreen.class).setup();
        makeDefault();
        // Being the default without being enabled is not enough: the screen stays open and Enable
        // stays active.
        controller.windowFocusChanged(true);
        assertFalse(controller.get().isFinishing());
        assertTrue(controller.get().findViewById(R.id.btnEnableKeyboard).isEnabled());
    }

    @Test
    public void hindiKeypadIsListedAsInputMethod() {
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
        boolean found = false;
        for (ResolveInfo info : services) {
            found |= HindiKeypad.class.getName().equals(info.serviceInfo.name);
        }
        assertTrue(found);
        // Creating the service checks that onCreate runs without throwing.
        Robolectric.buildService(HindiKeypad.class).create().get();
    }
}
