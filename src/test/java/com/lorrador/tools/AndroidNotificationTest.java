/*
 * Checks, under Robolectric, that AndroidNotification.Schedule sets one RTC_WAKEUP alarm per id,
 * due the given number of seconds later. It also checks that Cancel drops only the alarm with its
 * id, and that scheduling an id again replaces the earlier alarm together with its title and
 * message. Each test gets a fresh activity, and alarms are fired through
 * UnityExample.fireNextAlarm, which lists every notification shown so far.
 */
package com.lorrador.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationTest
{
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AndroidNotification notification = new AndroidNotification(activity);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void scheduledAlarmsFireAndEachShowsItsNotification()
	{
		long before = System.currentTimeMillis();
		// These are scheduled in reverse order, so the first alarm peeked being the 60 s one shows
		// that alarms are taken by due time, not by call order.
		notification.Schedule("Title 2", "Message 2", 120, 2);
		notification.Schedule("Title 1", "Message 1", 60, 1);
		long after = System.currentTimeMillis();

		ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
		// The delay is in seconds: 60 gives a trigger 60,000 ms after the clock read during the
		// call, which lies between before and after.
		assertTrue(first.getTriggerAtMs() >= before + 60_000 && first.getTriggerAtMs() <= after + 60_000);
		assertEquals(List.of("Title 1: Message 1"), UnityExample.fireNextAlarm(activity));
		// The first notification is still listed because each one has its own id, and the list is
		// sorted, so Title 1 stays ahead of Title 2.
		assertEquals(List.of("Title 1: Message 1", "Title 2: Message 2"), UnityExample.fireNextAlarm(activity));
	}

	@Test
	public void cancelRemovesThatAlarmOnly()
	{
		notification.Schedule("Title 1", "Message 1", 60, 1);
		notification.Schedule("Title 2", "Message 2", 120, 2);
		notification.Cancel(1);

		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(List.of("Title 2: Message 2"), UnityExample.fireNextAlarm(activity));
	}

	@Test
	public void schedulingTheSameIdAgainReplacesTheAlarmAndItsTexts()
	{
		notification.Schedule("Old", "Old message", 60, 1);
		notification.Schedule("New", "New message", 30, 1);

		assertEquals(1, alarms.getScheduledAlarms().size());
		// Only the newer texts show, so the replacement alarm carries the second call's extras.
		assertEquals(List.of("New: New message"), UnityExample.fireNextAlarm(activity));
	}
}
