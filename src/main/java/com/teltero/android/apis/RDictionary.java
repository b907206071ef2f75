/*
 * Runs a dictionary screen as a JMMProc callback: RProcInit loads images from a CSV layout and
 * copies the word database, then each RProcRun handles input in mMsg and redraws in mRender.
 * _mDatabase holds every word and _mThisDatabase the current view, filtered by initial letter or
 * search text, with _mPage the first row shown and _mWord the selected entry. _mPageCount,
 * recounted in mRenderText each drawn frame, is read by the list hit test and page clamping on the
 * next one. Keypad results come back through the two keyboard listener methods, which refilter the
 * view and reload the selected word's picture.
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

public class RDictionary implements JMMProc.RProcCallback, 
RKeyBoardMath.RKeyBoardListen,
								    RKeyBoardChar.RKeyBoardListen{
	private float            _mTEXTLINE = 4;
	private float            _mTextSize = 14;

	/**
	 * _mWordCh holds 0 for A through 25 for Z; this value 26 means no letter filter.
	 */
	private char _mCHARZERO = 26;

	//----------------------------------------------
	private ZCTDatabase  _mDatabase     = null;
	private ZCTDatabase  _mThisDatabase = null;
	private ZCTWord      _mWord         = null;
	
	/**
	 * 0 lists translations, 1 lists words; buttons 1 and 2 set it.
	 */
	private int          _mMode         = 1;
	private int          _mPage         = 0;

	/**
	 * Rows that fitted in the list area on the last drawn frame.
	 */
	private int          _mPageCount    = 0;
	private int          _mSel          = 0;
	
	private String       _mWordStr      = null;
	private int          _mWordId       = 0;
	private char         _mWordCh       = _mCHARZERO;
	
	
	private JOpenGLDevice  _mDev        ;
	private JOpenGLImageArray _miBN;
	private JOpenGLImage     _miBack;
	private REngine          _mListen;
	public  RDictionary(REngine Listen, JOpenGLDevice  inDev){
		_mDev        = inDev;
		_mListen     = Listen;
	}
	public  void finalize(){
		RProcEnd();
		_mDev    = null;
		_mListen = null;
	}
	public  boolean RProcEnd(){
		_mDatabase     = null;
		_mThisDatabase = null;
		_mWord         = null;
		
		_miBN.Release();
		_miBack        = null;
		_miBN          = null;
		_mWordStr      = null;
		return true;
	}
	public  boolean RProcExit(){
		return false;
	}
	public  boolean RProcReStart(){
		return false;
	}
	public  boolean RProcInit() {
	    // Clears the shared texture cache, releasing anything an earlier screen left, before
	    // loading this screen's images.
	    JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer(); textures.RemoveAll();
	    JMMStringArray       csv= _mListen.LoadCSV("point/Dictionary.csv");
	    _miBack = JOpenGLImage.NewImage(textures, csv, _mListen, "BACK");
	    _miBN   = JOpenGLImageArray.Create(textures, csv, _mListen, "BN_%02d", 19);
	    //----------------------------------------------
	    _mDatabase = _mListen.GetDatabase();
	    _mThisDatabase = new ZCTDatabase();
	    _mDatabase.Copy(_mThisDatabase);
	    _mMode     = 1;
	    _mWord     = null;
	    //-----------------
	    csv.Release();csv = null;
	    //-----------------
	    _mDev.GetDC().SetTextSize(0f);
	    // Row height is the DC's text size after SetTextSize(0f) plus _mTEXTLINE; a size of 20
	    // gives rows 24 apart.
	    _mTextSize = _mTEXTLINE + _mDev.GetDC().GetTextSize();
		
		//----------------------------------------------
		_mWordStr = null;
		_mWordId  = 0;
		_mWordCh  = _mCHARZERO;
		
		// Forces the first frame to draw, since mRender skips frames while the UI reports no
		// click.
		_mListen.GetUI().SetClicked();
		return true;
	}

	@Override
	public void RKeyBoardMathListen_OnOk(int inId, int inMath) {
		mSelWord(inMath);
		mLoadImage();
		_mListen.RKeyBoardMath_End();
	}

	@Override
	public void RKeyBoardCharListen_OnOk(int inId, String inKeyin) {
		// Branch 16 sets the letter filter: null or empty clears it, otherwise the first character
		// minus 65 is the index, so 'C' gives 2.
		if(inId == 16 ){
			if(null == inKeyin){
				_mWordCh = _mCHARZERO;
			}else{
					if(inKeyin.length() == 0){
												_mWordCh = _mCHARZERO;
					}else{
						_mWordCh = inKeyin.charAt(0);
						_mWordCh-=65;
					}
			}
			mWordChUpdata();
		}else if(inId == 14){
			_mThisDatabase.RemoveAll();
			_mDatabase.GetByString(_mThisDatabase, inKeyin);
			_mWordCh = _mCHARZERO;
			_mPage   =  0;
			_mWordStr = inKeyin;	
			_mWord = null;
			if(_mThisDatabase.GetCount()>0)
				  _mWord = _mThisDatabase.GetAt(0);
				// Runs with or without a match; with none, _mWord is null, so the picture is
				// removed and _mWordId becomes 0.
				mLoadImage();
		}
		_mListen.RKeyBoardChar_End();		
	}
	
	//----------------------------------------------

	public void mSelWord(int inId){
		// inId is a 1-based word number in the full database; the filter is dropped by copying the
		// whole database back into the view.
		_mListen.GetUI().SetClicked();
		
		_mThisDatabase.RemoveAll();
		_mDatabase.Copy(_mThisDatabase);
		_mWord = _mDatabase.GetAt(inId-1);
		mLoadImage();
		_mListen.WordPlay(_mWord);
		// Puts the chosen word on the first row but not past the last full page: 100 words, 10
		// rows and inId 95 give min(90, 94) = 90.
		_mPage = Math.min( _mDatabase.GetCount()-_mPageCount, inId-1);
		_mWordStr = null;
		_mWordCh  = _mCHARZERO;
	}

	
	//--------------------------------------------
	private void mListBN(){
		JOpenGLImage  rt = _miBN.GetAt(7);
		JMMUI         ui = _mListen.GetUI();
		int  i = rt.ListHitTest(ui.iX(), ui.iY(), (int)_mTextSize);
		// The row index is counted from _mPage. A row at or past _mPageCount, or past the list's
		// end, lies below the last drawn row and is ignored.
		if(	  -1 !=  i 
			&& _mPageCount > i && _mPage+i < _mThisDatabase.GetCount() ){
			_mWord = _mThisDatabase.GetAt(_mPage+i);
			_mListen.WordPlay(_mWord);
			mLoadImage();
		}
	}
	private void mLoadImage(){
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
		JOpenGLImage rt = _miBN.GetAt(11);

		// The old picture leaves the cache before the new one loads from img/a.fff at the word's
		// image offset.
		rt.RemoveTexture(textures);
		if( _mWord != null ){
			rt.LoadImageFFF(textures, _mListen, "img/a.fff", _mWord.Word(), _mWord.ImageSeek());
			_mWordId = _mWord.Id();
		}else{     
			_mWordId = 0;
		}    
		//--------------------------------------------
		System.gc();
	}
	private void mSetPage(int inPage){
		_mPage = JMM.inmath(_mThisDatabase.GetCount()-_mPageCount, inPage, 0);
	}
	private void mWordCh(boolean inIsAdd){
		// char arithmetic wraps: 26 + 1 = 27 resets to 0, and 0 - 1 becomes 65535, which the >=255
		// test turns into 26, so stepping cycles the 26 letters plus the no-filter state.
		if(inIsAdd){
			_mWordCh++;
			if(_mWordCh>=27) _mWordCh = 0;
		}else{
			_mWordCh--;
			if(_mWordCh>=255) _mWordCh = _mCHARZERO;
		}
		mWordChUpdata();
	}
	private void mWordChUpdata(){
		_mPage         = 0;
		_mWordStr      = null;
		_mThisDatabase.RemoveAll();
		// Index to character code: 2 gives 67, 'C'.
		_mDatabase.GetByChar(_mThisDatabase, _mWordCh+65);
		_mWord     = null;
		if(_mThisDatabase.GetCount()>0)
			_mWord = _mThisDatabase.GetAt(0);
		mLoadImage();
	}

	//--------------------------------------------
	private float mGetPagePi(){
		int   n = mGetPageMax();
		// When every row fits, n is zero or less and 0 avoids dividing by it; page 45 of max 90
		// gives 0.5.
		return   n<=0? 0 : (float)_mPage / (float)n;
	}
	private int  mGetPageMax(){
		return _mThisDatabase.GetCount()-_mPageCount;
	}
	private void mRenderPageBar() {
		JOpenGLImage  rt = _miBN.GetAt(13);
		JMMUI         ui = _mListen.GetUI();
		// While button 13 holds the pointer lock, the pointer's Y between the bar's bottom and top
		// sets the page.
		if(13 == ui.GetLockId()){
			float  pi =  JMM.getpi(rt.B(), ui.iY(), rt.T());
			_mPage    =  (int) (mGetPageMax() * pi );
			mSetPage( JMM.inmath( mGetPageMax(), _mPage, 0) );
		}
		int    x  = rt.L()+(rt.W()/2);
		// Knob image 12 sits at the bar's center X and at top plus height times the scroll
		// fraction: top 100, height 200, fraction 0.5 give y 200.
		int    y  = rt.T()+(int)( rt.H() * mGetPagePi() );
		
		_miBN.Render(x, y, 12);
	}
	//--------------------------------------------
	private void mRender(){
		JOpenGLDC   dc = _mDev.GetDC();
		if ( _mListen.GetUI().NoClicked() )  return;
		
	    _mDev.LookAt();
		_mDev.Clear();
		
		// Images are drawn in one 2D pass, then text in a separate DC pass over them.
		_mDev.RS2D();_mDev.Begin2D();
		    _miBack.Render(0,0);
		    _miBN.Render();
		    _miBN.Render(0, 0, 11);
    		    if(_mMode == 0)
    		    	_miBN.Render(0, 0, 1);
    		    else 
    		    	_miBN.Render(0, 0, 2);
    
			mRenderPageBar();
		_mDev.End2D();
		
		//-----------------------------------------------
		dc.Begin();
			dc.SetTextColor(0xff000000);
			dc.SetTextSize(0f);
		    mRenderText(dc);
	    dc.End();
	    //-----------------------------------------------
 		_mDev.Present();
	}
	//--------------------------------------------
	private void mMovePage(){
		JMMUI         ui = _mListen.GetUI();
		// A nonzero LockYi(5) moves the page against it, re-anchors the lock and clears both the
		// array's and this screen's selection.
		int y = ui.LockYi(5);
		if(0 != y) {
				mSetPage(_mPage-y);
				ui.LockPos();
				_miBN.SetSel();
				_mSel = -1;
		}
	}
	public  boolean RProcRun(){
		mMsg();
		mRender();
		return true;
	}
	private  void mMsg(){
		JMMUI         ui = _mListen.GetUI();
	    // While the list (7) holds the lock, input drags it; otherwise a press hit-tests the
	    // buttons, and the page bar (13) or list (7) take the lock for dragging.
	    if( 7 == ui.GetLockId() ){
	    	mMovePage();
	    }else {
		    if (ui.BN0()) {
				_mSel = _miBN.HitTest(ui.iX(), ui.iY());
			    if( _mSel == 13){
			    	ui.LockPos(_mSel);
			    }else if( _mSel == 7){
			    	ui.LockPos(_mSel);
			    }
		    }
	    }
		if (ui.BN0Up()) {
						// A button acts only when the release lands on the pressed button;
						// selection and lock are cleared on every release.
						if (_mSel == _miBN.HitTest(ui.iX(), ui.iY())) {
							//-------------------------------------
							switch(_miBN.GetSel()){
							case  0: _mListen.RDictionary_NextProc(0);break;
							case  1: _mMode = 0;break;      
							case  2: _mMode = 1;break;
							case  3: mSetPage(_mPage-1);break;
							case  4: mSetPage(_mPage+1);break;
							case  5: mWordCh(false);break;
							case  6: mWordCh(true);break;
							case  7: mListBN();break;
							case 14: _mListen.RKeyBoardChar_Show(this, _miBN.GetAt(_mSel), _mSel, _mWordStr, 16,false, "尋找" );break;
							case 15: 
								// Without a selected word the number pad starts at 1; its range is
								// 1 to the full database count.
								if(_mWord == null )_mWordId = 1;
								_mListen.RKeyBoardMath_Show (this, _miBN.GetAt(_mSel), 1,_mDatabase.GetCount(),_mWordId,1,"單字編號(%d~%d)");break;
							case 16: 
								// Pre-fills the letter pad with the current letter, or an empty
								// string when none is set.
								if(JMM.isinmath(26, _mWordCh, 0))
									_mListen.RKeyBoardChar_Show (this, _miBN.GetAt(_mSel), _mSel, String.format("%C",  _mWordCh+65), 1,true, "字首" );
								else
									_mListen.RKeyBoardChar_Show (this, _miBN.GetAt(_mSel), _mSel, "", 1,true, "字首" );
								break;
							}
							//-------------------------------------
						}
						_miBN.SetSel();
						ui.UnlockPos();
		}
	}	

	//--------------------------------------------
	private void mRenderText(JOpenGLDC dc){
		JOpenGLImage rt;
		_mPageCount = 0;
		//--------------------------------------------
			//************************************************
			//*****************单字列表********************
			rt = _miBN.GetAt(7);
			dc.SetTypeface(null);
			int      n = _mThisDatabase.GetCount();
			float    y = rt.Y();
			float    x = rt.X();
			ZCTWord  w = null;
			// Stops at the list's end or when the next row would cross the area's bottom; the
			// selected word is drawn blue.
			for(int i=_mPage;i<n && (y+_mTextSize)<rt.B();i++){
				w = _mThisDatabase.GetAt(i);
				if(_mWord == w) dc.SetTextColor(0xff0000ff);
				else            dc.SetTextColor(0xff000000);
				if(_mMode == 0)	dc.DrawText(x, y, w.Translate());
				else 			dc.DrawText(x, y, w.Word());
				//----------------------------------
				y+=_mTextSize;
				_mPageCount++;
			}
			//************************************************
			//****************主要单字********************
			dc.SetTextColor(0xff000000);
			if( _mWord != null ){
				rt = _miBN.GetAt(8);rt.DrawText( dc, 5, _mWord.Word());
				dc.SetTypeface( _mListen.GetTypeface());
				rt = _miBN.GetAt(9);rt.DrawText( dc, 5, _mWord.Phonetic());
				//-----------------------------------------------------------------
				dc.SetTypeface(null);
				// A sentence shows grammar and translation together in area 18; a single word
				// splits them between areas 10 and 18.
				if(_mWord.IsSentence()){
					rt = _miBN.GetAt(18);rt.DrawText( dc, 5, _mWord.Grammar()+_mWord.Translate());
				}else{
					rt = _miBN.GetAt(10);rt.DrawText( dc, 5,  _mWord.Translate());
					rt = _miBN.GetAt(18);rt.DrawText( dc, 5, _mWord.Grammar());
				}
				String s = _mWord.SentenceE();
				if( s != null ){
					dc.SetTextColor(0xff0000ff);
					dc.SetTextSize(24f);
					rt = _miBN.GetAt(17);
					// SentenceE wraps in blue at size 24 with 28-unit lines; SentenceC follows at
					// y2, where the first text ended, inside the same area.
					float   y2 = rt.DrawTextLine( dc, 6, 28f, s );
					s = _mWord.SentenceC();
					if( s != null )
						dc.DrawTextLine(6, rt.L(), y2, rt.R(), rt.B(), 28f, s );
					dc.SetTextColor(0xff000000);
				}
				dc.SetTextSize(0f);
			}
			if(_mWordStr != null){
				rt = _miBN.GetAt(14);rt.DrawText( dc, 0, _mWordStr);
			}
			if(_mWordId > 0 ){
				rt = _miBN.GetAt(15);rt.DrawText( dc, 0, ""+_mWordId);
			}
			// Area 16 shows the letter filter, or "-" when none is set.
			if(JMM.isinmath(26, _mWordCh, 0)){
				rt = _miBN.GetAt(16);rt.DrawText( dc, 0, String.format("%C", _mWordCh+65));
			}else{
				rt = _miBN.GetAt(16);rt.DrawText( dc, 0, "-");
			}
	}
}
