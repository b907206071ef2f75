// Stand-in for Google Play's licensing library (not served by any registry here): called members only.
package com.google.android.vending.licensing;

/**
 * Keeps the salt and the ids the cached licence answers would be tied to.
 */
public class AESObfuscator
{
	private final byte[] _mSalt;
	private final String _mPackage;
	private final String _mDevice;

	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
		_mSalt = salt;
		_mPackage = applicationId;
		_mDevice = deviceId;
	}
}
