package joyg.AcuClockLite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailToActivity extends Activity {
	public String TAG = "MailToActivity.java";
	/**
	 * The cursor and database are opened and closed within onCreate; they are not used after it
	 * returns.
	 */
	private Cursor myCursor;

	private ToDoDB myToDoDB;

	private Button mSendButton;

	private EditText mReceiverEditText;

	private EditText mCcEditText;

	private EditText mSubjectEditText;

	private EditText mBodyEditText;

	/**
	 * These four fields are written only when Send is pressed, just before they go into the
	 * intent.
	 */
	private String strEmailBody;

	private String[] strEmailCc;

	private String[] strEmailReceiver;

	private String strEmailSubject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailtolayout);
		Date date = new Date();
		// Date.toLocaleString formats with the device's default locale, so the subject's date text
		// varies by device.
		String today = "Acupuncture Record " + date.toLocaleString();

		// The launching intent must carry extras: getExtras returns null otherwise, and the next
		// line would throw.
		Bundle bundleinfo = this.getIntent().getExtras();
		bundleinfo.getString("_id");
		myToDoDB = new ToDoDB(this);
		myCursor = myToDoDB.select();
		String mailContent = getResources().getString(
				R.string.defaultmymailcontent);
		mailContent += "\n";

		// On an empty cursor moveToFirst returns false, so the body is the default text followed
		// by a single newline.
		if (myCursor.moveToFirst()) {

			do {

				String name = myCursor.getString(myCursor
						.getColumnIndex("name_text"));
				String time = myCursor.getString(myCursor
						.getColumnIndex("time_text"));
				String todo = myCursor.getString(myCursor
						.getColumnIndex("todo_text"));
				String alarmfromstr = myCursor.getString(myCursor
						.getColumnIndex("alarmfromstr_text"));
				String alarmtostr = myCursor.getString(myCursor
						.getColumnIndex("alarmtostr_text"));

				// Each record adds five lines and ends with a blank line. For example, name "Ann"
				// with time "10:00" gives "Name: Ann\n10:00\n…" and so on. A null column is
				// appended as the text "null" by string concatenation.
				mailContent += "Name: " + name + "\n";
				mailContent += time + "\n";
				mailContent += todo + "\n";
				mailContent += alarmfromstr + "\n";
				mailContent += alarmtostr + "\n\n";

			} while (myCursor.moveToNext());

		}
		// Both are closed before the views are filled, so the database is not held open while the
		// screen is shown.
		myCursor.close();
		myToDoDB.close();

		mSendButton = (Button) findViewById(R.id.myButton1);
		mReceiverEditText = (EditText) findViewById(R.id.myEditText1);
		mCcEditText = (EditText) findViewById(R.id.myEditText2);
		mSubjectEditText = (EditText) findViewById(R.id.myEditText3);
		mSubjectEditText.setText(today);
		mBodyEditText = (EditText) findViewById(R.id.myEditText4);
		mBodyEditText.setText(mailContent);
		mSendButton.setEnabled(true);
		// The send button is enabled only while the recipient field passes isEmail. The earlier
		// setEnabled(true) is overridden here.
		if (isEmail(mReceiverEditText.getText().toString())) {
			mSendButton.setEnabled(true);
		} else {
			mSendButton.setEnabled(false);
		}
		// Text watchers see every change, the on-screen keyboard's included, which sends no keys.
		mReceiverEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// A shortcut number is replaced first, so the address it stands for enables Send.
				if (mReceiverEditText.getText().toString().equals("0900000001")) {
					// setText here fires this watcher again; on that second pass the text is an
					// address, which matches neither shortcut, so the nesting stops after one
					// round and the check below runs on the address.
					mReceiverEditText.setText("contact1@mail.example");

				} else if (mReceiverEditText.getText().toString().equals(
						"0900000002")) {
					mReceiverEditText.setText("contact2@mail.example");

				}
				if (isEmail(mReceiverEditText.getText().toString())) {
					mSendButton.setEnabled(true);
				} else {
					mSendButton.setEnabled(false);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// The Cc field gets the same shortcut swap but never affects the Send button, so Send
		// works with an empty or malformed Cc.
		mCcEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (mCcEditText.getText().toString().equals("0900000001")) {
					mCcEditText.setText("contact1@mail.example");

				} else if (mCcEditText.getText().toString().equals("0900000002")) {
					mCcEditText.setText("contact2@mail.example");

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		mSendButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 創建Android Message Object，該動作為發送資料
				Intent mEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
				// 資料型態為純文字
				mEmailIntent.setType("text/plain");
				// 設定mEmailIntent收件者
				strEmailReceiver = new String[] { mReceiverEditText.getText()
						.toString() };
				// Even when the Cc field is empty, the array holds one entry, the empty string.
				strEmailCc = new String[] { mCcEditText.getText().toString() };
				// 設定mEmailIntent主旨
				strEmailSubject = mSubjectEditText.getText().toString();
				// 設定mEmailIntent內容
				strEmailBody = mBodyEditText.getText().toString();
				mEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						strEmailReceiver);
				mEmailIntent.putExtra(android.content.Intent.EXTRA_CC,
						strEmailCc);
				mEmailIntent.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						strEmailSubject);
				mEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						strEmailBody);
				// 透過系統內建的startActivity執行mEmailIntent
				MailToActivity.this.startActivity(Intent.createChooser(mEmailIntent, MailToActivity.this.getResources().getString(R.string.str_message)));
				
				// The activity finishes right after starting the chooser, so going back from the
				// mail app does not return to these edited fields.
				MailToActivity.this.finish();
			}
		});

	}

	// email 格式驗證用
	public static boolean isEmail(String strEmail) {

		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

		Pattern p = Pattern.compile(strPattern);

		Matcher m = p.matcher(strEmail);

		return m.matches();

	}

}
