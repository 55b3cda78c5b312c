/*
 * Runs a translate screen where text typed in the upper field is sent to the Translator on a
 * background AsyncTask, and the result is written into the lower field. Buttons copy, clear,
 * speak, share or save either side. TranslateTask keeps its result in the shared translatedText
 * field and shows a non-cancelable ProgressDialog until onPostExecute writes that result into
 * outputEdit. One TextToSpeech instance built in onCreate is shared by the speak button and the
 * lifecycle methods, which stop it on pause and shut it down on destroy. Saved pairs go to
 * SavedDataStore, which Show_list_item reads back.
 */
package com.garmedor.translator.englishtohindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garmedor.marathhikeyboard_indic.R;

import java.util.Locale;
import java.util.Random;

import unnamed.ApiKeyManager;
import unnamed.Language;
import unnamed.SavedDataStore;
import unnamed.Translator;

@SuppressLint("ServiceCast")
public class SecondLanguageActivity extends Activity implements TextToSpeech.OnInitListener 
{
	ImageView translateButton;
	String translatedText;
	EditText inputEdit,outputEdit ;
	ImageView speakOutputButton;
	ImageView copyOutputButton,closeBelowButton,closeButton,speakHiddenButton,copyInputButton;
	  private ClipboardManager clipboard;
	  private ClipData clipData;
	private ProgressDialog progressDialog = null;
	SavedDataStore store ;
	String inputText,outputText;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_scenn);	
		translateButton =(ImageView)findViewById(R.id.btn_translate);
		ImageView saveButton = (ImageView)findViewById(R.id.save);
		ImageView backButton =(ImageView)findViewById(R.id.back);
		ImageView shareButton = (ImageView)findViewById(R.id.share);
		inputEdit =(EditText)findViewById(R.id.edtInput);
		outputEdit =(EditText)findViewById(R.id.edtOutput);
		 // The lower field wraps its lines and is selectable, so a translation can also be copied
		 // by hand.
		 outputEdit.setHorizontallyScrolling(false);
		 outputEdit.setVerticalScrollBarEnabled(true);
		 outputEdit.setTextIsSelectable(true); 
		closeButton =(ImageView)findViewById(R.id.close);
		speakHiddenButton =(ImageView)findViewById(R.id.speak);
		// The upper speak button is hidden, so only the lower one reads text aloud.
		speakHiddenButton.setVisibility(View.GONE);
		speakOutputButton =(ImageView)findViewById(R.id.spelakbelow);
	    copyInputButton = (ImageView)findViewById(R.id.copy);
		copyOutputButton = (ImageView)findViewById(R.id.copybelow);
		closeBelowButton = (ImageView)findViewById(R.id.closebelow);
	       clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
       speakOutputButton.setOnClickListener(new SpeakOutputClickListener());
       closeBelowButton.setOnClickListener(new ClearOutputClickListener());
       store = new SavedDataStore(getApplicationContext());
       copyOutputButton.setOnClickListener(new CopyOutputClickListener());
       shareButton.setOnClickListener(new ShareClickListener());
       backButton.setOnClickListener(new BackClickListener());
       closeButton.setOnClickListener(new ClearInputClickListener());
       copyInputButton.setOnClickListener(new CopyInputClickListener());
		saveButton.setOnClickListener(new SaveClickListener());
		// The screen's only engine: its init callback sets English and speaks nothing.
		tts = new TextToSpeech(getApplicationContext(),new TtsInitListener());
		// This only warns: the translate button stays active offline, and a failed request is
		// absorbed inside TranslateTask.
		if(!isNetworkConnected()){
			 Toast.makeText(getApplicationContext(), "Please Connect Internet...!", 3000).show();
	      }
      translateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				
				  // The length test is untrimmed, so input of only spaces passes here and reaches
				  // the task, which trims it to an empty string before translating.
				  if(inputEdit.getText().length()==0){
						Toast.makeText(getApplicationContext(), "Enter Text To Translate", Toast.LENGTH_SHORT).show();
						
					}
				  else{
						new TranslateTask().execute();
					}
			}
		});
	
}
	class CopyOutputClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			// The blank test uses trimmed text, but the clip gets the text as shown, surrounding
			// whitespace included.
			if(outputEdit.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "No Text Available To Copy", Toast.LENGTH_SHORT).show();
			} else 
			{
			clipData = ClipData.newPlainText("text", outputEdit.getText().toString());
			clipboard.setPrimaryClip(clipData);
			Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
			
			}
		}		
	}
	
	/**
	 * Returns true as soon as any network reported by the system is in the CONNECTED state; a
	 * missing service, a null array or an empty array all give false.
	 */
	public boolean isNetworkConnected() {
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	        if (cm != null) {

	            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
	            if (allNetworkInfo != null) {

	                for (NetworkInfo anInfo : allNetworkInfo) {
	                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {

	                        return true;
	                    }
	                }
	            }
	        }
	        return false;
	    }
	
	class CopyInputClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			if(inputEdit.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "No Text Available To Copy", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				clipData = ClipData.newPlainText("text", inputEdit.getText().toString());
				clipboard.setPrimaryClip(clipData);
				Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
			}
		}		
	}
	
	

	public void hideKeyboard() {    
	    View view = getCurrentFocus();
	    // With no focused view there is no window token to pass, so the keyboard is left as it is.
	    if (view != null) {  
	        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	class ClearInputClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Text made only of whitespace counts as empty and is not cleared.
			if(!inputEdit.getText().toString().trim().equals("")){
			inputEdit.getText().clear();
			}
		}		
	}
	
	class SaveClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			inputText = inputEdit.getText().toString();
			outputText =outputEdit .getText().toString();
			// Both sides must hold non-blank text; for example, input that was typed but never
			// translated leaves outputText blank, and nothing is stored.
			if(inputText.trim().equals("") || outputText.trim().equals("")){
				Toast.makeText(getApplicationContext(),"No Data To Save", 2000).show();
				return;
			}
			// The pair is stored untrimmed, with the fixed arguments "o" and 1 on every save from
			// this screen.
			store.save(inputText, outputText, "o", 1);
			Toast.makeText(getApplicationContext(),"Data Saved",2000).show();
		}
		
		
	}
	
	/**
	 * Created in onCreate, stopped in onPause and shut down in onDestroy.
	 */
	TextToSpeech tts;
	class TtsInitListener implements TextToSpeech.OnInitListener{

		@Override
		public void onInit(int status) {
			// Any status other than ERROR sets English; on ERROR the engine keeps its default
			// language.
			if(status != TextToSpeech.ERROR){
		        tts.setLanguage(Locale.ENGLISH);
		    }
		}
		
	}
	
	class SpeakOutputClickListener implements OnClickListener{
		
		
		@Override
		public void onClick(View v) {
			if (outputEdit.getText().toString().trim().equals("")){
				// QUEUE_FLUSH drops whatever is still being spoken, so repeated taps restart
				// speech instead of queuing it.
				tts.speak("Please Enter Some Text", TextToSpeech.QUEUE_FLUSH, null);
			}else{
			 tts.speak(outputEdit.getText().toString(),TextToSpeech.QUEUE_FLUSH, null);
			}
		}		
	}
	
	
	class ClearOutputClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(!outputEdit.getText().toString().trim().equals("")){
			outputEdit.getText().clear();
			}
		}		
	}
	
	
	class ShareClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// This check is untrimmed, so output made only of spaces is still shared.
			if(outputEdit.getText().length()==0){
				Toast.makeText(getApplicationContext(),"No Text To Share",Toast.LENGTH_SHORT).show();	
			}else{
		    // ACTION_SEND with type text/plain lets the system offer every app that accepts plain
		    // text; the subject extra is a fixed label.
		    final Intent shareintent = new Intent(Intent.ACTION_SEND);
            shareintent.setType("text/plain");
            shareintent.putExtra(Intent.EXTRA_SUBJECT,"Share Your Text To");
            shareintent.putExtra(Intent.EXTRA_TEXT,outputEdit.getText().toString());
            startActivity(shareintent);			
		}
		}
	 }

	class BackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
	
			onBackPressed();	
		}
		
	}
	
	@Override	
	public void onBackPressed() {
	super.onBackPressed();
		
	}
	@Override
	public void onPause()
	{

		if(tts != null){
			// Stopping here cuts speech off when the screen leaves the foreground; the engine
			// itself survives until onDestroy.
			tts.stop();
		}
		super.onPause();
	}
	

	@Override
	protected void onDestroy() {
		if(tts != null){
        tts.stop();
        // shutdown releases the engine, so it comes after stop, and tts cannot speak afterward.
        tts.shutdown();
        }
      
        super.onDestroy();
       
	}
	 
	class TranslateTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
	
			super.onPreExecute();
			// A new dialog is built for each run and stored in the field that showResult
			// dismisses; setCancelable(false) keeps it up until the result arrives.
			progressDialog = new ProgressDialog(SecondLanguageActivity.this);
		    progressDialog.setMessage("Translating..Your Data!");
		    progressDialog.setIndeterminate(true);
		    progressDialog.setProgress(2);
		    progressDialog.setMax(100);
		    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    progressDialog.setCancelable(false);
		   progressDialog.setCanceledOnTouchOutside(false);
		    progressDialog.getVolumeControlStream();
		    progressDialog.show();
		}

		@Override
	
		protected Boolean doInBackground(Void... params) {
			
			 // nextInt(5) gives 0 to 4, one index into both five-element arrays, so the id and
			 // secret come from the same position; for example, index 2 joins the third id, a
			 // colon and the third secret.
			 int  random_index =new Random().nextInt(5);
			try {
				ApiKeyManager.set(key_ids[random_index] + ":" + translator_ids[random_index]);
				// The input is trimmed before sending, and Language.MARATHI and Language.ENGLISH
				// are passed in that order.
				translatedText = Translator.translate(inputEdit.getText().toString().trim(), Language.MARATHI, Language.ENGLISH);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The flag is constant, and showResult ignores it.
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}
		
		protected void showResult(Boolean result) {
            // This runs on the UI thread; a null translatedText shows as an empty field.
            progressDialog.dismiss();
            outputEdit.setText(translatedText);
		}
	}
	


	/**
	 * Uses Locale.US, unlike TtsInitListener, and on success reads the current output text aloud;
	 * missing or unsupported language data leaves it silent.
	 */
	@Override
	public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
           
            int result = tts.setLanguage(Locale.US);
 
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
               
            } else {
        
               tts.speak(outputEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
 
        }
	}
	
	/**
	 * Entry i here and entry i of translator_ids form one credential pair, so both arrays must
	 * keep the same length, at least 5 to match nextInt(5).
	 */
	String[] key_ids = {"YOUR_CLIENT_ID_1","YOUR_CLIENT_ID_2","YOUR_CLIENT_ID_3","YOUR_CLIENT_ID_4","YOUR_CLIENT_ID_5"};
	String[] translator_ids = {"YOUR_CLIENT_SECRET_1","YOUR_CLIENT_SECRET_2",
							   "YOUR_CLIENT_SECRET_3","YOUR_CLIENT_SECRET_4",
							   "YOUR_CLIENT_SECRET_5"};
	 
	
	}
