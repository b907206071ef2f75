/*
 * A base Activity that goes fullscreen with no title bar and forwards key and touch input to a
 * JMMUI. It runs a frame loop on the main looper for as long as a subclass's GameRun returns true.
 * SendMessage queues messages that come back through AppMsg. Both GameRun and AppMsg do nothing
 * here and are meant to be overridden. Pausing, stopping or destroying clears the loop flag, which
 * ends the loop at its next tick. Destroying also kills the process.
 */
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class JMMAndroidActivity extends Activity 
{
	protected JMMUI _mUI=null;
	private boolean _mLooping=false;
	Handler _mHandler=null;
	private Handler _mLoopHandle=null;

    public boolean SendMessage(int inMsg,int wParam,int lParam,Object inObject)
    {
    	Message msg;
    	
    	msg=new Message();
    	msg.what=inMsg;
    	msg.arg1=wParam;
    	msg.arg2=lParam;
    	msg.obj=inObject;
    	// The handler is created on first use without a Looper argument, so it binds to the looper
    	// of the thread making the first call. Every later message is delivered on that thread.
    	if(_mHandler==null)_mHandler=new Handler()
    	{
        	@Override 
        	public void handleMessage(Message msg) 
        	{
        		AppMsg(msg.what,msg.arg1,msg.arg2,msg.obj);
        	}
        };
		return _mHandler.sendMessage(msg);
    }
    public void AppMsg(int inMsg,int wParam,int lParam,Object inObject)
    {
    }
    
    public void BeginLoop()
    {
    	// A loop that is still running keeps _mLoopHandle set, so a repeated call does not start a
    	// second loop.
    	if(_mLoopHandle==null)
    	{
    		_mLoopHandle=new Handler(Looper.getMainLooper()) 
    		{
    			@Override
    			public void handleMessage(Message msg) 
    			{
    				if(GameRun()&&_mLooping)
    				{
			            // Removing any queued tick first keeps at most one pending tick, and each
			            // tick is reposted with no delay.
			            removeMessages(0);
			            sendMessageDelayed(obtainMessage(0), 0);
    				}else
    				{
    					// Nulling the handle lets a later BeginLoop start a new loop. This happens
    					// only when a tick runs, not at the moment the flag is cleared.
    					_mLooping=false;
    					_mLoopHandle=null;
    				}
    			}
    		};
    		_mLooping=true;
            _mLoopHandle.sendMessageDelayed(_mLoopHandle.obtainMessage(0),0);
    	}
	}
    /**
     * Increments a counter kept in this activity's private preferences and returns the new value,
     * so the first call ever returns 1. commit writes the value synchronously.
     */
    public int GetPhotoIndex()
    {
    	SharedPreferences shared = getPreferences(MODE_PRIVATE);
    	int out = 0;
    	
    	if(shared.contains("SYS_PHOTO_INDEX"))
    	{
    		out=shared.getInt("SYS_PHOTO_INDEX", 0);
    	}
    	out++;
    	SharedPreferences.Editor edit = shared.edit();
    	
    	edit.putInt("SYS_PHOTO_INDEX", out);
    	edit.commit();
    	
    	return out;
    }
    public void MessageBox(String inMessage,String inTitle,String inOk,String inError)
	{
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		if(inTitle!=null)dialog.setTitle(inTitle);
		if(inMessage!=null)dialog.setMessage(inMessage);
		if(inOk!=null)dialog.setPositiveButton(inOk, null);
		if(inError!=null)dialog.setNegativeButton(inError,null);
		dialog.show();
	}
    public <T> T GetView(int inId,T inT)
    {
    	// The cast is unchecked. A wrong T fails with ClassCastException where the result is
    	// assigned.
    	return (T) findViewById(inId);
    }
    public boolean GameRun()
    {
    	return false;
    }
    public void Vibrator(long inTime)
    {
    	Vibrator vibrator;
    	
    	vibrator=(Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    	if(vibrator!=null)
    	{
    		vibrator.vibrate(inTime);
    	}
    	return;
    }
    public void ScreenOff()
    {
    	IntentFilter filter=new IntentFilter("android.intent.action.SCREEN_OFF");
    	BroadcastReceiver receiver = new BroadcastReceiver() 
    	{
    		@Override
    		public void onReceive(Context context, Intent intent) 
			{
    			finish();
    		}
    	};
    	// Each call registers a new receiver that finishes the activity when the screen turns off.
    	registerReceiver(receiver, filter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The key and touch handlers below call _mUI, so they rely on onCreate having run.
        _mUI=new JMMUI();
        
        Window win = getWindow(); 
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // requestWindowFeature must run before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);	//不帶title
    }
    
    protected boolean OnClose()
    {
    	finish();
		return true;
    }
    @Override 
    protected void onPause() 
    {
    	_mLooping=false;
        super.onPause();
    }
    @Override
    protected void onStop() 
    {
    	_mLooping=false;
        super.onStop();
    }
    @Override
    protected void onDestroy()
    {
    	_mLooping=false;
    	super.onDestroy();
    	// Ends the whole app process after the Activity's own teardown, so no static state
    	// survives.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
    	// The back key reaches the default handling only when OnClose returns true. Otherwise the
    	// key goes to _mUI, and false reports it as unhandled.
    	if(keyCode==KeyEvent.KEYCODE_BACK&&OnClose())
    	{
    		return super.onKeyDown(keyCode, event);
    	}else
    	{
    		_mUI.OnKeyDown(keyCode, event);
    	}
    	return false;
    }
	@Override
    public boolean onKeyUp(int keyCode,KeyEvent event)
    {
		_mUI.OnKeyUp(keyCode, event);
    	return false;
    }
	@Override
    public boolean onKeyMultiple(int keyCode, int repeatCount,KeyEvent event)
    {
    	return super.onKeyMultiple(keyCode, repeatCount, event);
    }	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		_mUI.OnTouchEvent(event);
		
        return super.onTouchEvent(event);
	}
}
