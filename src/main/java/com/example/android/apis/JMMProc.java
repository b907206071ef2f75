/*
 * Drives one active callback object at a time. SetProc only queues the next object; the following
 * Run call ends the current one, starts the queued one with RProcInit, requests a garbage
 * collection and returns without calling RProcRun on that tick. Later Run calls forward to
 * RProcRun until another object is queued.
 */
package com.example.android.apis;

public class JMMProc
{

	public interface	RProcCallback
	{
		public		boolean	RProcInit ();
		public		boolean	RProcRun ();
		public		boolean	RProcReStart ();
		public		boolean	RProcEnd ();
		public		boolean	RProcExit ();
	};

	private	RProcCallback	_mProc = null;		// プロセス
	private	RProcCallback	_mProcNext = null;	// Init 完了後進むプロセス

		/*********************************************************************************************/
		/*		プロセスの設定																		 */
		/*********************************************************************************************/
	public JMMProc ()
	{
	}
	
	public void SetProc (RProcCallback inProc)
	{
		// Calling this twice before Run keeps only the second object, and the first never receives
		// RProcInit.
		_mProcNext = inProc;
	}

		/*********************************************************************************************/
		/*		プロセスの実行																		 */
		/*********************************************************************************************/
	public void Run ()
	{
		if (null != _mProcNext)
		{
			if (null != _mProc)
				_mProc.RProcEnd ();
			_mProc = _mProcNext;
			_mProcNext = null;
			_mProc.RProcInit ();
			System.gc ();
			return;
		}
		if (null != _mProc)
			_mProc.RProcRun ();
	}

		/*********************************************************************************************/
		/*		プロセスの再開																				/
		/*********************************************************************************************/
	public void ReStart ()
	{
		// A false result from RProcReStart means the process can't resume, so it is ended and
		// initialised again.
		if (null != _mProc)
			if (false == _mProc.RProcReStart ())
			{
				_mProc.RProcEnd ();
				_mProc.RProcInit ();
			}
	}
	
		/*********************************************************************************************/
		/*		プロセスの終了																				/
		/*********************************************************************************************/
	public boolean KeyExit ()
	{
		// Returns false when no process is active; otherwise the process decides.
		if (null != _mProc)
			return	_mProc.RProcExit ();
		return false;
	}

	public RProcCallback GetProc ()
	{
		return _mProc;
	}
}
