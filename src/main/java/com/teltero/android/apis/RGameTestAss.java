/*
 * Shows answer feedback as a timed state machine. Start sets mode 1 with a word for a wrong
 * answer, or mode 2 with null for a correct one; the caller then invokes Run every frame to
 * advance _mTime and learn when to move on. Render draws the word card only in mode 1 once
 * SHOWTIME has passed, and returns true so the caller skips its own text. End sets the mode to 0
 * and the clock to ENDTIME, so the next Run returns true.
 */
package com.teltero.android.apis;

import android.graphics.Color;

import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameTestAss
{
	/**
	 * Until _mTime passes this value, taps are ignored and the quiz screen with its markers stays
	 * visible.
	 */
	private final int SHOWTIME = 2000;
	/**
	 * Run returns true once _mTime reaches this value.
	 */
	private final int ENDTIME = 5000;

	private ZCTWord _mWord = null;
	private int _mTime = 0;
	private int _mMode = 0;	
	/**
	 * Set after the word's sound plays, so WordPlay runs once per Start.
	 */
	private boolean _misWave = false;
	
	private JOpenGLImage _miBack = null;	
	private JOpenGLImageArray _miText = null;
	
	public RGameTestAss(REngine Listen,JOpenGLDevice inDev)
	{
		_mListen = Listen;
		_mDev = inDev;
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();		
		JMMStringArray sl = Listen.LoadCSV("point/GameTestAss.csv");
		
		_miBack = JOpenGLImage.NewImage(textures,sl,_mListen,"BACK");
		_miText = JOpenGLImageArray.Create(textures,sl,_mListen,"TEXT_%02d",2);
		_mUI = Listen.GetUI();
		_mMode = 0;
		
		sl.Release();
	}
	
	private JMMUI _mUI = null;	
	private REngine _mListen = null;	
	private JOpenGLDevice _mDev = null;
	
	@Override
	public void finalize() 
	{
		_mDev = null;
		_mListen = null;	
		_miText = null;	
		_miBack = null;		
	}
	
	public void Start(ZCTWord inWord)
	{
		_mListen.TestVibrator();
		
		_mWord = inWord;
		_mTime = 0;
		_misWave = false;
		
		if(inWord == null)
			_mMode = 2;
		else
			_mMode = 1;
	}
	
	public void RunDlg()
	{
		// mIsRun needs _mTime strictly above SHOWTIME, so the card appears only after the next Run
		// adds time.
		_mTime = SHOWTIME;
	}
	
	public void End()
	{
		_mMode = 0;
		_mTime = ENDTIME;
	}
	
	public int GetMode()
	{
		return _mMode;
	}
	
	private boolean mIsRun()
	{
		return _mMode != 0 && _mTime > SHOWTIME;
	}
	
	public boolean Run()
	{
		boolean isend = true;
		
		_mTime += _mUI.Timei();
		
		if(_mTime < ENDTIME)
		{		
			// A release before SHOWTIME is ignored; a later release jumps the clock to ENDTIME.
			if(_mUI.BN0Up())
			{				
				if(_mTime < SHOWTIME)
					
					return false;
				else
				
				_mTime = ENDTIME;
			}
			
			if(mIsRun())
			{
				// For a correct answer, Run returns true as soon as SHOWTIME is passed. For a
				// wrong one it plays the word once and returns false until ENDTIME; a release at
				// 3000 sets ENDTIME, that frame returns false and the next returns true.
				if(_mWord == null)
					
					_mUI.SetClicked();
				else
				{
					if(_misWave == false)
					{
						_mListen.WordPlay(_mWord);
						_misWave = true;
						_mUI.SetClicked();
					}					
					
					return false;
				}
			}
			else
				isend = false;
		}
		
		return isend;
	}
		
	public boolean Render()
	{
		if(mIsRun() == false)
			
			return false;
		
		if(_mWord == null)
		
			return false;
		
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_mDev.End2D();		

		JOpenGLDC dc = _mDev.GetDC();		
		dc.SetTextColor(Color.BLACK);
		dc.SetTextSize(0f);
		
		dc.Begin();
		
		_miText.GetAt(0).DrawText(dc,0,_mWord.Word());
		_miText.GetAt(1).DrawText(dc,0,_mWord.Translate());
		
		dc.End();			
		
		return true;
	}	
}
