/*
 * Runs a full-screen OpenGL game activity that builds its wake lock, GL surface and hidden text
 * field directly in onCreate, with no start check. The engine is created on the first GLViewRun
 * frame that finds the GL view. After that, every frame, whether it arrives through GameRun or
 * GLViewRun, steps _mUI and then the engine. The engine calls back through the REngineListen
 * methods to quit, ask for text, read preferences and vibrate.
 */
package com.teltero.android.leve12l030902_demo;

import android.content.Context;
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

public class TelteRoActivity extends JMMAndroidActivity implements JOpenGLSurfaceView.Callback,REngine.REngineListen
{   
	     JOpenGLSurfaceView _mOpenGL=null;
	     REngine _mEngine = null;
	     JMMEditText _mEditView = null;
	     RelativeLayout _mLinearLayout = null;
	     private JMMWakeLock _mWakeLock=null;
	      
	      /**
	       * Always returns false, so closing never finishes the activity here, whether or not the
	       * engine exists.
	       */
	      protected boolean OnClose(){return false;}
	      @Override
	      public void onCreate(Bundle savedInstanceState) 
	      {
	           super.onCreate(savedInstanceState);         
	           Window win = getWindow();
	           win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	           win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	           // The wake lock exists from onCreate on, so onResume and onPause always reach it.
	           ScreenOff();
	           _mWakeLock = new JMMWakeLock();
	           // Android throws if a window feature is requested after content is set, so this
	           // must come before setContentView.
	           requestWindowFeature(Window.FEATURE_NO_TITLE); 
	           _mOpenGL = new JOpenGLSurfaceView(this,this,800,480);
	           setContentView(_mOpenGL);
	           // The text field the engine asks for (REngineListen_OnKeyIn) lies over the GL view, hidden till then.
	           _mEditView = new JMMEditText(this);
	           addContentView(_mEditView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	           _mEditView.Show(false);
	           _mUI.SetRunTimeRange(150,60);
	      }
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
	          // The engine is built on the first frame rather than in onCreate. The frame that
	          // creates it steps only _mUI, and running starts on the next frame.
	          if( _mEngine!=null)
	          _mEngine.Run();
	          else if( _mOpenGL!=null){
	        	  _mEngine = new REngine(this,_mOpenGL,_mUI,this);
	          }
	          return true;
	      }
	      private void mRelease()
	      {
	    	  // Each part is released only if it exists, so repeated calls from GLViewFinish and
	    	  // finalize do not touch null fields.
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
	      public int REngineListen_OnGetPhotoIndex(){return GetPhotoIndex();}
	      public void REngineListen_OnQuit(){finish();}
	      public void REngineListen_OnKeyIn(int inId,String inStr, JMMEditText.JMMEditTextListen inListen)
	      {
	    	   // The listener is set before the text and the field is shown last, so input typed
	    	   // once it appears reaches the given listener.
	    	   _mEditView.SetListen(inListen);
	           _mEditView.SetWindowText(inStr);
	           _mEditView.Show(true);
	      }   
	      public SharedPreferences REngineListen_OnGetSharedPreferences( String inName)
	      {
	    	  // inName is not used, so every request gets this activity's own private preferences.
	    	  return this.getPreferences(Context.MODE_PRIVATE);
	      }
	      public void REngineListen_OnVibrator(long inTime)
	      { 
	    	  Vibrator(inTime);  
	      }
}
