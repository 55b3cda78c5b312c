/*
 * Robolectric tests of EditorActivity's on-screen keys. They cover insertion at the cursor, the
 * shift and number pages with their labels and row sizes, delete repeating while held, copy and
 * paste, share with empty text, the settings button, the overflow menu, and the two-step back.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private EditorActivity activity;
    private EditText text;

    @Before
    public void openFromHomeScreen() {
        // The editor is opened directly with an explicit intent, and its field starts out holding
        // "Welcome".
        activity = Robolectric.buildActivity(EditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
        text = (EditText) activity.findViewById(R.id.edit_text);
        // The field is focused and clicked before each test, the way a user would before typing.
        text.requestFocus();
        text.performClick();
    }

    private Button key(int row, int index) {
        // Each row's children are key layouts, and the Button is looked up inside the child at the
        // given index.
        return (Button) ((ViewGroup) activity.findViewById(row)).getChildAt(index).findViewById(R.id.button_view);
    }

    @Test
    public void keysInsertAtTheCursor() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xK1).getVisibility());
        assertEquals("Welcome", text.getText().toString());
        // Puts the cursor after "Wel".
        text.setSelection(3);
        key(R.id.row1, 0).performClick();
        key(R.id.row2, 1).performClick();
        // Two keys insert one character each at 3, and the cursor moves on to 5.
        assertEquals("Wel\u0639\u0627come", text.getText().toString());
        assertEquals(5, text.getSelectionStart());
        activity.findViewById(R.id.xSpace).performClick();
        activity.findViewById(R.id.btn_dot).performClick();
        // Space and dot end up after "come", not at cursor position 5 where the letter keys went.
        assertEquals("Wel\u0639\u0627come .", text.getText().toString());
    }

    @Test
    public void shiftAndNumberPageChangeTheKeys() {
        // xChange is the shift key; it changes the first key's label.
        activity.findViewById(R.id.xChange).performClick();
        assertEquals(" \u064c", key(R.id.row1, 0).getText().toString());
        activity.findViewById(R.id.xNum).performClick();
        assertEquals("1", key(R.id.row1, 0).getText().toString());
        // The number page has 10 keys in row 1 and relabels xNum as "ABC"; the letter page has 11
        // keys.
        assertEquals(10, ((ViewGroup) activity.findViewById(R.id.row1)).getChildCount());
        assertEquals("ABC", ((Button) activity.findViewById(R.id.xNum)).getText().toString());
        activity.findViewById(R.id.xChange).performClick();
        // Shift on the number page gives a page whose first key is "~".
        assertEquals("~", key(R.id.row1, 0).getText().toString());
        activity.findViewById(R.id.xNum).performClick();
        // Going back to letters shows the unshifted first key again.
        assertEquals("\u0639", key(R.id.row1, 0).getText().toString());
        assertEquals(11, ((ViewGroup) activity.findViewById(R.id.row1)).getChildCount());
    }

    @Test
    public void holdingDeleteRepeats() {
        // Cursor after "Welc", so each delete removes the character before it.
        text.setSelection(4);
        View delete = activity.findViewById(R.id.xBack);
        long t = SystemClock.uptimeMillis();
        // Touch-down deletes at once: "Welc" loses its "c".
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("Welome", text.getText().toString());
        // After the 400 ms initial delay one more character goes, and another after each further
        // 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Weome", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Wome", text.getText().toString());
        // After release no more characters are deleted, however long the looper then runs.
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Wome", text.getText().toString());
    }

    @Test
    public void copyThenPasteRestoresTheText() {
        text.setSelection(7);
        key(R.id.row4, 0).performClick();
        activity.findViewById(R.id.btn_copy).performClick();
        // xDone adds " \n" at the end of the text.
        activity.findViewById(R.id.xDone).performClick();
        assertEquals("Welcome\u0626 \n", text.getText().toString());
        // Paste replaces the whole field with the copied text, so what xDone added is gone.
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("Welcome\u0626", text.getText().toString());
    }

    @Test
    public void pasteWithNothingCopiedGivesWelcome() {
        text.setSelection(0);
        // A key press at position 0 is overwritten too: with nothing copied, paste resets the
        // whole field to "Welcome".
        key(R.id.row4, 0).performClick();
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("Welcome", text.getText().toString());
    }

    @Test
    public void shareWithoutTextOnlyWarns() {
        text.setText("");
        activity.findViewById(R.id.btn_share).performClick();
        assertEquals("Please Enter Text to share!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpensMoreScreen() {
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(MoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOffersTellFriendAndRateUs() {
        // The overflow item opens a popup window outside the activity's view tree, so every root
        // view is searched for its list.
        shadowOf(activity).clickMenuItem(R.id.action_more);
        ListView list = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.listView1);
            if (found != null) list = (ListView) found;
        }
        assertEquals("Tell your friend", list.getAdapter().getItem(0));
        assertEquals("Rate Us", list.getAdapter().getItem(1));
        // "Rate Us" opens this package's store page through a market: URI.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backHidesKeyboardThenGoesHome() {
        // The first back only hides the key rows and starts nothing; the second back opens the
        // home screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.xK1).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(StartingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
