/*
 * Shows paged help images with buttons. RProcInit loads Help.csv once and then the first page, and
 * mLoadBack replaces the background texture with another page. Each RProcRun frame either
 * hit-tests the buttons on a press or, while the UI lock id is 2, turns vertical drags into page
 * steps through mMovePage. It then draws via mRender and acts on release: button 0 calls
 * RHelp_NextProc, while 1 and 2 step back and forward.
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

public class RHelp implements JMMProc.RProcCallback
{
	private JMMStringArray _mCSV = null;
	/**
	 * Pressed button index, -1 for none; mRender can reset it to -1 before the release is handled.
	 */
	private int _mSel = -1;
	private JOpenGLTexture _miBack = null;	
	private JOpenGLImageArray _miBN;
	private int _mPage = 0;
			
	public RHelp(REngine Listen,JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mListen = Listen;
	}
	
	private REngine _mListen = null;	
	private JOpenGLDevice _mDev = null;
	
	@Override
	public void finalize()
	{
		RProcEnd();		
		_mDev = null;
		_mListen = null;		
	}
	
	@Override
	public boolean RProcEnd()
	{
		if(_miBN != null)
			_miBN.Release();
		
		if(_miBack != null)
			_miBack.Release();
		
		_miBack = null;
		_miBN = null;
		if(_mCSV != null)
			_mCSV.Release();
		_mCSV = null;
		
		return true;
	}

	@Override
	public boolean RProcExit() 
	{	
		return false;
	}
	
	@Override
	public boolean RProcReStart() 
	{
		return false;
	}
	
	@Override
	public boolean RProcInit()
	{		
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
		textures.RemoveAll();
		
		// The CSV is kept until RProcEnd, since every mLoadBack reads its BACK line.
		if(_mCSV == null)
		{
			_mCSV = _mListen.LoadCSV("point/Help.csv");
		}
		
		_mPage = 0;
		_miBN = JOpenGLImageArray.Create(textures,_mCSV,_mListen,"BN_%02d",4);
		_miBack = null;
		
		mLoadBack(_mPage);
		
		return true;
	}
	
	private void mLoadBack(int inPage)
	{
		String file = null;
		String line = _mCSV.Find("BACK");
		
		if(line != null)
		{
			// In the BACK line, field 3 names the file under img/ and field 2 is a format given
			// the 1-based page, e.g. _mPage 0 formats 1.
			file = JMM.strchr(line,3,',');
			
			if(file != null)
			{
				line = JMM.strchr(line,2,',');
			
				if(line != null)
				{
					JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
					JOpenGLTexture texture = textures.CreateByIM4(_mListen,"img/" + file,
						String.format(line,inPage + 1));
				
					// A null texture leaves the page and _mPage unchanged, so paging past either
					// end stays put.
					if(texture != null && texture != _miBack)
					{
						// The old page texture is removed only after the new one has loaded.
						textures.RemoveAt(_miBack);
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
		JMMUI ui = _mListen.GetUI();
		
		// Lock id 2 is set in RProcRun when a press starts outside the buttons.
		if(2 != ui.GetLockId())
			return false;
		
		// One page per 50 units of vertical drag
		int pages = ui.LockYi() / 50;
		
		// Integer division truncates toward zero: 120 gives 2 pages, -70 gives -1 and 30 gives
		// none.
		if(pages != 0)
		{
			mLoadBack(_mPage + pages);
			ui.LockPos();
		}
		
		// True means a drag is in progress, so RProcRun skips button hit-testing.
		return true;
	}
	
	@Override
	public boolean RProcRun()
	{				
		JMMUI ui = _mListen.GetUI();
							
			// On the first frame of a press the lock is not yet 2, so hit-testing runs and decides
			// whether a drag starts.
			if(ui.BN0() && !mMovePage())
				_mSel = _miBN.HitTest(ui.iX(),ui.iY());
			// A press outside the buttons drags the pages.
			if(ui.BN0Down() && -1 == _mSel)
				ui.LockPos(2);

		// mRender runs before the release check, so a selection it clears to -1 triggers nothing.
		mRender();
			
			if(ui.BN0Up())	
			{
				if(_mSel == 0)				
					_mListen.RHelp_NextProc(_mSel);
				
				if(1 == _mSel)				
					mLoadBack(_mPage - 1);
				
				if(2 == _mSel)				
					mLoadBack(_mPage + 1);
									
				_mSel = -1;
				_miBN.SetSel();
				// Ends any drag lock when the press is released.
				ui.UnlockPos();
			}
			
		return true;
	}
		
	private void mRender()
	{
		if(_mListen.GetUI().NoClicked())
		
			return;
				
		_mDev.LookAt();
			
		_mDev.Clear();									
		_mDev.RS2D();
		_mDev.Begin2D();
			
			if(_miBack != null)
			
				_miBack.Render(0.f,0.f);
			
			if(_mSel == 0)
		
				_miBN.Render(0,0,_mSel);
			
			// The back button is highlighted only from page 1 on; on page 0 its selection is
			// dropped.
			if(1 == _mSel)
			{
				if(_mPage > 0)
					_miBN.Render(0,0,_mSel);				
				else
					_mSel = -1;
			}
			if(2 == _mSel)
			{
				// The upper page bound is the L() value of button image 3.
				if(_mPage < _miBN.GetAt(3).L())
					_miBN.Render(0,0,_mSel);				
				else
					_mSel = -1;
			}
		
			_mDev.End2D();
			_mDev.Present();
	}
}
