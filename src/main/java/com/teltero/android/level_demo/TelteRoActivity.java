/*
 * Runs the same full-screen OpenGL game as the level package's activity, but onCreate builds
 * everything at once with no check step. The wake lock, the 800 by 480 GL view and the hidden text
 * field all exist before the first surface callback. GLViewCreate then scales the UI and starts
 * the loop. GLViewRun creates the engine on its first frame and runs it on every later frame.
 * OnClose always returns false, even before the engine exists.
 */
package com.teltero.android.level_demo;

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

////////////////////////////
public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback
, REngine.REngineListen
{
	//////////////////////////////DATA
	JOpenGLSurfaceView _mOpenGL = null;
	/**
	 * Null until the first GLViewRun, which creates it because the GL view is already set by then.
	 */
	REngine _mEngine = null;
	JMMEditText _mEditView = null;
	RelativeLayout _mLinearLayout = null;
	/**
	 * Set in onCreate, so it is already present when the first onResume runs.
	 */
	private JMMWakeLock _mWakeLock = null;
	//////////////////////////////

	//////////////////////////////
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Window win = getWindow();		
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ScreenOff();
    	_mWakeLock = new JMMWakeLock();

        	// Must come before setContentView below, because the window rejects feature
        	// requests once content is set.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		// The activity is passed as both context and surface callback, so the GLView methods below
		// receive the view's lifecycle.
		_mOpenGL = new JOpenGLSurfaceView(this, this, 800, 480);
		setContentView(_mOpenGL);
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		// Added after setContentView, so it lies over the GL view, hidden until the engine asks
		// for text.
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);
        _mUI.SetRunTimeRange(150, 60);
	}	
	
	//////////////////////////////
   @Override
 	public void AppMsg(int inMsg, int wParam, int lParam, Object inObject)
 	{
 	}//====================
 	
    //////////////////////////////
 	//引擎
 	@Override 
 	public boolean GameRun()
 	{
 		// GameRun and GLViewRun share one per-frame path.
 		GLViewRun();
 		return true;
 	}//===============================
 	
    //////////////////////////////
 	@Override 
 	public boolean GLViewCreate()
 	{
 		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12);

 		//UI
   	    _mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(), _mOpenGL.GetDevice().BackToViewScaleH());
 		
 		// The engine is restarted only when the surface is created after the engine already
 		// exists. On the first creation nothing restarts.
 		if(_mEngine != null){ _mEngine.ReStart(); }
 		//开始循环
 		BeginLoop();
 		return true;
 	}//================================
 	
    //////////////////////////////
 	//引擎
	@Override
	public boolean GLViewRun()
	{
		// The UI runs every frame, including the frame that creates the engine.
		_mUI.Run();
		
		if(_mEngine != null)
		{
			_mEngine.Run();
		}else
		{
			if(_mOpenGL != null)
			{
				// The engine created here does not run until the next frame.
				_mEngine = new REngine(this, _mOpenGL, _mUI, this);
			}
		}
		
        return true;
	}//================

    //////////////////////////////
 	//引擎
	@Override
	public boolean GLViewFinish()
	{
		mRelease();
		return true;
	}//========================	
	
	//////////////////////////////
	private void mRelease()
	{
		// The fields stay set, so a later GLViewCreate restarts this same engine.
		if(_mOpenGL != null){ _mOpenGL.Close(); }
		if(_mEngine != null){ _mEngine.Stop(); }
	}//========================
	
	//////////////////////////////
	@Override public void finalize() 
	{
		mRelease();
		_mOpenGL = null;
		_mEngine = null;
		_mWakeLock = null;
	}//================================
	
	//////////////////////////////
	@Override
	public int REngineListen_OnGetPhotoIndex() 
	{return GetPhotoIndex();	}//================================

	@Override
	public void REngineListen_OnQuit() 
	{finish();}

	@Override
	public void REngineListen_OnKeyIn(int inId, String inStr,
			JMMEditText.JMMEditTextListen inListen) 
	{
		// One field is reused for every request, and nothing in this class hides it again.
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		_mEditView.Show(true);
	}

    //--------------------------------------------------------------------------------
    public SharedPreferences REngineListen_OnGetSharedPreferences(String inName)
    {return getPreferences(Context.MODE_PRIVATE);	}	

	@Override
	public void REngineListen_OnVibrator(long inTime) {	Vibrator(inTime); }
	 
     /////////////////////////////
    @Override
    protected boolean OnClose() 
    {
    	// Close requests are left to the base activity in every case.
    	return false;
    }//=================
    
	 
	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with the close in onPause, so it is active only while the activity is resumed.
		if(_mWakeLock != null){_mWakeLock.Start(this);}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(_mWakeLock != null){_mWakeLock.Close();}
	}
}
