/*
 * Thread base whose Stop clears the run flag and joins, returning false when interrupted.
 */
package com.example.android.apis;

public class JMMThread extends Thread
{
	protected	boolean	_mIsRun;
		
	public JMMThread ()
	{
	}

	public boolean Stop ()
	{
		boolean	rc = false;
		
		_mIsRun = false;
		try
		{
			join ();
			rc = true;
		}
		catch (InterruptedException e)
		{
		}
		return rc;
	}
}
