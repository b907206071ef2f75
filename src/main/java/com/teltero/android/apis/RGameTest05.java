/*
 * Runs a listening quiz in which each word's audio is played and the player picks its translation
 * from up to ASSNUL boxes. RProcInit loads the images and database, creates one ZCTTest result
 * slot per word, and calls mStart to shuffle the database and begin at index 0. For each word,
 * mGetTest asks the database to fill _mTestSel with candidates and keeps the returned correct
 * index in _mOkSel. Picking a box stores the pick in _mAssSel, records the result and opens
 * _mDlgAss. The dialog then marks the correct and picked boxes until it finishes and the next word
 * loads.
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

/**
 * 聽音選字遊戲
 */
public class RGameTest05 implements JMMProc.RProcCallback {
	@Override
	public void finalize() {
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	public RGameTest05(REngine Listen,JOpenGLDevice inDev) {
		_mDev = inDev;
		_mListen = Listen;
	}
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	public boolean RProcEnd() {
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
		return true;
	}
	public boolean RProcExit(){
		return false;
	}
	public boolean RProcReStart(){
		return false;
	}
	public boolean RProcInit(){
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
		// Textures from the previous screen are cleared before this screen's images are loaded.
		textures.RemoveAll();
		JMMStringArray csv = _mListen.LoadCSV("point/GameTest05.csv");
		_miBack = JOpenGLImage.NewImage(textures, csv, _mListen, "BACK");
		_miBN = JOpenGLImageArray.Create(textures, csv, _mListen, "BN_%02d",3);
		// Indices 0 to ASSNUL-1 are the answer boxes, and index ASSNUL shows the question number.
		_miAss = JOpenGLImageArray.Create(textures, csv, _mListen, "SEL_%02d",9);
		_mDB = _mListen.GetReadDatabase();
		csv.Release();
		_mTestSel = new ZCTWord[ASSNUL];
		int n = _mDB.GetCount();
		_mTestAss = new ZCTTest[n];
		for (int i=0;i<n;i++) _mTestAss[i] = new ZCTTest();
		_mDlgAss = new RGameTestAss(_mListen,_mDev);
		csv.Release();
		mStart();
		_mListen.SoundPlay("ashoot.mp3");
		return true;
	}
	public boolean RProcRun(){
		mMsg();
		mRender();
		return true;
	}
	private void mRender(){
		if (_mListen.GetUI().NoClicked()) return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_miBN.Render();
		mRenderAss();
		_mDev.End2D();
		mRenderText();
		_mDev.Present();
	}
	private void mStart() {
		_mTestId = 0;
		// After shuffling, slot i takes the word at i, matching GetAt(_mTestId) in mGetTest.
		_mDB.Random();

		int n = _mDB.GetCount();
		for (int i=0;i<n;i++){
			_mTestAss[i]._mWord = _mDB.GetAt(i);
		}
		mGetTest();
	}
	private int _mTestId = 0,_mOkSel = 0,_mAssSel = 0,_mTime;
	private ZCTWord _mTestWord = null;
	private ZCTTest[] _mTestAss = null;
	private ZCTDatabase _mDB = null;
	private ZCTWord[] _mTestSel = null;
	private void mGetTest(){
		_mListen.GetUI().SetClicked();
		if (_mTestId >= _mDB.GetCount()){
			_mListen.RGameTest_End(_mTestAss,0);
			return;
		}
		// GetTest fills the candidate slots for this word and returns the correct index; uses of
		// that index are guarded by isinmath.
		_mOkSel = _mDB.GetTest(_mTestSel,_mTestId);
		_mTestWord = _mDB.GetAt(_mTestId);
		_mTime = 0;
		_mDlgAss.End();
		// Audio plays as each question starts, and button 2 replays it.
		_mListen.WordPlay(_mTestWord);
	}
	private void mNextTest(){
		_mTestId++;
		mGetTest();
	}
	private final int ASSNUL = 5;
	private void mRenderAss(){
		if (_mDlgAss.GetMode() != 0){
			// After an answer, the correct box gets one overlay; a different, wrong pick gets
			// another, so a correct pick shows only the first.
			if (JMM.isinmath(ASSNUL,_mOkSel,0)) _miAss.Render(_miAss.GetAt(_mOkSel), 7);
			if (_mAssSel != _mOkSel)
				if (JMM.isinmath(ASSNUL,_mAssSel,0)) _miAss.Render(_miAss.GetAt(_mAssSel), 8);
		}
	}
	private void mRenderText(){
		if (_mDlgAss.Render()) return;

		JOpenGLDC dc = _mDev.GetDC();
		dc.SetTextSize(0.0f);
		dc.Begin();
		for (int i=0;i<ASSNUL;i++){
			if (_mTestSel[i] != null){
				dc.SetTextColor(0xFF000000);
				// Before an answer, only the box under the current selection is highlighted;
				// afterwards the correct box and a wrong pick get separate colours.
				if (_mDlgAss.GetMode() == 0){
					if (i == _miAss.GetSel()) dc.SetTextColor(0xFF0000FF);
				}
				else{
					if (i == _mOkSel) dc.SetTextColor(0xFF0000FF);
					else if (i == _mAssSel) dc.SetTextColor(0xFFFF0000);
				}
				_miAss.GetAt(i).DrawText(dc,0,_mTestSel[i].Translate());
			}
		}
		// The number is drawn only while a question remains.
		if (_mTestId < _mDB.GetCount()){
			dc.SetTextColor(0xFF000000);
			_miAss.GetAt(ASSNUL).DrawText(dc,0,""+(_mTestId+1));
		}
		dc.End();
	}
	
	private void mAss(int inSel){
		ZCTTest t = _mTestAss[_mTestId];
		t._mWord = _mTestWord;
		t._mTime = _mTime;
		if (JMM.isinmath(ASSNUL,inSel,0)){
			// A box with no word is no answer.
			if (null == _mTestSel[inSel]) return;
			t._mIsOk = _mTestWord.Check(_mTestSel[inSel]);
			// Kept so mRenderAss and mRenderText can mark the pick while the dialog is open.
			_mAssSel = inSel;
			if (t._mIsOk) _mDlgAss.Start(null);
			else{
				_mListen.WavePlay("CROW-ANGRY.MP3");
				_mDlgAss.Start(_mTestWord);
			}
		}else{
			// An index outside the box range is recorded as wrong and skips straight to the next
			// word without a dialog.
			t._mIsOk = false;
			mNextTest();
		}
	}
	private JOpenGLImage _miBack = null;
	private JOpenGLImageArray _miBN = null;
	private JOpenGLImageArray _miAss = null;
	private RGameTestAss _mDlgAss = null;
	private void mMsg(){
		JMMUI ui = _mListen.GetUI();
		if (_mDlgAss.GetMode() != 0){
			if (ui.BN0())
			{
				// Pressing button 1 while the dialog is open ends it early.
				if (1 == _miBN.HitTest(ui.iX(),ui.iY())) _mDlgAss.End();
			}
			if (_mDlgAss.Run()) mNextTest();
			return;
		}
		// Answer time accumulates only while no dialog is open.
		_mTime += ui.Timei();
		if (ui.BN0()){
			_miBN.HitTest(ui.iX(),ui.iY());
			_miAss.HitTest(ui.iX(),ui.iY());
		}
		if (ui.BN0Up()){
			if (_miBN.IsSel()){
				int i = _miBN.GetSel();
				// Button 0 quits with null results; button 2 replays the word's audio.
				if (i == 0) _mListen.RGameTest_End(null,i);
				else if (1 == i);
				else if (2 == i) _mListen.WordPlay(_mTestWord);
			}
			else if (_miAss.IsSel()){
				int i = _miAss.GetSel();
				if (JMM.isinmath(ASSNUL,i,0)) mAss(i);
			}
			// Both selections are cleared after every release.
			_miAss.SetSel(-1);
			_miBN.SetSel(-1);
		}
	}
}
