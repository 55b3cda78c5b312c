/*
 * Translates text typed into the input field between English and the language named by the
 * lan_name resource, and lets the user copy, clear, share, speak or save the text. A click on the
 * translate button starts a TranslateTask: onPreExecute shows a blocking spinner, doTranslation
 * picks the direction by comparing the two label texts and calls Translator with a randomly chosen
 * key, and the UI-thread callback writes the result into the output field. The swap button
 * exchanges the label texts, and that is what flips the direction. An AdMob banner loads on
 * create, and a Facebook native banner is built when it fails. The shared TextToSpeech engine is
 * stopped on pause and shut down on destroy.
 */
package com.garmedor.translator.englishtohindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.garmedor.marathhikeyboard_indic.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.ApiKeyManager;
import unnamed.Language;
import unnamed.SavedDataStore;
import unnamed.Translator;

@SuppressLint("ServiceCast")
public class MainActivity extends Activity {
	TextView enTextView, hiTextView, englishLabel, hindiLabel;
	ImageView translateButton, closeButton, changeButton,copyButton,closeBelowButton,copyBelowButton,saveButton;
	ImageView speakButton,speakBelowButton;
	EditText inputEdit, outputEdit;
	private AdView adView;
	String inputText, outputText;
	int initialFlag = 1;
	private NativeBannerAd nativeBannerAd;
	private ProgressDialog progressDialog = null;
	private ClipData clipData;
	private ClipboardManager clipboardManager;
	/**
	 * One of these three keys is handed to ApiKeyManager before each translation; doTranslation
	 * indexes the array with nextInt(3), so it must keep at least three entries.
	 */
	String[] apiKeys={"YOUR_TRANSLATE_API_KEY_1",
			"YOUR_TRANSLATE_API_KEY_2",
			"YOUR_TRANSLATE_API_KEY_3"};
	/**
	 * Starts at 1 and is set to 0 on the first translate click; doTranslation chooses the
	 * direction from the labels, not from this field.
	 */
	int translateDirection = 1;

	TextToSpeech tts;
	SavedDataStore savedDataStore;

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state,
	 * and false for a null service or a null array. It is called on create and again from the
	 * background thread in doTranslation.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfos = cm.getAllNetworkInfo();
			if (netInfos != null) {
				for (NetworkInfo ni : netInfos) {
					if (ni.getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Hides the soft keyboard only when some view holds focus, because the window token comes from
	 * that view; with no focused view it does nothing.
	 */
	public void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_scenn);
		Typeface medium = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			// When the AdMob banner fails, a Facebook native banner is built as a fallback. A new
			// one is created on every failure, and the one before it is destroyed.
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (nativeBannerAd != null) {
					nativeBannerAd.destroy();
				}
				// The placement ID comes from the fb_banner string resource; the listener below
				// only logs, except for onAdLoaded, which renders the ad.
				nativeBannerAd = new NativeBannerAd(getApplicationContext(), getResources().getString(R.string.fb_banner));
				nativeBannerAd.setAdListener(new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {
						Log.w("msg", "Native ad finished downloading all assets.");
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						Log.w("msg", "Native ad failed to load: " + adError.getErrorMessage());
					}

					@Override
					public void onAdLoaded(Ad ad) {
						//inflating native banner ad
						View adView = NativeBannerAdView.render(MainActivity.this,nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
						// Each load replaces the rendered view in this container.
						LinearLayout nativeBannerAdContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
						nativeBannerAdContainer.removeAllViews();
						nativeBannerAdContainer.addView(adView);
						Log.w("msg", "Native ad is loaded and ready to be displayed!");
					}

					@Override
					public void onAdClicked(Ad ad) {
						Log.w("msg", "Native ad clicked!");
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						Log.w("msg", "Native ad impression logged!");
					}
				});
				nativeBannerAd.loadAd();
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClicked() {
			}
		});

		translateButton = (ImageView) findViewById(R.id.btn_translate);
		enTextView = (TextView) findViewById(R.id.entxt);
		hiTextView = (TextView) findViewById(R.id.hitxt);
		englishLabel = (TextView) findViewById(R.id.englishtxt);
		hindiLabel = (TextView) findViewById(R.id.hinditxt);
		enTextView.setTypeface(medium);
		hiTextView.setTypeface(medium);
		englishLabel.setTypeface(medium);
		hindiLabel.setTypeface(medium);
		changeButton = (ImageView) findViewById(R.id.change);
		ImageView save_datalist=(ImageView)findViewById(R.id.save);
		ImageView back=(ImageView)findViewById(R.id.back);
		ImageView share=(ImageView)findViewById(R.id.share);
		saveButton = (ImageView) findViewById(R.id.seveddata);
		inputEdit = (EditText) findViewById(R.id.edtInput);
		outputEdit = (EditText) findViewById(R.id.edtOutput);
		// The output field wraps lines, scrolls vertically and is selectable, so users can pick
		// out parts of the translation.
		outputEdit.setHorizontallyScrolling(false);
		outputEdit.setVerticalScrollBarEnabled(true);
		outputEdit.setTextIsSelectable(true);
		closeButton = (ImageView) findViewById(R.id.close);
		speakButton = (ImageView) findViewById(R.id.speak);
		copyButton = (ImageView) findViewById(R.id.copy);
		copyBelowButton = (ImageView) findViewById(R.id.copybelow);
		closeBelowButton = (ImageView) findViewById(R.id.closebelow);
		speakBelowButton=(ImageView) findViewById(R.id.spelakbelow);
		// The lower speak button is hidden and gets no click listener.
		speakBelowButton.setVisibility(View.GONE);
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		//button click events
		changeButton.setOnClickListener(new SwapLanguagesListener());
		saveButton.setOnClickListener(new OpenSavedListListener());
		closeBelowButton.setOnClickListener(new ClearOutputListener());
		savedDataStore = new SavedDataStore(getApplicationContext());
		copyBelowButton.setOnClickListener(new CopyOutputListener());
		share.setOnClickListener(new ShareOutputListener());
		back.setOnClickListener(new BackClickListener());
		closeButton.setOnClickListener(new ClearInputListener());
		copyButton.setOnClickListener(new CopyInputListener());
		speakButton.setOnClickListener(new SpeakInputListener());
		save_datalist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				inputText =inputEdit.getText().toString();
				outputText=outputEdit.getText().toString();
				// Both fields must hold non-blank text, and whitespace-only input counts as empty,
				// but the untrimmed strings are what gets saved.
				if(inputText.trim().equals("") || (outputText.trim().equals(""))) {
					Toast.makeText(getApplicationContext(), "No Data To Save", 2000).show();
				}
				else {
					savedDataStore.save(inputText, outputText,"o",1);
					Toast.makeText(getApplicationContext(), "Data Saved", 2000).show();
				}

			}
		});

		// Initialization finishes asynchronously; the English locale is set only if onInit did not
		// report ERROR.
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					tts.setLanguage(Locale.ENGLISH);
				}
			}
		});
		// Only a warning toast; the translate button stays usable, and doTranslation checks the
		// connection again.
		if (!isNetworkConnected()) {
			Toast.makeText(getApplicationContext(),"Please Connect Internet...!",3000).show();
		}
		translateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				if (translateDirection == 1) {
					translateDirection = 0;
				}
				// The check uses raw length, so input of only spaces passes here and is trimmed to
				// an empty string before it reaches Translator.
				if (inputEdit.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), "Enter Text To Translate",Toast.LENGTH_SHORT).show();
				} else {
					// onPostExecute runs on the UI thread. It dismisses the dialog created in
					// onPreExecute and writes translatedText, which keeps its empty initial value
					// when no label pair matches and holds a message when offline or the call
					// throws; the error itself is toasted.
					new TranslateTask() {
						@Override
						protected void onPostExecute(Boolean result) {
							showResult(result);
						}
						protected void showResult(final Boolean result) {
							progressDialog.dismiss();
							outputEdit.setText(translatedText);
							if (!"".equals(errorText)) {
								Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_LONG).show();
							}
						}
					}.execute();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * A fresh instance is made for each click, since an AsyncTask can execute only once.
	 * translatedText and errorText are filled on the background thread and read by the anonymous
	 * subclass in onPostExecute.
	 */
	class TranslateTask extends AsyncTask<Void, Integer, Boolean> {

		ArrayList<String> words = new ArrayList<>();
		String sourceText = "";
		StringBuilder resultBuilder = null;
		String translatedText = "";
		String lastText = "";
		String errorText = "";

		@Override
		protected Boolean doInBackground(Void... params) {
			return doTranslation(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog lives in the activity field so that showResult can dismiss it; it is made
			// non-cancelable below, so that dismissal is the only way it closes.
			progressDialog = new ProgressDialog(MainActivity.this, R.style.AlertDialogTheme);
			progressDialog.setMessage("Translating..Your Data!");
			progressDialog.setProgress(2);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getVolumeControlStream();
			progressDialog.show();
		}

		/**
		 * Runs on the worker thread and reads the label and input views directly. Each if block
		 * matches one direction: English to lan_name passes Language.MARATHI as the target, and
		 * lan_name to English the reverse. If neither label pair matches, translatedText stays
		 * empty and the output field is cleared. The returned Boolean is null, and showResult does
		 * not read it.
		 */
		protected Boolean doTranslation(Void... unused) {
			// nextInt(3) yields 0, 1 or 2, so a draw of 2 selects the third entry of apiKeys.
			int randomValue = new Random().nextInt(3);
			try {
				if (englishLabel.getText().toString().equals("English") && hindiLabel.getText().toString().equals(getResources().getString(R.string.lan_name))) {
					if (isNetworkConnected()) {
						try {
								// The key is set through ApiKeyManager right before the Translator
								// call in the same block.
								ApiKeyManager.set(apiKeys[randomValue]);
								translatedText = Translator.translate(inputEdit.getText().toString().trim(),Language.ENGLISH,Language.MARATHI);

							} catch (Exception e) {
							// In this direction the exception message is only logged; errorText
							// stays empty, so no error toast appears, only the fallback text.
							Log.i("35===>", "" + e.getMessage());
							translatedText = "Something Went Wrong.. Plaese Try again!!";
						}
					} else {
						translatedText = "Please Check Your Internet Connection...";
					}
				}
				// Mirror of the block above for swapped labels; here the exception message goes to
				// errorText, and showResult toasts it.
				if (englishLabel.getText().toString().equals(getResources().getString(R.string.lan_name)) && hindiLabel.getText().toString().equals("English")) {
					if (isNetworkConnected()) {
						try {
							ApiKeyManager.set(apiKeys[randomValue]);
							translatedText = Translator.translate(inputEdit.getText().toString().trim(),Language.MARATHI,Language.ENGLISH);
						} catch (Exception e) {
							errorText = e.getMessage();
							translatedText = "Something Went Wrong.. Plaese Try again!!";
						}
					} else {
						translatedText = "Please Check Your Internet Connection...";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Shares only when the output field is non-empty; whitespace counts as text here, unlike in
	 * the copy check.
	 */
	class ShareOutputListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (outputEdit.getText().length()!=0) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Your Text To");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, outputEdit.getText().toString());
				startActivity(sharingIntent);
			} else {
				Toast.makeText(getApplicationContext(), "No Text To Share", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Blankness is judged on the trimmed text, but the untrimmed text is what lands on the
	 * clipboard.
	 */
	class CopyOutputListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(outputEdit.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "No Text Available To Copy", Toast.LENGTH_SHORT).show();
			}
			else {
				clipData = ClipData.newPlainText("text",outputEdit.getText().toString());
				clipboardManager.setPrimaryClip(clipData);
				Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Clears the editable in place when it holds non-blank text.
	 */
	class  ClearOutputListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(outputEdit.getText().toString().trim().equals(""))
			{

			}
			else {
				outputEdit.getText().clear();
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
	 * Opens the Show_list_item activity with no extras.
	 */
	class OpenSavedListListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent savedListIntent = new Intent(MainActivity.this, Show_list_item.class);
			startActivity(savedListIntent);
		}
	}
	/**
	 * Joins both labels with a space, splits on whitespace and swaps the first two tokens, so each
	 * label must be a single word. Example: labels English and X give parts [English, X], after
	 * which the left label and enTextView read X and the right label reads English.
	 */
	class SwapLanguagesListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String labelText = englishLabel.getText().toString();
			String[] parts = (labelText + " " + hindiLabel.getText().toString()).split("\\s+");
			String labelText1 = parts[0];
			labelText1 = labelText1.trim();
			String labelText2 = parts[1];
			labelText2 = labelText2.trim();
			englishLabel.setText(labelText2);
			hindiLabel.setText(labelText1);
			// Only enTextView mirrors the new left label; hiTextView is not touched.
			enTextView.setText(labelText2);
	}
	}
	class ClearInputListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(inputEdit.getText().toString().trim().equals("")){
			}
			else {
				inputEdit.getText().clear();
			}
		}
	}
	class CopyInputListener implements  View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(inputEdit.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "No Text Available To Copy", Toast.LENGTH_SHORT).show();
			}
			else {
				clipData = ClipData.newPlainText("text",inputEdit.getText().toString());
				clipboardManager.setPrimaryClip(clipData);
				Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * QUEUE_FLUSH drops any speech still playing; blank input speaks a prompt instead of the text.
	 */
	class SpeakInputListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (inputEdit.getText().toString().trim().equals("")) {
				tts.speak("Please Enter Some Text", TextToSpeech.QUEUE_FLUSH, null);
			} else {
				tts.speak(inputEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}
	/**
	 * Stops speech when the screen leaves the foreground; the engine stays allocated until
	 * onDestroy.
	 */
	@Override
	public void onPause() {
		if (tts != null) {
			tts.stop();
		}
		super.onPause();

	}
	@Override
	protected void onDestroy() {
		// shutdown releases the engine; the null check covers destruction before onCreate assigned
		// it.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
}
