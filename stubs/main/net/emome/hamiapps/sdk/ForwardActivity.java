// Stand-in for Chunghwa's Hami Apps SDK (not served by any registry here): called members only.
package net.emome.hamiapps.sdk;

import android.app.Activity;

/**
 * An activity that checks the licence and then forwards to its target activity.
 */
public abstract class ForwardActivity extends Activity
{
	public abstract Class getTargetActivity();
	public abstract boolean passOnUnavailableDataNetwork();
}
