package joyg.AcuClockLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the launcher activity as the device does and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	ActivityController<AcupunctureReminderActivity> main;

	AcupunctureReminderActivity app;

	@Before
	public void launch() {
		// Local time is pinned to 1 a.m. as the test starts, so the alarm times that tests pick lie
		// ahead today, where a picked time that has passed would be tomorrow's.
		long hour = 3_600_000, day = 24 * hour;
		long offset = Math.floorMod(hour - System.currentTimeMillis(), day);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * hour ? offset - day : offset), "Test"));
		// Host set-up: tells Robolectric's MediaPlayer that the raw sounds can be played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		AcupunctureReminderActivity.LiteVersion = true;
		AcupunctureReminderActivity.save = false;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("joyg.AcuClockLite");
		assertEquals(AcupunctureReminderActivity.class.getName(), launch.getComponent().getClassName());
		main = Robolectric.buildActivity(AcupunctureReminderActivity.class, launch).setup();
		app = main.get();
	}

	@After
	public void close() {
		main.destroy();
		TimeZone.setDefault(null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Finds the item in the options menu that the activity itself inflates. */
	static MenuItem item(Activity activity, int id) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}

	static void menu(Activity activity, int id) {
		MenuItem item = item(activity, id);
		assertNotNull(item);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		idle();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	void tap(float x, float y) {
		app.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	void namePatient(String name) {
		app.findViewById(R.id.patient).performClick();
		type(dialog(), R.id.patientname, name);
		press(dialog(), R.id.setpatientdone);
	}

	void pickAlarm(int hour, int minute) {
		menu(app, R.id.alarmIcon);
		TimePickerDialog picker = (TimePickerDialog) dialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** One visit from the main screen: a name, taps on the head, an alarm, then menu Save. */
	void saveVisit(String name, int headTaps, int hour, int minute) {
		namePatient(name);
		for (int i = 0; i < headTaps; i++)
			tap(150, 100);
		if (hour >= 0)
			pickAlarm(hour, minute);
		menu(app, R.id.saveIcon);
		next(app, ShowRecordActivity.class);
	}
}
