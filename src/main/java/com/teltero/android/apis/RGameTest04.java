/*
 * Runs a spelling quiz over the words in the read database. RProcInit loads the screen images
 * named in a CSV layout and creates one ZCTTest result slot per word. It then calls mStart, which
 * shuffles the database and loads the word at index 0. Each frame, RProcRun handles input in mMsg
 * and then draws in mRender. Typed keys build _mAssStr, and submitting records time and
 * correctness in the word's slot and opens _mDlgAss. While the dialog's mode is nonzero, input
 * goes only to it; once past the last word, the results go to RGameTest_End.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * 拼字遊戲
 */
public class RGameTest04 implements JMMProc.RProcCallback {
	@Override
	public void finalize() {
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	public RGameTest04(REngine Listen,JOpenGLDevice inDev) {
		_mDev = inDev;
		_mListen = Listen;
	}
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	/**
	 * Releases the three image arrays before dropping every reference, so RProcInit must have run
	 * first; _miBack is only dropped, not released.
	 */
	public boolean RProcEnd() {
		_miAss.Release();
		_miBN.Release();
		_miKey.Release();
		_miBack = null;
		_miBN = null;
		_miAss = null;
		_miKey = null;
		_mTestWord = null;
		_mHelpWord = null;
		_mAssStr = null;
		_mTestAss = null;
		_mDB = null;
		_mDlgAss = null;
		_mAssStr = null;
		return true;
	}
	public boolean RProcExit(){
		return false;
	}
	public boolean RProcInit(){
		JMMStringArray csv = _mListen.LoadCSV("point/GameTest04.csv");
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
		// Textures left from the previous screen are cleared before this screen's images are
		// loaded into the shared buffer.
		textures.RemoveAll();
		_miBack = JOpenGLImage.NewImage(textures, csv, _mListen, "BACK");
		_miBN = JOpenGLImageArray.Create(textures, csv, _mListen, "BN_%02d",3);
		_miAss = JOpenGLImageArray.Create(textures, csv, _mListen, "SEL_%02d",12);
		// The 35 key images match the key indices 0 to 34 that mKey handles.
		_miKey = JOpenGLImageArray.Create(textures, csv, _mListen, "KEY_%02d",35);
		_mDB = _mListen.GetReadDatabase();
		csv.Release();
		int n = _mDB.GetCount();
		// Each slot is indexed by _mTestId, the word's position after shuffling.
		_mTestAss = new ZCTTest[n];
		for (int i=0;i<n;i++) _mTestAss[i] = new ZCTTest();
		_mAssStr = "";
		_mDlgAss = new RGameTestAss(_mListen,_mDev);
		csv.Release();
		mStart();
		_mListen.SoundPlay("ashoot.mp3");
		return true;
	}
	public boolean RProcReStart(){
		return false;
	}
	public boolean RProcRun(){
		mMsg();
		mRender();
		return true;
	}
	private void mRender(){
		// Frames are skipped while the UI reports NoClicked; mGetTest calls SetClicked whenever it
		// loads a word.
		if (_mListen.GetUI().NoClicked()) return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_miBN.Render();
		_miAss.Render(0,0,11);
		_miKey.Render();
		mRenderAss();
		_mDev.End2D();
		// Text is drawn after End2D, outside the 2D image pass.
		mRenderText();
		_mDev.Present();
	}
	private void mRenderAss(){
		// Modes 1 and 2 each overlay a different _miAss image; mode 0 adds nothing.
		switch(_mDlgAss.GetMode()){
		case 1:
			_miAss.Render(0,0,8);
			break;
		case 2:
			_miAss.Render(0,0,7);
			break;
		default:
			break;
		}
	}
	private void mStart() {
		_mTestId = 0;
		// After shuffling, each slot takes the word at its index, so slot i matches GetAt(i) as
		// later read by mGetTest.
		_mDB.Random();

		int n = _mDB.GetCount();
		for (int i=0;i<n;i++){
			_mTestAss[i]._mWord = _mDB.GetAt(i);
		}
		mGetTest();
	}
	private int _mTestId = 0,_mTime;
	private ZCTWord _mTestWord = null;
	private String _mHelpWord = null;
	private ZCTTest[] _mTestAss = null;
	private ZCTDatabase _mDB = null;
	private void mGetTest(){
		_mListen.GetUI().SetClicked();
		if (_mTestId >= _mDB.GetCount()){
			_mListen.RGameTest_End(_mTestAss,0);
			return;
		}
		_mTestWord = _mDB.GetAt(_mTestId);
		char[] ch = _mTestWord.Word().toCharArray();
		int n = ch.length,i;
		// Keeps the first and last letters and masks the rest, so "cat" becomes "c?t" and "go"
		// becomes "g?"; a one-letter word is shown unchanged.
		if (n == 2) ch[1] = '?';
		else if (n > 2){
			for (i=1;i<(n-1);i++) ch[i] = '?';
		}
		_mHelpWord = new String(ch);
		_mTime = 0;
		_mAssStr = "";
		_mDlgAss.End();
		
		JOpenGLTextureBuffer textures = _mDev.GetTextureBuffer();
		JOpenGLImage img = _miAss.GetAt(11);
		// The previous word's texture in image 11 is removed before the new word's image is loaded
		// into it.
		img.RemoveTexture(textures);
		img.LoadImageFFF(textures, _mListen, "img/a.fff", _mTestWord.Word(), _mTestWord.ImageSeek());

	}
	private void mNextTest(){
		_mTestId++;
		mGetTest();
	}
	private void mRenderText(){
		// When the dialog's Render returns true, the question text is not drawn.
		if (_mDlgAss.Render()) return;

		JOpenGLDC dc = _mDev.GetDC();
		dc.SetTextSize(0.0f);
		dc.Begin();
		_miAss.GetAt(10).DrawText(dc,0,_mAssStr);
		_miAss.GetAt(9).DrawText(dc,0,_mHelpWord);
		_miAss.GetAt(6).DrawText(dc,0,_mTestWord.Translate());
		_miAss.GetAt(5).DrawText(dc,0,""+(_mTestId+1));
		dc.End();
	}
	private String _mAssStr = null;
	private void mKey(int inSel){
		if ((inSel >=0)){
			char c = 0;
			// Indices 0 to 25 map to letters, for example 2 gives 'c'. Indices 29 (delete) and 31
			// (submit) leave c at 0, and so does any index above 34, so nothing is appended for
			// them.
			if (inSel <26) c = (char)('a'+inSel);
			else if (inSel == 26) c = '.';
			else if (inSel == 27) c = '-';
			else if (inSel == 28) c = ',';
			else if (inSel == 29) mDel();
			else if (inSel == 30) c = ' ';
			else if (inSel == 31) mAss();
			else if (inSel == 32) c = '(';
			else if (inSel == 33) c = ')';
			else if (inSel == 34) c = '\'';
			// The typed answer is capped at 24 characters.
			if ((_mAssStr.length()<24)&&(c != 0)) _mAssStr += c;
		}
	}
	private void mAss(){
		ZCTTest t = _mTestAss[_mTestId];
		t._mWord = _mTestWord;
		t._mTime = _mTime;
		t._mIsOk = _mTestWord.Check(_mAssStr);
		// A correct answer opens the dialog with null; a wrong one plays a sound and passes the
		// tested word.
		if (t._mIsOk) _mDlgAss.Start(null);
		else { 
			_mListen.WavePlay("CROW-ANGRY.MP3");
			_mDlgAss.Start(_mTestWord);
		}
	}
	private void mDel(){
		int n = _mAssStr.length();
		if (n > 0) _mAssStr = _mAssStr.substring(0, n-1);
	}
	private JOpenGLImage _miBack = null;
	private JOpenGLImageArray _miBN = null;
	private JOpenGLImageArray _miAss = null;
	private JOpenGLImageArray _miKey = null;
	private RGameTestAss _mDlgAss = null;
	private void mMsg(){
		JMMUI ui = _mListen.GetUI();
		// While a dialog is open, it alone gets the frame, and the next word loads once Run
		// returns true.
		if (_mDlgAss.GetMode() != 0){
			if (_mDlgAss.Run()) mNextTest();
			return;
		}
		// Answer time accumulates only while no dialog is open.
		_mTime += ui.Timei();
		if (ui.BN0()){
			_miBN.HitTest(ui.iX(),ui.iY());
			_miKey.HitTest(ui.iX(),ui.iY());
		}
		// Hits are tested on press but acted on at release. Button 0 quits with null results.
		if (ui.BN0Up()){
			if (_miBN.IsSel()){
				int i = _miBN.GetSel();
				if (i == 0) _mListen.RGameTest_End(null,i);
			}
			else if (_miKey.IsSel()){
				mKey(_miKey.GetSel());
			}
			// Both selections are cleared after every release, whether or not anything was hit.
			_miBN.SetSel(-1);
			_miKey.SetSel();
		}
	}
}
