/*
 * Runs a full-screen game activity that starts only after JAPKCheck accepts: a check result of 0
 * starts at once, and 1 goes through onActivityResult, whose dialog starts on the positive button
 * and finishes otherwise. mStart builds the wake lock, the GL surface and a hidden text field. The
 * surface's create callback sets scale and calls BeginLoop, and each tick runs _mUI and then the
 * engine, which is built lazily. The activity also serves the engine's requests for quitting, text
 * entry, preferences and vibration.
 */
package com.teltero.android.leve12l051502;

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
implements JOpenGLSurfaceView.Callback,REngine.REngineListen 
{	
    /**
     * Request code given to JAPKCheck.Check; onCreate also passes it as both request and result
     * code when it calls onActivityResult itself.
     */
    static final int APKCHECK = 3;
    JOpenGLSurfaceView _mOpenGL 	= null;
    REngine            _mEngine		= null;
    JMMEditText	       _mEditView   = null;
    RelativeLayout     _mLinearLayout = null;
	private JMMWakeLock _mWakeLock	= null;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android requires requestWindowFeature before any content is set; setContentView only
        // happens later, inside mStart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Only 0 and 1 are handled; any other result leaves the activity with no content view, no
        // GL surface and no engine.
        int nRet = JAPKCheck.Check(this, APKCHECK);
        if( nRet == 0 ) {
        	//成功通过验证
        	mStart();
        }
        else if( nRet == 1 ) {
        	//进入Market认证结果处理
        	onActivityResult(APKCHECK, APKCHECK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// The click listener is the only route from here to mStart or mEnd: BUTTON_POSITIVE starts
    	// the game, and every other button value finishes the activity.
    	JAPKCheck.OnActivityResult(this, RConfig.SALT,
    			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiDAp9L+9fOo821deFt1SGLDcnVwO4oZCSkNjvTSx5hHlrMc9pXAr3cKvOVDGgErw1g+LBZxLsMegSmf051x4vzhqgHYuZlzrIeE4HmKSaThHius6KX0sBc7q/l5wq/Kl7Qzuj3sfiJOAbakh1QlkmQ2SL9BICqiPx9/oJH4OknsF/i8QKRm4POJSFLoX7WUq5zK4LmAFXRyJRAz3dkNVBE/8c6CTJOmMMbR0sBGfiL/BcZbnDw1vvboGPVdd+7wW6YAdoC3IZQOARAMu+hxWbNGoySLMcCBjfUtoNLKTZtSCkZ5B6cp+rJMH5hEsmnhyYurKNQH0PzcHUOZrM2a7OwIDAQAB",
    			requestCode, resultCode, data, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if( DialogInterface.BUTTON_POSITIVE == which ) {
					mStart();
		        }
		        else {
		        	//认证失败
		        	mEnd();
		        }
			}
		});
    }
    
    private void mEnd() {
    	this.finish();
    }
    
    private void mStart() {
    	
    	//1, 屏幕长亮
    	ScreenOff();
    	
    	_mWakeLock = new JMMWakeLock();
    	
    	//2, 创建GL
    	_mOpenGL = new JOpenGLSurfaceView(this, this, 800, 480);
        setContentView(_mOpenGL);
        // The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
        _mEditView = new JMMEditText(this);
        addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        _mEditView.Show(false);
        
        //3, 设置帧速
        _mUI.SetRunTimeRange(150L, 60L);
    }
    
    @Override
    public void AppMsg(int inMsg, int wParam, int lParam, Object inObject) {
    }

	@Override
	public boolean GameRun() {
	
		GLViewRun();
		return true;
	}
	
	@Override
	public boolean GLViewCreate() {

		_mOpenGL.GetDevice().GetDC().SetTextBaseSize(12.0F);
		_mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(), 
				                _mOpenGL.GetDevice().BackToViewScaleH());
		
		// On the first surface creation the engine is still null, since GLViewRun builds it;
		// ReStart therefore runs only when the surface is created again after the engine exists.
		if( _mEngine != null )
			_mEngine.ReStart();
		BeginLoop();
		return true;
	}
	
	@Override
	public boolean GLViewRun() {
		
		_mUI.Run();
		// The tick that builds the engine does not run it, so Run starts on the next tick; while
		// _mOpenGL is null nothing is built and later ticks try again.
		if( _mEngine != null ) {
			_mEngine.Run();
		}
		else {
			//Load resource
			if( _mOpenGL != null ) {
				_mEngine = new REngine(this, _mOpenGL, _mUI, this);	
			}
		}
		return true;
	}
	
	private void mRelease() {
		
		// Reached from both GLViewFinish and finalize, so it can run twice; the null checks cover
		// the case where mStart never ran.
		if( _mOpenGL != null )
			_mOpenGL.Close();
		if( _mEngine != null )
			_mEngine.Stop();
	}
	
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
	
	//REngine Listen
	@Override
	public int REngineListen_OnGetPhotoIndex() {
		
		return GetPhotoIndex();
	}

	@Override
	public void REngineListen_OnQuit() {
		
		finish();
	}

	@Override
	public void REngineListen_OnKeyIn(int inId, String inStr, JMMEditText.JMMEditTextListen inListen) {

		// Each request replaces the listener and text of the one shared field before showing it;
		// this method never hides it again.
		_mEditView.SetListen(inListen);
		_mEditView.SetWindowText(inStr);
		_mEditView.Show(true);
	}

	@Override
	public SharedPreferences REngineListen_OnGetSharedPreferences(String inName) {
		
		// inName is ignored: every name returns the same activity-private preferences from
		// getPreferences.
		return getPreferences(MODE_PRIVATE);
	}
	
	@Override
	public void REngineListen_OnVibrator(long inTime)
	{
		Vibrator(inTime);
	}

	@Override
	protected boolean OnClose() {

		//返回键按下的时候会自动走该函数，会辅助制作UI的实现
		//是否结束程序，当前菜单还没有关闭的情况
		if( _mEngine == null ) {

			//引擎还没有创建，直接退出
			REngineListen_OnQuit();
			// With no engine yet the activity finishes and reports true; once the engine exists it
			// returns false and quits nothing itself.
			return true;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		// The lock is null until mStart, so resume and pause skip it while the check is pending or
		// after it failed.
		if( _mWakeLock != null ) {
			
			_mWakeLock.Start(this);
		}
	}
	
	@Override
	protected void onPause() {
	
		super.onPause();
		if( _mWakeLock != null ) {
			
			//关闭
			_mWakeLock.Close();
		}
	}
}
