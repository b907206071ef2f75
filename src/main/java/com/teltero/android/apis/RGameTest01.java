/*
 * Runs a multiple-choice word quiz over the reading database in shuffled order. For each word the
 * engine plays it, five choices appear as translations with pictures, and the user picks one. mMsg
 * handles input and mRender redraws only when the clicked flag is set. A pick is recorded in that
 * word's ZCTTest with the elapsed time and the result, and an RGameTestAss dialog then gives
 * feedback; when the dialog finishes, mNextTest moves on, and after the last word all results go
 * to RGameTest_End.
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

public class RGameTest01 implements JMMProc.RProcCallback {
	/**
	 * Number of choices per question; choice pictures use SEL images 9 to 13 and choice texts use
	 * images 0 to 4.
	 */
	private final int ASSNUL = 5;
	/**
	 * _mOkSel is the index of the right choice within _mTestSel, and _mAssSel is the one the user
	 * picked.
	 */
	private int					_mTestId = 0, _mOkSel = 0, _mAssSel = 0;
	private ZCTWord				_mTestWord = null;
	private ZCTTest[]			_mTestAss = null;
	private ZCTDatabase			_mDB = null;
	private ZCTWord[]			_mTestSel = null;
	private int					_mTime = 0;
	
	private JOpenGLImage		_miBack		=	null;
	private JOpenGLImageArray	_miBN		=	null;
	private JOpenGLImageArray	_miAss		=	null;
	
	private RGameTestAss		_mDlgAss	=	null;
	private JOpenGLDevice	_mDev = null;
	private REngine			_mListen = null;

	public RGameTest01(REngine Listen, JOpenGLDevice inDev) {
        _mDev    = inDev;
		_mListen = Listen;
	}
    @Override
	public void finalize() {
	    RProcEnd();
	    _mDev = null;
	    _mListen = null;
	}
	
	@Override public boolean RProcEnd() {
		_miAss.Release();
		_miBN.Release();
		_miBack		= null;
		_miBN		= null;
		_miAss		= null;
		_mTestWord	= null;
		_mTestSel	= null;
		_mTestAss	= null;
		_mDB		= null;
		_mDlgAss	= null;
		return true;
	}
	@Override public boolean RProcExit() { return false;}
	@Override public boolean RProcReStart() { return false;}
	
    @Override public boolean RProcInit() {
		JOpenGLTextureBuffer	tb = _mDev.GetTextureBuffer();
		tb.RemoveAll();
        JMMStringArray csv	= _mListen.LoadCSV("point/GameTest01.csv");
        _miBack				= JOpenGLImage.NewImage(tb, csv, _mListen, "BACK");
        _miBN				= JOpenGLImageArray.Create(tb, csv, _mListen, "BN_%02d", 2);
        _miAss				= JOpenGLImageArray.Create(tb, csv, _mListen, "SEL_%02d", 14);
        _mDB				= _mListen.GetReadDatabase();
        csv.Release();
	    
		_mTestSel	= new ZCTWord[ASSNUL];
		int	n		= _mDB.GetCount();
		// One result per database word, filled in the order that mStart's shuffle sets.
		_mTestAss	= new ZCTTest[n];
		for(int i=0; i<n; ++i) {
			_mTestAss[i] = new ZCTTest();
		}
		_mDlgAss	= new RGameTestAss(_mListen, _mDev);
		csv.Release();
		
	    mStart();
        _mListen.SoundPlay("ashoot.mp3");
	    return true;
    }
    @Override public boolean RProcRun() {
    	mMsg();
    	mRender();
        return true;
    }
    private void mRender() {
    	JMMUI ui = _mListen.GetUI();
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
        _mDev.End2D();
        
        mRenderText();
    	_mDev.Present();
    }
    
    private void mStart() {
    	_mTestId = 0;
    	// The database is shuffled first, and each result slot then takes the word at the same
    	// position.
    	_mDB.Random();
    	int	n = _mDB.GetCount();
    	for(int i=0; i<n; ++i) {
			ZCTTest t	= _mTestAss[i];
			t._mWord	= _mDB.GetAt(i);
		}
    	mGetTest();
    }
    private void mGetTest() {
    	_mListen.GetUI().SetClicked();
    	if(_mTestId < _mDB.GetCount()) {
	    	// GetTest fills the five choices for this question and returns the index of the right
	    	// one.
	    	_mOkSel		= _mDB.GetTest(_mTestSel, _mTestId);
	    	_mTestWord	= _mDB.GetAt(_mTestId);
	    	_mTime		= 0;
			_mDlgAss.End();
			_mListen.WordPlay(_mTestWord);
			
			JOpenGLTextureBuffer tb = _mDev.GetTextureBuffer();
			// All five picture slots are cleared before loading, so a null choice does not keep
			// the previous question's picture.
			for(int i=0; i<ASSNUL; ++i) {
				JOpenGLImage img = _miAss.GetAt(i + 9);
				img.RemoveTexture(tb);
			}
			for(int i=0; i<ASSNUL; ++i) {
				JOpenGLImage img = _miAss.GetAt(i + 9);
				if(null != _mTestSel[i]) {
					img.LoadImageFFF(tb, _mListen, "img/a.fff"
							, _mTestSel[i].Word()
							, _mTestSel[i].ImageSeek());
				}
			}
    	} else {
    		// Past the last word, the results are handed to the engine together with 0.
    		_mListen.RGameTest_End(_mTestAss, 0);
    	}
    }
    private void mNextTest() {
    	++_mTestId;
    	mGetTest();
    }
	private void mRenderAss() {
		// Only while the feedback dialog is up: the right choice gets frame 7 and a wrong pick
		// gets frame 8.
		if(_mDlgAss.GetMode() != 0) {
			if(JMM.isinmath(ASSNUL, _mOkSel, 0)) {
				_miAss.Render(_miAss.GetAt(_mOkSel), 7);
			}
			if(_mAssSel != _mOkSel) {
				if(JMM.isinmath(ASSNUL, _mAssSel, 0)) {
					_miAss.Render(_miAss.GetAt(_mAssSel), 8);
				}
			}
		}
	}
    private void mRenderWordImage() {
		for(int i=0; i<ASSNUL; ++i) {
			JOpenGLImage img = _miAss.GetAt(i + 9);
			if(null != img)
				img.Render(img.R(), img.B(), 0.5f, 0.5f);
		}
    }
    private void mRenderText() {
    	// When the dialog draws itself and returns true, the choice texts are not drawn over it.
    	if(_mDlgAss.Render())
    		return;

		JOpenGLDC dc = _mDev.GetDC();
    	dc.SetTextSize(0.0f);
    	
		dc.Begin();
			for(int i=0; i<ASSNUL; ++i) {
				if(null != _mTestSel[i]) {
					dc.SetTextColor(0xFF000000);
					// Before answering, the hovered choice is blue; during feedback the right one
					// is blue, a wrong pick is red and the rest are black.
					if(_mDlgAss.GetMode() == 0) {
						if(i == _miAss.GetSel()) dc.SetTextColor(0xFF0000FF);
					} else {
						if(i == _mOkSel) {
							dc.SetTextColor(0xFF0000FF);
						} else if (i == _mAssSel) {
							dc.SetTextColor(0xFFFF0000);
						}
					}
					_miAss.GetAt(i).DrawText(dc, 0, _mTestSel[i].Translate());
				}
			}
			if(_mTestId < _mDB.GetCount()) {
				dc.SetTextColor(0xFF000000);
				// Image 5 shows the 1-based question number and image 6 shows the word asked.
				_miAss.GetAt(5).DrawText(dc, 0, "" + (_mTestId+1));
				_miAss.GetAt(6).DrawText(dc, 0, _mTestWord.Word());
			}
		dc.End();
    }
    
    private void mAss(int inSel) {
    	ZCTTest t	= _mTestAss[_mTestId];
		t._mWord	= _mTestWord;
		// The result keeps the word and the time even when no valid choice was picked.
		t._mTime	= _mTime;
		if(JMM.isinmath(ASSNUL, inSel, 0)) {
    		if(null != _mTestSel[inSel]) {
    			t._mIsOk	= _mTestWord.Check(_mTestSel[inSel]);
    			_mAssSel	= inSel;
    			if(t._mIsOk) {
    				// A right pick starts the dialog with no word; a wrong one plays a sound and
    				// starts it with the asked word.
    				_mDlgAss.Start(null);
    			} else {
    				_mListen.WavePlay("CROW-ANGRY.MP3");
    				_mDlgAss.Start(_mTestWord);
    			}
    	    }
    	} else {
    		// An out-of-range pick counts as wrong and goes straight to the next question without
    		// feedback.
    		t._mIsOk = false;
    		mNextTest();
    	}
    }
    private void mMsg() {
    	JMMUI ui = _mListen.GetUI();
		if(_mDlgAss.GetMode() != 0) {
			// During feedback, pressing button 1 closes the dialog early, and the next question
			// starts when the dialog's Run returns true.
			if(ui.BN0() && 1 == _miBN.HitTest(ui.iX(), ui.iY())) {
				_mDlgAss.End();
			}
			if(_mDlgAss.Run())
				mNextTest();
		} else {
	    	// The answer clock runs only while no feedback dialog is shown.
	    	_mTime += ui.Timei();
	    	if(ui.BN0()) {
	    		_miBN.HitTest(ui.iX(), ui.iY());
	    		_miAss.HitTest(ui.iX(), ui.iY());
	    	}
			if(ui.BN0Up()) {
				if(_miBN.IsSel()) {
					int i = _miBN.GetSel();
					// Button 0 leaves the quiz with no results.
					if(i == 0) {
	            		_mListen.RGameTest_End(null, i);
					}
				} else if(_miAss.IsSel()) {
					int	i = _miAss.GetSel();
					if(JMM.isinmath(ASSNUL, i, 0)) {
						mAss(i);
					}
				}
				// Both selections are cleared on every release, so the next press starts fresh.
				_miAss.SetSel(-1);
				_miBN.SetSel(-1);
    		}
		}
    }
}
