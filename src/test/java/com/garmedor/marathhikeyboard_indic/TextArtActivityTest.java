/*
 * Exercises the text art screen, always built from the intent the home screen's button sends, so
 * its extras are present. showPage moves the ViewPager and idles until the pager's fragment page
 * exists, then finds it by tag; tapFirstCell builds the first grid cell of a page, clicks it and
 * returns the dialog whose copy, share and WhatsApp buttons the tests press. The Advertise page is
 * compared with the static AdDataHolder lists filled by an offline splash run.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdDataHolder;

@RunWith(RobolectricTestRunner.class)
public class TextArtActivityTest {

    /** Taps Text Art on the home screen and starts the activity with the intent it sent. */
    private TextArtActivity openFromHome() {
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        home.findViewById(R.id.start_text_art).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(TextArtActivity.class, intent).setup().get();
    }

    private View showPage(TextArtActivity activity, int position) {
        activity.pager.setCurrentItem(position);
        // Without idling, the fragment transaction the pager started has not run and the lookup
        // finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags a page "android:switcher:<pager id>:<item id>", with item id
        // equal to position by default, so page 3 is looked up as "android:switcher:" + R.id.pager
        // + ":3".
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        assertNotNull("page " + position, page);
        return page.getView();
    }

    private View tab(TextArtActivity activity, int position) {
        // The first child of tabHost holds the tab views in page order, so index i is page i's
        // tab.
        return ((ViewGroup) activity.tabHost.getChildAt(0)).getChildAt(position);
    }

    /** Taps the first cell of the grid on the given page and returns the share dialog. */
    private Dialog tapFirstCell(TextArtActivity activity, int position, String[] cellText) {
        GridView grid = showPage(activity, position).findViewById(R.id.gridView1);
        // getView with no recycled view builds a fresh cell for position 0, showing the same text
        // as the laid-out one.
        View cell = grid.getAdapter().getView(0, null, grid);
        // The text is handed back through cellText[0] because the return value is the dialog.
        cellText[0] = ((TextView) cell.findViewById(R.id.textView)).getText().toString();
        grid.performItemClick(cell, 0, 0);
        // getLatestDialog gives the last dialog shown in the test, so a click that opens none
        // yields an older dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyTabOpensAndArtTabsShowTheirItems() {
        TextArtActivity activity = openFromHome();
        // Pages 0 to 25 must each exist and select their tab.
        for (int i = 0; i < 26; i++) {
            View page = showPage(activity, i);
            assertNotNull("page " + i, page);
            assertTrue("tab " + i, tab(activity, i).isSelected());
            // The Advertise page is a list, not a grid (see the Advertise test), so it has no
            // gridView1 to count.
            if (!activity.categoryNames[i].equals("Advertise")) {
                GridView grid = page.findViewById(R.id.gridView1);
                assertTrue(activity.categoryNames[i], grid.getAdapter().getCount() > 0);
            }
        }
    }

    @Test
    public void comingBackToATabShowsItsArtsOnce() {
        TextArtActivity activity = openFromHome();
        int first = ((GridView) showPage(activity, 0).findViewById(R.id.gridView1)).getAdapter().getCount();
        // Jumping five pages without animation puts page 0 beyond the pager's default one-page
        // offscreen limit, so its view is destroyed and rebuilt on return; arts added again would
        // double the first count.
        activity.pager.setCurrentItem(5, false);
        GridView again = showPage(activity, 0).findViewById(R.id.gridView1);
        assertEquals(first, again.getAdapter().getCount());
    }

    @Test
    public void copyPutsTheTappedCellsTextOnTheClipboard() {
        String[] text = new String[1];
        Dialog dialog = tapFirstCell(openFromHome(), 0, text);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_copy_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("I ❤️ U", text[0]);
        assertEquals(text[0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareStartsAChooserWithTheCellsText() {
        TextArtActivity activity = openFromHome();
        String[] text = new String[1];
        tapFirstCell(activity, 14, text).findViewById(R.id.btn_share_dialog).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text[0], send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppSendsTheCellsTextToWhatsApp() {
        TextArtActivity activity = openFromHome();
        String[] text = new String[1];
        Dialog dialog = tapFirstCell(activity, 24, text);
        dialog.findViewById(R.id.btn_whatsapp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The text goes straight to the WhatsApp package, without a chooser, and the dialog
        // closes.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(text[0], send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabTapChangesThePage() {
        TextArtActivity activity = openFromHome();
        tab(activity, 9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, activity.pager.getCurrentItem());
        assertTrue(tab(activity, 9).isSelected());
        assertFalse(tab(activity, 0).isSelected());
    }

    @Test
    public void advertiseTabShowsThePromotedAppsAndOpensTheirStorePage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the splash takes the asset path; the next assertion needs the lists filled by
        // the time setup returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertFalse(AdDataHolder.appNames.isEmpty());

        TextArtActivity activity = openFromHome();
        // Page 3's root view is itself the ListView.
        ListView list = (ListView) showPage(activity, 3);
        assertEquals(AdDataHolder.appNames.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Rows show the app name in android.R.id.text1 and its description in text2; appNames,
        // appDescs and pkgNames are read at one index, so they must stay parallel.
        assertEquals(AdDataHolder.appNames.get(0), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(AdDataHolder.appDescs.get(0), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("market://details?id=" + AdDataHolder.pkgNames.get(0),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsOpensMoreAndBackReturnsHome() {
        TextArtActivity activity = openFromHome();
        activity.findViewById(R.id.btnkeyboardSetting).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back explicitly starts the home screen and finishes this one.
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
