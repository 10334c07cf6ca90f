/*
 * Schedules and cancels one-shot alarms that broadcast an intent to AlarmReceiver carrying a title
 * and message. Schedule and Cancel build the same intent target and request code, so the id given
 * to Schedule is the handle Cancel needs later.
 */
package com.lorrador.tools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AndroidNotification
{
	private Activity mActivity;

	public AndroidNotification(Activity activity)
	{
		mActivity = activity;
		Log.i("JavaClass", "Constructor called with activity = " + mActivity);
	}

	/**
	 * delay is in seconds from now. For delay 60 the alarm fires one minute after the current
	 * wall-clock time and may wake the device. Reusing an id replaces the pending alarm's extras
	 * because of FLAG_UPDATE_CURRENT.
	 */
	public void Schedule(String title, String message, int delay, int id)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, delay);
		
		//create the intent
		Intent intent = new Intent(mActivity, AlarmReceiver.class);
		intent.putExtra("alarm_title", title);
		intent.putExtra("alarm_message", message);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//register alarm manager
		AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		
		Log.i("AndroidNotification", "########################################### scheduled alert...");
		
	}
	
	public void Cancel(int id)
	{
		AlarmManager alarmManager = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
		// No extras are set here because intent matching ignores extras, so the same component and
		// request code find the PendingIntent made by Schedule.
		Intent intent = new Intent(mActivity, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		try
		{
			alarmManager.cancel(pendingIntent);
			Log.i("AndroidNotification", "########################################### Cancelled alert!");
		}
		catch(Exception e)
		{
			Log.w("AndroidNotification", "AlarmManager update was not canceled. " + e.toString()+"   stack trace:");
			e.printStackTrace();
		}
	}
}
