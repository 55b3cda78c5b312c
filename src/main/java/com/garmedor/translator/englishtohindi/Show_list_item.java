/*
 * Lists every saved translation: onCreate reads all rows from SavedDataStore into three parallel
 * arrays and hands them to TranslationListAdapter. The back button and the system back key both
 * close the screen.
 */
package com.garmedor.translator.englishtohindi;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedor.marathhikeyboard_indic.R;

import unnamed.SavedDataStore;
import unnamed.TranslationListAdapter;

public class Show_list_item extends Activity {
	ImageView backButton;
	ListView listView;
	String[] input_text,output_text,modes;
	SavedDataStore store;
	Cursor cursor;

	TextView firsthead;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.my_saveddata);	
		firsthead = (TextView)findViewById(R.id.firsttxtsave);
		firsthead.setTypeface(Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf"));
		backButton = (ImageView)findViewById(R.id.backdata);
		listView = (ListView)findViewById(R.id.mydatalist);
		backButton.setOnClickListener(new ListBackClickListener());
		try{
			store = new SavedDataStore(getApplicationContext());
			cursor = store.getAllData();
			int i=0;
			// The arrays are sized from the row count, so index i stays in range; an empty table
			// gives zero-length arrays and an empty list.
			input_text = new String[cursor.getCount()];
			output_text = new String[cursor.getCount()];
			modes  = new String[cursor.getCount()];
			if(cursor.moveToFirst()){
				do	{
				// Only columns 1 to 3 are read; column 0 is skipped.
				input_text[i]=cursor.getString(1);
				output_text[i] =cursor.getString(2);
				modes[i] =cursor.getString(3);
				i++;
				}while(cursor.moveToNext());
			}
			cursor.close();
			// The adapter takes output, modes and input in that order, not the order they were
			// read.
			listView.setAdapter(new TranslationListAdapter(Show_list_item.this, output_text,modes,input_text));
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		
}
	class ListBackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
	
	@Override	
	public void onBackPressed() {
	super.onBackPressed();
	finish();
	}

	}
