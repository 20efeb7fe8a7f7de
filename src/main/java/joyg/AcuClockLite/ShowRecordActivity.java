package joyg.AcuClockLite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class ShowRecordActivity extends Activity {
	private static final int MENU_CLEAR = Menu.FIRST;
	private static final int MENU_MAILTO = Menu.FIRST + 1;
	private static final int MENU_LOAD = Menu.FIRST + 2;
	 
	public String TAG = "ShowRecordActivity"; 
	private ListView myListView;
	 
	private Cursor myCursor;
	/**
	 * Row id of the chosen record, with 0 meaning none, since autoincrement ids start at 1. When
	 * it is 0, deleteTodo does nothing and load finds no row.
	 */
	public int _id = 0;

	/**
	 * Set when the activity instance is made; its time becomes the record's Time text on save.
	 */
	public Date date = new Date();

	private String patientName = "";
	private String AlarmFromStr = "";
	private String AlarmToStr = "";

	/**
	 * Copied in onCreate from AcupunctureReminderActivity's statics; addTodo writes these copies,
	 * not the statics.
	 */
	int headcount = 0;
	int lefthandcount = 0;
	int righthandcount = 0;
	int leftfootcount = 0;
	int rightfootcount = 0;
	int abdomencount = 0;
	int backcount = 0;

	long AlarmFrom = 0;
	long AlarmTo = 0;

	public boolean save = false;
	public String acunumberStr = "";
	public int Open = 0;
	
	static ToDoDB myToDoDB;
 
	/**
	 * Open records ordered by alarm-to time, re-read after each save or delete; its first row
	 * gives the time the alarm is armed for.
	 */
	public static Cursor minAlarmCursor;

	private MediaPlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);

		patientName = AcupunctureReminderActivity.patientName;
		headcount = AcupunctureReminderActivity.headcount;
		lefthandcount = AcupunctureReminderActivity.lefthandcount;
		righthandcount = AcupunctureReminderActivity.righthandcount;
		leftfootcount = AcupunctureReminderActivity.leftfootcount;
		rightfootcount = AcupunctureReminderActivity.rightfootcount;
		abdomencount = AcupunctureReminderActivity.abdomencount;
		backcount = AcupunctureReminderActivity.backcount;

		AlarmFrom = AcupunctureReminderActivity.AlarmFrom;
		AlarmTo = AcupunctureReminderActivity.AlarmTo;

		AlarmFromStr = AcupunctureReminderActivity.AlarmFromStr;
		AlarmToStr = AcupunctureReminderActivity.AlarmToStr;

		// list() marks its visit "DoNotSave", so a save left pending by a refused one is not made here.
		save = AcupunctureReminderActivity.save && !"DoNotSave".equals(getIntent().getStringExtra("save"));

		acunumberStr = AcupunctureReminderActivity.acunumberStr;
		Open = AcupunctureReminderActivity.Open;

		myToDoDB = new ToDoDB(this);
		// With no column list, select() returns every column in table order, so column 0 of each
		// row is _id, which both list listeners read.
		myCursor = myToDoDB.select();

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.list, myCursor, new String[] {ToDoDB.FIELD_NAME, ToDoDB.FIELD_TIME,
				ToDoDB.FIELD_TEXT, ToDoDB.FIELD_ALARMFROMSTR, ToDoDB.FIELD_ALARMTOSTR}, new int[] {
				R.id.listTextView0, R.id.listTextView1, R.id.listTextView2, R.id.listTextView3, R.id.listTextView4 });

		myListView = (ListView) findViewById(R.id.myListView);
		myListView.setAdapter(adapter);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Moving the adapter's own cursor to the clicked position lets column 0 be read as
				// that row's _id.
				myCursor.moveToPosition(position);
				_id = myCursor.getInt(0);
			}
		});

		myListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For key or trackball selection, the selected item is the adapter's cursor,
				// already positioned on that row.
				SQLiteCursor sc = (SQLiteCursor) parent.getSelectedItem();
				_id = sc.getInt(0);
				// Only the selected row stays red.
				for (int i = 0; i < parent.getChildCount(); i++)
					parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(Color.RED);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
 
		 Log.v(TAG, "AP: save=" + save);
		if (save) {
    		// this is used to check if there are already 3 records in the list
    		minAlarmCursor = myToDoDB.selectCloseAlarm();
    		Log.v(TAG,"AP: minAlarmCursor.getCount()=" + minAlarmCursor.getCount());
    		// moveToFirst fails on an empty result, so with no open records the limit check is
    		// skipped. Example: with three open records in Lite mode, the toast shows and onCreate
    		// returns. AcupunctureReminderActivity.save stays true and no player is created.
    		if (minAlarmCursor.moveToFirst()) {
    			if (AcupunctureReminderActivity.LiteVersion
						&& minAlarmCursor.getCount() >= 3) {
    				Toast.makeText(this, "Lite version could only save 3 patients.", Toast.LENGTH_LONG).show();
    				return;
    			}
    		}

			// Minutes are zero-padded, so 9:05 is stored as "9:05".
			String now = AcupunctureReminderActivity.format(date.getTime());
			// addTodo inserts nothing if acunumberStr is null or empty, yet the toast and the
			// alarm re-arm below still run.
			addTodo(now, acunumberStr);
			Toast.makeText(this, "Save Record.", Toast.LENGTH_LONG).show();


			// Runs only after addTodo has written the copied fields.
			AcupunctureReminderActivity.clean();
			// Read again so the new row is counted; sorted ascending, the first row holds the
			// earliest alarm-to time.
			minAlarmCursor = myToDoDB.selectCloseAlarm();
			if (minAlarmCursor.moveToFirst()) {
				Log.v(TAG,"AP: minAlarmCursor.getCount()=" + minAlarmCursor.getCount());
				if (AcupunctureReminderActivity.LiteVersion
						&& minAlarmCursor.getCount() > 3) {
					Toast.makeText(this, "Lite version could only save 3 patients.", Toast.LENGTH_LONG).show();
					return;
				}
    			Long minAlarmTime = minAlarmCursor.getLong(minAlarmCursor.getColumnIndex(ToDoDB.FIELD_ALARMTO));
    			// set with the same PendingIntent replaces any alarm already set on it, so only
    			// the earliest open record's alarm stays pending.
    			AcupunctureReminderActivity.am.set(AlarmManager.RTC_WAKEUP, minAlarmTime, AcupunctureReminderActivity.sender);
    		}
    
			// Clearing the flag keeps the next visit from saving the same session again; both Lite
			// returns above skip this step.
			AcupunctureReminderActivity.save = false;

		} else {
			// Without a save, the open records are only walked and logged, and the cursor is left
			// on its first row.
			minAlarmCursor = myToDoDB.selectCloseAlarm();

			if (minAlarmCursor.moveToFirst()) {
				do {
					// These locals shadow the fields of the same names and leave the fields
					// unchanged.
					int _id = minAlarmCursor.getInt(minAlarmCursor	.getColumnIndex(ToDoDB.FIELD_id));
					String patientName = minAlarmCursor.getString(minAlarmCursor.getColumnIndex(ToDoDB.FIELD_NAME));
					String alarmTo = minAlarmCursor.getString(minAlarmCursor.getColumnIndex(ToDoDB.FIELD_ALARMTOSTR));
					int open = minAlarmCursor.getInt(minAlarmCursor.getColumnIndex(ToDoDB.FIELD_OPEN));

					Log.v(TAG, "AP: _id=" + _id + ", patientName=" +patientName + ", alarmTo=" + alarmTo + ", open=" + open);
				} while (minAlarmCursor.moveToNext());

				minAlarmCursor.moveToFirst();
		}
		}

		player = new MediaPlayer();
		player.release();

		// playClickSound releases this player and makes a fresh one on each menu choice.
		player = MediaPlayer.create(this, R.raw.click);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
		    @Override  
		    public void onCompletion(MediaPlayer mp) {  
		        try {  
		        	player.stop();  
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        }  
		    }  
		});  


		// Returning false makes MediaPlayer call the completion listener after this one as well.
		player.setOnErrorListener ( new MediaPlayer.OnErrorListener() {  
		  
		  @Override  
		  public boolean onError(MediaPlayer mp, int what, int extra) {  
		     try {  
		    	 player.release();  
		           } catch (Exception e) {  
		                  e.printStackTrace();  
		             }   
		                  return false;  
		            }  
		       });  

	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause ends the activity, including the one caused when mailto starts MailToActivity,
		// so the next visit rebuilds the list from the database.
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A save that Lite refused returns from onCreate before any player is made.
		if (player != null)
			player.release();
	}

	/**
	 * Writes one row built from the copied session fields, with patienttime prefixed by "Time: ".
	 * A null or empty patientTodo writes nothing and leaves the list and _id as they were.
	 */
	private void addTodo(String patienttime, String patientTodo) {
		if (patientTodo != null && !patientTodo.equals("")) {
				myToDoDB.insert(patientName, "Time: " + patienttime, patientTodo, 
						headcount, lefthandcount, righthandcount, leftfootcount, rightfootcount,
						abdomencount, backcount, AlarmFrom, AlarmTo, AlarmFromStr, AlarmToStr, Open);

				// requery refreshes the adapter's cursor and invalidateViews redraws the rows; _id
				// goes back to 0 so no stale selection is deleted or loaded later.
				myCursor.requery();
				myListView.invalidateViews();
				_id = 0;

		}
	}
 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Lite and full modes inflate different menu resources, so a menu id missing from one of
		// them is never selected there.
		if (AcupunctureReminderActivity.LiteVersion) {
			inflater.inflate(R.menu.lite_showrecord_menu, menu);
		} else {
			inflater.inflate(R.menu.showrecord_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		playClickSound();
		switch (item.getItemId()) {
  		case R.id.cleanrecordIcon:
  			deleteTodo();
  			break;
  		case R.id.mailIcon:
  			mailto(); 
  			break;
  		case R.id.loadIcon:
			load(); 
  			break;
		default:
			break;
		}

		// The parent's result is returned for every item, including the three handled above.
		return super.onOptionsItemSelected(item);
    }

	/**
	 * Copies the chosen row into AcupunctureReminderActivity's static views and fields, then
	 * finishes. With _id 0, or with a row that no longer exists, the cursor is empty and only
	 * finish runs.
	 */
	public void load() {
		myToDoDB = new ToDoDB(this);
		myCursor = myToDoDB.select(_id);
		if (myCursor.moveToFirst()) {
			String patientName = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_NAME));
			
			String head = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_HEAD));
			String lefthand = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_LEFTHAND));
			String righthand = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_RIGHTHAND));
			String leftfoot = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_LEFTFOOT));
			String rightfoot = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_RIGHTFOOT));
			String abdomen = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_ABDOMEN));
			String back = myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_BACK));
		
			// Stored as a long because the alarm-to column has numeric affinity.
			AcupunctureReminderActivity.tempAlarmTime = 
				myCursor.getLong(myCursor.getColumnIndex(ToDoDB.FIELD_ALARMTO));
		
			AcupunctureReminderActivity.patient.setText("Patient: " + patientName);
			// Shows the stored alarm-to text from its eleventh character onward.
			AcupunctureReminderActivity.alarm.setText("Alarm: " + myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_ALARMTOSTR)).substring(10, myCursor.getString(myCursor.getColumnIndex(ToDoDB.FIELD_ALARMTOSTR)).length()));
			AcupunctureReminderActivity.head.setText("Head: " + head);
			AcupunctureReminderActivity.lefthand.setText("L. Hand: " + lefthand);
			AcupunctureReminderActivity.righthand.setText("R. Hand: " + righthand);
			AcupunctureReminderActivity.leftfoot.setText("L. Foot: " + leftfoot);
			AcupunctureReminderActivity.rightfoot.setText("R. Foot: " + rightfoot);
			AcupunctureReminderActivity.abdomen.setText("Abdomen: " + abdomen);
			AcupunctureReminderActivity.back.setText("Back: " + back);

			AcupunctureReminderActivity.patientName = patientName;
			
			// The count columns have text affinity, so the ints written by insert come back as
			// digit strings and are parsed here; non-numeric text throws NumberFormatException.
			AcupunctureReminderActivity.headcount = Integer.parseInt(head);
			AcupunctureReminderActivity.lefthandcount = Integer.parseInt(lefthand);
			AcupunctureReminderActivity.righthandcount = Integer.parseInt(righthand);
			AcupunctureReminderActivity.leftfootcount = Integer.parseInt(leftfoot);
			AcupunctureReminderActivity.rightfootcount = Integer.parseInt(rightfoot);
			AcupunctureReminderActivity.abdomencount = Integer.parseInt(abdomen);
			AcupunctureReminderActivity.backcount = Integer.parseInt(back);
		}
	
		finish();
	}
 

	public void mailto() {
		Intent mailtoIntent = new Intent(ShowRecordActivity.this, MailToActivity.class);
		Bundle bund = new Bundle();
		// The id goes as a string extra, "0" when no row is chosen.
		bund.putString("_id", String.valueOf(_id));
		mailtoIntent.putExtras(bund);
		startActivity(mailtoIntent);
	}
	
	static final private int TIME_DIALOG_ID = 0;

	private int myYear;
	private int myMonth;
	private int myDay;
	private int myHour;
	private int myMinute;
	
    // The callback received when the user "sets" the time in the dialog.
	private TimePickerDialog.OnTimeSetListener myTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            // Only reports the picked hour and minute in a toast; nothing is stored.
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            	String time = "Hour: " + String.valueOf(hourOfDay) + "\nMinute: " +String.valueOf(minute);
            	Toast.makeText(ShowRecordActivity.this, time, Toast.LENGTH_LONG).show();
            }
        };


	/**
	 * For TIME_DIALOG_ID the picker opens at myHour:myMinute in 12-hour mode; any other id gives
	 * no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			final Calendar c = Calendar.getInstance();
			myYear = c.get(Calendar.YEAR);
			myMonth = c.get(Calendar.MONTH);
			myDay = c.get(Calendar.DAY_OF_MONTH);

            // Return the dialog to be displayed to the user   
            return new TimePickerDialog(
                this, myTimeSetListener, myHour, myMinute, false);
		}
		return null;
	}

	/**
	 * Does nothing while _id is 0. Otherwise it removes the row and refreshes the list, then
	 * re-arms the alarm for the earliest remaining open record.
	 */
	private void deleteTodo() {
		if(_id != 0) {
			myToDoDB.delete(_id);
			myCursor.requery();
			myListView.invalidateViews();
			_id = 0;
			// Cancelling first means that when no open record remains, no alarm is left pending.
			AcupunctureReminderActivity.am.cancel(AcupunctureReminderActivity.sender);

			minAlarmCursor = myToDoDB.selectCloseAlarm();
    		Intent intent = new Intent(this, CallAlarm.class);
    		PendingIntent.getBroadcast(this, 0, intent, 0);
    		if (minAlarmCursor.moveToFirst()) {
    			Long minAlarmTime = minAlarmCursor.getLong(minAlarmCursor.getColumnIndex(ToDoDB.FIELD_ALARMTO));
    			AcupunctureReminderActivity.am.set(AlarmManager.RTC_WAKEUP, minAlarmTime, AcupunctureReminderActivity.sender);
    		}
		}
	}
	
	/**
	 * Shows the average message string followed by the given text; the OK button only dismisses
	 * the dialog.
	 */
	public void openOptionsDialog(String average){
		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.average).setMessage(getResources().getString(R.string.averagemessage) + average)
        	.setPositiveButton(R.string.ok, 
    		new DialogInterface.OnClickListener() {		
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    			}
      		})
		.show();
	}

	   /**
	    * Releases the previous player before making a new one, so each click does not keep another
	    * native player alive. Any exception from create or start, such as a null result, is
	    * printed and not thrown.
	    */
	   public void playClickSound() {  
	          try {  
	              if (player != null)
	                  player.release();
	              player = MediaPlayer.create(this, R.raw.click);  
	              player.start();    
	          } catch (Exception e) {  
	              e.printStackTrace();  
	          }  
	    } 

}
