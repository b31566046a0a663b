/*
 * Creates the SQLite schema of the four tables behind the content provider and holds column-name
 * constants for them. onCreate runs only when the database file is first created, and onUpgrade
 * does nothing, so a version change leaves existing tables as they are. The nested classes group
 * column names per table for building ContentValues and projections.
 */
package com.evsarix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JalsaNorSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_CREAT = "";
	private static final String DATABASE_TABLE = "account";

	@SuppressLint("NewApi")
	public JalsaNorSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	/**
	 * Casts obj to a CursorFactory, so a null passes through as the default factory and any other
	 * non-factory type fails with ClassCastException.
	 */
	public JalsaNorSQLiteOpenHelper(Context context, String name, Object obj,
			int version) {
		super(context, name, (SQLiteDatabase.CursorFactory) obj, version);
	}

	@Override
    public void onCreate(SQLiteDatabase db){
		// Every table has an INTEGER PRIMARY KEY _id, which SQLite uses as the rowid, so insert
		// returns that id and item URIs filter on it.
		db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY,user TEXT,password TEXT,firstname TEXT,lastname TEXT,phone TEXT,birthday TEXT,gender TEXT,sn TEXT,AutoLogin INTEGER DEFAULT 0,Register INTEGER DEFAULT 0,Duration INTEGER DEFAULT 30);");
		// The histories row carries both summary columns and a BLOB in data, which defaults to
		// NULL when not given.
		db.execSQL("CREATE TABLE histories (_id INTEGER PRIMARY KEY,user TEXT,updated LONG,created LONG,status INTEGER,duration INTEGER,checkid TEXT DEFAULT NULL,sendstatus INTEGER DEFAULT 0,findings TEXT,stoplight INTEGER DEFAULT 3," +
		"rr INTEGER ,hr INTEGER ,qt INTEGER ,pr INTEGER ,qrs TEXT DEFAULT NULL ,data BLOB DEFAULT NULL);");
		db.execSQL("CREATE TABLE docterinfo (_id INTEGER PRIMARY KEY,firstname TEXT , lastname TEXT , tomail TEXT, phone TEXT DEFAULT null, email TEXT DEFAULT null);");
		db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY,state INTEGER DEFAULT 0,style TEXT,deviceaddress TEXT,devicename TEXT);");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * SQLite column names are case-insensitive, so "autologin" and "duration" here match the
	 * AutoLogin and Duration columns created above.
	 */
	public static class Accounts {
		public static String ID = "_id";
		public static String USER = "user";
		public static String PASS = "password";
		public static String FIRSTNAME = "firstname";
		public static String LASTNAME = "lastname";
		public static String PHONE = "phone";
		public static String BIRTHDAY = "birthday";
		public static String GENDER = "gender";
		public static String SN = "sn";
		public static String AUTOLOGIN = "autologin";
		public static String REGISTER = "Register";
		public static String STLYE = "stlye";
		public static String DURATION = "duration";
	}

	/**
	 * Lists only part of the histories columns; the others are not named here.
	 */
	public static class Histories {
		public static String ID = "_id";
		public static String USER = "user";
		public static String CREATED = "created";
		public static String SENDSTATUS = "sendstatus";
		public static String CHECKID = "checkid";
		public static String FINDING = "findings";
		public static String STOPLIGHT = "stoplight";
		public static String DATA = "data";
	}

	public static class DocterInfo {
		public static String ID = "_id";
		public static String FIRSTNAME = "firstname";
		public static String LASTNAME = "lastname";
		public static String TOMAIL = "tomail";
		public static String PHONE = "phone";
		public static String EMAIL = "email";
	}

	public static class Device {
		public static String ID = "_id";
		public static String STATE = "state";
		public static String STYLE = "style";
		public static String DEVICEADDRESS = "deviceaddress";
		public static String DEVICENAME = "devicename";
	}

}
