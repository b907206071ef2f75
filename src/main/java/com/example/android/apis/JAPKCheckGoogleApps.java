/*
 * Runs a Google Play license check for the Activity. The constructor builds a LicenseChecker with
 * a ServerManagedPolicy, keys its cached data with the salt, the package name and ANDROID_ID, and
 * starts checkAccess with itself as the callback. The library may call back off the UI thread, so
 * each callback posts to runOnUiThread. There it tells the listener or shows a dialog, then calls
 * Close to release the checker and hide the progress spinner. The static OnActivityResult only
 * starts the check and returns at once.
 */
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class JAPKCheckGoogleApps implements LicenseCheckerCallback
{
	private LicenseChecker _mCheck;
	private DialogInterface.OnClickListener _mListen;
	private Activity _mActivity;
	/**
	 * Stored in a field so the posted runnable can read the reason.
	 */
	private int _mDontAllowReason;
	public JAPKCheckGoogleApps(Activity inActivity,byte[] inSaly,String inBase64,DialogInterface.OnClickListener inListen)
	{
		_mDontAllowReason = 0;
		_mListen = inListen;
		_mActivity = inActivity;
		// Spinner stays on until Close runs in one of the callbacks.
		_mActivity.setProgressBarIndeterminateVisibility(true);
		String deviceId = Settings.Secure.getString(inActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		AESObfuscator obfuscator = new AESObfuscator(inSaly,inActivity.getPackageName(),deviceId);
		ServerManagedPolicy smp = new ServerManagedPolicy(inActivity,obfuscator);
		_mCheck = new LicenseChecker(inActivity,smp,inBase64);
		// Called last so every field the callbacks use is already set.
		_mCheck.checkAccess(this);
	}
	/**
	 * 關閉
	 */
	public void Close()
	{
		// Guards onDestroy; the spinner is still turned off even when no checker remains.
		if(null != _mCheck)
		{
			_mCheck.onDestroy();
		}
		_mCheck = null;
		_mActivity.setProgressBarIndeterminateVisibility(false);
	}
	/**
	 * 許可執行~
	 */
	@Override
	public void allow(int reason)
	{
		_mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The listener is told before the checker is released.
				_mListen.onClick(null,DialogInterface.BUTTON_POSITIVE);
				Close();
			}
		});
	}
	/**
	 * 不允許執行~~~~~~
	 */
	@Override
	public void applicationError(int reason)
	{
		_mDontAllowReason = reason;
		_mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String err = null;
				AlertDialog.Builder b = new AlertDialog.Builder(_mActivity);
				b.setTitle("認證失敗");
				if(ERROR_NOT_MARKET_MANAGED == _mDontAllowReason)
				{
					err = "無法取得Google Play Manager";
				}
				else if(ERROR_INVALID_PACKAGE_NAME == _mDontAllowReason)
				{
					err = "不明的 Package 名稱";
				}
				else if(ERROR_NON_MATCHING_UID == _mDontAllowReason)
				{
					err = "沒有相配的名稱";
				}
				else
				{
					err = "無法連到認證中心";
				}
				// Any reason other than the three listed gets the generic connection message, with
				// the same retry text appended.
				b.setMessage(err+"\r\n請開啟網路重新認\r\n或到請到Google Play 重新下載下載");
				b.setNegativeButton("確定(OK)",_mListen);
				b.setPositiveButton("購買(Buy)", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Opens the store page for this app's package name.
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+_mActivity.getPackageName()));
						_mActivity.startActivity(it);
						// After the store opens, the listener gets 0, not BUTTON_POSITIVE.
						_mListen.onClick(null, 0);
					}
				});
				b.show();
				Close();
			}
		});
	}
	/**
	 * 不允許執行~
	 */
	@Override
	public void dontAllow(int reason)
	{
		_mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder b = new AlertDialog.Builder(_mActivity);
				b.setTitle("認證失敗");
				b.setMessage("您未取得合法使用權，\r\n請到Google Play 下載");
				b.setNegativeButton("離開(OK)",_mListen);
				b.setPositiveButton("購買(Buy)", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+_mActivity.getPackageName()));
						_mActivity.startActivity(it);
						_mListen.onClick(null, 0);
					}
				});
				b.show();
				Close();
			}
		});
	}
	public static int OnActivityResult(Activity inActivity,byte[] inSaly,String inBase64,DialogInterface.OnClickListener inListen)
	{
		JAPKCheckGoogleApps app = new JAPKCheckGoogleApps(inActivity,inSaly,inBase64,inListen);
		// The license outcome arrives later through the listener, not in this return value.
		return JAPKCheck.RET_OK;
	}
}
