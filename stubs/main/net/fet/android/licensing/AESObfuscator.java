// Stand-in for FET's licensing library (not served by any registry here): called members only.
package net.fet.android.licensing;

/**
 * Keeps the salt and the ids the cached licence answers would be tied to.
 */
public class AESObfuscator implements Obfuscator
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
