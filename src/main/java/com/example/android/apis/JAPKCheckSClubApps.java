/*
 * Runs the net.fet license check, following the same pattern as the Google checker. The
 * constructor builds a LicenseChecker from the salt, package name and ANDROID_ID, then starts
 * checkAccess. Both callbacks post to the UI thread and call Close before notifying the listener.
 * For NO_LICENSE or MISSING_MARKET_CLIENT, the library's helper is launched first. The listener
 * then gets 0 on failure or BUTTON_POSITIVE on success.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;

import net.fet.android.licensing.AESObfuscator;
import net.fet.android.licensing.AcquireLicenseHelper;
import net.fet.android.licensing.LicenseChecker;
import net.fet.android.licensing.LicenseCheckerCallback;
import net.fet.android.licensing.Obfuscator;

/**
 * 遠傳電信SClub
 */
public class JAPKCheckSClubApps implements LicenseCheckerCallback
{
	private LicenseChecker _mCheck = null;
	private DialogInterface.OnClickListener _mListen = null;
	private Activity _mActivity = null;
	private DontAllowReason _mDontAllowReason = null;
	private AcquireLicenseHelper _mHelper = null;
	public JAPKCheckSClubApps(Activity inActivity,byte[] inSaly,DialogInterface.OnClickListener inListen)
	{
		_mListen = inListen;
		// _mActivity is set before checkAccess, because the callbacks dereference it.
		_mCheck = mNewCheck(inActivity,inSaly);
		_mActivity = inActivity;
		_mCheck.checkAccess(this);
	}
	/**
	 * 關閉
	 */
	public void Close()
	{
		if(null != _mCheck)
		{
			_mCheck.onDestroy();
		}
		// Unlike the Google checker, no progress indicator is touched here.
		_mCheck = null;
	}
	/**
	 * 可允許執行~
	 */
	@Override
	public void allow()
	{
		_mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Close();
				_mListen.onClick(null, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
	/**
	 * 不允許執行~~~~~~
	 */
	@Override
	public void dontAllow(DontAllowReason inReason,AcquireLicenseHelper inHelper)
	{
		// Reason and helper go into fields so the posted runnable can use them.
		_mDontAllowReason = inReason;
		_mHelper = inHelper;
		_mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Close();
				switch(_mDontAllowReason)
				{
				case NO_LICENSE:
					_mHelper.helpAcquire(_mActivity,"licensed_broadcast");
					break;
				case MISSING_MARKET_CLIENT:
					_mHelper.helpAcquire(_mActivity,"licensed_broadcast");
					break;
				// Other reasons skip the helper but still notify the listener with 0.
				default:
					break;
				}
				_mListen.onClick(null, 0);
			}
		});
	}
	/**
	 * 建立LicenseChecker
	 */
	private static LicenseChecker mNewCheck(Activity inActivity,byte[] inSaly)
	{
		String applicationId = inActivity.getPackageName();
		String deviceId = Settings.Secure.getString(inActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		Obfuscator mObfuscator = new AESObfuscator(inSaly, applicationId, deviceId);
	 	LicenseChecker lc = new LicenseChecker(inActivity, mObfuscator);
		return lc;
	}
	public static int OnActivityResult(Activity inActivity,byte[] inSaly,DialogInterface.OnClickListener inListen)
	{
		JAPKCheckSClubApps club = new JAPKCheckSClubApps(inActivity,inSaly,inListen);
		// The check result arrives later through the listener.
		return JAPKCheck.RET_OK;
	}
}
