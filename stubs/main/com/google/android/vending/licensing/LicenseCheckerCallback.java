// Stand-in for Google Play's licensing library (not served by any registry here): called members only.
package com.google.android.vending.licensing;

/**
 * Answer of a licence check.
 */
public interface LicenseCheckerCallback
{
	public static final int ERROR_INVALID_PACKAGE_NAME = 1;
	public static final int ERROR_NON_MATCHING_UID = 2;
	public static final int ERROR_NOT_MARKET_MANAGED = 3;

	public void allow(int reason);
	public void dontAllow(int reason);
	public void applicationError(int errorCode);
}
