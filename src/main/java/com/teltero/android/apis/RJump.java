/*
 * Displays a background and two buttons laid out by the CSV named at construction, and reports
 * taps to an RJumpListen. The constructor runs RProcInit itself, so the images exist right after
 * construction. Each RProcRun frame hit-tests on a press and draws the background and buttons,
 * passing the current selection to the button drawing. On release it passes the selected index to
 * RJumpListen_OnBN.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RJump implements JMMProc.RProcCallback
{	
	private JOpenGLImageArray _miBN;
	private JOpenGLImage _miBack;
	private RJumpListen _mThisListen = null;
	/**
	 * Index from the last press's HitTest, reset to -1 after each release.
	 */
	private int _mSel = -1;	
	private String _mCSVFile = null;
	
	public RJump(REngine Listen,JOpenGLDevice inDev,RJumpListen inThisListen,
			String inCSVFile)
	{
		_mCSVFile = inCSVFile;
		_mDev = inDev;
		_mListen = Listen;
		_mThisListen = inThisListen;
		
		RProcInit();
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
		_miBack = null;
		_miBN = null;
		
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
		// Unlike RHelp and RGameTest07, this does not clear existing textures first.
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
				
		JMMStringArray sl = _mListen
				.LoadCSV(_mCSVFile);
				
		_miBack = JOpenGLImage.NewImage(textures,sl,_mListen,"BACK");
		_miBN = JOpenGLImageArray.Create(textures,sl,_mListen,"BN_%02d",2);
		sl.Release();
		
		return true;
	}
	
	@Override
	public boolean RProcRun()
	{				
		JMMUI ui = _mListen.GetUI();
							
		if(ui.BN0())
	
			_mSel = _miBN.HitTest(ui.iX(),ui.iY());
			
		_mDev.LookAt();
			
		_mDev.RS2D();
		
		_mDev.Begin2D();
			
		_miBack.Render(0,0);
			
		_miBN.Render(0,0,_mSel);
		
		_mDev.End2D();
			
		if(ui.BN0Up())
		{
			// Called on every release with whatever _mSel holds, which is -1 if no press was
			// hit-tested since the last release.
			_mThisListen.RJumpListen_OnBN(_mSel);
			_mSel = -1;
		}
			
		return true;
	}
	
	/**
	 * Callback for the owner of an RJump; it receives the released button index.
	 */
	public interface RJumpListen
	{
		void RJumpListen_OnBN(int inSel);
	}
}
