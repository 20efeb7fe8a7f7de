/*
 * Edits the needle count for the body region named in ChooseLimbsActivity.choose. The field starts
 * at ChooseLimbsActivity.number. The + and − buttons change only the field's text, while OK writes
 * the parsed count into a label and a static count in AcupunctureReminderActivity and into a label
 * in ChooseLimbsActivity, then dismisses. A static done flag is cleared on create and set after
 * any button click that is handled.
 */
package joyg.AcuClockLite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberDialog extends Dialog implements android.view.View.OnClickListener {
	private Button okButton, cancelButton,add,min;
	private EditText numberEditText;
	/**
	 * Shared through the class, not the instance; it becomes true after add or min as well as
	 * after OK or cancel, so it does not by itself mean the count was saved.
	 */
	public static boolean done = false;

	public NumberDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle bundle) {
		okButton = (Button) findViewById(R.id.setpatientdone);
		cancelButton = (Button) findViewById(R.id.setpatientcancel);
		add = (Button) findViewById(R.id.add);
		min = (Button) findViewById(R.id.min);
		numberEditText = (EditText) findViewById(R.id.number);
		numberEditText.setText(ChooseLimbsActivity.number+"");
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		add.setOnClickListener(this);
		min.setOnClickListener(this);
		// Cleared on each create so a true value left by an earlier dialog does not carry over.
		done = false;
	}

	/**
	 * No button, cancel included, has any effect while the field is empty or holds anything other
	 * than plain digits within the int range.
	 */
	public void onClick(View v) {
		// an empty field would pass isNumber but cannot be parsed
		if (numberEditText.getText().length() > 0
				&& isNumber(numberEditText.getText().toString())) {

			int cnum;
			try {
				cnum = Integer.parseInt(numberEditText.getText().toString());
			} catch (NumberFormatException e) {
				// Digits beyond 2147483647 are no count either, so no button has an effect.
				return;
			}
			String choose = ChooseLimbsActivity.choose;
			switch (v.getId()) {
			case (R.id.add):
				// For example, + on "5" sets the field to "6"; nothing is stored until OK, which
				// parses whatever the field then holds.
				numberEditText.setText(cnum + 1 + "");
				break;
			case (R.id.min):
				// A count goes no lower than 0.
				numberEditText.setText((cnum > 0 ? cnum - 1 : 0) + "");
				break;
			case (R.id.setpatientdone):
				// The chooser's labels spell out "Left"/"Right" while the activity's use
				// "L."/"R.". If choose names none of the seven regions, no count changes but the
				// dialog is still dismissed.
				if (choose.equals("Head")) {
					AcupunctureReminderActivity.head.setText("Head: " + cnum);
					ChooseLimbsActivity.HeadTextView.setText("Head: " + cnum);
					AcupunctureReminderActivity.headcount = cnum;
				} else if (choose.equals("LHand")) {
					AcupunctureReminderActivity.lefthand.setText("L. Hand: "
							+ cnum);
					ChooseLimbsActivity.LHandTextView.setText("Left Hand: "
							+ cnum);
					AcupunctureReminderActivity.lefthandcount = cnum;
				} else if (choose.equals("LFoot")) {
					AcupunctureReminderActivity.leftfoot.setText("L. Foot: "
							+ cnum);
					ChooseLimbsActivity.LFootTextView.setText("Left Foot: "
							+ cnum);
					AcupunctureReminderActivity.leftfootcount = cnum;
				} else if (choose.equals("RHand")) {
					AcupunctureReminderActivity.righthand.setText("R. Hand: "
							+ cnum);
					ChooseLimbsActivity.RHandTextView.setText("Right Hand: "
							+ cnum);
					AcupunctureReminderActivity.righthandcount = cnum;
				} else if (choose.equals("RFoot")) {
					AcupunctureReminderActivity.rightfoot.setText("R. Foot: "
							+ cnum);
					ChooseLimbsActivity.RFootTextView.setText("Right Foot: "
							+ cnum);
					AcupunctureReminderActivity.rightfootcount = cnum;
				} else if (choose.equals("Abdomen")) {
					AcupunctureReminderActivity.abdomen.setText("Abdomen: "
							+ cnum);
					ChooseLimbsActivity.AbdomenTextView.setText("Abdomen: "
							+ cnum);
					AcupunctureReminderActivity.abdomencount = cnum;
				} else if (choose.equals("Back")) {
					AcupunctureReminderActivity.back.setText("Back: " + cnum);
					ChooseLimbsActivity.BackTextView.setText("Back: " + cnum);
					AcupunctureReminderActivity.backcount = cnum;
				}

				dismiss();
				break;
			case (R.id.setpatientcancel):
				cancel();
				break;
			}
			// Runs after dismiss() or cancel() too, so done is already true when the dialog
			// closes.
			done = true;
		}
	}

	public static boolean isNumber(String str) {

		// With matches() the whole string must be digits, so a sign or a space fails: "-3" and "
		// 3" are rejected. The pattern is compiled again on every call.
		String strPattern = "[0-9]*";

		Pattern p = Pattern.compile(strPattern);

		Matcher m = p.matcher(str);

		return m.matches();

	}
}
