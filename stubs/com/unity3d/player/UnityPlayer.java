// Stand-in for the Unity engine, with only the members that this plug-in calls: a game's Unity build
// supplies the real class, so this one is kept out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity; // Unity sets it to the game's activity
	
	public static void UnitySendMessage(String gameObject, String methodName, String param)
	{
		// This stub only logs the call under the tag UnityPlayer, where the tests read it back;
		// Unity's own method delivers the string to the named game object's method.
		Log.i("UnityPlayer", "UnitySendMessage " + gameObject + " " + methodName + " " + param);
	}
}
