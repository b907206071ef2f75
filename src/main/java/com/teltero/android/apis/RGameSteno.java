/*
 * Runs a timed reading drill: after a countdown, it shows the reading database a page at a time,
 * with one slot per word in the user's read group, and cues each word in turn. RProcInit loads the
 * images and slots and calls mStart. Each RProcRun advances the clock through mRun and redraws
 * only when the UI's clicked flag is set. mRead fills the slots for the next page and mRenderWord
 * draws them and fires each word's cue. At the end of the database the drill either wraps, when
 * looping, or opens an RJump dialog whose choice restarts it or leaves.
 */
package com.teltero.android.apis;

import android.graphics.Typeface;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameSteno implements JMMProc.RProcCallback, RJump.RJumpListen {
	/**
	 * Index of the button hit at the last press, or -1 when none; it is drawn highlighted and
	 * acted on at release.
	 */
	private int	_mSel = -1;
	
	private JOpenGLImage		_miBack;
	private JOpenGLImageArray	_miBN;
	private JOpenGLImage		_miGo;
	
	private MOBJ[]				_mObj = null;
	private int					_mReadId = 0;
	private ZCTDatabase			_mDB = null;

	private RJump				_mJumpRead = null;
	private ZCTUser				_mUser = null;
	/**
	 * _mTime counts up from a negative countdown, and once it reaches zero it is the time into the
	 * current page; _mReadTime is the length of one page, and _mReadWaveId is the last word whose
	 * cue has fired.
	 */
	private int					_mTime = 0, _mReadTime = 0, _mReadWaveId = 0;
	private int					_mPage = 0;
	private boolean				_mLooping = false;
    
    /**
     * One word slot on the page: the word, its optional picture, its place and its color.
     */
    class MOBJ {
    	private ZCTWord			_mWord;
    	private JOpenGLImage	_mImg;
		private int				_mX, _mPos, _mY;
		private int				_mColor;
		
		public MOBJ() {this.Init();}
		public ZCTWord	Word()	{return _mWord;}
		public void		Init() {
			_mX			= _mPos = _mY = 0;
			_mColor		= 0x00ffffff;
			_mWord		= null;
			_mImg		= null;
		}
		public JOpenGLImage GetIMG() 				{return _mImg;}
		public void			Randy(ZCTWord inWord, JOpenGLImage inIMG, int inX, int inY, int inColor) {
			_mWord		= inWord;
			_mX			= inX;
			_mY			= inY;
			_mColor		= inColor;
			_mImg		= inIMG;
		}
		
		public void	Render() {
			if(null != _mWord) {
				if(null != _mImg) {
					_mImg.Render(_mX, _mPos, 5);
				}
			}
		}
		/**
		 * Draws the word, then optionally its phonetic and translation lines, each one text height
		 * plus 2 below the one before, and underlines the word when it is the current one; the
		 * underline is centered on _mX at the word's measured width, so width 80 at x 200 runs
		 * from 160 to 240.
		 */
		public void	Render(JOpenGLDC inDC, Typeface inPT, boolean isPhonetic, boolean isTranslate, boolean isRenderLine) {
			if(null != _mWord) {
				int y = _mY;
				if(isRenderLine) {
					float wd = inDC.GetPaint().measureText(_mWord.Word());
					wd = wd/2;
					inDC.DrawLine(_mX-wd, _mY, _mX+wd, _mY, 0xFF000000);
				}
				
				inDC.SetTextColor(_mColor);
				inDC.DrawText(1, _mX, y, _mWord.Word());
				// The word line uses the size the caller set, and this call changes it before the
				// lower lines, which is why mRenderWord sets the size again before each slot.
				inDC.SetTextSize(0.0f);
				if(isPhonetic) {
					y += inDC.GetTextSize() + 2.0f;
					inDC.SetTypeface(inPT);
					inDC.DrawText(1, _mX, y, _mWord.Phonetic());
					inDC.SetTypeface(null);
				}
				if(isTranslate) {
					y += inDC.GetTextSize() + 2.0f;
					inDC.DrawText(1, _mX, y, _mWord.Translate());
				}
				y += inDC.GetTextSize() + 2.0f;
				// Render() draws the picture at this y, so it sits one line below the last line of
				// text.
				_mPos = y;
			}
		}
    	
    }

	private JOpenGLDevice	_mDev = null;
	private REngine			_mListen = null;

	public RGameSteno(REngine Listen, JOpenGLDevice inDev) {
        _mDev    = inDev;
		_mListen = Listen;
	}
    @Override
	public void finalize() {
	    RProcEnd();
	    _mDev = null;
	    _mListen = null;
	}
	
	/**
	 * Any open end dialog is closed first, so its own resources go before the images and data are
	 * dropped.
	 */
	@Override public boolean RProcEnd() {
		mEndJumpRead();
		_miBN.Release();
		_miBack = null;
		_miBN 	= null;
		_miGo	= null;
		_mObj	= null;
		_mDB	= null;
		_mUser	= null;
		return true;
	}
	@Override public boolean RProcExit() { return false;}
	@Override public boolean RProcReStart() { return false;}
    /**
     * The texture buffer is emptied first because this screen loads its own images into it, and
     * one slot is made per word in the read group, so the page size is fixed for the life of this
     * screen.
     */
    @Override public boolean RProcInit() {
        JOpenGLTextureBuffer	tb = _mDev.GetTextureBuffer();
        tb.RemoveAll();
        _mUser				= _mListen.GetUser();
        JMMStringArray csv	= _mListen.LoadCSV("point/GameSteno.csv");
        _miBack				= JOpenGLImage.NewImage(tb, csv, _mListen, "BACK");
        _miBN				= JOpenGLImageArray.Create(tb, csv, _mListen, "BN_%02d", 8);
        _miGo				= JOpenGLImage.NewImage(tb, csv, _mListen, "GO");
        _mDB				= _mListen.GetReadDatabase();
        _mLooping			= false;

    	int n = _mListen.GetUser().GetReadGroup();
    	_mObj = new MOBJ[n];
    	for(int i=0; i<n; ++i)
    		_mObj[i] = new MOBJ();

		mStart();
        csv.Release();
        return true;
    }
    @Override public boolean RProcRun() {
    	// While the end dialog is open the drill clock stands still; the dialog is only run and
    	// drawn in the block below.
    	if(null == _mJumpRead)
			mRun();
    	JMMUI ui = _mListen.GetUI();
    	if(ui.Clicked()) {
	        _mDev.LookAt();
	        _mDev.Clear();
	        _mDev.RS2D();
	        _mDev.Begin2D();
	        _miBack.Render(0, 0);
	        _miBN.Render(0, 0, _mSel);
	        // A negative time means the countdown is still running, so the GO image is shown.
	        if(_mTime < 0) _miGo.Render(0, 0);
	        if(_mLooping)
	            _miBN.Render(0, 0, 2);
	        _mDev.End2D();
	        mRenderWord();
	        if(null != _mJumpRead) {
	        	_mJumpRead.RProcRun();
	        }
	        _mDev.Present();
    	}
        return true;
    }
    private void mEndJumpRead() {
        if(null != _mJumpRead) {
        	_mJumpRead.RProcEnd();
        	_mJumpRead = null;
        }
    }
    private void mStart() {
    	_mListen.GetUI().SetClicked();
    	mEndJumpRead();
		// One page lasts the per-word speed times the words per page, so speed 500 and group 4
		// give 2000.
		_mReadTime	= _mUser.GetReadSpeed() * _mUser.GetReadGroup();
		// Starts 2000 time units before the first page, because mRun reads page one only once the
		// time passes zero.
		_mTime		= -2000;
		_mReadId	= _mPage = 0;
		// Reset so that the next mRun sees a size change and asks for a redraw, unless that size
		// is 0.
		_mLastSize	= 0;
    }
	private int		_mLastSize = 0;
    /**
     * Past the last word, looping wraps the read position to 0 and carries on; otherwise the end
     * dialog opens, which also halts mRun until it closes.
     */
    private boolean mIsEnd() {
    	if(_mReadId >= _mDB.GetCount()) {
    		if(_mLooping) {
    			_mReadId = 0;
    		} else {
        		_mJumpRead = new RJump(_mListen, _mDev, this, "point/JumpRead.csv");
	    		return true;
    		}
    	}
    	return false;
    }
    private void mRead() {
    	_mListen.GetUI().SetClicked();
    	if(!mIsEnd()) {
	    	JOpenGLTextureBuffer tb = _mDev.GetTextureBuffer();
	    	// Slots take consecutive words from _mReadId onward; iy is the bottom of the
	    	// background image, which caps each slot's y.
	    	int iy = _miBack.B(), id=_mReadId;
	    	int	n = _mObj.length;
	    	for(int i=0,rx=0; i<n; ++i,++id,++rx) {
	    		ZCTWord w = _mDB.GetAt(id);
	    		JOpenGLImage iCenter = null;
	    		if(_mUser._mShowImage && null != w) {
	    			// Button images from index 3 onward hold the words' pictures, and the old
	    			// texture is removed before the new picture is loaded.
	    			iCenter = _miBN.GetAt(i+3);
	    			iCenter.RemoveTexture(tb);
	    			iCenter.LoadImageFFF(tb, _mListen, "img/a.fff", w.Word(), w.ImageSeek());
	    		}
	    		_mObj[i].Randy(w,
	    							iCenter,
	    							_mUser.GetReadPosX(rx, _mPage),
	    							_mUser.GetReadPosY(rx, _mPage),
	    							_mUser.GetReadColor());
	    		if(iy > 0)
	    			_mObj[i]._mY = Math.min(iy, _mObj[i]._mY);
	    	}
	    	_mReadId += n;
	    	// Set to -1 so that the first word of the new page fires its cue.
	    	_mReadWaveId = -1;
	    	++_mPage;
	    	System.gc();
    	}
    }
    private void mRenderWord() {
    	// Words are drawn only after the countdown is over and while no end dialog is open.
    	if(_mTime >= 0 && null == _mJumpRead) {
    		Typeface PT = _mListen.GetTypeface();
    		JOpenGLDC dc = _mDev.GetDC();
    		dc.Begin();
    			// The text size depends on the time into the page, so it can change as the page
    			// runs, and mRun redraws on each change.
    			int  sz = _mUser.GetReadSize(_mTime);
    			int  wi = mWordIndex();
    			// The cue fires once per word: the vibration always fires, and the word's sound
    			// also plays when the steno wave option is 1.
    			if(wi > _mReadWaveId) {
                    _mListen.StenoVibrator();
    				_mReadWaveId = wi;
    				if(1 == _mUser._mStenoWave)
    					_mListen.WordPlay(_mObj[wi].Word());
    			}
		    	for(int i=0; i<_mObj.length; ++i) {
		    		dc.SetTextSize(sz);
		    		_mObj[i].Render(dc, PT, _mUser._mShowPhonetic, _mUser._mShowTranslate, i==wi);
		    	}
	    	dc.End();
	    	// The pictures come after the text pass because each picture's position is set during
	    	// it.
	    	_mDev.RS2D();
		    _mDev.Begin2D();
		    for(int i=0; i<_mObj.length; ++i) {
		    	_mObj[i].Render();
		    }
	        _mDev.End2D();
    	}
    }
	/**
	 * Choice 0 of the end dialog moves to proc 1; any other choice restarts the drill from the
	 * countdown.
	 */
	@Override public void  RJumpListen_OnBN(int inSel) {
		if(inSel == 0)
			_mListen.RGameSteno_NextProc(1);
		else
			mStart();
	}
    /** The word now due, at most the page's last. */
    private int mWordIndex() {
    	// With speed 500, time 1200 gives 2; with 3 slots, time 1700 gives 3, which is capped to
    	// 2.
    	return Math.min(_mTime/_mUser.GetReadSpeed(), _mObj.length-1);
    }
    private void mRun() {
    	JMMUI ui = _mListen.GetUI();
    	int nSize = _mUser.GetReadSize(_mTime);
    	if(nSize != _mLastSize) {
    		_mLastSize = nSize;
    		ui.SetClicked();
    	}
    	if(ui.BN0()) {
    		// The hit button is kept until release, where it is acted on.
    		_mSel = _miBN.HitTest(ui.iX(), ui.iY(), 3);
    	}
    	_mTime += ui.Timei();
		// The first page is read as soon as the countdown passes zero; each later page comes once
		// a page's length has elapsed, and the remainder is kept, so length 2000 and time 2050
		// start the next page at 50.
		if(_mReadId == 0 && _mTime > 0) {
			mRead();
		} else if(_mTime >= _mReadTime) {
			_mTime -= _mReadTime;
			mRead();
		}
		// The cue of each new word (underline, vibration, sound) comes with its redraw.
		if(_mTime >= 0 && mWordIndex() > _mReadWaveId)
			ui.SetClicked();
		if(ui.BN0Up()) {
    		// Button 2 toggles looping in place; any other selection, -1 included, is handed to
    		// the engine to change proc.
    		if(_mSel == 2) {
    			_mLooping = !_mLooping;
    		} else {
				_mListen.RGameSteno_NextProc(_mSel);
    		}
    		_mSel = -1;
    	}
    }
}
