/*
 * Watches the clipboard and pops up a translation of copied text in an overlay window.
 * Latin-letter text goes from English to Marathi and Devanagari text from Marathi to English.
 * onStartCommand registers a clipboard listener (or, below API 11, a two-second poller) and builds
 * the hidden overlay, and handleCopiedText relies on those popup views. Each qualifying copy
 * starts a TranslateTask whose result replaces the popup text, and the popup's buttons hide it or
 * share its text. Copies are handled only while the three translatePopup flags in AppConstants
 * allow it.
 */
package com.garmedor.marathhikeyboard_indic;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppConstants;
import unnamed.ApiKeyManager;
import unnamed.Language;
import unnamed.Translator;

public class CopyListener extends AccessibilityService {

    public static Boolean running = false;
    public static String sharedPrefName = "gujtext";
    private final String logTag;
    FrameLayout popupContainer;
    RelativeLayout popupView;
    SharedPreferences prefs;
    WindowManager windowManager;
    TextView popupText;
    private ClipboardManager clipboardManager;
    /**
     * Last clip text seen by the poller. onStartCommand sets it before the first poll, since run
     * calls equals on it.
     */
    private String lastClip;
    /**
     * Three translation keys; TranslateTask picks one of them at random for each request.
     */
    String[] apiKeys;
    /**
     * Holds the latest changed clip text seen by the poller.
     */
    String translatedText;

    public CopyListener() {
        this.logTag = "glPOPUP";
        this.apiKeys = new String[]{"YOUR_TRANSLATE_API_KEY_1", "YOUR_TRANSLATE_API_KEY_2", "YOUR_TRANSLATE_API_KEY_3"};
        this.translatedText = "";
    }

    public void onCreate() {
        // Preference file "gujtext", where the share button also saves the popup text.
        this.prefs = getSharedPreferences(sharedPrefName, 0);
        super.onCreate();
    }

    /**
     * Accessibility events are ignored; the service reacts only through the clipboard.
     */
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    public void onInterrupt() {
    }

    /**
     * Looks up another app by package name; handleCopiedText uses it to skip single-word copies
     * when that app is present.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Polls the legacy clipboard every two seconds for changed text.
    class ClipboardPoller implements Runnable {
        public final android.text.ClipboardManager clipboard;
        final Handler handler;

        ClipboardPoller(android.text.ClipboardManager clipboard, Handler handler) {
            this.clipboard = clipboard;
            this.handler = handler;
        }

        public void run() {
            // Comparing with lastClip makes each distinct text fire once, however many polls see
            // it.
            if (!lastClip.equals(this.clipboard.getText().toString())) {
                translatedText = this.clipboard.getText().toString();
                // All three AppConstants flags must allow the popup, but lastClip is updated
                // either way.
                if (AppConstants.translatePopupEnabled && !AppConstants.translatePopupSuspended && AppConstants.translatePopupActive) {
                    CopyListener.this.handleCopiedText(this.clipboard.getText().toString());
                }
                lastClip = this.clipboard.getText().toString();
            }
            // Reposts itself on every run, so polling goes on for as long as the handler's looper
            // runs.
            this.handler.postDelayed(this, 2000);
        }
    }

    @TargetApi(11)
    public class PrimaryClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
        public void onPrimaryClipChanged() {
            try {
                // A clip with no item or no text makes this line throw, and the catch below only
                // logs it.
                String copiedText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if (copiedText != null && AppConstants.translatePopupEnabled && !AppConstants.translatePopupSuspended && AppConstants.translatePopupActive) {
                    handleCopiedText(copiedText);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Scans at most the first 51 characters (indices 0 to 50) and returns at the first Basic Latin
     * letter; spaces, digits and punctuation do not count. An empty string gives false.
     */
    private boolean hasLatinChars(String str) {
        int i = 0;
        while (i < str.length() && i <= 50) {
            try {
                if (Character.UnicodeBlock.BASIC_LATIN == Character.UnicodeBlock.of(str.charAt(i)) && Character.isLetter(str.charAt(i))) {
                    return true;
                }
                i++;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Same 51-character scan as hasLatinChars, but any character in the Devanagari block counts,
     * including its digits and signs.
     */
    private boolean hasDevanagariChars(String str) {
        int i = 0;
        while (i < str.length() && i <= 50) {
            try {
                if (Character.UnicodeBlock.DEVANAGARI == Character.UnicodeBlock.of(str.charAt(i))) {
                    return true;
                }
                i++;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void handleCopiedText(String copiedText) {
        // Only pure text is acted on: Latin letters with no Devanagari go to the first inner
        // branch, and Devanagari with no Latin letters (spaces, digits and punctuation allowed)
        // goes to the else branch. Mixed text, or text with neither script, enters this branch,
        // fails the inner test and shows nothing.
        if (hasLatinChars(copiedText) || !hasDevanagariChars(copiedText)) {
            // Example: "hello world" has Latin letters, no Devanagari and a space, so it is
            // translated. A single word like "hello" is translated only when the package checked
            // here is not installed.
            if (hasLatinChars(copiedText) && !hasDevanagariChars(copiedText) && (!isPackageInstalled("com.arnion.glpopup") || copiedText.contains(" "))) {
                new TranslateTask(copiedText) {
                    protected void onPostExecute(Boolean val) {
                        showResult(val);
                    }

                    protected void showResult(Boolean val) {
                        CopyListener.this.popupText.setText(translation);
                        if (!"".equals(errorText)) {
                            Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_LONG).show();
                        }
                    }
                }.execute();
                // Saves the copied text under "GujaratiText" in the preferences file named after
                // the package.
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                editor.putString("GujaratiText", copiedText);
                editor.apply();
                // Shown at once, before the task finishes, so the popup first holds its previous
                // text and is updated in onPostExecute. No network check is made here;
                // TranslateTask writes the offline message itself.
                showPopup();
            }
        } else if (!isPackageInstalled("com.arnion.glpopup") || copiedText.contains(" ")) {
            // Unlike the Latin branch, the network is checked before any task starts.
            if (isNetworkConnected()) {
                new TranslateTask(copiedText) {
                    protected void onPostExecute(Boolean val) {
                        showResult(val);
                    }

                    protected void showResult(Boolean val) {
                        CopyListener.this.popupText.setText(translation);
                        if (!"".equals(errorText)) {
                            Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_LONG).show();
                        }
                    }
                }.execute();
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
                editor.putString("GujaratiText", copiedText);
                editor.apply();

            } else {
                // No task starts here, so this message stays until the next handled copy.
                popupText.setText("Please Connect to Internet for Translation..");

            }
            showPopup();
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. Returns false when there is no
     * ConnectivityManager or no network list.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The overlay window stays added; only its content is hidden.
     */
    public void hidePopup() {
        this.popupContainer.setVisibility(View.GONE);
    }

    public void onDestroy() {
        Log.i("glPOPUP", "ClipListener is DESTROYED...");
        stopSelf();
    }

    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("glPOPUP", "ClipListener is started...");
         this.prefs = getSharedPreferences(sharedPrefName, 0);


        // API 11 and later get change callbacks. Older versions poll the legacy clipboard, seeding
        // lastClip first so the first poll has something to compare.
        if (Build.VERSION.SDK_INT >= 11) {
            Log.i("glPOPUP", "METHOD: I'm going to use PrimaryClipListner");
            this.clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            this.clipboardManager.addPrimaryClipChangedListener(new PrimaryClipListener());
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            this.lastClip = cm.getText().toString();
            Handler handler = new Handler();
            handler.postDelayed(new ClipboardPoller(cm, handler), 2000);
        }

        // Width and height are reset to wrap content below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Anchors the overlay at the top of the screen. TYPE_PHONE above draws over other apps,
        // and FLAG_NOT_FOCUSABLE leaves key input with the app beneath.
        params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.popupView = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_item, null);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = android.R.style.Animation_Translucent;
        this.popupText = (TextView) this.popupView.findViewById(R.id.guj_pop_text);

        // Lets long translations scroll inside the text view.
        this.popupText.setMovementMethod(new ScrollingMovementMethod());
        ImageButton closeButton = (ImageButton) this.popupView.findViewById(R.id.btn_close);
        ImageButton shareButton = (ImageButton) this.popupView.findViewById(R.id.btn_paste);

        // Font loaded from the app's assets and applied to the translation text.
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "font/style1.ttf");


        this.popupText.setTypeface(custom_font, Typeface.NORMAL);
        closeButton.setOnClickListener(new CloseClickListener());
        shareButton.setOnClickListener(new ShareClickListener());
        this.popupContainer = new FrameLayout(getApplicationContext());

        // If adding the window fails, the error is only logged and the container is built anyway.
        try {
            this.windowManager.addView(this.popupContainer, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts hidden. showPopup and hidePopup only toggle this visibility, and the same views
        // are reused for every copy.
        this.popupContainer.setVisibility(View.GONE);
        this.popupContainer.addView(this.popupView);
        stopSelf();
        return START_STICKY;
    }

    public void showPopup() {
        this.popupContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the popup text under "gujtext" with a synchronous commit, then opens the system share
     * chooser with that text.
     */
    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        public void onClick(View v) {
            String textToShare = CopyListener.this.popupText.getText().toString();
            SharedPreferences.Editor editor = CopyListener.this.prefs.edit();
            editor.putString("gujtext", textToShare);
            editor.commit();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // NEW_TASK is needed to start an activity from a service context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            CopyListener.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        public void onClick(View v) {
            CopyListener.this.hidePopup();
        }
    }

    /**
     * Runs off the main thread and touches no view: the anonymous subclasses in handleCopiedText
     * show the translation field, or the message left there on failure, and toast errorText in
     * onPostExecute.
     */
    class TranslateTask extends AsyncTask<Void, Void, Boolean> {
        ArrayList<String> parts;
        String sourceText;

        String placeholder = "";
        StringBuilder buffer = null;
        String translation;
        /**
         * Message of a failed request. It stays empty on success or when offline, so no toast
         * appears then.
         */
        String errorText;

        public TranslateTask(String sourceText) {
            this.parts = new ArrayList<>();
            this.translation = "";
            this.errorText = "";
            this.sourceText = sourceText;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... params) {
            return translate(params);
        }

        protected Boolean translate(Void... params) {

            // Index 0 to 2, one for each entry in apiKeys.
            int ran = new Random().nextInt(3);

            try {

                // The two script tests exclude each other, so at most one request is made; this
                // one goes English to Marathi and the one below goes Marathi to English.
                if (hasLatinChars(sourceText) && !hasDevanagariChars(sourceText)) {
                 if(isNetworkConnected()){
                    try {

                        ApiKeyManager.set(apiKeys[ran]);
                        translation = Translator.translate(sourceText, Language.ENGLISH, Language.MARATHI);

                    } catch (Exception ex) {

                        errorText = ex.getMessage();

                        // The popup shows this fixed message while the exception message is
                        // toasted.
                        translation = "Something Went Wrong.. Plaese Try again!!";
                    }
                }else {
                     // Offline, the popup shows this message, and errorText stays empty so no
                     // toast follows.
                     translation = "Please Check Your Internet Connection...";

                 }

                }

                if (!hasLatinChars(sourceText) && hasDevanagariChars(sourceText)) {
                    if(isNetworkConnected()){

                    try {
                        ApiKeyManager.set(apiKeys[ran]);
                        translation = Translator.translate(sourceText, Language.MARATHI, Language.ENGLISH);

                    } catch (Exception ex) {

                        errorText = ex.getMessage();
                        translation = "Something Went Wrong.. Plaese Try again!!";
                    }


                }else {
                        translation = "Please Check Your Internet Connection...";

                    }
                }


            } catch (Exception ex) {

                ex.printStackTrace();
            }


            // showResult does not read the Boolean result; only the translation and errorText
            // fields reach the popup.
            return null;
        }

    }

}
