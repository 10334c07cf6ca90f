/*
 * Holds helpers shared by the plug-in's tests and a runnable walk-through. layout and texts reach
 * into a shown dialog's views, and fireNextAlarm plays the alarm service's part. run uses them to
 * show the rate dialog and tap remind me later, then schedules two notifications, cancels one and
 * fires the other, printing each step.
 */
package com.lorrador.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

// The start: plays Unity's part under Robolectric and prints what the plug-in gives back.
// Run with: mvn -q test -Dtest=UnityExample
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
	// The view that holds the dialog's message and buttons.
	static ViewGroup layout(Dialog dialog)
	{
		// The first child of the dialog's content view is taken as the layout with the message and
		// buttons; if it is not a ViewGroup, the cast throws.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	static List<String> texts(ViewGroup layout)
	{
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++)
			texts.add(((TextView) layout.getChildAt(i)).getText().toString());
		return texts;
	}

	// Fires the next alarm, as Android does when its time comes, then lists the notifications shown.
	static List<String> fireNextAlarm(Activity activity)
	{
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Firing takes the alarm off the schedule, so a second call reaches the next one, as the
		// notification test shows.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The broadcast reaches AlarmReceiver through the main looper, so the looper must be idled
		// before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Every notification shown so far is listed, not just the new one, as title: text strings
		// sorted so the order does not hang on ids.
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
				.map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
				.sorted().toList();
	}

	@Test
	public void run()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		ShadowLog.stream = System.out; // shows each UnitySendMessage

		AndroidRateMyApp rateMyApp = new AndroidRateMyApp(activity);
		rateMyApp.SetMembers("RateMyApp", "Rate this game", "Enjoying it? Please rate it.", "Remind me later", "Rate now", "No, thanks",
				"market://details?id=com.ixberen.wildlifeafrica");
		rateMyApp.ShowRateDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Dialog \"" + shadowOf(dialog).getTitle() + "\": " + texts(layout(dialog)) + ", tapping \"Remind me later\"");
		// Child 2 is the remind me later button.
		layout(dialog).getChildAt(2).performClick();

		AndroidNotification notification = new AndroidNotification(activity);
		notification.Schedule("Daily reward", "Your reward is waiting", 60, 1);
		notification.Schedule("Come back", "The animals miss you", 3600, 2);
		// Cancelling id 2 leaves only the 60 s alarm to fire.
		notification.Cancel(2);
		long due = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
		// Adding 500 before the integer division rounds to the nearest second: 59,998 ms left
		// gives 60,498 / 1000 = 60.
		System.out.println("Alarm left, due in " + (due - System.currentTimeMillis() + 500) / 1000 + " s; it shows " + fireNextAlarm(activity));
	}
}
