/*
 * Runs a license check for the selected store and reports the outcome. Check shows a waiting
 * screen, then either returns at once or starts the remote Hami check activity, using the check
 * kind as its request code. OnActivityResult switches on that same request code. For Hami it
 * judges the returned Intent directly. For the other two kinds it creates a checker object that
 * later calls the supplied listener. A granted license reaches the listener as BUTTON_POSITIVE
 * with a null dialog; other outcomes show a dialog or pass 0.
 */
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * APK確認使用
 */
public class JAPKCheck
{
	//OnActivityResult的回傳資料
	public static final int RET_OK 	 = 0;
	/**
	 * Returned by Check when no activity was started, so the caller gets no activity result from
	 * this step.
	 */
	public static final int RET_Result = 1;	//取得Result完成
	/**
	 * Returned by Check after the remote check was started with startActivityForResult, so a
	 * result is still to come.
	 */
	public static final int RET_Return = 2;	//回傳,重新xxxxxx
	//APK確認的種類
	public static final int APKCHECK_NoCheck = 0;
	/**
	 * These values are also the request codes that OnActivityResult switches on.
	 */
	public static final int APKCHECK_HamiApps = 1;
	public static final int APKCHECK_SClubApps = 2;
	public static final int APKCHECK_GoogleApps = 3;
	/**
	 * 顯示確認的畫面
	 */
	public static LinearLayout InitCheckView(Activity inActivity)
	{
		// The text spans the full width and is only as tall as its content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout lv = new LinearLayout(inActivity);
		TextView tv = new TextView(inActivity);
		lv.addView(tv,lp);
		tv.setText("授權確定中\r\n請稍後\r\n License Check");
		tv.setTextSize(24);
		tv.setGravity(Gravity.CENTER);
		// Replaces whatever the activity was showing until the check finishes.
		inActivity.setContentView(lv);
		return lv;
	}
	/**
	 * APK確認
	 * @return 不是RET_OK,就直接回傳,可以不用理他
	 */
	public static int Check(Activity inActivity,int inCheck)
	{
		// NoCheck returns before the waiting screen is set.
		if(APKCHECK_NoCheck == inCheck)
		{
			return RET_OK;
		}
		InitCheckView(inActivity);
		if(APKCHECK_HamiApps == inCheck)
		{
			// OnLicense returns 0 for a local license, 1 when a remote check is needed, and 2 when
			// the store app is missing or outdated and its download page was opened.
			int ret = JAPKCheckHamiApps.OnLicense(inActivity);
			if(0 != ret)
			{
				if(1 == ret)
				{
					// Passing inCheck, which equals APKCHECK_HamiApps here, makes the result come
					// back to the Hami case of OnActivityResult.
					JAPKCheckHamiApps.StartRemoteLicenseCheckActivity(inActivity, inCheck);
					return RET_Return;
				}
				else
				{
					// Reached for code 2, after the download page was opened.
					return RET_Result;
				}
			}
		}
		// A Hami check with a local license falls through these tests and ends at RET_OK.
		if(APKCHECK_SClubApps == inCheck)
		{
			return RET_Result;
		}
		if(APKCHECK_GoogleApps == inCheck)
		{
			return RET_Result;
		}
		return RET_OK;
	}
	/**
	 * The result is true only when the returned extras hold a valid license; on failure the
	 * dialog's OK button forwards to inListen.
	 */
	private static boolean OnActivityResult_HamiApps(Activity inActivity, byte[] inSaly,int requestCode, int resultCode, Intent data, DialogInterface.OnClickListener inListen)
	{
		boolean ret = false;
		boolean isLicense = JAPKCheckHamiApps.OnActivityResult(inActivity, data);
		if(isLicense)
		{
			ret = true;
			inListen.onClick(null, DialogInterface.BUTTON_POSITIVE);
			return ret;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(inActivity);
		b.setTitle("認證失敗");
		b.setMessage("您未取得合法使用權，\r\n請到中華電信 Hamiapps 下載");
		b.setNegativeButton("確定(OK)",inListen);
		b.show();
		return ret;
	}
	/**
	 * OnActivityResult
	 */
	private static boolean OnActivityResult_SClubApps(Activity inActivity, byte[] inSaly,int requestCode, int resultCode, Intent data, DialogInterface.OnClickListener inListen )
	{
		// The outcome arrives later through inListen, so this always reports false.
		JAPKCheckSClubApps.OnActivityResult(inActivity, inSaly, inListen);
		return false;
	}
	/**
	 * OnActivityResult
	 */
	private static boolean OnActivityResult_GoogleApps(Activity inActivity, byte[] inSaly,String inBase64,int requestCode, int resultCode, Intent data, DialogInterface.OnClickListener inListen )
	{
		JAPKCheckGoogleApps.OnActivityResult(inActivity, inSaly, inBase64, inListen);
		return false;
	}

	/**
	 * OnActivityResult
	 * @param inSaly SClubApps用
	 * @param inBase64 GoogleApps用
	 */
	public static boolean OnActivityResult(Activity inActivity, byte[] inSaly,String inBase64, int requestCode, int resultCode, Intent data, DialogInterface.OnClickListener inListen )
	{
		boolean ret = false;
		switch(requestCode)
		{
			//中華電信
			case APKCHECK_HamiApps:
				ret = OnActivityResult_HamiApps(inActivity,inSaly,requestCode,resultCode, data,inListen);
				break;
			//遠傳電信
			case APKCHECK_SClubApps:
			{
				ret = OnActivityResult_SClubApps(inActivity,inSaly,requestCode,resultCode, data,inListen);
			}
			break;
			//Google
			case APKCHECK_GoogleApps:
			{
				ret = OnActivityResult_GoogleApps(inActivity,inSaly,inBase64,requestCode,resultCode, data,inListen);
			}
			break;
			default:
				// Any other request code, including NoCheck, passes 0 to the listener;
				// BUTTON_POSITIVE is -1, so 0 never reads as success.
				inListen.onClick(null, 0);
				break;
		}
		// True only for a Hami license confirmed in this call.
		return ret;
	}
}
