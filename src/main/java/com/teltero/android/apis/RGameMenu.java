/*
 * Shows the main menu: a background with 11 buttons loaded from point/GameMenu.csv, plus
 * background music. Each frame, RProcRun hit-tests while the screen is pressed, draws with the
 * pressed button highlighted, and on release passes the selection to REngine to choose the next
 * screen.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameMenu implements JMMProc.RProcCallback
{
	private REngine			_mListen;
	private JOpenGLDevice	_mDev;
	/**
	 * Holds the button under the current press, or -1 between presses.
	 */
	private int				_mSel = -1;
	private JOpenGLImage 		_miBack;
	private JOpenGLImageArray 	_miBN;
	
	public	RGameMenu(REngine Listen, JOpenGLDevice inDev)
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
		
        JMMStringArray SA = _mListen.LoadCSV("point/GameMenu.csv");
        
        do
        {
        	_miBack = JOpenGLImage.NewImage(TB, SA, _mListen, "BACK");
            _miBN = JOpenGLImageArray.Create(TB, SA, _mListen,"BN_%02d",11);
            
        } while (false);
        
        // The CSV is needed only while building the images, so it is released right after.
        SA.Release();
        
        _mListen.SoundPlay("abg1.mp3");
        
        _mListen.GetUI().SetClicked();
        
		return true;
	}

	public boolean RProcRun()
	{
		JMMUI MMUI = _mListen.GetUI();
		
		do
		{
			
            //touch
            if (MMUI.BN0())
            	_mSel = _miBN.HitTest(MMUI.iX(),MMUI.iY());
            
            //render
            mRender();
            
            do
            {
                if (!MMUI.BN0Up())
                    break;
                // The selection is passed on without checking it, so a release outside every
                // button still sends -1. It is then reset for the next press.
                _mListen.RGameMenu_NextProc(_mSel);
                _mSel = -1;
            } while (false);
			
		} while (false);
		return true;
	}
	
	private void mRender()
	{
		do
		{
            // Drawing is skipped whenever the UI reports NoClicked. RProcInit calls SetClicked,
            // which pairs with this check.
            if (_mListen.GetUI().NoClicked())
            	break;
            
        	_mDev.LookAt();
        	_mDev.Clear();
        	_mDev.RS2D();
            
        	_mDev.Begin2D();
            {
                _miBack.Render(0, 0);
                
                _miBN.Render(0, 0, _mSel);
            }
        	_mDev.End2D();
        	
        	_mDev.Present();
			
		} while (false);
	}
}
