/*
 * This is the start menu. RProcInit loads a background, eight buttons and a TRY image from the CSV
 * and starts a sound. While the pointer is held, RProcRun hit-tests every frame. On release it
 * sends the last result to RStartMenu_NextProc, which may be -1, and clears it. Unlike the other
 * screens, mRender has no NoClicked() check, so every call redraws.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMEditText;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RStartMenu implements JMMProc.RProcCallback,JMMEditText.JMMEditTextListen{
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	private int _mSel=-1;
	private JOpenGLImage _miBack=null;
	private JOpenGLImageArray _miBN=null;
	private JOpenGLImage _miTry=null;
	public RStartMenu(REngine Listen,JOpenGLDevice inDev){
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
		_miTry=null;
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
		textures.RemoveAll();
		JMMStringArray csv=_mListen.LoadCSV("point/StartMenu.csv");
		//setup image
		_miBack=JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		_miBN=JOpenGLImageArray.Create(textures,csv,_mListen,"BN_%02d",8);
		_miTry=JOpenGLImage.NewImage(textures,csv,_mListen,"TRY");
		_mListen.SoundPlay("abg2.mp3");
		// The CSV is released only after all three image loads have read from it.
		csv.Release();
		_mListen.GetUI().SetClicked();
		return true;
	}
	public boolean RProcRun(){
		JMMUI ui=_mListen.GetUI();
		// _mSel follows the pointer while it is held, so the button under it at the last held
		// frame is the one that is forwarded.
		if(ui.BN0())_mSel=_miBN.HitTest(ui.iX(),ui.iY());
		mRender();
		if(ui.BN0Up()){
			// This is called on every release, including one that was never over a button.
			_mListen.RStartMenu_NextProc(_mSel);
			_mSel=-1;}
		return true;
	}
	private void mRender(){
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_miBN.Render(0,0,_mSel);
		_miTry.Render(0,0);
		_mDev.End2D();
		_mDev.Present();
	}
	//JMMEditText.JMMEditTextListen
	public boolean JMMEditTextListen_OnKillFocus(int inId,String inText){
		return true;
	}
}
