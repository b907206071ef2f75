/*
 * Shows the results screen after a word test, using the answers that SetAss supplies. RProcInit
 * loads the background and 18 buttons from point/GameGrade.csv, then computes the total, correct,
 * wrong and percentage values once. Each frame, RProcRun calls mRun for touch input and then
 * mRender for drawing. Answers are shown five per page, and the page index is shared by paging,
 * word playback and both render passes. SetAss must be called before RProcInit, because RProcInit
 * reads _mAss.length.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameGrade implements JMMProc.RProcCallback
{
	private REngine			_mListen;
	private JOpenGLDevice	_mDev;
	
	/**
	 * Rows per page: word rows are buttons 4..8 and their time bars are buttons 13..17.
	 */
	private final int		NUM = 5;
	/**
	 * Holds the button index (4..8) of the word row being shown in detail, or -1 when none is
	 * selected.
	 */
	private int				_mWordSel = 0;
	private int				_mPage = 0;
	private int				_mAssOk = 0;
	private int				_mAssErr = 0;
	private float			_mAssPi = 0;
	private ZCTTest[]		_mAss = null;
	private JOpenGLImage 		_miBack;
	private JOpenGLImageArray 	_miBN;
	
	public	RGameGrade(REngine Listen, JOpenGLDevice inDev)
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
		// Clearing the shared texture buffer here means images from the previous screen must not
		// be used after this point.
		JOpenGLTextureBuffer TB = _mDev.GetTextureBuffer();
		TB.RemoveAll();
		
        JMMStringArray SA = _mListen.LoadCSV("point/GameGrade.csv");
        
        // The do/while(false) blocks used throughout work only as breakable scopes and never loop.
        do
        {
        	_miBack = JOpenGLImage.NewImage(TB, SA, _mListen, "BACK");
            _miBN = JOpenGLImageArray.Create(TB, SA, _mListen, "BN_%02d", 18);
            
        } while (false);
        
        _mPage = 0;
        _mWordSel = -1;
        
        // count correct answers and the success percentage
        _mAssOk = 0;
        for (int i = 0; i < _mAss.length; i ++)
        	if (_mAss[i]._mIsOk)
        		_mAssOk ++;
        _mAssErr = _mAss.length - _mAssOk;
        
        // The count is converted to float before dividing, so 8 correct out of 10 gives 80.0
        // rather than 0, and it is shown as "80%".
        _mAssPi = 100 * ((float)_mAssOk/_mAss.length);
        
        SA.Release();
        
        _mListen.SoundPlay("abg6.mp3");
        _mListen.GetUI().SetClicked();
        
		return true;
	}
	
	public void SetAss(ZCTTest[] inAss)
	{
		_mAss = inAss;
	}

	public boolean RProcRun()
	{
		mRun();
		mRender();
		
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
                _miBack.Render(0, 0);
                _miBN.Render();
                mRenderTime();
            }
        	_mDev.End2D();
        	
        	mRenderText();
        	       	
        	_mDev.Present();
        	
		} while (false);
	}
	
	private void mRun()
	{
		JMMUI MMUI = _mListen.GetUI();
		
		do
		{
			
            //touch
            if (MMUI.BN0())
            	_miBN.HitTest(MMUI.iX(),MMUI.iY());

            do {
                if (!_miBN.IsSel())
                	break;
                
                int tsel = _miBN.GetSel();

                // Only a press on one of the word rows is remembered as the detail selection.
                if (JMM.isinmath(9, tsel, 4))
                	_mWordSel = tsel;
            	
            } while (false);

            do
            {
                if (!MMUI.BN0Up())
                    break;
                int tsel = _miBN.GetSel();
                // A release on anything other than a word row clears the detail selection, so the
                // translation disappears.
                if (!JMM.isinmath(9, tsel, 4))
                	_mWordSel = -1;
                
                // Converts the button index to a row on the page. For example, button 6 becomes
                // row 2.
                mWordSel(_mWordSel - 4);
                
                if (tsel == 0)
                {
                	_mListen.RGameGrade_NextProc(0);
                }
                else if (1 == tsel)
                {
                	_mListen.RGameGrade_NextProc(1);
                }
                else if (2 == tsel)
                {
                	mPage(_mPage - 1);
                }
                else if (3 == tsel)
                {
                	mPage(_mPage + 1);
                }
                	
                // Resetting the button selection stops the same press being handled again on the
                // next frame's release check.
                _miBN.SetSel(-1);
            } while (false);
			
		} while (false);
	}
	
	private void mPage(int inPage)
	{
		// A page is accepted only if its first row exists. With 12 answers, pages 0..2 start at 0,
		// 5 and 10, and page 3 (starting at 15) leaves _mPage at 2. A negative page snaps to 0.
		int ii = inPage * NUM;
		
		if (ii < 0)
			_mPage = 0;
		else if (ii < _mAss.length)
			_mPage = inPage;
	}
	
	private void mWordSel(int inSel)
	{
		if (JMM.isinmath(NUM, inSel, 0))
		{
			// Maps a page row to an answer index. For example, row 2 on page 2 is index 12, which
			// is played only if it is within _mAss.
			int ii = inSel + _mPage * NUM;
			
			if (ii >= 0 && ii < _mAss.length)
				_mListen.WordPlay(_mAss[ii]._mWord);
		}
	}
	
	private void mRenderTime()
	{
		_mDev.SetPointer(true,false,false);
		_mDev.SetTexture(0);
		{
			int ii = _mPage * NUM;
			int si = _mAss.length;
			
			// Stops at the end of the array, so the last page may show fewer than NUM rows.
			for (int i = 0; i < NUM && ii < si; i ++, ii ++)
			{
				ZCTTest aa = _mAss[ii];
				ZCTWord ww = aa._mWord;
				
				if (ww != null) {
					// Times are capped at 20000 ms, so a 25000 ms answer fills the bar the same
					// way as a 20000 ms answer. The fill color depends on _mIsOk.
					int bt = Math.min(aa._mTime, 20000);
					JOpenGLImage btt = _miBN.GetAt(13 + i);
		            if (aa._mIsOk)
		            	btt.FillRectPi(_mDev, 7, 0xff11cfff, JMM.getpi(20000, bt, 0));
		            else
		            	btt.FillRectPi(_mDev, 7, 0xffff0000, JMM.getpi(20000, bt, 0));
				}
			}
		}
		_mDev.SetPointer();
		_mDev.SRSTFactor();
	}

	private void mRenderText()
	{
		JOpenGLDC 	DC = _mDev.GetDC();
		DC.SetTextSize(20);
		DC.SetTextColor(0xFF000000);
        DC.Begin();
		{
			// Buttons 9..12 are used only as text anchors for total, percentage, correct and
			// wrong.
			_miBN.GetAt(9).DrawText(DC,0,String.format("%d",_mAss.length));
			_miBN.GetAt(10).DrawText(DC,0,String.format("%.0f%%",_mAssPi));
			_miBN.GetAt(11).DrawText(DC,0,String.format("%d",_mAssOk));
			_miBN.GetAt(12).DrawText(DC,0,String.format("%d",_mAssErr));
			
			int ii = _mPage * NUM;
			int si = _mAss.length;

			for (int i = 0; i < NUM && ii < si; i ++, ii ++)
			{
				ZCTTest aa = _mAss[ii];
				ZCTWord ww = aa._mWord;
				int bi = 4 + i;
				
				JOpenGLImage btd = _miBN.GetAt(bi);
				
				if (ww != null)
				{
	        		// Shows the 1-based position, so index 11 is labelled "12.".
	        		DC.DrawText(4, btd.X(), btd.Y(), String.format("%2d.", ii + 1));
	            	btd.DrawText(DC, 6, 4, 0,
	            			ww.Word());
	            	if (_mWordSel == bi)
	            	{
	            		JOpenGLImage btt = _miBN.GetAt(13+i);
	            		// Converts milliseconds to seconds, so 1534 is shown as "1.53". The
	            		// translation is drawn lower by the offset between the time bar and the
	            		// word row.
	            		btt.DrawText(DC, 3, String.format("%.2f", (float)aa._mTime/1000));
	            		
	            		btd.DrawText(DC, 6, 4, btt.T() - btd.T(),
	            				ww.Translate());
	            	}
				}
			}
		}
		DC.End();
	}
}
