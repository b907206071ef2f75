/*
 * Runs a full-screen OpenGL game screen behind a license check. onCreate sets up the window and
 * calls JAPKCheck.Check. mStart builds the wake lock, GL view and hidden text field, and runs
 * either at once or from the dialog listener handed to JAPKCheck.OnActivityResult. Once started,
 * GLViewCreate, GLViewRun and GLViewFinish serve as the view's callbacks; GLViewRun ticks _mUI and
 * builds the REngine lazily on its first call, after which the engine reaches back through the
 * REngineListen methods. Until that engine exists, OnClose quits the activity itself.
 */
package com.teltero.android.leve12l041302;

import android.app.Activity;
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

public class TelteRoActivity extends JMMAndroidActivity
	implements  JOpenGLSurfaceView.Callback, REngine.REngineListen {
	
	JOpenGLSurfaceView _mOpenGL = null;
	/**
	 * Null until the first GLViewRun tick after mStart. OnClose uses that null state to tell that
	 * no game is running yet.
	 */
	REngine _mEngine = null;
	JMMEditText _mEditView = null;
	RelativeLayout _mLinearLayout = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -----------------------------------------
        Window win = getWindow();
        // Window flags and the no-title request are set here, before any content. mStart, which
        // sets the content, may run now or only later from the dialog listener.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // -----------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // -----------------------------------------
        int status = JAPKCheck.Check(this, APKCHECK);
        // Status 0 starts the game at once. Status 1 enters the result path directly, using
        // APKCHECK as both request and result code with no Intent. Any other status starts nothing
        // here, so the game waits for a later onActivityResult.
        if(status == 0) {
        	mStart();
        }
        else if(status == 1) {
        	this.onActivityResult(APKCHECK, APKCHECK, null);
        }
        return;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Passes RConfig.SALT and the key string to JAPKCheck along with the codes. The listener
    	// given to it calls mStart on the positive button and mEnd on any other button, so a
    	// declined dialog closes the activity.
    	JAPKCheck.OnActivityResult(this, RConfig.SALT, "BASE64_PUBLIC_KEY_PLACEHOLDER"
    			, requestCode, resultCode, data, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						if(DialogInterface.BUTTON_POSITIVE == arg1) {
							mStart();
						}
						else {
							mEnd();
						}
					}	
				});
    }
    /**
     * Reached only from the dialog listener's non-positive branch.
     */
    private void mEnd() {
    	TelteRoActivity.this.finish();
    }
    private void mStart() {
        // If mStart runs after onResume, as it can from the dialog listener, the wake lock made
        // here is not started until the next onResume.
        this.ScreenOff();
        _mWakeLock = new JMMWakeLock();
        // -----------------------------------------
        _mOpenGL = new JOpenGLSurfaceView(this, this, 800, 480);
        // This still follows the requestWindowFeature call in onCreate, which Android requires
        // before content is set. The view gets this activity as its callback and the size 800 by
        // 480.
        setContentView(_mOpenGL);
        // The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
        _mEditView = new JMMEditText(this);
        addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        _mEditView.Show(false);
        // -----------------------------------------
        _mUI.SetRunTimeRange(150, 60);
    }
    //----------------------------------------------------------------
    public void AppMsg(int inMsg, int wParam, int lParam, Object inObject)
    {
    }
    //----------------------------------------------------------------
    public boolean GameRun()
    {
    	// Does the same per-tick work as GLViewRun and ignores its result.
    	GLViewRun();
    	return true;
    }
    //----------------------------------------------------------------
    public boolean GLViewCreate()
    {
    	// --------------------------------------
    	_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12);
    	// The scales come from the GL device, so they are read once the surface exists and are
    	// sent to _mUI again on every call.
    	_mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(),
    			_mOpenGL.GetDevice().BackToViewScaleH());
    	// --------------------------------------
    	if(_mEngine != null) {
    		// A non-null engine means the surface is being created after the engine was built, so
    		// it is restarted rather than replaced. On the first call GLViewRun builds it instead.
    		_mEngine.ReStart();
    	}
    	// --------------------------------------
    	BeginLoop();
    	return true;
    }
    //----------------------------------------------------------------
    public boolean GLViewRun()
    {
    	// _mUI runs before the engine on every tick.
    	_mUI.Run();
    	if(_mEngine != null) {
    		_mEngine.Run();
    	}
    	else if (_mOpenGL != null){
    		// The first tick only builds the engine, with this activity as both owner and
    		// REngineListen; it first runs on the next tick.
    		_mEngine = new REngine(this, _mOpenGL, _mUI, this);
    	}
        return true;
    }
    // ---------------------------------------------------------------
    private void mRelease() {
    	// Closes the view, then stops the engine. The fields are not cleared, so repeated calls
    	// act on the same objects.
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
    	// Does the same release as GLViewFinish, then drops all three references.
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
    	this.finish();
    }
    public void REngineListen_OnKeyIn(int inId, String inStr
    		, JMMEditText.JMMEditTextListen inListen) {
    	// The listener is attached before the text is set and the field is shown; inId is not
    	// used.
    	_mEditView.SetListen(inListen);
    	_mEditView.SetWindowText(inStr);
    	_mEditView.Show(true);
    }
    public SharedPreferences  REngineListen_OnGetSharedPreferences(String inName) {
    	// inName is ignored: every name maps to this activity's one private preferences file.
    	return this.getPreferences(Activity.MODE_PRIVATE);
    }
    public void    REngineListen_OnVibrator(long ms) {
    	this.Vibrator(ms);
    }
    //----------------------------------------------------------------
    @Override
    protected boolean OnClose() {
    	// With no engine yet (before mStart, or before the first GLViewRun tick), closing finishes
    	// the activity here and returns true. Once the engine exists, it returns false.
    	if(_mEngine == null)
    	{
    		this.REngineListen_OnQuit();
    		return true;
    	}
    	return false;
    }
    //----------------------------------------------------------------
	private JMMWakeLock _mWakeLock = null;
    @Override
    protected void onResume() {
    	super.onResume();
    	// _mWakeLock is null until mStart runs, so a resume during the license check starts
    	// nothing.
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
    static final int APKCHECK = 3;
    //----------------------------------------------------------------
}
