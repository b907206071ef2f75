// Stand-in for FET's licensing library (not served by any registry here): called members only.
package net.fet.android.licensing;

public interface LicenseCheckerCallback
{
	public enum DontAllowReason
	{
		NO_LICENSE,
		MISSING_MARKET_CLIENT,
	}

	public void allow();
	public void dontAllow(DontAllowReason reason, AcquireLicenseHelper helper);
}
