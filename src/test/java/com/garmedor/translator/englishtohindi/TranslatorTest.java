/*
 * Drives the translator screens opened from the home screen. AsyncTask work goes to a
 * PausedExecutorService, so a translation runs only when translate calls runAll, and idling the
 * main looper then delivers the result to the output field. Tests cover both directions, the
 * offline and empty cases, saving a pair and reading it back through the saved list, and shutting
 * down speech on destroy.
 */
package com.garmedor.translator.englishtohindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedor.marathhikeyboard_indic.R;
import com.garmedor.marathhikeyboard_indic.StartingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
	/**
	 * JUnit creates a new test instance per test, so every test starts with an empty queue.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		// Runs before any activity is built, so even a screen's first AsyncTask lands in the
		// queue.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Taps a home screen button and starts the activity it asks for, with its intent. */
	private <T extends Activity> ActivityController<T> startFromHome(int buttonId, Class<T> type) {
		StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
		home.findViewById(buttonId).performClick();
		// Returning the controller lets a test drive later lifecycle steps; the intent used is the
		// one the home button sent, extras included.
		return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup();
	}

	private <T extends Activity> T openFromHome(int buttonId, Class<T> type) {
		return startFromHome(buttonId, type).get();
	}

	private String translate(Activity activity, String input) {
		((EditText) activity.findViewById(R.id.edtInput)).setText(input);
		activity.findViewById(R.id.btn_translate).performClick();
		// Runs the queued translation on this thread, then idling posts its result to the screen;
		// without both the output still holds the old text.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return ((EditText) activity.findViewById(R.id.edtOutput)).getText().toString();
	}

	@Test
	public void translatesGoodMorningToMarathiAndBackAfterSwap() {
		MainActivity activity = openFromHome(R.id.start_translator, MainActivity.class);
		assertEquals("शुभ सकाळ", translate(activity, "good morning"));
		// Change swaps the direction, and the source label then reads Marathi.
		activity.findViewById(R.id.change).performClick();
		assertEquals("Marathi", ((TextView) activity.findViewById(R.id.englishtxt)).getText().toString());
		assertEquals("good morning", translate(activity, "शुभ सकाळ"));
	}

	@Test
	public void offlineTranslateAsksForInternet() {
		MainActivity activity = openFromHome(R.id.start_translator, MainActivity.class);
		// setDefaultNetworkActive(false) changes what isDefaultNetworkActive reports; the message
		// then lands in the output field.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertEquals("Please Check Your Internet Connection...", translate(activity, "good morning"));
	}

	@Test
	public void closingTranslatorShutsDownItsSpeech() {
		ActivityController<MainActivity> main = startFromHome(R.id.start_translator, MainActivity.class);
		// The TextToSpeech instance is kept before destroying, since its shadow records the
		// shutdown.
		TextToSpeech speech = main.get().tts;
		main.pause().stop().destroy();
		assertTrue(shadowOf(speech).isShutdown());
	}

	@Test
	public void emptyInputAsksForText() {
		MainActivity activity = openFromHome(R.id.start_translator, MainActivity.class);
		activity.findViewById(R.id.btn_translate).performClick();
		assertEquals("Enter Text To Translate", ShadowToast.getTextOfLatestToast());
		// An empty queue shows the empty input was refused before any background work started.
		assertEquals(false, background.hasQueuedTasks());
	}

	@Test
	public void savedPairIsListedAndOpensWithItsOwnTexts() {
		MainActivity activity = openFromHome(R.id.start_translator, MainActivity.class);
		translate(activity, "good morning");
		activity.findViewById(R.id.save).performClick();
		assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.seveddata).performClick();
		Show_list_item list = Robolectric.buildActivity(Show_list_item.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.mydatalist);
		// Exactly one row, so the list must hold only the pair saved in this test.
		assertEquals(1, listView.getAdapter().getCount());
		// performClick on the row view fires a listener set on the row itself, not the ListView's
		// item click listener; the saved screen is built from the intent that listener started.
		listView.getAdapter().getView(0, null, listView).performClick();
		MySavedDataActivity saved = Robolectric.buildActivity(MySavedDataActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("good morning", ((TextView) saved.findViewById(R.id.edtInputtext)).getText().toString());
		assertEquals("शुभ सकाळ", ((TextView) saved.findViewById(R.id.edtOutputtext)).getText().toString());
		saved.findViewById(R.id.sharedata).performClick();
		// Share sends the translated text, not the input.
		assertEquals("शुभ सकाळ", shadowOf(saved).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void secondLanguageScreenTranslatesMarathiToEnglish() {
		SecondLanguageActivity activity = openFromHome(R.id.start_second_language, SecondLanguageActivity.class);
		assertEquals(View.GONE, activity.findViewById(R.id.speak).getVisibility());
		assertEquals("good morning friend", translate(activity, "शुभ सकाळ मित्र"));
	}

	@Test
	public void blankSideIsNotSaved() {
		MainActivity activity = openFromHome(R.id.start_translator, MainActivity.class);
		((EditText) activity.findViewById(R.id.edtInput)).setText("good morning");
		((EditText) activity.findViewById(R.id.edtOutput)).setText("   ");
		activity.findViewById(R.id.save).performClick();
		assertEquals("No Data To Save", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondLanguageSavesItsPair() {
		SecondLanguageActivity activity = openFromHome(R.id.start_second_language, SecondLanguageActivity.class);
		translate(activity, "नमस्कार");
		activity.findViewById(R.id.save).performClick();
		assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
		// Built without an intent, the list still shows the stored pairs; row 0 is the pair just
		// saved, input then output.
		Show_list_item list = Robolectric.buildActivity(Show_list_item.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.mydatalist);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("नमस्कार", ((TextView) row.findViewById(R.id.row_input)).getText().toString());
		assertEquals("hello", ((TextView) row.findViewById(R.id.row_output)).getText().toString());
	}
}
