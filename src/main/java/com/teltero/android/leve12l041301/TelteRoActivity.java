/*
 * Runs a full-screen OpenGL game activity, but builds no views until JAPKCheck approves the start.
 * mStart creates the wake lock, the GL surface and the hidden text field. The engine is created on
 * the first GLViewRun frame that finds the GL view. After that, every frame, whether it arrives
 * through GameRun or GLViewRun, steps _mUI and then the engine. The engine calls back through the
 * REngineListen methods to quit, ask for text, read preferences, vibrate and get the photo index.
 */
package com.teltero.android.leve12l041301;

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

public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback,REngine.REngineListen
{   
	      JOpenGLSurfaceView _mOpenGL=null;
	      REngine _mEngine = null;
	      JMMEditText _mEditView = null;
	      RelativeLayout _mLinearLayout = null;
	      private JMMWakeLock _mWakeLock=null;
	      /**
	       * Request code passed to JAPKCheck.Check. When the check returns 1, it is also passed as
	       * both the request code and the result code.
	       */
	      static final int APKCHECK=3;
	      @Override
	      public void onCreate(Bundle savedInstanceState) 
	      {
	           super.onCreate(savedInstanceState); 
	           Window win = getWindow();
	           win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	           win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	           // Android throws if a window feature is requested after content is set, so this
	           // runs before mStart can call setContentView.
	           requestWindowFeature(Window.FEATURE_NO_TITLE); 
	       int kState = JAPKCheck.Check( this, APKCHECK);
	       // State 0 starts at once. State 1 goes straight to the result handler with a null
	       // Intent. Any other state builds nothing here.
	       if( kState==0){
	    	   mStart();
	       }else if( kState==1){
	    	   onActivityResult(APKCHECK,APKCHECK,null);
	       }
	      }
	      @Override
	      protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	      {
	    	  // JAPKCheck makes the decision, and this activity only supplies the dialog listener.
	    	  // On this path the positive button builds the game through mStart, and any other
	    	  // button finishes the activity.
	    	  JAPKCheck.OnActivityResult(this,RConfig.SALT, "YOUR_LICENSE_PUBLIC_KEY", requestCode, resultCode,data,new DialogInterface.OnClickListener()
	    	  {
					public void onClick(DialogInterface dialog, int which) 
					{
						if( DialogInterface.BUTTON_POSITIVE==which)
						{
							mStart();
						}else
						{
							mEnd();
						}
					}
	    	  });
	      }
	      @Override
	      protected boolean OnClose()
	      {
	           // While no engine exists, closing finishes the activity and returns true. Once the
	           // first frame has built the engine, this returns false without finishing.
	           if(_mEngine==null)
	           {
	               REngineListen_OnQuit();
	               return true;
	           }
	           return false;
	      }
	      private void mEnd()
	      {
	    	  finish();
	      }
	      private void mStart()
	      {
	    	  // The wake lock is created only here, so onResume and onPause skip it until the game
	    	  // has started.
	    	  ScreenOff();
	    	  _mWakeLock = new JMMWakeLock();
	          _mOpenGL = new JOpenGLSurfaceView(this,this,800,480);
	          setContentView(_mOpenGL);
	          // The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
	          _mEditView = new JMMEditText(this);
	          addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	          _mEditView.Show(false);
	          _mUI.SetRunTimeRange(150,60);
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
	          _mUI.SetBackToViewScale(_mOpenGL.GetDevice().BackToViewScaleW(), _mOpenGL.GetDevice().BackToViewScaleH());
	          // A null engine means no frame has built it yet. Later surface creations restart the
	          // existing engine instead of making a new one.
	          if( _mEngine!=null)
	          _mEngine.ReStart();
	          BeginLoop();
	          return true;
	      }
	      @Override
	      public boolean GLViewRun()
	      {  
	          _mUI.Run();
	          // Frames that arrive before mStart find no GL view and build nothing. The frame that
	          // creates the engine steps only _mUI, and running starts on the next frame.
	          if( _mEngine!=null)
	          _mEngine.Run();
	          else if( _mOpenGL!=null){
	        	  _mEngine = new REngine(this,_mOpenGL,_mUI,this);
	          }
	          return true;
	      }
	      private void mRelease()
	      {
	    	  // Each part is released only if it exists, so this does nothing when mStart never
	    	  // ran.
	    	  if( _mOpenGL!=null)
	    	  _mOpenGL.Close();
	    	  if( _mEngine!=null)
	    	  _mEngine.Stop();
	      }
	      @Override
	      public boolean GLViewFinish()
	      {     
	    	  mRelease();
	    	  return true;
	      } 
	      @Override
	      protected void onResume() 
	      {
	           super.onResume();
	           if( _mWakeLock!=null)
	           _mWakeLock.Start( this );
	      }
	      @Override
	      protected void onPause() 
	      {
	           super.onPause();
	           if( _mWakeLock!=null)
	           _mWakeLock.Close();
	      }
	      @Override
	      public void finalize()
	      {
			  // The GL view and engine are released again here, then the references are cleared so
			  // a later mRelease call finds nothing to close.
			  mRelease();
	    	  _mOpenGL = null;
	          _mEngine = null;
	          _mWakeLock = null;
	      }
	      @Override
	      public int REngineListen_OnGetPhotoIndex(){return GetPhotoIndex();}
	      @Override
	      public void REngineListen_OnQuit(){finish();}
	      @Override
	      public void REngineListen_OnKeyIn(int inId,String inStr, JMMEditText.JMMEditTextListen inListen)
	      {
	    	   // The listener is set before the text and the field is shown last, so input typed
	    	   // once it appears reaches the given listener.
	    	   _mEditView.SetListen(inListen);
	           _mEditView.SetWindowText(inStr);
	           _mEditView.Show(true);
	      }   
	      @Override
	      public SharedPreferences REngineListen_OnGetSharedPreferences( String inName)
	      {
	    	  // inName is not used, so every request gets this activity's own private preferences.
	    	  return this.getPreferences(Context.MODE_PRIVATE);
	      }
	      @Override
	      public void REngineListen_OnVibrator(long inTime)
	      { 
	    	  Vibrator(inTime);  
	      }
}
