/*
 * Keeps the screen on and bright by holding one PowerManager wake lock from Start until Close.
 * Repeat Starts keep the lock already taken, and Close works whether or not one is held.
 */
package com.example.android.apis;

import android.content.Context;
import android.os.PowerManager;

/**
 * 画面を消さないロック
 */
public class JMMWakeLock
{
	private PowerManager.WakeLock _mLock = null;

	/** 一度だけ取る */
	public void Start(Context inContext)
	{
		if(_mLock != null) return;
		PowerManager pm = (PowerManager)inContext.getSystemService(Context.POWER_SERVICE);
		_mLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "JMM:WakeLock");
		_mLock.acquire();
	}

	/** 取っていなくてもよい */
	public void Close()
	{
		if(_mLock != null && _mLock.isHeld()) _mLock.release();
		// Clearing the field lets a later Start take a fresh lock.
		_mLock = null;
	}
}
