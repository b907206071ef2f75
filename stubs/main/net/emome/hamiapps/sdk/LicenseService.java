// Stand-in for Chunghwa's Hami Apps SDK (not served by any registry here): called members only.
// This device holds no local licence and the licence server refuses every remote check.
package net.emome.hamiapps.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.emome.hamiapps.sdk.exception.AMNeedUpdateException;
import net.emome.hamiapps.sdk.exception.AMNotFoundException;
import net.emome.hamiapps.sdk.exception.NoIMEIException;

public class LicenseService
{
	public static final String CLIENT_PACKAGE = "net.emome.hamiapps.am";
	public static final String ACTION_REMOTE_CHECK = "net.emome.hamiapps.sdk.REMOTE_LICENSE_CHECK";

	private Context _mContext;

	public LicenseService(Context context) throws AMNotFoundException, AMNeedUpdateException, NoIMEIException
	{
		_mContext = context;
	}

	public boolean hasLocalLicense()
	{
		return false;
	}

	public void destroy()
	{
		_mContext = null;
	}

	/** The client's activity that asks the server; its answer comes back as the result's extras. */
	public static Intent getRemoteLicenseCheckIntent(Activity activity)
	{
		Intent it = new Intent(ACTION_REMOTE_CHECK);
		it.setPackage(CLIENT_PACKAGE);
		it.putExtra(Intent.EXTRA_PACKAGE_NAME, activity.getPackageName());
		return it;
	}

	public static boolean hasValidLicense(Context context, Bundle result)
	{
		return false;
	}
}
