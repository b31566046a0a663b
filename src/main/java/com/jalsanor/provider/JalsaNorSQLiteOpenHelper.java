/*
 * Defines the app's SQLite schema. Nested classes hold the column-name strings used both in the
 * CREATE TABLE statements here and by other code, and the helper builds or extends the tables when
 * the database is opened. A new database gets every table at the current layout in onCreate. An
 * older one gets, in onUpgrade, only the tables that were added after its stored version. Table
 * and column names here must match the names the provider's TABLE_NAMES and queries use.
 */
package com.jalsanor.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JalsaNorSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_TABLE = "account";
	private static final String DATABASE_CREAT = "";
	/**
	 * Column names for the device table. As in every table here, the key is "_id".
	 */
	public static class Devices{
		public static String ID = "_id";
		public static String STATE = "state";
		public static String STYLE = "style";
		public static String DEVICEADDRESS = "deviceaddress";
		public static String DEVICENAME = "devicename";
	}
	/**
	 * Column names that select() reads from the login table. That table's _id key is written as a
	 * literal in onCreate.
	 */
	public static class LOGIN{
		public static String USER = "user";
		public static String PASSWORD = "password";
	}
	/**
	 * Column names used to build the conhos table and read it in selectconhos.
	 */
	public static class CONHOS{
		public static String ID = "_id";
		public static String STATE = "state";
		public static String EX = "ex";
		public static String HOSPITALNAME = "hospitalname";
		public static String HOSPITALVER = "hospitalver";
		public static String STATUS = "status";
		public static String USER = "user";
	}
	/**
	 * Column names for the docterinfo table.
	 */
	public static class DocterInfo{
		public static String ID = "_id";
		public static String FIRSTNAME = "firstname";
		public static String LASTNAME = "lastname";
		public static String TOMAIL = "tomail";
		public static String PHONE = "phone";
		public static String EMAIL = "email";
	}
	/**
	 * Column names for the account table. AUTOLOGIN, REGISTER and DURATION are mixed case, but
	 * SQLite matches column names without regard to case, so lower-case spellings reach the same
	 * columns.
	 */
	public static class Accounts{
		public static String ID = "_id"; 
		public static String USER = "user"; 
		public static String PASS = "password"; 
		public static String FIRSTNAME = "firstname"; 
		public static String LASTNAME = "lastname"; 
		public static String PHONE = "phone"; 
		public static String BIRTHDAY = "birthday"; 
		public static String GENDER = "gender"; 
		public static String UPDATETIME = "updatetime"; 
		public static String CHANGETIME = "changetime"; 
		public static String SN = "sn"; 
		public static String LOADSERVICE = "loadservice"; 
		public static String FACENO = "faceno"; 
		public static String STYLE = "style"; 
		public static String DEVICEADDRESS = "deviceaddress"; 
		public static String FACEDATA = "facedata"; 
		public static String AUTOLOGIN = "AutoLogin"; 
		public static String REGISTER = "Register"; 
		public static String DURATION = "Duration"; 
	}
	/**
	 * Column names for the histories table. UPDATED exists only here; the other two history tables
	 * write "updated" as a literal.
	 */
	public static class Histories{
		public static String ID = "_id"; 
		public static String USER = "user"; 
		public static String UPDATED = "updated"; 
		public static String CREATED = "created"; 
		public static String CHECKID = "checkid";
		public static String SENDSTATUS = "sendstatus"; 
		public static String FINDING = "findings";
		public static String STOPLIGHT = "stoplight";
		public static String RR = "rr";
		public static String HR = "hr";
		public static String QT = "qt";
		public static String PR = "pr";
		public static String QRS = "qrs";
		public static String DATA = "data";
		public static String MEASURE = "measure";
		public static String STYLE = "style";
		public static String FILENO = "fileno";
		public static String PDFNO = "pdfno";
		public static String SYMPTOM = "symptom";
		public static String RECORDID = "recordid"; 
	}
	/**
	 * Column names for historiesservice: the same names as Histories minus UPDATED.
	 */
	public static class Historiesservice{
		public static String ID = "_id"; 
		public static String USER = "user"; 
		public static String CREATED = "created"; 
		public static String CHECKID = "checkid";
		public static String SENDSTATUS = "sendstatus"; 
		public static String FINDING = "findings";
		public static String STOPLIGHT = "stoplight";
		public static String RR = "rr";
		public static String HR = "hr";
		public static String QT = "qt";
		public static String PR = "pr";
		public static String QRS = "qrs";
		public static String DATA = "data";
		public static String MEASURE = "measure";
		public static String FILENO = "fileno";
		public static String PDFNO = "pdfno";
		public static String STYLE = "style";
		public static String SYMPTOM = "symptom";
		public static String RECORDID = "recordid"; 
	}
	/**
	 * Column names for consultationhistory, which adds price, doctor and consultation fields to
	 * the history columns.
	 */
	public static class ConsultationHistory{
		public static String ID = "_id"; 
		public static String USER = "user"; 
		public static String CREATED = "created"; 
		public static String CHECKID = "checkid";
		public static String SENDSTATUS = "sendstatus"; 
		public static String FINDING = "findings";
		public static String STOPLIGHT = "stoplight";
		public static String DATA = "data";
		public static String MEASURE = "measure";
		public static String PRICE = "price";
		public static String STYLE = "style";
		public static String CONSULTATIONID = "consultationid";
		public static String DOCTERNAME = "doctername";
		public static String CONSULTATIONSTATUS = "consultationstatus"; 
	}
	/**
	 * Column names for the qst table. The single-letter and lead-style names (I, II, V1 and so on)
	 * are upper case, which SQLite treats the same as lower case.
	 */
	public static class QST{
		public static String ID = "_id";
		public static String USER = "user";
		public static String STATUS = "status";
		public static String STARTCREATED = "startcreated";
		public static String ENDCREATED = "endcreated";
		public static String TIME = "time";
		public static String C = "c";
		public static String S = "s";
		public static String HR = "hr";
		public static String RR = "rr";
		public static String PR = "pr";
		public static String QT = "qt";
		public static String QTC = "qtc";
		public static String QRS = "qrs";
		public static String I = "I";
		public static String II = "II";
		public static String V1 = "V1";
		public static String V2 = "V2";
		public static String V4 = "V4";
		public static String V6 = "V6";
		public static String SDNN = "sdnn";
		public static String RMSSD = "rmssd";
		public static String PSI = "psi";
		public static String VLF = "vlf";
		public static String LF = "lf";
		public static String HF = "hf";
		public static String HFNU = "hfnu";
		public static String RRS = "rrs";
		public static String URL = "url";
		public static String ACT = "activity";
		public static String QST = "qst";
	}
	/**
	 * Passes the DatabaseErrorHandler through to SQLiteOpenHelper, which then handles corruption
	 * with it instead of the default handler.
	 */
	@SuppressLint("NewApi")
	public JalsaNorSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}
	/**
	 * Takes the cursor factory as Object and casts it. The provider passes null, which passes the
	 * cast unchanged; any object that is not a CursorFactory would throw ClassCastException.
	 */
	public JalsaNorSQLiteOpenHelper(Context context, String name, Object object, int version) {
		super(context, name, (SQLiteDatabase.CursorFactory) object, version);
	}
	/**
	 * Runs when the database is newly created (stored version 0) and builds every table at the
	 * version-4 layout. onUpgrade is never called for that file until the version rises again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declaring _id as INTEGER PRIMARY KEY makes it the row id, so the value
		// SQLiteDatabase.insert returns is this _id. The age, symptom and tmrecord columns have no
		// constant in Accounts.
		db.execSQL("CREATE TABLE account (" + 
				Accounts.ID + " INTEGER PRIMARY KEY," +
				Accounts.USER + " TEXT," +  						//用户名
				Accounts.PASS + " TEXT," +  						//密码
				Accounts.FIRSTNAME + " TEXT," + 					//first name
				Accounts.LASTNAME + " TEXT," + 						//last name
				Accounts.PHONE + " TEXT," + 						//phone
				Accounts.BIRTHDAY + " INTEGER," +
				"age INTEGER," +
				Accounts.GENDER + " INTEGER," +
				Accounts.UPDATETIME + " INTEGER," +
				Accounts.CHANGETIME + " INTEGER," +
				Accounts.SN + " TEXT," +
				"symptom TEXT," +
				"tmrecord TEXT," +
				Accounts.LOADSERVICE + " INTEGER DEFAULT 0," +
				Accounts.FACENO + " TEXT," +
				Accounts.STYLE + " TEXT DEFAULT 6," +
				Accounts.DEVICEADDRESS + " TEXT," +
				Accounts.FACEDATA+ " BLOB DEFAULT NULL," +
				Accounts.AUTOLOGIN+ " INTEGER DEFAULT 0," +
				Accounts.REGISTER+ " INTEGER DEFAULT 0," +
				Accounts.DURATION+ " INTEGER DEFAULT 30" +
				");");

		// LONG is not a SQLite type name, so under SQLite's affinity rules these columns get
		// NUMERIC affinity and whole numbers are stored as integers. pdfno has no declared type
		// and stores values as given.
		db.execSQL("CREATE TABLE histories (" + 
				Histories.ID + " INTEGER PRIMARY KEY," +
				Histories.USER + " TEXT," +
				Histories.UPDATED + " LONG," +
				Histories.CREATED + " LONG," +
				"status INTEGER," +
				"duration INTEGER," +
				Histories.CHECKID + " LONG," +
				Histories.SENDSTATUS + " INTEGER DEFAULT 0," +
				Histories.FINDING + " TEXT," +
				Histories.STOPLIGHT + " INTEGER DEFAULT 3," +
				Histories.RR + " INTEGER DEFAULT 0," + 
				Histories.HR + " INTEGER DEFAULT 0," + 
				Histories.QT + " INTEGER DEFAULT 0," +
				Histories.PR + " INTEGER DEFAULT 0 ,"+
				Histories.QRS + " INTEGER DEFAULT 0," + 
				Histories.MEASURE + " TEXT," +
				Histories.STYLE + " TEXT," +
				Histories.FILENO + " TEXT," +
				Histories.SYMPTOM + " TEXT," +
				Histories.PDFNO + " DEFAULT NULL," +
				Histories.RECORDID + " LONG," +
				Histories.DATA +  " BLOB DEFAULT NULL" +
				");");
		// Has the same columns as histories, but fileno comes before style. Code that reads by
		// column index rather than by name would see a different order.
		db.execSQL("CREATE TABLE historiesservice (" + 
				Historiesservice.ID + " INTEGER PRIMARY KEY," +
				Historiesservice.USER + " TEXT," +
				"updated LONG," +
				Historiesservice.CREATED + " LONG," +
				"status INTEGER," +
				"duration INTEGER," +
				Historiesservice.CHECKID + " LONG," +
				Historiesservice.SENDSTATUS + " INTEGER DEFAULT 0," +
				Historiesservice.FINDING + " TEXT," +
				Historiesservice.STOPLIGHT + " INTEGER DEFAULT 3," +
				Historiesservice.RR + " INTEGER DEFAULT 0," + 
				Historiesservice.HR + " INTEGER DEFAULT 0," + 
				Historiesservice.QT + " INTEGER DEFAULT 0," +
				Historiesservice.PR + " INTEGER DEFAULT 0,"+
				Historiesservice.QRS + " INTEGER DEFAULT 0," + 
				Historiesservice.MEASURE + " TEXT," +
				Historiesservice.FILENO + " TEXT," +
				Historiesservice.STYLE + " TEXT," +
				Historiesservice.SYMPTOM + " TEXT," +
				Historiesservice.PDFNO + " DEFAULT NULL," +
				Historiesservice.RECORDID + " LONG," +
				Historiesservice.DATA +  " BLOB DEFAULT NULL" +
				");");
		// Here checkid is TEXT, while both history tables declare it LONG, so values in this table
		// keep their text form.
		db.execSQL("CREATE TABLE consultationhistory (" + 
				ConsultationHistory.ID + " INTEGER PRIMARY KEY," +
				ConsultationHistory.USER + " TEXT," +
				"updated LONG," +
				ConsultationHistory.CREATED + " LONG," +
				"status INTEGER," +
				"duration INTEGER," +
				ConsultationHistory.CHECKID + " TEXT DEFAULT NULL," +
				ConsultationHistory.SENDSTATUS + " INTEGER DEFAULT 0," +
				ConsultationHistory.FINDING + " TEXT," +
				ConsultationHistory.DOCTERNAME + " TEXT," +
				ConsultationHistory.CONSULTATIONID + " TEXT," +
				ConsultationHistory.CONSULTATIONSTATUS + " TEXT," +
				ConsultationHistory.STOPLIGHT + " INTEGER DEFAULT 3," +
				ConsultationHistory.PRICE + " INTEGER," +
				ConsultationHistory.STYLE + " TEXT," +
				ConsultationHistory.DATA +  " BLOB DEFAULT NULL" +
				");");
		// Doctor contact rows. Phone and email default to null when an insert omits them.
		db.execSQL("CREATE TABLE docterinfo (" + 
				DocterInfo.ID + " INTEGER PRIMARY KEY," +
				DocterInfo.FIRSTNAME + " TEXT , "+					//first name
				DocterInfo.LASTNAME + " TEXT , "+					//last name
				DocterInfo.TOMAIL + " TEXT, "+						//tomail
				DocterInfo.PHONE + " TEXT DEFAULT null, "+
				DocterInfo.EMAIL + " TEXT DEFAULT null" +
				");");
		// State defaults to 0 for a device row inserted without it.
		db.execSQL("CREATE TABLE device (" + 
				Devices.ID + " INTEGER PRIMARY KEY," +
				Devices.STATE + " INTEGER DEFAULT 0," +
				Devices.STYLE + " TEXT," +
				Devices.DEVICEADDRESS + " TEXT," +
				Devices.DEVICENAME + " TEXT" +
				");");
		// This table has no URI in the provider and is read through CardioProvider.select().
		db.execSQL("CREATE TABLE login (" +
				"_id INTEGER PRIMARY KEY," +
				LOGIN.USER + " TEXT," +
				LOGIN.PASSWORD + " TEXT" +
				");");
		// Must stay identical to the conhos statement in onUpgrade, so that new and upgraded
		// databases share one layout.
		db.execSQL("CREATE TABLE conhos (" +
				CONHOS.ID + " INTEGER PRIMARY KEY," +
				CONHOS.STATE + " INTEGER DEFAULT 0," +
				CONHOS.EX + " TEXT," +
				CONHOS.HOSPITALNAME + " TEXT," +
				CONHOS.HOSPITALVER + " TEXT" +
				");");
		// FLOAT columns get REAL affinity. The layout must match the qst statement in onUpgrade.
		db.execSQL("CREATE TABLE qst (" + 
				QST.ID + " INTEGER PRIMARY KEY," +
				QST.USER + " TEXT," +
				QST.STATUS + " INTEGER," +
				QST.STARTCREATED + " LONG," +
				QST.ENDCREATED + " LONG," +
				QST.TIME + " TEXT," +
				QST.C + " TEXT," +
				QST.S + " INTEGER,"+
				QST.HR + " INTEGER DEFAULT 0," +
				QST.RR + " INTEGER DEFAULT 0," +//rr
				QST.PR + " INTEGER DEFAULT 0," +//pr
				QST.QT + " INTEGER DEFAULT 0," +//qt
				QST.QTC + " INTEGER DEFAULT 0," +//qtc
				QST.QRS + " INTEGER DEFAULT 0," +//qrs
				QST.I + " FLOAT DEFAULT 0," +
				QST.II+ " FLOAT DEFAULT 0," +
				QST.V1 + " FLOAT DEFAULT 0," +
				QST.V2 + " FLOAT DEFAULT 0," +
				QST.V4 + " FLOAT DEFAULT 0," +
				QST.V6 + " FLOAT DEFAULT 0," +
				QST.SDNN + " FLOAT DEFAULT 0," +
				QST.RMSSD + " FLOAT DEFAULT 0," +
				QST.PSI + " FLOAT DEFAULT 0," +
				QST.VLF + " FLOAT DEFAULT 0," +
				QST.LF + " FLOAT DEFAULT 0," +
				QST.HF + " FLOAT DEFAULT 0," +
				QST.HFNU + " FLOAT DEFAULT 0," +
				QST.RRS + " TEXT," +
				QST.URL + " TEXT," +
				QST.ACT + " TEXT," +
				QST.QST + " TEXT" +
				");");
		// Must match the paintinfo statement in onUpgrade. None of these columns has a constant
		// class.
		db.execSQL("CREATE TABLE paintinfo (" + 
				"_id INTEGER PRIMARY KEY," +
				"firstname TEXT," +						//first name
				"lastname TEXT," +						//last name
				"age INTEGER," +
				"gender INTEGER," +
				"ext TEXT" +
				");");
	}
	/**
	 * Runs when the stored version is below the one passed to the constructor, which is 4 from the
	 * provider. The checks are separate ifs rather than else-ifs, so the steps accumulate: from
	 * version 1 it creates conhos, qst and paintinfo; from 2, qst and paintinfo; from 3, paintinfo
	 * only. Existing tables and rows are left as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("onUpgrade   "+""+oldVersion+"  "+newVersion);
		// Only version-1 databases lack conhos. Without IF NOT EXISTS, this CREATE TABLE would
		// fail on a database that already has it.
		if(oldVersion == 1){
			System.out.println("onUpgrade1");
			db.execSQL("CREATE TABLE conhos (" +
				"_id INTEGER PRIMARY KEY," +
				"state INTEGER DEFAULT 0," +
				"ex TEXT," +
				"hospitalname TEXT," +
				"hospitalver TEXT" +
				");");
		}
		// Databases at versions 1 and 2 both lack qst, hence the less-than test.
		if(oldVersion < 3){
			System.out.println("onUpgrade2");
			db.execSQL("CREATE TABLE qst (" + 
					"_id INTEGER PRIMARY KEY," +
					"user TEXT," +
					"status INTEGER," +
					"startcreated LONG," +
					"endcreated LONG," +
					"time TEXT," +
					"c TEXT," +
					"s INTEGER,"+
					"hr INTEGER DEFAULT 0," +
					"rr INTEGER DEFAULT 0," +//rr
					"pr INTEGER DEFAULT 0," +//pr
					"qt INTEGER DEFAULT 0," +//qt
					"qtc INTEGER DEFAULT 0," +//qtc
					"qrs INTEGER DEFAULT 0," +//qrs
					"I FLOAT DEFAULT 0," +
					"II FLOAT DEFAULT 0,"+
					"V1 FLOAT DEFAULT 0," +
					"V2 FLOAT DEFAULT 0," +
					"V4 FLOAT DEFAULT 0," +
					"V6 FLOAT DEFAULT 0," +
					"sdnn FLOAT DEFAULT 0," +
					"rmssd FLOAT DEFAULT 0," +
					"psi FLOAT DEFAULT 0," +
					"vlf FLOAT DEFAULT 0," +
					"lf FLOAT DEFAULT 0," +
					"hf FLOAT DEFAULT 0," +
					"hfnu FLOAT DEFAULT 0," +
					"rrs TEXT," +
					"url TEXT," +
					"activity TEXT," +
					"qst TEXT" +
					");");
		}
		// Databases at every version before 4 lack paintinfo, the last table added.
		if(oldVersion < 4){
			db.execSQL("CREATE TABLE paintinfo (" + 
					"_id INTEGER PRIMARY KEY," +
					"firstname TEXT," +						//first name
					"lastname TEXT," +						//last name
					"age INTEGER," +
					"gender INTEGER," +
					"ext TEXT" +
					");");
		}
	}
}
