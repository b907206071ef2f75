/*
 * This screen loads a background and one button image from the CSV. RProcRun hit-tests the pointer
 * while it is held and passes the result to RStuff_NextProc on release. Drawing is skipped while
 * NoClicked() is true.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * Screen with a background and a single button. A release on the button returns to the start menu.
 */
public class RStuff implements JMMProc.RProcCallback{
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	private JOpenGLImage _miBack;
	private JOpenGLImageArray _miBN;
	private int _mSel=-1;
	public RStuff(REngine Listen,JOpenGLDevice inDev){
		_mDev=inDev;_mListen=Listen;
	}
	public void finalize(){
		RProcEnd();
		_mDev=null;_mListen=null;
	}
	//JMMProc.RProcCallback
	public boolean RProcEnd(){
		// This releases the button array and drops both references. _miBack is not released here.
		_miBN.Release();
		_miBack=null;
		_miBN=null;
		return true;
	}
	public boolean RProcInit(){
		//Load PNG Texture
		JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
		JMMStringArray csv=_mListen.LoadCSV("point/Stuff.csv");
		//setup buffer
		textures.RemoveAll();
		//setup image
		_miBack=JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		// With a count of 1, the only button index is 0.
		_miBN=JOpenGLImageArray.Create(textures,csv,_mListen,"BN_%02d",1);
		_mListen.GetUI().SetClicked();
		return true;
	}
	public boolean RProcExit(){
		return false;
	}
	public boolean RProcReStart(){
		return false;
	}
	public boolean RProcRun(){
		JMMUI ui=_mListen.GetUI();
		// Only a held pointer updates _mSel, so a release uses the last hit-test result from
		// before it.
		if(ui.BN0())_mSel=_miBN.HitTest(ui.iX(),ui.iY());
		mRender();
		if(ui.BN0Up()){
			// Every release is passed on, even when _mSel is -1, and the selection is then reset
			// for the next press.
			_mListen.RStuff_NextProc(_mSel);
			_mSel=-1;}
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
		_mDev.Present();
	}

}
