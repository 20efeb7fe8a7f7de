package joyg.AcuClockLite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarm's broadcast and opens AlarmAlert. A receiver has no activity of its
 * own, so the alert starts in a new task.
 */
public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alertIntent = new Intent(context, AlarmAlert.class);
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alertIntent);
	}
}
