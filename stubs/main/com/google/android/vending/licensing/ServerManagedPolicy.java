// Stand-in for Google Play's licensing library (not served by any registry here): called members only.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Policy that would follow the licence server's answers; with no server there is nothing to cache.
 */
public class ServerManagedPolicy
{
	private final Context _mContext;
	private final AESObfuscator _mObfuscator;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
		_mContext = context;
		_mObfuscator = obfuscator;
	}
}
