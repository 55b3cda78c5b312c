/*
 * Runs a one-shot startup sequence and shows nothing. It starts the CopyListener service, saves a
 * preference flag, initializes AppConstants, starts DictionaryLoadTask in the background and then
 * finishes itself. The static instance field points at the live activity until onDestroy clears
 * it.
 */
package com.garmedor.marathhikeyboard_indic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import unnamed.AppConstants;
import unnamed.DictionaryLoadTask;

public class BootActivity extends Activity {

    public static BootActivity instance;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        try {
            Intent serviceIntent = new Intent(getApplicationContext(), CopyListener.class);
            getApplicationContext().startService(serviceIntent);
            // Written only if startService did not throw; the editor is saved either way.
            editor.putBoolean("RunFirstService", false);

        } catch (Exception ex) {
        }


        if (AppConstants.useApply) {

            editor.apply();

        } else {
            editor.commit();
        }


        AppConstants.initialize(getApplicationContext());

        instance = this;

        try {
            // Created after AppConstants.initialize. With useApply set it runs on the shared
            // thread pool, otherwise through the default executor.
            DictionaryLoadTask loadTask = new DictionaryLoadTask(BootActivity.this, AppConstants.dictionarySource);
            Log.w("msg", " DictionaryLoadTask load");
            if(AppConstants.useApply ){

                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {

                loadTask.execute();
            }
            AppConstants.dictionaryLoadStarted =true;

        }catch (Exception e){}

        // Finishing inside onCreate keeps the activity from ever appearing, and the zero
        // transitions below suppress its animations.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Keeps a newer instance set by a later onCreate.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
