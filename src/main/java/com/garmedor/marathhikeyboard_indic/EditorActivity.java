/*
 * Runs a text editor whose typing comes from an on-screen key grid of inflated buttons instead of
 * the system input method. onCreate reads per-row key counts and a row total from string
 * resources, sizes keys from one third of the screen height, fills up to four LinearLayout rows
 * from fixed string arrays, and restores the last text from SharedPreferences. Every key's
 * listener calls insertCharacter, which splices its string into the shared static editText at the
 * cursor. The change and number keys swap which arrays fill the rows and keep the current layout
 * mode in their view tags. Copy and paste store text in a preferences file named after the
 * package, and onPause starts the CopyListener service when the activity was opened with the
 * frmService extra.
 */
package com.garmedor.marathhikeyboard_indic;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import unnamed.AppConstants;
import android.app.Activity;
import unnamed.RepeatingTouchListener;

/**
 * The activity is its own click and focus listener, so its onClick and onFocusChange tell events
 * apart by comparing the view against the button and editText fields.
 */
public class EditorActivity extends Activity implements OnClickListener,
		OnFocusChangeListener, OnTouchListener {

	/**
	 * Made visible when the edit box is tapped; onBackPressed hides it before doing anything else.
	 */
	private RelativeLayout popupLayout;
	LinearLayout keyboardLayout;
	private boolean fromService;
	/**
	 * Static so code outside an instance can reach the current edit box; onDestroy sets it back to
	 * null so it does not outlive its activity.
	 */
	static EditText editText;

	private ClipboardManager clipboardManager;

	/**
	 * Pixel height of one key, set by updateKeyHeight and read by every addRowNButton, so it must
	 * be computed before any row is populated.
	 */
	int keyHeight;
	int screenWidth;
	int screenHeight;

	/**
	 * Name of the preferences file that onCreate reads the last text from, under the key
	 * "gujtext".
	 */
	public static String prefsName = "gujtext";
	static SharedPreferences preferences;
	LayoutInflater inflater;
	Typeface typeface;
	private String numericTag = "numeric";
	LinearLayout row1Layout;
	LinearLayout row2Layout;
	LinearLayout row3Layout;
	LinearLayout row4Layout;
	/**
	 * Loaded from string resources in onCreate; the number key overwrites the first, second and
	 * fourth counts with 10, 9 and 7, and the ABC key reloads them from resources.
	 */
	int firstRowCount, secondRowCount, thirdRowCount, forthRowCount,
			forthRowKeyWidth, rowCount;
	/**
	 * One field serves as the loop counter for every populateRowN method; the click listeners
	 * capture their own final index parameter, not this field.
	 */
	int loopIndex;
	private Button changeButton;
	private Button backButton;
	private Button spaceButton;
	private Button doneButton;
	LinearLayout mainLayout;
	ImageButton btnCopy;
	ImageButton btnSelectAll;
	ImageButton btnPaste;
	ImageButton btnSetting;
	String savedText;

	/**
	 * populateRowN reads entries 0 to count minus 1 of whichever array it gets, so each array must
	 * be at least as long as its row count or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private String[] lettersRow1 = { "\u0639", "\u063a", "\ufffd?", "\u0642",
			"\u062b", "\u0635", "\u0636", "\u062c", "\u062d", "\u062e",
			"\u0647", "\u0686" };
	private String[] lettersRow3 = { "\u0626", "\u0648", "\u067e", "\u062f",
			"\u0630", "\u0632", "\u0637", "\u0638" };
	private String[] lettersRow2 = { "\u062a", "\u0627", "\u0644", "\u0628",
			"\u06cc", "\u0633", "\u0634", "\u06af", "\u06a9", "\u0645",
			"\u0646" };
	/**
	 * Blank keys for the optional third row; pressing one inserts an empty string, which leaves
	 * both text and cursor unchanged.
	 */
	private String[] emptyRow3 = { "", "", "", "", "", "", "", "", "", "", "",
			"" };

	/**
	 * Shown by the change key when switching from the lower to the upper layout; entries that
	 * start with a space insert that space too, so the cursor moves two places.
	 */
	private String[] upperRow1 = { " \u064c", " \ufffd?", " \u064b",
			" \ufffd?", " \ufffd?", " \u064e", " \u0651", "\u062e", "\u062d",
			"\u062c", "\u0686" };
	private String[] upperRow4 = { "\u0643", "\u0637", "\u0698", " \u0653",
			" \u0654", "\u0621", "\u0648", "\u0626" };
	private String[] upperRow2 = { "\u0624", "\u0626", "\u064a", "\u0625",
			"\u0623", "\u0622", "\u0629", "\u0646", "\u0645", "\u06a9",
			"\u06af" };
	private String[] emptyUpperRow3 = { "", "", "", "", "", "", "", "", "", "",
			"" };

	String statusMessage = null;

	String[] shareOptions = { "Tell your friend", "Rate Us" };
	Button currentButton;
	String placeholderText = "";
	private boolean editFocused = false;
	private boolean pendingFlag = false;
	private String lowerTag = "lower";
	int[] selectedIndexes = null;
	/**
	 * Static reference replaced with a new CopyListener on each copy or paste press.
	 */
	static CopyListener copyListener;
	int spareCounter = 0;
	private String upperTag = "upper";
	/**
	 * The first numeric page: numberRow on row one, symbolsRow on row two and punctuationRow on
	 * row four; only as many entries as the row count are shown.
	 */
	private String[] symbolsRow = { "@", "#", "$", "%", "&", "*", "-", "+",
			"(", ")" };

	private String[] punctuationRow = { "!", "\"", "'", ":", ";", "/", "?", "" };
	private String[] numberRow = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"0" };
	/**
	 * View tags drive the layout state: the change key holds "QWERTY", "numeric", "lower" or
	 * "upper", and the number key holds "num" or "ABC".
	 */
	private String qwertyTag = "QWERTY";
	/**
	 * The second symbol page, shown when the change key is pressed while tagged QWERTY;
	 * symbolsRowC fills row one, this array row two and symbolsRowB row four.
	 */
	private String[] symbolsRowAlt = { "©", "£", "€", "^", "®", "¥", "+", "[",
			"]" };

	private String[] symbolsRowB = { "¡", "<", ">", "¢", "|", "\\", "¿" };

	private String[] symbolsRowC = { "~", "±", "×", "÷", "•", "°", "`", "´",
			"{", "}" };

	// check service is running or not
	private boolean isCopyServiceRunning() {
		// Scans at most 50 running services and matches on the fully qualified class name built
		// from the package name, so the service class must live directly in this package.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(50)) {
			if ((getPackageName() + ".CopyListener").equals(service.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Clears the active flag before teardown, because onStop may not have run if the activity
		// is destroyed directly.
		AppConstants.editorActive = false;
		editText = null;
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		AppConstants.editorActive = false;
	}

	@Override
	public void onResume() {
		// editorActive is true between onResume and onPause and is also set in onCreate, so other
		// code can see whether this editor is in front.
		AppConstants.editorActive = true;
		super.onResume();

	}

	@Override
	public void onPause() {
		AppConstants.editorActive = false;

		// The service is started only if it is not already running and the activity was launched
		// with frmService true; the application context is used so the start request is not tied
		// to this activity.
		if (!isCopyServiceRunning()) {
			try {
				if (fromService) {
					getApplicationContext().startService(
							new Intent(getApplicationContext(),
									CopyListener.class));
				}
			} catch (Exception e) {
				// Any failure to start the service is logged and the pause continues normally.
				Log.e("Error:", "" + e.getMessage());
			}

		}

		super.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_keyboard);

		AppConstants.editorActive = true;

		try {
			// getExtras returns null when the intent has no extras; the resulting exception lands
			// in the catch and leaves fromService false, as does a missing key.
			fromService = getIntent().getExtras().getBoolean("frmService");

		} catch (Exception e) {
			fromService = false;
		}

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		typeface = Typeface.createFromAsset(getAssets(), "font/style2.ttf");

		row1Layout = (LinearLayout) findViewById(R.id.row1);
		row2Layout = (LinearLayout) findViewById(R.id.row2);
		row3Layout = (LinearLayout) findViewById(R.id.row3);
		row4Layout = (LinearLayout) findViewById(R.id.row4);

		// Integer.parseInt throws NumberFormatException if any of these resource strings is not a
		// plain integer, which would stop onCreate.
		firstRowCount = Integer.parseInt(getResources().getString(
				R.string.First_row_element));
		secondRowCount = Integer.parseInt(getResources().getString(
				R.string.Second_row_element));
		thirdRowCount = Integer.parseInt(getResources().getString(
				R.string.Third_row_element));
		forthRowCount = Integer.parseInt(getResources().getString(
				R.string.Forth_row_element));
		rowCount = Integer.parseInt(getResources().getString(R.string.Total_row));

		// Pixel width kept aside on the fourth row, taken off the screen width before the
		// remaining width is divided among that row's keys.
		forthRowKeyWidth = (int) this.getResources().getDimension(
				R.dimen.forth_row_key_width);

		// toolbar custom
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		// setActionBar with a platform Toolbar exists only from API 21, hence the NewApi
		// suppression on this method.
		setActionBar(toolbar);

		getActionBar().setDisplayShowHomeEnabled(false);

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		editText = (EditText) findViewById(R.id.edit_text);
		// This typeface is replaced at the end of onCreate by the style2 typeface once the saved
		// text is loaded.
		editText.setTypeface(
				Typeface.createFromAsset(getAssets(), "font/style1.ttf"),
				Typeface.NORMAL);

		editText.setOnFocusChangeListener(this);
		editText.setOnClickListener(this);

		popupLayout = (RelativeLayout) findViewById(R.id.xK1);

		keyboardLayout = (LinearLayout) findViewById(R.id.xKeyBoard);

		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Must run before the rows are populated because every button copies keyHeight; for
		// example a 1920 pixel tall screen with 5 rows gives (1920 / 3) / 5 = 128 pixels per key.
		updateKeyHeight(rowCount);

		mainLayout = (LinearLayout) findViewById(R.id.main_lay);
		LayoutParams layoutParams = mainLayout.getLayoutParams();
		// The keyboard area is one third of the screen height, the same amount updateKeyHeight
		// divides among the rows.
		layoutParams.height = (screenHeight / 3);

		// Any exception while building rows is swallowed, leaving the rows filled only up to the
		// failing key.
		try {
			populateRow1(firstRowCount, lettersRow1);
			populateRow2(secondRowCount, lettersRow2);
			// The third row is shown and filled only when the resource row total is 5; with 4 it
			// keeps whatever visibility the layout gives it.
			if (rowCount == 5) {
				row3Layout.setVisibility(View.VISIBLE);
				populateRow3(thirdRowCount, emptyRow3);
			}
			populateRow4(forthRowCount, lettersRow3);

		} catch (Exception e) {

		}
		backButton = (Button) findViewById(R.id.xBack);
		backButton.getLayoutParams().height = keyHeight;

		spaceButton = (Button) findViewById(R.id.xSpace);
		doneButton = (Button) findViewById(R.id.xDone);

		changeButton = (Button) findViewById(R.id.xChange);
		changeButton.getLayoutParams().height = keyHeight;

		numButton = (Button) findViewById(R.id.xNum);
		dotButton = (Button) findViewById(R.id.btn_dot);
		colonButton = (Button) findViewById(R.id.btn_colon);

		doneButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		numButton.setOnClickListener(this);
		dotButton.setOnClickListener(this);
		colonButton.setOnClickListener(this);
		spaceButton.setOnClickListener(this);
		// The delete key works through a touch listener that wraps DeleteClickListener rather than
		// through the activity's onClick.
		backButton.setOnTouchListener(new RepeatingTouchListener(400, 100,
				new DeleteClickListener()));
		// A view holds a single click listener, so this and the two assignments below replace the
		// activity listener just set on the space, dot and colon keys, which therefore never reach
		// onClick.
		spaceButton.setOnClickListener(new SpaceClickListener());

		dotButton.setOnClickListener(new DotClickListener());
		colonButton.setOnClickListener(new CommaClickListener());

		// load last seen text box value
		preferences = getSharedPreferences(prefsName, 0);

		// Restores the text under the "gujtext" key, falling back to the default_str resource when
		// nothing has been saved.
		savedText = preferences.getString("gujtext", getResources()
				.getString(R.string.default_str));

		Log.e("", savedText);
		editText.setText(savedText);
		editText.setTypeface(typeface, Typeface.NORMAL);

		SharedPreferences pref = getSharedPreferences(
				"ActivityPREFGujaratiFontSupport", 0);
		// First-run flag: it defaults to true and is written false once, so this block runs only
		// on the first launch.
		boolean wasExecuted = pref.getBoolean("activity_executed", true);

		if (wasExecuted) {

			SharedPreferences.Editor editor = pref.edit();
			// This is used to set the shared preference
			// activity_executed to
			// false, so the next
			// time the if statement
			// will not be calculated true
			editor.putBoolean("activity_executed", false);

			editor.apply();
		}

		ImageButton ibtn_back = (ImageButton) findViewById(R.id.backbtn);

		ibtn_back.setOnClickListener(new BackClickListener());

		ImageButton ibtnShare = (ImageButton) findViewById(R.id.btn_share);
		ibtnShare.setOnClickListener(new ShareClickListener());

		btnCopy = (ImageButton) findViewById(R.id.btn_copy);
		btnCopy.setOnClickListener(new CopyClickListener());

		btnSelectAll = (ImageButton) findViewById(R.id.btn_select_all);
		btnSelectAll.setOnClickListener(new SelectAllClickListener());

		btnPaste = (ImageButton) findViewById(R.id.btn_paste);
		btnPaste.setOnClickListener(new PasteClickListener());

		btnSetting = (ImageButton) findViewById(R.id.btn_setting);
		// Opens MoreActivity on top of this editor without finishing it.
		btnSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(EditorActivity.this,
						MoreActivity.class);
				startActivity(intent);
			}
		});

	}

	/*
	 * Populate Row 1
	 * 
	 * @param number
	 * 
	 * @param chars
	 */
	public void populateRow1(int number, String[] chars) {
		// Removing the old buttons first lets the same row be refilled with another array when the
		// layout mode changes.
		row1Layout.removeAllViews();

		for (loopIndex = 0; loopIndex < number; loopIndex++) {
			addRow1Button(loopIndex, chars);
			Log.e("Character:" + loopIndex, chars[loopIndex]);
		}
	}

	/**
	 * Add Button to Row1
	 * 
	 * @param index
	 * @param chars
	 */
	private void addRow1Button(final int index, final String[] chars) {
		final View root = inflater.inflate(R.layout.btnview, null);

		currentButton = (Button) root.findViewById(R.id.button_view);
		currentButton.setText(chars[index]);

		currentButton.setTypeface(typeface);
		LayoutParams params = currentButton.getLayoutParams();

		// Integer division shares the screen width equally, for example 1080 / 12 = 90 pixels per
		// key; any remainder is left empty at the row end.
		params.width = screenWidth / firstRowCount;
		params.height = keyHeight;
		currentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// index and chars are captured by the listener, so each button keeps inserting the
				// string it was built with even after the arrays on other rows change.
				insertCharacter(index, chars);

			}
		});

		row1Layout.addView(root);
	}

	/**
	 * Populate Row 2
	 * 
	 * @param number
	 * @param chars
	 */
	public void populateRow2(int number, String[] chars) {
		row2Layout.removeAllViews();

		for (loopIndex = 0; loopIndex < number; loopIndex++) {
			addRow2Button(loopIndex, chars);
		}
	}

	/**
	 * Add Button To Row 2
	 * 
	 * @param index
	 * @param chars
	 */
	private void addRow2Button(final int index, final String[] chars) {
		final View root = inflater.inflate(R.layout.btnview, null);

		currentButton = (Button) root.findViewById(R.id.button_view);

		currentButton.setTypeface(typeface);

		currentButton.setText(chars[index]);

		LayoutParams params = currentButton.getLayoutParams();
		// Same sizing rule as row one, but divided by the second row count, so rows with different
		// counts have different key widths.
		params.width = screenWidth / secondRowCount;
		params.height = keyHeight;
		currentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				insertCharacter(index, chars);

			}
		});

		row2Layout.addView(root);
	}

	/**
	 * Populate Row 3
	 * 
	 * @param number
	 * @param chars
	 */
	public void populateRow3(int number, String[] chars) {
		row3Layout.removeAllViews();

		for (loopIndex = 0; loopIndex < number; loopIndex++) {
			addRow3Button(loopIndex, chars);
		}
	}

	/**
	 * Add Button To Row 3
	 * 
	 * @param index
	 * @param chars
	 */
	private void addRow3Button(final int index, final String[] chars) {
		final View root = inflater.inflate(R.layout.btnview, null);

		currentButton = (Button) root.findViewById(R.id.button_view);
		currentButton.setText(chars[index]);
		currentButton.setTypeface(typeface);

		LayoutParams params = currentButton.getLayoutParams();

		// thirdRowCount is only reloaded from resources, never overwritten, so this row keeps its
		// original width.
		params.width = screenWidth / thirdRowCount;
		params.height = keyHeight;

		currentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				insertCharacter(index, chars);

			}
		});

		row3Layout.addView(root);
	}

	/**
	 * Populate Row 4
	 * 
	 * @param number
	 * @param chars
	 */
	public void populateRow4(int number, String[] chars) {
		row4Layout.removeAllViews();
		// Width left after the reserved space; with 1080 screen pixels and 280 reserved, 800
		// pixels remain, so 8 keys get 100 pixels each.
		int keyWidth = screenWidth - forthRowKeyWidth;
		for (loopIndex = 0; loopIndex < number; loopIndex++) {
			addRow4Button(loopIndex, chars, keyWidth);
		}
	}

	/**
	 * Add Button To Row4
	 * 
	 * @param index
	 * @param chars
	 * @param width
	 */
	private void addRow4Button(final int index, final String[] chars,
			int width) {
		final View root = inflater.inflate(R.layout.btnview, null);

		currentButton = (Button) root.findViewById(R.id.button_view);
		currentButton.setText(chars[index]);
		currentButton.setTypeface(typeface);

		LayoutParams params = currentButton.getLayoutParams();
		// The width passed in is already reduced by populateRow4, so keys here are narrower than
		// on a full-width row with the same count.
		params.width = width / forthRowCount;
		params.height = keyHeight;

		currentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				insertCharacter(index, chars);

			}
		});

		row4Layout.addView(root);
	}

	/**
	 * Inserts the character of the pressed key at the cursor
	 * 
	 * @param index
	 * @param chars
	 */
	public void insertCharacter(int index, String[] chars) {
		// Rebuilds the whole text with the string inserted at the selection start, for example
		// "ab" with the cursor at 1 and key "x" gives "axb" with the cursor moved to 2.
		if (chars[index] != null) {

			String currentText = editText.getText().toString();

			int cursorPosition = editText.getSelectionStart();
			// A negative selection start means the box has no cursor yet, so the string is
			// appended at the end instead.
			if (cursorPosition < 0) {
				cursorPosition = currentText.length();
			}
			editText.setText(new StringBuilder(currentText).insert(
					cursorPosition, chars[index]).toString());
			// The cursor moves by the full string length, so multi-character keys leave it after
			// the whole insertion.
			editText.setSelection(cursorPosition + chars[index].length());
		}
	}

	/**
	 * Helper function that updates the key heights when key row layouts change
	 * 
	 * 
	 * @param numRows
	 */
	public void updateKeyHeight(int numRows) {
		// Looks the change and back buttons up again so their heights can be set even on the first
		// call from onCreate; on a 1920 pixel screen 4 rows give 160 pixels and 5 rows 128.
		keyHeight = 0;
		changeButton = (Button) findViewById(R.id.xChange);
		backButton = (Button) findViewById(R.id.xBack);

		if (numRows == 4) {

			keyHeight = (screenHeight / 3) / numRows;

		} else {
			keyHeight = (screenHeight / 3) / numRows;

		}
		changeButton.getLayoutParams().height = keyHeight;
		backButton.getLayoutParams().height = keyHeight;
	}

	private Button numButton;
	private Button colonButton;

	private Button dotButton;

	private void deleteCharacter(View v) {
		String value;
		// Deletion only happens after editText has gained focus once; editFocused is never reset,
		// so it keeps working later.
		if (editFocused) {
			// Removes the single char before the cursor; at position 0 the index is -1 and nothing
			// is deleted.
			int cursorLocation = editText.getSelectionStart() - 1;
			StringBuilder str = new StringBuilder(editText.getText().toString());
			if (cursorLocation >= 0) {

				str.deleteCharAt(cursorLocation);
				value = str.toString();
				editText.setText(value);
				// Set the cursor back to where it should go
				editText.setSelection(cursorLocation);

			}
		}
	}

	private void setAdjustPan() {
		// Keeps the system keyboard hidden for this window so only the custom key grid is used.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Hide Keyboard Function
	 */
	public static void hideKeyboard(final View view) {
		// Focus is cleared before hiding the system keyboard; any exception, such as a view with
		// no window token, is ignored.
		try {
			view.clearFocus();
			InputMethodManager inputManager = (InputMethodManager) view
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	/**
	 * View Show Popup Layout/Keyboard Layout
	 */
	private void showKeyboardLayout() {
		// Both the popup container and the key grid inside it must be visible for the keys to
		// show.
		popupLayout.setVisibility(View.VISIBLE);
		keyboardLayout.setVisibility(View.VISIBLE);

	}

	@SuppressLint("NewApi")
	public void showSharePopup(final Context context, ImageButton mainMenu) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.khmer_popup, null);

		ListView listview = (ListView) layout.findViewById(R.id.listView1);

		ArrayAdapter<String> aaListNoImg = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_items,
				R.id.textdata, shareOptions);
		listview.setAdapter(aaListNoImg);

		final PopupWindow popup = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// A background drawable is set because a PopupWindow dismisses on outside touches only
		// when it has one on older platform versions.
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.setAnimationStyle(R.style.PauseDialogAnimation);

		// Anchors the menu under the given button, offset by the popup_x and popup_y dimension
		// resources.
		popup.showAsDropDown(mainMenu,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				switch (pos) {
				case 0:

					try {

						// Option 0 shares a recommendation text with a store link for this
						// package; any failure is ignored and the popup still closes.
						Intent shareintent = new Intent(Intent.ACTION_SEND);
						shareintent.setType("text/plain");
						shareintent
								.putExtra(Intent.EXTRA_SUBJECT, getResources()
										.getString(R.string.app_name));
						shareintent
								.putExtra(
										Intent.EXTRA_TEXT,
										"\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id="
												+ context.getPackageName()
												+ " \n\n");
						startActivity(Intent.createChooser(shareintent,
								"Choose one"));

					} catch (Exception e) {

					}
					popup.dismiss();

					break;

				case 1:
					// Option 1 tries the market scheme first and falls back to the web page when
					// no app handles it.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ context.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					popup.dismiss();
					break;

				default:
					break;
				}
			}
		});
	}

	public void shareText() {
		// Sharing needs at least one character; otherwise the user gets a toast instead of the
		// chooser.
		if (editText.getText().length() >= 1) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, editText.getText()
					.toString());
			startActivity(Intent.createChooser(sendIntent, "Share using"));
		} else {

			Toast.makeText(getApplicationContext(),
					"Please Enter Text to share!", Toast.LENGTH_LONG).show();

		}

	}

	// OnBack Press Method
	@Override
	public void onBackPressed() {
		AppConstants.editorActive = false;

		// Back first closes the keyboard popup; only a second press leaves the editor.
		if (popupLayout.getVisibility() == View.VISIBLE) {
			popupLayout.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent(getApplicationContext(), StartingActivity.class);
			// NEW_TASK together with CLEAR_TASK starts StartingActivity in a fresh task, removing
			// this activity from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

		}
	}

	class PasteClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			copyListener = new CopyListener();

			SharedPreferences pref = getSharedPreferences(getPackageName(),
					Context.MODE_PRIVATE);
			// Reads the text saved by the copy button from the package-named preferences file; the
			// whole box is replaced, not inserted at the cursor, and "Welcome" is used when
			// nothing was copied.
			String myTxt = pref.getString("GujaratiText", null);
			if (myTxt != null) {
				editText.setText(myTxt);
			} else {
				editText.setText("Welcome");
			}

		}
	}

	class SelectAllClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A fresh lookup of the same view; the local variable shadows the static field and
			// selects from 0 to the text length.
			EditText editText = (EditText) findViewById(R.id.edit_text);
			editText.setSelection(0, editText.getText().length());
		}
	}

	class CopyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			copyListener = new CopyListener();

			String TxtCopy = editText.getText().toString();
			// Empty text shows a toast and leaves the stored copy unchanged.
			if (TxtCopy.equals("")) {
				statusMessage = "No Text..";
				showToast(statusMessage);
			} else {
				SharedPreferences pref = getSharedPreferences(getPackageName(),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				// Stores under the same file and key that PasteClickListener reads; apply writes
				// asynchronously, so the value is in memory at once but reaches disk later.
				edit.putString("GujaratiText", TxtCopy);
				edit.apply();
				statusMessage = "Copy Successfully..";
				showToast(statusMessage);

			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		btnSetting = (ImageButton) findViewById(R.id.btn_setting);
		// Every menu item opens the same share popup, anchored to the settings button.
		showSharePopup(getApplicationContext(), btnSetting);
		return super.onOptionsItemSelected(item);

	}

	class ShareClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			shareText();
		}
	}

	class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class CommaClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Appends at the end of the text, ignoring where the cursor is.
			editText.append(",");

		}
	}

	class DotClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			editText.append(".");

		}
	}

	@Override
	public void onClick(View v) {

		// Tapping the edit box keeps the system keyboard hidden and shows the custom one.
		if (v == editText) {
			setAdjustPan();
			hideKeyboard(editText);

			showKeyboardLayout();
		}

		if (v == changeButton) {

			// The icon is cleared first; the letter branches below put the shift icon back.
			changeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			// QWERTY and numeric tags flip between the two symbol pages; each branch sets the tag
			// to the other value, so one press moves one step.
			if (changeButton.getTag().equals(qwertyTag)) {

				row3Layout.setVisibility(View.GONE);
				updateKeyHeight(4);

				populateRow1(firstRowCount, symbolsRowC);
				populateRow2(secondRowCount, symbolsRowAlt);
				populateRow4(forthRowCount, symbolsRowB);

				numButton.setText("ABC");
				numButton.setTag("ABC");

				changeButton.setTag(numericTag);

				changeButton.setText("12#");

				changeButton.setGravity(Gravity.CENTER);
				changeButton.setPadding(0, AppConstants.convertDpToPixel(
						getApplicationContext(), 16), 0, 0);

			} else if (changeButton.getTag().equals(numericTag)) {

				row3Layout.setVisibility(View.GONE);

				updateKeyHeight(4);

				populateRow1(firstRowCount, numberRow);
				populateRow2(secondRowCount, symbolsRow);
				populateRow4(forthRowCount, punctuationRow);

				numButton.setText("ABC");
				numButton.setTag("ABC");

				changeButton.setTag(qwertyTag);

				changeButton.setText("=/<");
				changeButton.setGravity(Gravity.CENTER);
				changeButton.setPadding(0, AppConstants.convertDpToPixel(
						getApplicationContext(), 16), 0, 0);

			}

			// Runs after the symbol branches, but those set only numeric or QWERTY tags, so at
			// most one of the two blocks acts per press.
			if (changeButton.getTag().equals(upperTag)) {

				changeButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_shift_off, 0, 0);
				changeButton.setPadding(0, AppConstants.convertDpToPixel(
						getApplicationContext(), 16), 0, 0);

				populateRow1(firstRowCount, lettersRow1);
				populateRow2(secondRowCount, lettersRow2);
				if (rowCount == 5) {
					populateRow3(thirdRowCount, emptyRow3);
				}
				populateRow4(forthRowCount, lettersRow3);

				numButton.setText("?123");

				// Upper and lower tags toggle the letter case layouts; the tag set here names the
				// layout the next press will show.
				changeButton.setTag(lowerTag);
				numButton.setTag("num");
			}

			else if (changeButton.getTag().equals(lowerTag)) {

				changeButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.btn_shift_on, 0, 0);
				changeButton.setPadding(0, AppConstants.convertDpToPixel(
						getApplicationContext(), 16), 0, 0);
				populateRow1(firstRowCount, upperRow1);
				populateRow2(secondRowCount, upperRow2);
				if (rowCount == 5) {
					populateRow3(thirdRowCount, emptyUpperRow3);
				}
				populateRow4(forthRowCount, upperRow4);

				changeButton.setTag(upperTag);

				numButton.setText("?123");
				numButton.setTag("num");
			}
		}

		else if (v == doneButton || v == backButton || v == changeButton
				|| v == numButton) {

			if (v == doneButton) {

				// Appends a space and newline at the end of the text, not at the cursor.
				editText.append(" \n");
			}

			else if (v == numButton) {
				String tag = (String) numButton.getTag();

				// "num" switches to the first numeric page with fixed counts of 10, 9 and 7 keys
				// and hides the third row.
				if (tag.equals("num")) {

					row3Layout.setVisibility(View.GONE);

					changeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
					backButton.setPadding(0, AppConstants.convertDpToPixel(
							getApplicationContext(), 16.0F), 0, 0);
					doneButton.setPadding(0, AppConstants.convertDpToPixel(
							getApplicationContext(), 16.0F), 0, 0);
					updateKeyHeight(4);

					firstRowCount = 10;
					secondRowCount = 9;
					forthRowCount = 7;

					populateRow1(firstRowCount, numberRow);
					populateRow2(secondRowCount, symbolsRow);
					populateRow4(forthRowCount, punctuationRow);

					numButton.setText("ABC");
					numButton.setGravity(Gravity.CENTER);
					numButton.setTag("ABC");

					changeButton.setTag(qwertyTag);

					changeButton.setText("=/<");
					changeButton.setGravity(Gravity.CENTER);
					changeButton.setPadding(0, 0, 0, 0);

				}

				// tag was read before the branch above changed the button's tag, so pressing "num"
				// does not also run this restore branch.
				if (tag.equals("ABC")) {
					if (rowCount == 5) {
						row3Layout.setVisibility(View.VISIBLE);
						updateKeyHeight(5);
					} else {
						updateKeyHeight(4);
					}

					changeButton.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_shift_off, 0, 0);
					changeButton.setPadding(0, AppConstants.convertDpToPixel(
							getApplicationContext(), 16.0F), 0, 0);

					backButton.setPadding(0, AppConstants.convertDpToPixel(
							getApplicationContext(), 16.0F), 0, 0);
					doneButton.setPadding(0, AppConstants.convertDpToPixel(
							getApplicationContext(), 16.0F), 0, 0);

					// Counts are reloaded from resources, undoing the fixed numeric counts set by
					// the "num" branch.
					firstRowCount = Integer.parseInt(getResources().getString(
							R.string.First_row_element));
					secondRowCount = Integer.parseInt(getResources().getString(
							R.string.Second_row_element));
					thirdRowCount = Integer.parseInt(getResources().getString(
							R.string.Third_row_element));
					forthRowCount = Integer.parseInt(getResources().getString(
							R.string.Forth_row_element));

					populateRow1(firstRowCount, lettersRow1);
					populateRow2(secondRowCount, lettersRow2);
					if (rowCount == 5) {
						populateRow3(thirdRowCount, emptyRow3);
					}
					populateRow4(forthRowCount, lettersRow3);

					// Tag lower means the next change key press shows the upper letter layout.
					changeButton.setTag(lowerTag);
					changeButton.setText("");
					numButton.setText("?123");
					numButton.setGravity(Gravity.CENTER);
					numButton.setTag("num");

				}

			}

		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		// Only gaining focus is recorded; losing focus leaves editFocused true.
		if (view == editText && hasFocus) {
			editFocused = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the event unconsumed so the view's normal touch handling still
		// runs.
		return false;
	}

	class DeleteClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Called by the touch listener on the back key, which deletes from the cursor
			// position.
			deleteCharacter(v);
		}
	}

	class SpaceClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Like dot and comma, the space is appended at the end of the text whatever the cursor
			// position.
			editText.append(" ");
		}
	}
}
