package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLTexture;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * Help screen: one background page chosen by _mPage. Any button release leaves.
 */
public class RPaintGameHelp implements JMMProc.RProcCallback{
	private JOpenGLDevice _mDev;
	private REngine _mListen;
	private JMMStringArray _mCSV=null;
	private JOpenGLTexture _miBack=null;
	private int _mPage=0;
	public RPaintGameHelp(REngine Listen,JOpenGLDevice inDev){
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
		//setup buffer
		textures.RemoveAll();
		//setup image
		if(_mCSV==null)_mCSV=_mListen.LoadCSV("point/PaintGameHelp.csv");
		// RemoveAll already dropped the old texture, so the field is cleared to keep that stale
		// texture out of RemoveAt.
		_miBack=null;mLoadBack(_mPage);
		_mListen.GetUI().SetClicked();
		return true;
	}
	private void mLoadBack(int inPage){
		String szText=_mCSV.Find("BACK");
		if(szText==null)return;
		// Both parts come from the BACK row. The format pattern gets the 1-based page number:
		// _mPage 0 fills in 1.
		String szPNG=JMM.strchr(szText,3,',');
		if(szPNG==null)return;		
		String szFulls=JMM.strchr(szText,2,',');
		if(szFulls==null)return;
		JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
		JOpenGLTexture aTexture=textures.CreateByIM4(_mListen,"img/"+szPNG,String.format(szFulls,inPage+1));
		// A missing field or a failed load leaves the current background and _mPage unchanged.
		if(aTexture==null)return;
		// The same texture came back, so there is nothing to swap and no redraw is requested.
		if(aTexture==_miBack)return;
		textures.RemoveAt(_miBack);_miBack=aTexture;
		_mPage=inPage;
		_mListen.GetUI().SetClicked();
	}
	public boolean RProcRun(){
		JMMUI ui=_mListen.GetUI();
		mRender();
		if(ui.BN0Up()){
			_mListen.RPaintGameHelp_NextProc(0);
		}
		return true;
	}
	private void mRender(){
		if(_mListen.GetUI().NoClicked())return;
		_mDev.LookAt();
		_mDev.Clear();
		_mDev.RS2D();
		_mDev.Begin2D();
		if(_miBack!=null)_miBack.Render(0,0);
		_mDev.End2D();
		_mDev.Present();
	}
}
