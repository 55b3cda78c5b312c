/*
 * Robolectric tests of ImageCropActivity launched from ImagesActivity. The flg extra picks the
 * crop frame's aspect ratio. Saving in landscape writes a scaled image, records the flags and the
 * reminder time in preferences, has the file scanned, deletes the temp photo, returns RESULT_OK
 * and finishes, after which the wait dialog's dots stop redrawing.
 */
package com.garmedor.marathhikeyboard_indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    /** The crop screen as ImagesActivity opens it, on a 200x140 photo in tempPhotoFile. */
    private ImageCropActivity open(boolean landscape) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra("NotificationFlg", false);
        // ImagesActivity is set up first, and it then serves as the context of the intent that
        // opens the crop screen.
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        Bitmap photo = Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.CYAN);
        // The photo file is written before the crop screen is set up, so it exists when that
        // screen starts.
        FileOutputStream out = new FileOutputStream(ImagesActivity.tempPhotoFile);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent(images, ImageCropActivity.class).putExtra("flg", landscape)).setup().get();
        // Advances the main looper by 100 ms, so work posted during setup has run before the crop
        // view is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return crop;
    }

    private float cropRatio(ImageCropActivity crop) {
        Bitmap cropped = ((CropImageView) crop.findViewById(R.id.imageView1)).getCroppedImage();
        // Width over height of the cropped bitmap; for example, 100x70 gives about 1.43.
        return (float) cropped.getWidth() / cropped.getHeight();
    }

    @Test
    public void portraitCropIsTenBySeven() throws Exception {
        // 10:7 in portrait, with a 0.05 tolerance for pixel rounding.
        assertEquals(10f / 7f, cropRatio(open(false)), 0.05f);
    }

    @Test
    public void landscapeCropIsSavedAsLandscapeImageAndScanned() throws Exception {
        final ImageCropActivity crop = open(true);
        // 10:4 in landscape, for example 200x80.
        assertEquals(10f / 4f, cropRatio(crop), 0.05f);
        crop.findViewById(R.id.save_btn).performClick();
        // The save completes asynchronously, so the test waits, using ImagesActivityTest's helper,
        // until the activity is finishing.
        ImagesActivityTest.waitFor(() -> crop.isFinishing());

        File land = new File(crop.getFilesDir(), "keyboard_image_land.png");
        Bitmap saved = BitmapFactory.decodeFile(land.getPath());
        assertEquals(AppConstants.screenHeight, saved.getWidth());
        assertEquals(AppConstants.keyboardLandWidth, saved.getHeight());
        // Only the landscape file is written; the portrait keyboard_image.png is never created.
        assertFalse(new File(crop.getFilesDir(), "keyboard_image.png").exists());
        // Robolectric records every scan request, showing the saved file's absolute path was
        // handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(land.getAbsolutePath()));
        // The landscape flag is set both in memory and in the app's named preferences.
        assertTrue(AppConstants.isLandscapePhotoSet);
        assertTrue(crop.getSharedPreferences(AppConstants.prefsName, 0).getBoolean("isLandScapePhotoSet", false));
        // the reminder's start time is kept with the flags
        assertTrue(crop.getSharedPreferences(AppConstants.prefsName, 0).getLong("CurrentMiliSeconds", 0) > 0);
        assertFalse(ImagesActivity.tempPhotoFile.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // the dismissed wait dialog's dots stop moving
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The content's child 0 is the dialog's vertical layout, and that layout's child 1 is the
        // dots view, the same tree LoadingDialog builds.
        View dots = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // Clears the flag, runs 2 s of the looper, then checks that nothing invalidated the dots
        // in that time.
        shadowOf(dots).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(dots).wasInvalidated());
    }
}
