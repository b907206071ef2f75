// Stand-in for Google Play's licensing library (not served by any registry here): called members only.
// There is no licence server here, so every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	/** Reason given with a refusal: the server knows no licence for this user. */
	public static final int NOT_LICENSED = 0x0231;

	private Context _mContext;
	private final ServerManagedPolicy _mPolicy;
	private final String _mPublicKey;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey)
	{
		_mContext = context;
		_mPolicy = policy;
		_mPublicKey = encodedPublicKey;
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow(NOT_LICENSED);
	}

	public synchronized void onDestroy()
	{
		_mContext = null;
	}
}
