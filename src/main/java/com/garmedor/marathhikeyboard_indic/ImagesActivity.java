package com.garmedor.marathhikeyboard_indic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BlankItemsAdapter;
import unnamed.ColorChangeListener;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorPickerPreset;
import unnamed.ColorSelectListener;
import unnamed.ColorSwatchAdapter;
import unnamed.FontListAdapter;

/**
 * TargetApi only changes which APIs lint accepts without a warning; at run time the class still
 * checks SDK_INT before calling setBackground, so the older setBackgroundDrawable path is taken
 * below JELLY_BEAN.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImagesActivity extends Activity {

    /**
     * Google Mobile Ads banner requested in onCreate; if it fails to load, its listener asks
     * loadNativeBanner to fill native_banner_ad_container with a Facebook native banner instead.
     */
    private AdView bannerAd;

    /**
     * Set in onCreate to temp_photo.jpeg, on external storage when it is mounted and otherwise in
     * the app's files directory. The camera writes its photo here, and both photo paths in
     * onActivityResult overwrite it with a rotated, downscaled JPEG before opening
     * ImageCropActivity.
     */
    public static File tempPhotoFile = null;
    /**
     * Default shared preferences, assigned in onCreate. Here only LANG_FLAG is read from them, and
     * prefEditor writes the chosen font index under botton_index1; they are separate from
     * appPreferences and from the indic1 file.
     */
    public static SharedPreferences preferences;
    private static final String LANG_FLAG = "lang_flg";
    /**
     * FLAG_LANG_ENG1 and FLAG_LANG_HINDI1 are keys in the indic1 file. The radio listener always
     * writes 1 to one and 0 to the other, and onCreate reads only the Hindi key to pick the
     * initial radio.
     */
    private static final String FLAG_LANG_ENG1 = "lang_eng1";
    private static final String FLAG_LANG_HINDI1 = "lang_hi1";
    /**
     * Assigned in onCreate from myRadioGroup; its checked-change listener switches between the
     * English and Hindi font panels and stores the choice in indic1.
     */
    public static RadioGroup radioGroup;
    /**
     * Key for the selected English font index in the default preferences, written through
     * prefEditor each time a font is tapped.
     */
    private static final String botton_index1 = "theme_no";
    /**
     * Set to 1 in appPreferences each time an English font is tapped.
     */
    private static final String flg_lang_ch = "flg_lang_change";

    /**
     * Creates a new NativeBannerAd for placementId, registers logging callbacks, and on load
     * inflates it into banner through inflateNativeAd. Each call makes a fresh ad object. The only
     * caller here is onAdFailedToLoad of the Google banner, so this runs only as a fallback.
     */
    public void loadNativeBanner(RelativeLayout banner, String placementId) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, placementId);
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("msg", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("msg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("msg", "Native ad is loaded and ready to be displayed!");
                // The captured nativeBannerAd is the ad this call requested, so the comparison
                // makes a callback for any other ad object return instead of being inflated into
                // this container.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateNativeAd(nativeBannerAd, banner);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("msg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("msg", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the native_banner layout for a loaded ad, fills its text fields from the ad, and
     * registers the views with the SDK. Every call adds a new child to banner and does not remove
     * earlier ones.
     */
    private void inflateNativeAd(NativeBannerAd ad, RelativeLayout banner) {
        // Drops any earlier view registration on this ad before registerViewForInteraction is
        // called again at the end.
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(ImagesActivity.this);
        // Inflated with attachToRoot false so the layout params come from banner, while the view
        // itself is added explicitly on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner, banner, false);
        banner.addView(adView);


        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(ImagesActivity.this, ad, true);
        // Index 0 puts the AdChoices icon first among the container's children.
        adChoicesContainer.addView(adChoicesView, 0);

        // Get references to the views of banner ad that needs to be populated
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the banner ad text view fields
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action, so the other fields stay where they are.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to taps; the whole adView is
        // registered for impressions, and nativeAdIconView receives the ad's icon.
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }


    /**
     * Panel holding hindiFontList. It is shown when the Hindi radio is checked or the Hindi font
     * button is tapped, and hidden by every other panel listener.
     */
    RelativeLayout hindiFontLayout;

    private HorizontalListView hindiFontList;

    /**
     * Twenty AppConstants.EMPTY_TEXT entries copied into a new ArrayList for the hindiFontList
     * adapter; that list gets no item click listener here.
     */
    public static String[] blankItems = {
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT,
            AppConstants.EMPTY_TEXT, AppConstants.EMPTY_TEXT
    };

    /**
     * fontList shows fontNames, and colorList and bgColorList both show colorPalette. In both
     * colour lists position 0 opens a colour picker dialog instead of applying palette entry 0.
     */
    HorizontalListView fontList, colorList, bgColorList;
    LinearLayout changeWeightLayout;
    RelativeLayout imageLayout;
    RelativeLayout colorLayout, fontLayout;
    /**
     * Read from the launching intent's NotificationFlg extra; when true, onBackPressed and
     * onDestroy reschedule the daily ShowPhotoNotification alarm.
     */
    boolean notificationFlag;
    int selectedIndex = 0;
    ArrayList<String> fontNames,
            selectedFontNames = new ArrayList<String>();
    ImageView fontButton, textColorButton,
            blackTransparentImage, changeBgColorButton, hindiFontButton;

    RelativeLayout buttonLayout;
    /**
     * Theme slot passed to AppConstants.saveLandscapeBackground or savePortraitBackground in
     * ThemeBackgroundTask; onCreate finally sets it from the tmpPos value in appPreferences.
     */
    int selectedPos = 0;
    TextView percentageText;

    RelativeLayout imageBgLayout, opacityLayout;
    ImageButton bgButton, opacityButton;
    ImageView keyboardImage;

    SharedPreferences appPreferences;
    SharedPreferences.Editor appEditor;
    ImageButton menuButton, closeButton, emojiButton, deleteKey,
            commaKey, shiftKey, enterKey, spaceKey, dotKey, numKey,
            searchButton;
    ImageButton chooseBgButton, clearBgButton;
    ImageButton keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH,
            keyI, keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ,
            keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY, keyZ;
    TextView labelA, labelB, labelC, labelD, labelE, labelF, labelG,
            labelH, labelI, labelJ, labelK, labelL, labelM, labelN,
            labelO, labelP, labelQ, labelR, labelS, labelT, labelU,
            labelV, labelW, labelX, labelY, labelZ, dotLabel,
            commaLabel, numLabel;
    ImageView deleteIcon, enterIcon, shiftIcon, spaceIcon,
            keyboardSettingButton;
    Drawable closeDrawable, menuDrawable, emojiDrawable,
            searchDrawable, shiftDrawable, backDrawable, spaceDrawable,
            enterDrawable;
    /**
     * Drawable for the strip behind changeWeightLayout, loaded in onCreate from bgDrawableIds;
     * applyKeyTextStyle sets its alpha from AppConstants.topTransparency.
     */
    Drawable layoutBackgroundDrawable;
    SeekBar transparencySeekBar;
    ImageButton landscapeButton, portraitButton;
    LinearLayout.LayoutParams layoutParams;
    RelativeLayout previewLayout;
    /**
     * True while the landscape preview is selected. It decides which background flags, colour set
     * id and image file each handler uses, and it is passed to ImageCropActivity as the flg extra.
     */
    boolean landscapeMode = false;
    /**
     * Both listeners are created at field initialisation and attached to chooseBgButton and
     * clearBgButton in onCreate, after bindKeyViews.
     */
    View.OnClickListener imagePickerListener = new ImagePickerClickListener();
    View.OnClickListener clearBackgroundListener = new ClearBackgroundClickListener();
    /**
     * One instance is set as the background of all 33 key buttons, so one setAlpha call in
     * applyKeyTextStyle changes every key at once. onCreate casts the resource from keyDrawableIds
     * to this type, so that resource must be a nine-patch or the cast throws ClassCastException.
     */
    NinePatchDrawable keyBackgroundDrawable;
    Typeface typeface;
    /**
     * 37 entries. Position 0 is the custom-picker slot in both colour lists and is never applied
     * as a colour; positions 1 to 36 are used directly as colour ints, e.g. tapping position 5 in
     * colorList sets textColor to colorPalette[5]. Some values appear more than once.
     */
    final int colorPalette[] = {0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
    /**
     * textColor holds the pending label colour: bindKeyViews overwrites it from
     * AppConstants.textColor, and applyTextColor copies it back to AppConstants before the styles
     * are reapplied.
     */
    int textColor = 0xffffff00, bgColor = 0xff000000;
    /**
     * Passed as the initial colour to both picker dialogs; nothing in this class changes it.
     */
    private int defaultColorIndex = -1;

    /**
     * Both arrays are indexed with the stored tmpPos in onCreate, so tmpPos must be 0 to 9. All
     * ten entries in each array name the same resource, so any valid position gives the same key
     * and strip drawables.
     */
    int[] keyDrawableIds = {R.drawable.key_unpresed, R.drawable.key_unpresed,
            R.drawable.key_unpresed, R.drawable.key_unpresed,
            R.drawable.key_unpresed, R.drawable.key_unpresed,
            R.drawable.key_unpresed, R.drawable.key_unpresed,
            R.drawable.key_unpresed, R.drawable.key_unpresed},
            bgDrawableIds = {R.drawable.top_bg10, R.drawable.top_bg10,
                    R.drawable.top_bg10, R.drawable.top_bg10,
                    R.drawable.top_bg10, R.drawable.top_bg10,
                    R.drawable.top_bg10, R.drawable.top_bg10,
                    R.drawable.top_bg10, R.drawable.top_bg10};
    String[] menuItems = new String[]{"Tell Your Friend", "Rate Us"};

    /**
     * Shows the blocking progress dialog, restyles the keys after 2000 ms and hides the dialog
     * after 3000 ms. The dialog therefore stays up about a second after the new style is in place,
     * and the main buttons stay unclickable until hideProgress runs.
     */
    public void reloadTheme() {
        showProgress();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // applyKeyTextStyle runs first because it sets the alpha on keyBackgroundDrawable.
                // Clearing and then setting the key backgrounds hands each key the drawable anew,
                // instead of the same instance it already holds.
                applyKeyTextStyle();
                clearKeyBackgrounds();
                setKeyBackgroundDrawables();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);
    }

    /**
     * Builds the 32 display names for fontList. A name's position becomes AppConstants.fontIndex,
     * and for any position above 0 applyKeyTextStyle loads AppConstants.fontFiles at that index,
     * so both lists must keep the same order and fontFiles needs at least 32 entries.
     */
    private void loadFontNames() {
        fontNames = new ArrayList<String>();
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Closeup Font");
        fontNames.add("Panefresco Font");
        fontNames.add("Aardvark Cafe Font");
        fontNames.add("Ultra Font");
        fontNames.add("Typewritter Font");
        fontNames.add("AYearWithoutRain Font");
        fontNames.add("AA TypeWritter Font");
        fontNames.add("Abricos Font");
        fontNames.add("Texgy Recursor Font");
        fontNames.add("King Richard Font");
        fontNames.add("Alienoid Flux Font");
        fontNames.add("Leander Font");
        fontNames.add("Maiden Orange Font");
        fontNames.add("Marketing Script Font");
        fontNames.add("Becker Font");
        fontNames.add("Podkova Font");
        fontNames.add("Renault Font");
        fontNames.add("X-Files Font");
        fontNames.add("Monitorica-Rg Font");
        fontNames.add("Johanna Italic Font");
        fontNames.add("London Font");
        fontNames.add("Sofia Font");
        fontNames.add("Slot Font");
        fontNames.add("ShortStack Font");
        fontNames.add("Rousseau Font");
        fontNames.add("Twilight Font");
        fontNames.add("Kenny Font");
        fontNames.add("Redressed Font");
    }

    /**
     * Wires the text colour list and the English font list, and fills hindiFontList with blank
     * entries. onCreate calls it after appEditor and prefEditor exist, which both click handlers
     * write through.
     */
    private void setupFontLists() {


        colorList.setAdapter(new ColorSwatchAdapter(
                getApplicationContext(), colorPalette));
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int which,
                                    long arg3) {
                // Position 0 opens the text colour picker, whose OK button ends in the same
                // applyTextColor call as the else branch.
                if (which == 0)// user has clicked custom color picker.
                {
                    showTextColorPicker(false, true);
                } else {
                    textColor = colorPalette[which];
                    applyTextColor(true);
                }
            }
        });
        loadFontNames();
        final FontListAdapter fontListAdapter = new FontListAdapter(
                getApplicationContext(), fontNames);
        fontList.setAdapter(fontListAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int which,
                                    long arg3) {
                // Each tap writes the index to two stores: EnglishCurrentFontStyle, plus
                // flg_lang_ch = 1, in appPreferences, and theme_no in the default preferences
                // through prefEditor, which is committed synchronously.
                AppConstants.fontSelectionFlag = 0;
                appEditor.putInt(flg_lang_ch, 1);
                appEditor.putInt(ENGLISH_FONT_STYLE, which);
                Log.w("msg", "arg== " + which);
                prefEditor.putInt(botton_index1, which);
                fontListAdapter.notifyDataSetChanged();
                prefEditor.commit();
                // AppConstants.useApply picks asynchronous apply() or synchronous commit(); the
                // same switch appears wherever appEditor is flushed.
                if (AppConstants.useApply)
                    appEditor.apply();
                else
                    appEditor.commit();
                Log.w("msg", "EnglishCurrentFontStyle== "
                        + AppConstants.fontIndex + " 01===arg2 " + which);
                // fontIndex is updated only after the log line, so the log prints the previous
                // index next to the new one; reloadTheme then reads the new value in
                // applyKeyTextStyle.
                AppConstants.fontIndex = which;
                reloadTheme();
            }
        });


        // Hindi font list
        BlankItemsAdapter blankItemsAdapterNew = new BlankItemsAdapter(
                getApplicationContext(), new ArrayList<String>(
                Arrays.asList(blankItems)));
        // The adapter receives a new ArrayList built from the static array, so later changes to
        // that list do not touch blankItems.
        hindiFontList.setAdapter(blankItemsAdapterNew);
    }

    /**
     * Sets the panel fonts, wires the two tabs of the background panel, and handles taps on the
     * background colour list. It must run after setContentView, since it looks up its views by id.
     */
    private void setupBackgroundControls() {
        // createFromAsset throws a RuntimeException if heavy.otf is not in the assets; nothing
        // here catches it, so onCreate would fail.
        Typeface tf = Typeface
                .createFromAsset(getAssets(), "heavy.otf");

        TextView textView = (TextView) findViewById(R.id.textView1);
        textView.setTypeface(tf);
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setTypeface(tf);
        TextView textView21 = (TextView) findViewById(R.id.textView21);
        textView21.setTypeface(tf);

        bgButton = (ImageButton) findViewById(R.id.BgButton);
        opacityButton = (ImageButton) findViewById(R.id.opacityButton);
        imageBgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);

        bgColorList = (HorizontalListView) findViewById(R.id.BgColorList);
        bgColorList.setAdapter(new ColorSwatchAdapter(
                getApplicationContext(), colorPalette));
        // The two tab buttons are exclusive: each one swaps both buttons' pressed and unpressed
        // images, shows its own panel and hides the other.
        bgButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                opacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
                bgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
                opacityLayout.setVisibility(View.GONE);
                imageBgLayout.setVisibility(View.VISIBLE);
            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opacityButton.setBackgroundResource(R.drawable.opacity_presed);
                bgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
                opacityLayout.setVisibility(View.VISIBLE);
                imageBgLayout.setVisibility(View.GONE);
            }
        });

        bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int which, long arg3) {

                Log.w("msg", " onItemClick_Color");
                // Position 0 opens showKeyboardBgColorPicker, which resets both orientations'
                // colour set ids to 0.
                if (which == 0)// user has clicked custom color picker.
                {
                    showKeyboardBgColorPicker();
                } else {
                    // The palette colour becomes the shared background colour for both
                    // orientations, but only the current orientation's set id records which swatch
                    // was chosen. E.g. tapping position 3 in landscape stores 3 under
                    // backgroundColorsetidLand and leaves backgroundColorsetid unchanged.
                    AppConstants.defaultBgColor = colorPalette[which];
                    Log.w("msg", " 1 " + AppConstants.defaultBgColor);

                    textColor = AppConstants.defaultBgColor;
                    Log.w("msg", " 2 " + textColor);

                    if (landscapeMode) {
                        AppConstants.landBgColorSetId = which;
                        Log.w("msg", " 21 " + AppConstants.landBgColorSetId);

                        appEditor.putInt("backgroundColorsetidLand",
                                which);

                    } else {
                        AppConstants.bgColorSetId = which;
                        Log.w("msg", " 3 " + AppConstants.bgColorSetId);

                        appEditor.putInt("backgroundColorsetid",
                                which);
                    }

                    // Both orientations are marked as colour-backed even though only one set id
                    // changed, so updatePreviewBackground shows the colour in either mode
                    // afterwards.
                    AppConstants.isPortraitBgColorChanged = true;
                    appEditor.putBoolean(
                            "ispotraitbgcolorchange", true);
                    AppConstants.isLandscapeBgColorChanged = true;
                    appEditor.putBoolean(
                            "islandscapebgcolorchange", true);
                    AppConstants.savePhoto = true;
                    appEditor.putBoolean("savephoto", true);
                    appEditor.putInt("defaultBgColor",
                            AppConstants.defaultBgColor);
                    Log.w("msg", " 4 " + AppConstants.defaultBgColor);

                    if (AppConstants.useApply)
                        appEditor.apply();
                    else
                        appEditor.commit();
                    // With both colour flags now true, updateButtonVisibility takes its first
                    // branch and shows both background buttons before the dialog goes up.
                    updateButtonVisibility();
                    showProgress();
                    // Both runnables use a 500 ms delay and are posted in this order on the main
                    // thread, so the restyle runs before the dialog is dismissed and the toast
                    // appears. That includes setOrientationLayout refreshing the preview colour.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setOrientationLayout(landscapeMode);
                            applyKeyTextStyle();
                            clearKeyBackgrounds();
                            setKeyBackgroundDrawables();
                        }
                    }, 500);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgress();
                            Toast.makeText(getApplicationContext(),
                                    "Background Color Successfully Set",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 500);

                }
            }
        });

    }

    /**
     * Creates a new non-cancelable dialog on every call, stores it in progressDialog, and makes
     * the seven main controls unclickable. Each caller pairs it with a delayed hideProgress.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this, R.style.AlertDialogTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        disableButtons();
    }

    /**
     * Acts only when the stored dialog exists and is showing, so a second call does nothing. The
     * buttons are made clickable again, then the dialog is dismissed and the field cleared.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            enableButtons();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows clearBgButton and chooseBgButton when a background colour is set: when both
     * orientation flags are true, or when the flag for the current orientation is. Each branch
     * makes both buttons visible, and when no condition matches their visibility is left as it
     * was, so callers set the photo-based state first.
     */
    private void updateButtonVisibility() {
        if (AppConstants.isPortraitBgColorChanged
                && AppConstants.isLandscapeBgColorChanged) {
            // both are changed
            clearBgButton.setVisibility(View.VISIBLE);
            chooseBgButton.setVisibility(View.VISIBLE);
        } else if (AppConstants.isPortraitBgColorChanged && !landscapeMode) {
            // if portrait is changed and current is portrait
            if (AppConstants.isPhotoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            } else {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            }
        } else if (AppConstants.isLandscapeBgColorChanged && landscapeMode) {
            // if landscape is changed and current is landscape
            if (AppConstants.isLandscapePhotoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            } else {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the colour wheel for the key label colour. OK stores the chosen colour in textColor
     * and calls applyTextColor, which persists it and restyles; Cancel and the change callback do
     * nothing.
     */
    private void showTextColorPicker(boolean from_bg, boolean light_color) {
        ColorPickerDialogBuilder
                .with(ImagesActivity.this, R.style.AlertDialogTheme)
                .setTitle("Choose color")
                .initialColor(defaultColorIndex)
                .wheelType(ColorPickerPreset.Style.FLOWER).density(12)
                .setOnColorChangedListener(new ColorChangeListener() {

                    @Override
                    public void onColorChanged(int newColor) {
                    }
                }).setPositiveButton("ok", new ColorSelectListener() {
            @Override
            public void onColorsSelected(DialogInterface dialog,
                                         int selectedColor, Integer[] allColors) {
                textColor = selectedColor;

                applyTextColor(true);

                if (allColors != null) {
                    StringBuilder colors = null;
                    for (Integer color : allColors) {
                        if (color == null)
                            continue;
                        if (colors == null)
                            colors = new StringBuilder("Color List:");
                        colors.append("\r\n#"
                                + Integer.toHexString(color).toUpperCase());
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(true)
                .setButtonTextColor(getResources().getColor(R.color.colorprimary))
                .build().show();
    }

    /**
     * Colour wheel for the keyboard background. On OK the chosen colour applies to both
     * orientations, each orientation's colour flag is set, and both set ids become 0, the picker
     * slot of bgColorList, so no palette swatch stays recorded.
     */
    private void showKeyboardBgColorPicker() {
        ColorPickerDialogBuilder
                .with(ImagesActivity.this, R.style.AlertDialogTheme)
                .setTitle("Choose color")
                .initialColor(defaultColorIndex)
                .wheelType(ColorPickerPreset.Style.FLOWER).density(12)
                .setOnColorChangedListener(new ColorChangeListener() {

                    @Override
                    public void onColorChanged(int newColor) {
                    }
                }).setPositiveButton("ok", new ColorSelectListener() {
            @Override
            public void onColorsSelected(DialogInterface dialog,
                                         int selectedColor, Integer[] allColors) {
                AppConstants.defaultBgColor = selectedColor;
                AppConstants.isPortraitBgColorChanged = true;
                appEditor.putBoolean(
                        "ispotraitbgcolorchange", true);
                AppConstants.isLandscapeBgColorChanged = true;
                appEditor.putBoolean(
                        "islandscapebgcolorchange", true);

                appEditor.putInt("defaultBgColor",
                        AppConstants.defaultBgColor);

                AppConstants.bgColorSetId = 0;
                appEditor.putInt("backgroundColorsetid", 0);

                AppConstants.landBgColorSetId = 0;
                appEditor.putInt(
                        "backgroundColorsetidLand",
                        0);
                if (AppConstants.useApply)
                    appEditor.apply();
                else
                    appEditor.commit();
                updateButtonVisibility();
                showProgress();
                // The restyle waits 2000 ms and the dismissal with its toast waits 3000 ms, longer
                // than the 500 ms the palette path uses.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setOrientationLayout(landscapeMode);
                        applyKeyTextStyle();
                        clearKeyBackgrounds();
                        setKeyBackgroundDrawables();
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(
                                getApplicationContext(),
                                "Keyboard Background Color Successfully Set",
                                Toast.LENGTH_SHORT).show();
                    }
                }, 3000);

                if (allColors != null) {
                    StringBuilder colors = null;
                    for (Integer color : allColors) {
                        if (color == null)
                            continue;
                        if (colors == null)
                            colors = new StringBuilder("Color List:");
                        colors.append("\r\n#"
                                + Integer.toHexString(color).toUpperCase());
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(true)
                .setButtonTextColor(getResources().getColor(R.color.colorprimary))
                .build().show();
    }

    /**
     * Redraws the preview for the current orientation. A colour-backed orientation shows a solid
     * AppConstants.defaultBgColor; otherwise a white background sits under the saved
     * keyboard_image.png or keyboard_image_land.png from the files directory.
     */
    void updatePreviewBackground() {
        // The colour branch sets no image, so clearing the bitmap first keeps an earlier photo
        // from covering the colour.
        keyboardImage.setImageBitmap(null);

        if (landscapeMode) {
            if (AppConstants.isLandscapeBgColorChanged) {
                keyboardImage
                        .setBackgroundColor(AppConstants.defaultBgColor);
            } else {
                // decodeFile returns null when the file is missing or unreadable, which leaves
                // only the white background.
                keyboardImage.setBackgroundColor(Color.WHITE);
                keyboardImage
                        .setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
                                + "/keyboard_image_land.png"));
            }
        } else {
            if (AppConstants.isPortraitBgColorChanged) {
                keyboardImage
                        .setBackgroundColor(AppConstants.defaultBgColor);
            } else {
                keyboardImage.setBackgroundColor(Color.WHITE);
                keyboardImage
                        .setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
                                + "/keyboard_image.png"));
            }

        }
    }

    /**
     * Copies textColor into AppConstants and persists it together with isColorCodeChange. It then
     * restyles after 2000 ms and dismisses the dialog with a toast at 3000 ms.
     */
    void applyTextColor(boolean alsoText) {
        AppConstants.textColor = textColor;

        AppConstants.isColorCodeChanged = true;
        appEditor.putBoolean("isColorCodeChange", true);
        appEditor.putInt("textColorCode",
                AppConstants.textColor);
        if (AppConstants.useApply)
            appEditor.apply();
        else
            appEditor.commit();
        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                applyKeyTextStyle();
                clearKeyBackgrounds();
                setKeyBackgroundDrawables();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
                Toast.makeText(getApplicationContext(),
                        "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);

    }

    /**
     * Assigns keyBackgroundDrawable to all 33 key buttons and layoutBackgroundDrawable to
     * changeWeightLayout. Every refresh calls it right after clearKeyBackgrounds has removed the
     * key backgrounds.
     */
    private void setKeyBackgroundDrawables() {
        // setBackground exists only from API 16 (JELLY_BEAN); older releases use the deprecated
        // setBackgroundDrawable, which sets the same background.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            keyQ.setBackgroundDrawable(keyBackgroundDrawable);
            keyW.setBackgroundDrawable(keyBackgroundDrawable);
            keyE.setBackgroundDrawable(keyBackgroundDrawable);
            keyR.setBackgroundDrawable(keyBackgroundDrawable);
            keyT.setBackgroundDrawable(keyBackgroundDrawable);
            keyY.setBackgroundDrawable(keyBackgroundDrawable);
            keyU.setBackgroundDrawable(keyBackgroundDrawable);
            keyI.setBackgroundDrawable(keyBackgroundDrawable);
            keyO.setBackgroundDrawable(keyBackgroundDrawable);
            keyP.setBackgroundDrawable(keyBackgroundDrawable);
            keyA.setBackgroundDrawable(keyBackgroundDrawable);
            keyS.setBackgroundDrawable(keyBackgroundDrawable);
            keyD.setBackgroundDrawable(keyBackgroundDrawable);
            keyF.setBackgroundDrawable(keyBackgroundDrawable);
            keyG.setBackgroundDrawable(keyBackgroundDrawable);
            keyH.setBackgroundDrawable(keyBackgroundDrawable);
            keyJ.setBackgroundDrawable(keyBackgroundDrawable);
            keyK.setBackgroundDrawable(keyBackgroundDrawable);
            keyL.setBackgroundDrawable(keyBackgroundDrawable);
            keyZ.setBackgroundDrawable(keyBackgroundDrawable);
            keyX.setBackgroundDrawable(keyBackgroundDrawable);

            keyC.setBackgroundDrawable(keyBackgroundDrawable);
            keyV.setBackgroundDrawable(keyBackgroundDrawable);
            keyB.setBackgroundDrawable(keyBackgroundDrawable);
            keyN.setBackgroundDrawable(keyBackgroundDrawable);
            keyM.setBackgroundDrawable(keyBackgroundDrawable);

            dotKey.setBackgroundDrawable(keyBackgroundDrawable);
            commaKey.setBackgroundDrawable(keyBackgroundDrawable);
            shiftKey.setBackgroundDrawable(keyBackgroundDrawable);
            deleteKey.setBackgroundDrawable(keyBackgroundDrawable);

            spaceKey.setBackgroundDrawable(keyBackgroundDrawable);
            enterKey.setBackgroundDrawable(keyBackgroundDrawable);
            numKey.setBackgroundDrawable(keyBackgroundDrawable);
            // clearKeyBackgrounds does not clear changeWeightLayout; it receives the same drawable
            // here and again in applyKeyTextStyle.
            changeWeightLayout.setBackgroundDrawable(layoutBackgroundDrawable);
        } else {
            keyQ.setBackground(keyBackgroundDrawable);
            keyW.setBackground(keyBackgroundDrawable);
            keyE.setBackground(keyBackgroundDrawable);
            keyR.setBackground(keyBackgroundDrawable);
            keyT.setBackground(keyBackgroundDrawable);
            keyY.setBackground(keyBackgroundDrawable);
            keyU.setBackground(keyBackgroundDrawable);
            keyI.setBackground(keyBackgroundDrawable);
            keyO.setBackground(keyBackgroundDrawable);
            keyP.setBackground(keyBackgroundDrawable);
            keyA.setBackground(keyBackgroundDrawable);
            keyS.setBackground(keyBackgroundDrawable);
            keyD.setBackground(keyBackgroundDrawable);
            keyF.setBackground(keyBackgroundDrawable);
            keyG.setBackground(keyBackgroundDrawable);
            keyH.setBackground(keyBackgroundDrawable);
            keyJ.setBackground(keyBackgroundDrawable);
            keyK.setBackground(keyBackgroundDrawable);
            keyL.setBackground(keyBackgroundDrawable);
            keyZ.setBackground(keyBackgroundDrawable);
            keyX.setBackground(keyBackgroundDrawable);

            keyC.setBackground(keyBackgroundDrawable);
            keyV.setBackground(keyBackgroundDrawable);
            keyB.setBackground(keyBackgroundDrawable);
            keyN.setBackground(keyBackgroundDrawable);
            keyM.setBackground(keyBackgroundDrawable);

            dotKey.setBackground(keyBackgroundDrawable);
            commaKey.setBackground(keyBackgroundDrawable);
            shiftKey.setBackground(keyBackgroundDrawable);
            deleteKey.setBackground(keyBackgroundDrawable);

            spaceKey.setBackground(keyBackgroundDrawable);
            enterKey.setBackground(keyBackgroundDrawable);
            numKey.setBackground(keyBackgroundDrawable);
            changeWeightLayout.setBackground(layoutBackgroundDrawable);
        }
    }

    /**
     * Removes the background from the 33 key buttons, so the following setKeyBackgroundDrawables
     * call assigns keyBackgroundDrawable to views that no longer hold it. The version test is
     * written the other way round from setKeyBackgroundDrawables but picks the same API on each
     * release.
     */
    private void clearKeyBackgrounds() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            keyQ.setBackground(null);
            keyW.setBackground(null);
            keyE.setBackground(null);
            keyR.setBackground(null);
            keyT.setBackground(null);
            keyY.setBackground(null);
            keyU.setBackground(null);
            keyI.setBackground(null);
            keyO.setBackground(null);
            keyP.setBackground(null);
            keyA.setBackground(null);
            keyS.setBackground(null);
            keyD.setBackground(null);
            keyF.setBackground(null);
            keyG.setBackground(null);
            keyH.setBackground(null);
            keyJ.setBackground(null);
            keyK.setBackground(null);
            keyL.setBackground(null);
            keyZ.setBackground(null);
            keyX.setBackground(null);
            keyC.setBackground(null);
            keyV.setBackground(null);
            keyB.setBackground(null);
            keyN.setBackground(null);
            keyM.setBackground(null);
            dotKey.setBackground(null);
            commaKey.setBackground(null);
            shiftKey.setBackground(null);
            deleteKey.setBackground(null);
            spaceKey.setBackground(null);
            enterKey.setBackground(null);
            numKey.setBackground(null);
        } else {
            keyQ.setBackgroundDrawable(null);
            keyW.setBackgroundDrawable(null);
            keyE.setBackgroundDrawable(null);
            keyR.setBackgroundDrawable(null);
            keyT.setBackgroundDrawable(null);
            keyY.setBackgroundDrawable(null);
            keyU.setBackgroundDrawable(null);
            keyI.setBackgroundDrawable(null);
            keyO.setBackgroundDrawable(null);
            keyP.setBackgroundDrawable(null);
            keyA.setBackgroundDrawable(null);
            keyS.setBackgroundDrawable(null);
            keyD.setBackgroundDrawable(null);
            keyF.setBackgroundDrawable(null);
            keyG.setBackgroundDrawable(null);
            keyH.setBackgroundDrawable(null);
            keyJ.setBackgroundDrawable(null);
            keyK.setBackgroundDrawable(null);
            keyL.setBackgroundDrawable(null);
            keyZ.setBackgroundDrawable(null);
            keyX.setBackgroundDrawable(null);
            keyC.setBackgroundDrawable(null);
            keyV.setBackgroundDrawable(null);
            keyB.setBackgroundDrawable(null);
            keyN.setBackgroundDrawable(null);
            keyM.setBackgroundDrawable(null);
            dotKey.setBackgroundDrawable(null);
            commaKey.setBackgroundDrawable(null);
            shiftKey.setBackgroundDrawable(null);
            deleteKey.setBackgroundDrawable(null);
            spaceKey.setBackgroundDrawable(null);
            enterKey.setBackgroundDrawable(null);
            numKey.setBackgroundDrawable(null);
        }
    }

    /**
     * Looks up every key, label and icon view, loads the current text colour, and sets up the
     * transparency seek bar. It must run after onCreate has assigned percentageText and
     * blackTransparentImage, since the seek bar setup and its listener use them.
     */
    private void bindKeyViews() {
        textColor = AppConstants.textColor;
        keyQ = (ImageButton) findViewById(R.id.buttonq);
        keyW = (ImageButton) findViewById(R.id.buttonw);
        keyE = (ImageButton) findViewById(R.id.buttone);
        keyR = (ImageButton) findViewById(R.id.buttonr);
        keyT = (ImageButton) findViewById(R.id.buttont);
        keyY = (ImageButton) findViewById(R.id.buttony);
        keyU = (ImageButton) findViewById(R.id.buttonu);
        keyI = (ImageButton) findViewById(R.id.buttoni);
        keyO = (ImageButton) findViewById(R.id.buttono);
        keyP = (ImageButton) findViewById(R.id.buttonp);
        keyA = (ImageButton) findViewById(R.id.buttona);

        keyS = (ImageButton) findViewById(R.id.buttons);
        keyD = (ImageButton) findViewById(R.id.buttond);
        keyF = (ImageButton) findViewById(R.id.buttonf);
        keyG = (ImageButton) findViewById(R.id.buttong);
        keyH = (ImageButton) findViewById(R.id.buttonh);
        keyJ = (ImageButton) findViewById(R.id.buttonj);
        keyK = (ImageButton) findViewById(R.id.buttonk);
        keyL = (ImageButton) findViewById(R.id.buttonl);

        keyZ = (ImageButton) findViewById(R.id.buttonz);
        keyX = (ImageButton) findViewById(R.id.buttonx);
        keyC = (ImageButton) findViewById(R.id.buttonc);
        keyV = (ImageButton) findViewById(R.id.buttonv);
        keyB = (ImageButton) findViewById(R.id.buttonb);
        keyN = (ImageButton) findViewById(R.id.buttonn);
        keyM = (ImageButton) findViewById(R.id.buttonm);

        dotKey = (ImageButton) findViewById(R.id.buttondot);
        commaKey = (ImageButton) findViewById(R.id.buttoncomma);
        shiftKey = (ImageButton) findViewById(R.id.buttonshift);
        deleteKey = (ImageButton) findViewById(R.id.buttonDel);
        enterKey = (ImageButton) findViewById(R.id.buttonENter);
        numKey = (ImageButton) findViewById(R.id.buttonnum);
        menuButton = (ImageButton) findViewById(R.id.MenuButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        searchButton = (ImageButton) findViewById(R.id.searchButton);

        spaceKey = (ImageButton) findViewById(R.id.buttonSpace1);

        labelQ = (TextView) findViewById(R.id.textViewq);
        labelW = (TextView) findViewById(R.id.textVieww);
        labelE = (TextView) findViewById(R.id.textViewe);
        labelR = (TextView) findViewById(R.id.textViewr);
        labelT = (TextView) findViewById(R.id.textViewt);
        labelY = (TextView) findViewById(R.id.textViewy);
        labelU = (TextView) findViewById(R.id.textViewu);
        labelI = (TextView) findViewById(R.id.textViewi);
        labelO = (TextView) findViewById(R.id.textViewo);
        labelP = (TextView) findViewById(R.id.textViewp);

        labelA = (TextView) findViewById(R.id.textViewa);
        labelS = (TextView) findViewById(R.id.textViews);
        labelD = (TextView) findViewById(R.id.textViewd);
        labelF = (TextView) findViewById(R.id.textViewf);
        labelG = (TextView) findViewById(R.id.textViewg);
        labelH = (TextView) findViewById(R.id.textViewh);
        labelJ = (TextView) findViewById(R.id.textViewj);
        labelK = (TextView) findViewById(R.id.textViewk);
        labelL = (TextView) findViewById(R.id.textViewl);

        labelZ = (TextView) findViewById(R.id.textViewz);
        labelX = (TextView) findViewById(R.id.textViewx);
        labelC = (TextView) findViewById(R.id.textViewc);
        labelV = (TextView) findViewById(R.id.textViewv);
        labelB = (TextView) findViewById(R.id.textViewb);
        labelN = (TextView) findViewById(R.id.textViewn);
        labelM = (TextView) findViewById(R.id.textViewm);

        dotLabel = (TextView) findViewById(R.id.textViewdot);
        commaLabel = (TextView) findViewById(R.id.textViewcomma);
        numLabel = (TextView) findViewById(R.id.textViewnum);

        deleteIcon = (ImageView) findViewById(R.id.delIcon);
        shiftIcon = (ImageView) findViewById(R.id.shiftIcon);
        spaceIcon = (ImageView) findViewById(R.id.spaceIcon);
        enterIcon = (ImageView) findViewById(R.id.enterIcon);
        transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // Integer arithmetic maps 0..255 to a whole percent and always rounds down: 128 gives
        // 12800 / 255 = 50, and 255 gives 100.
        percentageText.setText((AppConstants.keyTransparency * 100 / 255)
                + "%");
        // The bar starts at blackTransparency while the label shows keyTransparency;
        // onProgressChanged makes the two equal once the user moves the bar.
        transparencySeekBar.setProgress(AppConstants.blackTransparency);

        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Restyling and saving happen only when the finger lifts, so dragging updates just the
            // label and the overlay, not the key drawables.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyKeyTextStyle();
                clearKeyBackgrounds();
                setKeyBackgroundDrawables();

                appEditor.putInt("transparentTopbg",
                        AppConstants.topTransparency);
                appEditor.putInt("KeyTrans", AppConstants.keyTransparency);
                appEditor.putInt("transparentBlackbg",
                        AppConstants.blackTransparency);
                if (AppConstants.useApply)
                    appEditor.apply();
                else
                    appEditor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The bar drives both values at once, so key transparency and overlay transparency
                // are always equal after a move.
                AppConstants.keyTransparency = progress;
                AppConstants.blackTransparency = progress;
                percentageText.setText((AppConstants.keyTransparency * 100 / 255)
                        + "%");
                // The top strip's alpha follows the key value in three bands. Above 127 it is
                // opaque (255); from 41 to 127 it is doubled, e.g. 100 gives 200 and 127 gives
                // 254; at 40 or below the previous topTransparency is kept.
                if (AppConstants.keyTransparency > 127) {
                    AppConstants.topTransparency = 255;
                } else if (AppConstants.keyTransparency > 40) {
                    AppConstants.topTransparency = AppConstants.keyTransparency * 2;
                }
                // The overlay takes progress as a 0..1 alpha, e.g. 51 gives 0.2.
                blackTransparentImage.setAlpha((float) progress / (float) 255);

            }
        });

    }

    /**
     * Reapplies the font, text colour and icon tint from AppConstants to the preview, and sets
     * alpha on the background drawables. bindKeyViews must have run and both background drawables
     * must be loaded first.
     */
    private void applyKeyTextStyle() {
        // Index 0 falls back to a bold default typeface if rob.ttf cannot be loaded. Other indexes
        // read AppConstants.fontFiles with no fallback, so a missing asset or an index past the
        // end of the array throws out of this method.
        if (AppConstants.fontIndex == 0) {

            try {
                typeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {

            // loading the font from the asset
            typeface = Typeface.createFromAsset(getAssets(),
                    AppConstants.fontFiles[AppConstants.fontIndex]);
        }
        // Fetched anew on each call, replacing the drawables held in the fields before the new
        // colour filter is put on them.
        closeDrawable = getResources().getDrawable(
                R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(
                R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(
                R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(
                R.drawable.search_unpresed10);
        shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off);
        backDrawable = getResources().getDrawable(R.drawable.btn_back);
        spaceDrawable = getResources().getDrawable(R.drawable.btn_space);
        enterDrawable = getResources().getDrawable(R.drawable.btn_enter);

        labelQ.setTypeface(typeface);
        labelW.setTypeface(typeface);
        labelE.setTypeface(typeface);
        labelR.setTypeface(typeface);
        labelT.setTypeface(typeface);
        labelY.setTypeface(typeface);
        labelU.setTypeface(typeface);
        labelI.setTypeface(typeface);
        labelO.setTypeface(typeface);
        labelP.setTypeface(typeface);
        labelA.setTypeface(typeface);
        labelS.setTypeface(typeface);
        labelD.setTypeface(typeface);
        labelF.setTypeface(typeface);
        labelG.setTypeface(typeface);
        labelH.setTypeface(typeface);
        labelJ.setTypeface(typeface);
        labelK.setTypeface(typeface);
        labelL.setTypeface(typeface);
        labelZ.setTypeface(typeface);
        labelX.setTypeface(typeface);
        labelC.setTypeface(typeface);
        labelV.setTypeface(typeface);
        labelB.setTypeface(typeface);
        labelN.setTypeface(typeface);
        labelM.setTypeface(typeface);
        dotLabel.setTypeface(typeface);
        commaLabel.setTypeface(typeface);
        numLabel.setTypeface(typeface);

        labelQ.setTextColor(AppConstants.textColor);
        labelW.setTextColor(AppConstants.textColor);
        labelE.setTextColor(AppConstants.textColor);
        labelR.setTextColor(AppConstants.textColor);
        labelT.setTextColor(AppConstants.textColor);
        labelY.setTextColor(AppConstants.textColor);
        labelU.setTextColor(AppConstants.textColor);
        labelI.setTextColor(AppConstants.textColor);
        labelO.setTextColor(AppConstants.textColor);
        labelP.setTextColor(AppConstants.textColor);
        labelA.setTextColor(AppConstants.textColor);
        labelS.setTextColor(AppConstants.textColor);
        labelD.setTextColor(AppConstants.textColor);
        labelF.setTextColor(AppConstants.textColor);
        labelG.setTextColor(AppConstants.textColor);
        labelH.setTextColor(AppConstants.textColor);
        labelJ.setTextColor(AppConstants.textColor);
        labelK.setTextColor(AppConstants.textColor);
        labelL.setTextColor(AppConstants.textColor);
        labelZ.setTextColor(AppConstants.textColor);
        labelX.setTextColor(AppConstants.textColor);
        labelC.setTextColor(AppConstants.textColor);
        labelV.setTextColor(AppConstants.textColor);
        labelB.setTextColor(AppConstants.textColor);
        labelN.setTextColor(AppConstants.textColor);
        labelM.setTextColor(AppConstants.textColor);
        dotLabel.setTextColor(AppConstants.textColor);
        commaLabel.setTextColor(AppConstants.textColor);
        numLabel.setTextColor(AppConstants.textColor);

        // SRC_IN keeps each icon's alpha shape and fills it with the label colour, so icons and
        // letters always share one colour.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        backDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(
                AppConstants.textColor, PorterDuff.Mode.SRC_IN));

        // Same API split as setKeyBackgroundDrawables; the icons are set as view backgrounds, not
        // as image sources.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            deleteIcon.setBackgroundDrawable(backDrawable);
            enterIcon.setBackgroundDrawable(enterDrawable);
            shiftIcon.setBackgroundDrawable(shiftDrawable);
            spaceIcon.setBackgroundDrawable(spaceDrawable);
            menuButton.setBackgroundDrawable(menuDrawable);
            emojiButton.setBackgroundDrawable(emojiDrawable);
            searchButton.setBackgroundDrawable(searchDrawable);
            closeButton.setBackgroundDrawable(closeDrawable);
            changeWeightLayout.setBackgroundDrawable(layoutBackgroundDrawable);
        } else {
            deleteIcon.setBackground(backDrawable);
            enterIcon.setBackground(enterDrawable);
            shiftIcon.setBackground(shiftDrawable);
            spaceIcon.setBackground(spaceDrawable);
            menuButton.setBackground(menuDrawable);
            emojiButton.setBackground(emojiDrawable);
            searchButton.setBackground(searchDrawable);
            closeButton.setBackground(closeDrawable);
            changeWeightLayout.setBackground(layoutBackgroundDrawable);
        }

        // keyBackgroundDrawable and layoutBackgroundDrawable must already be set. onCreate loads
        // them when AppConstants.isCustomTheme is false or none are set yet.
        keyBackgroundDrawable.setAlpha(AppConstants.keyTransparency);
        // The strip uses its own topTransparency, which onProgressChanged derives from the key
        // value in bands.
        layoutBackgroundDrawable.setAlpha(AppConstants.topTransparency);
        // Dividing by 255 turns the stored 0..255 value into the 0..1 alpha the ImageView takes,
        // e.g. 255 gives 1.0.
        blackTransparentImage
                .setAlpha((float) AppConstants.blackTransparency / (float) 255);
    }

    /**
     * Resizes the preview and button areas with vertical weights and records the orientation.
     * Landscape gives the preview 4 against 5 and portrait 4.5 against 5, so the preview gets a
     * slightly larger share in portrait. updatePreviewBackground runs last and reads the
     * landscapeMode just set.
     */
    private void setOrientationLayout(boolean flag) {

        if (flag) {
            // A height of 0 with a weight lets the parent LinearLayout divide its height by weight
            // instead of measuring content.
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 4f;
            previewLayout.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 5f;
            buttonLayout.setLayoutParams(layoutParams);

            landscapeMode = true;
            updatePreviewBackground();
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 4.5f;
            previewLayout.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 5f;
            buttonLayout.setLayoutParams(layoutParams);
            landscapeMode = false;
            updatePreviewBackground();
        }
    }

    /**
     * The dialog from the last showProgress call; hideProgress sets it back to null after
     * dismissing it.
     */
    ProgressDialog progressDialog;
    /**
     * Editor over the default preferences, created in onCreate and committed only in the English
     * font listener.
     */
    private SharedPreferences.Editor prefEditor;
    private RadioButton hindiRadio, englishRadio;
    private RelativeLayout bottomLayout;

    /**
     * Key in appPreferences for the English font index.
     */
    private static final String ENGLISH_FONT_STYLE = "EnglishCurrentFontStyle";

    /**
     * Cancels the alarm for ShowPhotoNotification. The PendingIntent uses the same service intent
     * and request code 0 as the one scheduled in onBackPressed and onDestroy, so AlarmManager
     * matches it and removes that alarm.
     */
    public void cancelNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent
                .getService(
                        this.getApplicationContext(),
                        0,
                        new Intent(this.getApplicationContext(),
                                ShowPhotoNotification.class), 0);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * Returns a mutable ARGB_8888 copy of bitmap, turned upright according to the file's EXIF
     * orientation tag. Only the 90, 180 and 270 rotations are handled; any other tag, including
     * the missing-tag default, leaves the pixels as they are. An unreadable file gives null, and a
     * null bitmap throws NullPointerException, which both callers catch.
     */
    public static Bitmap rotateImage(File file, Bitmap bitmap) {
        int orientation = 0;
        try {
            switch (new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;

                default:
                    break;
            }
            // The rotation swaps the sides for 90 and 270: a 4000 x 3000 bitmap tagged ROTATE_90
            // comes back 3000 x 4000.
            if (orientation != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix mtx = new Matrix();
                mtx.preRotate(orientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }
            // Every path that does not fail makes this copy, so callers always get a separate
            // mutable bitmap, even when no rotation was needed.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888,
                    true);
        } catch (IOException e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Builds the screen in this order: ads, preferences, the temp photo file, view lookups and
     * panel listeners, language radios, the settings menu, key views, background drawables and
     * orientation buttons. It then sets up the background and font panels and ends with
     * reloadTheme for the first styled preview.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.image_choose_keypad_activity_green);

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    // A failed Google banner triggers the Facebook native banner in a separate
                    // container; the other callbacks do nothing.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        RelativeLayout banner = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                        // Request an ad
                        loadNativeBanner(banner, getString(R.string.fb_banner));

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefEditor = preferences.edit();
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw, so every caller must start this activity with at least one extra.
        Bundle bundle = getIntent().getExtras();
        notificationFlag = bundle.getBoolean("NotificationFlg");

        String state = Environment.getExternalStorageState();
        // Mode 0 is MODE_PRIVATE. This file holds the theme, colour and transparency settings;
        // prefEditor and writeIntPref use other files.
        appPreferences = getSharedPreferences(AppConstants.prefsName, 0);
        appEditor = appPreferences.edit();

        TextView header = (TextView) findViewById(R.id.textHeader);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "AvenirLTStd-Medium.otf");
        header.setTypeface(tf);

        // External storage is used only while it is mounted; otherwise the photo goes to the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }

        chooseBgButton = (ImageButton) findViewById(R.id.btnChooseBg);
        clearBgButton = (ImageButton) findViewById(R.id.btnClearBg);

        previewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);

        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);

        percentageText = (TextView) findViewById(R.id.percentage);

        changeWeightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
        fontButton = (ImageView) findViewById(R.id.buttonFont);
        textColorButton = (ImageView) findViewById(R.id.buttonColor);
        blackTransparentImage = (ImageView) findViewById(R.id.img_black_trans);
        changeBgColorButton = (ImageView) findViewById(R.id.buttonchangeBgColor);
        hindiFontButton = (ImageView) findViewById(R.id.hindifont);
        hindiFontLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout1);
        hindiFontList = (HorizontalListView) findViewById(R.id.FontList1);
        fontList = (HorizontalListView) findViewById(R.id.FontList);
        imageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        colorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        fontLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        colorList = (HorizontalListView) findViewById(R.id.FontColorList);
        // Four panel buttons, each showing its own panel and hiding the other three; the listener
        // classes follow below.
        hindiFontButton.setOnClickListener(new HindiFontClickListener());
        changeBgColorButton.setOnClickListener(new BackgroundLayoutClickListener());
        fontButton.setOnClickListener(new FontLayoutClickListener());
        textColorButton.setOnClickListener(new ColorLayoutClickListener());

        keyboardSettingButton = (ImageView) findViewById(R.id.btnkeyboardSetting);

        radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
        bottomLayout = (RelativeLayout) findViewById(R.id.rel1);

        Typeface tf1 = Typeface.createFromAsset(getAssets(), "Poppins-Medium.ttf");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "Poppins-Medium.ttf");
        hindiRadio = (RadioButton) findViewById(R.id.radiohindi);
        hindiRadio.setTypeface(tf2);

        englishRadio = (RadioButton) findViewById(R.id.radioEnglish);
        englishRadio.setTypeface(tf1);

        int flag = preferences.getInt(LANG_FLAG,
                0);

        // Returns 0 when the key was never written, so a first run starts on English.
        int radiohindi = readIntPref(this,FLAG_LANG_HINDI1);

        if (radiohindi == 1) {
            Log.w("msg", " " + "radiohindi==" + flag);
            radioGroup.check(R.id.radiohindi);
            hindiRadio.setChecked(true);
            englishRadio.setChecked(false);

        } else {
            radioGroup.check(R.id.radioEnglish);
            Log.w("msg", " " + "radioEnglish==");
            hindiRadio.setChecked(false);
            englishRadio.setChecked(true);

        }

        // The Hindi panel state is applied here directly because radioGroup.check above ran before
        // the change listener was attached, so no callback fired for it.
        if (hindiRadio.isChecked()) {
            Log.w("msg", "hindi checked0");
            if (imageLayout.getVisibility() == View.VISIBLE) {
                imageLayout.setVisibility(View.GONE);
            }

            fontButton.setVisibility(View.GONE);
            hindiFontButton.setVisibility(View.VISIBLE);
            hindiFontLayout.setVisibility(View.VISIBLE);

            fontLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            hindiFontButton.setOnClickListener(new HindiFontClickListener());
        }

        // Each radio writes both indic1 flags, so they never both read 1, and then swaps which
        // font button and panel are visible.
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        switch (checkedId) {

                            case R.id.radioEnglish:

                                writeIntPref(getApplicationContext(), FLAG_LANG_ENG1, 1);
                                writeIntPref(getApplicationContext(), FLAG_LANG_HINDI1, 0);


                                hindiFontButton.setVisibility(View.GONE);
                                fontButton.setVisibility(View.VISIBLE);
                                hindiFontLayout.setVisibility(View.GONE);
                                fontLayout.setVisibility(View.VISIBLE);
                                fontButton.setOnClickListener(new FontLayoutClickListener());
                                break;

                            case R.id.radiohindi:
                                writeIntPref(getApplicationContext(), FLAG_LANG_ENG1, 0);
                                writeIntPref(getApplicationContext(), FLAG_LANG_HINDI1, 1);


                                fontButton.setVisibility(View.GONE);
                                hindiFontButton.setVisibility(View.VISIBLE);
                                hindiFontLayout.setVisibility(View.VISIBLE);
                                fontLayout.setVisibility(View.GONE);
                                hindiFontButton.setOnClickListener(new HindiFontClickListener());
                                break;

                        }
                    }

                });


        keyboardSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is inflated from popup_menu on every tap. rate_us and tell_friend are
                // handled, and every item returns true, marking the click as consumed.
                PopupMenu popup = new PopupMenu(ImagesActivity.this, keyboardSettingButton);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.rate_us:
                                // The market: scheme needs a store app; if none handles it,
                                // ActivityNotFoundException switches to the same listing over
                                // http.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                                }
                                return true;
                            case R.id.tell_friend:
                                try {
                                    // Shares a plain-text message with the Play listing link
                                    // through a chooser; any exception is swallowed, so a failed
                                    // share leaves the screen unchanged.
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    String sub = getResources().getString(R.string.app_name);

                                    String shareBody = "\n" + "Let me recommend you this application" + "\n\n"
                                            + "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName() + " \n\n";

                                    intent.putExtra(Intent.EXTRA_SUBJECT, sub);
                                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    startActivity(Intent.createChooser(intent, "Choose one"));
                                } catch (Exception e) {
                                }

                                return true;

                            default:
                                return true;
                        }

                    }
                });
                //displaying the popup
                popup.show();
            }
        });


        // Must come before the background and transparency code below and before any restyle,
        // since those use the key and label views it binds.
        bindKeyViews();
        chooseBgButton.setOnClickListener(imagePickerListener);
        clearBgButton.setOnClickListener(clearBackgroundListener);
        // Initial state: chooseBgButton is always visible and clearBgButton only when a portrait
        // photo is set; updateButtonVisibility below can still show both if a background colour is
        // set.
        if (AppConstants.isPhotoSet) {

            clearBgButton.setVisibility(View.VISIBLE);
            chooseBgButton.setVisibility(View.VISIBLE);
        } else {
            clearBgButton.setVisibility(View.GONE);
            chooseBgButton.setVisibility(View.VISIBLE);
        }

        keyboardImage = (ImageView) findViewById(R.id.iv_image);
        // set key panel background

        try {
            int folderPosition = appPreferences.getInt("folderPosition", 0);
            int themeNo = appPreferences.getInt("theme_no", 0);
            int currentThemeCount = folderPosition + 1 + themeNo;
            int firstScrollItemCount = 10;
            int secondScrollItemCount = 13;
            int thirdScrollItemCount = 16;
            if (currentThemeCount < 17) {
                selectedPos = currentThemeCount - firstScrollItemCount;
            } else if (currentThemeCount < 30) {
                selectedPos = currentThemeCount - secondScrollItemCount;
            } else if (currentThemeCount < 40) {
                selectedPos = currentThemeCount - thirdScrollItemCount;
            }
        } catch (Exception e) {
            selectedPos = 0;
        }

        // selectedPos takes the stored tmpPos, default 0, the same value that indexes the drawable
        // arrays just below.
        selectedPos = appPreferences.getInt("tmpPos", 0);

        // A custom theme keeps whatever key and strip drawables were already set; until then it
        // starts from the stock ones, which applyKeyTextStyle needs.
        if (!AppConstants.isCustomTheme || keyBackgroundDrawable == null) {
            // The cast needs a nine-patch resource, and a tmpPos outside 0..9 throws
            // ArrayIndexOutOfBoundsException here.
            keyBackgroundDrawable = (NinePatchDrawable) getResources()
                    .getDrawable(
                            keyDrawableIds[appPreferences.getInt("tmpPos", 0)]);
            layoutBackgroundDrawable = getResources().getDrawable(
                    bgDrawableIds[appPreferences.getInt("tmpPos", 0)]);
        }

        updateButtonVisibility();
        // landscapeMode is still false at this point, so the portrait preview is shown first.
        updatePreviewBackground();

        // landscape or portrait selection
        portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);

        portraitButton.setOnClickListener(new PortraitClickListener());
        landscapeButton.setOnClickListener(new LandscapeClickListener());

        findViewById(R.id.btnBack).setOnClickListener(new BackClickListener());
        setupBackgroundControls();
        setupFontLists();

        // Gives the first restyle once all views and drawables exist; until it runs 2000 ms later,
        // the preview shows the layout's own styling under the progress dialog.
        reloadTheme();
    }

    /**
     * Switches the preview to portrait, swaps the tab images, and sets background button
     * visibility from the portrait photo flag and the colour flags. It then restyles after 2000 ms
     * and hides the dialog at 3000 ms; its nested tasks set landscapeMode to false again when they
     * run.
     */
    class PortraitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            landscapeMode = false;
            setOrientationLayout(landscapeMode);

            portraitButton.setBackgroundResource(R.drawable.port_presed);
            landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
            // The clickability set here does not last: showProgress makes both orientation buttons
            // unclickable and hideProgress makes both clickable again, so the portrait button can
            // be tapped again once the dialog closes.
            portraitButton.setClickable(false);

            landscapeButton.setClickable(true);
            if (AppConstants.isPhotoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            } else {
                clearBgButton.setVisibility(View.GONE);
                chooseBgButton.setVisibility(View.VISIBLE);
            }
            updateButtonVisibility();

            showProgress();
            new Handler().postDelayed(new ReloadTask(), 2000);
            new Handler().postDelayed(new HideTask(), 3000);
            landscapeMode = false;

        }

        class HideTask implements Runnable {

            @Override
            public void run() {
                hideProgress();
                landscapeMode = false;
            }
        }

        class ReloadTask implements Runnable {

            @Override
            public void run() {
                applyKeyTextStyle();
                clearKeyBackgrounds();
                setKeyBackgroundDrawables();
                landscapeMode = false;
            }
        }
    }

    /**
     * Mirror of PortraitClickListener for landscape: it checks isLandscapePhotoSet, and its nested
     * tasks set landscapeMode to true.
     */
    class LandscapeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            landscapeMode = true;
            setOrientationLayout(landscapeMode);

            portraitButton.setBackgroundResource(R.drawable.port_unpresed);
            landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
            portraitButton.setClickable(true);
            landscapeButton.setClickable(false);

            if (AppConstants.isLandscapePhotoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            } else {
                clearBgButton.setVisibility(View.GONE);
                chooseBgButton.setVisibility(View.VISIBLE);
            }
            updateButtonVisibility();

            showProgress();
            new Handler().postDelayed(new ReloadTask(), 2000);
            new Handler().postDelayed(new HideTask(), 3000);
            landscapeMode = true;
        }

        class HideTask implements Runnable {

            @Override
            public void run() {
                hideProgress();
                landscapeMode = true;
            }
        }

        class ReloadTask implements Runnable {

            @Override
            public void run() {
                applyKeyTextStyle();
                clearKeyBackgrounds();
                setKeyBackgroundDrawables();
                landscapeMode = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows only the text colour panel and hides bottomLayout.
     */
    class ColorLayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            imageLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            fontLayout.setVisibility(View.GONE);
            hindiFontLayout.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the English font panel, together with bottomLayout.
     */
    class FontLayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            imageLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.VISIBLE);
            hindiFontLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the image and background panel and hides bottomLayout.
     */
    class BackgroundLayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            imageLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            hindiFontLayout.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the Hindi font panel, together with bottomLayout.
     */
    class HindiFontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            imageLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            hindiFontLayout.setVisibility(View.VISIBLE);
            hindiFontLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on requestCode for RESULT_OK results only; a cancelled or failed result does
     * nothing. 99 is the camera, 98 the gallery and 100 a restyle; every other code, including 7
     * from ImageCropActivity, reloads the saved preview image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Camera path: the photo already sits in tempPhotoFile. It is decoded at reduced
                // size, turned upright and written back to the same file as a quality-100 JPEG.
                case 99: {
                    Bitmap bitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass with inJustDecodeBounds reads only the width and height
                        // into options, so inSampleSize can be chosen before any pixels are
                        // loaded.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(
                                tempPhotoFile.getAbsolutePath(), options);

                        // The target size is the screen with 100 px less height; the second decode
                        // applies the sample size AppConstants returns.
                        options.inSampleSize = AppConstants.calculateInSampleSize(options,
                                AppConstants.screenWidth, (AppConstants.screenHeight - 100));
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(
                                tempPhotoFile.getAbsolutePath(), options);
                        // rotateImage reads the EXIF tag from tempPhotoFile, which still holds the
                        // camera's original file at this point.
                        bitmap = rotateImage(tempPhotoFile, bitmap);
                        FileOutputStream fileoutputstream = new FileOutputStream(
                                tempPhotoFile);

                        bitmap.compress(Bitmap.CompressFormat.JPEG,
                                100, fileoutputstream);
                        fileoutputstream.flush();
                        fileoutputstream.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The crop screen opens even when the block above threw, with whatever
                    // tempPhotoFile holds. The orientation goes as the flg extra, and the result
                    // comes back with request code 7.
                    Intent intent = new Intent(this, ImageCropActivity.class);
                    intent.putExtra("flg", landscapeMode);
                    startActivityForResult(intent, 7);
                    break;
                }

                // Gallery path: the picked image's file path is looked up, and the image is
                // decoded and rotated like the camera path, then saved into tempPhotoFile for the
                // crop screen.
                case 98: {
                    Uri uri = data.getData();
                    String path = null;
                    try {
                        // If both path lookups fail, path stays null and a toast is shown. The
                        // decode block below then fails inside its own try, and no crop screen
                        // opens.
                        path = AppConstants.getImagePath(
                                getApplicationContext(), uri);


                    } catch (Exception ex) {
                        try {
                            path = AppConstants.getImagePathFallback(
                                    getApplicationContext(), uri);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),
                                    "Load Image failed. Try again",
                                    Toast.LENGTH_LONG).show();
                        }


                    }


                    Bitmap bitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        options.inSampleSize = AppConstants.calculateInSampleSize(options,
                                AppConstants.screenWidth, AppConstants.screenHeight - 100);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(path, options);
                        // Rotation reads the EXIF tag from the picked file itself, since the copy
                        // in tempPhotoFile is not written yet.
                        bitmap = rotateImage(new File(path), bitmap);
                        FileOutputStream fileoutputstream = new FileOutputStream(
                                tempPhotoFile);

                        bitmap.compress(Bitmap.CompressFormat.JPEG,
                                100, fileoutputstream);
                        fileoutputstream.flush();
                        fileoutputstream.close();

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "Load Image failed. Try again",
                                Toast.LENGTH_LONG).show();
                        // On failure the switch is left early, so the crop screen does not open.
                        break;
                    }

                    Intent intent = new Intent(this, ImageCropActivity.class);
                    intent.putExtra("flg", landscapeMode);
                    startActivityForResult(intent, 7);
                    break;
                }

                // Restyles without touching the preview image: backgrounds first and then styles
                // after 2000 ms, with the dialog closing at 3000 ms.
                case 100:
                    try {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                clearKeyBackgrounds();
                                setKeyBackgroundDrawables();
                                applyKeyTextStyle();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }
                    break;

                // Reached by the crop result on code 7 and by any other code. It loads the saved
                // image for the current orientation, sets the background buttons from that
                // orientation's photo flag, and restyles on the usual 2000 and 3000 ms timers;
                // every exception is swallowed.
                default:
                    try {
                        if (landscapeMode) {
                            keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
                                    + "/keyboard_image_land.png"));
                        } else {
                            keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
                                    + "/keyboard_image.png"));
                        }

                        if (landscapeMode) {
                            if (AppConstants.isLandscapePhotoSet) {
                                clearBgButton.setVisibility(View.VISIBLE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            } else {
                                clearBgButton.setVisibility(View.GONE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (AppConstants.isPhotoSet) {
                                clearBgButton.setVisibility(View.VISIBLE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            } else {
                                clearBgButton.setVisibility(View.GONE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            }

                        }

                        updateButtonVisibility();

                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                clearKeyBackgrounds();
                                setKeyBackgroundDrawables();
                                applyKeyTextStyle();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 3000);

                    } catch (Exception e) {
                    }
                    break;
            }
    }

    /**
     * Always sets RESULT_OK and finishes. When the screen was opened from the notification, it
     * first reschedules the daily reminder alarm and starts StartingActivity.
     */
    @Override
    public void onBackPressed() {

        setResult(RESULT_OK);
        if (notificationFlag) {
            appEditor.putBoolean("fiveMinNoti", false);

            // FLAG_CANCEL_CURRENT replaces any existing PendingIntent for this service and request
            // code 0, and the cancel call removes an alarm already set with it, so only the alarm
            // set below remains.
            PendingIntent pendingintent = PendingIntent.getService(
                    getApplicationContext(), 0, new Intent(
                            getApplicationContext(),
                            ShowPhotoNotification.class),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmmanager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmmanager.cancel(pendingintent);

            // The first alarm time is built in three steps: start from now plus
            // reminderOffsetMillis, set that day's hour and minute, then add the extra minutes.
            // With hour 10, minute 0 and extra 5, the alarm fires at 10:05 on the day the offset
            // reaches, then repeats daily.
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(System.currentTimeMillis()
                    + AppConstants.reminderOffsetMillis);
            appEditor.putLong("CurrentMiliSeconds",
                    System.currentTimeMillis());
            // commit() writes fiveMinNoti and CurrentMiliSeconds synchronously here, whatever
            // AppConstants.useApply says.
            appEditor.commit();
            currentDate.set(Calendar.HOUR_OF_DAY,
                    AppConstants.notificationHour);
            currentDate.set(Calendar.MINUTE, AppConstants.notificationMinute);
            currentDate.add(Calendar.MINUTE,
                    AppConstants.notificationMinuteExtra);

            long scheduleTime = currentDate.getTimeInMillis();
            alarmmanager.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime,
                    AlarmManager.INTERVAL_DAY, pendingintent);

            startActivity(new Intent(getApplicationContext(),
                    StartingActivity.class));
        }
        finish();
    }

    /**
     * Three-item dialog. The storage permission is checked on every tap, even Cancel; when it is
     * not granted nothing is started, and the user has to tap the item again after granting it.
     */
    private void showImagePickerDialog() {
        final CharSequence[] items = {"Take Photo",
                "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ImagesActivity.this, R.style.AlertDialogTheme);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean result = PermissionHelper.checkStoragePermission(ImagesActivity.this);

                Log.w("msg", " result " + result);
                try {

                    // Items are matched by their label text, so renaming an entry in items means
                    // changing the matching string here too.
                    if (items[which].equals("Take Photo")) {
                        if (result) {

                            Log.w("msg", " result if " + result);
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full-size image into tempPhotoFile and case 99
                            // reads it back from there.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(tempPhotoFile));
                            Log.w("msg", " output"
                                    + Uri.fromFile(tempPhotoFile));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(intent, 99);
                            dialog.dismiss();
                        }

                    } else if (items[which].equals("Choose from Library")) {
                        if (result) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, 98);
                            dialog.dismiss();
                        }

                    } else if (items[which].equals("Cancel")) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Not Supported Device", Toast.LENGTH_LONG).show();
                }

                // Runs after every item, making the main buttons clickable even when no picker was
                // started.
                enableButtons();
            }
        });
        builder.show();
    }

    /**
     * Runtime check for READ_EXTERNAL_STORAGE, made before the camera or gallery is opened.
     */
    public static class PermissionHelper {

        // Storage Permissions variables
        private static final int REQUEST_CODE_RUNTIME_PERMISSION = 123;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static boolean checkStoragePermission(final Context context) {
            final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // Below API 23 (M) permissions are granted at install time, so the check always
            // passes.
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                int readPermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    // context must be an Activity; the cast throws otherwise.
                    Activity activity = (Activity) context;
                    // When the system says a rationale should be shown, the request is made only
                    // after the user confirms the explanation dialog; otherwise it is requested at
                    // once. Either way the method returns false.
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("External storage permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_RUNTIME_PERMISSION);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_RUNTIME_PERMISSION);
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

    }

    /**
     * Makes the seven controls that start work unclickable, so a tap cannot begin another change
     * while the progress dialog is up; their visibility is left alone.
     */
    private void disableButtons() {
        chooseBgButton.setClickable(false);
        clearBgButton.setClickable(false);
        textColorButton.setClickable(false);
        fontButton.setClickable(false);
        hindiFontButton.setClickable(false);
        portraitButton.setClickable(false);
        landscapeButton.setClickable(false);
    }

    private void enableButtons() {
        chooseBgButton.setClickable(true);
        clearBgButton.setClickable(true);
        textColorButton.setClickable(true);
        fontButton.setClickable(true);
        hindiFontButton.setClickable(true);
        portraitButton.setClickable(true);
        landscapeButton.setClickable(true);
    }

    /**
     * Clears the background photo for the current orientation. It writes back the stock theme
     * image when no custom theme is active and clears the photo flag off the UI thread, then
     * refreshes the preview and styles on the UI thread.
     */
    class ThemeBackgroundTask extends AsyncTask<Void, Void, Void> {

        /**
         * Its own dialog, separate from the activity's progressDialog, so hideProgress does not
         * dismiss it.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ImagesActivity.this, R.style.AlertDialogTheme);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Setting Theme Background");
            progressDialog.setCancelable(false);
            disableButtons();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only a non-custom theme has its stock image written back, for theme slot
            // selectedPos; with a custom theme the image files are left as they are.
            if (!AppConstants.isCustomTheme) {
                if (landscapeMode) {
                    AppConstants.saveLandscapeBackground(getApplicationContext(), selectedPos);
                } else {
                    AppConstants.savePortraitBackground(getApplicationContext(), selectedPos);
                }

            }
            // clear the photo flag for the current orientation
            if (landscapeMode) {
                AppConstants.isLandscapePhotoSet = false;
                appEditor.putBoolean("isLandScapePhotoSet", false);
            } else {
                AppConstants.isPhotoSet = false;
                appEditor.putBoolean("isPhotoSet", false);
            }
            // The editor is flushed from the background thread, with apply() or commit() chosen as
            // elsewhere.
            if (AppConstants.useApply)
                appEditor.apply();
            else
                appEditor.commit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Shows the image file for the current orientation; if it cannot be decoded, only the
            // white background remains.
            if (landscapeMode) {
                keyboardImage.setBackgroundColor(Color.WHITE);
                keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
                        + "/keyboard_image_land.png"));
            } else {
                keyboardImage.setBackgroundColor(Color.WHITE);
                keyboardImage
                        .setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
                                + "/keyboard_image.png"));
            }

            // The photo flag was just cleared, so the checks below leave clearBgButton hidden
            // unless updateButtonVisibility then finds a background colour set.
            clearBgButton.setVisibility(View.GONE);

            if (landscapeMode) {
                if (AppConstants.isLandscapePhotoSet) {
                    clearBgButton.setVisibility(View.VISIBLE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    clearBgButton.setVisibility(View.GONE);
                    chooseBgButton.setVisibility(View.VISIBLE);

                }
            } else {
                if (AppConstants.isPhotoSet) {
                    clearBgButton.setVisibility(View.VISIBLE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    clearBgButton.setVisibility(View.GONE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
            }

            updateButtonVisibility();

            applyKeyTextStyle();
            clearKeyBackgrounds();
            setKeyBackgroundDrawables();
            enableButtons();
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    class ImagePickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showImagePickerDialog();
        }
    }

    /**
     * Resets the current orientation's background colour flag and set id, persists them, and runs
     * ThemeBackgroundTask to put back the stock image.
     */
    class ClearBackgroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (landscapeMode) {
                AppConstants.isLandscapeBgColorChanged = false;
                appEditor.putBoolean(
                        "islandscapebgcolorchange", false);
            } else {
                AppConstants.isPortraitBgColorChanged = false;
                appEditor.putBoolean("ispotraitbgcolorchange",
                        false);
            }

            if (landscapeMode) {
                AppConstants.landBgColorSetId = 0;
                appEditor.putInt(
                        "backgroundColorsetidLand",
                        0);
            } else {
                AppConstants.bgColorSetId = 0;
                appEditor.putInt("backgroundColorsetid",
                        0);
            }
            if (AppConstants.useApply)
                appEditor.apply();
            else
                appEditor.commit();

            // With useApply the task runs on the thread pool; execute() uses the serial executor
            // on API 11 and above, so there it waits behind any other AsyncTask.
            if (AppConstants.useApply)
                new ThemeBackgroundTask()
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new ThemeBackgroundTask().execute();

            // The task runs asynchronously, so this can read the photo flags before the task
            // clears them; the reminder alarm is cancelled when either orientation has no photo.
            if (!AppConstants.isPhotoSet || !AppConstants.isLandscapePhotoSet) {
                cancelNotification();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    }

    /**
     * With notificationFlag set it repeats the alarm scheduling from onBackPressed. After a back
     * press both run, and the second scheduling replaces the first because both use the same
     * PendingIntent.
     */
    @Override
    protected void onDestroy() {

        if (notificationFlag) {
            appEditor.putBoolean("fiveMinNoti", false);

            PendingIntent pendingintent = PendingIntent.getService(
                    getApplicationContext(), 0, new Intent(
                            getApplicationContext(),
                            ShowPhotoNotification.class),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmmanager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmmanager.cancel(pendingintent);

            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(System.currentTimeMillis()
                    + AppConstants.reminderOffsetMillis);
            appEditor.putLong("CurrentMiliSeconds",
                    System.currentTimeMillis());
            appEditor.commit();
            currentDate.set(Calendar.HOUR_OF_DAY,
                    AppConstants.notificationHour);
            currentDate.set(Calendar.MINUTE, AppConstants.notificationMinute);
            currentDate.add(Calendar.MINUTE,
                    AppConstants.notificationMinuteExtra);

            long scheduleTime = currentDate.getTimeInMillis();
            alarmmanager.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime,
                    AlarmManager.INTERVAL_DAY, pendingintent);
        }
        // System.gc only asks for a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();

    }

    /**
     * Language flags live in their own "indic1" file, apart from the default prefs and
     * AppConstants.prefsName. apply() writes asynchronously.
     */
    public void writeIntPref(Context context, String key, int val) {
        SharedPreferences settings = context.getSharedPreferences("indic1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    /**
     * Reads from the same indic1 file writeIntPref writes to; an absent key gives 0.
     */
    public int readIntPref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("indic1", Context.MODE_PRIVATE);
        return settings.getInt(key, 0); //default value=0
    }
}
