/*
 * Runs the full app as a full-screen activity. After a license check through JAPKCheck, mStart
 * shows an 800x480 OpenGL view with a hidden text field above it. The GL callbacks drive the loop:
 * GLViewCreate scales the UI and starts the loop, and GLViewRun runs the UI each frame, builds the
 * REngine on the first frame and runs it after that. The engine calls back through the
 * REngineListen methods for input, vibration, preferences and quitting. Meanwhile onResume starts
 * the wake lock and onPause closes it.
 */
package com.teltero.android.leve12l030901;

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
	REngine _mEngine = null;
	JMMEditText _mEditView = null;
	RelativeLayout  _mLinearLayout = null;
	private JMMWakeLock _mWakeLock = null;

	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		Window win = getWindow();
		win.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		win.setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		// Android needs this before any content view is set, which is why it comes before the
		// license check that may call mStart.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		 // Status 0 starts at once. Status 1 goes straight to the result handler, as if a check
		 // activity had answered with APKCHECK as both request and result code.
		 int appLicensestatus = JAPKCheck.Check(this, APKCHECK);
		 if(appLicensestatus == 0) mStart();
		 else if(appLicensestatus == 1)
		 {
			 onActivityResult(APKCHECK, APKCHECK , null);
			 return ;
		 }

	}
	static final int APKCHECK = 3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
			JAPKCheck.OnActivityResult(
					this,
					RConfig.SALT,
				    "YOUR_BASE64_PUBLIC_KEY",
					requestCode, 
					resultCode, 
					data, 
					new DialogInterface.OnClickListener() 
					{ public void onClick(DialogInterface arg0, int arg1) 
					    {
		   				  // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button
		   				  // starts the app; any other button finishes the activity.
		   				  if(-1 == arg1) { mStart(); }
		   				  else mEnd();
					    } 
					} 
			);
	}

	private void mEnd()
	{
		finish();
	}
	

	private void mStart()
	{
		ScreenOff();
		// Set here so that onResume can start it; when mStart runs later from the dialog, the lock
		// starts only on the next resume.
		_mWakeLock = new JMMWakeLock();
		_mOpenGL = new JOpenGLSurfaceView( this, this, 800, 480 );
		setContentView(_mOpenGL);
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
			// The surface can be created again for the same engine, which then restarts instead of
			// being rebuilt.
			_mEngine.ReStart();
		}

		BeginLoop();     
		return true;
	}

	@Override
	public boolean GLViewRun() 
	{
		_mUI.Run();
	  
		// The first frame only creates the engine, so the engine first runs on the following
		// frame.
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
		// Shared by GLViewFinish and finalize; the view is closed before the engine is stopped.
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
		// The listener is set before the field is shown, so input typed right away reaches it;
		// inId is not used.
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		
  		_mEditView.Show(true);
	}


	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences(String inName) 
	{
		 // The name is ignored, so every caller shares the activity's one private preference file.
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
		// Before the engine exists, closing finishes the activity and reports that it was handled;
		// once the engine exists this returns false and does not finish here.
		if(_mEngine == null) 
		{
			REngineListen_OnQuit();
			return true;
		}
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
