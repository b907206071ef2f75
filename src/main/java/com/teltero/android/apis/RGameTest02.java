/*
 * Runs a multiple-choice vocabulary quiz screen. RProcInit loads the layout images from a CSV and
 * the word database, and mStart shuffles the database and steps through it one word at a time with
 * mGetTest. Each frame, RProcRun handles input in mMsg and then draws in mRender. A release over
 * an answer box goes to mAss, which scores it into the _mTestAss record for _mTestId and opens the
 * RGameTestAss dialog; when the dialog finishes, mNextTest moves on. After the last word, or when
 * button 0 is released, control returns to the engine through RGameTest_End.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameTest02 implements com.example.android.apis.JMMProc.RProcCallback {

	///////////////////////////////////////////////////////////////
	// 常量
	private final int ASSNUL=5   /*答案最多数目*/                   ;

	///////////////////////////////////////////////////////////////
	// 变量
	private int          _mTestId=0      /*当前测试设置*/                ;
	/**
	 * Index of the correct box, as returned by ZCTDatabase.GetTest for the current word.
	 */
	private int          _mOkSel         /*正确答案的选项*/                            ;
	/**
	 * Box the player picked last; it is compared with _mOkSel to decide which boxes get the right
	 * and wrong marks.
	 */
	private int          _mAssSel=0      /*本次测试的答案选项*/                              ;
	private ZCTWord      _mTestWord=null /*需要测试的单词*/                                ;
    private ZCTTest[]    _mTestAss=null  /*测试记录的结果*/                                    ;
	private ZCTDatabase  _mDB=null       /*单词表*/                                     ;
	private ZCTWord[]    _mTestSel=null  /*备于选择的单词*/                                    ;
	/**
	 * Time from JMMUI.Timei, added only while no dialog is open, reset for each word and copied
	 * into the record by mAss.
	 */
	private int          _mTime=0        /*用户当前测试时间*/                 ;

	///////////////////////////////////////////////////////////////
	// 资源
	private JOpenGLImage        _miBack=null  /*测试背景*/            ;
	private JOpenGLImageArray   _miBN=null    /*按钮*/                 ;
	/**
	 * Slot layout used below: 0-4 are the answer boxes, 5 the question number, 6 the translation
	 * text, 7 and 8 the right and wrong marks, and 9 the picture of the current word.
	 */
	private JOpenGLImageArray   _miAss=null   /*单词、答案*/               ;
	private RGameTestAss        _mDlgAss=null  /*错误显示*/              ;


	///////////////////////////////////////////////////////////////
	// 引擎
	private JOpenGLDevice       _mDev=null    /*渲染引擎*/            ;
	private REngine             _mListen=null /*引擎接口*/            ;

	///////////////////////////////////////////////////////////////////////
	// 构造，析构
	public RGameTest02(REngine Listen,JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mListen = Listen;
	}
	public void finalize()
	{
		RProcEnd();
		_mDev=null;
		_mListen=null;
	}

	public boolean RProcEnd(){
		// finalize calls this too, after the screen ended or without RProcInit.
		if(_miAss!=null)_miAss.Release();
		if(_miBN!=null)_miBN.Release();
		_miBack=null;
		_miBN=null;
		_miAss=null;
		_mTestWord=null;
		_mTestSel=null;
		_mTestAss=null;
		_mDB=null;
		_mDlgAss=null;
		return true;
	}

	public boolean RProcExit(){
		return false;
	}
	public boolean RProcReStart(){
		return false;
	}

	public boolean RProcInit(){
		JOpenGLTextureBuffer tb = _mDev.GetTextureBuffer();
		tb.RemoveAll();
		JMMStringArray s=_mListen.LoadCSV("point/GameTest02.csv");
		_miBack=JOpenGLImage.NewImage(tb,s,_mListen,"BACK")  ;
		_miBN=JOpenGLImageArray.Create(tb,s,_mListen,"BN_%02d",2);
		_miAss=JOpenGLImageArray.Create(tb,s,_mListen,"SEL_%02d",10);
		_mDB=_mListen.GetReadDatabase();
		s.Release();
		_mTestSel=new ZCTWord[ASSNUL];
		int testcount=_mDB.GetCount();
		// One result record per database word, given its word in mStart and its score in mAss,
		// then passed whole to RGameTest_End.
		_mTestAss=new ZCTTest[testcount];
		for(int i=0;i<testcount;i++)_mTestAss[i]=new ZCTTest();

		_mDlgAss=new RGameTestAss(_mListen,_mDev);
		s.Release();
		mStart();
		_mListen.SoundPlay("ashoot.mp3");
		return true;
	}

	public boolean RProcRun(){
		mMsg() ;
		mRender() ;
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// 渲染
	private void mRender()
	{
		JMMUI u=_mListen.GetUI();
		// Drawing is skipped while the UI reports NoClicked; mGetTest calls SetClicked at the
		// start of each new question.
		if(u.NoClicked())return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_miBN.Render();
		_miAss.Render(0,0,9);
		mRenderAss();
		_mDev.End2D();
		mRenderText();
		_mDev.Present();
	}


	////////////////////////////////////////////////////////////////////////////////
	// 设置新测试答案
	private void mStart(){
		_mTestId=0;
		// The shuffle fixes the question order, and record i is bound to the word at position i so
		// the records follow it.
		_mDB.Random();
		int testcount=_mDB.GetCount();
		for(int i=0;i<testcount;i++){
			_mTestAss[i]._mWord=_mDB.GetAt(i);
		}
		mGetTest();
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// 获取当前测试的题目
	private void  mGetTest(){
		_mListen.GetUI().SetClicked();
		// Past the last word, the full record array is reported and no new question is loaded.
		if( _mTestId>=_mDB.GetCount()){
			_mListen.RGameTest_End(_mTestAss,0);
			return;
		}
		_mOkSel=_mDB.GetTest(_mTestSel,_mTestId);
		_mTestWord=_mDB.GetAt(_mTestId);
		_mTime=0;
		_mDlgAss.End();

		JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
		JOpenGLImage img=_miAss.GetAt(9);
		// Slot 9 is reused for every question, so its old texture is removed before the current
		// word's picture is loaded at ImageSeek.
		img.RemoveTexture(textures);
		img.LoadImageFFF(textures,_mListen,"img/a.fff",_mTestWord.Word(),_mTestWord.ImageSeek());
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// 下一个
	private void  mNextTest(){
		_mTestId++;
		mGetTest();
	}
	////////////////////////////////////////////////////////////////////////////////
	// 渲染答案
	private void mRenderAss()
	{
		if(_mDlgAss.GetMode()!=0){
			// Mark 7 covers the correct box and mark 8 the chosen box, only while the dialog is
			// active; a correct pick shows mark 7 alone.
			if(JMM.isinmath(ASSNUL,_mOkSel,0))_miAss.Render(_miAss.GetAt(_mOkSel),7);
			if((_mAssSel!=_mOkSel)&&JMM.isinmath(ASSNUL,_mAssSel,0))_miAss.Render(_miAss.GetAt(_mAssSel),8);
		}
	}
	////////////////////////////////////////////////////////////////////////////////////
	// 渲染文字
	private void mRenderText()
	{
		// When Render returns true the dialog has drawn itself, and the question text is not
		// drawn.
		if(!_mDlgAss.Render()){
			JOpenGLDC dc=_mDev.GetDC();
			dc.SetTextSize(0.0f);
			dc.Begin();

			for(int i=0;i<ASSNUL;i++){
				if(_mTestSel[i]!=null){
					dc.SetTextColor(0xff000000);
					if(_mDlgAss.GetMode()==0){
						// Before answering, only the pressed box is highlighted; after answering,
						// the correct box gets 0xff0000ff and a wrong pick 0xffff0000.
						if(i==_miAss.GetSel())dc.SetTextColor(0xff0000ff);
					} else {
						if(i==_mOkSel)dc.SetTextColor(0xff0000ff); else if(i==_mAssSel)dc.SetTextColor(0xffff0000);
					}
					_miAss.GetAt(i).DrawText(dc,0,_mTestSel[i].Word());
				}
			}

			// The number is 1-based, so _mTestId 0 shows 1.
			if(_mTestId<_mDB.GetCount()){
				dc.SetTextColor(0xff000000);
				_miAss.GetAt(5).DrawText(dc,0,""+(_mTestId+1));
				_miAss.GetAt(6).DrawText(dc,0,_mTestWord.Translate());
			}
			dc.End();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 选择答案
	private void mAss(int inSel)
	{
		// The record is overwritten with word and time even when the pick is then ignored for an
		// empty box.
		ZCTTest item=_mTestAss[_mTestId];
		item._mWord=_mTestWord;
		item._mTime=_mTime;
		if(JMM.isinmath(ASSNUL,inSel,0)){
			// A box with no word is no answer.
			if(null == _mTestSel[inSel]) return;
			item._mIsOk=_mTestWord.Check(_mTestSel[inSel]);
			_mAssSel=inSel;
			if(item._mIsOk)_mDlgAss.Start(null); else {
			    _mListen.WavePlay("CROW-ANGRY.MP3");
				_mDlgAss.Start(_mTestWord);
			}
		} else {
			// An index outside the answer range counts as wrong and skips to the next word without
			// a dialog.
			item._mIsOk=false;
			mNextTest();
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	private void mMsg() {
		JMMUI u=_mListen.GetUI();
		// While the dialog is active, input only goes to it: button 1 closes it, and mNextTest
		// runs once Run reports it finished.
		if(_mDlgAss.GetMode()!=0){
			if(u.BN0()) {
				int s=_miBN.HitTest(u.iX(),u.iY());
				if(1==s)_mDlgAss.End();
			}
			if(_mDlgAss.Run())
				mNextTest();
		} else{
			_mTime+=u.Timei();
			if(u.BN0()){
				// Presses only hit-test; the action happens on release, using the selection the
				// press left.
				_miBN.HitTest(u.iX(),u.iY());
				_miAss.HitTest(u.iX(),u.iY());
			}
			if(u.BN0Up()) {
				if(_miBN.IsSel()){
					int s=_miBN.GetSel();
					switch(s){
						// Button 0 leaves the quiz with no results.
						case 0:_mListen.RGameTest_End(null,s);break;
						}
				}else	if(_miAss.IsSel()){
					int s=_miAss.GetSel();
					if(JMM.isinmath(ASSNUL,s,0))
						mAss(s);
				}
				// Both selections are reset to -1 after each release, whether or not it triggered
				// an action.
				_miAss.SetSel(-1);
				_miBN.SetSel(-1);
			}
		}
	}
}
