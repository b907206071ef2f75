package com.teltero.android.host;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (not a test; the default test run skips it):
 *   mvn test -Dtest=Start -Dapp=level_demo -Dseconds=5 [-Dscript="wait RStartMenu; tap 400 240; back; key 44"]
 * Starts com.teltero.android.APP.TelteRoActivity, plays the script (AppHost.Script, back-buffer units 800x480),
 * runs until the given seconds have passed since the start and prints what happens.
 */
@RunWith(GLRunner.class)
public class Start
{
	@Test
	public void start()
	{
		long ms = (long)(Double.parseDouble(System.getProperty("seconds", "5")) * 1000);
		AppHost host = AppHost.Start(System.getProperty("app", "level_demo"), System.out);
		host.Script(System.getProperty("script", ""));
		host.Run(ms - host.Now());
		System.out.println("end: screen " + host.Screen() + ", playing " + host.Playing() + ", finished " + host.Finished());
	}
}
