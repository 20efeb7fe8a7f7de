/*
 * Resets needle counts held in static fields of AcupunctureReminderActivity, either for one body
 * region or for all of them. Each checked text view in the dialog sends its click to onClick,
 * which writes a zero label into the matching activity text view, sets the matching static count
 * to 0 and dismisses the dialog. The "All" choice also resets the patient label and clears the
 * alarm text. Because it writes straight into the activity's static views, those views must exist
 * before any choice here is clicked.
 */
package joyg.AcuClockLite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

public class CleanDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * One view per choice; they are kept as fields only so onCreate can register this dialog as
	 * their click listener.
	 */
	private CheckedTextView HeadTextView, LHandTextView, LFootTextView,
			RHandTextView, RFootTextView, AbdomenTextView, BackTextView,
			AllTextView;

	public CleanDialog(Context context) {
		super(context);
	}

	/**
	 * Looks up views without setting a layout itself, so the dialog's content must already be set
	 * when this runs; otherwise findViewById yields null and the first setOnClickListener throws.
	 */
	protected void onCreate(Bundle bundle) {
		HeadTextView = (CheckedTextView) findViewById(R.id.HeadTextView);
		HeadTextView.setOnClickListener(this);
		LHandTextView = (CheckedTextView) findViewById(R.id.LHandTextView);
		LHandTextView.setOnClickListener(this);
		LFootTextView = (CheckedTextView) findViewById(R.id.LFootTextView);
		LFootTextView.setOnClickListener(this);
		RHandTextView = (CheckedTextView) findViewById(R.id.RHandTextView);
		RHandTextView.setOnClickListener(this);
		RFootTextView = (CheckedTextView) findViewById(R.id.RFootTextView);
		RFootTextView.setOnClickListener(this);
		AbdomenTextView = (CheckedTextView) findViewById(R.id.AbdomenTextView);
		AbdomenTextView.setOnClickListener(this);
		BackTextView = (CheckedTextView) findViewById(R.id.BackTextView);
		BackTextView.setOnClickListener(this);
		AllTextView = (CheckedTextView) findViewById(R.id.AllTextView);
		AllTextView.setOnClickListener(this);
	}

	/**
	 * Picks the region by view id; a click from any other view matches no case and leaves the
	 * dialog open. Each case updates the label and the count together, so the text shown stays
	 * equal to the stored count.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.HeadTextView):
			AcupunctureReminderActivity.head.setText("Head: 0");
			AcupunctureReminderActivity.headcount = 0;

			dismiss();
			break;
		case (R.id.LHandTextView):
			AcupunctureReminderActivity.lefthand.setText("L. Hand: 0");
			AcupunctureReminderActivity.lefthandcount = 0;

			dismiss();
			break;
		case (R.id.LFootTextView):
			AcupunctureReminderActivity.leftfoot.setText("L. Foot: 0");
			AcupunctureReminderActivity.leftfootcount = 0;

			dismiss();
			break;
		case (R.id.RHandTextView):
			AcupunctureReminderActivity.righthand.setText("R. Hand: 0");
			AcupunctureReminderActivity.righthandcount = 0;

			dismiss();
			break;
		case (R.id.RFootTextView):
			AcupunctureReminderActivity.rightfoot.setText("R. Foot: 0");
			AcupunctureReminderActivity.rightfootcount = 0;

			dismiss();
			break;
		case (R.id.AbdomenTextView):
			AcupunctureReminderActivity.abdomen.setText("Abdomen: 0");
			AcupunctureReminderActivity.abdomencount = 0;

			dismiss();
			break;
		case (R.id.BackTextView):
			AcupunctureReminderActivity.back.setText("Back: 0");
			AcupunctureReminderActivity.backcount = 0;

			dismiss();
			break;
		case (R.id.AllTextView):
			// Only the patient label is reset here; the alarm label is emptied rather than set to
			// a placeholder.
			AcupunctureReminderActivity.patient.setText("Patient");
			AcupunctureReminderActivity.alarm.setText("");

			AcupunctureReminderActivity.head.setText("Head: 0");
			AcupunctureReminderActivity.lefthand.setText("L. Hand: 0");
			AcupunctureReminderActivity.leftfoot.setText("L. Foot: 0");
			AcupunctureReminderActivity.righthand.setText("R. Hand: 0");
			AcupunctureReminderActivity.rightfoot.setText("R. Foot: 0");
			AcupunctureReminderActivity.abdomen.setText("Abdomen: 0");
			AcupunctureReminderActivity.back.setText("Back: 0");

			// The counts are zeroed after the labels, so both sides end at 0 whichever is read
			// later.
			AcupunctureReminderActivity.headcount = 0;
			AcupunctureReminderActivity.lefthandcount = 0;
			AcupunctureReminderActivity.leftfootcount = 0;
			AcupunctureReminderActivity.righthandcount = 0;
			AcupunctureReminderActivity.rightfootcount = 0;
			AcupunctureReminderActivity.abdomencount = 0;
			AcupunctureReminderActivity.backcount = 0;

			dismiss();
		}

	}

}
