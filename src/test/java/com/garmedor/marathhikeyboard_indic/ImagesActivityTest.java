/*
 * Robolectric tests that drive the photo keyboard customisation screen the way a user would,
 * through clicks, touch events and activity results, then check both the on-screen preview and
 * what was written to SharedPreferences and the static AppConstants fields. Most tests open the
 * screen with openFromHome, which clicks the home screen's button and builds ImagesActivity from
 * the intent that click started. After each action they advance the paused main looper so posted
 * and delayed work runs. Background work, such as crop saving or clearing a photo, is awaited with
 * waitFor. AppConstants statics outlive a single test, so newUser resets them first, and any test
 * that flips another static restores it in a finally block.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

    /** A new user: the static settings start from their defaults in every test. */
    @Before
    public void newUser() {
        AppConstants.fontIndex = 0;
        AppConstants.textColor = 0xffffffff;
        AppConstants.defaultBgColor = 0xff000000;
        // The chained assignment gives all three transparency settings the same value, 255.
        AppConstants.keyTransparency = AppConstants.topTransparency = AppConstants.blackTransparency = 255;
        AppConstants.keyboardPortraitHeight = AppConstants.keyboardLandWidth = -1;
    }

    /**
     * Moves the paused main looper's clock forward by ms, running every task posted or delayed up
     * to that time. Nothing queued on the main thread runs in these tests unless this or another
     * looper call is made.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until cond holds (AsyncTasks work on background threads). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        // At most 100 rounds, each advancing the looper 500 ms and sleeping 50 ms of real time so
        // that background threads can post their results. That is up to 50 s of looper time and
        // about 5 s of wall time.
        for (int i = 0; i < 100 && !cond.call(); i++) {
            idle(500);
            Thread.sleep(50);
        }
        // Checking once more here makes the test fail when the condition never held, rather than
        // carrying on silently after the loop runs out.
        assertTrue(cond.call());
    }

    /** Opens the photo keyboard screen the way the home screen's button does. */
    private ImagesActivity openFromHome() {
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        home.findViewById(R.id.start_photo_keyboard).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // getBooleanExtra defaults to true, so this passes only if the extra is present and false,
        // not merely absent.
        assertFalse(intent.getBooleanExtra("NotificationFlg", true));
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        // Lets the screen's posted and delayed start-up work finish before the test touches it.
        idle(3500);
        return activity;
    }

    /** A finger tap on the item at position of the row. */
    private void tap(HorizontalListView list, int position) {
        // The short idle lets the list lay out its children first. getChildAt counts only attached
        // children, so position must be an item already on screen.
        idle(100);
        View item = list.getChildAt(position);
        // The centre of the child, in the list's own coordinates, which are the coordinates
        // dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart reads as a tap, not a scroll or a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.prefsName, 0);
    }

    private TextView label(Activity a) {
        return (TextView) a.findViewById(R.id.textViewq);
    }

    /**
     * Throws ClassCastException if the background is anything other than a plain colour, for
     * example a photo.
     */
    private int previewColor(ImageView preview) {
        return ((ColorDrawable) preview.getBackground()).getColor();
    }

    @Test
    public void fontRowChangesKeyFontAndIsSaved() {
        ImagesActivity a = openFromHome();
        Typeface before = label(a).getTypeface();
        tap((HorizontalListView) a.findViewById(R.id.FontList), 5);
        // The index changes at once on the tap, but the label's typeface is only checked after the
        // idle that follows.
        assertEquals(5, AppConstants.fontIndex);
        idle(3500);
        assertNotSame(before, label(a).getTypeface());
        assertEquals(5, prefs().getInt("EnglishCurrentFontStyle", -1));
        // The same index is also written to the default preferences under a second key.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(a).getInt("theme_no", -1));
    }

    @Test
    public void customThemeOpensWithStockKeys() {
        // The static is set before the screen opens, because the activity reads it during setup.
        // The finally block puts it back even if the assertion fails, so later tests see false.
        AppConstants.isCustomTheme = true;
        try {
            ImagesActivity a = openFromHome();
            assertNotNull(a.findViewById(R.id.buttonq).getBackground());
        } finally {
            AppConstants.isCustomTheme = false;
        }
    }

    @Test
    public void paletteColourBecomesKeyTextColour() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.buttonColor).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.FontColorLayout).getVisibility());
        // The colour row becomes visible only after the colour button is clicked. Row position 3
        // is expected to apply colorPalette[3].
        tap((HorizontalListView) a.findViewById(R.id.FontColorList), 3);
        idle(3500);
        // colorPalette is the activity's own array, so the test keeps up with any change to the
        // palette.
        assertEquals(a.colorPalette[3], label(a).getCurrentTextColor());
        assertEquals(a.colorPalette[3], prefs().getInt("textColorCode", 0));
        assertTrue(prefs().getBoolean("isColorCodeChange", false));
    }

    /** Chooses the swatch with the given colour in the picker and presses OK. */
    private void pickInPicker(int color) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Swatches are tagged with their colour int, so findViewWithTag finds Color.BLUE's swatch.
        // If no swatch has that tag, this throws NullPointerException.
        picker.getWindow().getDecorView().findViewWithTag(color).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3500);
    }

    @Test
    public void pickerColourBecomesKeyTextColour() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.buttonColor).performClick();
        // Position 0 of the row opens the picker dialog instead of applying a palette colour.
        tap((HorizontalListView) a.findViewById(R.id.FontColorList), 0);
        pickInPicker(Color.BLUE);
        assertEquals(Color.BLUE, label(a).getCurrentTextColor());
        assertEquals(Color.BLUE, prefs().getInt("textColorCode", 0));
    }

    @Test
    public void paletteColourBecomesKeyboardBackground() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.buttonchangeBgColor).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ImageLayout).getVisibility());
        tap((HorizontalListView) a.findViewById(R.id.BgColorList), 4);
        idle(1000);
        ImageView preview = a.findViewById(R.id.iv_image);
        assertEquals(a.colorPalette[4], previewColor(preview));
        assertEquals(a.colorPalette[4], prefs().getInt("defaultBgColor", 0));
        // A palette pick is expected to set the portrait flag, and the row position is stored as
        // well.
        assertTrue(prefs().getBoolean("ispotraitbgcolorchange", false));
        assertEquals(4, prefs().getInt("backgroundColorsetid", -1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnClearBg).getVisibility());
    }

    @Test
    public void pickerColourBecomesKeyboardBackground() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.buttonchangeBgColor).performClick();
        // As in the text-colour row, position 0 of the background row opens the picker.
        tap((HorizontalListView) a.findViewById(R.id.BgColorList), 0);
        pickInPicker(Color.RED);
        assertEquals(Color.RED, previewColor((ImageView) a.findViewById(R.id.iv_image)));
        assertEquals(Color.RED, prefs().getInt("defaultBgColor", 0));
        // A picker colour is checked against the landscape flag, whereas a palette colour above is
        // checked against the portrait flag.
        assertTrue(prefs().getBoolean("islandscapebgcolorchange", false));
    }

    @Test
    public void transparencyBarChangesKeysAndIsSaved() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.buttonchangeBgColor).performClick();
        a.findViewById(R.id.opacityButton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.OpacityLayout).getVisibility());
        SeekBar bar = a.findViewById(R.id.setTranparentKeySeekBar);
        // The idle lets the bar be laid out, so getWidth and the paddings are real values.
        idle(100);
        // a drag to the middle of the bar
        float y = bar.getHeight() / 2f, x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 100f / 255f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        int p = bar.getProgress();
        // The range allows for rounding when a touch position is turned into progress.
        assertTrue("progress " + p, p > 90 && p < 110);
        // Integer division: for p = 100, 100*100/255 = 39, so the label reads "39%".
        assertEquals(p * 100 / 255 + "%", ((TextView) a.findViewById(R.id.percentage)).getText().toString());
        assertEquals(p, a.findViewById(R.id.buttonq).getBackground().getAlpha());
        // The black overlay's alpha is a float: p = 100 gives 0.392, and the check allows 0.01
        // either way.
        assertEquals(p / 255f, a.findViewById(R.id.img_black_trans).getAlpha(), 0.01f);
        assertEquals(p, prefs().getInt("KeyTrans", -1));
        assertEquals(p, prefs().getInt("transparentBlackbg", -1));
        // between 41 and 127 the top strip gets twice the key value
        assertEquals(p * 2, prefs().getInt("transparentTopbg", -1));
    }

    @Test
    public void orientationButtonsSwitchThePreview() throws Exception {
        ImagesActivity a = openFromHome();
        // a saved landscape background is shown in landscape only
        Bitmap land = Bitmap.createBitmap(40, 16, Bitmap.Config.ARGB_8888);
        land.eraseColor(Color.GREEN);
        // Writes a 40×16 green PNG under the name the screen reads for its landscape background.
        // Width 40 marks this bitmap later.
        FileOutputStream out = new FileOutputStream(new File(a.getFilesDir(), "keyboard_image_land.png"));
        land.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        View preview = a.findViewById(R.id.keyboardPreview);
        ImageView image = a.findViewById(R.id.iv_image);

        a.findViewById(R.id.landscapeButton).performClick();
        idle(3500);
        // The landscape preview's layout weight is 4, and portrait's is 4.5.
        assertEquals(4f, ((LinearLayout.LayoutParams) preview.getLayoutParams()).weight, 0);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        a.findViewById(R.id.potraitButton).performClick();
        idle(3500);
        assertEquals(4.5f, ((LinearLayout.LayoutParams) preview.getLayoutParams()).weight, 0);
        // In portrait, the 40-pixel-wide landscape image must not be the one shown.
        assertFalse(image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void languageButtonsSwitchFontPanelsAndAreSaved() {
        ImagesActivity a = openFromHome();
        // The language choice is stored in its own preferences file, not in prefs().
        SharedPreferences lang = a.getSharedPreferences("indic1", Context.MODE_PRIVATE);
        a.findViewById(R.id.radiohindi).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.FontSelectLayout1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.FontSelectLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hindifont).getVisibility());
        assertEquals(1, lang.getInt("lang_hi1", 0));

        a.findViewById(R.id.radioEnglish).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.FontSelectLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.FontSelectLayout1).getVisibility());
        assertEquals(1, lang.getInt("lang_eng1", 0));
        // The default of 1 makes this pass only if the English click actually wrote 0 for
        // lang_hi1, not if the key is missing.
        assertEquals(0, lang.getInt("lang_hi1", 1));
    }

    /** Picks a made PNG from the gallery and saves it through the crop screen. */
    static Bitmap photoThroughCrop(ImagesActivity a, int color) throws Exception {
        // Without this grant, choosing the gallery starts a permission request instead of a pick,
        // as galleryWithoutStoragePermissionAsksForItFirst shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap photo = Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = File.createTempFile("gallery", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        a.findViewById(R.id.btnChooseBg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Sending back an OK result whose data is the temp file's URI stands in for the user
        // picking that photo. The activity then starts the crop screen for a result.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop activity is built from the exact intent the screen sent, so it gets whatever
        // extras the screen passes.
        final ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        idle(100);
        cropper.findViewById(R.id.save_btn).performClick();
        // Saving finishes the crop activity, and waitFor drives the looper until that happens.
        waitFor(() -> cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is forwarded with null data, so the screen must find the cropped image
        // without any data in the result.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle(3500);
        return photo;
    }

    @Test
    public void galleryWithoutStoragePermissionAsksForItFirst() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.btnChooseBg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the permission request is started, not the gallery
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // After the permission request, nothing else was started, so the gallery never opened.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static int centerPixel(ImageView image) {
        // Throws ClassCastException if the image view is not showing a bitmap.
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void assertMagenta(int c) {
        // Loose limits because the saved image is lossy. The hex string in the message shows the
        // actual colour when the check fails.
        assertTrue(Integer.toHexString(c), Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) > 240);
    }

    @Test
    public void galleryPhotoIsCroppedSavedAndShown() throws Exception {
        ImagesActivity a = openFromHome();
        // The clear button stays hidden until a photo has been set.
        assertEquals(View.GONE, a.findViewById(R.id.btnClearBg).getVisibility());
        photoThroughCrop(a, Color.MAGENTA);

        File saved = new File(a.getFilesDir(), "keyboard_image.png");
        assertTrue(saved.exists());
        // the photo went through a JPEG on the way: nearly magenta
        assertMagenta(BitmapFactory.decodeFile(saved.getPath()).getPixel(5, 5));
        assertMagenta(centerPixel((ImageView) a.findViewById(R.id.iv_image)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnClearBg).getVisibility());
        assertTrue(prefs().getBoolean("isPhotoSet", false));
    }

    @Test
    public void clearingRestoresStockBackground() throws Exception {
        final ImagesActivity a = openFromHome();
        photoThroughCrop(a, Color.MAGENTA);
        a.findViewById(R.id.btnClearBg).performClick();
        // Clearing completes asynchronously, so the test waits for the button to hide.
        waitFor(() -> a.findViewById(R.id.btnClearBg).getVisibility() == View.GONE);

        // The stock background is taken as the first name that list returns for the background
        // asset folder, and its centre pixel must match the preview.
        Bitmap stock = BitmapFactory.decodeStream(a.getAssets().open("background/"
                + a.getAssets().list("background")[0]));
        assertEquals(stock.getPixel(stock.getWidth() / 2, stock.getHeight() / 2),
                centerPixel((ImageView) a.findViewById(R.id.iv_image)));
        assertFalse(prefs().getBoolean("isPhotoSet", true));
        // Both the saved flag and the static flag must be reset, because each is read separately.
        assertFalse(AppConstants.isPhotoSet);
    }

    private Intent menuChoice(ImagesActivity a, int itemId) {
        a.findViewById(R.id.btnkeyboardSetting).performClick();
        // The settings button shows a PopupMenu. performIdentifierAction runs the item's handler
        // as a tap would. The next started activity, or null if none, is returned.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        menu.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuRateUsOpensStorePage() {
        ImagesActivity a = openFromHome();
        Intent intent = menuChoice(a, R.id.rate_us);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), intent.getDataString());
    }

    @Test
    public void menuTellYourFriendSharesTheLink() {
        ImagesActivity a = openFromHome();
        Intent chooser = menuChoice(a, R.id.tell_friend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the type and text are read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
    }

    @Test
    public void backFromNotificationReschedulesReminderAndOpensHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra("NotificationFlg", true);
        ImagesActivity a = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        idle(3500);
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(StartingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        // Back from the reminder schedules a repeating alarm with a one-day interval and clears
        // the fiveMinNoti flag.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertFalse(prefs().getBoolean("fiveMinNoti", true));
    }

    @Test
    public void backFromHomeJustCloses() {
        ImagesActivity a = openFromHome();
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        // When the screen was opened from home, Back starts nothing and schedules no alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
