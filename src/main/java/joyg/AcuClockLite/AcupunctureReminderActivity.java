/*
 * Counts acupuncture needles per body part and keeps one optional reminder alarm for a patient.
 * Taps on fixed screen regions or on the back image raise one of seven counters and refresh its
 * label, and acunumber is recomputed as their sum after each tap. The counters, labels, alarm
 * manager and broadcast sender live in public static fields that other screens read, and that
 * AlarmAlert fills in when it runs first. The options menu sets an alarm time through a time
 * picker, hands a summary to the record screen for viewing or saving, and opens the name, clear
 * and per-limb reset screens.
 */
package joyg.AcuClockLite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class AcupunctureReminderActivity extends Activity {

	private static final String TAG = "AcupunctureReminderActivity.java";

	/**
	 * The labels for the seven body parts, the alarm time and the patient are bound in onCreate.
	 * They stay null until the first onCreate runs, and clean() writes to all of them.
	 */
	static public TextView head;

	static public TextView lefthand;

	static public TextView righthand;

	static public TextView leftfoot;

	static public TextView rightfoot;

	static public TextView abdomen;

	static public TextView back;

	static public TextView alarm;

	static public TextView patient;

	/**
	 * This is a broadcast to CallAlarm with request code 0 and no flags. AlarmAlert builds the
	 * same intent when the alarm manager is still unset.
	 */
	static public PendingIntent sender;

	/**
	 * These are the per-part needle counts. They are static, so they outlive this activity, and
	 * ChooseLimbsActivity reads them directly.
	 */
	static public int headcount = 0;

	static public int lefthandcount = 0;

	static public int righthandcount = 0;

	static public int leftfootcount = 0;

	static public int rightfootcount = 0;

	static public int abdomencount = 0;

	static public int backcount = 0;

	/**
	 * Sum of the seven counts, refreshed after each tap and zeroed by clean().
	 */
	static public int acunumber = 0;

	static public Intent intent;

	/**
	 * Alarm end and start, in epoch milliseconds. save() copies tempAlarmTime into AlarmTo, and
	 * setting() stamps AlarmFrom with the time the picker opened.
	 */
	static public Long AlarmTo = 0L;

	static public Long AlarmFrom = 0L;

	static public int alarmNumber = 0;

	static public int alarmIndex = 0;

	static public int alarmCount = 0;

	/**
	 * Set to 1 when save() finds an alarm shown on screen, otherwise 0.
	 */
	static public int Open = 0;

	static public String patientName = "";

	static public String AlarmFromStr = "";

	static public String AlarmToStr = "";

	static public String acunumberStr = "";

	static public boolean save = false;
	
	static public boolean LiteVersion = true;

	/**
	 * The time picked in the dialog, in epoch milliseconds. It is null until a time is set, and
	 * save() reads it only while the alarm label is not empty.
	 */
	static Long tempAlarmTime;

	static public AlarmManager am;

	/**
	 * Picker start values. setting() fills mHourTo and mMinuteTo with the current time plus 15
	 * minutes.
	 */
	private int mHour;

	private int mMinute;

	private int mDay;

	private int mHourTo;

	private int mMinuteTo;

	private SlidingDrawer sd;

	private MediaPlayer player;

	private static final int MENU_SETTING = 1;

	private static final int MENU_SAVE = 2;

	private static final int MENU_LIST = 3;

	private static final int MENU_CLEAN = 4;

	private static final int MENU_RESET = 5;

	private static final int MENU_ABOUT = 6;

	/**
	 * Binds the views into the static fields and wires the drawer click sounds, the back image and
	 * the patient label. It then builds the broadcast sender and the alarm manager.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Log.v(TAG, "AP: onCreate()");

		sd = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		/** Sounds for sliding drawer open. */
		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			public void onDrawerOpened() {
				playClickSound();
			}

		});
		/** Sounds for sliding drawer close. */
		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			public void onDrawerClosed() {
				playClickSound();
			}

		});

		righthand = (TextView) findViewById(R.id.righthand);
		head = (TextView) findViewById(R.id.head);
		lefthand = (TextView) findViewById(R.id.lefthand);
		leftfoot = (TextView) findViewById(R.id.leftfoot);
		rightfoot = (TextView) findViewById(R.id.rightfoot);
		abdomen = (TextView) findViewById(R.id.abdomen);
		back = (TextView) findViewById(R.id.back);
		
		ImageView backIV = (ImageView) findViewById(R.id.backIV);
		backIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The pre-increment makes the label show the new count, so 2 becomes "Back: 3".
				// The back is counted only here, because no touch region in onTouchEvent covers
				// it.
				back.setText("Back: " + ++backcount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
				
			}
			
		});
		
		alarm = (TextView) findViewById(R.id.alarm);
		patient = (TextView) findViewById(R.id.patient);
		patient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPatientNum();

			}
		});

		// The instance is released and replaced by create(); only the created player is used.
		player = new MediaPlayer();
		player.release();
		player = MediaPlayer.create(this, R.raw.click);
		// When a click finishes, the player is stopped but not released. playClickSound releases
		// it before the next click.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				try {
					player.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// Returning false lets MediaPlayer go on to call the completion listener as well.
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				try {
					player.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

		});

		intent = new Intent(this, CallAlarm.class);
		sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
	}

	public void onPause() {
		super.onPause();
		Log.v(TAG, "AP: onPause.");
	}

	public void onDestroy() {
		super.onDestroy();
		// The counts are static, so clean() resets them and the labels when this screen is
		// destroyed.
		player.release();
		clean();
		Log.v(TAG, "AP: onDestroy().");
	}

	/**
	 * Each click releases the current player and plays from a freshly created one.
	 */
	public void playClickSound() {
		try {
			player.release();
			player = MediaPlayer.create(this, R.raw.click);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hit-tests the touch-down point, in raw pixels, against six fixed rectangles spanning x 0 to
	 * 320 and y 0 to 480. The checks are independent ifs, so a point on a shared edge raises two
	 * counts: x=80, y=200 falls in both the right-hand and the head region. A point outside every
	 * rectangle changes nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			// The left strip (x up to 80) counts the right hand, and the strip from 210 to 320
			// counts the left hand.
			if (x <= 80 && 160 <= y && y <= 310) {
				righthand.setText("R. Hand: " + ++righthandcount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
			}
			
			if (210 <= x && x <= 320 && 160 <= y && y <= 310) {
				lefthand.setText("L. Hand: " + ++lefthandcount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
			}
			
			if (80 <= x && x <= 210 && 0 <= y && y <= 210) {
				head.setText("Head: " + ++headcount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
			}
			
			if (0 <= x && x <= 145 && 310 <= y && y <= 480) {
				rightfoot.setText("R. Foot: " + ++rightfootcount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
			}
			
			if (145 <= x && x <= 320 && 310 <= y && y <= 480) {
				leftfoot.setText("L. Foot: " + ++leftfootcount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
			}
			
			if (80 <= x && x <= 210 && 210 <= y && y <= 310) {
				abdomen.setText("Abdomen: " + ++abdomencount);
				acunumber = headcount + lefthandcount + righthandcount
				+ leftfootcount + rightfootcount + abdomencount
				+ backcount;
			}
		}

		// The event is still passed to the superclass, so this method does not consume the tap.
		return super.onTouchEvent(event);

	}

	/**
	 * LiteVersion chooses which of the two menu resources is inflated.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if(LiteVersion)
			inflater.inflate(R.menu.litemenu, menu);
		else
			inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Zeroes every count and label and clears the alarm text and the patient name. It is static so
	 * that AlarmAlert can call it, but it needs the views that onCreate binds.
	 */
	public static void clean() {
		headcount = 0;
		righthandcount = 0;
		lefthandcount = 0;
		rightfootcount = 0;
		leftfootcount = 0;
		abdomencount = 0;
		backcount = 0;
		acunumber = 0;
		head.setText("Head: " + "0");
		righthand.setText("R. Hand: " + "0");
		lefthand.setText("L. Hand: " + "0");
		rightfoot.setText("R. Foot: " + "0");
		leftfoot.setText("L. Foot: " + "0");
		abdomen.setText("Abdomen: " + "0");
		back.setText("Back: " + "0");
		patient.setText("Patient");
		alarm.setText("");
		patientName = "";
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The click sound plays for every item, including ids that no case matches.
		playClickSound();
		switch (item.getItemId()) {
		case (R.id.alarmIcon):
			setting();
			break;
		case (R.id.saveIcon):
			save();
			break;
		case (R.id.aboutIcon):
			openOptionsDialog();
			break;
		case (R.id.listIcon):
			list();
			break;
		case (R.id.cleanIcon):
			cleanDialog();
			break;
		case (R.id.resetIcon):
			reset();
			break;
			
		}
		return super.onOptionsItemSelected(item);
	}

	public void list() {
		Intent showrecordIntent = new Intent(this, ShowRecordActivity.class);
		Bundle bund = new Bundle();
		// The summary uses the stored acunumber as its total. The save key is set to "DoNotSave",
		// unlike save(), which sends no extras and sets the static save flag instead.
		bund.putString("acunumber", "Head: " + headcount + "; L. Hand:"
				+ lefthandcount + "; R. Hand: " + righthandcount
				+ "; L. Foot: " + leftfootcount + "; R. Foot: " + rightfootcount
				+ "; Abdomen: " + abdomencount + "; Back: " + backcount
				+ "; Total: " + String.valueOf(acunumber));
		bund.putString("save", "DoNotSave");
		showrecordIntent.putExtras(bund);
		startActivityForResult(showrecordIntent, 0);
	}

	public void setting() {
		// The picker opens 15 minutes ahead of now and wraps the hour. For example, 10:50 gives
		// 11:05, and 23:50 gives 0:05 with mDay moved to the next day.
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		mDay = c.get(Calendar.DAY_OF_YEAR);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		if (mMinute >= 45) {
			mMinuteTo = mMinute - 45;
			if (mHour != 23) {
				mHourTo = mHour + 1;
			} else {
				mHourTo = 0;
				mDay++;
			}
		} else {
			mHourTo = mHour;
			mMinuteTo = mMinute + 15;
		}
		// The start of the alarm span is the moment the picker opens, not the moment a time is
		// chosen.
		AlarmFrom = System.currentTimeMillis();

		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Keeps today's date with the chosen hour and minute; seconds and millis are
				// zeroed, and a time that is not ahead of now is moved to tomorrow.
				c.setTimeInMillis(System.currentTimeMillis());
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				if (c.getTimeInMillis() <= System.currentTimeMillis())
					c.add(Calendar.DAY_OF_YEAR, 1);
				tempAlarmTime = c.getTimeInMillis();
				Toast.makeText(AcupunctureReminderActivity.this,
						"Set alarm at: " + format(tempAlarmTime),
						Toast.LENGTH_LONG).show();
				// Minutes are zero-padded: 9:05 shows as "9:05".
				alarm.setText("Alarm: " + format(tempAlarmTime));
			}
		}, mHourTo, mMinuteTo, true).show();
	}

	/**
	 * Local-time hours and zero-padded minutes: 9:05 gives "9:05".
	 */
	public static String format(Long e) {
		Date d = new Date();
		d.setTime(e);
		return d.getHours() + ":" + (d.getMinutes() < 10 ? "0" : "") + d.getMinutes();
	}

	public void save() {
		// An empty alarm label means no time was picked or clean() has run. In that case the
		// record gets "None." and Open is set to 0.
		if(!alarm.getText().equals("")){
			AlarmFromStr = "Alarm From: " + format(AlarmFrom);
			AlarmToStr = "Alarm To: " + format(tempAlarmTime);
			AlarmTo = tempAlarmTime;
			Open = 1;
		}else{
			AlarmFromStr = "Alarm From: None.";
			AlarmToStr = "Alarm To: None.";
			Open = 0;
		}
		// The total here is summed afresh from the seven counts.
		acunumberStr = "Head: " + headcount + "; L. Hand:"
				+ lefthandcount + "; R. Hand: " + righthandcount
				+ "; L. Foot: " + leftfootcount + "; R. Foot: " + rightfootcount
				+ "; Abdomen: " + abdomencount + "; Back: " + backcount
				+ "; Total: " + 
				(headcount + lefthandcount + leftfootcount + righthandcount + rightfootcount + abdomencount + backcount);
		// The record screen starts with no extras; the data is left in the static fields set
		// above, together with the save flag.
		save = true;
		Intent showrecordIntent = new Intent(this, ShowRecordActivity.class);
		startActivity(showrecordIntent);
	}

	/**
	 * Sends the same summary string as list() to the mail screen.
	 */
	public void mailto() {
		Intent mailtoIntent = new Intent(this, MailToActivity.class);
		Bundle bund = new Bundle();
		bund.putString("acunumber", "Head: " + headcount + "; L. Hand:"
				+ lefthandcount + "; R. Hand: " + righthandcount
				+ "; L. Foot: " + leftfootcount + "; R. Foot: "
				+ rightfootcount + "; Abdomen: " + abdomencount + "; Back: "
				+ backcount + "; Total: " + String.valueOf(acunumber));
		mailtoIntent.putExtras(bund);
		startActivity(mailtoIntent);
	}

	public void openOptionsDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.acuclockicon)
				.setTitle(R.string.about)
				.setMessage(R.string.message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void setPatientNum() {
		MyDialog setpatientdialog = new MyDialog(this);
		setpatientdialog.setTitle("Name");
		setpatientdialog.setContentView(R.layout.setpatient);
		setpatientdialog.show();
	}

	public void cleanDialog() {
		CleanDialog cleandialog = new CleanDialog(this);
		cleandialog.setContentView(R.layout.cleandialog);
		cleandialog.setTitle(R.string.reset);
		cleandialog.show();
	}

	/**
	 * Opens the per-limb reset screen, which reads the static counts.
	 */
	public void reset() {
		Intent intent = new Intent(this, ChooseLimbsActivity.class);
		startActivity(intent);
	}
}
