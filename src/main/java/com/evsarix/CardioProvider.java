package com.evsarix;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CardioProvider extends ContentProvider {
	private static final String DATABASE_NAME = "JalsaNorDatabase。db";
	private static final int DATABASE_VERSION = 3;

	/**
	 * Static and public, so it is shared by every instance and is null until onCreate has run.
	 */
	public static SQLiteOpenHelper mOpenHelper;
	private ContentResolver mResolver;
	private Cursor mCursor;

	/**
	 * Index order must match the match codes: 0 to 3 index directly, and item codes 10 to 13 reach
	 * the same slots by % 10, e.g. 12 % 10 = 2 gives "docterinfo".
	 */
	static final String[] TABLE_NAMES = { "account", "histories", "docterinfo",
			"device" };

	private static final int URI_MATCH_ACCOUNTS_ID = 10;
	private static final int URI_MATCH_HISTORIES_ID = 11;
	private static final int URI_MATCH_DOCTERINFO_ID = 12;
	private static final int URI_MATCH_DEVICE_ID = 13;

	public static final String AUTHORITIES = "com.evsarix";
	public static final Uri HISTORIES_URI = Uri
			.parse("content://com.evsarix/histories");
	public static final Uri ACCOUNT_URI = Uri
			.parse("content://com.evsarix/account");
	public static final Uri DOCTER_URI = Uri
			.parse("content://com.evsarix/docterinfo");
	public static final Uri DEVICE_URI = Uri
			.parse("content://com.evsarix/device");

	static final int URI_MATCH_ACCOUNTS = 0;
	private static final int URI_MATCH_HISTORIES = 1;
	private static final int URI_MATCH_DOCTERINFO = 2;
	private static final int URI_MATCH_DEVICE = 3;

	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_ACCOUNTS], 0);
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_ACCOUNTS] + "/#",
				URI_MATCH_ACCOUNTS_ID);
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_HISTORIES], 1);
		URI_MATCHER
				.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_HISTORIES] + "/#",
						URI_MATCH_HISTORIES_ID);
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DOCTERINFO], 2);
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DOCTERINFO]
				+ "/#", URI_MATCH_DOCTERINFO_ID);
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DEVICE], 3);
		URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DEVICE] + "/#",
				URI_MATCH_DEVICE_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase wdb = mOpenHelper.getWritableDatabase();
		int count;

		switch (URI_MATCHER.match(uri)) {
		// -1 is UriMatcher.NO_MATCH, the default the matcher was built with.
		case -1:
			throw new IllegalArgumentException("Unknown URL");

		default: {
			int match = URI_MATCHER.match(uri);
			// Only item URIs carry an id segment to restrict on
			if (match == URI_MATCH_ACCOUNTS_ID || match == URI_MATCH_HISTORIES_ID
					|| match == URI_MATCH_DOCTERINFO_ID || match == URI_MATCH_DEVICE_ID) {
				StringBuilder where = new StringBuilder();
				if (selection != null && selection.length() > 0) {
					where.append("( ");
					where.append(selection);
					where.append(" ) AND ");
				}
				String id = uri.getPathSegments().get(1);
				where.append("_id = ");
				where.append(id);
				selection = where.toString();
			}
			ContentResolver resolver = getContext().getContentResolver();
			// Collection URIs pass the caller's selection unchanged, so a null selection deletes
			// every row of the table.
			count = wdb
					.delete(TABLE_NAMES[match % 10],
							selection, selectionArgs);
			resolver.notifyChange(uri, null);
			break;
		}
		}

		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Collection codes get a dir MIME type and item codes an item type; anything else falls
		// through to the exception.
		switch (URI_MATCHER.match(uri)) {
		case URI_MATCH_ACCOUNTS:
			return "vnd.android.cursor.dir/account";

		case URI_MATCH_HISTORIES:
			return "vnd.android.cursor.dir/history";

		case URI_MATCH_DOCTERINFO:
			return "vnd.android.cursor.dir/docterinfo";

		case URI_MATCH_DEVICE:
			return "vnd.android.cursor.dir/device";

		case URI_MATCH_ACCOUNTS_ID:
			return "vnd.android.cursor.item/account";

		case URI_MATCH_HISTORIES_ID:
			return "vnd.android.cursor.item/history";

		case URI_MATCH_DOCTERINFO_ID:
			return "vnd.android.cursor.item/docterinfo";

		case URI_MATCH_DEVICE_ID:
			return "vnd.android.cursor.item/device";

		default:
			break;
		}
		throw new IllegalArgumentException("Unknown URL");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowid;
		Uri insertUri = null;

		SQLiteDatabase wdb = mOpenHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {

		case URI_MATCH_ACCOUNTS:
			rowid = wdb.insert(TABLE_NAMES[URI_MATCH_ACCOUNTS], null, values);
			// SQLiteDatabase.insert returns -1 on failure, which leaves insertUri null and ends in
			// the exception below.
			if (rowid > 0)
				insertUri = ContentUris.withAppendedId(ACCOUNT_URI, rowid);
			break;

		case URI_MATCH_HISTORIES:
			rowid = wdb.insert(TABLE_NAMES[URI_MATCH_HISTORIES], null, values);
			if (rowid > 0)
				insertUri = ContentUris.withAppendedId(HISTORIES_URI, rowid);
			break;

		case URI_MATCH_DOCTERINFO:
			rowid = wdb.insert(TABLE_NAMES[URI_MATCH_DOCTERINFO], null, values);
			if (rowid > 0)
				insertUri = ContentUris.withAppendedId(DOCTER_URI, rowid);
			break;

		case URI_MATCH_DEVICE:
			rowid = wdb.insert(TABLE_NAMES[URI_MATCH_DEVICE], null, values);
			if (rowid > 0)
				insertUri = ContentUris.withAppendedId(DEVICE_URI, rowid);
			break;

		default:
			throw new IllegalArgumentException("Unknown URL");
		}

		if (insertUri != null)
			getContext().getContentResolver().notifyChange(insertUri, null);
		else
			throw new IllegalArgumentException("Insert data error!");

		return insertUri;
	}

	@Override
	public boolean onCreate() {
		System.out.println("onUpgrade   " + 3);
		mOpenHelper = new JalsaNorSQLiteOpenHelper(getContext(),
				DATABASE_NAME, null, DATABASE_VERSION);
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		int i = URI_MATCHER.match(uri);
		switch (i) {
		case -1:
			throw new IllegalArgumentException("Unknown URL");
		}

		String[] mProjection = null;
		Cursor c;
		// A non-empty projection gets "_id AS _id" added as its last column; a null or empty one
		// stays null, which selects every column.
		if (projection != null && projection.length > 0) {
			mProjection = new String[projection.length + 1];
			for (int N = 0; N < projection.length; N++)
				mProjection[N] = projection[N];
			mProjection[projection.length] = "_id AS _id";
		}
		String where = null;
		if (i == URI_MATCH_ACCOUNTS_ID || i == URI_MATCH_HISTORIES_ID
				|| i == URI_MATCH_DOCTERINFO_ID || i == URI_MATCH_DEVICE_ID)
			where = "_id = " + uri.getPathSegments().get(1);
		// concatenateWhere joins the id clause and the caller's selection with AND, and returns
		// the other one alone when either is empty.
		c = mOpenHelper.getReadableDatabase().query(
				TABLE_NAMES[URI_MATCHER.match(uri) % 10], mProjection,
				DatabaseUtils.concatenateWhere(where, selection), selectionArgs,
				null, null, sortOrder, null);

		// Only the most recent cursor is kept; the caller still owns the returned cursor.
		mCursor = c;

		return c;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase wdb = mOpenHelper.getWritableDatabase();
		int count;

		// This first switch only rejects unknown URIs; the second adds the id clause for item URIs
		// in the same way delete does.
		switch (URI_MATCHER.match(uri)) {
		case -1:
			throw new IllegalArgumentException("Unknown URL");

		default:
			break;
		}

		switch (URI_MATCHER.match(uri)) {
		case URI_MATCH_ACCOUNTS_ID:
		case URI_MATCH_HISTORIES_ID:
		case URI_MATCH_DOCTERINFO_ID:
		case URI_MATCH_DEVICE_ID:
			StringBuilder where = new StringBuilder();
			if (selection != null && selection.length() > 0) {
				where.append("( ");
				where.append(selection);
				where.append(" ) AND ");
			}
			String id = uri.getPathSegments().get(1);
			where.append("_id = ");
			where.append(id);
			selection = where.toString();
			break;

		default:
			break;
		}
		ContentResolver resolver = getContext().getContentResolver();
		// With a collection URI and null selection, every row in the table is updated.
		count = wdb.update(
				TABLE_NAMES[URI_MATCHER.match(uri) % 10],
				values, selection, selectionArgs);
		resolver.notifyChange(uri, null);
		return count;
	}

}
