/*
 * Lists the seven body parts with their current needle counts, read from the main screen's static
 * counters, and lets the user pick one to reset. A tap stores the part's key in choose and its
 * count in number, both static, and opens a NumberDialog titled with that key. onPause rewrites
 * every label from the counters.
 */
package joyg.AcuClockLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

public class ChooseLimbsActivity extends Activity implements View.OnClickListener{

    public static CheckedTextView HeadTextView;
    public static CheckedTextView LHandTextView;    
    public static CheckedTextView LFootTextView;
    public static CheckedTextView RHandTextView;
    public static CheckedTextView RFootTextView;
    public static CheckedTextView AbdomenTextView;  
    public static CheckedTextView BackTextView;
    public static CheckedTextView AllTextView;
    /**
     * onClick sets both before opening the dialog: number is the chosen part's count at tap time,
     * and choose is its key, such as "LFoot".
     */
    public static int number = 0;
    public static String choose = ""; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooselimbs);        

        HeadTextView = (CheckedTextView)findViewById(R.id.HeadTextView);
        HeadTextView.setText("Head: " + AcupunctureReminderActivity.headcount);
        HeadTextView.setOnClickListener(this);
        
        LHandTextView = (CheckedTextView) findViewById(R.id.LHandTextView);
        LHandTextView.setText("Left Hand: " + AcupunctureReminderActivity.lefthandcount);
        LHandTextView.setOnClickListener(this);
        
        LFootTextView = (CheckedTextView) findViewById(R.id.LFootTextView);
        LFootTextView.setText("Left Foot: " + AcupunctureReminderActivity.leftfootcount);
        LFootTextView.setOnClickListener(this);
        
        RHandTextView = (CheckedTextView) findViewById(R.id.RHandTextView);
        RHandTextView.setText("Right Hand: " + AcupunctureReminderActivity.righthandcount);
        RHandTextView.setOnClickListener(this);
        
        RFootTextView = (CheckedTextView) findViewById(R.id.RFootTextView);
        RFootTextView.setText("Right Foot: " + AcupunctureReminderActivity.rightfootcount);
        RFootTextView.setOnClickListener(this);
        
        AbdomenTextView = (CheckedTextView) findViewById(R.id.AbdomenTextView);
        AbdomenTextView.setText("Abdomen: " + AcupunctureReminderActivity.abdomencount);
        AbdomenTextView.setOnClickListener(this);
        
        BackTextView = (CheckedTextView) findViewById(R.id.BackTextView); 
        BackTextView.setText("Back: " + AcupunctureReminderActivity.backcount);
        BackTextView.setOnClickListener(this);        
	}
	
	/**
	 * Rewrites every label from the static counters each time this screen is left.
	 */
	public void onPause() {
		super.onPause();
		HeadTextView.setText("Head: " + AcupunctureReminderActivity.headcount);
        LHandTextView.setText("Left Hand: " + AcupunctureReminderActivity.lefthandcount);
        LFootTextView.setText("Left Foot: " + AcupunctureReminderActivity.leftfootcount);
        RHandTextView.setText("Right Hand: " + AcupunctureReminderActivity.righthandcount);
        RFootTextView.setText("Right Foot: " + AcupunctureReminderActivity.rightfootcount);
        AbdomenTextView.setText("Abdomen: " + AcupunctureReminderActivity.abdomencount);
        BackTextView.setText("Back: " + AcupunctureReminderActivity.backcount);        
	}
	
    /**
     * For example, tapping the left-foot row while leftfootcount is 3 sets choose to "LFoot",
     * number to 3 and the title to "Reset LFoot needle". A view id that matches no case keeps the
     * values from the previous tap.
     */
    public void onClick(View view){
    	switch(view.getId()){
    	case R.id.HeadTextView:
    		choose="Head";
    		number= AcupunctureReminderActivity.headcount;
    		break;
    	case R.id.LHandTextView:
    		choose="LHand";
    		number= AcupunctureReminderActivity.lefthandcount;
    		break;
    	case R.id.LFootTextView:
    		choose="LFoot";
    		number= AcupunctureReminderActivity.leftfootcount;
    		break;
    	case R.id.RHandTextView:
    		choose="RHand";
    		number= AcupunctureReminderActivity.righthandcount;
    		break;
    	case R.id.RFootTextView:
    		choose="RFoot";
    		number= AcupunctureReminderActivity.rightfootcount;
    		break;
    	case R.id.AbdomenTextView:
    		choose="Abdomen";
    		number= AcupunctureReminderActivity.abdomencount;
    		break;
    	case R.id.BackTextView:
    		choose="Back";
    		number= AcupunctureReminderActivity.backcount;
    		break;
    	}
    	NumberDialog numberdialog = new NumberDialog(this);		
		numberdialog.setContentView(R.layout.numberdialog);
		numberdialog.setTitle("Reset " + choose +" needle");
		numberdialog.show();               	
		// show() returns without waiting for the dialog, so done is read as it stands when the
		// dialog opens. If it is already true, this screen closes.
		if(NumberDialog.done)
			finish();    	
    }  
}
