/*
 * This screen shows up to four saved history entries over a background. RProcInit loads the
 * background and twelve images from the CSV, and the images serve only as text positions: three
 * per entry. RProcRun checks for a release first and then renders. Any release calls
 * RPaintGameHistory_NextProc(0), so the screen has no buttons of its own.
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

public class RPaintGameHistory implements JMMProc.RProcCallback{
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	private JOpenGLImage _miBack;
	private JOpenGLImageArray _miBN; 
	public RPaintGameHistory(REngine Listen,JOpenGLDevice inDev){
		_mDev=inDev;_mListen=Listen;
	}
	public void finalize(){
		RProcEnd();_mDev=null;_mListen=null;
	}
	//JMMProc.RProcCallback
	public boolean RProcEnd(){
		if(_miBack!=null)_miBack.Release();
		_miBack=null;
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
		JMMStringArray csv=_mListen.LoadCSV("point/PaintGameHistory.csv");
		textures.RemoveAll();
		_miBack=JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		// There are twelve images because each of four slots uses three of them.
		_miBN=JOpenGLImageArray.Create(textures,csv,_mListen,"BN_%02d",12);		
		_mListen.GetUI().SetClicked();
		return true;
	}
	public boolean RProcRun(){
		JMMUI ui=_mListen.GetUI();
		// The release is handled before mRender, so the frame is still drawn on the same call that
		// requests the next screen.
		if(ui.BN0Up()){
			_mListen.RPaintGameHistory_NextProc(0);
		}
		mRender();
		return true;
	}
	private void mRender(){
		if(_mListen.GetUI().NoClicked())return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		_miBack.Render(0,0);
		_mDev.End2D();
		//Render Text
		mRenderText();
		_mDev.Present();
	}
	private void mRenderText(){
		JOpenGLDC dc=_mDev.GetDC();
		ZCTUser user=_mListen.GetUser();
		dc.Begin();
		dc.SetTextColor(0xFF000000);
		dc.SetTextSize(0);
		// This walks exactly four history slots. Slot i uses images i*3, i*3+1 and i*3+2 for its
		// name, score and level; slot 2, for example, uses images 6, 7 and 8.
		for(int i=0;i<4;i++){
			ZCTUser.MGAMEHISTORY hit = user._mPaintHistory[i];
			// A null slot, or one with a null or empty name, draws nothing, and its three
			// positions stay blank.
			if(hit==null)continue;
			if(hit._mName==null || hit._mName.length()<=0)continue;
			JOpenGLImage img;
			img=_miBN.GetAt(i*3+0);if(null!=img)dc.DrawText(1,img.X(),img.Y(),hit._mName);
			img=_miBN.GetAt(i*3+1);if(null!=img)dc.DrawText(1,img.X(),img.Y(),""+hit._mScore);
			img=_miBN.GetAt(i*3+2);if(null!=img)dc.DrawText(1,img.X(),img.Y(),""+hit._mLevel);
		}
		dc.End();
	}
}
