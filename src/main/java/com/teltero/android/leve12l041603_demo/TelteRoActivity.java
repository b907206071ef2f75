/*
 * Runs a full-screen OpenGL game that onCreate builds directly, creating the wake lock, an 800x480
 * GL view and a hidden text field. GLViewRun ticks _mUI and creates the REngine on the first tick
 * that finds none. The activity also answers the engine's listener calls for text input,
 * preferences, vibration and quitting.
 */
package com.teltero.android.leve12l041603_demo;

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

/** 主界面框架 */
public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback, REngine.REngineListen {
    JOpenGLSurfaceView	_mOpenGL = null;
    REngine				_mEngine = null;

    JMMEditText	_mEditView = null;
    RelativeLayout _mLinearLayout = null;

    private JMMWakeLock _mWakeLock = null;

	@Override 
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState); 
		
		Window win = getWindow(); //全屏幕 去掉标头栏
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenOff(); //屏幕无关闭
        // Created before onResume, so the first onResume starts it and each onPause closes it.
        _mWakeLock = new JMMWakeLock();

		// Still ahead of setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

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
		
		// Runs on every surface creation, and an existing engine is restarted rather than
		// replaced.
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
		// inId is ignored, and the listener is attached before the field becomes visible.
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
		// Always false, so no close request finishes the activity from here, unlike
		// REngineListen_OnQuit.
		return false;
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
