/*
 * Runs a fill-in-the-blank quiz. RProcInit loads the screen images from a CSV, shuffles the word
 * database and hands each question to mGetTest, which fetches five choices, the index of the
 * correct one and a sentence holding a "__" blank. Each RProcRun frame first handles input in mMsg
 * and then draws in mRender. A tapped choice goes through mAss, which records the result in
 * _mTestAss and opens the RGameTestAss dialog. While the dialog's mode is nonzero, input only
 * drives the dialog, and when its Run reports the end the next question loads; after the last
 * question the results go to RGameTest_End.
 */
package com.teltero.android.apis;

import android.graphics.Color;
import android.graphics.Paint;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameTest07 implements JMMProc.RProcCallback	
{
	/**
	 * Number of choices per question, and the bound for every loop and range check over choices.
	 */
	private final int ASSNUL = 5;	
	private int _mTestId = 0;
	private int _mOkSel = 0;
	/**
	 * Index of the tapped choice; mRenderText and mRenderAss compare it with _mOkSel, the correct
	 * index returned by GetTest.
	 */
	private int _mAssSel = 0;
	/**
	 * Position of "__" in _mSentence, or -1 when there is none; mRenderSentence draws the answer
	 * over the token that starts at this position.
	 */
	private int _mAssIndex = 0;
	private String _mSentence = null;
	
	/**
	 * Longest choice word length plus 2, passed to GetSentenceTitle when the sentence is built.
	 */
	private int _mAssCountMax = 0;
	
	private ZCTWord _mTestWord = null;
	
	/**
	 * One result per database word, indexed by question number; the whole array goes to
	 * RGameTest_End.
	 */
	private ZCTTest _mTestAss[] = null;	
	private ZCTDatabase _mDB = null;
	private ZCTWord _mTestSel[] = null;
		
	/**
	 * Time spent on the current question, summed from ui.Timei() while no dialog is open, and
	 * stored by mAss.
	 */
	private int _mTime = 0;
	private String _mAssItem[] = new String[ASSNUL];
	private JOpenGLImage _miBack = null;	
	private JOpenGLImageArray _miBN = null;	
	/**
	 * Fifteen SEL images: slots 0-4 hold the choice text boxes, 5 the question number, 7 and 8 the
	 * markers drawn by mRenderAss, 9-13 the choice word images and 14 the sentence box.
	 */
	private JOpenGLImageArray _miAss = null;
	private RGameTestAss _mDlgAss = null;
		
	public RGameTest07(REngine Listen,JOpenGLDevice inDev)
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
		_miAss.Release();
		_miBN.Release();	
		_miBack = null;
		_miBN = null;
		_miAss = null;			
		_mTestWord = null;
		_mTestSel = null;
		_mTestAss = null;
		_mDB = null;	
		_mDlgAss = null;
		_mSentence = null;
	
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
		// Drops the previous screen's textures before this screen's images are created.
		textures.RemoveAll();
	
		JMMStringArray sl = _mListen.LoadCSV("point/GameTest07.csv");
		int id = 0;
		
		_miBack = JOpenGLImage.NewImage(textures,sl,_mListen,"BACK");		
		_miBN = JOpenGLImageArray.Create(textures,sl,_mListen,"BN_%02d",2);
		_miAss = JOpenGLImageArray.Create(textures,sl,_mListen,"SEL_%02d",15);
		
		_mDB = _mListen.GetReadDatabase();
		sl.Release();
		
		_mTestSel = new ZCTWord[ASSNUL];
		
		int n = _mDB.GetCount();		
		// Sized to the database count, so every question index that mGetTest accepts has a slot.
		_mTestAss = new ZCTTest[n];
		
		for(id = 0;id < n;id++)

			_mTestAss[id] = new ZCTTest();
				
		_mDlgAss = new RGameTestAss(_mListen,_mDev);

		sl.Release();
		
		// Needs _mDB, _mTestAss and _mDlgAss from above, because it shuffles the database and
		// loads the first question.
		mStart();
		
		_mListen.SoundPlay("ashoot.mp3");
		
		return true;
	}
	
	@Override
	public boolean RProcRun() 
	{
		mMsg();
		mRender();
		
		return true;
	}
	
	private void mRender()
	{
		JMMUI ui = _mListen.GetUI();
		
		// Frames are drawn only while NoClicked() is false; mGetTest calls SetClicked whenever a
		// question loads.
		if(ui.NoClicked())
			return;
		
		_mDev.LookAt();
		_mDev.Clear();									
		_mDev.RS2D();
		_mDev.Begin2D();
			
		_miBack.Render(0, 0);
		_miBN.Render();
		mRenderAss();
		mRenderWordImage();						
			
		// End2D comes before the text pass, which draws through the DC inside its own Begin and
		// End.
		_mDev.End2D();
		mRenderText();
		_mDev.Present();	
	}
	
	private void mStart()
	{
		_mTestId = 0;
		
		// Shuffles first, so both the question order and the words copied into _mTestAss follow
		// the new order.
		_mDB.Random();
		
		int n = _mDB.GetCount();
		
		for(int i = 0;i < n;i++)
		{
			_mTestAss[i]._mWord = _mDB.GetAt(i);
		}		
		
		mGetTest();
	}
	
	private void mGetTest()
	{
		_mListen.GetUI().SetClicked();
				
		// Past the last question the quiz ends, and all results are handed over with 0.
		if(_mTestId < _mDB.GetCount())
		{
			// Fills the five choice slots, any of which may be null, and returns the index of the
			// correct one.
			_mOkSel = _mDB.GetTest(_mTestSel,_mTestId);
			_mTestWord = _mDB.GetAt(_mTestId);
			_mTime = 0;
			// Closes any open feedback dialog, so the new question starts in input mode.
			_mDlgAss.End();			
			
			_mAssCountMax = 0;
			
			// Widest non-null choice plus 2; for example, choices of 5 and 7 letters give 9.
			for(int i = 0;i < ASSNUL;i++)
				
			if(_mTestSel[i] != null)
				
				_mAssCountMax = Math.max(_mAssCountMax,_mTestSel[i].Word().length() + 2);
			
			_mSentence = _mTestWord.GetSentenceTitle(_mAssCountMax);
			_mAssIndex = _mSentence.indexOf("__");									
			
			for(int i = 0;i < ASSNUL;i++)
				
			_mAssItem[i] = (_mTestSel[i] != null) ? _mTestSel[i].SentenceAss() : null;
					
			// The blank opens the sentence: capitalize the answers
			if(_mAssIndex == 0)
			
			for(int i = 0;i < ASSNUL;i++)
			{
				if(_mAssItem[i] == null) continue;
				// Only ASCII a-z is shifted by ch - 'a' + 'A', so "apple" becomes "Apple" and
				// other first characters stay as they are.
				char ch = _mAssItem[i].charAt(0);
				
				if(ch >= 'a' && ch <= 'z')				
				
				_mAssItem[i] = String.format("%c%s",ch - 'a' + 'A',_mAssItem[i].substring(1));
			}
			
			JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();						
						
			// Clears the word images from all five slots first, so a slot whose new choice is null
			// shows nothing from the previous question.
			for(int i = 0;i < ASSNUL;i++)
			{
				JOpenGLImage img = _miAss.GetAt(i + 9);
			
				img.RemoveTexture(textures);
			}
						
			for(int i = 0;i < ASSNUL;i++)
			{
				JOpenGLImage img = _miAss.GetAt(i + 9);
				
				if(_mTestSel[i] != null)
				
				img.LoadImageFFF(textures,_mListen,"img/a.fff",_mTestSel[i].Word(),_mTestSel[i].ImageSeek());
			}
			
			System.gc();
		}
		else _mListen.RGameTest_End(_mTestAss,0);
	}
	
	private void mNextTest()
	{
		_mTestId++;
		mGetTest();
	}
	
	private void mRenderAss()
	{
		if(_mDlgAss.GetMode() != 0)
		{
			// Once the dialog is open, the correct choice is drawn with SEL image 7 and a
			// different wrong pick with image 8.
			if(JMM.isinmath(ASSNUL,_mOkSel,0))
			
				_miAss.Render(_miAss.GetAt(_mOkSel),7);
			
			if(_mAssSel != _mOkSel)
				if(JMM.isinmath(ASSNUL,_mAssSel,0))
			
			_miAss.Render(_miAss.GetAt(_mAssSel),8);
		}
	}
	
	private void mRenderWordImage()
	{
		for(int i = 0;i < ASSNUL;i++)
		{
			JOpenGLImage img = _miAss.GetAt(i + 9);
			
			if(img != null)
			
			img.Render(img.R(),img.B(),0.5f,0.5f);
		}
	}
		
	private void mRenderText()
	{
		// While the dialog shows its word card, the card replaces the choice texts and the
		// sentence.
		if(_mDlgAss.Render())
			return;

		JOpenGLDC dc = _mDev.GetDC();
	
		dc.SetTextSize(0f);
		dc.Begin();
		
		for(int i = 0;i < ASSNUL;i++)
		{					
			if(_mTestSel[i] != null)
			{
				dc.SetTextColor(Color.BLACK);
			
				if(_mDlgAss.GetMode() == 0)
				{
					// In input mode the choice being pressed is blue; after an answer the correct
					// choice is blue and a wrong pick is red.
					if(i == _miAss.GetSel())
					
						dc.SetTextColor(Color.BLUE);
				}
				else
				{
					if(i == _mOkSel)
					
						dc.SetTextColor(Color.BLUE);
					else
					if(i == _mAssSel)
				
						dc.SetTextColor(Color.RED);
				}
			
				_miAss.GetAt(i).DrawText(dc,0,_mAssItem[i]);
			}
		}
	
		if(_mTestId < _mDB.GetCount())
		{
			dc.SetTextColor(Color.BLACK);		
			// Question number, shown 1-based.
			_miAss.GetAt(ASSNUL).DrawText(dc,0,"" + (_mTestId + 1));	
			mRenderSentence();
		}
		
		dc.End();
	}
	
	private void mRenderSentence()
	{
		if(_mSentence == null)
			return;

		JOpenGLDC dc = _mDev.GetDC();
		JOpenGLImage img = _miAss.GetAt(14);
	
		float L = img.L();
		float T = img.T();
		float R = img.R();
		float B = img.B();
	
		float x = L;
		float y = T;
		int start = 0;
		int i = 0;
		
		// Fixed line height, used with the text size of 24 set below.
		final float H = 28f;		
		float W = 0f;
		String text = _mSentence;
		
		Paint paint = dc.GetPaint();
		
		int textlen = text.length();
		
		dc.SetTextSize(24f);
		
		// Lay out word by word, wrapping at the right edge
		while(B >= y + H)
		{
			start = i;
			
			if(i < textlen)
			{
				char ch = text.charAt(i);
				
				if(ch >= 0x80)
				
					i++;
				else
				while(i < textlen)
				{
					if(' ' == text.charAt(i++))
						
						break;
				}				
			}
			
			W = dc.VtoBW(paint.measureText(text,start,i));
			
			// Wraps before a token that would cross R; a token wider than the whole box still
			// draws, alone on its line.
			if(x + W > R)
			{
				x = L;
				y += H;
			}
			
			dc.DrawText(6,x, y, x + W, y + H,text,start, i);
			
			// On the token at the blank, the right answer is drawn over it: red in mode 1 (wrong
			// answer) and blue in mode 2 (correct).
			if(_mDlgAss.GetMode() != 0 && start == _mAssIndex)
			{
				if(1 == _mDlgAss.GetMode())
			
					dc.SetTextColor(Color.RED);
				else
					dc.SetTextColor(Color.BLUE);
				
				// Measures the token without its last character, which is the space that ends it.
				float W2 = dc.VtoBW(paint.measureText(text,start, i - 1));
				dc.DrawText(5,x, y,x + W2,y + H,_mTestWord.SentenceAss());				
				dc.SetTextColor(Color.BLACK);
			}
		
			// Stops once the text is used up; the outer condition instead stops when no further
			// line fits above B.
			if(i >= textlen)
			
				break;
			
			x += W;
		}
					
		dc.SetTextColor(Color.BLUE);
		// SentenceC is drawn in blue one line below the last sentence line, wrapped within the
		// same box.
		dc.DrawTextLine(6,L,y + H,R,B,H,_mTestWord.SentenceC());
		dc.SetTextSize(0f);		
		dc.SetTextColor(Color.BLACK);		
	}

	private void mAss(int inSel)
	{
		// Word and time are stored before the index is checked, so a tap on an empty choice still
		// records them.
		ZCTTest t = _mTestAss[_mTestId];
		t._mWord = _mTestWord;	
		t._mTime = _mTime;
	
		if(JMM.isinmath(ASSNUL,inSel,0))
		{
			if(_mTestSel[inSel] != null)
			{			
				t._mIsOk = _mTestWord.Check(_mTestSel[inSel]);
				_mAssSel = inSel;
			
				// A correct answer opens the dialog with no word (mode 2); a wrong one plays a
				// sound and opens it with the word (mode 1).
				if(t._mIsOk)
				{	
					_mDlgAss.Start(null);					
				}
				else
				{
					_mListen.WavePlay("CROW-ANGRY.MP3");
					_mDlgAss.Start(_mTestWord);					
				}
			}
		}
		else
		{
			// An out-of-range index counts as wrong and moves straight to the next question.
			t._mIsOk = false;
			mNextTest();
		}
	}
	
	private void mMsg()
	{		
		JMMUI ui = _mListen.GetUI(); 			
		
		if(_mDlgAss.GetMode() != 0)
		{
			// Pressing button 1 ends the dialog; Run then finds the time at ENDTIME and returns
			// true, so the next question loads in the same frame.
			if(ui.BN0() && 1 == _miBN.HitTest(ui.iX(),ui.iY()))
			
				_mDlgAss.End();
			
			if(_mDlgAss.Run())
			
				mNextTest();
		}
		else
		{
			// Answer time grows only while no dialog is open.
			_mTime += ui.Timei();
		
			if(ui.BN0())
			{
				_miBN.HitTest(ui.iX(),ui.iY());
				_miAss.HitTest(ui.iX(),ui.iY());
			}
			
			// Actions fire on release; button 0 leaves the quiz and passes no results.
			if(ui.BN0Up())
			{
				if(_miBN.IsSel())
				{
					int i = _miBN.GetSel();
					
					if(i == 0)
						
						_mListen.RGameTest_End(null,i);	
				}
				else
				if(_miAss.IsSel())
				{
					int i = _miAss.GetSel();
					
					if(JMM.isinmath(ASSNUL,i,0))
						
						mAss(i);
				}
				
				// Clears both selections, so the next press starts fresh.
				_miAss.SetSel(-1);
				_miBN.SetSel(-1);
			}				
		}
			
	}
}
