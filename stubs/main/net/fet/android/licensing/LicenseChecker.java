// Stand-in for FET's licensing library (not served by any registry here): called members only.
// There is no licence server here, so every check is refused.
package net.fet.android.licensing;

import android.content.Context;

public class LicenseChecker
{
	private Context _mContext;
	private final Obfuscator _mObfuscator;

	public LicenseChecker(Context context, Obfuscator obfuscator)
	{
		_mContext = context;
		_mObfuscator = obfuscator;
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow(LicenseCheckerCallback.DontAllowReason.NO_LICENSE, new AcquireLicenseHelper());
	}

	public synchronized void onDestroy()
	{
		_mContext = null;
	}
}
