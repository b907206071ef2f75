/*
 * Runs the options screen as one engine process: RProcInit loads a background and eleven button
 * images from a CSV layout, then RProcRun is called each frame to read the pointer, change the
 * user's settings and redraw. A press picks a button and a release over the same button acts on
 * it: leave, volume down or up, font-size keypad, or one of two vibrate toggles. Dragging sideways
 * from button 3 steps the font size instead. All settings are written straight to the REngine's
 * user object, and the keypad reports back through RKeyBoardMathListen_OnOk.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class ROption implements 
	JMMProc.RProcCallback,
	RKeyBoardMath.RKeyBoardListen
{
	public ROption(
			REngine Listen, 
			JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mListen = Listen;
	}
	
	@Override////////////////////////////////////////////////////////////////////////////////
	// 刪除
	public void finalize()
	{
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	
	@Override////////////////////////////////////////////////////////////////////////////////
	// RKeyBoardListen
	public void RKeyBoardMathListen_OnOk(int inId,int inMath) 
	{
		_mListen.GetUser()._mOptionSize = inMath;
		_mListen.RKeyBoardMath_End();
	}

	@Override////////////////////////////////////////////////////////////////////////////////
	// 結束
	public boolean RProcEnd()
	{
		// 刪除按鈕
		_miBN.Release();
		_miBack = null;
		_miBN = null;
		return true;
	}

	@Override////////////////////////////////////////////////////////////////////////////////
	public boolean RProcExit()
	{
		return false;
	}
	
	@Override////////////////////////////////////////////////////////////////////////////////
	public boolean RProcReStart()
	{
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	@Override
	// 初始化
	public boolean RProcInit()
	{
		JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
		textures.RemoveAll();
		// 背景圖片
		JMMStringArray csv = _mListen.LoadCSV("point/Option.csv");
		_miBack = JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		// 按鈕
		_miBN = JOpenGLImageArray.Create(textures, csv,_mListen,"BN_%02d",11);	
		csv.Release();
		// 清除按下
		JMMUI ui=_mListen.GetUI();
		ui.SetClicked();
		return true;
	}

	/**
	 * Index of the button pressed down, or -1 for none; a release acts only when it lands on this
	 * same button.
	 */
	private int _mSel=-1;
	private JOpenGLImageArray _miBN;
	private JOpenGLImage _miBack;
	private JOpenGLDevice _mDev;
	private REngine _mListen;///////////////////////////////////////////////////////////////
	// 執行中
	@Override
	public boolean RProcRun()
	{
		////////////////////////////////////////////////////////////
		JMMUI ui=_mListen.GetUI();
		ZCTUser user = _mListen.GetUser();
		////////////////////////////////////////////////////////////
	    // 按鈕按下
	    if(ui.BN0())
	    {
	    	// 忙碌中
	    	if(!mRunMove())
	    	{
				/////////////
	    		// Position...
		    	_mSel=_miBN.HitTest(ui.iX(),ui.iY(),6);
				// 測試拉長
				mInitMove();
	    	}
	    }
		// 按鈕彈起
	    if(ui.BN0Up())
	    {
	    	// Sliding off the pressed button cancels it; after a font-size drag step _mSel is -1,
	    	// which matches no case.
	    	if(_mSel==_miBN.HitTest(ui.iX(),ui.iY()))
	    	{
				switch(_mSel)
				{
				case 0:
					_mListen.ROption_NextProc(_mSel);
					break;
				case 1:// Sound down
					// Volume moves in steps of 0.2 and is held within 0 to 1, e.g. 0.1 goes to 0
					// rather than below; the new level is applied to the sound buffer at once.
					user._mOptionSound = Math.max(0, user._mOptionSound - 0.2f);
					_mListen.GetSoundBuffer().SetVolume(user._mOptionSound);
					break;
				case 2:// Sound up
					user._mOptionSound = Math.min(1, user._mOptionSound + 0.2f);
					_mListen.GetSoundBuffer().SetVolume(user._mOptionSound);
					break;
				case 3:
					// Opens the numeric keypad on button 3's image, passing the bounds 0 and 40
					// and the current size; the result arrives in RKeyBoardMathListen_OnOk.
					_mListen.RKeyBoardMath_Show(this,_miBN.GetAt(_mSel),0,40,user._mOptionSize,9,"字體大小(%d~%d)");
					break;
				case 4:// Vibrate (steno)
					user._mOptionVibrateSteno=!user._mOptionVibrateSteno;
					break;
				case 5:// Vibrate (test)
					user._mOptionVibrateTest=!user._mOptionVibrateTest;
					break;
				}
	    	}//end if : Button
	    	if(user._mOptionSound<0)user._mOptionSound=0;
	    	if(user._mOptionSound>1)user._mOptionSound=1;
	    	// Every release clears the selection and the pointer lock, which ends any font-size
	    	// drag.
	    	_mSel=-1;
	    	ui.UnlockPos();
	    }//end if : Button Up.
	    // 繪圖
	    mRender();
		return true;
	}///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Skips drawing while the UI reports no click. Otherwise draws the pressed button's highlight,
	 * images 4 and 5 for the enabled vibrate options, and a volume image at index
	 * (int)(volume*5)+6, e.g. 0.4 gives 2 and so image 8; at full volume the index would be 11,
	 * past the last button, so none is drawn.
	 */
	private void mRender()
	{
		ZCTUser user = _mListen.GetUser();
		JMMUI ui=_mListen.GetUI();
		if(ui.NoClicked())return;
		_mDev.LookAt();
	    _mDev.Clear();  
	    // 2D 繪圖
	    _mDev.RS2D();
	    _mDev.Begin2D();
		// 背景圖片
	    _miBack.Render(0,0);
	    _miBN.Render(0,0,_mSel);
	    if(user._mOptionVibrateSteno)_miBN.Render(0,0,4);
	    if(user._mOptionVibrateTest)_miBN.Render(0,0,5);
	    int i=(int)(user._mOptionSound*5);
	    if(i<=4)_miBN.Render(0,0,i+6);
	    _mDev.End2D();
	    // 文字
	    mRenderText();
	    _mDev.Present();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	private void mRenderText()
	{
		ZCTUser user=_mListen.GetUser();
		JOpenGLDC dc=_mDev.GetDC();
		dc.Begin();
		// 測試區域
		dc.SetTextSize(user._mOptionSize);
		dc.SetTextColor(0xffffffff);////////////////////////////////////////
		// Writes the font size inside button 3's image at that same size, so the number previews
		// the setting.
		JOpenGLImage rt=_miBN.GetAt(3);
		rt.DrawText(dc,0,""+user._mOptionSize);
		dc.End();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	private void mInitMove()
	{
		JMMUI ui=_mListen.GetUI();
		// Only button 3 starts a drag; LockPos(3) sets the lock id that mRunMove reads back.
		switch(_mSel)
		{
		case 3:
			ui.LockPos(3);
			break;
		}
	}//////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns true while a pointer lock is held, which keeps RProcRun from hit-testing a new
	 * button. Under lock 3, once LockXi(5)/5 is nonzero (a value of at least 5 either way), the
	 * size changes by LockXi()/8, e.g. 17 gives 2 and anything under 8 gives none. LockPos() is
	 * then called and the selection cleared, so the coming release triggers nothing.
	 */
	private boolean mRunMove()
	{
		boolean locked=true;
		JMMUI ui=_mListen.GetUI();
		if(-1==ui.GetLockId())
		{
			locked=false;
		}else
		{
			// 變更
			int k=ui.LockXi(5)/5;
			if(0!=k)
			{
				////////////////////////////////////////
				ZCTUser user=_mListen.GetUser();
				int x=0;
				// 鎖定狀態
				switch(ui.GetLockId())
				{
				case 3:// font size
					x=ui.LockXi()/8;
					if(0!=x)
					{
						//////////////////////////////////////////////////
						user.OptionSize(x);
						//////////////////////////////////////////////////
					}
					ui.LockPos();
					_mSel=-1;
					break;
				}
			}
		}/////////////////////////////////////////////////////////////////////////////////////////////////////
		return locked;
	}
}///////////////////////////////////////////////////////////////////////////////////////////////////////////
