package joyg.AcuClockLite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class VisitsTest extends AppHarness {

	/**
	 * The toast text shown when Lite mode refuses a save.
	 */
	private static final String REFUSED = "Lite version could only save 3 patients.";

	private Cursor rows() {
		return new ToDoDB(app).select();
	}

	private String column(Cursor row, String name) {
		return row.getString(row.getColumnIndex(name));
	}

	/**
	 * Epoch millis for hour:minute today, with seconds and millis zeroed; this is the form stored
	 * in FIELD_ALARMTO and used as the alarm's trigger time.
	 */
	private static long today(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Reads the static AlarmManager the app schedules through, so it reflects whichever alarm the
	 * app armed last.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf(AcupunctureReminderActivity.am);
	}

	private ShowRecordActivity list() {
		menu(app, R.id.listIcon);
		return next(app, ShowRecordActivity.class);
	}

	/**
	 * Builds the row view through the list's own adapter, as the ListView would when drawing it.
	 */
	private static View row(ShowRecordActivity records, int position) {
		ListView list = records.findViewById(R.id.myListView);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Clicks a row with the adapter's item id; the record menu's Delete and Load then act on this
	 * picked visit.
	 */
	private static void pick(ShowRecordActivity records, int position) {
		ListView list = records.findViewById(R.id.myListView);
		list.performItemClick(row(records, position), position, list.getAdapter().getItemId(position));
	}

	@Test
	public void saveStoresTheVisitArmsTheEarliestAlarmAndClearsTheScreen() {
		// Ann is saved at 10:30 and Bob later at 9:15, so the armed alarm must be the earliest,
		// 9:15, not the latest saved.
		saveVisit("Ann", 2, 10, 30);
		assertEquals("Save Record.", ShadowToast.getTextOfLatestToast());
		saveVisit("Bob", 1, 9, 15);

		Cursor saved = rows();
		assertEquals(2, saved.getCount());
		saved.moveToFirst();
		assertEquals("Ann", column(saved, ToDoDB.FIELD_NAME));
		assertTrue(column(saved, ToDoDB.FIELD_TIME).startsWith("Time: "));
		assertEquals("Head: 2; L. Hand:0; R. Hand: 0; L. Foot: 0; R. Foot: 0; Abdomen: 0; Back: 0; Total: 2",
				column(saved, ToDoDB.FIELD_TEXT));
		assertEquals("2", column(saved, ToDoDB.FIELD_HEAD));
		assertTrue(column(saved, ToDoDB.FIELD_ALARMFROMSTR).startsWith("Alarm From: "));
		assertEquals("Alarm To: 10:30", column(saved, ToDoDB.FIELD_ALARMTOSTR));
		assertEquals(today(10, 30), saved.getLong(saved.getColumnIndex(ToDoDB.FIELD_ALARMTO)));
		// A freshly saved visit is marked open with "1"; stopping its alarm later sets this to
		// "0".
		assertEquals("1", column(saved, ToDoDB.FIELD_OPEN));

		assertEquals(today(9, 15), alarms().getNextScheduledAlarm().triggerAtTime);
		// A successful save resets the main screen for the next patient.
		assertEquals("Head: 0", text(app, R.id.head));
		assertEquals("Patient", text(app, R.id.patient));
		assertEquals("", text(app, R.id.alarm));
	}

	@Test
	public void liteRefusesAFourthOpenAlarmAndListDoesNotSaveItLater() {
		saveVisit("Ann", 1, 10, 0);
		// An hour of -1 skips the alarm picker, so Bob is saved with no alarm; that lets Dan be
		// the fourth row, while Eve, whose alarm would be the fourth, is refused.
		saveVisit("Bob", 1, -1, 0);
		saveVisit("Cid", 1, 11, 0);
		saveVisit("Dan", 1, 12, 0);
		assertEquals(4, rows().getCount());
		saveVisit("Eve", 1, 13, 0);
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		assertEquals(4, rows().getCount());

		ShowRecordActivity records = list();
		pick(records, 0);
		menu(records, R.id.cleanrecordIcon);
		// Opening the list again after a delete must not insert Eve's refused visit, so three rows
		// remain.
		list();
		assertEquals(3, rows().getCount());
	}

	@Test
	public void listShowsEveryVisitAndInsertsNothing() {
		saveVisit("Ann", 2, 10, 30);
		saveVisit("Bob", 1, -1, 0);
		ShowRecordActivity records = list();
		ListView list = records.findViewById(R.id.myListView);
		assertEquals(2, list.getAdapter().getCount());
		View bob = row(records, 1);
		assertEquals("Bob", text(bob.findViewById(R.id.listTextView0)));
		assertTrue(text(bob.findViewById(R.id.listTextView1)).startsWith("Time: "));
		assertTrue(text(bob.findViewById(R.id.listTextView2)).startsWith("Head: 1;"));
		// A visit saved without an alarm shows "None." in both alarm fields.
		assertEquals("Alarm From: None.", text(bob.findViewById(R.id.listTextView3)));
		assertEquals("Alarm To: None.", text(bob.findViewById(R.id.listTextView4)));
		// Building the list must insert no rows.
		assertEquals(2, rows().getCount());
	}

	@Test
	public void deleteRemovesThePickedVisitAndRearmsTheAlarm() {
		saveVisit("Ann", 1, 10, 30);
		saveVisit("Bob", 1, 9, 15);
		ShowRecordActivity records = list();
		// In Lite mode the record menu has neither Mail nor Load.
		assertNull(item(records, R.id.mailIcon));
		assertNull(item(records, R.id.loadIcon));

		// Position 1 is Bob at 9:15; deleting him re-arms the alarm for Ann's 10:30, and deleting
		// Ann leaves nothing scheduled.
		pick(records, 1);
		menu(records, R.id.cleanrecordIcon);
		Cursor left = rows();
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("Ann", column(left, ToDoDB.FIELD_NAME));
		assertEquals(today(10, 30), alarms().getNextScheduledAlarm().triggerAtTime);

		pick(records, 0);
		menu(records, R.id.cleanrecordIcon);
		assertEquals(0, rows().getCount());
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void loadPutsThePickedVisitBackOnTheMainScreen() {
		AcupunctureReminderActivity.LiteVersion = false;
		saveVisit("Ann", 3, 10, 30);
		saveVisit("Bob", 1, 9, 15);
		ShowRecordActivity records = list();
		pick(records, 0);
		menu(records, R.id.loadIcon);
		// Load closes the record screen and restores the name, alarm label and count on the main
		// screen.
		assertTrue(records.isFinishing());
		assertEquals("Patient: Ann", text(app, R.id.patient));
		assertEquals("Alarm: 10:30", text(app, R.id.alarm));
		assertEquals("Head: 3", text(app, R.id.head));
		assertEquals(3, AcupunctureReminderActivity.headcount);
		assertEquals("Ann", AcupunctureReminderActivity.patientName);
	}

	/** The alarm's broadcast arrives: CallAlarm opens the alert, as the system starts it. */
	private static AlarmAlert ring(PendingIntent alarm) throws Exception {
		// Sending the PendingIntent delivers the broadcast to CallAlarm; idling runs it, and the
		// started intent must carry FLAG_ACTIVITY_NEW_TASK before the alert is built from it.
		alarm.send();
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(AlarmAlert.class, started).setup().get();
	}

	/**
	 * The positive button is the alert's stop button.
	 */
	private static void stop(AlertDialog alert) {
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void alarmOpensTheAlertAndStopClosesThatVisit() throws Exception {
		saveVisit("Ann", 1, 10, 30);
		saveVisit("Bob", 1, 11, 0);
		AlarmAlert alert = ring(alarms().getNextScheduledAlarm().operation);

		// The alert starts this vibration pattern.
		assertArrayEquals(new long[] {100, 10, 100, 1000}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
		MediaPlayer sound = ReflectionHelpers.getField(alert, "player");
		assertTrue(sound.isLooping());
		assertTrue(sound.isPlaying());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The alert names the patient whose alarm fired.
		assertEquals("Ann Time's Up!", shadowOf(dialog).getMessage().toString());

		// This tap raises the head count to 1, so the check after stop shows that stopping clears
		// it back to 0.
		tap(150, 100);
		stop(dialog);
		// Row id 1 is Ann, the first visit saved.
		Cursor ann = new ToDoDB(app).select(1);
		ann.moveToFirst();
		assertEquals("0", column(ann, ToDoDB.FIELD_OPEN));
		// Closing Ann's visit re-arms the alarm for Bob's 11:00.
		assertEquals(today(11, 0), alarms().getNextScheduledAlarm().triggerAtTime);
		assertEquals(0, AcupunctureReminderActivity.headcount);
		assertTrue(alert.isFinishing());
	}

	@Test
	public void alarmWhoseVisitIsGoneStillAlertsAndStops() throws Exception {
		saveVisit("Ann", 1, 10, 30);
		// The intent is kept before the delete, which leaves nothing scheduled; firing it
		// afterwards must still alert, with "No Name", and stop.
		PendingIntent alarm = alarms().getNextScheduledAlarm().operation;
		ShowRecordActivity records = list();
		pick(records, 0);
		menu(records, R.id.cleanrecordIcon);

		AlarmAlert alert = ring(alarm);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Name Time's Up!", shadowOf(dialog).getMessage().toString());
		stop(dialog);
		assertTrue(alert.isFinishing());
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void alarmInAProcessThatNeverOpenedTheMainScreenStillStops() throws Exception {
		saveVisit("Ann", 1, 10, 30);
		saveVisit("Bob", 1, 11, 0);
		PendingIntent alarm = alarms().getNextScheduledAlarm().operation;
		main.destroy();
		// A new process: what the main and record screens keep in statics is null again.
		for (String field : new String[] {"am", "sender", "head", "lefthand", "righthand", "leftfoot",
				"rightfoot", "abdomen", "back", "alarm", "patient"})
			ReflectionHelpers.setStaticField(AcupunctureReminderActivity.class, field, null);
		// The record screen's static database handle is also cleared, as a new process would have
		// it.
		ShowRecordActivity.myToDoDB = null;

		AlarmAlert alert = ring(alarm);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ann Time's Up!", shadowOf(dialog).getMessage().toString());
		stop(dialog);
		assertTrue(alert.isFinishing());
		// The alert is the context here because the main activity has been destroyed.
		Cursor ann = new ToDoDB(alert).select(1);
		ann.moveToFirst();
		assertEquals("0", column(ann, ToDoDB.FIELD_OPEN));
		assertEquals(today(11, 0), alarms().getNextScheduledAlarm().triggerAtTime);
		// Gives AppHarness.close() a newly set-up activity to destroy instead of the one destroyed
		// above.
		main = Robolectric.buildActivity(AcupunctureReminderActivity.class).setup();
	}

	@Test
	public void recordScreenShowsTheAverageAndATimePicker() {
		ShowRecordActivity records = list();
		// The text passed in is shown after "Average: ".
		records.openOptionsDialog("2.5");
		assertEquals("Average: 2.5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Dialog id 0 is a time picker; confirming it untouched toasts its hour and minute, both
		// 0.
		records.showDialog(0);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Hour: 0\nMinute: 0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mailSendsEveryVisitToAValidRecipient() {
		AcupunctureReminderActivity.LiteVersion = false;
		saveVisit("Ann", 2, 10, 30);
		saveVisit("Bob", 1, -1, 0);
		ShowRecordActivity records = list();
		menu(records, R.id.mailIcon);
		MailToActivity mail = next(records, MailToActivity.class);
		EditText to = mail.findViewById(R.id.myEditText1);
		Button send = mail.findViewById(R.id.myButton1);
		String subject = text(mail, R.id.myEditText3);
		String body = text(mail, R.id.myEditText4);
		// The subject carries the current year.
		assertTrue(subject, subject.matches("Acupuncture Record .*" + Calendar.getInstance().get(Calendar.YEAR) + ".*"));
		// The body lists each visit as name, time, counts, alarm-from and alarm-to lines, with a
		// blank line after each visit.
		assertTrue(body.startsWith("Acupuncture records:\nName: Ann\nTime: "));
		assertTrue(body.contains("; Total: 2\nAlarm From: "));
		assertTrue(body.contains("\nAlarm To: 10:30\n\nName: Bob\nTime: "));
		assertTrue(body.endsWith("; Total: 1\nAlarm From: None.\nAlarm To: None.\n\n"));

		// Typed through the on-screen keyboard's connection, which sends no key events.
		InputConnection keyboard = to.onCreateInputConnection(new EditorInfo());
		// Send stays disabled until To holds a valid address; text without an "@" leaves it
		// disabled.
		assertFalse(send.isEnabled());
		keyboard.commitText("doctor at clinic", 1);
		assertFalse(send.isEnabled());
		// The field is cleared so the valid address is typed alone.
		to.setText("");
		keyboard.commitText("doctor@clinic.example", 1);
		assertTrue(send.isEnabled());
		((EditText) mail.findViewById(R.id.myEditText2)).setText("nurse@clinic.example");

		// Send opens a chooser around an ACTION_SEND intent that carries To, CC, subject and body
		// as extras.
		send.performClick();
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, message.getAction());
		assertArrayEquals(new String[] {"doctor@clinic.example"}, message.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] {"nurse@clinic.example"}, message.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals(subject, message.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(body, message.getStringExtra(Intent.EXTRA_TEXT));
	}
}
