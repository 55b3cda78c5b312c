/*
 * Holds the keyboard app's settings and screen state as static fields shared by every screen, plus
 * helpers several screens use. initialize copies the saved preferences into the fields, and
 * initActivity records the display size. Code that reads those fields before these calls sees the
 * defaults declared here. The other helpers schedule a daily reminder alarm, check connectivity,
 * convert units, size bitmap decoding, resolve gallery image paths and write scaled keyboard
 * backgrounds into app storage.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.garmedor.marathhikeyboard_indic.R;
import com.garmedor.marathhikeyboard_indic.ShowPhotoNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Settings and shared state of the keyboard screens, loaded from the saved preferences.
 */
public class AppConstants {

    public static String prefsName = "keyboard_prefs";
    public static final String EMPTY_TEXT = "";

    /**
     * Colours are ARGB ints; for example, 0xffffffff is opaque white.
     */
    public static int textColor = 0xffffffff;
    public static int defaultBgColor = 0xff000000;
    public static int keyTransparency = 255;
    public static int topTransparency = 255;
    public static int blackTransparency = 255;
    public static int fontIndex = 0;
    /** One asset per entry of ImagesActivity's font list; entry 0 is unused. */
    public static String[] fontFiles = new String[32];

    static {
        fontFiles[0] = "";
        fontFiles[1] = "fonts/serif_bold.ttf";
        fontFiles[2] = "fonts/serif_italic.ttf";
        fontFiles[3] = "fonts/serif_bolditalic.ttf";
        // Entries 4 to 31 all name the same asset, so any of those indexes selects one font. The
        // 32 slots cover indexes 0 to 31.
        for (int i = 4; i < fontFiles.length; i++) {
            fontFiles[i] = "fonts/mono_oblique.ttf";
        }
    }

    public static int screenWidth = 480;
    public static int screenHeight = 800;
    /**
     * -1 means not known yet; saveLandscapeBackground uses the screen's longer side in that case.
     */
    public static int keyboardPortraitHeight = -1;
    public static int keyboardLandWidth = -1;

    public static boolean isCustomTheme = false;
    public static boolean savePhoto = false;
    public static boolean isPhotoSet = false;
    public static boolean isLandscapePhotoSet = false;
    public static boolean isPortraitBgColorChanged = false;
    public static boolean isLandscapeBgColorChanged = false;
    public static boolean isColorCodeChanged = false;
    public static boolean useApply = true;
    public static int bgColorSetId = 0;
    public static int landBgColorSetId = 0;

    public static String selectedThemeName = "";
    public static int selectedThemeNo = 0;
    public static int previousSelectedThemeno = 0;
    public static String onlineThemePath = "";
    public static ArrayList<String> onlineThumbUrls = new ArrayList<String>();
    public static ArrayList<String> onlineThemeIds = new ArrayList<String>();
    public static ArrayList<String> localThumbNames = new ArrayList<String>();
    public static ArrayList<String> localThumbPaths = new ArrayList<String>();
    public static String[] textcolor = {"#FFFFFF", "#FFFFFF", "#000000", "#FFFFFF", "#000000", "#FFFFFF"};
    public static String[] previewtextcolor = {"#FFFFFF", "#FFFFFF", "#000000", "#FFFFFF", "#000000", "#FFFFFF"};
    public static int fontSelectionFlag = 0;

    public static boolean editorActive = false;
    public static String[] quotes = {
            "Every morning is a new beginning.",
            "Kind words cost nothing but mean a lot.",
            "Learn your mother tongue, love your mother tongue.",
            "Small steps every day make a long journey.",
            "A smile is the shortest distance between two people."};
    public static int selectedQuoteIndex = 0;

    public static String dictionarySource = "dictionary.txt";
    public static boolean dictionaryLoadStarted = false;

    public static boolean translatePopupEnabled = true;
    public static boolean translatePopupSuspended = false;
    public static boolean translatePopupActive = true;

    /**
     * One Timer for the whole process; java.util.Timer starts its background thread when
     * constructed, which here is at class load.
     */
    public static Timer timer = new Timer();
    public static int photoNotificationId = 1002;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The L on the first factor makes the whole product long.
     */
    public static long oneDayMillis = 24L * 60 * 60 * 1000;
    public static long nextAlarmTime = 0;
    public static long reminderOffsetMillis = 5L * 60 * 1000;
    public static int notificationHour = 10;
    public static int notificationMinute = 0;
    public static int notificationMinuteExtra = 0;

    /** Loads the saved settings into the fields above. */
    public static void initialize(Context context) {
        // The booleans and the two colour-set ids fall back to false or 0 when their key is
        // missing, so a repeat call resets them. The other fields fall back to their current value
        // and keep it. Each key string must match the spelling it was saved under.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandscapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        isPortraitBgColorChanged = prefs.getBoolean("ispotraitbgcolorchange", false);
        isLandscapeBgColorChanged = prefs.getBoolean("islandscapebgcolorchange", false);
        bgColorSetId = prefs.getInt("backgroundColorsetid", 0);
        landBgColorSetId = prefs.getInt("backgroundColorsetidLand", 0);
        savePhoto = prefs.getBoolean("savephoto", false);
        defaultBgColor = prefs.getInt("defaultBgColor", defaultBgColor);
        selectedThemeName = prefs.getString("SelectedThemeName", selectedThemeName);
        keyTransparency = prefs.getInt("KeyTrans", keyTransparency);
        topTransparency = prefs.getInt("transparentTopbg", topTransparency);
        blackTransparency = prefs.getInt("transparentBlackbg", blackTransparency);
        isColorCodeChanged = prefs.getBoolean("isColorCodeChange", false);
        textColor = prefs.getInt("textColorCode", textColor);
        fontIndex = prefs.getInt("EnglishCurrentFontStyle", fontIndex);
        nextAlarmTime = prefs.getLong("tomorrowMili", nextAlarmTime);
        // The theme numbers are read from the default preferences file, not from prefsName.
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        selectedThemeNo = defaults.getInt("theme_no", selectedThemeNo);
        previousSelectedThemeno = defaults.getInt("previousSelectedThemeno", previousSelectedThemeno);
    }

    /** Reads the screen size of the activity's display. */
    public static void initActivity(Activity activity) {
        // Uses the current metrics of the default display, so width and height follow the
        // orientation at the time of the call.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Keeps the daily photo reminder set, at nextAlarmTime or a day from now. */
    public static void scheduleNext(Context context) {
        // A past or unset (0) time moves to exactly one day from now. The new value is kept only
        // in memory.
        if (nextAlarmTime < System.currentTimeMillis()) {
            nextAlarmTime = System.currentTimeMillis() + oneDayMillis;
        }
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0 for this
        // service. An alarm set with an equal PendingIntent replaces the earlier alarm, so
        // repeated calls keep a single daily reminder.
        PendingIntent pi = PendingIntent.getService(context, 0,
                new Intent(context, ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device. The alarm then repeats every day
        // from nextAlarmTime.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, nextAlarmTime, AlarmManager.INTERVAL_DAY, pi);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that is still
        // connecting also counts as offline.
        return info != null && info.isConnected();
    }

    public static Dialog noInternetDialog(Activity activity) {
        // The dialog is built but not shown, so the caller must call show(). The OK button has no
        // listener and only closes the dialog.
        return new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static int convertDpToPixel(Context context, float dp) {
        // The cast truncates: 10.3 dp at density 2.0 is 20.6, giving 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero or negative request means no downsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // options must already hold the image's size, normally from a decode with
        // inJustDecodeBounds. Example: a 4000x3000 image with 1000x750 requested has halves 2000
        // and 1500. Sample 1 passes and becomes 2. Sample 2 passes (1000 >= 1000, 750 >= 750) and
        // becomes 4. Sample 4 fails, so 4 is returned and the decode is 1000x750.
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** The file path of a gallery image, through its document id. */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Expects a document Uri whose id ends in a numeric media id after the first colon; for
        // example, "image:42" gives 42. With no colon, indexOf returns -1 and the whole id is
        // parsed. A non-numeric id makes Long.parseLong throw NumberFormatException.
        String docId = DocumentsContract.getDocumentId(uri);
        String id = docId.substring(docId.indexOf(':') + 1);
        Uri media = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        return queryPath(context, media);
    }

    /** The file path of a gallery image, queried from the Uri itself. */
    public static String getImagePathFallback(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryPath(context, uri);
    }

    private static String queryPath(Context context, Uri uri) {
        // Reads the DATA column of the first row. The finally block closes the cursor even when
        // reading the column throws.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    public static void savePortraitBackground(Context context, int pos) {
        saveBackground(context, pos, screenWidth, "keyboard_image.png");
    }

    public static void saveLandscapeBackground(Context context, int pos) {
        // Uses the measured keyboard width if known, otherwise the longer screen side, since that
        // side is horizontal in landscape.
        int width = keyboardLandWidth != -1 ? keyboardLandWidth : Math.max(screenWidth, screenHeight);
        saveBackground(context, pos, width, "keyboard_image_land.png");
    }

    /** Writes the stock background at pos, scaled to the keyboard, to filesDir/name. */
    private static void saveBackground(Context context, int pos, int width, String name) {
        try {
            // pos indexes the files of the background asset folder in the order list() returns
            // them. An out-of-range pos throws and is caught below like any other failure.
            String[] names = context.getAssets().list("background");
            InputStream in = context.getAssets().open("background/" + names[pos]);
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            int height = (int) context.getResources().getDimension(R.dimen.keyboard_height);
            // The height comes from the keyboard_height dimension, so the image is stretched to
            // exactly width by keyboard height and may lose its aspect ratio. false turns off
            // bilinear filtering.
            Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, false);
            // Each call overwrites the same fixed-name file in app-private storage.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
