/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: raw contacts and their data rows on SQLite, with what the app's calls need. A
 * StructuredName row's GIVEN_NAME becomes its raw contact's display_name; Phone rows keep NUMBER.
 * The tests and the start example register it.
 */
package com.evdatix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

public class ContactsProviderStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
						+ " mimetype TEXT, data1 TEXT, data2 TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	/** raw_contacts or data, as the URI's last segment names it. */
	private static String table(Uri uri) {
		String table = uri.getLastPathSegment();
		if (!table.equals("raw_contacts") && !table.equals("data")) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), "_id", values);
		// This stub copies GIVEN_NAME alone; the real provider builds display_name from the full
		// structured name.
		if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
			ContentValues name = new ContentValues();
			name.put("display_name", values.getAsString(StructuredName.GIVEN_NAME));
			db.update("raw_contacts", name, "_id=?",
					new String[] { values.getAsString(Data.RAW_CONTACT_ID) });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(table(uri), selection, selectionArgs);
		db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app updates no contact");
	}

	@Override
	public String getType(Uri uri) {
		// This stub returns null, unlike the real provider, which gives a MIME type.
		return null;
	}
}
