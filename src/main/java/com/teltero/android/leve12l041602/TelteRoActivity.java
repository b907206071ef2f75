/*
 * Runs a full-screen OpenGL game, but only after a JAPKCheck check passes. onCreate sets the
 * window up and runs the check; mStart, reached directly on success or through the dialog from
 * onActivityResult, builds the wake lock, GL view and hidden text field. The activity is both the
 * GL view's Callback and the REngine's listener. GLViewCreate prepares text size and scale and
 * starts the loop, and GLViewRun runs _mUI and the engine each frame, creating the engine when it
 * is missing. Closing before the engine exists quits at once, and GLViewFinish and finalize stop
 * the view and engine.
 */
package com.teltero.android.leve12l041602;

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

public class TelteRoActivity  extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback,REngine.REngineListen
{
	/**
	 * Request code for JAPKCheck.Check, reused as both request and result code when a failed check
	 * is passed straight to onActivityResult.
	 */
	static final int APKCHECK=3;
	
    JOpenGLSurfaceView	_mOpenGL = null;
    REngine	            _mEngine = null;
    
    JMMEditText			_mEditView = null;
    RelativeLayout      _mLinearLayout = null;
    private JMMWakeLock _mWakeLock = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        //全屏
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    		    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //没有标题栏
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	    //检查
		int ret=JAPKCheck.Check(this,APKCHECK);
		// 0 starts the game now and 1 goes to the failure handling; any other value builds nothing
		// in onCreate.
		if(ret==0)
		{
			mStart();
		 }
		else if(ret==1)
		{
			//出现错误后的处理
			onActivityResult(APKCHECK,
					APKCHECK,
					null);
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every activity result, including the direct call with a null Intent, is handed to
    	// JAPKCheck with the salt and key; a positive dialog button starts the game, and any other
    	// button finishes the activity.
    	JAPKCheck.OnActivityResult(this,RConfig.SALT,"LICENSE_PUBLIC_KEY_PLACEHOLDER",
    			requestCode,           resultCode,           data,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(DialogInterface.BUTTON_POSITIVE==which)
						{
							mStart();
						}
						else
						{
							mEnd();
						}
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
	    // Runs only once the check passes, so until then _mWakeLock, _mOpenGL and _mEditView stay
	    // null, which the null checks in onResume, onPause and mRelease allow for.
	    this.ScreenOff();
        
	    _mWakeLock = new JMMWakeLock();
	    
	  	    
	    //分配opengl视图
	    _mOpenGL = new JOpenGLSurfaceView(this,this,800,480);
	    
	    setContentView(_mOpenGL);
	    // The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
	    _mEditView = new JMMEditText(this);
	    addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	    _mEditView.Show(false);
	    
	    
	    //定时器运行时间范围
	    _mUI.SetRunTimeRange(150L,60L);
    }
    
    //视图创建
    public boolean GLViewCreate()
    {
    	//修正文字基础大小,字体大约12点阵,分辨率会影响字体大小
    	_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12);

    	//后台屏幕大小转换前台视图大小比率
    	_mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(),_mOpenGL.GetDevice().BackToViewScaleH());
    	
        // Null on the first GLViewCreate call, since the engine is made in GLViewRun; later calls
        // restart it.
        if(_mEngine!=null)
        {
        	_mEngine.ReStart();
        }

    	BeginLoop();
    	return true;
    }
    
    //游戏循环
    public boolean GameRun()
    {
    	GLViewRun();
    	return true;
    }
    
    //视图帧循环
    public boolean GLViewRun()
    {
    	_mUI.Run();
        // The engine is created on the first frame and run from the next one.
        if(_mEngine!=null)
        {
	        _mEngine.Run();
        }
        else
        {
           if(_mOpenGL!=null)
	       {
	            _mEngine = new REngine(this,_mOpenGL,_mUI,this);
	       }
        }
        return true;
    }
    
    //视图销毁
    public boolean GLViewFinish()
    {
    	mRelease();
    	return true;
    }
    
    //销毁
    private void mRelease()
    {
        if(_mOpenGL!=null)_mOpenGL.Close();
        if(_mEngine!=null)_mEngine.Stop();
    }
    
    public void finalize()
    {
    	mRelease();
        _mOpenGL = null;
        _mEngine = null;
        _mWakeLock = null;
    }
    
    //窗口消息
    public void AppMsg(int inMsg,int wParam,int lParam,Object inObject)
    {
    	
    }
    
    protected boolean OnClose()
    {
    	// With no engine yet (check pending or no frame drawn), close quits directly and returns
    	// true. Once the engine exists, false hands the Back key to the engine.
    	if(_mEngine==null)
    	{
    		REngineListen_OnQuit();
    		return true;
    	}
    	else
    	{
	    	return false;
    	}
    }
    

	@Override
	public int REngineListen_OnGetPhotoIndex() {
		return GetPhotoIndex();
	}
	
	@Override
	public void REngineListen_OnQuit() {
		finish();
	}

	@Override
	public void REngineListen_OnKeyIn(int inId,String inStr,JMMEditText.JMMEditTextListen inListen) {
		// The engine that calls this is only created after mStart built _mEditView; inId is not
		// used.
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		_mEditView.Show(true);
	}

	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences(String inName) {
		// Ignores inName: all names return this activity's single private preferences.
		return getPreferences(MODE_PRIVATE);
	}
	
	@Override
	public void REngineListen_OnVibrator(long inMilliseconds) {
		Vibrator(inMilliseconds);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(_mWakeLock!=null)_mWakeLock.Start(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(_mWakeLock!=null)_mWakeLock.Close();
	}
}
