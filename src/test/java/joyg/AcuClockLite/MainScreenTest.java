/*
 * Drives the main screen of a freshly launched AcupunctureReminderActivity the way a user would,
 * through the AppHarness helpers: taps at screen points, the patient dialog, the alarm time
 * picker, and the About, Clean and Reset menus. Each test checks the on-screen labels and the
 * activity's static counters together, since the screen and the statics must agree. The harness
 * pins local time to 1 a.m. and relaunches the activity before every test, so each test starts
 * with zero counts, no patient and no alarm.
 */
package joyg.AcuClockLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.SlidingDrawer;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppHarness {

	/**
	 * Shorthand that reads a label's text from the main activity rather than from another screen.
	 */
	private String text(int id) {
		return text(app, id);
	}

	@Test
	public void appStartsOnTheMainScreen() {
		// Fresh launch: every site count is 0, the patient label carries no name and the alarm
		// label is empty.
		assertEquals("Head: 0", text(R.id.head));
		assertEquals("L. Hand: 0", text(R.id.lefthand));
		assertEquals("Back: 0", text(R.id.back));
		assertEquals("Patient", text(R.id.patient));
		assertEquals("", text(R.id.alarm));
	}

	@Test
	public void tapsCountNeedlesAndTheDrawerClicks() {
		// As the asserts below show, two taps at (150, 100) count on the head, (40, 200) on the
		// right hand and (300, 400) on the left foot, while the abdomen stays at 0.
		tap(150, 100);
		tap(150, 100);
		tap(40, 200);
		tap(300, 400);
		assertEquals("Head: 2", text(R.id.head));
		assertEquals("R. Hand: 1", text(R.id.righthand));
		assertEquals("L. Foot: 1", text(R.id.leftfoot));
		assertEquals("Abdomen: 0", text(R.id.abdomen));

		SlidingDrawer drawer = app.findViewById(R.id.slidingDrawer1);
		drawer.open();
		// The drawer's click sound is held in the private field "player", so it is read by
		// reflection to check that opening the drawer started it.
		MediaPlayer click = ReflectionHelpers.getField(app, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(click).getState());
		app.findViewById(R.id.backIV).performClick();
		assertEquals("Back: 1", text(R.id.back));
		// 5 is the running total over all sites: 2 head, 1 right hand, 1 left foot and 1 back.
		assertEquals(5, AcupunctureReminderActivity.acunumber);
	}

	@Test
	public void patientIsNamedOnOkAndKeptOnCancel() {
		namePatient("Ann Lee");
		assertEquals("Patient: Ann Lee", text(R.id.patient));
		assertEquals("Ann Lee", AcupunctureReminderActivity.patientName);

		// Cancel must close the dialog and drop the typed "Bob", so both the label and the static
		// name still read Ann Lee.
		app.findViewById(R.id.patient).performClick();
		Dialog dialog = dialog();
		type(dialog, R.id.patientname, "Bob");
		press(dialog, R.id.setpatientcancel);
		assertFalse(dialog.isShowing());
		assertEquals("Patient: Ann Lee", text(R.id.patient));
		assertEquals("Ann Lee", AcupunctureReminderActivity.patientName);
	}

	@Test
	public void alarmPickerOpensFifteenMinutesAhead() {
		// Expected time is taken before and after opening the picker, so a minute boundary crossed
		// in between still passes; both sides use unpadded ints, e.g. "9:5".
		String ahead = inFifteenMinutes();
		menu(app, R.id.alarmIcon);
		ShadowTimePickerDialog picker = shadowOf((android.app.TimePickerDialog) dialog());
		String shown = picker.getHourOfDay() + ":" + picker.getMinute();
		assertTrue(shown, shown.equals(ahead) || shown.equals(inFifteenMinutes()));

		pickAlarm(9, 5);
		// The label pads the minute to two digits, so 9:05 shows as "9:05" even though the picker
		// holds 5.
		assertEquals("Alarm: 9:05", text(R.id.alarm));
		assertEquals("Set alarm at: 9:05", ShadowToast.getTextOfLatestToast());
	}

	private static String inFifteenMinutes() {
		Calendar ahead = Calendar.getInstance();
		ahead.add(Calendar.MINUTE, 15);
		return ahead.get(Calendar.HOUR_OF_DAY) + ":" + ahead.get(Calendar.MINUTE);
	}

	@Test
	public void aboutShowsTheAboutText() {
		menu(app, R.id.aboutIcon);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.message), shadowOf(about).getMessage().toString());
	}

	@Test
	public void cleanZeroesOneSiteOrAll() {
		tap(150, 100);
		tap(40, 200);
		menu(app, R.id.cleanIcon);
		Dialog clean = dialog();
		// Picking one site in the Clean dialog zeroes just that site and closes the dialog; the
		// right-hand count from the earlier tap stays 1.
		press(clean, R.id.HeadTextView);
		assertFalse(clean.isShowing());
		assertEquals("Head: 0", text(R.id.head));
		assertEquals(0, AcupunctureReminderActivity.headcount);
		assertEquals("R. Hand: 1", text(R.id.righthand));

		namePatient("Ann");
		pickAlarm(10, 30);
		menu(app, R.id.cleanIcon);
		// The All choice zeroes every count and also clears the patient name and the alarm label.
		press(dialog(), R.id.AllTextView);
		assertEquals("R. Hand: 0", text(R.id.righthand));
		assertEquals(0, AcupunctureReminderActivity.righthandcount);
		assertEquals("Patient", text(R.id.patient));
		assertEquals("", text(R.id.alarm));
	}

	@Test
	public void resetSetsOneSiteThroughTheNumberDialog() {
		tap(150, 100);
		tap(150, 100);
		menu(app, R.id.resetIcon);
		ChooseLimbsActivity choose = next(app, ChooseLimbsActivity.class);
		assertEquals("Head: 2", text(choose, R.id.HeadTextView));

		choose.findViewById(R.id.HeadTextView).performClick();
		Dialog number = dialog();
		// The number dialog opens at the site's current count, and add and min step it by one: 2,
		// 3, 2, 1.
		assertEquals("2", text(number.findViewById(R.id.number)));
		press(number, R.id.add);
		assertEquals("3", text(number.findViewById(R.id.number)));
		press(number, R.id.min);
		press(number, R.id.min);
		assertEquals("1", text(number.findViewById(R.id.number)));
		// With non-numeric text, add leaves the field unchanged and done does not accept the
		// value.
		type(number, R.id.number, "x1");
		press(number, R.id.add);
		press(number, R.id.setpatientdone);
		assertEquals("x1", text(number.findViewById(R.id.number)));
		// 99999999999 exceeds the int range, so done keeps the dialog open and the head count
		// stays 2.
		type(number, R.id.number, "99999999999");
		press(number, R.id.setpatientdone);
		assertTrue(number.isShowing());
		assertEquals("Head: 2", text(R.id.head));
		// A valid number updates the main screen, the choose screen and the static count together.
		type(number, R.id.number, "5");
		press(number, R.id.setpatientdone);
		assertFalse(number.isShowing());
		assertEquals("Head: 5", text(R.id.head));
		assertEquals("Head: 5", text(choose, R.id.HeadTextView));
		assertEquals(5, AcupunctureReminderActivity.headcount);

		choose.findViewById(R.id.LHandTextView).performClick();
		type(dialog(), R.id.number, "7");
		// Cancel leaves the left hand at 0; the choose screen uses its own longer label, "Left
		// Hand".
		press(dialog(), R.id.setpatientcancel);
		assertEquals("L. Hand: 0", text(R.id.lefthand));
		assertEquals("Left Hand: 0", text(choose, R.id.LHandTextView));
	}
}
