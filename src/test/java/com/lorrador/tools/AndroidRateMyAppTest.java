/*
 * Drives AndroidRateMyApp's dialog as the game would, then checks what the dialog shows, which
 * activity it starts and which result codes reach the game. The codes are read back from the
 * UnityPlayer stub's log. tap points the static current activity at this test's activity,
 * optionally sets the texts and the target object, shows the dialog and clicks one child of its
 * layout. sent strips the log prefix, leaving only each code.
 */
package com.lorrador.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidRateMyAppTest
{
	private static final String URL = "market://details?id=com.ixberen.wildlifeafrica";
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AndroidRateMyApp rateMyApp = new AndroidRateMyApp(activity);

	// Shows the dialog as the game does and taps a button: 1 rate now, 2 remind, 3 ignore.
	private Dialog tap(boolean named, int button)
	{
		// currentActivity is static, so it is set on every call to point at this test's own
		// activity.
		UnityPlayer.currentActivity = activity;
		if (named)
			rateMyApp.SetMembers("Rater", "Rate us", "Like it?", "Later", "Rate now", "No thanks", URL);
		rateMyApp.ShowRateDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Child 0 is the message, so indices 1 to 3 are the rate now, later and no thanks buttons,
		// as the order checked in the first test shows.
		UnityExample.layout(dialog).getChildAt(button).performClick();
		return dialog;
	}

	// The results that the UnityPlayer stand-in was handed for the object Rater, as it logs them.
	private List<String> sent()
	{
		// Only messages for the object Rater lose their prefix; any others would stay whole in the
		// list.
		return ShadowLog.getLogsForTag("UnityPlayer").stream()
				.map(item -> item.msg.replace("UnitySendMessage Rater OnRateMyAppButtonResult ", "")).toList();
	}

	@Test
	public void rateNowOpensTheUrlTellsTheGameAndCloses()
	{
		// Registers an app for the market URL so the view intent resolves; without it, as the
		// second test shows, rate now starts nothing and leaves the dialog open.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), new ResolveInfo());
		Dialog dialog = tap(true, 1);

		assertEquals("Rate us", shadowOf(dialog).getTitle());
		assertEquals(List.of("Like it?", "Rate now", "Later", "No thanks"), UnityExample.texts(UnityExample.layout(dialog)));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(URL, started.getDataString());
		// 1 is the code sent after rate now succeeds.
		assertEquals(List.of("1"), sent());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void otherResultsEachCloseButRateNowWithNoAppForTheUrl()
	{
		assertFalse(tap(false, 3).isShowing()); // before SetMembers, only logged
		// No app is registered here, so rate now starts nothing and the dialog stays up.
		assertTrue(tap(true, 1).isShowing());
		assertFalse(tap(true, 2).isShowing());
		assertFalse(tap(true, 3).isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// -1 comes from rate now with no app for the URL, 0 from remind and 2 from ignore; the tap
		// made before SetMembers adds nothing to the UnityPlayer log.
		assertEquals(List.of("-1", "0", "2"), sent());
	}
}
