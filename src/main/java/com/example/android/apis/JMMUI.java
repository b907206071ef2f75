/*
 * Holds input state and frame timing for a loop. Touch and key handlers store the view-scaled
 * position, move delta, button and direction code, and set a click flag that readers clear; press
 * and release edges go to staging flags. Run, called once per frame, measures the frame time,
 * sleeps to keep a minimum, clamps to a maximum and moves the staged edges into the flags that
 * BN0Down and BN0Up report, so each edge lasts one frame. Lock positions give offsets from a saved
 * point.
 */
package com.example.android.apis;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class JMMUI
{
	////	クリックイベントコールバック
	/****************************************
	*			クリックイベントコールバック
	****************************************/
	public interface  JMMUICallback
	{
		public		void	JMMUI_OnTouch (JMMUI inSrc, int inId);
		public		void	JMMUI_OnKeyUp (int keyCode, int inId);
	};

	private	JMMUICallback	_mCallback = null;
	private	int				_mCallbackId = 0;
	private	float			_mX = 0;
	private	float			_mY = 0;
	private	float			_mLockX = 0;			//	タッチ始点ロック
	private	float			_mLockY = 0;
	private	int				_mLockId = -1;
	private	float			_mMX = 0;				//	タッチの差分
	private	float			_mMY = 0;
	private	boolean			_mBN0 = false;			// タッチした
	private	boolean			_mBN0Down = false;		// タッチをした
	/**
	 * Staging flags set by events; Run copies them into _mBN0Down and _mBN0Up and then clears
	 * them.
	 */
	private	boolean			_mBN0DownBase = false;
	private	boolean			_mBN0Up = false;		// タッチを離した
	private	boolean			_mBN0UpBase = false;
	private	int				_mNews = 0;
	/**
	 * Stamp taken at the end of the previous Run. While it is 0, the first Run measures a huge
	 * gap, which the maximum clamps to 80.
	 */
	private	long			_mLastTime = 0;
	private	long			_mRunTime = 0;
	private long			_mRunTimeMax = 80;
	private long			_mRunTimeMin = 10;
	/**
	 * Multiplied into raw event coordinates; SetBackToViewScale stores the reciprocals.
	 */
	private float			_mBackToViewScaleX = 1.0f;
	private float			_mBackToViewScaleY = 1.0f;
	
	
	public	boolean		_mIsClicked		= false;			/// ユーザが画面をタッチした時立ちます。使う側でclickedを落さないといけません
	public 	int			_mFPSTime 		= 0;	
	public 	int			_mFPSCount 		= 0;

	/****************************************
	*	クリックをしていないか
	*
	*	@return	した		しない
	****************************************/
	public boolean NoClicked ()
	{
		// Reading clears the flag, so only the first Clicked or NoClicked call after an event sees
		// it.
		boolean ret = !_mIsClicked;
		_mIsClicked = false;
		return ret;
	}
	
	/****************************************
	*	クリックをしたか
	*
	*	@return	した		しない
	****************************************/
	public boolean Clicked ()
	{
		boolean ret = _mIsClicked;
		_mIsClicked = false;
		return ret;
	}
	
	public void SetClicked (boolean inClicked)
	{
		_mIsClicked = inClicked;
	}

	public void SetClicked ()
	{
		_mIsClicked = true;
	}
	
	/**
	 * A view drawn at scale 2 gives a factor of 0.5, so a raw x of 400 becomes 200.
	 */
	public void SetBackToViewScale(float inSX, float inSY)
	{
		_mBackToViewScaleX = 1.0f / inSX;
		_mBackToViewScaleY = 1.0f / inSY;
	}
	
	public JMMUI ()
	{
	}


	public void SetCallback (JMMUICallback inCallback, int inId)
	{
		_mCallback = inCallback;
		_mCallbackId = inId;
	}

		/*********************************************************************************************/
		/*		タッチイベント																		/
		/*********************************************************************************************/
	public void OnTouchEvent (MotionEvent inEvent)
	{
		// getAction isn't masked, so secondary-pointer actions match no case and only move the
		// position.
		int		action = inEvent.getAction ();
		float	sx = _mX;
		float	sy = _mY;

		_mX = inEvent.getX () * _mBackToViewScaleX;
		_mY = inEvent.getY () * _mBackToViewScaleY;
		// The deltas stay nonzero only for MOVE: moving from 100 to 112 gives 12.
		_mMX = 0;
		_mMY = 0;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				_mBN0 = true;
				_mBN0UpBase = false;
				_mBN0DownBase = true;
				break;
			case MotionEvent.ACTION_UP:
				// A down edge that is still staged stays set, so a tap within one frame shows both
				// edges at the next Run.
				_mBN0 = false;
				_mBN0UpBase = true;
				break;
			case MotionEvent.ACTION_MOVE:
				_mMX = _mX - sx;
				_mMY = _mY - sy;
				break;
		}
		if (null != _mCallback)
			_mCallback.JMMUI_OnTouch (this, _mCallbackId);
		SetClicked ();
	}
	
		/*********************************************************************************************/
		/*		キーイベント																		/
		/*********************************************************************************************/
	public void OnKeyDown (int keyCode, KeyEvent inEvent)
	{
		// Any key outside these cases resets the direction. KEYCODE_5 sets the button but leaves
		// the direction and the down edge unchanged.
		switch (keyCode)
		{
			case		KeyEvent.KEYCODE_6:								//	右
				_mNews = 3;
				break;

			case		KeyEvent.KEYCODE_4:								//	左
				_mNews = 7;
				break;

			case		KeyEvent.KEYCODE_8:								//	下
				_mNews = 5;
				break;

			case		KeyEvent.KEYCODE_2:								//	上
				_mNews = 1;
				break;
				
			case		KeyEvent.KEYCODE_5:								//	決定
				_mBN0 = true;
				break;
				
			default:
				_mNews = 0;
				break;
		}
		SetClicked ();
	}
	
	// キーアップ
	public void OnKeyUp (int keyCode, KeyEvent inEvent)
	{
		// Any key release clears both direction and button, even for a key other than the one
		// held.
		_mNews = 0;
		_mBN0 = false;
		if (null != _mCallback)
			_mCallback.JMMUI_OnKeyUp (keyCode, _mCallbackId);
		SetClicked ();
	}
	
		/*********************************************************************************************/
		/*		タッチ状態のゲッター													 		/
		/*********************************************************************************************/
	// タッチをしている
	public boolean BN0 ()
	{
		// Also true in the frame after a release, so a tap shorter than a frame still reads as
		// pressed once.
		return (_mBN0 | _mBN0Up);
	}
	
	// タッチした
	public boolean BN0Down ()
	{
		return (_mBN0Down);
	}
	
	// タッチを離した
	public boolean BN0Up ()
	{
		return (_mBN0Up);
	}

		/*********************************************************************************************/
		/*		時間取得																		/
		/*********************************************************************************************/
	public void Run ()
	{
		// Time is measured from the end of the previous Run, so it covers the caller's work but
		// not the sleep. With a minimum of 10, 4 ms of work sleeps 6 and reports 10, while 120 ms
		// reports 80 without sleeping.
		long	time = System.currentTimeMillis ();
		_mRunTime = time - _mLastTime; 
		_mLastTime = time;
		
		try
		{
			if (_mRunTime < _mRunTimeMin)
			{
				Thread.sleep (_mRunTimeMin - _mRunTime);
				_mRunTime = _mRunTimeMin;
			}
			else
			{
				if (_mRunTime > _mRunTimeMax)
					_mRunTime = _mRunTimeMax;
				Thread.sleep (0);
			}
		}
		catch (InterruptedException e)
		{
		}
		
		_mBN0Up = _mBN0UpBase;
		_mBN0UpBase = false;
		_mBN0Down = _mBN0DownBase;
		_mBN0DownBase = false;
		_mLastTime = System.currentTimeMillis ();
	}
	
		/*********************************************************************************************/
		/*		最小時間取得																		/
		/*********************************************************************************************/
	public int GetRunTimeMin ()
	{
		return	(int)_mRunTimeMin;
	}

		/*********************************************************************************************/
		/*		最小時間設定																		/
		/*********************************************************************************************/
	public void SetRunTimeMin (int inMin)
	{
		_mRunTimeMin = inMin;
	}

		/*********************************************************************************************/
		/*		時間保障レンジ設定																/
		/*********************************************************************************************/
	public void SetRunTimeRange (long inMax, long inMin)
	{
		// Both values are in milliseconds, with max given before min.
		_mRunTimeMax = inMax;
		_mRunTimeMin = inMin;
	}
	
		/*********************************************************************************************/
		/*		ロック済みポジションをセットする 																 ///
		/*********************************************************************************************/
	public void LockPos (int inId)
	{
		// inId is kept for GetLockId; UnlockPos only resets it to -1 and leaves the saved point.
		_mLockX = _mX;
		_mLockY = _mY;
		_mLockId = inId;
	}
	
	public void LockPos ()
	{
		_mLockX = _mX;
		_mLockY = _mY;
	}
	
	public int GetLockId ()
	{
		return	_mLockId;
	}
	
	public void UnlockPos ()
	{
		_mLockId = -1;
	}
	
		/*********************************************************************************************/
		/*		ロック済みポジションのゲッター													 		/
		/*********************************************************************************************/
	public float LockX ()
	{
		// Offset from the locked point: locked at 100 and now at 130 gives 30.
		return _mX - _mLockX;
	}

	public float LockY ()
	{
		return _mY - _mLockY;
	}

	public int LockXi ()
	{
		return (int)(_mX - _mLockX);
	}
	
	public int LockYi ()
	{
		return (int)(_mY - _mLockY);
	}
	
	/**
	 * Values within inMin on either side give 0, and the rest move toward zero by inMin. With 10,
	 * 25 gives 15, -25 gives -15 and 7 gives 0.
	 */
	public int LockYi (int inMin)
	{
		int		y = (int)(_mY - _mLockY);
		
		if (y >= inMin)
			return	y - inMin;
		else if (y <= -inMin)
			return y + inMin;
		return	0;
	}
	
	public int LockXi (int inMin)
	{
		int		x = (int)(_mX - _mLockX);
		
		if (x >= inMin)
			return	x - inMin;
		else if (x <= -inMin)
			return x + inMin;
		return	0;
	}
	
	public float MX ()
	{
		return _mMX;
	}
	
	public float MY ()
	{
		return _mMY;
	}

	public long Timel ()
	{
		return _mRunTime;
	}
	
	public float Timef ()
	{
		return _mRunTime;
	}

	public int Timei ()
	{
		return (int)_mRunTime;
	}
	
	public float fX ()
	{
		return _mX;
	}
	
	public float fY ()
	{
		return _mY;
	}
	
	public int iX ()
	{
		return (int)_mX;
	}
	
	public int iY ()
	{
		return (int)_mY;
	}
	
	public int X ()
	{
		return (int)_mX;
	}
	
	public int Y ()
	{
		return (int)_mY;
	}
	
	public int News ()
	{
		return _mNews;
	}

	/**
	 * Call once per frame after Run. It sums the clamped frame times and returns 0 until they
	 * reach 1000 ms, then returns the frame count and keeps the excess: 13 frames of 80 ms return
	 * 13 and keep 40.
	 */
	public int FPS ()
	{
		_mFPSTime += _mRunTime;
		_mFPSCount++;
		if (1000 > _mFPSTime)
			return			0;
		int	n = _mFPSCount;
		_mFPSCount = 0;
		_mFPSTime -= 1000;
		return	n;
	}
}
