/*
 * Runs the same activity as the licensed build, but without the license check: onCreate builds the
 * 800x480 OpenGL view, the hidden text field and the wake lock directly. GLViewCreate scales the
 * UI and starts the loop, and GLViewRun runs the UI each frame and creates the REngine on the
 * first frame. The REngineListen methods answer the engine's requests. OnClose always returns
 * false, so closing never finishes the activity here.
 */
package com.teltero.android.leve12l030901_demo;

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

public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback, REngine.REngineListen
{
	JOpenGLSurfaceView _mOpenGL = null;
	REngine _mEngine = null;
	JMMEditText _mEditView = null;
	RelativeLayout  _mLinearLayout = null;
	private JMMWakeLock _mWakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		Window win = getWindow();
		win.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		win.setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		ScreenOff();

		// Created in onCreate, so the first onResume already starts it.
		_mWakeLock = new JMMWakeLock();
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
     	
		_mOpenGL = new JOpenGLSurfaceView( this, this, 800, 480 );
		setContentView( _mOpenGL );
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);
		
		// The second argument evaluates to 60.
		_mUI.SetRunTimeRange( 150, 60000 / 1000 );//设置游戏运行的时间片范围
		
	}
	

	@Override
	public void AppMsg(int inMsg, int wParam, int lParam, Object inObject) 
	{

		
		
	}

	@Override
	public boolean GameRun() 
	{
		GLViewRun();
		return true;
	}

	@Override
	public boolean GLViewCreate() 
	{
		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12);
		_mUI.SetBackToViewScale( _mOpenGL.GetDevice().BackToViewScaleW(), _mOpenGL.GetDevice().BackToViewScaleH() );
		
		if( _mEngine != null ) 
		{
			// A recreated surface restarts the existing engine instead of building a new one.
			_mEngine.ReStart();
		}
	  
		BeginLoop();     
		
		return true;
	}

	@Override
	public boolean GLViewRun() 
	{
		 _mUI.Run();
		
		 // On the first frame the engine is only created; it runs from the next frame on.
		 if( _mEngine != null ) 
		 {
			 _mEngine.Run();
		 }
		 else 
		 if( _mOpenGL != null ) 
		 {
			 _mEngine = new REngine(this, _mOpenGL, _mUI, this);
		 }
	
		 return true;
	}

    private void mRelease()
    {
		// Used by both GLViewFinish and finalize; the view closes before the engine stops.
		if( _mOpenGL != null ) 
		{
			_mOpenGL.Close();
		}
  		if( _mEngine != null ) 
		{
			_mEngine.Stop();
		}
       	  
    }
    
	@Override
	public boolean GLViewFinish() 
	{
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

	
	@Override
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
		// inId is not used; the listener is attached before the field is shown.
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		
  		_mEditView.Show(true);
	}


	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences(String inName) 
	{
		 // inName is ignored; every caller gets the activity's one private preference file.
		 return   getPreferences(MODE_PRIVATE);
	}


	@Override
	public void REngineListen_OnVibrator(long inTime)
	{
		Vibrator(inTime);
	}

	@Override
	protected boolean OnClose() 
	{
		return false;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		if (_mWakeLock != null) _mWakeLock.Start(this);
		
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		if (_mWakeLock != null) _mWakeLock.Close();
		
	}
}
