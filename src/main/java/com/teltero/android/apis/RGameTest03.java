/*
 * Runs a matching quiz screen in groups of five words. mGetTest takes the next five database words
 * and shuffles them twice: once as a word column (_mAssSrc) and once as a separate translation
 * column (_mAssDest). It also loads one picture per translation. The player selects a word and a
 * translation in either order, and mAss links them in _mAssTo, where _mAssTo[i] is the translation
 * index linked to word i, or -1. When every present word is linked, mAssEnd writes the results and
 * _mErrId switches mMsg to mRunErr, which shows each wrong link before mNextTest advances by five.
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

public class RGameTest03 implements com.example.android.apis.JMMProc.RProcCallback {

	///////////////////////////////////////////////////////////////
	// 常量
	private final  int   ASSNUL=5;

	///////////////////////////////////////////////////////////////
	// 变量
	private int          _mTestId=0      /*当前测试设置*/                ;
	private ZCTTest[]    _mTestAss=null  /*测试记录的结果*/                                    ;
	private ZCTDatabase  _mDB=null       /*单词表*/                                     ;
	/**
	 * Word column of the current group in shuffled order; null slots are skipped when drawing,
	 * selecting and scoring.
	 */
	private ZCTWord[]    _mAssSrc=null                                                     ;
	/**
	 * Same word objects as _mAssSrc in a separate shuffle, shown by their translations; a link is
	 * correct when both slots hold the same object.
	 */
	private ZCTWord[]    _mAssDest=null                                                    ;
	private int[]        _mAssTo=null                                                      ;
	private int          _mTime=0        /*用户当前测试时间*/                 ;
	/**
	 * Pending selections; a link is made once both are set, and then both return to -1.
	 */
	private int          _mSrcId=-1                    /*当前选择的答案*/   ;
	private int          _mDestId=-1                   /*当前选择的结果*/   ;
	/**
	 * Stays -1 while the player is linking; once the group is complete it is the word index from
	 * which mRunErr resumes its scan for wrong links.
	 */
	private int          _mErrId=-1                    /*当前检查错误的位置*/   ;

	///////////////////////////////////////////////////////////////
	// 资源
	private JOpenGLImage        _miBack=null  /*测试背景*/            ;
	private JOpenGLImageArray   _miBN=null    /*按钮*/                 ;
	/**
	 * Slot layout used below: 0-4 are the word boxes, 5 the group number, 7-11 the translation
	 * boxes, 12 and 13 the right and wrong marks, and 14-18 the pictures for translations 0-4.
	 */
	private JOpenGLImageArray   _miAss=null   /*单词、答案*/               ;
	private RGameTestAss        _mDlgAss=null /*错误显示*/               ;


	///////////////////////////////////////////////////////////////
	// 引擎
	private JOpenGLDevice       _mDev=null /*渲染引擎*/               ;
	private REngine             _mListen=null /*引擎接口*/           ;

	///////////////////////////////////////////////////////////////////////
	public RGameTest03(REngine Listen,JOpenGLDevice inDev)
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
		_miAss.Release();
		_miBN.Release();
		_miBack=null;
		_miBN=null;
		_miAss=null;
		_mAssTo=null;
		_mAssSrc=null;
		_mAssDest=null;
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
		JMMStringArray s=_mListen.LoadCSV("point/GameTest03.csv");
		_miBack = JOpenGLImage.NewImage(tb,s,_mListen,"BACK") ;
		_miBN = JOpenGLImageArray.Create(tb,s,_mListen,"BN_%02d",1);
		_miAss = JOpenGLImageArray.Create(tb,s,_mListen,"SEL_%02d",19);
		_mDB=_mListen.GetReadDatabase();
		s.Release();
		_mAssSrc=new ZCTWord[ASSNUL];
		_mAssDest=new ZCTWord[ASSNUL];
		_mAssTo=new int[ASSNUL];
		int testcount=_mDB.GetCount();
		// One result record per database word; mAssEnd fills them a group at a time, starting at
		// _mTestId.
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
		if(u.NoClicked())return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_miBN.Render();
		mRenderWordImage();
		mRenderAss();
		_mDev.End2D();
		mRenderText();
		_mDev.Present();
	}
	/////////////////////////////////////////////////////////////////////////////////////
	// 渲染单词图片
	private void mRenderWordImage(){
		JOpenGLImage img;
		for(int v=0;v<ASSNUL;v++){
			if(_mAssDest[v]!=null){
				// Picture v belongs to translation v, because mGetTest loads the pictures in
				// _mAssDest order.
				img=_miAss.GetAt(v+14);
				if(img!=null) {
					img.Render(img.R(),img.B(),0.5f,0.5f);
				}
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////////////
	// 设置新测试答案
	private void mStart(){
		_mTestId=0;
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
		int i;
		if( _mTestId<_mDB.GetCount()){
			for(i=0;i<ASSNUL;i++){
				_mAssTo[i]=-1;
				// Example: with _mTestId 5 the group is database words 5 to 9; both columns start
				// in this order and are then shuffled independently.
				_mAssSrc[i]=_mDB.GetAt(_mTestId+i);
				_mAssDest[i]=_mAssSrc[i];
			}
			JMM.rand(_mAssSrc);
			JMM.rand(_mAssDest);
			// Resetting _mErrId here returns mMsg to input handling for the new group.
			_mSrcId=-1;_mDestId=-1;_mErrId=-1;
			_mTime=0;
			_mDlgAss.End();

			JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
			for(i=0;i<ASSNUL;i++)
			{
				JOpenGLImage it=_miAss.GetAt(i+14);
				// Every picture slot's old texture is removed, even when the slot stays empty, so
				// no picture from the previous group remains.
				it.RemoveTexture(textures);
				if(_mAssDest[i]!=null)
				{
					it.LoadImageFFF(textures,_mListen,"img/a.fff",_mAssDest[i].Word(),_mAssDest[i].ImageSeek());
				}
			}
		} else {
			_mListen.RGameTest_End(_mTestAss,0);
			return;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// 下一个
	private void  mNextTest(){
		// Groups start at 0, 5, 10 and so on; with 12 words the third group starts at 10, and the
		// next call ends the quiz.
		_mTestId+=ASSNUL;
		mGetTest();
	}

	////////////////////////////////////////////////////////////////////////////////
	// 渲染答案
	private void mRenderAss()
	{
		// _mErrId stays -1 during linking, so marks appear only after the group is complete.
		if(_mErrId==-1)return;
		int i,k;
		JOpenGLImage item,c;
		for(i=0;i<ASSNUL;i++){
			if(-1!=_mAssTo[i]){
				k=_mAssTo[i];
				// Mark 12 means a correct link and mark 13 a wrong one; it is drawn at the top
				// left of the word box and right-aligned at the top of the linked translation box.
				if(_mAssSrc[i]==_mAssDest[k])item=_miAss.GetAt(12); else item=_miAss.GetAt(13);
				c=_miAss.GetAt(i);
				item.Render(c.L(),c.T());
				c=_miAss.GetAt(k+7);
				item.Render(c.R()-item.W(),c.T());
			}
		}
	}
	////////////////////////////////////////////////////////////////////////////////////
	// 渲染文字
	private void mRenderText()
	{
		if(!_mDlgAss.Render()){
			JOpenGLDC dc=_mDev.GetDC();
			dc.SetTextSize(0.0f);
			dc.Begin();
			for(int i=0;i<ASSNUL;i++){
				if(i==_mSrcId)
					dc.SetTextColor(0xff0080ff);
				else
					dc.SetTextColor(0xff000000);
				if(_mAssSrc[i]!=null)
					_miAss.GetAt(i).DrawText(dc,0,_mAssSrc[i].Word());
				if(i==_mDestId)
					dc.SetTextColor(0xff0080ff);
				else
					dc.SetTextColor(0xff000000);
				if(_mAssDest[i]!=null)
					_miAss.GetAt(i+7).DrawText(dc,0,_mAssDest[i].Translate());
				// Each link is drawn as three lines at offsets -1, 0 and +1 from the box middles,
				// running from the word box's right edge to the translation box's left edge.
				dc.SetTextColor(0xffff0000);
				if(-1!=_mAssTo[i]){
					JOpenGLImage src=_miAss.GetAt(i);
					JOpenGLImage dest=_miAss.GetAt(_mAssTo[i]+7);
					if((src!=null)&&(dest!=null)) {
						dc.DrawLine(src.R(), src.T() + src.H()/ 2, dest.L(), dest.T() + dest.H()/ 2);
						dc.DrawLine(src.R(), src.T() + src.H() / 2-1, dest.L(), dest.T() + dest.H() / 2-1);
						dc.DrawLine(src.R(), src.T() + src.H() / 2+1, dest.L(), dest.T() + dest.H() / 2+1);
					}
				}
			}

			if(_mTestId<_mDB.GetCount()){
				dc.SetTextColor(0xff000000);
				// The group number is 1-based on the group's first word, so it reads 1, 6, 11.
				_miAss.GetAt(5).DrawText(dc,0,""+(_mTestId+1));
			}
			dc.End();
		}
	}

	// 记录本组测试结果
	private void mAssEnd(){
		// Records are written in shuffled word order, one per present word; the stored word
		// replaces the one mStart set, and every word in the group gets the same total time.
		int ts=_mTestId;
		for(int i=0;i<ASSNUL;i++){
			if(_mAssSrc[i]!=null) {
				ZCTTest item = _mTestAss[ts];
				item._mTime = _mTime;
				// This relies on mAss calling it only after every present word has a link, so
				// _mAssTo[i] is a valid index.
				item._mIsOk = (_mAssSrc[i] == _mAssDest[_mAssTo[i]]);
				item._mWord = _mAssSrc[i];
				ts++;
			}
		}
	}

	// 选择单词或释义并连线
	private void mAss(int inSel)
	{
		int k;
		// Word boxes arrive as 0-4 and translation boxes as 5-9, because mMsg shifts slots 7-11
		// down; for example, tapping slot 9 arrives as 7 and selects translation 2.
		if(JMM.isinmath(ASSNUL,inSel,0))
		{
			if(_mAssSrc[inSel]!=null){
				_mSrcId=inSel;
			}
		} else {
			if(JMM.isinmath(ASSNUL*2,inSel,ASSNUL)) {
				k=inSel-ASSNUL;
				if(_mAssDest[k]!=null)_mDestId=k;
			}
		}
		if((_mDestId==-1)||(_mSrcId==-1))return;

		// A translation that is already linked cannot be taken again, so the pair is dropped;
		// picking an already linked word with a free translation replaces its link.
		k=JMM.find(_mAssTo,_mDestId);
		if(-1==k)_mAssTo[_mSrcId]=_mDestId;
		_mDestId=-1;
		_mSrcId=-1;
		// k reaches ASSNUL only when no present word is left unlinked.
		for(k=0;k<ASSNUL;k++)
		{
			if(_mAssSrc[k]!=null){
				if(-1==_mAssTo[k])break;
			}
		}
		if(k==ASSNUL) {
			mAssEnd();
			_mDlgAss.Start(null);
			// Setting _mErrId to 0 hands mMsg over to mRunErr, which starts the review at the
			// first word.
			_mErrId=0;
		}
	}

	// 逐个显示连错的单词
	private void mRunErr(){
		// The scan runs only while the dialog is idle; otherwise mRunErr waits for Run to report
		// it finished and ends it, and a later frame resumes the scan at _mErrId.
		if(_mDlgAss.GetMode()==0)
		{
			for(int i=_mErrId;i<ASSNUL;++i){
				int v=_mAssTo[i];
				if(v==-1)continue;
				if(_mAssSrc[i]!=_mAssDest[v])
				{
					_mDlgAss.Start(_mAssSrc[i]);
					_mDlgAss.RunDlg();
					// Resuming after i shows each wrong link once; when none remain, mNextTest
					// loads the next group, which resets _mErrId, or ends the quiz.
					_mErrId=i+1;
					return;
				}

			}
			mNextTest();
		} else if(_mDlgAss.Run())
			_mDlgAss.End();
	}
	////////////////////////////////////////////////////////////////////////////////
	private void mMsg() {
		JMMUI u=_mListen.GetUI();
		// No linking input is handled during the review, so links cannot change after scoring.
		if(_mErrId>=0){
			mRunErr();
		}else{
			_mTime+=u.Timei();
			if(u.BN0()){
				_miBN.HitTest(u.iX(),u.iY());
				_miAss.HitTest(u.iX(),u.iY());
			}
			if(u.BN0Up()) {
				if(_miBN.IsSel()){
					int s=_miBN.GetSel();
					switch(s){
						case 0:_mListen.RGameTest_End(null,s);break;
					}
				}else	if(_miAss.IsSel()){
					int s=_miAss.GetSel();
					if(JMM.isinmath(ASSNUL,s,0))
						mAss(s);
					else if(JMM.isinmath(12,s,7)){
						mAss(s-7+ASSNUL);
					}
				}
				_miAss.SetSel(-1);
				_miBN.SetSel(-1);
			}
		}
	}
}
