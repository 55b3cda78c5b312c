/*
 * Lets the user crop the photo held in ImagesActivity.tempPhotoFile to a fixed aspect ratio and
 * save it as the portrait or landscape keyboard background in the app's files directory. onCreate
 * sets up the crop view and fills in default keyboard sizes in the shared AppConstants. The save
 * button may first show an AdMob or Facebook interstitial, then starts SaveImageTask with the
 * cropped bitmap. The task scales and writes a PNG off the main thread. Back on the main thread it
 * deletes the temp photo, records the photo flags in AppConstants and preferences, schedules a
 * daily reminder alarm and finishes with RESULT_OK.
 */
package com.garmedor.marathhikeyboard_indic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import unnamed.LoadingDialog;
import unnamed.AppConstants;
import unnamed.MediaScanner;

@TargetApi(9)
public class ImageCropActivity extends Activity implements View.OnClickListener {
	CropImageView cropView;
	/**
	 * Selects the aspect ratio, scale size, output file and preference flags for a save; onCreate
	 * sets it from the "flg" extra.
	 */
	boolean isPortrait = true;
	/**
	 * One editor shared by SaveImageTask and scheduleNotification; each writes through it and then
	 * applies or commits.
	 */
	SharedPreferences.Editor prefsEditor;

	private InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_image_crop_green);

		// Both ads are requested at creation so that one may already be loaded when save is
		// tapped.
		loadFbAd();
		loadAdMobAd();

		prefsEditor = this.getSharedPreferences(AppConstants.prefsName, 0).edit();

		// Since photo will be scaled according to dimensions that user has
		// selected from the keyboard, we have to do the same.

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		AppConstants.screenWidth = metrics.widthPixels;
		AppConstants.screenHeight = metrics.heightPixels;

		// Default keyboard sizes are a third of the display height in portrait and half the
		// display width in landscape, e.g. a 1920-pixel-high display gives 640. They are used only
		// while the stored value is still -1.
		int heightPortrait = displaymetrics.heightPixels / 3;
		int widthLand = displaymetrics.widthPixels / 2;

		if (AppConstants.keyboardPortraitHeight == -1)
			AppConstants.keyboardPortraitHeight = heightPortrait;

		if (AppConstants.keyboardLandWidth == -1)
			AppConstants.keyboardLandWidth = widthLand;

		Bitmap source = BitmapFactory.decodeFile(ImagesActivity.tempPhotoFile
				.getAbsolutePath());

		findViewById(R.id.BackButton).setOnClickListener(new BackClickListener());

		// The "flg" extra marks a landscape crop
		Bundle bundle = this.getIntent().getExtras();
		// getExtras must return a bundle here; a missing "flg" reads as false, which means
		// portrait.
		isPortrait = !bundle.getBoolean("flg");

		
		cropView = (CropImageView) findViewById(R.id.imageView1);
		cropView.setFixedAspectRatio(true);			
		

		// Portrait crops at 10:7 and landscape at 10:4, and setFixedAspectRatio keeps the crop box
		// at that ratio.
		if (isPortrait)
			cropView.setAspectRatio(
					10, 7);
		else
			cropView.setAspectRatio(
					10, 4);

		cropView.setImageBitmap(source);

		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
		
	}

	class SaveImageTask extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap;
		LoadingDialog progressDialog;

		public SaveImageTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(
					ImageCropActivity.this,"Saving...",
					getResources()
							.getColor(R.color.Dialog_title_bg_color));
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			DisplayMetrics metrics = ImageCropActivity.this.getResources()
					.getDisplayMetrics();
			AppConstants.screenWidth = metrics.widthPixels;
			AppConstants.screenHeight = metrics.heightPixels;
			// Fixed file names, so each save replaces the previous image for that orientation.
			File photoFile = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");
			File photoFileLand = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");
			FileOutputStream out;
			try {
				if (isPortrait) {

					try {
						// Scales to the full screen width by the keyboard height; if scaling
						// throws, the unscaled cropped bitmap is written instead.
						bitmap = Bitmap.createScaledBitmap(bitmap,
								AppConstants.screenWidth,
								AppConstants.keyboardPortraitHeight, false);
					} catch (Exception e) {
					}

					out = new FileOutputStream(photoFile);

					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					
				} else {

					try {
						// The target width comes from screenHeight and the height from
						// keyboardLandWidth, both set in AppConstants before this point.
						bitmap = Bitmap.createScaledBitmap(bitmap,
								AppConstants.screenHeight,
								AppConstants.keyboardLandWidth, false);
					} catch (Exception e) {

					}

					out = new FileOutputStream(photoFileLand);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				out.close();
				// Reached only if the write and close succeed; an IOException skips the scan.
				MediaScanner.getInstance(getApplicationContext()).scanFile(
						isPortrait ? photoFile : photoFileLand);
			} catch (IOException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onSaveComplete(result);
			super.onPostExecute(result);
		}

		protected void onSaveComplete(Void result) {
			// Runs on the main thread through onPostExecute, after doInBackground has returned.
			if (ImagesActivity.tempPhotoFile.exists()) {
				ImagesActivity.tempPhotoFile.delete();
			}
			if (isPortrait) {
				AppConstants.isPhotoSet = true;
				prefsEditor.putBoolean("isPhotoSet", true);

				// Setting a photo clears the colour-changed flag for the same orientation. Each
				// static field and its preference key are set together so that memory and storage
				// agree.
				AppConstants.isPortraitBgColorChanged = false;
				prefsEditor.putBoolean("ispotraitbgcolorchange", false);

			} else {
				AppConstants.isLandscapePhotoSet = true;
				prefsEditor.putBoolean("isLandScapePhotoSet", true);					
				
				AppConstants.isLandscapeBgColorChanged = false;
				prefsEditor.putBoolean("islandscapebgcolorchange", false);

			}
			// useApply chooses the asynchronous apply over the blocking commit; the same flag
			// chooses the thread-pool executor in onClick.
			if (AppConstants.useApply)
				prefsEditor.apply();
			else
				prefsEditor.commit();

			progressDialog.dismiss();

			// Called before finish because it uses the activity's alarm service and prefsEditor.
			scheduleNotification();

			ImageCropActivity.this.setResult(Activity.RESULT_OK);
			ImageCropActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
				// AdMob is tried before Facebook, and the save runs at once if neither is loaded.
				// In an ad branch the save starts only when the ad is closed, and a new ad is
				// requested for next time.
				if (adMobInterstitial.isLoaded()) {

					adMobInterstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadAdMobAd();

							// The crop is read when the ad closes, so it matches what the view
							// shows at that moment.
							SaveImageTask task = new SaveImageTask(
									cropView.getCroppedImage());

							if (AppConstants.useApply) 
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else 
								task.execute();
							
						}
					
					});

					adMobInterstitial.show();
				} else if (fbInterstitial.isAdLoaded()) {

					fbInterstitial.setAdListener(new InterstitialAdListener() {

						@Override
						public void onInterstitialDisplayed(Ad arg0) {
						}

						@Override
						public void onLoggingImpression(Ad arg0) {
						}

						@Override
						public void onError(Ad arg0, AdError arg1) {
						}

						@Override
						public void onInterstitialDismissed(Ad arg0) {
							loadFbAd();

							SaveImageTask task = new SaveImageTask(
									cropView.getCroppedImage());
							
							if (AppConstants.useApply) 
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else 
								task.execute();
						}
						
						@Override
						public void onAdLoaded(Ad arg0) {
							
						}
						
						@Override
						public void onAdClicked(Ad arg0) {
						}
					});

					fbInterstitial.show();
					
				} else {

					SaveImageTask task = new SaveImageTask(
							cropView.getCroppedImage());
					
					if (AppConstants.useApply) 
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else 
						task.execute();
				}
			break;
		default:
			break;
		}
	}

	private void scheduleNotification() {
		// With FLAG_CANCEL_CURRENT and the cancel below, any earlier reminder with request code 0
		// is replaced, so a single repeating alarm remains.
		PendingIntent pintent = PendingIntent.getService(getApplicationContext(),
				0, new Intent(getApplicationContext(),
						ShowPhotoNotification.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

		alarm.cancel(pintent);

		// The date comes from now plus reminderOffsetMillis, then hour and minute are overwritten
		// and notificationMinuteExtra is added. For example, an offset of one day, hour 10, minute
		// 0 and extra 30 gives 10:30 tomorrow.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis() + AppConstants.reminderOffsetMillis);
		// Records the save time in epoch milliseconds under "CurrentMiliSeconds".
		prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
		if (AppConstants.useApply)
			prefsEditor.apply();
		else
			prefsEditor.commit();

		// The alarm starts from now plus reminderOffsetMillis and is then moved to a fixed time of
		// day. It repeats every day.
		cal.set(Calendar.HOUR_OF_DAY, AppConstants.notificationHour);
		cal.set(Calendar.MINUTE, AppConstants.notificationMinute);
		cal.add(Calendar.MINUTE,  AppConstants.notificationMinuteExtra);

		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pintent);
	}
	public void loadFbAd() {
		// Each call builds a new ad object, because a shown interstitial is replaced rather than
		// loaded again.
		fbInterstitial = new InterstitialAd(this, getString(R.string.fb_int));
		fbInterstitial.loadAd();

	}
	
	public void loadAdMobAd() {
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(getString(R.string.admob_int));
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobInterstitial.loadAd(adRequest);

	}
	@Override
	protected void onDestroy() {
		// The field can be null only if onCreate did not reach loadFbAd.
		if (fbInterstitial != null)
			fbInterstitial.destroy();

		System.gc();
		super.onDestroy();
	}
}
