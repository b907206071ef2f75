/*
 * Lets the user page through background images, either with previous/next buttons or by dragging
 * vertically. RProcInit loads four buttons and the first background. RProcRun handles input in
 * order: press, then render, then release. mLoadBack is the only method that changes the texture
 * and _mPage. The CSV is kept between inits, so it is loaded only once per instance.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTexture;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * Pages through background images. The image for page _mPage comes from the BACK row's name
 * pattern, filled with _mPage + 1.
 */
public class RGameHeart implements JMMProc.RProcCallback
{
	private REngine			_mListen;
	private JOpenGLDevice	_mDev;
	private JOpenGLTexture 		_miBack = null;
	private JOpenGLImageArray 		_miBN;
	/**
	 * Kept after RProcEnd, so a later RProcInit reuses it instead of reloading.
	 */
	private JMMStringArray		_mCSV = null;
	
	private int					_mPage = 0;
	
	/**
	 * Holds the pressed button, or -1. mRender may reset it to -1, which cancels the release
	 * action for that button.
	 */
	private int					_mSel = -1;
	
	public	RGameHeart(REngine Listen, JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mListen = Listen;
	}
	
	public void finalize()
	{
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	
	public boolean RProcEnd()
	{
		_miBN.Release();
		if (_miBack != null)
			_miBack.Release();
        _miBack = null;
        _miBN = null;
		return true;
	}

	public boolean RProcExit()
	{
		return false;
	}

	public boolean RProcReStart()
	{
		return false;
	}

	public boolean RProcInit()
	{
		JOpenGLTextureBuffer TB = _mDev.GetTextureBuffer();
		TB.RemoveAll();
		
        if (_mCSV == null)
			_mCSV = _mListen.LoadCSV("point/GameHeart.csv");

        _mPage = 0;
        // Builds the buttons before loading the background, because mLoadBack and mRender read
        // both _miBN and _mPage.
        _miBN = JOpenGLImageArray.Create(TB, _mCSV, _mListen, "BN_%02d", 4);
        _miBack = null;
        
        mLoadBack(_mPage);

        _mListen.GetUI().SetClicked();
		return true;
	}
	
	private void mLoadBack(int inPage)
	{
		String line = _mCSV.Find("BACK");
		if (line != null)
		{
			// The image file and the name pattern come from separate comma-separated fields of the
			// BACK row, picked by the indices 3 and 2.
			String file = JMM.strchr(line, 3, ',');
			if (file != null)
			{
				String pattern = JMM.strchr(line, 2, ',');
				if (pattern != null)
				{
	    			JOpenGLTextureBuffer TB = _mDev.GetTextureBuffer();
	    			// The page is 0-based but the formatted name is 1-based, so page 0 uses 1.
	    			String name = String.format(pattern, inPage + 1);
	    			
	    			JOpenGLTexture texture = TB.CreateByIM4(_mListen, "img/" + file, name);
					// A failed load or the same texture leaves _mPage unchanged, so paging past
					// either end has no effect.
					if (texture != null && texture != _miBack)
					{
						TB.RemoveAt(_miBack);
						_miBack = texture;
		    			_mPage = inPage;

			            _mListen.GetUI().SetClicked();
					}
				}
			}
		}
	}
	
	private boolean mMovePage()
	{
		boolean locked = false;
		
		do {
			JMMUI MMUI = _mListen.GetUI();
			// Dragging is active only while the lock set in RProcRun, id 2, is held.
			if (2 != MMUI.GetLockId())
				break;
			
			locked = true;
			
			int yi = MMUI.LockYi();
			// Integer division truncates, so 120 units moves 2 pages and -49 moves none. The
			// anchor is re-set only after a whole page has moved.
			int pages = yi / 50;
			if (pages != 0)
			{
				mLoadBack(_mPage + pages);
				MMUI.LockPos();
			}
		} while (false);
		
		return locked;
	}

	public boolean RProcRun()
	{
		JMMUI MMUI = _mListen.GetUI();

		if (MMUI.BN0())
			if (!mMovePage())
            	_mSel = _miBN.HitTest(MMUI.iX(),MMUI.iY());
		// A press outside the buttons drags the pages.
		if (MMUI.BN0Down() && -1 == _mSel)
			MMUI.LockPos(2);
		
		// Rendering happens between press and release handling, so the pressed button is drawn
		// before the release acts on it.
		mRender();
		
		if (MMUI.BN0Up())
		{
			if (_mSel == 0)
			{
				_mListen.RGameHeart_NextProc(_mSel);
			}
			if (1 == _mSel) {
				mLoadBack(_mPage - 1);
			}
			if (2 == _mSel) {
				mLoadBack(_mPage + 1);
			}
				
			// Each release clears the selection and the drag lock, whichever button was pressed.
			_mSel = -1;
			_miBN.SetSel();
			MMUI.UnlockPos();
		}
		
		return true;
	}
	
	private void mRender()
	{
		do
		{
            if (_mListen.GetUI().NoClicked())
            	break;
            
        	_mDev.LookAt();
        	_mDev.Clear();
        	_mDev.RS2D();
            
        	_mDev.Begin2D();
            {
            	if (_miBack != null)
            		_miBack.Render(0.0F, 0.0F);
            	
            	if (_mSel == 0) {
            		_miBN.Render(0, 0, _mSel);
            	}

            	if (1 == _mSel) {
            		// The previous button is drawn only after page 0. On page 0 its selection is
            		// dropped, so releasing it does nothing.
            		if (_mPage > 0)
                		_miBN.Render(0, 0, _mSel);
            		else
            			_mSel = -1;
            	}
            	
            	if (2 == _mSel) {
            		// The page limit for the next button is read from button 3's L() value.
            		if (_mPage < _miBN.GetAt(3).L())
            			_miBN.Render(0, 0, _mSel);
            		else
            			_mSel = -1;
            	}
            	_mDev.End2D();
        	}
        	_mDev.Present();
        	
		} while (false);
	}
}
