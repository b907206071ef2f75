// Stand-in for FET's licensing library (not served by any registry here): called members only.
package net.fet.android.licensing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to the store page where the licence is bought.
 */
public class AcquireLicenseHelper
{
	public static final String EXTRA_BROADCAST = "broadcast";

	public void helpAcquire(Activity activity, String broadcastAction)
	{
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		it.putExtra(EXTRA_BROADCAST, broadcastAction);
		activity.startActivity(it);
	}
}
