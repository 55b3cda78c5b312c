/*
 * Creates the table the first time the database is opened. The database is opened lazily, by the
 * first getWritableDatabase or getReadableDatabase call.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The saved translation pairs (input, output, mode) in SQLite. */
public class SavedDataStore extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "saved_translations.db";
	public static final String TABLE_NAME = "saved_data";

	public SavedDataStore(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising this number leaves the table as it
		// is.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT never reuses ids, so sorting by _id in getAllData gives insertion order.
		db.execSQL("CREATE TABLE " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, output TEXT, mode TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores one pair; the callers pass 1 as the last argument, which is not stored. */
	public boolean save(String input, String output, String mode, int flag) {
		ContentValues values = new ContentValues();
		values.put("input", input);
		values.put("output", output);
		values.put("mode", mode);
		// insert reports failure by returning -1 rather than throwing, and that becomes false.
		// Null arguments are stored as SQL NULL.
		return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
	}

	/** Columns _id, input, output, mode, oldest first. */
	public Cursor getAllData() {
		// The caller owns the returned Cursor and must close it. An empty table gives a cursor
		// with zero rows, not null.
		return getReadableDatabase().query(TABLE_NAME,
				new String[] {"_id", "input", "output", "mode"}, null, null, null, null, "_id");
	}
}
