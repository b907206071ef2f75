/*
 * Wraps the net.emome SDK's LicenseService in static helpers. OnLicense first looks for a local
 * license. If the SDK's app manager is missing or outdated, it opens its download page.
 * StartRemoteLicenseCheckActivity launches the remote check for a result, and OnActivityResult
 * validates the extras that come back.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.emome.hamiapps.sdk.ForwardActivity;
import net.emome.hamiapps.sdk.LicenseService;
import net.emome.hamiapps.sdk.SDKService;
import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;
import net.emome.hamiapps.sdk.exception.NoIMEIException;

public class JAPKCheckHamiApps extends ForwardActivity
{
	/**
	 * OnLicense的傳回值
	 */
	public static final int RET_OK = 0;
	public static final int RET_LICENSE = 1;
	public static final int RET_NOAPP = 2;
	/**
	 * ForwardActivity
	 */
	@Override
	public Class getTargetActivity()
	{
		// No target activity is given.
		return null;
	}
	/**
	 * ForwardActivity
	 */
	@Override
	public boolean passOnUnavailableDataNetwork()
	{
		return true;
	}
	/**
	 * 開啟Hamiapps下載頁
	 */
	public static void StartHamiApps(Context inContext)
	{
		String appurl = SDKService.getAMDownloadURL(inContext);
		Uri uri = Uri.parse(appurl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		inContext.startActivity(intent);
	}
	/**
	 * 確定Hamiapps
	 * @return RET_OK,要開啟,不是RET_OK就回傳
	 */
	public static int OnLicense(Context inContext)
	{
		// Stays RET_LICENSE on NoIMEIException too, so after the message box Check still starts
		// the remote check.
		int ret = RET_LICENSE;
		try
		{
			LicenseService lisenceService = new LicenseService(inContext);
			boolean isLocal = lisenceService.hasLocalLicense();
			// Released before the result is used.
			lisenceService.destroy();
			if(isLocal)
			{
				return RET_OK;
			}
		}
		catch(AMNotFoundException nf)
		{
			// Opens the download page before reporting RET_NOAPP.
			StartHamiApps(inContext);
			ret = RET_NOAPP;
		}
		catch(AMNeedUpdateException ne)
		{
			StartHamiApps(inContext);
			ret = RET_NOAPP;
		}
		catch(NoIMEIException noi)
		{
			JMM.MessageBox(inContext, "裝置不存在IMEI或WiFi MAC位址資訊，因此程序被迫中斷", "錯誤(Error)");
		}
		return ret;
	}
	/**
	 * onActivityResult
	 * 傳入的requestCode一定要是JAPKCheck.APKCHECK_HamiApps
	 */
	public static void StartRemoteLicenseCheckActivity(Activity inActivity,int inCheck)
	{
		Intent intent = LicenseService.getRemoteLicenseCheckIntent(inActivity);
		// inCheck must be JAPKCheck.APKCHECK_HamiApps for JAPKCheck.OnActivityResult to route the
		// result here.
		inActivity.startActivityForResult(intent,inCheck);
	}
	/**
	 * onActivityResult
	 */
	public static boolean OnActivityResult(Context inContext,Intent data)
	{
		// A null Intent, such as from a cancelled activity, counts as unlicensed.
		if(null == data) return false;
		return LicenseService.hasValidLicense(inContext, data.getExtras());
	}
}
