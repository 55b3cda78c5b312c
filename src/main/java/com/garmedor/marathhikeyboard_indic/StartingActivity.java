/*
 * Loads the saved settings into AppConstants once, then gives each of nine home buttons a click
 * listener. The listener picks the target screen from the clicked view's id and starts it. Three
 * of the screens also get one boolean extra.
 */
package com.garmedor.marathhikeyboard_indic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmedor.translator.englishtohindi.MainActivity;
import com.garmedor.translator.englishtohindi.SecondLanguageActivity;

import unnamed.AppConstants;

/**
 * The home screen: one button per screen, each opened with the extras it needs.
 */
public class StartingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        // Runs before any button can be pressed, so the screens started below find the saved
        // settings already in the static fields.
        AppConstants.initialize(this);

        int[] buttons = {R.id.start_keyboard_setup, R.id.start_themes, R.id.start_photo_keyboard,
                R.id.start_text_art, R.id.start_editor, R.id.start_translator,
                R.id.start_second_language, R.id.start_quotes, R.id.start_clipboard};
        // Every id here must exist in activity_starting; otherwise findViewById returns null and
        // setting the listener throws.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(new HomeButtonListener());
        }
    }

    /**
     * An inner class, so it can use StartingActivity.this as the Intent context. It holds no
     * state, so its instances are interchangeable.
     */
    class HomeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An id not listed falls through every case, and nothing is started.
            switch (v.getId()) {
                case R.id.start_keyboard_setup:
                    startActivity(new Intent(StartingActivity.this, SetKeypadKeyBoardActivityGreen.class));
                    break;
                case R.id.start_themes:
                    // The extra's key string must match the one the target screen reads.
                    startActivity(new Intent(StartingActivity.this, ApplyKeypadTheme.class)
                            .putExtra("flgbool", true));
                    break;
                case R.id.start_photo_keyboard:
                    startActivity(new Intent(StartingActivity.this, ImagesActivity.class)
                            .putExtra("NotificationFlg", false));
                    break;
                case R.id.start_text_art:
                    startActivity(new Intent(StartingActivity.this, TextArtActivity.class)
                            .putExtra("backflg", true));
                    break;
                case R.id.start_editor:
                    startActivity(new Intent(StartingActivity.this, EditorActivity.class));
                    break;
                case R.id.start_translator:
                    startActivity(new Intent(StartingActivity.this, MainActivity.class));
                    break;
                case R.id.start_second_language:
                    startActivity(new Intent(StartingActivity.this, SecondLanguageActivity.class));
                    break;
                case R.id.start_quotes:
                    startActivity(new Intent(StartingActivity.this, ViewQuotesActivity.class));
                    break;
                case R.id.start_clipboard:
                    startActivity(new Intent(StartingActivity.this, StarterActivity.class));
                    break;
            }
        }
    }
}
