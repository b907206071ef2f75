/*
 * Runs a full-screen OpenGL game screen. onCreate sets up the window, a wake lock, the GL view and
 * a hidden text field, and GLViewCreate, GLViewRun and GLViewFinish serve as the view's callbacks.
 * GLViewRun ticks _mUI on every call and creates the REngine lazily on its first call. From then
 * on the engine runs each tick and calls back into the activity through the REngineListen methods
 * for preferences, vibration, text entry, the photo index and quitting.
 */
package com.teltero.android.leve12l041302_demo;

import android.app.Activity;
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

public class TelteRoActivity extends JMMAndroidActivity
	implements  JOpenGLSurfaceView.Callback, REngine.REngineListen {
	
	JOpenGLSurfaceView _mOpenGL = null;
	/**
	 * Stays null until the first GLViewRun tick creates it, which is why GLViewCreate, GLViewRun
	 * and mRelease each test it before use.
	 */
	REngine _mEngine = null;
	JMMEditText _mEditView = null;
	RelativeLayout _mLinearLayout = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -----------------------------------------
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.ScreenOff();
        // Made in onCreate so that it already exists when onResume starts it and onPause closes
        // it.
        _mWakeLock = new JMMWakeLock();
        // -----------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // -----------------------------------------
        _mOpenGL = new JOpenGLSurfaceView(this, this, 800, 480);
        // Must come after the requestWindowFeature call above, since Android rejects window
        // features requested once content is set. The view receives this activity as its callback
        // and the size 800 by 480.
        setContentView(_mOpenGL);
        // The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
        _mEditView = new JMMEditText(this);
        addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        _mEditView.Show(false);
        // -----------------------------------------
        _mUI.SetRunTimeRange(150, 60);
        // -----------------------------------------
        return;
    }
    //----------------------------------------------------------------
    public void AppMsg(int inMsg, int wParam, int lParam, Object inObject)
    {
    }
    //----------------------------------------------------------------
    public boolean GameRun()
    {
    	// Performs the same per-tick work as GLViewRun, ignoring its result.
    	GLViewRun();
    	return true;
    }
    //----------------------------------------------------------------
    public boolean GLViewCreate()
    {
    	// --------------------------------------
    	_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12);
    	// Both scales are read from the GL device, so they are taken here, after the surface
    	// exists, and passed to _mUI again on every call.
    	_mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(),
    			_mOpenGL.GetDevice().BackToViewScaleH());
    	// --------------------------------------
    	if(_mEngine != null) {
    		// If the engine already exists, the surface is being created after it was built, so
    		// the kept engine is restarted instead of replaced. On the first call it is still
    		// null, and GLViewRun creates it once BeginLoop has started the loop.
    		_mEngine.ReStart();
    	}
    	// --------------------------------------
    	BeginLoop();
    	return true;
    }
    //----------------------------------------------------------------
    public boolean GLViewRun()
    {
    	// _mUI always runs before the engine within a tick.
    	_mUI.Run();
    	if(_mEngine != null) {
    		_mEngine.Run();
    	}
    	else if (_mOpenGL != null){
    		// The first tick only creates the engine, handing it this activity as owner and as
    		// REngineListen; the engine first runs on the following tick. The _mOpenGL test stops
    		// a tick without a view from creating one.
    		_mEngine = new REngine(this, _mOpenGL, _mUI, this);
    	}
        return true;
    }
    // ---------------------------------------------------------------
    private void mRelease() {
    	// The view is closed before the engine is stopped. Neither field is cleared, so calling
    	// this twice closes and stops the same objects twice.
    	if(_mOpenGL != null) {
    		_mOpenGL.Close();
    	}
    	if(_mEngine != null) {
    		_mEngine.Stop();
    	}
    }
    //----------------------------------------------------------------
    public boolean GLViewFinish()
    {
    	mRelease();
        return true;
    }
    //----------------------------------------------------------------
    public void finalize()
    {
    	// Performs the GLViewFinish release, then drops the view, engine and wake-lock references.
    	mRelease();
    	_mOpenGL = null;
    	_mEngine = null;
    	_mWakeLock = null;
    }
    //----------------------------------------------------------------
    // REngine Listen
    public int  REngineListen_OnGetPhotoIndex() {
    	return this.GetPhotoIndex();
    }
    public void REngineListen_OnQuit() {
    	// A quit request from the engine ends this activity.
    	this.finish();
    }
    public void REngineListen_OnKeyIn(int inId, String inStr
    		, JMMEditText.JMMEditTextListen inListen) {
    	// The listener is set before the text and before the field is shown; inId goes unused.
    	_mEditView.SetListen(inListen);
    	_mEditView.SetWindowText(inStr);
    	_mEditView.Show(true);
    }
    public SharedPreferences  REngineListen_OnGetSharedPreferences(String inName) {
    	// inName is ignored: every name returns this activity's single private preferences file,
    	// so all engine data shares one store.
    	return this.getPreferences(Activity.MODE_PRIVATE);
    }
    public void    REngineListen_OnVibrator(long ms) {
    	this.Vibrator(ms);
    }
    //----------------------------------------------------------------
    @Override
    protected boolean OnClose() {
    	return false;
    }
    //----------------------------------------------------------------
	private JMMWakeLock _mWakeLock = null;
    @Override
    protected void onResume() {
    	super.onResume();
    	// Starting on every resume and closing on every pause keeps the lock held only while the
    	// activity is in the foreground.
    	if(_mWakeLock != null) {
    		_mWakeLock.Start(this);
    	}
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	if(_mWakeLock != null) {
    		_mWakeLock.Close();
    	}
    }
    //----------------------------------------------------------------
}
