/*
 * Guides the user through enabling this app's input method and making it the default one. onCreate
 * asks for runtime permissions, loads a banner ad that falls back to a Facebook native banner,
 * reads whether the keyboard is enabled and whether it is the default, and wires two image
 * buttons. One button opens the system input-method settings and reschedules a KeyboardCheckTask
 * on the shared AppConstants.timer; the other opens the input-method picker. onWindowFocusChanged
 * reads both states again each time the user comes back, and it finishes with RESULT_OK once the
 * keyboard is both enabled and default.
 */
package com.garmedor.marathhikeyboard_indic;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import android.app.AlertDialog;
import unnamed.AppConstants;
import unnamed.KeyboardCheckTask;

public class SetKeypadKeyBoardActivityGreen extends Activity {

    ImageView enableButton;
    ImageView setButton;
    /**
     * Polling task. The enable button builds a new one before scheduling it, and it is cancelled
     * on destroy, on back press and as soon as the keyboard shows up as enabled.
     */
    KeyboardCheckTask keyboardCheckTask;
    /**
     * Cached results of isKeyboardEnabled and isDefaultKeyboard. They are refreshed on every focus
     * change and read again in onStop to decide whether to cancel the photo notification.
     */
    boolean keyboardEnabled;
    boolean defaultKeyboard;

    TextView enableText;
    TextView switchText;
    private NativeBannerAd nativeBannerAd;
    private AdView adView;
    @Override
    protected void onDestroy() {
        try {
            if (keyboardCheckTask != null) { keyboardCheckTask.cancel();}
        }catch (Exception e){}
        // Assumes onCreate has run, because adView is only assigned there.
        adView.destroy();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        System.gc();
        super.onDestroy();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_set_keypad_keyboard_demo);

        // Runtime permission requests exist only from Android M onward; on older versions
        // permissions are granted at install time.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }


        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            // Runs only when the banner fails, so at most one of the two ad views ends up filled.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to a Facebook native banner when the AdMob banner fails
                nativeBannerAd = new NativeBannerAd(getApplicationContext(),getResources().getString(R.string.fb_banner));
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                        // Native ad finished downloading all assets
                        Log.w("msg", "Native ad finished downloading all assets.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        Log.w("msg", "Native ad failed to load: " + adError.getErrorMessage());

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        View adView = NativeBannerAdView.render(SetKeypadKeyBoardActivityGreen.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                        LinearLayout nativeBannerAdContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);

                        // Add the ad view to your activity layout
                        nativeBannerAdContainer.addView(adView);

                        Log.w("msg", "Native ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        Log.w("msg", "Native ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        Log.w("msg", "Native ad impression logged!");
                    }
                });

                nativeBannerAd.loadAd();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the ad is clicked.
            }
        });

        //keyboard check task
        keyboardCheckTask = new KeyboardCheckTask(getApplicationContext(), true);
        //get UI components
        enableButton = (ImageView) findViewById(R.id.btnEnableKeyboard);
        setButton = (ImageView) findViewById(R.id.btnSetKeyboard);
        enableText = (TextView) findViewById(R.id.txt_enable);
        switchText = (TextView) findViewById(R.id.txt_switch);
        applyFonts();
        //set default status
        keyboardEnabled = isKeyboardEnabled();
        defaultKeyboard = isDefaultKeyboard();
        // Both branches set the same black text, so only the button images differ: enabled shows
        // ic_disable on the enable button and ic_activate_enable on the set button, and not
        // enabled shows the reverse pair.
        if (this.keyboardEnabled) {
            enableText.setTextColor(Color.parseColor("#000000"));
            switchText.setTextColor(Color.parseColor("#000000"));
            enableButton.setBackgroundResource(R.drawable.ic_disable);
            setButton.setBackgroundResource(R.drawable.ic_activate_enable);
        } else {
            enableText.setTextColor(Color.parseColor("#000000"));
            switchText.setTextColor(Color.parseColor("#000000"));
            enableButton.setBackgroundResource(R.drawable.ic_enable);
            setButton.setBackgroundResource(R.drawable.ic_activate_disable);
        }

        // The enable button accepts taps only while the keyboard is not yet enabled.
        this.enableButton.setEnabled(!this.keyboardEnabled);
        if (this.keyboardEnabled) this.setButton.setEnabled(!this.keyboardEnabled);
        else this.setButton.setEnabled(this.defaultKeyboard);
        //set button click listeners
        this.enableButton.setOnClickListener(new EnableKeyboardClickListener());
        this.setButton.setOnClickListener(new SwitchKeyboardClickListener());

    }

    private void applyFonts() {
        // Loads the font from assets on every call; a missing asset file makes createFromAsset
        // throw here.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf");

        enableText.setTypeface(typeface);
        switchText.setTypeface(typeface);
    }

    private boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
        //if our keyboard is in list, it must be enabled
        if (mInputMethodProperties.toString().contains(getApplicationContext().getPackageName())) return true;
        else return false;
    }

    private boolean isDefaultKeyboard() {
        // The secure setting holds the default input method as a flattened component name. A null
        // or unparsable value yields null, and equals(null) is false, so the method then returns
        // false.
        ComponentName currentKeyboard = ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        // The keyboard is identified as the HindiKeypad service in this app's package; a keyboard
        // service with another class name would never match.
        ComponentName myKeyboard = new ComponentName(getApplicationContext(), HindiKeypad.class);
        return myKeyboard.equals(currentKeyboard);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called both when the window gains focus and when it loses it, for example on return from
        // the settings screen or the picker, so the state is re-read on each switch.
        this.keyboardEnabled = isKeyboardEnabled();

        if(keyboardEnabled)
        {
            try {
                // Once the keyboard is enabled there is nothing left to poll for, so the task is
                // stopped.
                if (keyboardCheckTask != null) {
                    keyboardCheckTask.cancel();
                }}catch (Exception e){}

        }

        if (this.keyboardEnabled) {
            enableText.setTextColor(Color.parseColor("#000000"));
            switchText.setTextColor(Color.parseColor("#000000"));
            enableButton.setBackgroundResource(R.drawable.ic_disable);
            setButton.setBackgroundResource(R.drawable.ic_activate_enable);
        } else {
            enableText.setTextColor(Color.parseColor("#000000"));
            switchText.setTextColor(Color.parseColor("#000000"));
            enableButton.setBackgroundResource(R.drawable.ic_enable);
            setButton.setBackgroundResource(R.drawable.ic_activate_disable);
        }

        // Three outcomes: not enabled leaves only the enable step open; enabled and default ends
        // the flow with RESULT_OK; enabled but not default disables the enable button and opens
        // the set button.
        this.defaultKeyboard = isDefaultKeyboard();
        if(!keyboardEnabled)
        {
            this.enableButton.setEnabled(!keyboardEnabled);
        }
        else if (this.defaultKeyboard) {
            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
            super.onWindowFocusChanged(hasFocus);
        } else {
            this.enableButton.setEnabled(!keyboardEnabled);
            this.setButton.setEnabled(!defaultKeyboard);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The polling task is stopped before leaving so that it does not keep running on the
            // shared timer after this screen is gone.
            if (keyboardCheckTask != null) {
                keyboardCheckTask.cancel();
            }
        }catch (Exception e){}
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // TimerTask.cancel returns true only if it stopped a pending scheduled run. On false
        // (never scheduled or already cancelled) a fresh task replaces the field. Either way
        // nothing is scheduled after resume, and the enable listener always builds a new task
        // before scheduling, so a cancelled instance kept here is never rescheduled.
        if (!keyboardCheckTask.cancel()) {
            keyboardCheckTask = new KeyboardCheckTask(getApplicationContext(), true);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            // Runs before AppConstants.photoNotificationId is read below.
            AppConstants.initialize(getApplicationContext());
            // The notification is kept only when the keyboard is enabled but not yet the default;
            // in every other state it is cancelled on stop.
            if (this.keyboardEnabled == false||this.defaultKeyboard) {
                NotificationManager nmgr = (NotificationManager) getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
                nmgr.cancel(AppConstants.photoNotificationId);
            }
            super.onStop();
        }catch (Exception e){}

    }

    class EnableKeyboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //forward to settings activity
            startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 7);
            //restart the periodic keyboard check
            AppConstants.timer.purge();
            AppConstants.timer = null;
            AppConstants.timer = new Timer();
            // The previous task is cancelled before it is dropped, so at most one instance held by
            // this activity keeps polling.
            if (keyboardCheckTask != null) {
                keyboardCheckTask.cancel();
            }
            keyboardCheckTask = null;
            keyboardCheckTask = new KeyboardCheckTask(getApplicationContext(), true);
            // The first check runs after 500 ms, then every 500 ms at a fixed rate.
            AppConstants.timer.scheduleAtFixedRate(keyboardCheckTask, 500, 500);
        }
    }

    class SwitchKeyboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //show the input method picker
            InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getSystemService can return null, so the picker is shown only when the manager
            // exists; otherwise a toast reports an error.
            if (lManager != null) lManager.showInputMethodPicker();
            else Toast.makeText(SetKeypadKeyBoardActivityGreen.this, "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final static int SNACK_CAMERA = 536;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Received permission results
        if (requestCode == SNACK_CAMERA) {

            // The map is seeded with GRANTED for all three permissions, so any permission missing
            // from the result arrays counts as granted; actual results overwrite the seeds.
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    // Permission Denied
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The dialog appears only when the system says a rationale is due, that
                        // is, denied without "don't ask again". When all three return false, a
                        // denial passes silently.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                                || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                                || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog("Permission Required For This App");
                        }
                    }
                }
            }
        }
    }

    private boolean checkPermissions() {
        // Zero equals PackageManager.PERMISSION_GRANTED, so below M every result stays granted,
        // the list stays empty and the method returns true.
        int result4 = 0, result1 = 0, result2 = 0, result3 = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result4 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result1 = checkSelfPermission(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result2 = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        }

        List<String> permissions = new ArrayList<>();

        if (result1 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (result2 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (result4 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only the missing permissions are requested, in one batch under SNACK_CAMERA.
        if (!permissions.isEmpty()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SNACK_CAMERA);
            }
            // False means a request is pending; the grant arrives asynchronously in
            // onRequestPermissionsResult.
            return false;
        }
        return true;
    }

    private AlertDialog dialog;

    private void showPermissionDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Pressing OK runs checkPermissions again, which re-prompts for whatever is
                    // still missing.
                    checkPermissions();
                }
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        // Not cancelable, so the OK button is the only way to dismiss the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

}
