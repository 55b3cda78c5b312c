/*
 * Robolectric tests of the theme gallery reached from the home screen. A local ThemeServer serves
 * stub files and is installed as the HTTP proxy, so the app's requests to its theme host reach the
 * stub, while AsyncTasks run inline and are counted. The tests cover the grid contents, what
 * tapping a shipped or an online theme writes, already-downloaded themes, a stopped server, and
 * the back button.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import themeserver.ThemeServer;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ApplyKeypadThemeTest {
    ThemeServer server;
    /**
     * Counts the AsyncTasks started through the overridden executor. A test resets it just before
     * the action it measures.
     */
    int tasksRun;

    @Before
    public void startServer() throws Exception {
        // Runs each AsyncTask at once on the calling thread and counts it, so its result is ready
        // by the next looper idle.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasksRun++;
            task.run();
        });
        // Port 0 lets the server pick a free port, which getPort reads back. Files are served from
        // the stubs folder, relative to the working directory.
        server = ThemeServer.start(0, new File("stubs/themeserver/files"));
        // With these properties set, all HttpURLConnection traffic goes through the server as a
        // proxy, so the app's own URLs reach the stubs unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // server is null when a test has already stopped it.
        if (server != null) {
            server.stop();
        }
        // Cleared so the proxy setting doesn't carry over into other tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // Opens the gallery from the home screen's Themes button.
    private GridView openFromHome() {
        StartingActivity home = Robolectric.setupActivity(StartingActivity.class);
        home.findViewById(R.id.start_themes).performClick();
        // The click only records the intent. The gallery is then built from that intent, so it
        // starts the way real navigation would start it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ApplyKeypadTheme themes = Robolectric.buildActivity(ApplyKeypadTheme.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper during setup before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return themes.findViewById(R.id.grid_theme);
    }

    private void tap(GridView grid, int position) {
        // A null view is accepted, and the position doubles as the row id.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // keyboard_image.png is at the keyboard's size, in the colour of the chosen background.
    private void assertKeyboardImage(int colour) {
        // Reads from the app's files dir. If the file is missing, image is null and the next line
        // throws.
        Bitmap image = BitmapFactory.decodeFile(new File(app().getFilesDir(), "keyboard_image.png").getPath());
        assertEquals(AppConstants.screenWidth, image.getWidth());
        assertEquals((int) app().getResources().getDimension(R.dimen.keyboard_height), image.getHeight());
        assertEquals(colour, image.getPixel(10, 10));
    }

    private String selectedThemeName() {
        return app().getSharedPreferences(AppConstants.prefsName, 0).getString("SelectedThemeName", null);
    }

    @Test
    public void gridShowsShippedAndOnlineThemes() {
        GridView grid = openFromHome();
        // 7 is the 4 shipped themes, the count left when the server is stopped, plus online1 to
        // online3 at positions 4 to 6.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("file:///android_asset/themes/theme1.png", grid.getAdapter().getItem(0));
        assertEquals("http://themes.example/assets/android/keyboard/thumb/online3.png", grid.getAdapter().getItem(6));
    }

    @Test
    public void tappingShippedThemeWritesKeyboardImageAndPreferences() {
        GridView grid = openFromHome();
        // Position 1 is the second shipped theme, theme2.png.
        tap(grid, 1);
        assertKeyboardImage(0xFFC62828); // assets/background/theme2.png
        // The zero-based grid position is kept in the default preferences, while the file name
        // goes to the app's named preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("theme_no", -1));
        assertEquals("theme2.png", selectedThemeName());
    }

    @Test
    public void tappingOnlineThemeDownloadsItAndWritesKeyboardImage() {
        GridView grid = openFromHome();
        // Reset after setup, so only tasks started by the tap are counted.
        tasksRun = 0;
        // Position 5 is online2, the second online theme.
        tap(grid, 5);
        assertEquals(1, tasksRun); // one download, not two
        // Downloads go under the app's folder on external storage, with the theme and thumb
        // folders side by side.
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app().getPackageName());
        assertTrue(new File(data, "theme/online2.png").exists());
        assertTrue(new File(data, "thumb/online2.png").exists());
        assertKeyboardImage(0xFF00838F); // stubs/themeserver/files/bg/online2.png
        assertEquals("online2.png", selectedThemeName());
    }

    @Test
    public void downloadedThemeShowsFromThumbFolderAndIsNotListedOnlineAgain() throws Exception {
        // An empty file in the thumb folder is enough to mark online1 as downloaded before the
        // gallery opens.
        File thumbs = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app().getPackageName() + "/thumb");
        thumbs.mkdirs();
        new File(thumbs, "online1.png").createNewFile();
        GridView grid = openFromHome();
        // Still 7, because online1 is listed by its local thumb path instead of its URL, not
        // twice.
        assertEquals(7, grid.getAdapter().getCount());
        // online1 keeps position 4 and online2 stays at 5, so the order is unchanged.
        assertEquals(new File(thumbs, "online1.png").getPath(), grid.getAdapter().getItem(4));
        assertEquals("http://themes.example/assets/android/keyboard/thumb/online2.png", grid.getAdapter().getItem(5));
    }

    @Test
    public void shippedThemesStillShowWithServerStopped() {
        // Stopped before the gallery opens, so fetching the online list fails. Setting it to null
        // keeps stopServer from stopping it again.
        server.stop();
        server = null;
        GridView grid = openFromHome();
        // Only the 4 shipped themes are listed, and the failed fetch doesn't stop the screen from
        // opening.
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void backReturnsToHomeScreen() {
        GridView grid = openFromHome();
        // The grid's context is the gallery activity itself.
        ApplyKeypadTheme themes = (ApplyKeypadTheme) grid.getContext();
        themes.findViewById(R.id.backpressbtn).performClick();
        assertEquals(StartingActivity.class.getName(),
                shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        // The gallery starts the home screen explicitly and finishes itself, rather than relying
        // on the back stack.
        assertTrue(themes.isFinishing());
    }
}
