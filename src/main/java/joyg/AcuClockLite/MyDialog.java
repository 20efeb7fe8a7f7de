/*
 * Asks for a patient name. OK writes "Patient: " plus the entered text into the activity's patient
 * label, stores the raw text in the static patientName and dismisses the dialog. Cancel calls
 * cancel() and leaves both unchanged.
 */
package joyg.AcuClockLite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MyDialog extends Dialog implements android.view.View.OnClickListener {
	private Button okButton, cancelButton;
	private EditText nameEditText;

	public MyDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle bundle) {
		okButton = (Button) findViewById(R.id.setpatientdone);
		cancelButton = (Button) findViewById(R.id.setpatientcancel);
		nameEditText = (EditText) findViewById(R.id.patientname);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.setpatientdone):

			// An empty entry is accepted, giving the label "Patient: " and an empty stored name.
			String patientname = nameEditText.getText().toString();
			AcupunctureReminderActivity.patient.setText("Patient: "
					+ patientname);
			AcupunctureReminderActivity.patientName = patientname;
			dismiss();
			break;
		case (R.id.setpatientcancel):
			cancel();
			break;
		}

	}

}
