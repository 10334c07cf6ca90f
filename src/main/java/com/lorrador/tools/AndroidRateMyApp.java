/*
 * Shows a native rate-this-app dialog driven from Unity and reports the user's choice back to a
 * Unity GameObject. SetMembers must be called first to supply the texts, the callback object name
 * and the rating URL. ShowRateDialog then builds a dialog with three buttons made by CreateButton.
 * Each click sends OnRateMyAppButtonResult with "1" for rate now, "0" for remind or "2" for
 * ignore, or "-1" when no app can open the URL.
 */
package com.lorrador.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class AndroidRateMyApp
{
	private Activity mActivity;
	private Dialog dialog ;
	private String callbackObjectName; //GameObject that listens to the callback
	// Text of each button
	private String windowTitle;
	private String windowMessage;
	private String windowButtonRemind;
	private String windowButtonRateNow;
	private String windowButtonIgnore;
	private String url;
	public AndroidRateMyApp(Activity activity)
	{
		mActivity = activity;
		Log.i("JavaClass", "Constructor called with activity = " + mActivity);
	}
	
	/**
	 * If SetMembers has not supplied a callback object name, the message is only logged and never
	 * sent.
	 */
	public void sendCallback(String callbackName, String param)
	{
		Log.i("AndroidRateMyApp", "callbackObjectName="+callbackObjectName+" function="+callbackName+" param="+param);
		if(callbackObjectName!=null)
			UnityPlayer.UnitySendMessage(callbackObjectName, callbackName, param);
	}
	
	public void SetMembers(String _callbackObjectName, String _windowTitle, String _windowMessage,
			String _windowButtonRemind, String _windowButtonRateNow, String _windowButtonIgnore, String url)
	{
		this.callbackObjectName = _callbackObjectName;
		this.windowTitle = _windowTitle;
		this.windowMessage = _windowMessage;
		this.windowButtonRemind = _windowButtonRemind;
		this.windowButtonRateNow = _windowButtonRateNow;
		this.windowButtonIgnore = _windowButtonIgnore;
		this.url = url;
	}
	
	public void ShowRateDialog()
	{
		Log.i("AndroidRateMyApp", "TestDialog");
		// The dialog and its views are created inside runOnUiThread, so they are built on the
		// activity's UI thread whichever thread calls ShowRateDialog.
		UnityPlayer.currentActivity.runOnUiThread
		(
				new Runnable()
				{
					public void run()
					{
						//declaration
						dialog = new Dialog(mActivity);
						dialog.setTitle(windowTitle);
						
						LinearLayout layout = new LinearLayout(mActivity);
						layout.setOrientation(LinearLayout.VERTICAL);
						
						//message
						TextView messageView = new TextView(mActivity);
						messageView.setText(windowMessage);
						messageView.setWidth(240);
						messageView.setPadding(4, 0, 4, 10);
						layout.addView(messageView);
						
						layout.addView(CreateButton(windowButtonRateNow, "1", true));
						layout.addView(CreateButton(windowButtonRemind, "0", false));
						layout.addView(CreateButton(windowButtonIgnore, "2", false));
						
						dialog.setContentView(layout);
						
						dialog.show();
					}
				}
		);
	}
	
	/**
	 * _buttonId is the value reported to Unity. Only the rate-now button, with _rateNow true,
	 * opens the URL before reporting.
	 */
	private Button CreateButton(String _title, final String _buttonId, final boolean _rateNow)
	{
		Button button = new Button(mActivity);
		button.setText(_title);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (_rateNow)
				{
					//Open the rating url
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					
					//Only start the intent if some app can handle it
					List<ResolveInfo> list = mActivity.getPackageManager().queryIntentActivities(intent, 0);
					// With no matching activity, startActivity would throw. In that case the click
					// reports "-1" and returns early, so the dialog stays open.
					if (list.size() > 0) 
                    {
						mActivity.startActivity(intent); 
                    }
					else
					{
						//Report that nothing was opened
						Log.e("AndroidRateMyApp","no app to open the marked url");
						sendCallback("OnRateMyAppButtonResult", "-1");
						return;
					}
				}
				sendCallback("OnRateMyAppButtonResult", _buttonId);
				dialog.dismiss();
			}
		});
		return button;
	}
}
