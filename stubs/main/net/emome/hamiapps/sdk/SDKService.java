// Stand-in for Chunghwa's Hami Apps SDK (not served by any registry here): called members only.
package net.emome.hamiapps.sdk;

import android.content.Context;

public class SDKService
{
	/** Store page of the Hami Apps client. */
	public static String getAMDownloadURL(Context context)
	{
		return "market://details?id=" + LicenseService.CLIENT_PACKAGE;
	}
}
