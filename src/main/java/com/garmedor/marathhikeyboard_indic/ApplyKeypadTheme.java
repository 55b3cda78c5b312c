/*
 * Shows a grid of keyboard themes collected from three sources: bundled asset thumbnails,
 * thumbnails saved earlier in the app's external "thumb" folder, and online thumbnails listed by a
 * JSON feed. onCreate gathers the first two into themeList, then ThemeFetchTask appends the online
 * entries and builds the grid only when it finishes. Tapping an item stores its position in the
 * default preferences, and applySelectedTheme turns the matching background into a screen-width by
 * keyboard-height PNG called keyboard_image.png in internal storage. Online items are first
 * fetched by ImageDownloadTask, which saves the background and thumbnail to external storage
 * before doing the same scaling. Back navigation may show whichever interstitial has loaded and
 * can relaunch StartingActivity.
 */
package com.garmedor.marathhikeyboard_indic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import unnamed.ThemeGridAdapter;

public class ApplyKeypadTheme extends Activity implements AdapterView.OnItemClickListener {
    ImageView backButton;
    ImageView previewButton;


    /**
     * Name of the background file being applied or downloaded; ImageDownloadTask sets it in
     * doInBackground before getThumbFile and getThemeDir use it to name the saved files.
     */
    String savedThemeName;
    String[] menuItems = {"Preview", "Tell your friend", "Rate Us"};
    ThemeGridAdapter themeAdapter;
    DisplayImageOptions imageOptions;
    SharedPreferences themePrefs;
    SharedPreferences.Editor themePrefsEditor;
    SharedPreferences defaultPrefs;
    /**
     * Last path segment of the tapped online thumbnail; applySelectedTheme sets it before starting
     * ImageDownloadTask, which reads it to build both download URLs.
     */
    String fileName;
    GridView gridView;
    /**
     * Grid data in a fixed order: asset thumbnails, then local thumb paths, then online URLs
     * appended by ThemeFetchTask. A grid position indexes straight into this list, and
     * applySelectedTheme picks the branch from each entry's prefix.
     */
    ArrayList<String> themeList = new ArrayList<>();
    boolean created = false;
    Activity activity;
    String themeNames[];
    String backgroundNames[];
    /**
     * Editor over the default preferences, kept as a field so edits from onItemClick and the
     * dialog callbacks accumulate until the next apply or commit.
     */
    SharedPreferences.Editor themeEditor;
    int columnCount, rowCount;
    ArrayList<String> backgroundList = new ArrayList<String>();
    /**
     * Taken from the "flgbool" extra; when true, back navigation relaunches StartingActivity and
     * no result intent is set on selection.
     */
    boolean openedFromStart;
    int itemHeight;
    Typeface typeface;
    /**
     * Dialog built by onCreateDialog for id 0 during downloads; ThemeFetchTask keeps its own
     * separate dialog field with the same name.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applytheme_activity);


        // Both interstitial fields are created here, before anything else, because onBackPressed
        // calls isLoaded on them without a null check.
        loadFacebookAd();
        loadAdMobAd();

        activity = this;
        created = true;

        // Being offline only shows a dialog; setup continues so asset and local themes still
        // appear.
        if (!AppConstants.isOnline(activity)) {
            AppConstants.noInternetDialog(activity).show();
        }

        typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        TextView textView = findViewById(R.id.textView1);
        textView.setTypeface(typeface);


        // The starting intent is expected to carry an extras bundle; a missing "flgbool" key reads
        // as false.
        openedFromStart = getIntent().getExtras().getBoolean("flgbool", false);

        // Layout sizes by width bucket: a screenWidth of 600 fails the first test and passes the
        // second, giving 7 columns, 5 rows and an itemHeight of 290.
        if (AppConstants.screenWidth < 480) {
            columnCount = 5;
            rowCount = 5;
            itemHeight = 197;
        } else if (AppConstants.screenWidth < 700) {
            columnCount = 7;
            rowCount = 5;
            itemHeight = 290;
        } else {
            columnCount = 12;
            rowCount = 6;
            itemHeight = 430;
        }

        // Two stores are used: the default preferences hold theme_no and the text colours, and the
        // AppConstants.prefsName store holds background flags and SelectedThemeName.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        themeEditor = defaultPrefs.edit();
        themePrefs = getSharedPreferences(AppConstants.prefsName, 0);
        themePrefsEditor = themePrefs.edit();


        // The ImageLoader singleton must be configured before any image is requested from it, so
        // this runs before the grid exists.
        initImageLoader(getApplicationContext());

        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory; results are
        // cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(Color.GREEN).showImageOnFail(Color.BLACK).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        try {
            themeNames = listAssetNames("themes");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Asset entries are stored as android_asset URIs, so none of them starts with "http" or
        // "/storage", which sends them to the asset branch of applySelectedTheme.
        for (String str : themeNames) {

            themeList.add("file:///android_asset/themes/" + str);
            Log.w("msg", "str 1 " + str);
        }

        try {
            // The asset branch of applySelectedTheme reads background/ at the same index as
            // themes/, so both folders need the same count and a matching order.
            backgroundNames = listAssetNames("background");
            Log.w("msg", "" + backgroundNames);

        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String str : backgroundNames) {
            backgroundList.add("file:///android_asset/background/" + str);
        }


        //-------------------adding appdata thumb names-------------------------------------
        AppConstants.localThumbNames = listLocalThumbNames();
        // localThumbNames must be filled before ThemeFetchTask runs, because that task uses it to
        // skip online themes already downloaded.
        Log.w("msg", "" + AppConstants.localThumbNames);

        //------------------- adding appdata thumb paths -------------------------------------
        AppConstants.localThumbPaths = listLocalThumbPaths();

        Log.e("Appdata file name :", "" + AppConstants.localThumbNames);
        Log.e("Appdata file path :", "" + AppConstants.localThumbPaths);
        // Local paths come after the assets, so with 10 asset themes and 2 local files the local
        // entries sit at positions 10 and 11.
        themeList.addAll(AppConstants.localThumbPaths);
        Log.e("combine assets and appdata :", "" + themeList.toString());

        AppConstants.initActivity(activity);
        // The grid, the item click listener and the preview and back buttons are only wired in
        // this task's onPostExecute.
        new ThemeFetchTask(activity).execute();
    }


// ---------get appdata file name ---------------

    private ArrayList<String> listLocalThumbNames() {

        // listFiles returns null when the folder is missing or unreadable, which leaves this list
        // empty instead of failing.
        ArrayList<String> fileList = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/thumb";

        File directory = new File(path);

        File[] files = directory.listFiles();
        if (files != null) {

            for (File file : files) {
                fileList.add(file.getName());

            }
        }
        return fileList;
    }

// ---------get appdata file path ---------------

    private ArrayList<String> listLocalThumbPaths() {

        // Each entry is built from the same external path string, so applySelectedTheme recognises
        // these entries by their leading "/storage"; that depends on the external storage path
        // starting that way.
        ArrayList<String> filePathList = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/thumb";

        File directory = new File(path);

        File[] files = directory.listFiles();
        if (files != null) {

            for (File file : files) {
                filePathList.add(path + "/" + file.getName());


            }
        }

        return filePathList;
    }

    @Override
    public void onBackPressed() {
        // The ad loaded by admobInterstitial is preferred, then facebookInterstitial; each close
        // listener loads a fresh ad for the next time and performs the StartingActivity relaunch
        // that the plain branch does directly.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAdMobAd();
                            if (openedFromStart) {
                                startActivity(new Intent(getApplicationContext(),
                                        StartingActivity.class));
                            }
                        }
                    });
            admobInterstitial.show();
        } else if (facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFacebookAd();
                    if (openedFromStart) {
                        startActivity(new Intent(getApplicationContext(),
                                StartingActivity.class));
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookInterstitial.show();

        } else {

            if (openedFromStart) {
                startActivity(new Intent(getApplicationContext(),
                        StartingActivity.class));
            }
        }
        // Runs as soon as show() returns, so the activity finishes while the ad is still on
        // screen; any relaunch happens later in the close callback.
        super.onBackPressed();
        finish();
    }

    private String[] listAssetNames(String dir) throws IOException {
        // Returns the file names (not paths) directly under the given asset folder.
        return this.getAssets().list(dir);
    }

    public static void initImageLoader(Context context) {
        // LIFO loads the most recently requested images first, which suits scrolling; the thread
        // priority is NORM_PRIORITY - 2, that is 3, and MD5 hashes of the URIs name the disk cache
        // files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    // Grid Click Listener

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {

        // This first theme_no is committed at once; the colour strings stored below are only
        // written by a later apply or commit further down.
        themeEditor.putInt("theme_no", position);
        Toast.makeText(this, "Theme is Selected", Toast.LENGTH_LONG)
                .show();

        themeAdapter.notifyDataSetChanged();
        themeEditor.commit();

        Log.w("msg", "on_Grid ");
        AppConstants.isColorCodeChanged = false;


        // Joins every colour entry with a trailing comma, so an array {"a","b"} is stored as
        // "a,b,".
        StringBuilder sb = new StringBuilder();
        for (String sTemp : AppConstants.textcolor) {
            sb.append(sTemp);
            sb.append(",");
        }
        themeEditor.putString("textcolor", sb.toString());


        StringBuilder sbpreviewtextcolor = new StringBuilder();
        for (String sTemp : AppConstants.previewtextcolor) {
            sbpreviewtextcolor.append(sTemp);
            sbpreviewtextcolor.append(",");
        }
        themeEditor.putString("previewtextcolor", sbpreviewtextcolor.toString());
        themeEditor.putBoolean("isTextColorSet", false);


        // The dialog does not block: the previous and selected theme bookkeeping after this
        // if/else runs immediately, before the user answers.
        if (AppConstants.savePhoto) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity, R.style.AlertDialogTheme);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {

                                @Override
                                @SuppressLint("NewApi")
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    themeEditor
                                            .putInt("theme_no",
                                                    position);
                                    Toast.makeText(
                                            ApplyKeypadTheme.this,
                                            "Theme is Selected",
                                            Toast.LENGTH_LONG)
                                            .show();
                                    themeAdapter
                                            .notifyDataSetChanged();
                                    themeEditor.commit();
                                    Log.w("msg", "theme_no_position "
                                            + position);


                                    // AppConstants.useApply chooses between apply, which writes
                                    // asynchronously, and commit, which writes synchronously; the
                                    // same choice repeats throughout this file.
                                    if (AppConstants.useApply) {
                                        themeEditor.apply();
                                    } else {
                                        themeEditor.commit();
                                    }

                                    themePrefsEditor.putBoolean(
                                            "savephoto", false);
                                    // Clears savePhoto in memory and in preferences, so later taps
                                    // take the direct else branch without asking.
                                    AppConstants.savePhoto = false;
                                    if (AppConstants.useApply) {
                                        themePrefsEditor.apply();
                                    } else {
                                        themePrefsEditor.commit();
                                    }
                                    // Resets the background colour state and regenerates
                                    // keyboard_image.png; for online items it only starts a
                                    // download that finishes later.
                                    applySelectedTheme(position);
                                    if (AppConstants.useApply) {
                                        themeEditor.apply();
                                    } else {
                                        themeEditor.commit();
                                    }
                                    // The result extra "selected" carries the grid position back
                                    // to a caller that launched this activity for a result.
                                    if (!openedFromStart) {
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("selected",
                                                position);
                                        Log.w("msg", "selected_position "
                                                + position);
                                        setResult(RESULT_OK, returnIntent);

                                    }

                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {

                                @Override
                                @SuppressLint("NewApi")
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    // Unlike the Yes branch, this stores the position and sets the
                                    // result regardless of openedFromStart, without regenerating
                                    // the background image or clearing savePhoto.
                                    themeEditor
                                            .putInt("theme_no",
                                                    position);
                                    if (AppConstants.useApply) {
                                        themeEditor.apply();
                                    } else {
                                        themeEditor.commit();
                                    }

                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("selected",
                                            position);
                                    setResult(RESULT_OK, returnIntent);
                                }
                            }).show();
        } else {

            themeEditor.putInt("theme_no", position);
            Log.w("msg", "position==?" + position);

            // Without savePhoto set, the theme is applied straight away with no confirmation.
            applySelectedTheme(position);
            if (AppConstants.useApply) {
                themeEditor.apply();
            } else {
                themeEditor.commit();
            }


            if (!openedFromStart) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("selected", position);
                setResult(RESULT_OK, returnIntent);
            }
        }

        // Shifts the old selection before overwriting it: if theme 3 was selected and position 7
        // is tapped, previousSelectedThemeno becomes 3 and selectedThemeNo becomes 7.
        AppConstants.previousSelectedThemeno = AppConstants.selectedThemeNo;
        themeEditor.putInt("previousSelectedThemeno", AppConstants.previousSelectedThemeno);
        if (AppConstants.useApply) {
            themeEditor.apply();
        } else {
            themeEditor.commit();
        }

        AppConstants.selectedThemeNo = position;
        // Refreshes the grid so it redraws with the new selection.
        themeAdapter.notifyDataSetChanged();

    }

    //this function will check for themelist position to decide which type of theme is selected and change preference and attach to keyboard
    private void applySelectedTheme(int position) {
        Log.w("msg", "setDefaultPhoto ");
        // Every new theme clears any custom portrait and landscape background colours and resets
        // both colour-set ids to 0, in static state and in preferences.
        AppConstants.isPortraitBgColorChanged = false;
        Log.w("msg", "  ispotraitbgcolorchange_ " + AppConstants.isPortraitBgColorChanged);
        themePrefsEditor.putBoolean("ispotraitbgcolorchange", false);
        Log.w("msg", "  ispotraitbgcolorchange__" + AppConstants.isPortraitBgColorChanged);
        AppConstants.isLandscapeBgColorChanged = false;
        themePrefsEditor.putBoolean("islandscapebgcolorchange", false);
        AppConstants.bgColorSetId = 0;
        themePrefsEditor.putInt("backgroundColorsetid",
                0);
        AppConstants.landBgColorSetId = 0;
        themePrefsEditor.putInt(
                "backgroundColorsetidLand", 0);

        if (AppConstants.useApply) {
            themePrefsEditor.apply();
        } else {
            themePrefsEditor.commit();
        }
        // The entry's prefix picks the source: "http" means an online thumbnail, "/storage" means
        // a downloaded local thumbnail, and anything else, such as an android_asset URI, is a
        // bundled asset.
        if (themeList.get(position).substring(0, 4).equals("http")) {
            Log.w("msg", "online theme0000");
            File f = new File(themeList.get(position));
            // File.getName takes the last path segment of the URL, so a thumbnail ending in
            // "/thumb/x.png" gives "x.png", and the background of the same name is then
            // downloaded.
            fileName = f.getName();

            if (AppConstants.isOnline(activity)) {
                new ImageDownloadTask().execute("http://themes.example/assets/android/keyboard/bg/" + fileName);
            } else {
                AppConstants.noInternetDialog(activity).show();
            }
        } else if ((themeList.get(position).substring(0, 8).equals("/storage"))) {

            Log.w("msg", "storage00");


            // Fixed output in internal storage, overwritten on every selection.
            File f = new File(this.getFilesDir()
                    + "/keyboard_image.png");
            Log.w("msg", "file 1==" + f);

            try {

                // Maps a thumbnail to its background by file name: thumb/x.png becomes
                // theme/x.png, the folder where ImageDownloadTask saved the full image.
                String final_image_path = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/theme/" + new File(themeList.get(position)).getName();
                AppConstants.onlineThemePath = final_image_path;
                Log.w("msg", "onlinethemepath 1==" + AppConstants.onlineThemePath);


                File fname = new File(final_image_path);
                savedThemeName = fname.getName();

                themePrefsEditor
                        .putString("SelectedThemeName",
                                savedThemeName);
                if (AppConstants.useApply) {
                    themePrefsEditor.apply();
                } else {
                    themePrefsEditor.commit();
                }
                AppConstants.selectedThemeName = savedThemeName;

                // Opening the file makes a missing background throw FileNotFoundException here,
                // which skips the rest of the try and leaves the previous keyboard_image.png
                // unchanged.
                FileInputStream is = new FileInputStream(final_image_path);
                is.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(final_image_path);
                options.inSampleSize = AppConstants.calculateInSampleSize(options, AppConstants.screenWidth, (int) getResources().getDimension(
                        R.dimen.keyboard_height));
                options.inJustDecodeBounds = false;
                // Stretches the decoded image to exactly screenWidth by keyboard_height; with
                // filtering false the resize uses nearest-neighbour sampling.
                Bitmap myImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(final_image_path), AppConstants.screenWidth, (int) getResources().getDimension(
                        R.dimen.keyboard_height), false);

                FileOutputStream out = new FileOutputStream(f);
                myImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            try {
                // Indexes the themes asset listing with the grid position, which works because
                // asset entries occupy the first positions of themeList.
                String finalthemename = (new File(this.getAssets().list(
                        "themes")[position])).getName();
                Log.w("msg", "getAssets theme 1==" + finalthemename);
                themePrefsEditor
                        .putString("SelectedThemeName",
                                finalthemename);
                if (AppConstants.useApply) {
                    themePrefsEditor.apply();
                } else {
                    themePrefsEditor.commit();
                }
                AppConstants.selectedThemeName = finalthemename;
                Log.w("msg", " Selected theme 1==" + AppConstants.selectedThemeName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            File f = new File(this.getFilesDir()
                    + "/keyboard_image.png");
            try {
                // The stream is opened twice: the bounds-only decode reads the header and consumes
                // the stream, so a fresh one is needed for the real decode with the computed
                // inSampleSize.
                InputStream is = getAssets().open(
                        "background/" + this.getAssets().list("background")[position]);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeStream fills only the option dimensions and
                // returns no bitmap; the Rect receives padding.
                BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), options);
                is.close();
                options.inSampleSize = AppConstants.calculateInSampleSize(options, AppConstants.screenWidth, (int) getResources().getDimension(
                        R.dimen.keyboard_height));
                options.inJustDecodeBounds = false;
                is = getAssets().open(
                        "background/" + this.getAssets().list("background")[position]);
                Bitmap myImage = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is
                        , new Rect(0, 0, 0, 0), options), AppConstants.screenWidth, (int) getResources().getDimension(
                        R.dimen.keyboard_height), false);
                is.close();

                FileOutputStream out = new FileOutputStream(f);
                myImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {

                // Any I/O failure shows a toast and leaves the previous keyboard_image.png in
                // place.
                Toast.makeText(getApplicationContext(),
                        "Exception", 5000).show();
            }
        }

    }

    // on ImageClickDownLoad Task( File download class)
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set by getThemeDir during doInBackground and read in onPostExecute to find the saved
         * background.
         */
        File themefile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog(0) goes through onCreateDialog case 0, and onPostExecute dismisses it
            // with the same id.
            showDialog(0);

        }

        @Override
        protected Bitmap doInBackground(String... url) {
            Log.w("msg", "=====>DownloadImage ");
            String thumbUrl = "http://themes.example/assets/android/keyboard/thumb/" + fileName;
            Log.w("msg", "=====>thumbUrl " + thumbUrl);
            String backgroundUrl = "http://themes.example/assets/android/keyboard/bg/" + fileName;

            Log.w("msg", "=====>backgroundUrl " + backgroundUrl);


            File fname = new File(url[0]);
            Log.w("msg", "=====>fname " + fname);

            // Takes the same last path segment that applySelectedTheme put in fileName; it must be
            // set before the saves below, which name their files with it.
            savedThemeName = fname.getName();

            Log.w("msg", "=====> myfilenametpstore "
                    + savedThemeName);


            //-------------For Full images-------------
            System.out.print("my images url" + thumbUrl);
            System.out.print("my images url111111111111111111111" + savedThemeName);
            Bitmap bm = null;

            try {
                // The background is saved to theme/ first and the thumbnail to thumb/ second; an
                // exception in the first step skips the thumbnail, so the theme will not be found
                // among the local thumbnails later.
                bm = downloadBitmap(backgroundUrl);
                saveBackgroundFile(bm);

                //-------------For Thumb images-------------
                saveThumbnail(downloadBitmap(thumbUrl));
            } catch (Exception e) {
                System.out.println(e);
            }


            // onPostExecute ignores this bitmap and reads the saved file back from disk instead.
            return bm;
        }


        @Override
        protected void onPostExecute(Bitmap param) {
            try {
                // Wrapped so that a failure to dismiss the dialog does not stop the image
                // processing below.
                dismissDialog(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.w("msg", "dowload onPostExecute ");

            File f = new File(getFilesDir()
                    + "/keyboard_image.png");
            try {


                // Reads back the background just saved under theme/ and then follows the same
                // scaling steps as the "/storage" branch of applySelectedTheme.
                String final_image_path = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/theme/" + themefile.getName();


                Log.w("msg", "dowload final_image_path " + final_image_path);

                AppConstants.onlineThemePath = final_image_path;

                File fname = new File(final_image_path);
                Log.w("msg", "dowload fname " + fname);
                savedThemeName = fname.getName();

                Log.w("msg", "dowload myfilenametpstore "
                        + savedThemeName);

                themePrefsEditor
                        .putString("SelectedThemeName",
                                savedThemeName);
                if (AppConstants.useApply) {
                    themePrefsEditor.apply();
                } else {
                    themePrefsEditor.commit();
                }
                AppConstants.selectedThemeName = savedThemeName;
                Log.w("msg", "dowload SelectedThemeName "
                        + AppConstants.selectedThemeName);

                FileInputStream is = new FileInputStream(final_image_path);
                is.close();


                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(final_image_path);
                options.inSampleSize = AppConstants.calculateInSampleSize(options, AppConstants.screenWidth, (int) getResources().getDimension(
                        R.dimen.keyboard_height));
                options.inJustDecodeBounds = false;
                Bitmap myImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(final_image_path), AppConstants.screenWidth, (int) getResources().getDimension(
                        R.dimen.keyboard_height), false);
                FileOutputStream out = new FileOutputStream(f);
                myImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                System.out.print(e);
            }

            // Refreshes the grid once the background has been written.
            themeAdapter.notifyDataSetChanged();
        }

        private File getThumbFile() {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/thumb");

            // Returns null if the folder cannot be created, which makes saveThumbnail log the
            // error and skip writing.
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            // Create a media file name
            File mediaFile;
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + savedThemeName);
            System.out.print("medialfile naeme" + mediaFile);
            return mediaFile;
        }

        public void saveThumbnail(Bitmap mBitmap) {
            File pictureFile = getThumbFile();
            if (pictureFile == null) {
                Log.d("ERROR:",
                        "Error creating media file, check storage permissions: ");
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    // PNG is lossless, so the quality value has no effect; the finally block
                    // closes the stream even if compress throws.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                Log.d("ERROR:FILENOTFOUND", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("ERROR:", "Error accessing file: " + e.getMessage());
            }
        }


        private File getThemeDir() {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/theme");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // The mkdirs result is ignored and this method never returns null; a missing
                // folder shows up as FileNotFoundException in saveBackgroundFile.
                mediaStorageDir.mkdirs();
            }
            // Create a media file name
            themefile = new File(mediaStorageDir.getPath() + File.separator + savedThemeName);

            return themefile;
        }


        public void saveBackgroundFile(Bitmap mBitmap) {
            File pictureFile = getThemeDir();
            if (pictureFile == null) {
                Log.d("Pemission Error :",
                        "Error creating media file, check storage permissions: ");
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                Log.d("Error:FNF", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("ERROR:NOACCESSFILE", "Error accessing file: " + e.getMessage());
            }
        }

        /**
         * Returns null on any I/O failure, and decodeStream also returns null when the data is not
         * a decodable image, so callers can receive null.
         */
        public Bitmap downloadBitmap(String url) {
            try {

                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // The whole stream is read by decodeStream before the connection is closed.
                conn.disconnect();
                return bitmap;
            } catch (IOException e1) {
                e1.printStackTrace();
                System.out.println("URL EXCEPTION::::::::" + e1);
            }
            return null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:

                // Only id 0 is handled and every other id gets null; the dialog can be cancelled,
                // so the user can dismiss it while the download continues.
                progressDialog = new ProgressDialog(this, R.style.AlertDialogTheme);
                progressDialog.setMessage("Theme Downloading. Please wait...");
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;

        }
        return null;
    }

    public class ThemeFetchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Separate from the activity's progressDialog; it cannot be cancelled, so the screen stays
         * blocked until the feed fetch finishes.
         */
        ProgressDialog progressDialog;
        Activity activity;

        public ThemeFetchTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, R.style.AlertDialogTheme);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            Log.w("msz", "GetOnlineThumbName ");

            HttpHandler httpHandler = new HttpHandler();
            // Expects an object whose "categories" array holds objects with "id" and "name"; a
            // null response skips parsing and leaves only asset and local entries.
            String jsonStr = httpHandler.fetch("http://themes.example/assets/android/keyboard/keyboard.json");

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray categories = jsonObj.getJSONArray("categories");
                    Log.w("msz", "categories=======> " + categories);
                    AppConstants.onlineThumbUrls.clear();

                    for (int i = 0; i < categories.length(); i++) {

                        JSONObject category = categories.getJSONObject(i);
                        String id = category.getString("id");

                        String name = category.getString("name");
                        // Skips themes whose file is already in thumb/: with a local "x.png" and
                        // feed names "x.png" and "y.png", only y.png is added, so a downloaded
                        // theme appears once, as a local path.
                        if (!AppConstants.localThumbNames.contains(name)) {
                            AppConstants.onlineThumbUrls.add("http://themes.example/assets/android/keyboard/thumb/" + name);
                            AppConstants.onlineThemeIds.add(id);

                        }

                    }

                    // Online URLs go after the local paths; this runs off the main thread, but
                    // before the adapter that reads themeList has been created.
                    themeList.addAll(AppConstants.onlineThumbUrls);
                    Log.e("Combine array :", themeList.toString());

                } catch (JSONException e) {
                    Log.e("JSON PARSE EROOR", "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e("ERROR :", "Couldn't get json from server.");

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {

                // The grid is built here even if the fetch or parse failed, and the buttons are
                // wired only now, so they do nothing while the task runs.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                gridView = findViewById(R.id.grid_theme);
                themeAdapter = new ThemeGridAdapter(getApplicationContext(), themeList);
                gridView.setAdapter(themeAdapter);
                gridView.setOnItemClickListener(ApplyKeypadTheme.this);

                previewButton = findViewById(R.id.btnpreview);
                previewButton.setOnClickListener(new PreviewButtonListener());

                backButton = findViewById(R.id.backpressbtn);
                backButton.setOnClickListener(new BackButtonListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    class BackButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes through onBackPressed so the button gets the same ad and relaunch handling as
            // the system back key.
            onBackPressed();

        }
    }

    // Preview Button Click Listener

    class PreviewButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(ApplyKeypadTheme.this, MoreActivity.class));
        }
    }

    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    public void loadFacebookAd() {

        // Replaces the field with a fresh instance and starts loading it; this is called again
        // after a dismissal so the next back press can show a new ad.
        facebookInterstitial = new InterstitialAd(this, getString(R.string.fb_int));
        facebookInterstitial.loadAd();
    }

    public void loadAdMobAd() {

        // Builds a new instance with a new request each time, since each loaded interstitial is
        // shown only once.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.admob_int));

        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);

    }


    @Override
    protected void onDestroy() {
        // Releases the facebookInterstitial before the activity is destroyed.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();

        }

        super.onDestroy();
    }
}
