/*
 * Lets the user pick an alarm date and time and switch the alarm on or off, and keeps the choice
 * in the private "EsoAlarmInfo" preferences. onCreate loads the stored fields, defaulting to the
 * current date and time with the alarm off, and shows them. The date picker, the time picker and
 * the toggle each change the fields and then call storeAlarmSettings. That method switches off an
 * alarm whose time is not in the future, writes all six values and then asks Management to update
 * the alarm clock. updateDisplay has to run after a field changes so that the text and the toggle
 * match the fields.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class alarmClockGUI extends Activity
{
	private TextView mDateTimeDisplay;
	private Button mPickDate;
	private Button mPickTime;
	private ToggleButton togglebutton;
	private ImageView backButton;
	private AlertDialog.Builder myBuilder;
	
	/**
	 * Kept so that the back button's anonymous listener can finish this activity.
	 */
	private alarmClockGUI mySelf;
	
	/**
	 * mMonth is zero-based (0 is January), as in both Calendar and DatePicker, so it can index
	 * DateFormatSymbols.getMonths() directly.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Cached month name shown in the display; it has to be recomputed whenever mMonth changes, as
	 * onCreate and onDateSet do.
	 */
	private String mMonthString;
	private int mHour;
	private int mMinute;
	/**
	 * Whether the alarm is on; storeAlarmSettings can force it back to false when the chosen time
	 * is not in the future.
	 */
	private boolean mAlarmSet;

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	/**
	 * Static, so they are shared by every instance and reset on each onCreate; they are only
	 * passed to the logger as tags.
	 */
	private static int myThreadID;
	private static int myThreadPriority;



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmclock
				);														

		Logger.getInstance().log("onCreate() instantiate activity",LogLevel.kLogLevelInfo,toString(),myThreadPriority,myThreadID);

		mySelf = this;

		myThreadID = (int)Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();

		mDateTimeDisplay = (TextView) findViewById(R.id.alarmTime);
		mPickDate = (Button) findViewById(R.id.pickDate);
		mPickTime = (Button) findViewById(R.id.pickTime);
		togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
		backButton = (ImageView) findViewById(R.id.imageView2);
		
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				mySelf.finish();
			}
		});
		
		mPickDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});

		mPickTime.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				showDialog(TIME_DIALOG_ID);
			}
		});
		
		togglebutton.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				// Takes the new toggle state before storing; the store may then undo it and
				// uncheck the toggle again.
				mAlarmSet = togglebutton.isChecked();
				storeAlarmSettings();
			}
		});

		// get the stored alarm settings, defaulting to the current date
		SharedPreferences mySharedPreferences = getSharedPreferences("EsoAlarmInfo", MODE_PRIVATE);
		// Supplies defaults only for keys never stored, so a first run shows the current moment
		// with the alarm off.
		final Calendar c = Calendar.getInstance();
		
		final DateFormatSymbols myDateFormat = new DateFormatSymbols();
		
		mYear = mySharedPreferences.getInt("year", c.get(Calendar.YEAR));
		mMonth = mySharedPreferences.getInt("month", c.get(Calendar.MONTH));
		// Uses the loaded month, whether stored or defaulted, to pick its localized name.
		mMonthString = myDateFormat.getMonths()[mMonth];
		mDay = mySharedPreferences.getInt("day", c.get(Calendar.DAY_OF_MONTH));
		mHour = mySharedPreferences.getInt("hour", c.get(Calendar.HOUR_OF_DAY));
		mMinute = mySharedPreferences.getInt("minute", c.get(Calendar.MINUTE));
		mAlarmSet = mySharedPreferences.getBoolean("alarmSet", false);

		// display the alarm date
		updateDisplay();

	}

	// updates the date in the TextView
	private void updateDisplay()
	{
		// Builds text such as day 5, hour 7, minute 5 giving "5 <month name> <year> 07:05"; the
		// day is not padded but hour and minute are.
		mDateTimeDisplay.setText(new StringBuilder().append(mDay).append(" ").append(mMonthString)
				.append(" ").append(mYear).append(" ").append(pad(mHour)).append(":").append(pad(mMinute)));

		togglebutton.setChecked(mAlarmSet);
	}

	private void storeAlarmSettings()
	{
		// convert the data back to date
		Date fireTime = new Date(mYear-1900,mMonth,mDay,mHour,mMinute);
		Date curTime = new Date();

		Logger.getInstance().log("storeAlarmSettings() fire: " + fireTime, LogLevel.kLogLevelDebug, toString(), myThreadPriority, myThreadID);
		Logger.getInstance().log("storeAlarmSettings() cur: " + curTime, LogLevel.kLogLevelDebug, toString(), myThreadPriority, myThreadID);

		// A fire time equal to the current time also counts as past. Switching the alarm off needs
		// no warning.
		if(mAlarmSet && !fireTime.after(curTime))
		{
			// The toggle is unchecked here so that it matches the false value stored below; the
			// date and time are still saved.
			mAlarmSet = false;
			togglebutton.setChecked(mAlarmSet);
			
			// show error about fire time as this is in the past...
			showAlertDialog("Wektijd", getString(R.string.alarm_in_past), 0);
		}

		// store the data in shared preferences
		SharedPreferences mySharedPreferences = getSharedPreferences("EsoAlarmInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("year", mYear);
		editor.putInt("month", mMonth);
		editor.putInt("day", mDay);
		editor.putInt("hour", mHour);
		editor.putInt("minute", mMinute);
		editor.putBoolean("alarmSet", mAlarmSet);
		// commit() writes synchronously, so the new values are on disk before Management is asked
		// to update the alarm clock.
		editor.commit();

		Logger.getInstance().log("storeAlarmSettings() service updated",LogLevel.kLogLevelInfo,toString(),myThreadPriority,myThreadID);

		// set-up the alarm at the specific time...
		Management.getInstance().updateAlarmClock();
	}


	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			final DateFormatSymbols myDateFormat = new DateFormatSymbols();
			
			mYear = year;
			mMonth = monthOfYear;
			// Recomputes the cached month name from the picker's zero-based month.
			mMonthString = myDateFormat.getMonths()[mMonth];
			mDay = dayOfMonth;
			updateDisplay();
			
			// Stores after the display is updated, so a rejected past time ends with the toggle
			// unchecked by storeAlarmSettings.
			storeAlarmSettings();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = 
			new TimePickerDialog.OnTimeSetListener()
	{
		// hourOfDay is 0 to 23 because the time dialog is created in 24-hour view.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
			
			storeAlarmSettings();
		}
	};


	/**
	 * Zero-pads to two digits for the clock text, so 7 gives "07" and 10 gives "10".
	 */
	private static String pad(int c) 
	{
		return 	c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{

		// Any id other than the two pickers returns null.
		Dialog dialog = null;
		switch (id)
		{

		case DATE_DIALOG_ID:
			// Each picker opens on the current field values, with the month zero-based as
			// DatePicker expects.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;

		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true);
			break;

		}

		return dialog;
	}
	
	/**
	 * Builds and shows a titled message with one OK button; type 1 also finishes the activity on
	 * OK, and any other type only closes the dialog.
	 */
	public void showAlertDialog(final String title, final String message, final int type)
	{
		Logger.getInstance().log("showAlertDialog() called", LogLevel.kLogLevelInfoPlaying, toString(), myThreadPriority, myThreadID);

		boolean createDialog = true;

		if(createDialog)
		{
			myBuilder = new AlertDialog.Builder(this);
			myBuilder.setTitle(title);
			myBuilder.setMessage(message);		
			myBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{

				public void onClick(DialogInterface dialog, int id) 
				{
					// Any Throwable from cancelling or finishing is caught and printed, so the
					// click handler does not throw.
					try
					{
						dialog.cancel();
						if(type==1)
						{
							finish();
						}
					} catch (Throwable e) 
					{
						e.printStackTrace();
					}

				}
			});

			// Showing through runOnUiThread lets this method be called from a thread other than
			// the UI thread.
			runOnUiThread	(new Runnable()
			{
				public void run() 
				{
					myBuilder.show();
				}
			});
		}

	}
}
