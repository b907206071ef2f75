/*
 * Runs a full-screen OpenGL game activity with no package check; onCreate does all setup itself.
 * It creates the wake lock, the GL view and a hidden text field over that view. Each frame,
 * GameRun calls GLViewRun, which runs the UI and then runs the REngine, or creates it on the first
 * frame that has a GL view. The engine reports back through the REngineListen methods.
 * GLViewFinish and finalize close the view and stop the engine.
 */
package com.teltero.android.leve12l041303_demo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMEditText;
import com.example.android.apis.JMMWakeLock;
import com.example.android.apis.JOpenGLSurfaceView;
import com.teltero.android.apis.REngine;

public class TelteRoActivity 
	extends JMMAndroidActivity
	implements JOpenGLSurfaceView.Callback ,REngine.REngineListen
{
	JOpenGLSurfaceView			_mOpenGL = null;
	REngine						_mEngine = null;
	JMMEditText					_mEditView = null;
	RelativeLayout				_mLinearLayout = null;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate( savedInstanceState );
		//screen
		Window win = getWindow();
		win.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		ScreenOff();
		// Created in onCreate, so the lock already exists when the first onResume starts it.
		_mWakeLock = new JMMWakeLock();
		//title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		//OpenGL
		_mOpenGL = new JOpenGLSurfaceView(this, this,800,480);
		// The requestWindowFeature call above must precede this, since Android wants features
		// requested before content is set. The overlay is added afterwards so it sits above the GL
		// view.
		setContentView(_mOpenGL);
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);
		//!--------------
		//游戏线程，输入刷新的最小和最大Time
		_mUI.SetRunTimeRange(150,60);
	}

	//all message
	@Override
	public void AppMsg(int inMsg, int wParam, int lParam,Object inObject) {
	}
	//gameMain loop所呼入。每帧被调用一次
	@Override
	public boolean GameRun() {
		GLViewRun();
		return true;
	}
	//OpenGL create OpenGL刚创建时用，必须被重用，表面销毁也会被重播
	@Override
	public boolean GLViewCreate() {
		//设置font大小，像素：最后修正
		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12.f );
		// Runs again whenever the surface is recreated. The text size and scale are reapplied, and
		// an engine that already exists is restarted instead of created anew before the loop
		// begins.
		_mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(),_mOpenGL.GetDevice().BackToViewScaleH());
		if ( _mEngine != null )
			_mEngine.ReStart();
		BeginLoop();
		return true;
	}
	//OpenGLrun
	@Override
	public boolean GLViewRun() {
		_mUI.Run();
		
		// The UI always runs first. On the frame that creates the engine, the engine does not run
		// yet; Run starts on the following frame.
		if ( _mEngine != null )
			_mEngine.Run();
		else 
		if ( _mOpenGL != null ){
			_mEngine = new REngine( this,_mOpenGL,_mUI,this );
			
		}
		
		return true;
	}
	//销毁资源
	private void mRelease(){
		// Both null checks matter because finalize also calls this. The fields are cleared only
		// there.
		if ( _mOpenGL != null )
			_mOpenGL.Close();	
		if ( _mEngine != null )
			_mEngine.Stop();
	}
	//finish OpenGL是loop结束
	@Override
	public boolean GLViewFinish() {
		mRelease();
		return true;
	}

	@Override
	public void finalize(){
		mRelease();
		_mOpenGL = null;
		_mEngine = null;
		_mWakeLock = null;
	}
	//!----------------------------------------------------------------
	//照片接口
	//REngineListen_OnGetPhotoIndex
	@Override
	public int REngineListen_OnGetPhotoIndex(){
		return this.GetPhotoIndex();
	}
	//退出
	@Override
	public void REngineListen_OnQuit(){
		//退出Activity
		finish();
	}
	//文字输入
	@Override
	public void REngineListen_OnKeyIn(final int inId, final String inStr,final JMMEditText.JMMEditTextListen inListen ){
		//弹出编辑框
		//1.设置好Listen
		_mEditView.SetListen(inListen);
		//2.设置好Text
		_mEditView.SetWindowText( inStr );
		//3.弹出
		_mEditView.Show(true);
		
	}
	
	//得到数据接口
	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences( String inName ){
		// Every engine request gets this activity's private preferences.
		return this.getPreferences(Context.MODE_PRIVATE);
	}
	@Override
	public void REngineListen_OnVibrator(long inTime){
		this.Vibrator(inTime);
	}
	
	//---------------------------------------------------------------------
	@Override
	protected boolean OnClose(){
		// Always returns false, even when no engine exists, so no close is handled here.
		return false;
	}
	private JMMWakeLock _mWakeLock = null;
	@Override
	protected void onResume(){
		super.onResume();
		// Started on each resume and closed on each pause, so the lock is held only while the
		// activity is in front.
		if ( _mWakeLock != null )
			_mWakeLock.Start(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		if ( _mWakeLock != null ){
			_mWakeLock.Close();
		}
	}
	
	
}
