/*
 * Keeps one row per saved acupuncture record in a single SQLite table and returns cursors over it.
 * ShowRecordActivity inserts rows, lists all of them, reads one by _id and deletes by _id. It also
 * calls selectCloseAlarm, whose rows have the open flag set to 1 and are sorted by alarm-to time,
 * so the first row is the next alarm to arm. Per-body-part counts are kept in text columns and
 * alarm times in numeric ones, so readers parse the counts and read the alarm times as longs.
 */
package joyg.AcuClockLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class ToDoDB extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "todo_db";
	/**
	 * Raising this above the installed version makes SQLiteOpenHelper call onUpgrade, which drops
	 * every stored record.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "todo_table";
	
	public static final String FIELD_NAME = "name_text";
	public static final String FIELD_TEXT = "todo_text";
	public static final String FIELD_TIME = "time_text";
	public static final String FIELD_ALARMFROM = "alarmfrom_text";
	public static final String FIELD_ALARMTO = "alarmto_text";
	public static final String FIELD_ALARMFROMSTR = "alarmfromstr_text";
	public static final String FIELD_ALARMTOSTR = "alarmtostr_text";
	public static final String FIELD_OPEN = "open_text";
	
	public static final String FIELD_id = "_id";
	
	public static final String FIELD_HEAD = "headcount"; 
	public static final String FIELD_LEFTHAND = "lefthandcount";
	public static final String FIELD_RIGHTHAND = "righthandcount"; 
	public static final String FIELD_LEFTFOOT = "leftfootcount"; 
	public static final String FIELD_RIGHTFOOT = "rightfootcount"; 
	public static final String FIELD_ABDOMEN = "abdomencount"; 
	public static final String FIELD_BACK = "backcount";

	public static final String TAG = "ToDoDB.java";
	
	/**
	 * The database file is opened on the first getReadableDatabase or getWritableDatabase call,
	 * and onCreate runs then if the table does not yet exist.
	 */
	public ToDoDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The type name long matches none of SQLite's INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or
		// DOUB rules, so those columns get numeric affinity and alarm times sort as numbers. The
		// count columns are text, so ints stored in them are read back as strings.
		String sql = "CREATE TABLE " + TABLE_NAME
		+ " (" + BaseColumns._ID + " INTEGER primary key autoincrement, "

		+ ToDoDB.FIELD_NAME  + " text, "
		+ ToDoDB.FIELD_TEXT + " text, "
		
		+ ToDoDB.FIELD_HEAD + " text, "
		+ ToDoDB.FIELD_LEFTHAND + " text, "
		+ ToDoDB.FIELD_RIGHTHAND + " text, "
		+ ToDoDB.FIELD_LEFTFOOT + " text, "
		+ ToDoDB.FIELD_RIGHTFOOT + " text, "
		+ ToDoDB.FIELD_ABDOMEN + " text, "
		+ ToDoDB.FIELD_BACK + " text, "
		
		+ ToDoDB.FIELD_TIME + " text, "
		
		+ ToDoDB.FIELD_ALARMFROM + " long, "
		+ ToDoDB.FIELD_ALARMTO + " long, "
		+ ToDoDB.FIELD_ALARMFROMSTR + " text, "
		+ ToDoDB.FIELD_ALARMTOSTR + " text, "
		+ ToDoDB.FIELD_OPEN + " integer" 
		+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all rows, then rebuilds the empty table.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// A null column list returns every column in table order, with _id first.
		return db.query(TABLE_NAME, null, null, null, null, null, null);
	}

	public Cursor select(int _id) {
		SQLiteDatabase db = this.getReadableDatabase();
	    String where = ToDoDB.FIELD_id + " = ?";
	    // The id is bound as a parameter, not spliced into the SQL.
	    String[] whereValue = { Integer.toString(_id) };
		return db.query(TABLE_NAME, null, where, whereValue, null, null, null);
	}

	public Cursor selectCloseAlarm() {
	    SQLiteDatabase db = this.getReadableDatabase();
	    // Only rows with open_text equal to 1 are returned, earliest alarm-to time first; an empty
	    // cursor means nothing is left to arm.
	    String sql = "select * from " + TABLE_NAME + " where open_text=1" + " order by alarmto_text" + " ASC";
	    return db.rawQuery(sql, null);
	}

	public long insert(String patientName, String time, String todo, int headcount, int lefthandcount, int righthandcount, 
			int leftfootcount, int rightfootcount, int abdomencount, int backcount, long AlarmFrom, long AlarmTo, String AlarmFromStr, String AlarmToStr, int Open) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		// An empty name is stored as "No Name", while a null name leaves the column NULL.
		if(patientName != null) {
			if (!patientName.equals("")) {
				cv.put(ToDoDB.FIELD_NAME, patientName);
			} else {
				cv.put(ToDoDB.FIELD_NAME, "No Name");
			}
		}
		
		cv.put(ToDoDB.FIELD_TIME, time);
		cv.put(ToDoDB.FIELD_TEXT, todo);
		
		cv.put(ToDoDB.FIELD_HEAD, headcount);
		cv.put(ToDoDB.FIELD_LEFTHAND, lefthandcount);
		cv.put(ToDoDB.FIELD_RIGHTHAND, righthandcount);
		cv.put(ToDoDB.FIELD_LEFTFOOT, leftfootcount);
		cv.put(ToDoDB.FIELD_RIGHTFOOT, rightfootcount);
		cv.put(ToDoDB.FIELD_ABDOMEN, abdomencount);
		cv.put(ToDoDB.FIELD_BACK, backcount);
		cv.put(ToDoDB.FIELD_ALARMFROM, AlarmFrom);
		cv.put(ToDoDB.FIELD_ALARMTO, AlarmTo);
		cv.put(ToDoDB.FIELD_ALARMFROMSTR, AlarmFromStr);
		cv.put(ToDoDB.FIELD_ALARMTOSTR, AlarmToStr);
		cv.put(ToDoDB.FIELD_OPEN, Open);
		Log.v(TAG, "AP: in ToDoDB, AlarmToStr=" + AlarmToStr);
		
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(TABLE_NAME, null, cv);
	}

	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ToDoDB.FIELD_id + " = ?";
		String[] whereValue ={ Integer.toString(id) };
		// An id that matches no row deletes nothing.
		db.delete(TABLE_NAME, where, whereValue);
	}

	/**
	 * Changes only the open flag; a value of 1 makes the row visible to selectCloseAlarm, and any
	 * other value hides it.
	 */
	public void updateOpen(int id, int open){
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ToDoDB.FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(ToDoDB.FIELD_OPEN, open);
		db.update(TABLE_NAME, cv, where, whereValue);
		
	}
	
	/**
	 * The name comes from AcupunctureReminderActivity's static patientName, not from a parameter.
	 * The boolean open is bound as 1 or 0, so true keeps the row visible to selectCloseAlarm.
	 */
	public void update(int id, String time, String text, boolean open) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ToDoDB.FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(ToDoDB.FIELD_NAME, AcupunctureReminderActivity.patientName);
		cv.put(ToDoDB.FIELD_TEXT, text);
		cv.put(ToDoDB.FIELD_TIME, time);
		cv.put(ToDoDB.FIELD_OPEN, open);
		db.update(TABLE_NAME, cv, where, whereValue);
	}

}
