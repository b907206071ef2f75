/*
 * This is a result screen that asks the player for a name. RProcInit clears the texture buffer and
 * loads a background and five images from the CSV. RProcRun draws a frame and then handles a
 * button release. The first release, and any release before a non-empty name is confirmed, opens
 * the character keyboard. RKeyBoardCharListen_OnOk stores the typed name and sets _mKeyInOk, and
 * after that a release passes the name on through RPaintGameGrade_NextProc. Images 1 to 4 only
 * give positions for the name, paint name, score and level text.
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

public class RPaintGameGrade implements JMMProc.RProcCallback,RKeyBoardChar.RKeyBoardListen{
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	private JOpenGLImage _miBack;
	private JOpenGLImageArray _miBN;
	/**
	 * This stays false until the keyboard confirms, and RProcInit sets it back to false, so every
	 * new visit starts by asking for a name.
	 */
	private boolean _mKeyInOk=false;
	private String _mName=null;
	public RPaintGameGrade(REngine Listen,JOpenGLDevice inDev){
		_mDev=inDev;_mListen=Listen;
	}
	public void finalize(){
		RProcEnd();_mDev=null;_mListen=null;
	}
	//JMMProc.RProcCallback
	public boolean RProcEnd(){
		// finalize also calls it, after the screen ended or without RProcInit.
		if(_miBN!=null)_miBN.Release();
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
		JMMStringArray csv=_mListen.LoadCSV("point/PaintGameGrade.csv");
		//setup buffer
		textures.RemoveAll();
		//setup image
		_mKeyInOk=false;
		// The name starts empty rather than null, so the length() check in RProcRun and the text
		// drawing in mRender can use it straight away.
		_mName="";
		_miBack=JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		_miBN=JOpenGLImageArray.Create(textures,csv,_mListen,"BN_%02d",5);
		// mRender returns early while NoClicked() is true, and this call is made after the images
		// exist.
		_mListen.GetUI().SetClicked();
		return true;
	}
	public boolean RProcRun(){
		JMMUI ui=_mListen.GetUI();
		mRender();
		if(ui.BN0Up()){
			// The screen can only move on when a name has been confirmed and is non-empty, so a
			// confirmed empty string keeps reopening the keyboard.
			if(_mKeyInOk && _mName.length()!=0){
				// A release that HitTest (called with the extra argument 2) reports as image 1
				// reopens the keyboard to edit the name. A release anywhere else goes on with code
				// 0.
				if(1==_miBN.HitTest(ui.iX(),ui.iY(),2)){
					_mListen.RKeyBoardChar_Show(this,_miBN.GetAt(1),1,_mName,16,false,"\u540d\u7a31");}
				else{_mListen.RPaintGameGrade_NextProc(0,_mName);}
			}else{
				// The keyboard is placed at image 1 and preset with the current name. The callback
				// id 1, the limit 16 and the flag false are passed as they are.
				_mListen.RKeyBoardChar_Show(this,_miBN.GetAt(1),1,_mName,16,false,"\u540d\u7a31");}
		}
		return true;
	}
	private void mRender(){
		if(_mListen.GetUI().NoClicked())return;
		JOpenGLDC dc=_mDev.GetDC();
		ZCTUser user=_mListen.GetUser();
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_mDev.End2D();
		//Render Text
		dc.Begin();
		dc.SetTextSize(0);
		dc.SetTextColor(0xFF000000);
		JOpenGLImage img;
		img=_miBN.GetAt(1);
		img.DrawText(dc,1,_mName);
		img=_miBN.GetAt(2);
		// Images 2 to 4 are not drawn; their X() and Y() only place text lines. Score and level
		// are turned into strings by concatenating them with "".
		dc.DrawText(1,img.X(),img.Y(),user.GetPaintName());
		img=_miBN.GetAt(3);
		dc.DrawText(1,img.X(),img.Y(),""+user._mPaintRun._mScore);
		img=_miBN.GetAt(4);
		dc.DrawText(1,img.X(),img.Y(),""+user._mPaintRun._mLevel);
		dc.End();
		_mDev.Present();
	}
	//RKeyBoardChar.RKeyBoardListen
	public void RKeyBoardCharListen_OnOk(int inId,String inKeyin){
		// This accepts any text, including an empty one, then closes the keyboard.
		_mName=inKeyin;_mKeyInOk=true;
		_mListen.RKeyBoardChar_End();
	}
}
