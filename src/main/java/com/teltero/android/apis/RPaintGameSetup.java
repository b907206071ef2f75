/*
 * This is a settings screen with ten buttons, loaded from the CSV together with a background.
 * While a button is held, RProcRun hit-tests it into _mSel. Buttons 7 to 9 also lock the pointer
 * so that mRunMove can change level, start or end by dragging. A release on the same button that
 * was pressed acts on it: buttons 0 to 3 choose the next screen, 5 and 6 step the paint mode, and
 * 7 to 9 open the numeric keyboard. RKeyBoardMathListen_OnOk writes the typed value back into the
 * user.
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

public class RPaintGameSetup implements JMMProc.RProcCallback,RKeyBoardMath.RKeyBoardListen{
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	private JOpenGLImage _miBack;
	private JOpenGLImageArray _miBN;
	/**
	 * This holds the index of the pressed button, and -1 means none is pressed. It is also passed
	 * to _miBN.Render to mark that button.
	 */
	private int _mSel=-1;
	public RPaintGameSetup(REngine Listen,JOpenGLDevice inDev){
		_mDev=inDev;_mListen=Listen;
	}
	public void finalize(){
		RProcEnd();_mDev=null;_mListen=null;
	}
	//JMMProc.RProcCallback
	public boolean RProcEnd(){
		_miBN.Release();
		_miBack=null;
		_miBN=null;
		return true;
	}
	public boolean RProcExit(){
		return false;
	}
	public boolean RProcReStart(){
		return false;
	}
	public boolean RProcInit(){
		//Load PNG Texture
		JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
		JMMStringArray csv=_mListen.LoadCSV("point/PaintGameSetup.csv");
		//setup buffer
		textures.RemoveAll();
		//setup image
		_miBack=JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		_miBN=JOpenGLImageArray.Create(textures,csv,_mListen,"BN_%02d",10);
		_mListen.GetUser().SetPaintStart(0);
		// The CSV is only needed while the images are created, so it is released here.
		csv.Release();
		_mListen.SoundPlay("abg3.mp3");
		_mListen.GetUI().SetClicked();
		return true;
	}
	public boolean RProcRun(){
		JMMUI ui=_mListen.GetUI();
		// A new press is hit-tested only when mRunMove reports that no drag lock is active.
		if(ui.BN0() && !mRunMove()){
			_mSel=_miBN.HitTest(ui.iX(),ui.iY());
			mInitMove();
			}
		mRender();
		if(ui.BN0Up() && _miBN.IsSel()){
			ZCTUser user=_mListen.GetUser();
			ZCTDatabase db=_mListen.GetDatabase();
			_mListen.GetUI().SetClicked();
			// The action runs only if the release lands on the same button as the press. Otherwise
			// the release just clears the selection.
			if(_mSel==_miBN.HitTest(ui.iX(),ui.iY())){
				switch(_mSel){
				case 0:
				case 1:
				case 2:
				case 3:
					_mListen.RPaintGameSetup_NextProc(_mSel);
					break;
				case 5:mSetMode(1);break;
				case 6:mSetMode(-1);break;
				// The keyboard shows the stored value plus one, and OnOk subtracts one again. So
				// the values shown are 1-based and the stored ones are 0-based.
				case 7:_mListen.RKeyBoardMath_Show(this,_miBN.GetAt(_mSel),_mSel,
						25,user._mPaintLevel+1,1,"\u95dc\u5361(%d~%d)");
					break;
				case 8:_mListen.RKeyBoardMath_Show(this,_miBN.GetAt(_mSel),_mSel,
						db.GetCount()-99,user._mPaintStart+1,1,"\u7bc4\u5716\u8d77(%d~%d)");
				 	break;
				case 9:_mListen.RKeyBoardMath_Show(this,_miBN.GetAt(_mSel),_mSel,
						db.GetCount(),user._mPaintEnd+1,100,"\u7bc4\u5716\u5230(%d~%d)");
					break;
				}
			}
			// Every release that reaches this block clears the selection and the pointer lock,
			// whether or not a button action ran.
			_mSel=-1;
			ui.UnlockPos();
		}
		return true;
	}
	private void mRender(){
		if(_mListen.GetUI().NoClicked())return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_miBN.Render(0,0,_mSel);
		_mDev.End2D();
		//Render Text
		mRenderText();
		_mDev.Present();
	}
	/**
	 * This adds the step and wraps the mode into the range 0 to aMax-1. For example, with aMax 3,
	 * mode 0 and step -1 gives -1, which wraps to 2. It needs _mPaintTestName to be non-empty.
	 */
	private void mSetMode(int inAddMode){
		ZCTUser user=_mListen.GetUser();
		int aMax=user._mPaintTestName.length;
		user._mPaintMode+=inAddMode;
		while(user._mPaintMode<0)user._mPaintMode+=aMax;
		while(user._mPaintMode>=aMax)user._mPaintMode-=aMax;
		return;
	}
	private void mRenderText(){
		JOpenGLDC dc=_mDev.GetDC();
		ZCTUser user=_mListen.GetUser();
		dc.Begin();
		dc.SetTextColor(0xFF000000);
		// The text is two units below the base size and is drawn into buttons 4, 7, 8 and 9.
		dc.SetTextSize(dc.GetTextBaseSize()-2.0f);
		JOpenGLImage img;
		img=_miBN.GetAt(4);
		img.DrawText(dc,0,0,0,user.GetPaintName());
		img=_miBN.GetAt(7);
		img.DrawText(dc,0,0,0,""+(user._mPaintLevel+1));
		img=_miBN.GetAt(8);
		img.DrawText(dc,0,0,0,""+(user._mPaintStart+1));
		img=_miBN.GetAt(9);
		img.DrawText(dc,0,0,0,""+(user._mPaintEnd+1));
		dc.End();
	}
	/**
	 * Only the three numeric buttons take a pointer lock, and only they can be changed by
	 * dragging.
	 */
	private void mInitMove(){
		JMMUI ui=_mListen.GetUI();
		switch(_mSel){
		case 7:case 8:case 9:ui.LockPos(_mSel);
			break;
		}
	}
	private boolean mRunMove(){
		JMMUI ui=_mListen.GetUI();
		if(-1==ui.GetLockId())return false;
		// The integer division truncates toward zero, so a LockXi(5) result between -4 and 4 gives
		// ab 0 and changes nothing. A result of 12 gives 2.
		int ab=ui.LockXi(5)/5;
		if(0==ab)return true;
		ZCTUser user=_mListen.GetUser();
		switch(ui.GetLockId()){
		// The level moves by half the step count, so ab 4 passes 2; ab 1 keeps the anchor.
		case 7:if(0==ab/2)return true;user.SetPaintLevel(ab/2);break;
		// Start and end take the full LockXi() value instead of ab.
		case 8:user.SetPaintStart(ui.LockXi());break;
		case 9:user.SetPaintEnd(ui.LockXi());break;
		default:return true;
		}
		// After a change, the lock position is reset and the selection cleared. The method returns
		// true, so RProcRun does not hit-test a new press on this frame.
		ui.LockPos();
		_mSel=-1;
		return true;
	}
	//RKeyBoardMath.RKeyBoardListen
	public void RKeyBoardMathListen_OnOk(int inId,int inMath){
		ZCTUser user=_mListen.GetUser();
		switch(inId){
		// Each case stores the entered value minus one, then calls the matching setter with 0.
		case 7:user._mPaintLevel=inMath-1;user.SetPaintLevel(0);break;
		case 8:user._mPaintStart=inMath-1;user.SetPaintStart(0);break;
		case 9:user._mPaintEnd=inMath-1;user.SetPaintEnd(0);break;
		}
	}
}
