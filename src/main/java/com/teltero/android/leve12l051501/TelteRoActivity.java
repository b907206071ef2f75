/*
 * Runs a full-screen OpenGL game, but builds it through mStart only when JAPKCheck.Check returns 0
 * or when the user presses the positive button of the dialog routed through onActivityResult.
 * mStart sets up the wake lock, an 800x480 GL view and a hidden text field. GLViewRun then ticks
 * _mUI and creates the REngine on the first tick that finds none. The activity also answers the
 * engine's listener calls for text input, preferences, vibration and quitting.
 */
package com.teltero.android.leve12l051501;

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

/** 主界面框架 */
public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback, REngine.REngineListen {
    JOpenGLSurfaceView	_mOpenGL = null;
    /**
     * Created lazily in GLViewRun, not in mStart; OnClose and GLViewCreate test it to tell whether
     * the engine exists yet.
     */
    REngine				_mEngine = null;

    JMMEditText	_mEditView = null;
    RelativeLayout _mLinearLayout = null;

	/**
	 * Passed to Check, and reused as both request and result code when onCreate calls
	 * onActivityResult itself.
	 */
	static final int APKCHECK = 3; //授权密钥
    private JMMWakeLock _mWakeLock = null;

	@Override 
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState); 

		Window win = getWindow(); //全屏幕 去掉标头栏
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//是否过期
		int ret = JAPKCheck.Check(this, APKCHECK);
		// A result of 1 hands the decision to the dialog through onActivityResult with null data;
		// any other non-zero value returns with no content view set.
		if(ret == 1) { //过期
			onActivityResult(APKCHECK, APKCHECK, null);
			return;

		} else if(ret != 0) { //校验失败
			return;
		}
		mStart();
	} 

	//授权
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		JAPKCheck.OnActivityResult(this, RConfig.SALT, 
				  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiDAp9L+9fOo821deFt1SGLDcnVwO4oZCSkNjvTSx5hHlrMc9pXAr3cKvOVDGgErw1g+LBZxLsMegSmf051x4vzhqgHYuZlzrIeE4HmKSaThHius6KX0sBc7q/l5wq/Kl7Qzuj3sfiJOAbakh1QlkmQ2SL9BICqiPx9/oJH4OknsF/i8QKRm4POJSFLoX7WUq5zK4LmAFXRyJRAz3dkNVBE/8c6CTJOmMMbR0sBGfiL/BcZbnDw1vvboGPVdd+7wW6YAdoC3IZQOARAMu+hxWbNGoySLMcCBjfUtoNLKTZtSCkZ5B6cp+rJMH5hEsmnhyYurKNQH0PzcHUOZrM2a7OwIDAQAB", 
				  requestCode, resultCode, data, new DialogInterface.OnClickListener() { 
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{ 
								// -1 is DialogInterface.BUTTON_POSITIVE, so only that button
								// starts the game and every other one finishes the activity.
								if(-1 == which)
								{ 
									TelteRoActivity.this.mStart();
								} 
								else
								{ 
									TelteRoActivity.this.mEnd();
								} 
							} 
						}); 
	} 

	private void mEnd()
	{
		finish();
	}

	
	//初始化
	private void mStart()
	{
		ScreenOff(); //屏幕无关闭
		// When mStart runs from the dialog, onResume has already passed, so this lock is first
		// started at the next onResume.
		_mWakeLock = new JMMWakeLock();

		_mOpenGL = new JOpenGLSurfaceView(this, this, 800, 480);
		setContentView(_mOpenGL);
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);

		_mUI.SetRunTimeRange(150, 60);
	}
	
 	@Override
	public void AppMsg(int inMsg, int wParam, int lParam, Object inObject) {
	}

	@Override
	public boolean GameRun() {
		GLViewRun();
		return true;
	}

	//开始
	@Override
	public boolean GLViewCreate() {
		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12.0f);
		_mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(), _mOpenGL.GetDevice().BackToViewScaleH());
		
		if(_mEngine != null)
		{
			_mEngine.ReStart();
		}
		
		BeginLoop();
		return true;
	}

	@Override
	public boolean GLViewRun() {
		_mUI.Run();

		// The tick that creates the engine does not run it; Run first happens on the following
		// call.
		if(_mEngine != null) {
			_mEngine.Run();

		}else if(_mOpenGL != null){ 
			//在这里创建游戏
			_mEngine = new REngine(this, _mOpenGL, _mUI, this);
		}

		return true;
	}

	private void mRelease()
	{
		// Fields stay set, so GLViewFinish followed by finalize calls Close and Stop twice.
		if(_mOpenGL != null)
		{
			_mOpenGL.Close();
		}
		
		if(_mEngine != null)
		{
			_mEngine.Stop();
		}
	}

	//结束
	@Override
	public boolean GLViewFinish() {
		mRelease();
		return true;
	}

	@Override
	public void finalize()
	{
		mRelease();
		
		_mOpenGL = null;
		_mEngine = null;
        _mWakeLock = null;
	}

	//功能扩展
	@Override //REngine.java
	public int REngineListen_OnGetPhotoIndex() 
	{
		return GetPhotoIndex();
	}

	@Override
	public void REngineListen_OnQuit() 
	{
		finish();
	}
	
	@Override
	public void REngineListen_OnKeyIn(int inId, String inStr, JMMEditText.JMMEditTextListen inListen) 
	{
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		_mEditView.Show(true);
	}
	
	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences(String inName) 
	{
		// inName is ignored, so every name gets the same activity-private preferences.
		return getPreferences(MODE_PRIVATE);
	}

	@Override
	public void REngineListen_OnVibrator(long inTime)
	{
		Vibrator(inTime);
	}
	
	@Override
	protected boolean OnClose()
	{
		// Before the engine exists, including while the check holds start back, a close request
		// finishes at once; afterwards this returns false without finishing here.
		if(_mEngine == null)
		{
			REngineListen_OnQuit();
			return true;
		}
		else
		{
			return false;
		}
	}

    @Override  protected void onResume() {
        super.onResume();
        if(_mWakeLock != null)
            _mWakeLock.Start(this);
    }

    @Override protected void onPause() {
        super.onPause();
        if(_mWakeLock != null)
            _mWakeLock.Close();
    }

}
