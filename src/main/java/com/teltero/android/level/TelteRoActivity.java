/*
 * Runs a full-screen OpenGL game and drives an REngine from the GL view's callbacks. onCreate
 * first calls JAPKCheck. The game starts when that call returns 0, or when the positive button of
 * the dialog from onActivityResult is pressed. mStart then builds the GL view, a hidden text field
 * and a wake lock. Once the surface exists, GLViewCreate scales the UI and starts the loop. Each
 * frame goes through GLViewRun, which creates the engine on its first pass and runs it after that.
 * The engine calls back through REngineListen to quit, vibrate, read preferences or ask for text.
 */
package com.teltero.android.level;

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

////////////////////////////
public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback
, REngine.REngineListen
{
	//////////////////////////////DATA
	JOpenGLSurfaceView _mOpenGL = null;
	/**
	 * Stays null until the first GLViewRun after the GL view exists, so every use checks for null
	 * first.
	 */
	REngine _mEngine = null;
	JMMEditText _mEditView = null;
	RelativeLayout _mLinearLayout = null;
	/**
	 * Created only in mStart, so the resume and pause handlers skip it while the check is still
	 * pending.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        
        // With 0 the game starts at once. With 1 the result path runs directly through
        // onActivityResult, as if a result had come back with null data. Any other value starts
        // nothing here.
        int ret = JAPKCheck.Check(this, APKCHECK);
        if(ret == 0)
        {
        	mStart();
        }else if(ret == 1)
        {
            onActivityResult(APKCHECK, APKCHECK, null);
        }
	}
		
	/**
	 * Used as both request code and result code when onCreate calls onActivityResult itself.
	 */
	static final int APKCHECK=3;
	// Licence check result: start on confirm, otherwise quit
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		JAPKCheck.OnActivityResult(this, RConfig.SALT, "YOUR_BASE64_LICENSE_PUBLIC_KEY", requestCode, resultCode, data, 
			new DialogInterface.OnClickListener()
			{@Override public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button starts the game; any other button finishes the
				// activity.
				if(DialogInterface.BUTTON_POSITIVE == which)
				{mStart();	}
				else{ mEnd(); }
			}}	
		);
	}//=============================
	
	private void mEnd()
	{finish();}
		
	private void mStart()
	{
		ScreenOff();

    	_mWakeLock = new JMMWakeLock();
    	
		_mOpenGL = new JOpenGLSurfaceView(this, this, 
				800,
					480);
		setContentView(_mOpenGL);
		// The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
		_mEditView = new JMMEditText(this);
		// Added after setContentView, so it stacks on the GL view instead of replacing it.
		addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		_mEditView.Show(false);
		 
        _mUI.SetRunTimeRange(150, 60);
	}//=============================
	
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
 		// Both loop entry points do the same per-frame work.
 		GLViewRun();
 		return true;
 	}//===============================
 	
    //////////////////////////////
 	@Override 
 	public boolean GLViewCreate()
 	{
 		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12.0F);
 		
 		//UI
   	    _mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(), _mOpenGL.GetDevice().BackToViewScaleH());
 		
 		// On the first surface creation there is no engine yet, so nothing restarts. On a later
 		// creation the existing engine is restarted rather than rebuilt.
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
		// The UI runs every frame, even on frames before the engine exists.
		_mUI.Run();
		
		if(_mEngine != null)
		{
			_mEngine.Run();
		}else
		{
			if(_mOpenGL != null)
			{
				// The engine is not run on the frame that creates it; its first Run comes on the
				// next frame.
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
    	// Before the engine exists, a close request quits the activity and returns true. Once the
    	// engine exists, false is returned.
    	if(_mEngine == null)
    	{
    		this.REngineListen_OnQuit();
    		return true;
    	}
    	return false;
    }//=================
	 
	@Override
	protected void onResume()
	{
		super.onResume();
		// Started on every resume and closed on every pause, so it is active only between the two.
		if(_mWakeLock != null){_mWakeLock.Start(this);}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(_mWakeLock != null){_mWakeLock.Close();}
	}

}
