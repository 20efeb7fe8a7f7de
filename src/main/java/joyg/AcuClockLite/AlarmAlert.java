/*
 * Shows the alarm screen when a reminder fires: it vibrates once, loops the alarm sound and names
 * the patient of the first open alarm row. Pressing STOP silences it, marks that row closed and
 * cancels the pending broadcast. It then re-arms the alarm manager for whatever row a fresh alarm
 * query returns first. The shared database, alarm manager and sender held in other classes' static
 * fields are created here when missing, and the main screen is cleared only if it exists.
 */
package joyg.AcuClockLite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

public class AlarmAlert extends Activity {

	public static boolean DONEALERT = false;

	private Vibrator mVibrator;

	private MediaPlayer player;

	private String patientName = "No Name";

	private Cursor minAlarmCursor;
	
	private String TAG = "AlarmAlert.java";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmalert);
		
		mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// The pattern waits 100 ms, buzzes 10, pauses 100 and buzzes 1000. The -1 plays it once
		// without repeating.
		long[] pattern = { 100, 10, 100, 1000 };
		mVibrator.vibrate(pattern, -1);
		
        player = new MediaPlayer();
        player.release();
        player = MediaPlayer.create(this, R.raw.in_call_alarm);
        player.setScreenOnWhilePlaying(true);
        // Looping keeps the sound going until STOP stops and releases the player.
        player.setLooping(true);
        
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
        	
        	public void onCompletion(MediaPlayer mp) {
        		try{
        			player.release();
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        	
        });
        
        player.setOnErrorListener(new MediaPlayer.OnErrorListener(){
        	
        	public boolean onError(MediaPlayer mp, int what, int extra) {
			try{
			    player.release();
			}catch (Exception e) {
			    e.printStackTrace();
			}
			return false;
        	}
        	
        });
        
        try {
        	player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        // A process that the alarm alone started has not run the main or record screen, so
        // their shared database, alarm manager and sender are set here.
        if (ShowRecordActivity.myToDoDB == null)
        	ShowRecordActivity.myToDoDB = new ToDoDB(this);
        if (AcupunctureReminderActivity.am == null) {
        	AcupunctureReminderActivity.am = (AlarmManager) getSystemService(ALARM_SERVICE);
        	AcupunctureReminderActivity.sender = PendingIntent.getBroadcast(this, 0, new Intent(this, CallAlarm.class), 0);
        }

        minAlarmCursor = ShowRecordActivity.myToDoDB.selectCloseAlarm();
        // Walks the rows until open_text is 1 or the rows run out, skipping rows with any other
        // value.
        if (minAlarmCursor.moveToFirst())
        	while(minAlarmCursor.getInt(minAlarmCursor.getColumnIndex("open_text")) != 1)
        		if(!minAlarmCursor.moveToNext())
                	break;
        // With no open row the cursor stands on none: the alert keeps "No Name" and STOP closes no row.
        final boolean onRow = !minAlarmCursor.isBeforeFirst() && !minAlarmCursor.isAfterLast();
        if (onRow)
        	patientName = minAlarmCursor.getString(minAlarmCursor.getColumnIndex("name_text"));

		new AlertDialog.Builder(this).setIcon(R.drawable.acuclockicon)
		.setTitle("Acupuncture Alert.")
		.setMessage(patientName + " " + "Time's Up!")
		.setPositiveButton("STOP", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int whichButton){
		    /** User clicked the STOP button */
			mVibrator.cancel();
			player.stop();
			player.release();

			if (onRow) {
				int _id = minAlarmCursor.getInt(minAlarmCursor.getColumnIndex("_id"));
				ShowRecordActivity.myToDoDB.updateOpen(_id, 0);
			}
			
			// Cancelling before set leaves only the re-armed time pending for this sender.
			AcupunctureReminderActivity.am.cancel(AcupunctureReminderActivity.sender);
			
			minAlarmCursor.close();
			minAlarmCursor = ShowRecordActivity.myToDoDB.selectCloseAlarm();
			// The first row of a fresh query gives the next trigger time. If the query returns no
			// row, no alarm is set.
			if (minAlarmCursor.moveToFirst()) {
				Long minAlarmTime = minAlarmCursor.getLong(minAlarmCursor
						.getColumnIndex("alarmto_text"));
				AcupunctureReminderActivity.am.set(AlarmManager.RTC_WAKEUP,
						minAlarmTime, AcupunctureReminderActivity.sender);
			}
			
			// The main screen's static views exist only once that activity has been created.
			if (AcupunctureReminderActivity.alarm != null) {
				AcupunctureReminderActivity.clean();
				AcupunctureReminderActivity.alarm.setText("");
			}
			
			finish();
			
			// finish() does not end this method, so the rows are still logged. onDestroy closes
			// the cursor that dumpCursor leaves open.
			dumpCursor();
			
		}}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		minAlarmCursor.close();
	}

	/**
	 * Re-runs the alarm query and logs each row's id, name, alarm text and open flag, then rewinds
	 * to the first row. The new cursor stays open for onDestroy to close.
	 */
	public void dumpCursor() {
		minAlarmCursor.close();
		minAlarmCursor = ShowRecordActivity.myToDoDB.selectCloseAlarm();
		if (minAlarmCursor.moveToFirst()) {
			do {
				int _id = minAlarmCursor.getInt(minAlarmCursor
						.getColumnIndex("_id"));
				String patientName = minAlarmCursor.getString(minAlarmCursor
						.getColumnIndex("name_text"));
				String alarmToStr = minAlarmCursor.getString(minAlarmCursor
						.getColumnIndex("alarmtostr_text"));
				int open = minAlarmCursor.getInt(minAlarmCursor
						.getColumnIndex("open_text"));
				Log.v(TAG, "AP: _id=" + _id + ", patientName=" + patientName + ", alarmTo=" + alarmToStr + ", open=" + open);
			} while (minAlarmCursor.moveToNext());
			minAlarmCursor.moveToFirst();
		}
	}
}
