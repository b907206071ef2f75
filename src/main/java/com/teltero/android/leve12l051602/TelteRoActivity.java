/*
 * Checks the installed package, then puts a GL surface built with 800 and 480 on screen, lays a
 * hidden text field over it, and drives an REngine from the GL frame callback. mStart does not
 * make the engine. The first GLViewRun builds it, later frames run it, and GLViewCreate restarts
 * an existing engine when the surface is created again. The engine calls back through
 * REngineListen to quit, ask for text, get preferences, vibrate and read the photo index.
 */
package com.teltero.android.leve12l051602;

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

public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback, REngine.REngineListen 
{
	JOpenGLSurfaceView _mOpenGL = null;
	REngine			    _mEngine  = null;
	JMMEditText         _mEditView = null;
	RelativeLayout              _mLinearLayout = null;
	
	/**
	 * Stays null until mStart runs, so onResume and onPause skip it while the package check is
	 * still pending.
	 */
	private JMMWakeLock _mWakeLock = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Full screen, keep the screen on, no title bar
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		{
			// Verify the installed package before starting
			switch(JAPKCheck.Check(this, APKCHECK))
			{
			// A result of 0 starts at once. A result of 1 goes down the same path as a returned
			// check, with request and result code both APKCHECK and no Intent. Any other value
			// starts nothing here.
			case 0:
				mStart();
				break;
			case 1:
				this.onActivityResult(APKCHECK, APKCHECK, null);
				break;
			}
		}
	}
	
	/* Request code of the package check. */
	static final int APKCHECK=3;
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,
             Intent data)
	 {
	    	// On this path the listener decides the outcome: the positive button calls mStart, and
	    	// any other button calls finish through mEnd.
	    	JAPKCheck.OnActivityResult(this,RConfig.SALT,"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiDAp9L+9fOo821deFt1SGLDcnVwO4oZCSkNjvTSx5hHlrMc9pXAr3cKvOVDGgErw1g+LBZxLsMegSmf051x4vzhqgHYuZlzrIeE4HmKSaThHius6KX0sBc7q/l5wq/Kl7Qzuj3sfiJOAbakh1QlkmQ2SL9BICqiPx9/oJH4OknsF/i8QKRm4POJSFLoX7WUq5zK4LmAFXRyJRAz3dkNVBE/8c6CTJOmMMbR0sBGfiL/BcZbnDw1vvboGPVdd+7wW6YAdoC3IZQOARAMu+hxWbNGoySLMcCBjfUtoNLKTZtSCkZ5B6cp+rJMH5hEsmnhyYurKNQH0PzcHUOZrM2a7OwIDAQAB",
	    		requestCode,resultCode,data,new DialogInterface.OnClickListener()
	    	{// Positive button starts the app, any other closes it
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if(DialogInterface.BUTTON_POSITIVE==which) mStart();
					else mEnd();
				}
	    	});	
     }
	 
	 
	 /*
	  * Closes the app.
	  * */
	private void mEnd() 
	{
		finish();
	}

	
	
	/*
	 * Starts the app.
	 * */
	private void mStart()
	{
		// setContentView must put the GL view in place before addContentView adds the text field,
		// so the field lies above it.
		ScreenOff();
		_mWakeLock = new JMMWakeLock();
		_mOpenGL = new JOpenGLSurfaceView(this,this,800,480);
		setContentView(_mOpenGL);
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);
		_mUI.SetRunTimeRange(150, 60);
	}

	@Override
	public void AppMsg(int inMsg,int wParam,int lParam,Object inObject)
	{

	}
 	/**
	 * Runs one game step.
	 */
	@Override
	public boolean GameRun()
	{
		return GLViewRun();
	}

	

	/**
	 * Called when the GL view is created.
	 */
	@Override
	public boolean GLViewCreate()
	{
		// This runs on every surface creation. It hands the back-to-view scale to _mUI. An
		// existing engine is restarted, not rebuilt, and on the first creation the engine is still
		// null.
		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12);
		_mUI.SetBackToViewScale(this._mOpenGL.GetDevice().BackToViewScaleW(),
				this._mOpenGL.GetDevice().BackToViewScaleH());
		if (_mEngine != null) _mEngine.ReStart();
		BeginLoop();
		return true;
	}

	/*
	 * Runs one GL frame; creates the engine on the first frame.
	 * */
	@Override
	public boolean GLViewRun()
	{
		// _mUI runs before the engine on every frame. On frame 1 the engine is only built, so
		// REngine.Run first happens on frame 2.
		_mUI.Run();
		if (_mEngine != null)
		{
			_mEngine.Run();
		}
		else if (_mOpenGL != null)
		{
			_mEngine = new REngine(this,_mOpenGL,_mUI,this);
		}
		return true;
	}
	
	private void mRelease()
	{
		if(_mOpenGL != null) _mOpenGL.Close();
		if (_mEngine != null) _mEngine.Stop();
	}

	/**
	 * Called when the GL view is finished.
	 */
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
	public void REngineListen_OnKeyIn(int inId,String inStr,
			JMMEditText.JMMEditTextListen inListen) 
	{
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		_mEditView.Show(true);
	}
	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences(String inName) 
	{
		// inName is not read, so every name gets the same activity-private preferences.
		return getPreferences(Context.MODE_PRIVATE);
	}
	@Override
	public void REngineListen_OnVibrator(long inTime) 
	{
		Vibrator(inTime);
	}
	
	@Override
	protected boolean OnClose()
	{
		// With no engine yet, closing finishes the activity and returns true. Once an engine
		// exists it returns false and finishes nothing here.
		if(_mEngine==null){
			REngineListen_OnQuit();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Start on resume pairs with Close on pause, and both are skipped before mStart.
		if(_mWakeLock != null) _mWakeLock.Start(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(_mWakeLock != null) _mWakeLock.Close();
	}
}
