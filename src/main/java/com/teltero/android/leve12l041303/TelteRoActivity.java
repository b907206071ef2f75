/*
 * Runs a full-screen OpenGL game activity that first checks the package with JAPKCheck. The check
 * either starts the game at once or goes through onActivityResult, whose dialog choice starts the
 * game or finishes the activity. mStart creates the wake lock, the GL view and a hidden text field
 * over it. After that, each frame goes GameRun to GLViewRun: the UI runs, then the REngine is
 * created on the first frame and run on later ones. The engine calls back through the
 * REngineListen methods, and GLViewFinish or finalize close the view and stop the engine.
 */
package com.teltero.android.leve12l041303;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.example.android.apis.JAPKCheck;
import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMEditText;
import com.example.android.apis.JMMWakeLock;
import com.example.android.apis.JOpenGLSurfaceView;
import com.teltero.android.apis.RConfig;
import com.teltero.android.apis.REngine;

public class TelteRoActivity 
	extends JMMAndroidActivity
	implements JOpenGLSurfaceView.Callback ,REngine.REngineListen
{
	JOpenGLSurfaceView			_mOpenGL = null;
	REngine						_mEngine = null;
	JMMEditText					_mEditView = null;
	RelativeLayout				_mLinearLayout = null;
	/**
	 * Request code for the package check; when onCreate calls onActivityResult itself, it passes
	 * this value as both the request and the result code.
	 */
	final static int APKCHECK = 3;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate( savedInstanceState );
		//screen
		Window win = getWindow();
		win.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		//title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		//APKCheck
		final int ret = JAPKCheck.Check(this,APKCHECK);
		// A result of 0 starts the game at once, and 1 goes to onActivityResult with null data.
		// Any other value starts nothing here, so no content view is set. The no-title request
		// above must come before mStart calls setContentView, as Android requires.
		switch (ret){
			case 0:		mStart();break;//直接启动
			case 1:{
				//替换掉成你自己的 publickey 和 自己的salt
				this.onActivityResult(APKCHECK,APKCHECK,null);
			} break; 
		}	
	}
	//关心onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		//替PublicKey换成你自己的 publickey 和 自己的salt				
		String PublicKey = "REPLACE_WITH_YOUR_BASE64_PUBLIC_KEY";
		// The dialog listener routes the user's choice: the positive button runs mStart, and any
		// other button finishes the activity through mEnd.
		JAPKCheck.OnActivityResult(this,RConfig.SALT,PublicKey,requestCode,resultCode,data,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//点击OK
				if ( DialogInterface.BUTTON_POSITIVE == which )
					mStart();
				//点击Cancel
				else
					mEnd();
			}});
	}
	//退出
	private void mEnd(){
		//退出Activity
		finish();		
	}
	//启动
	private JMMWakeLock _mWakeLock = null;
	private void mStart(){
		//锁屏
		ScreenOff();
		
		// onResume starts this lock only once it exists. If mStart runs after the first onResume,
		// through the dialog, the lock is first started at the next resume.
		_mWakeLock = new JMMWakeLock();
		
		//OpenGL
		_mOpenGL = new JOpenGLSurfaceView(this, this,800,480);
		// The overlay is added after setContentView so that addContentView puts it above the GL
		// view.
		setContentView(_mOpenGL);
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);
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
		// Runs on every surface creation, including after the surface is destroyed. The text size
		// and back-to-view scale are reapplied, and an existing engine is restarted rather than
		// rebuilt before the loop begins.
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
		
		// _mUI.Run happens every frame. The engine is created on the first frame that has a GL
		// view and only runs from the next frame on.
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
		// The checks cover the case where mStart never ran. The fields stay set, and finalize
		// calls this again before clearing them.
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
		// Every call returns this activity's private preferences store.
		return this.getPreferences(Context.MODE_PRIVATE);
	}
	@Override
	public void REngineListen_OnVibrator(long inTime){
		this.Vibrator(inTime);
	}
	
	//---------------------------------------------------------------------
	@Override
	protected boolean OnClose(){
		boolean ret = false;
		// Quits and returns true only while no engine exists; once an engine has been created, it
		// returns false and does nothing.
		if ( null == _mEngine ){
			ret = true;
			REngineListen_OnQuit();
		}
		return ret;
	}
	@Override
	protected void onResume(){
		super.onResume();
		if ( _mWakeLock != null )
			_mWakeLock.Start(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		// The lock is closed on every pause and started again by onResume.
		if ( _mWakeLock != null ){
			_mWakeLock.Close();
		}
	}
}
