/*
 * Displays one saved input/output pair and lets the user share the output or go back. The texts
 * are read from the static fields SavedData.input and SavedData.output once in onCreate, so they
 * must be set before this activity starts, and later changes are not shown.
 */
package com.garmedor.translator.englishtohindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmedor.marathhikeyboard_indic.R;

import unnamed.SavedData;

public class MySavedDataActivity extends Activity {
    TextView inputTextView, outputTextView,firsttxt;
    ImageView backButton,shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays awake and fullscreen while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saved_datalist);
        firsttxt = (TextView) findViewById(R.id.fisrsttxtshow);
        Typeface medium = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        firsttxt.setTypeface(medium);
        inputTextView = (TextView) findViewById(R.id.edtInputtext);
        outputTextView = (TextView) findViewById(R.id.edtOutputtext);
        shareButton = (ImageView) findViewById(R.id.sharedata);
        backButton = (ImageView) findViewById(R.id.backdata);
        inputTextView.setText(SavedData.input);
        outputTextView.setText(SavedData.output);
        backButton.setOnClickListener(new BackDataListener());
        shareButton.setOnClickListener(new ShareDataListener());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Routes the back icon through the default back handling, which finishes this activity.
     */
    class BackDataListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
    /**
     * Sends SavedData.output as plain text through ACTION_SEND; unlike the main screen's share, it
     * does not check whether the text is empty first.
     */
    class ShareDataListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Your Text To");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,SavedData.output.toString());
            startActivity(sharingIntent);
        }
    }
}
