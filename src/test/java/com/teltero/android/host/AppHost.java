package com.teltero.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JOpenGLSurfaceView;
import com.teltero.android.apis.REngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part for one app under GLRunner: builds its activity, lays it out at 800x480, creates the GL
 * view's surface, runs the main looper tick by tick (the game loop reposts itself, so the looper is never idled) and
 * passes input in back-buffer units (800x480). After every step it notes, and prints when a log is given, the
 * engine's screen, the content view, dialogs, started intents, started sounds, written files and finishing.
 * Robolectric's clock follows the real one, which the engine's frame timing reads.
 */
public class AppHost
{
	public static final String QUALIFIERS = "w800dp-h480dp-land-mdpi";
	private static final String[] SOUND_BUFFERS = {"_mSoundBuffer", "_mWaveBuffer", "_mWordBuffer"};

	private final ActivityController<? extends Activity> _mController;
	private final Activity _mActivity;
	private final PrintStream _mLog;
	private final long _mStart = SystemClock.uptimeMillis();
	private long _mLastReal = 0;
	private JOpenGLSurfaceView _mSurface = null;
	private boolean _mSurfaceUp = false;
	private View _mContent = null;
	private String _mScreen = null;
	private Dialog _mDialog = null;
	private boolean _mFinished = false;
	private long _mDownTime = 0;
	private Map<MediaPlayer, String> _mStarted = new IdentityHashMap<>();
	private final Map<String, Long> _mFiles = new HashMap<>();
	private final List<String> _mScreens = new ArrayList<>();
	private final List<String> _mSounds = new ArrayList<>();
	private final List<Intent> _mIntents = new ArrayList<>();
	private final List<String> _mWritten = new ArrayList<>();

	/** Starts com.teltero.android.inApp.TelteRoActivity through create, start, resume and visible at 800x480 with
	 * external storage mounted; inLog (may be null) gets what happens. */
	public static AppHost Start(String inApp, PrintStream inLog)
	{
		RuntimeEnvironment.setQualifiers(QUALIFIERS);
		// A phone with its SD card in (Robolectric's default is none).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Class<? extends Activity> c;
		try
		{
			c = Class.forName("com.teltero.android." + inApp + ".TelteRoActivity").asSubclass(Activity.class);
		}
		catch(ClassNotFoundException e)
		{
			throw new IllegalArgumentException("no app " + inApp, e);
		}
		return new AppHost(c, inLog);
	}

	private AppHost(Class<? extends Activity> inClass, PrintStream inLog)
	{
		_mLog = inLog;
		mLog("start " + inClass.getName() + " at " + QUALIFIERS);
		mFiles(false);
		_mController = Robolectric.buildActivity(inClass).setup();
		_mActivity = _mController.get();
		mWatch();
		_mLastReal = System.currentTimeMillis();
	}

	public Activity GetActivity() { return _mActivity; }
	/** For lifecycle steps (pause, resume ...): the system's part around the surface is DestroySurface/CreateSurface. */
	public ActivityController<? extends Activity> GetController() { return _mController; }
	/** Screen class names in the order they became current (overlays as "RStartMenu+RJumpExit"). */
	public List<String> Screens() { return _mScreens; }
	/** Clip names in the order they started. */
	public List<String> Sounds() { return _mSounds; }
	public List<Intent> Intents() { return _mIntents; }
	/** Paths written or changed since the start ("data/..." under the app's data dir, "sdcard/..." on external storage). */
	public List<String> Written() { return _mWritten; }
	public boolean Finished() { return _mActivity.isFinishing(); }
	public long Now() { return SystemClock.uptimeMillis() - _mStart; }

	/** The activity's engine, or null before the first frame built it. */
	public REngine GetEngine()
	{
		for(Class<?> c = _mActivity.getClass(); c != null; c = c.getSuperclass())
			for(Field f : c.getDeclaredFields())
				if(f.getType() == REngine.class) return ReflectionHelpers.getField(_mActivity, f.getName());
		return null;
	}

	/** The engine's current screen class (simple name) with any open overlay, or null without an engine or screen. */
	public String Screen()
	{
		REngine e = GetEngine();
		if(e == null) return null;
		Object proc = ((JMMProc)ReflectionHelpers.getField(e, "_mProc")).GetProc();
		if(proc == null) return null;
		String s = proc.getClass().getSimpleName();
		for(String o : new String[]{"_mRJumpExit", "_mRKeyBoardMath", "_mRKeyBoardChar"})
		{
			Object v = ReflectionHelpers.getField(e, o);
			if(v != null) s += "+" + v.getClass().getSimpleName();
		}
		return s;
	}

	/** Names of the clips playing now. */
	public List<String> Playing()
	{
		return new ArrayList<>(mPlaying().values());
	}

	/** The engine's players (REngine's three JMediaPlayerBuffer lists) in the STARTED state, with their clip names. */
	private Map<MediaPlayer, String> mPlaying()
	{
		Map<MediaPlayer, String> out = new IdentityHashMap<>();
		REngine e = GetEngine();
		if(e == null) return out;
		for(String b : SOUND_BUFFERS)
			for(Object p : (List<?>)ReflectionHelpers.getField(ReflectionHelpers.getField(e, b), "_mList"))
			{
				MediaPlayer mp = (MediaPlayer)ReflectionHelpers.getField(p, "_mMP");
				if(mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED) out.put(mp, (String)ReflectionHelpers.getField(p, "_mName"));
			}
		return out;
	}

	/** The dialog shown last, if it is still showing. */
	public Dialog GetDialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Clicks a button (DialogInterface.BUTTON_POSITIVE ...) of the showing alert dialog, then runs one step. */
	public void ClickDialog(int inWhich)
	{
		((AlertDialog)GetDialog()).getButton(inWhich).performClick();
		Step();
	}

	//---------------------------------------------------------------- time
	/** One step: Robolectric's clock moves on by the real time since the last step, then every task that was due
	 * before that moment runs once (so the game loop ticks once); then the watch runs. */
	public void Step()
	{
		long real = System.currentTimeMillis();
		ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, real - _mLastReal)));
		_mLastReal = real;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long now = SystemClock.uptimeMillis();
		for(int i = 0; i < 1000 && !looper.isIdle(); i++)
		{
			// Robolectric reports an overdue task's time as now, so the queue head's own time decides.
			Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
			if(head != null && head.getTarget() != null && head.getWhen() >= now) break;
			looper.runOneTask();
		}
		mWatch();
	}

	public void Frames(int inCount)
	{
		for(int i = 0; i < inCount; i++) Step();
	}

	public void Run(long inMs)
	{
		long end = SystemClock.uptimeMillis() + inMs;
		while(SystemClock.uptimeMillis() < end) Step();
	}

	/** Steps until inDone holds or inMs pass; says whether it held. */
	public boolean RunUntil(BooleanSupplier inDone, long inMs)
	{
		long end = SystemClock.uptimeMillis() + inMs;
		while(!inDone.getAsBoolean())
		{
			if(SystemClock.uptimeMillis() >= end) return false;
			Step();
		}
		return true;
	}

	public boolean RunUntilScreen(String inScreen, long inMs)
	{
		return RunUntil(() -> inScreen.equals(Screen()), inMs);
	}

	//---------------------------------------------------------------- input (back-buffer units)
	public void Down(float inX, float inY) { mTouch(MotionEvent.ACTION_DOWN, inX, inY); }
	public void Move(float inX, float inY) { mTouch(MotionEvent.ACTION_MOVE, inX, inY); }
	public void Up(float inX, float inY) { mTouch(MotionEvent.ACTION_UP, inX, inY); }

	/** Down, held two frames, up, two frames: screens read the press and the release on separate frames. */
	public void Tap(float inX, float inY)
	{
		Down(inX, inY);
		Frames(2);
		Up(inX, inY);
		Frames(2);
	}

	/** Down at the start, inSteps moves a frame apart to the end, up there. */
	public void Drag(float inX1, float inY1, float inX2, float inY2, int inSteps)
	{
		Down(inX1, inY1);
		Frames(2);
		for(int i = 1; i <= inSteps; i++)
		{
			Move(inX1 + (inX2 - inX1) * i / inSteps, inY1 + (inY2 - inY1) * i / inSteps);
			Step();
		}
		Up(inX2, inY2);
		Frames(2);
	}

	/** Key down and up as the window passes them to the activity, then two frames. */
	public void Key(int inCode)
	{
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, inCode));
		Step();
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, inCode));
		Frames(2);
	}

	public void Back() { Key(KeyEvent.KEYCODE_BACK); }

	/** The system's part when the surface goes, after the activity paused (GetController().pause()): the GL view's
	 * surfaceDestroyed. The loop ends at the tick after onPause (run here first); a surface lost while it runs breaks the next frame. */
	public void DestroySurface()
	{
		if(_mSurface == null || !_mSurfaceUp) return;
		Step(); // the tick already queued runs first, as the system's later traversal would let it
		mLog("surfaceDestroyed");
		_mSurfaceUp = false;
		_mSurface.surfaceDestroyed(_mSurface.getHolder());
	}

	/** The system's part when the surface comes back: the GL view's surfaceCreated (the first one is automatic). */
	public void CreateSurface()
	{
		if(_mSurface == null || _mSurfaceUp) return;
		mLog("surfaceCreated " + _mSurface.getWidth() + "x" + _mSurface.getHeight());
		_mSurfaceUp = true;
		_mSurface.surfaceCreated(_mSurface.getHolder());
	}

	private void mTouch(int inAction, float inX, float inY)
	{
		float s = _mSurface != null ? _mSurface.GetDevice().BackToViewScaleW() : 1f;
		float t = _mSurface != null ? _mSurface.GetDevice().BackToViewScaleH() : 1f;
		long now = SystemClock.uptimeMillis();
		if(inAction == MotionEvent.ACTION_DOWN) _mDownTime = now;
		MotionEvent ev = MotionEvent.obtain(_mDownTime, now, inAction, inX * s, inY * t, 0);
		_mActivity.dispatchTouchEvent(ev);
		ev.recycle();
	}

	//---------------------------------------------------------------- script
	/**
	 * Plays steps separated by ';': "tap X Y", "down X Y", "move X Y", "up X Y", "drag X1 Y1 X2 Y2 [steps]",
	 * "back", "key CODE", "wait MS", "wait SCREEN" (up to 30 s), "button positive|negative|neutral" (dialog).
	 */
	public void Script(String inScript)
	{
		for(String step : inScript.split(";"))
		{
			String[] a = step.trim().split("\\s+");
			if(a[0].isEmpty()) continue;
			mLog("script: " + step.trim());
			switch(a[0])
			{
				case "tap": Tap(mF(a, 1), mF(a, 2)); break;
				case "down": Down(mF(a, 1), mF(a, 2)); Step(); break;
				case "move": Move(mF(a, 1), mF(a, 2)); Step(); break;
				case "up": Up(mF(a, 1), mF(a, 2)); Step(); break;
				case "drag": Drag(mF(a, 1), mF(a, 2), mF(a, 3), mF(a, 4), a.length > 5 ? (int)mF(a, 5) : 10); break;
				case "back": Back(); break;
				case "key": Key((int)mF(a, 1)); break;
				case "wait":
					if(a[1].matches("\\d+")) Run(Long.parseLong(a[1]));
					else if(!RunUntilScreen(a[1], 30000)) mLog("script: no " + a[1] + " within 30 s");
					break;
				case "button":
					ClickDialog(a[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
						: a[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL);
					break;
				default: throw new IllegalArgumentException("unknown script step: " + step);
			}
		}
	}

	private static float mF(String[] inArgs, int inIndex)
	{
		return Float.parseFloat(inArgs[inIndex]);
	}

	//---------------------------------------------------------------- watch
	private void mWatch()
	{
		mSurface();
		String screen = Screen();
		if(screen != null && !screen.equals(_mScreen))
		{
			_mScreens.add(screen);
			mLog("screen: " + screen);
		}
		_mScreen = screen;
		mDialog();
		for(Intent it; (it = shadowOf(_mActivity).getNextStartedActivity()) != null; )
		{
			_mIntents.add(it);
			mLog("intent: " + it.getAction() + " " + it.getData() + (it.getComponent() != null ? " " + it.getComponent().flattenToShortString() : ""));
		}
		mSounds();
		mFiles(true);
		if(!_mFinished && _mActivity.isFinishing())
		{
			_mFinished = true;
			mLog("finished");
		}
	}

	/** Notes the content view; creates the surface of a new, laid-out JOpenGLSurfaceView as the system would. */
	private void mSurface()
	{
		ViewGroup root = _mActivity.findViewById(android.R.id.content);
		View content = root != null && root.getChildCount() > 0 ? root.getChildAt(0) : null;
		if(content != _mContent)
		{
			_mContent = content;
			if(content != null) mLog("view: " + content.getClass().getSimpleName() + mTexts(content, new StringBuilder()));
		}
		if(content instanceof JOpenGLSurfaceView && _mSurface != content && content.getWidth() > 0 && content.isAttachedToWindow())
		{
			_mSurface = (JOpenGLSurfaceView)content;
			_mSurfaceUp = false;
			CreateSurface();
		}
	}

	private static String mTexts(View inView, StringBuilder inOut)
	{
		if(inView instanceof TextView) inOut.append(" \"").append(((TextView)inView).getText().toString().replaceAll("\\s+", " ").trim()).append('"');
		if(inView instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup)inView).getChildCount(); i++) mTexts(((ViewGroup)inView).getChildAt(i), inOut);
		return inOut.toString();
	}

	private void mDialog()
	{
		Dialog d = GetDialog();
		if(d == _mDialog) return;
		if(d == null) mLog("dialog closed");
		else if(d instanceof AlertDialog)
		{
			ShadowAlertDialog s = shadowOf((AlertDialog)d);
			StringBuilder b = new StringBuilder();
			for(int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL})
			{
				Button bn = ((AlertDialog)d).getButton(which);
				if(bn != null && bn.getVisibility() == View.VISIBLE) b.append(" [").append(bn.getText()).append(']');
			}
			mLog("dialog: \"" + s.getTitle() + "\" \"" + String.valueOf(s.getMessage()).replaceAll("\\s+", " ") + "\"" + b);
		}
		else mLog("dialog: " + d.getClass().getSimpleName() + " \"" + shadowOf(d).getTitle() + "\"");
		_mDialog = d;
	}

	/** A player that is STARTED now and was not at the last step has started (a restart while playing is not seen). */
	private void mSounds()
	{
		Map<MediaPlayer, String> playing = mPlaying();
		for(Map.Entry<MediaPlayer, String> p : playing.entrySet())
			if(!_mStarted.containsKey(p.getKey()))
			{
				_mSounds.add(p.getValue());
				mLog("sound: " + p.getValue() + (p.getKey().isLooping() ? " (looping)" : ""));
			}
		_mStarted = playing;
	}

	/** Notes new or changed files under the data dir and external storage; prints them when inReport. */
	private void mFiles(boolean inReport)
	{
		mFiles(RuntimeEnvironment.getApplication().getDataDir(), "data", inReport);
		mFiles(Environment.getExternalStorageDirectory(), "sdcard", inReport);
	}

	private void mFiles(File inDir, String inName, boolean inReport)
	{
		File[] list = inDir != null ? inDir.listFiles() : null;
		if(list == null) return;
		for(File f : list)
		{
			String name = inName + "/" + f.getName();
			if(f.isDirectory()) { mFiles(f, name, inReport); continue; }
			long stamp = f.lastModified() * 31 + f.length();
			Long old = _mFiles.put(name, stamp);
			if(inReport && (old == null || old != stamp))
			{
				_mWritten.add(name);
				mLog("file: " + name + " (" + f.length() + " bytes)");
			}
		}
	}

	private void mLog(String inText)
	{
		if(_mLog != null) _mLog.printf("[%6d ms] %s%n", Now(), inText);
	}
}
