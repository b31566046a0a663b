/*
 * Serves six tables of one SQLite database to callers by content URI. A static UriMatcher gives
 * each table path a code from 0 to 5 and each "table/#" path that code plus 10, and the handlers
 * get the table name back as TABLE_NAMES[code % 10]. For single-row URIs, the numeric last segment
 * becomes an "_id = n" condition that is joined to the caller's selection. Changes made through
 * delete, insert and update notify observers via the ContentResolver, while the string-table
 * helpers work on the database directly. Every method relies on onCreate having set the shared
 * static helper first.
 */
package com.jalsanor.provider;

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

public class CardioProvider extends ContentProvider{
	 public static final String AUTHORITIES = "com.evsarix";
	 /**
	  * The field is static, so all instances share it. It is set in onCreate, and every method
	  * here dereferences it without a null check.
	  */
	 public static SQLiteOpenHelper mOpenHelper;
	 private static final String DATABASE_NAME = "JalsaNorDatabase。db";
	 /**
	  * This version is passed to the open helper, so a stored database with a lower version runs
	  * that helper's onUpgrade steps up to this number.
	  */
	 private static final int DATABASE_VERSION = 4;
	 public static final Uri HISTORIES_URI = Uri.parse("content://" + AUTHORITIES + "/histories");
	 public static final Uri HISTORIES_SERVICE_URI = Uri.parse("content://" + AUTHORITIES + "/historiesservice");
	 public static final Uri CONSULTATION_HISTORIES_URI = Uri.parse("content://" + AUTHORITIES + "/consultationhistory");
	 public static final Uri ACCOUNT_URI = Uri.parse("content://" + AUTHORITIES + "/account");
	 public static final Uri DOCTER_URI = Uri.parse("content://" + AUTHORITIES + "/docterinfo");
	 public static final Uri DEVICE_URI = Uri.parse("content://" + AUTHORITIES + "/device");
	 /**
	  * An entry's index must equal its collection match code: URI_MATCH_DEVICE (3) and
	  * URI_MATCH_DEVICE_ID (13) both resolve to "device" through code % 10.
	  */
	 static final String[] TABLE_NAMES = { "account", "histories", "docterinfo", "device","historiesservice","consultationhistory"};
	 static final int URI_MATCH_ACCOUNTS = 0;
	 private static final int URI_MATCH_HISTORIES = 1;
	 private static final int URI_MATCH_DOCTERINFO = 2;
	 private static final int URI_MATCH_DEVICE = 3;
	 private static final int URI_MATCH_HISTORIES_SERVICE = 4;
	 private static final int URI_MATCH_CONTULTATION_HISTORIES = 5;
	 /**
	  * Item codes are the collection code plus 10, which keeps code % 10 a valid TABLE_NAMES
	  * index. A new table needs a code below 10 and a second code exactly 10 higher.
	  */
	 private static final int URI_MATCH_ACCOUNTS_ID = 10;
	 private static final int URI_MATCH_HISTORIES_ID = 11;
	 private static final int URI_MATCH_DOCTERINFO_ID = 12;
	 private static final int URI_MATCH_DEVICE_ID = 13;
	 private static final int URI_MATCH_HISTORIES_SERVICE_ID = 14;
	 private static final int URI_MATCH_CONTULTATION_HISTORIES_ID = 15;
	 private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	 private ContentResolver mResolver;
	 private Cursor mCursor;
	 static {
		 // Each table registers two patterns: the bare name for the whole table and "name/#".
		 // Because # matches digits only, an item URI's second path segment is always numeric.
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_ACCOUNTS], URI_MATCH_ACCOUNTS); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_ACCOUNTS] + "/#", URI_MATCH_ACCOUNTS_ID); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_HISTORIES], URI_MATCH_HISTORIES); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_HISTORIES] + "/#", URI_MATCH_HISTORIES_ID); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DOCTERINFO], URI_MATCH_DOCTERINFO); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DOCTERINFO] + "/#", URI_MATCH_DOCTERINFO_ID); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DEVICE], URI_MATCH_DEVICE); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_DEVICE] + "/#", URI_MATCH_DEVICE_ID); 	
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_HISTORIES_SERVICE], URI_MATCH_HISTORIES_SERVICE); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_HISTORIES_SERVICE] + "/#", URI_MATCH_HISTORIES_SERVICE_ID); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_CONTULTATION_HISTORIES], URI_MATCH_CONTULTATION_HISTORIES); 		
		 URI_MATCHER.addURI(AUTHORITIES, TABLE_NAMES[URI_MATCH_CONTULTATION_HISTORIES] + "/#", URI_MATCH_CONTULTATION_HISTORIES_ID); 		
	 }

	/**
	 * Deletes rows from the matched table and returns the count from SQLiteDatabase.delete. An
	 * unknown URI throws IllegalArgumentException before anything is deleted.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		int uriCode = URI_MATCHER.match(uri);
		if (uriCode != UriMatcher.NO_MATCH) {
			String rawQuery = where;
			// For item URIs, the path id is ANDed with any caller selection. For example, where
			// "state = 1" on device/7 becomes "( state = 1 ) AND _id = 7", and a null or empty
			// where gives just "_id = 7".
			if (uriCode == URI_MATCH_ACCOUNTS_ID || uriCode == URI_MATCH_HISTORIES_ID || uriCode == URI_MATCH_DOCTERINFO_ID
					|| uriCode == URI_MATCH_DEVICE_ID || uriCode == URI_MATCH_CONTULTATION_HISTORIES_ID || uriCode == URI_MATCH_HISTORIES_SERVICE_ID) {
				StringBuilder finalWhere = new StringBuilder();
				if (where != null && where.length() > 0) {
					finalWhere.append("( ");
					finalWhere.append(where);
					finalWhere.append(" ) AND ");
				}
				// Segment 0 is the table name and segment 1 is the digits matched by "/#".
				String id = uri.getPathSegments().get(1);
				finalWhere.append("_id = ");
				finalWhere.append(id);
				rawQuery = finalWhere.toString();
			}
			mResolver = getContext().getContentResolver();
			// whereArgs bind only the placeholders in the caller's part, because the id is
			// appended as literal text.
			count = db.delete(TABLE_NAMES[uriCode % 10], rawQuery, whereArgs);
			mResolver.notifyChange(uri, null);
		} else {
			throw new IllegalArgumentException("Unknown URL");
		}
		return count;
	}
	 /**
	  * Deletes by raw table name, with no URI matching and no change notification. A null where
	  * removes every row, and any exception is caught and returned as 0, the same value as "no
	  * rows matched".
	  */
	 public long delete(String table, String where, String[] whereArgs) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			try {
				if (where != null) {
					return db.delete(table, where, whereArgs);
				}
				return db.delete(table, where, null);
			} catch (Exception e) {
				return 0;
			}
		}

	/**
	 * Returns "vnd.android.cursor.dir/..." for collection codes and "vnd.android.cursor.item/..."
	 * for item codes. Some subtypes, such as "historys", differ from the table names, so callers
	 * comparing types must use these exact strings.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ACCOUNTS:
            type = "vnd.android.cursor.dir" + "/account";
            break;
        case URI_MATCH_HISTORIES:
            type = "vnd.android.cursor.dir" + "/historys";
            break;
        case URI_MATCH_DOCTERINFO:
            type = "vnd.android.cursor.dir" + "/docterinfo";
            break;
        case URI_MATCH_DEVICE:
            type = "vnd.android.cursor.dir" + "/device";
            break;
        case URI_MATCH_HISTORIES_SERVICE:
            type = "vnd.android.cursor.dir" + "/historysservice";
            break;
        case URI_MATCH_CONTULTATION_HISTORIES:
            type = "vnd.android.cursor.dir" + "/contultationhistory";
            break;
        case URI_MATCH_ACCOUNTS_ID:
            type = "vnd.android.cursor.item" + "/account";
            break;
        case URI_MATCH_HISTORIES_ID:
            type = "vnd.android.cursor.item" + "/historys";
            break;
        case URI_MATCH_DOCTERINFO_ID:
            type = "vnd.android.cursor.item" + "/docterinfo";
            break;
        case URI_MATCH_DEVICE_ID:
            type = "vnd.android.cursor.item" + "/device";
            break;
        case URI_MATCH_HISTORIES_SERVICE_ID:
            type = "vnd.android.cursor.item" + "/historysservice";
            break;
        case URI_MATCH_CONTULTATION_HISTORIES_ID:
            type = "vnd.android.cursor.item" + "/contultationhistory";
            break;
        default:
            throw new IllegalArgumentException("Unknown URL");
        }
		return type;
	}
	 /**
	  * Inserts into a named table without notification. It returns the row id from
	  * SQLiteDatabase.insert (-1 if that fails), or 0 without writing when values is null.
	  */
	 public long insert(String table, String nullColumnHack, ContentValues values) {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			if (null != values) {
				return db.insert(table, nullColumnHack, values);
			}
			return 0;
		}

	/**
	 * Inserts through collection URIs only and returns the new row's item URI; for example, row 12
	 * in device gives DEVICE_URI with "/12" appended. Item URIs fall to the default branch and are
	 * rejected.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri myUri = null;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId;
		switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ACCOUNTS:
        	rowId = db.insert(TABLE_NAMES[URI_MATCH_ACCOUNTS], null, values);
            // A row id of 0 or less, including the -1 that SQLiteDatabase.insert returns on
            // failure, leaves myUri null and leads to the exception below.
            if (rowId > 0) {
            	myUri = ContentUris.withAppendedId(ACCOUNT_URI, rowId);
            }
            break;
        case URI_MATCH_HISTORIES:
        	rowId = db.insert(TABLE_NAMES[URI_MATCH_HISTORIES], null, values);
            if (rowId > 0) {
            	myUri = ContentUris.withAppendedId(HISTORIES_URI, rowId);
            }
            break;
        case URI_MATCH_DOCTERINFO:
        	rowId = db.insert(TABLE_NAMES[URI_MATCH_DOCTERINFO], null, values);
            if (rowId > 0) {
            	myUri = ContentUris.withAppendedId(DOCTER_URI, rowId);
            }
            break;
        case URI_MATCH_DEVICE:
        	rowId = db.insert(TABLE_NAMES[URI_MATCH_DEVICE], null, values);
            if (rowId > 0) {
            	myUri = ContentUris.withAppendedId(DEVICE_URI, rowId);
            }
            break;
        case URI_MATCH_HISTORIES_SERVICE:
        	rowId = db.insert(TABLE_NAMES[URI_MATCH_HISTORIES_SERVICE], null, values);
            if (rowId > 0) {
            	myUri = ContentUris.withAppendedId(HISTORIES_SERVICE_URI, rowId);
            }
            break;
        case URI_MATCH_CONTULTATION_HISTORIES:
        	rowId = db.insert(TABLE_NAMES[URI_MATCH_CONTULTATION_HISTORIES], null, values);
            if (rowId > 0) {
            	myUri = ContentUris.withAppendedId(CONSULTATION_HISTORIES_URI, rowId);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URL");
        }
		// The notification goes to the new item URI. Observers registered on the collection URI
		// receive it only if they registered for descendants.
		if (myUri == null) {
			throw new IllegalArgumentException("Insert data error!");
		} else {
			getContext().getContentResolver().notifyChange(myUri, null);
		}
		return myUri;
	}
	/**
	 * Updates a named table directly and returns the affected-row count. Unlike update(Uri, ...),
	 * it sends no change notification.
	 */
	public int updataSM(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * Only builds the helper. The database file is opened, created or upgraded lazily, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	@Override
	public boolean onCreate() {
		mOpenHelper = new JalsaNorSQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			int uriCode = URI_MATCHER.match(uri);
			if(uriCode != UriMatcher.NO_MATCH){
				// When the caller names columns, "_id AS _id" is appended so the cursor always has
				// an _id column. A null or empty projection stays null, which selects every
				// column.
				String[] finalProjection = null ;
				if(projection != null && projection.length > 0){
					finalProjection = new String[projection.length + 1];
					System.arraycopy(projection, 0, finalProjection, 0, projection.length);
					finalProjection[projection.length] = "_id AS _id";
				}
				String finalWhere = null;
				if(uriCode == URI_MATCH_ACCOUNTS_ID || uriCode == URI_MATCH_HISTORIES_ID  || uriCode == URI_MATCH_DOCTERINFO_ID 
						|| uriCode == URI_MATCH_DEVICE_ID || uriCode == URI_MATCH_HISTORIES_SERVICE_ID 
						|| uriCode == URI_MATCH_CONTULTATION_HISTORIES_ID){
					// concatenateWhere wraps both parts: "_id = 4" and "user = ?" become "(_id =
					// 4) AND (user = ?)". When either part is empty, it returns the other alone.
					finalWhere = "_id = " + uri.getPathSegments().get(1);
				}
				SQLiteDatabase localSQLiteDatabase = mOpenHelper.getReadableDatabase();
				String whereClause = DatabaseUtils.concatenateWhere(finalWhere, where);
				cursor = localSQLiteDatabase.query(TABLE_NAMES[uriCode % 10], finalProjection, whereClause, whereArgs, null, null, sortOrder, null);
			} else {
				throw new IllegalArgumentException("Unknown URL");
			}
		} catch (Exception e) {
			// Every exception ends here and is only printed, including the unknown-URL one thrown
			// above, so callers get a null cursor rather than an exception.
			System.out.println(""+e.getMessage());
		}
		return cursor;
	}

	/**
	 * Builds the selection and sends the notification the same way delete does, and returns the
	 * affected-row count. An item URI changes at most one row, because _id is the primary key.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int uriCode = URI_MATCHER.match(uri);
		if(uriCode != UriMatcher.NO_MATCH){
			if(uriCode == URI_MATCH_ACCOUNTS_ID || uriCode == URI_MATCH_HISTORIES_ID || uriCode == URI_MATCH_DOCTERINFO_ID 
					|| uriCode == URI_MATCH_DEVICE_ID || uriCode == URI_MATCH_CONTULTATION_HISTORIES_ID|| uriCode == URI_MATCH_HISTORIES_SERVICE_ID){
				StringBuilder finalWhere = new StringBuilder();
				if(where != null && where.length() > 0){
					finalWhere.append("( ");
					finalWhere.append(where);
					finalWhere.append(" ) AND ");
				}
				String id = uri.getPathSegments().get(1);
				finalWhere.append("_id = ");
				finalWhere.append(id);
				where = finalWhere.toString();
			}
			mResolver = getContext().getContentResolver();
			int updaCount = db.update(TABLE_NAMES[uriCode % 10], values, where, whereArgs);
			mResolver.notifyChange(uri, null);
			return updaCount;
		} else {
            throw new IllegalArgumentException("Unknown URL");
        }
	}
	/**
	 * Reads user and password from every row of login, a table that has no entry in the URI
	 * matcher.
	 */
	public Cursor select() {
		return mOpenHelper.getReadableDatabase().query("login",
				new String[] { JalsaNorSQLiteOpenHelper.LOGIN.USER, JalsaNorSQLiteOpenHelper.LOGIN.PASSWORD }, null,
				null, null, null, null);
	}
	public Cursor selectconhos() {
		return mOpenHelper.getReadableDatabase().query("conhos",
				new String[] { JalsaNorSQLiteOpenHelper.CONHOS.ID, JalsaNorSQLiteOpenHelper.CONHOS.HOSPITALNAME,JalsaNorSQLiteOpenHelper.CONHOS.EX,JalsaNorSQLiteOpenHelper.CONHOS.HOSPITALVER}, null,
				null, null, null, null);
	}
	/**
	 * whereClause is raw SQL with no argument binding, so any values must already be embedded and
	 * quoted in it.
	 */
	public Cursor select(String table, String[] columns, String whereClause, String orderBy) {
		return mOpenHelper.getReadableDatabase().query(table, columns, whereClause, null, null, null, orderBy);
	}
}
