/*
 * Turns each alarm broadcast into a notification whose title and text come from the intent's
 * alarm_title and alarm_message extras, posting every one under a fresh id.
 */
package com.lorrador.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver
{
	// A new id for each notification, so that one alarm's does not replace another's.
	private static int nextId = (int) System.currentTimeMillis();
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Missing extras leave the title and text null, and setAutoCancel lets a tap dismiss the
		// notification.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("alarm_title"))
				.setContentText(intent.getStringExtra("alarm_message"))
				.setAutoCancel(true)
				.build();
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(nextId++, notification);
	}
}
