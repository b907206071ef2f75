/*
 * Runs the app's screen flow. The constructor loads the user's settings from SharedPreferences,
 * builds three media buffers, a font, a temporary word database and one object for every screen,
 * then starts on the load screen through a JMMProc. Each screen reports a choice by calling back
 * into a matching *_NextProc method with an index, and mSetProc then makes another screen current.
 * Run gives each frame to the first open overlay, checking the exit dialog, then the number
 * keyboard, then the letter keyboard, and otherwise to the current screen. An overlay field that
 * is null means that overlay is closed. The practice and test paths save the user's settings
 * before they refill the temporary database.
 */
package com.teltero.android.apis;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMEditText;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLSurfaceView;
import com.example.android.apis.JOpenGLTexture;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*************************************************
* 核心引擎類別<br>
*************************************************/
public class REngine implements JMMUI.JMMUICallback, RJumpExit.RJumpExitListen, JMMInterface.IFile{
	/*************************************************
	* REngine 的UI監聽類別<br>
	*/
	public interface REngineListen{
		/** 開啟系統鍵盤事件 */
		public void REngineListen_OnKeyIn(int inId, String inText, JMMEditText.JMMEditTextListen inListen);
		/** 開啟震動事件 */
		public void REngineListen_OnVibrator(long milliseconds);
		/** 取得SharedPreferences事件 */
		public SharedPreferences REngineListen_OnGetSharedPreferences(String filename);
		/** 取得螢幕畫面編號事件 */
		public int REngineListen_OnGetPhotoIndex();
		/** 結束事件 */
		public void REngineListen_OnQuit();
	}
	/**
	 * Host callbacks for the keyboard, vibration, preferences, photo numbering and quitting. The
	 * constructor calls it straight away, so it must not be null.
	 */
	private REngineListen _mListen = null;
	/* 是否顯示要離開時的對話盒 */
	private static boolean SHOW_EXITDIALOG = true;
	/* 邏輯結構 */
	private JOpenGLDevice _mDev = null;
	private JMMUI _mUI = null;
	/**
	 * Base folder from JMM.GetSDCardPath. OpenFile prefixes file names with it, and SaveSurface
	 * does nothing when it is null.
	 */
	private String _mPath = null;
	/**
	 * Holds the current screen. Only mSetProc changes it, and Run drives it when no overlay is
	 * open.
	 */
	private JMMProc _mProc = null;
	/* 系統所需資料 */
	private ContextWrapper _mContext = null;
	private JOpenGLSurfaceView _mView = null;
	private Typeface _mTypeface = null;
	/* 資料庫資料 */
	private ZCTDatabase _mTestDatabase = null;
	/* 播放單字語音檔 */
	private JMediaPlayerBuffer _mWordBuffer = null;
	/* 播放背景聲音 */
	private JMediaPlayerBuffer _mSoundBuffer = null;
	/**
	 * The last name passed to SoundPlay, null included, so that ReStart can bring back the same
	 * background sound or the same silence.
	 */
	private String _mSoundName = null;
	/* 播放音效 */
	private JMediaPlayerBuffer _mWaveBuffer = null;
	/* 使用者資料物件 */
	private ZCTUser _mUser = null;
	/* 載入畫面 */
	private RLoad _mRLoad = null;
	/* 進入頁面 */
	private RStartMenu _mRStartMenu = null;
	/* 邏輯類別 */
	private RGameMenu _mRGameMenu = null;
	private RHelp _mRHelp = null;
	private RStuff _mRStuff = null;
	private RDictionary _mRDictionary = null;
	private RGameHeart _mRGameHeart = null;
	private RGameSetUp _mRGameSetUp = null;
	private RGameSteno _mRGameSteno = null;
	private RGameGrade _mRGameGrade = null;
	/**
	 * Test screens chosen by mRunTest from _mGameMode. No screen exists for mode 6.
	 */
	private RGameTest01 _mRGameTest01 = null;
	private RGameTest02 _mRGameTest02 = null;
	private RGameTest03 _mRGameTest03 = null;
	private RGameTest04 _mRGameTest04 = null;
	private RGameTest05 _mRGameTest05 = null;
	private RGameTest07 _mRGameTest07 = null;
	private RGameSetUp01 _mRGameSetUp01 = null;
	private RGameSetUp02 _mRGameSetUp02 = null;
	private RGameSetUp03 _mRGameSetUp03 = null;
	private RGameSetUp04 _mRGameSetUp04 = null;
	private RGameSetUp05 _mRGameSetUp05 = null;
	private RPaintGameSetup _mRPaintGameSetup = null;
	private RPaintGame _mRPaintGame = null;
	private RPaintGameHelp _mRPaintGameHelp = null;
	private RPaintGameHistory _mRPaintGameHistory = null;
	private RPaintGameGrade _mRPaintGameGrade = null;
	private ROption _mROption = null;
	/* 彈出視窗類別 */
	private RJumpExit _mRJumpExit = null;
	/**
	 * Keyboard overlays. Each is non-null only while shown, and Run, the back key and the Show/End
	 * methods all test that.
	 */
	private RKeyBoardMath _mRKeyBoardMath = null;
	private RKeyBoardChar _mRKeyBoardChar = null;
	/*************************************************
	 * REngine 物件建構子(Constructor)<br>
	 */
	public REngine(REngineListen inListen, JOpenGLSurfaceView inView, JMMUI inUI, ContextWrapper inContext){
		/* 設定監聽類別 */
		_mListen = inListen;
		/* 設定SDCard路徑 */
		_mPath = JMM.GetSDCardPath("/zct/v1/");
		/* 設定遊戲畫面 */
		_mView = inView;
		// This one device is handed to every screen and overlay, so they all draw through the same
		// context.
		_mDev = _mView.GetDevice();
		/* 與系統溝通的資料 */
		_mContext = inContext;
		_mUI = inUI; //將系統事件KEY/TOUCH交給_mUI處理
		/* 建立使用者資料物件 */
		_mUser = new ZCTUser();
		// Settings have to be loaded before the buffers and the text size are set up, because
		// those read _mOptionSound and _mOptionSize.
		_mUser.LoadSteno(_mListen.REngineListen_OnGetSharedPreferences(null));
		/* 單字發音 */
		_mWordBuffer = new JMediaPlayerBuffer();
		// Each buffer uses the app cache folder for temporary files.
		_mWordBuffer.SetTempDirectory(GetCacheDir());
		/* 背景音樂 */
		_mSoundBuffer = new JMediaPlayerBuffer();
		_mSoundBuffer.SetTempDirectory(GetCacheDir());
		// Only the background buffer takes the user's volume option. Word and effect playback keep
		// their defaults.
		_mSoundBuffer.SetVolume(_mUser._mOptionSound);
		/* 音效 */
		_mWaveBuffer = new JMediaPlayerBuffer();
		_mWaveBuffer.SetTempDirectory(GetCacheDir());
		/* 邏輯類別 */
		_mRStartMenu = new RStartMenu(this, _mDev);
		_mRGameMenu = new RGameMenu(this, _mDev);
		_mRHelp = new RHelp(this, _mDev);
		_mRStuff = new RStuff(this, _mDev);
		_mRDictionary = new RDictionary(this, _mDev);
		_mRGameHeart = new RGameHeart(this, _mDev);
		_mRGameSetUp = new RGameSetUp(this, _mDev);
		_mRGameSteno = new RGameSteno(this, _mDev);
		_mRGameGrade = new RGameGrade(this, _mDev);
		_mRGameTest01 = new RGameTest01(this, _mDev);
		_mRGameTest02 = new RGameTest02(this, _mDev);
		_mRGameTest03 = new RGameTest03(this, _mDev);
		_mRGameTest04 = new RGameTest04(this, _mDev);
		_mRGameTest05 = new RGameTest05(this, _mDev);
		_mRGameTest07 = new RGameTest07(this, _mDev);
		_mRGameSetUp01 = new RGameSetUp01(this, _mDev);
		_mRGameSetUp02 = new RGameSetUp02(this, _mDev);
		_mRGameSetUp03 = new RGameSetUp03(this, _mDev);
		_mRGameSetUp04 = new RGameSetUp04(this, _mDev);
		_mRGameSetUp05 = new RGameSetUp05(this, _mDev);
		_mRPaintGameSetup = new RPaintGameSetup(this, _mDev);
		_mRPaintGame = new RPaintGame(this, _mDev);
		_mRPaintGameHelp = new RPaintGameHelp(this, _mDev);
		_mRPaintGameHistory = new RPaintGameHistory(this, _mDev);
		_mRPaintGameGrade = new RPaintGameGrade(this, _mDev);
		_mRLoad = new RLoad(this, _mDev);
		/* 使用者偏好 */
		_mROption = new ROption(this, _mDev);
		/* 暫存使用的資料庫 */
		_mTestDatabase = new ZCTDatabase();
		/* 取得專用字型 */
		_mTypeface = Typeface.createFromAsset(inContext.getAssets(), "fonts/phonetic.ttf");
		/* 邏輯核心 */
		_mProc = new JMMProc();
		/* 設定遊戲字體 */
		_mDev.GetDC().SetTextBaseSize(_mUser._mOptionSize);
		/* 設定遊戲進入選單 */
		mSetProc(_mRLoad);
		/* 設定UI */
		this.SetUIListen(this, 0);
	}
	/*************************************************
	 * REngine 取消REngine<br>
	 * 這裡釋放系統資源以及陣列資料<br>
	 */
	@Override
	public void finalize(){
		/* 邏輯結構 */
		_mRStartMenu = null; 
		_mRGameMenu = null;
		_mRHelp = null;
		_mRStuff = null;
		_mRDictionary = null;
		_mRGameHeart = null;
		_mRGameSetUp = null;
		_mRGameSteno = null;
		_mRGameGrade = null;
		_mRGameTest01 = null;
		_mRGameTest02 = null;
		_mRGameTest03 = null;
		_mRGameTest04 = null;
		_mRGameTest05 = null;
		_mRGameTest07 = null;
		_mRGameSetUp01 = null;
		_mRGameSetUp02 = null;
		_mRGameSetUp03 = null;
		_mRGameSetUp04 = null;
		_mRGameSetUp05 = null;
		_mRPaintGameSetup = null;
		_mRPaintGame = null;
		_mRPaintGameHelp = null;
		_mRPaintGameHistory = null;
		_mRPaintGameGrade = null;
		_mROption = null;
		_mRLoad = null;
		_mRJumpExit = null;
		_mRKeyBoardMath = null;
		_mRKeyBoardChar = null;
		/* 播放背景聲音 */
		_mSoundBuffer = null;
		/* 播放音效 */
		_mWaveBuffer = null;
		/* 單字發音 */
		_mWordBuffer = null;
		/* 釋放專用字型 */
		_mTypeface = null;
		/* 暫存使用的資料庫 */
		_mTestDatabase = null;
		/* 使用者資料 */
		_mUser = null;
	}
	/*************************************************
	 * 開啟檔案事件, 轉交OpenFile處理<br>
	 * @param inFileName 開啟檔案名<br>
	 * @return 檔案資料流<br>
	 */
	@Override
	public InputStream IFile_OnOpen(String inFileName){
		// Goes through OpenFile, so packaged assets are tried first and the SD-card folder second.
		return OpenFile(inFileName);
	}
	/**
	 * The engine ignores touches itself. Screens that need touches register their own callback
	 * through SetUIListen.
	 */
	@Override
	public void JMMUI_OnTouch(JMMUI inUI, int inId){
	}
	@Override
	public void JMMUI_OnKeyUp(int inKey, int inId){
		// The back key closes the topmost overlay first. If no keyboard is open, it opens the exit
		// dialog, and a second press dismisses it as button 0.
		switch(inKey){
			case KeyEvent.KEYCODE_BACK:{
				// A static flag, so when it is false the back key does nothing in every engine
				// instance.
				if(true == SHOW_EXITDIALOG){
					if(null != _mRKeyBoardMath){
						this.RKeyBoardMath_End();
					}else if(null != _mRKeyBoardChar){
						this.RKeyBoardChar_End();
					}else if(null == _mRJumpExit){
						// The dialog is built from a CSV layout. While it exists, Run drives it
						// instead of the current screen or any keyboard.
						_mRJumpExit = new RJumpExit(this, _mDev, this, "point/JumpExit.csv");
					}else{
						RJumpExitListen_OnBN(0);
					}
				}
			}break;
			// Key code 44 saves a screenshot through SaveSurface.
			case 44:{//儲存畫面
				this.SaveSurface();
			}break;
		}
	
	}
	@Override
	public void RJumpExitListen_OnBN(int inBnIndex){
		// A negative index is ignored and the dialog stays open. Any other index closes it, and
		// index 1 also asks the host to quit after RProcEnd.
		if(0 <= inBnIndex){
			if(null != _mRJumpExit){
				_mRJumpExit.RProcEnd();
				_mRJumpExit = null;
				if(1 == inBnIndex){
					_mListen.REngineListen_OnQuit();
				}
			}
		}
	}
	/******************************
	* REngineListeners 方法<br>
	******************************/
	/** 取得該應用程式的cache資料夾 */
	public String GetCacheDir(){
		// Ends with a slash so that callers can append a file name directly.
		return _mContext.getCacheDir().getPath() + "/";
	}
	/** 開啟字串輸入面板事件 */
	public void ShowEditText(int inId, String inText, JMMEditText.JMMEditTextListen inListen){
		_mListen.REngineListen_OnKeyIn(inId, inText, inListen);
	}
	/** 取得背景聲音的 Buffer */
	public JMediaPlayerBuffer GetSoundBuffer(){
		return _mSoundBuffer;
	}
	/** 播放音效事件 */
	public void WavePlay(String inWave){
		// A null name clears every loaded effect.
		if(null == inWave){
			_mWaveBuffer.RemoveAll();
		}else{
			// Clips are looked up by name. On a miss, every earlier clip is cleared before the new
			// one is loaded from sound.fff in the assets, so repeating the same effect reuses its
			// player.
			JMediaPlayer data = _mWaveBuffer.Get(inWave);
			if(null == data){
				_mWaveBuffer.RemoveAll();
				data = _mWaveBuffer.CreateByFFF(_mContext.getAssets(), "sound.fff", inWave);
			}
			if(null != data){
				// The Play arguments here are (true, false), the reverse of SoundPlay's (false,
				// true).
				data.Play(true, false);
			}
		}
	}
	/** 播放背景聲音事件 */
	public void SoundPlay(String inWave){
		// Saved before the null check so that ReStart can replay or stop the sound to match the
		// last request.
		_mSoundName = inWave;
		if(null == inWave){
			_mSoundBuffer.RemoveAll();
		}else{
			JMediaPlayer data = _mSoundBuffer.Get(inWave);
			if(null == data){
				_mSoundBuffer.RemoveAll();
				data = _mSoundBuffer.CreateByFFF(_mContext.getAssets(), "sound.fff", inWave);
			}
			if(null != data){
				data.Play(false, true);
			}
		}
	}
	/** 使手機震動事件 */
	public void RunVibrator(long milliseconds){
		_mListen.REngineListen_OnVibrator(milliseconds);
	}
	/** 測驗震動事件 */
	public void TestVibrator(){
		// Vibrates for a fixed 100 ms, and only when the user's test-vibration option is on.
		if(_mUser._mOptionVibrateTest){
			RunVibrator(100);
		}
	}
	/** 練習震動事件 */
	public void StenoVibrator(){
		if(_mUser._mOptionVibrateSteno){
			RunVibrator(100);
		}
	}
	/******************************
	* Get方法<br>
	******************************/
	/** 取得UI */
	public JMMUI GetUI(){
		return _mUI;
	}
	/** 取得字型 */
	public Typeface GetTypeface(){
		return _mTypeface;
	}
	/** 取得資料庫 */
	public ZCTDatabase GetDatabase(){
		// Reads the user's database 0. mRunTest and practice read the user's database through the
		// no-argument GetDatabase instead.
		return _mUser.GetDatabase(0);
	}
	/** 取得暫存資料庫(測試專用) */
	public ZCTDatabase GetReadDatabase(){
		// Filled by practice setup and by mRunTest, and emptied before each fill.
		return _mTestDatabase;
	}
	/** 取得使用者資料 */
	public ZCTUser GetUser(){
		return _mUser;
	}
	public InputStream OpenFile(String inName){
		// Tries the packaged asset first, then _mPath plus the name. Each IOException is swallowed
		// and the next source is tried, so null comes back only when both fail. For example,
		// "point/JumpExit.csv" is tried as an asset and then as that same relative path under the
		// SD folder.
		InputStream data = null;
		try{
			data = _mContext.getAssets().open(inName);
			if(null != data)return data;
		}catch(IOException e1){
		}
		try{//自外部讀取資料
			data = new FileInputStream(_mPath + inName);
			if(null != data)return data;
		}catch(IOException e2){
		}
		return null;
	}
	public JMMStringArray LoadCSV(String inFileName){
		JMMStringArray csv = new JMMStringArray();
		// When OpenFile finds nothing, JMMStringArray.LoadCSV receives null, and the returned
		// array is whatever that method leaves.
		csv.LoadCSV(this.OpenFile(inFileName));
		return csv;
	}
	/** 播放單字發音事件 */
	public void WordPlay(ZCTWord inWord){
		// A null word, or a word without a wave name, plays nothing.
		if(null != inWord){
			String wave = inWord.Wave();
			if(null != wave){
				JMediaPlayer data = _mWordBuffer.Get(wave);
				if(null == data){
					_mWordBuffer.RemoveAll();
					// Word clips come from wave.fff with a seek offset taken from the word. As
					// with effects, a miss clears the buffer before the load.
					data = _mWordBuffer.CreateByFFF(_mContext.getAssets(), "wave.fff", wave, inWord.WaveSeek());
				}
				if(null != data){
					data.Play(true, false);
				}
			}
		}
	}
	/** 取得路徑 */
	public String GetPath(){
		return _mPath;
	}
	/*************************************************
	* 畫面設定<br>
	*************************************************/
	/** 儲存遊戲畫面事件 */
	public void SaveSurface(){
		// No card, no shot.
		if(null == _mPath) return;
		// mkdirs creates the folder if it is missing. The host supplies the picture number, which
		// is zero-padded to at least four digits: 7 becomes PHOTO_0007.jpg, and 12345 stays
		// PHOTO_12345.jpg.
		new File(_mPath).mkdirs();
		int index = _mListen.REngineListen_OnGetPhotoIndex();
		_mView.SaveSurface(this.GetPath() + String.format("PHOTO_%04d.jpg", index));
	}
	public JOpenGLTexture CreateSurfaceTexture(){
		return _mView.CreateSurfaceTexture();
	}
	/*************************************************
	* 執行引擎<br>
	*************************************************/
	/** 執行引擎事件 */
	public boolean Run(){
		// Only one object runs per frame, in priority order: exit dialog, number keyboard, letter
		// keyboard, current screen. The result is always true.
		if(null != _mRJumpExit){
			_mRJumpExit.RProcRun();
		}else if(null != _mRKeyBoardMath){
			_mRKeyBoardMath.RProcRun();
		}else if(null != _mRKeyBoardChar){
			_mRKeyBoardChar.RProcRun();
		}else{
			_mProc.Run();
		}
		return true;
	}
	/*************************************************
	* 重新設定畫面<br>
	*************************************************/
	/** 重新設定事件 */
	public void ReStart(){
		/* 彈出視窗類別 */
		_mRJumpExit = null;
		// Overlays are dropped here without RProcEnd. The text size is then reapplied from the
		// settings, the current proc restarts and the remembered background sound plays again.
		_mRKeyBoardMath = null;
		_mRKeyBoardChar = null;
		/* 設定遊戲字體 */
		_mDev.GetDC().SetTextBaseSize(_mUser._mOptionSize);
		/* 重新啟動遊戲引擎 */
		_mProc.ReStart();
		/* 重新設定背景音 */
		SoundPlay(_mSoundName);
	}
	/*************************************************
	* 暫停執行<br>
	*************************************************/
	/** 暫停執行事件 */
	public void Stop(){
		/* 停止背景音 */
		_mSoundBuffer.RemoveAll();
		// Only the background and effect buffers are cleared. The word buffer keeps its clip.
		_mWaveBuffer.RemoveAll();
	}
	private void mSetProc(JMMProc.RProcCallback inProc){
		// Every screen change goes through here, including the first one to the load screen.
		_mProc.SetProc(inProc);
	}
	/*************************************************
	* 數字鍵盤<br>
	*************************************************/
	/*************************************************
	 * 關閉數字鍵盤事件<br>
	 *************************************************/
	public void RKeyBoardMath_End(){
		// A repeat call does nothing because of the null check. RProcEnd runs before the reference
		// is dropped, so Run stops driving the keyboard.
		if(null != _mRKeyBoardMath){
			_mRKeyBoardMath.RProcEnd();
			_mRKeyBoardMath = null;
		}
	}
	/*************************************************
	 * 顯示數字鍵盤頁面<br>
	 * inListen 選擇事件<br>
	 * inKeyRect 物件<br>
	 * inKeyId 編號<br>
	 * inKeyMax 按鍵最大值<br>
	 * inKeyNow 按鍵目前值<br>
	 * inKeyMin 按鍵最小值<br>
	 * inKeyIn 顯示文字<br>
	 *************************************************/
	public void RKeyBoardMath_Show(RKeyBoardMath.RKeyBoardListen inListen, JOpenGLImage inKeyRect, int inKeyId, int inKeyMax, int inKeyNow, int inKeyMin, String inKeyIn){
		// If the keyboard is already open, the call is ignored and its arguments are lost until
		// RKeyBoardMath_End runs. A new keyboard is initialised with RProcInit before Run reaches
		// it.
		if(null == _mRKeyBoardMath){
			_mRKeyBoardMath = new RKeyBoardMath(this, _mDev, inListen, inKeyRect, inKeyId, inKeyMax, inKeyNow, inKeyMin, inKeyIn);
			_mRKeyBoardMath.RProcInit();
		}
	}
	/*************************************************
	* 文字鍵盤<br>
	*************************************************/
	/*************************************************
	 * 關閉文字鍵盤事件<br>
	 *************************************************/
	public void RKeyBoardChar_End(){
		// Same close pattern as the number keyboard: end it once, then clear the field.
		if(null != _mRKeyBoardChar){
			_mRKeyBoardChar.RProcEnd();
			_mRKeyBoardChar = null;
		}
	}
	/*************************************************
	 * 顯示文字鍵盤頁面<br>
	 * inListen 選擇事件<br>
	 * inKeyRect 物件<br>
	 * inKeyId 編號<br>
	 * inKeyList 已輸入的字串<br>
	 * inKeyListTotal 最大字數<br>
	 * InKeyStrUpr 是否轉為大寫<br>
	 * inKeyIn 顯示文字<br>
	 *************************************************/
	public void RKeyBoardChar_Show(RKeyBoardChar.RKeyBoardListen inListen, JOpenGLImage inKeyRect, int inKeyId, String inKeyList, int inKeyListTotal, boolean InKeyStrUpr, String inKeyIn){
		if(null == _mRKeyBoardChar){
			// As with the number keyboard, only the first Show builds and initialises an overlay.
			_mRKeyBoardChar = new RKeyBoardChar(this, _mDev, inListen, inKeyRect, inKeyId, inKeyList, inKeyListTotal, InKeyStrUpr, inKeyIn);
			_mRKeyBoardChar.RProcInit();
		}
	}
	/*************************************************
	* UI切換設定<br>
	*************************************************/
	public void SetUIListen(JMMUI.JMMUICallback inListen, int inId){
		// A null listener gives key and touch events back to the engine itself.
		if(null == inListen){
			_mUI.SetCallback(this, inId);
		}else{
			_mUI.SetCallback(inListen, inId);
		}
	}
	/*************************************************
	* 內部方法<br>
	*************************************************/
	private void mRunTest(){
		// Empties the temporary database and saves the settings, then fills the database with test
		// items. The fill uses the user's start word, word count and test count.
		_mTestDatabase.RemoveAll();
		_mUser.SaveSteno(_mListen.REngineListen_OnGetSharedPreferences(null));
		_mUser.GetDatabase().GetTest(_mTestDatabase, _mUser._mWordStart, _mUser._mWordCount, _mUser._mTestCount);
		// Modes 1 to 5 and 7 each pick their own test screen, and anything else falls back to
		// RGameTest01. For example, mode 7 gives RGameTest07, and mode 6 gives RGameTest01.
		if(_mUser._mGameMode == 1){
			mSetProc(_mRGameTest01);
		}else if(_mUser._mGameMode == 2){
			mSetProc(_mRGameTest02);
		}else if(_mUser._mGameMode == 3){
			mSetProc(_mRGameTest03);
		}else if(_mUser._mGameMode == 4){
			mSetProc(_mRGameTest04);
		}else if(_mUser._mGameMode == 5){
			mSetProc(_mRGameTest05);
		}else if(_mUser._mGameMode == 7){
			mSetProc(_mRGameTest07);
		}else{
			mSetProc(_mRGameTest01);
		}
	}
	/*************************************************
	 * 遊戲開始選單(START)
	 * 		0.離開遊戲
	 * 		1.遊戲選單
	 * 		3.字典
	 * 		4.遊戲說明
	 * 		5.開發人員
	 * 		6.使用者偏好
	 *		7.網站推廣
	 *************************************************/
	public void RStartMenu_NextProc(int inIndex){
		// Indexes without a case, such as 2, are ignored and the menu stays current.
		switch(inIndex){
			case 0:{
				// Exiting reuses the back-key handler, so an open keyboard is closed first and the
				// exit dialog is shown only when no keyboard is open.
				this.JMMUI_OnKeyUp(KeyEvent.KEYCODE_BACK, 0);
			}break;
			case 1:{
				mSetProc(_mRGameMenu);
			}break;
			case 3:{
				mSetProc(_mRDictionary);
			}break;
			case 4:{
				mSetProc(_mRHelp);
			}break;
			case 5:{
				mSetProc(_mRStuff);
			}break;
			case 6:{
				mSetProc(_mROption);
			}break;
			case 7:{
				//前往網站
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/mobile"));
				// Opens the site with an ACTION_VIEW intent through the wrapped context and leaves
				// the current screen unchanged.
				_mContext.startActivity(intent);
			}break;
		}
	}
	/*************************************************
	 * 遊戲說明
	 * 		0.返回開始選單
	 *************************************************/
	public void RHelp_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				// Any index other than 0 leaves the help screen current.
				mSetProc(_mRStartMenu);
			}break;
		}
	}
	/*************************************************
	 * 開發人員
	 * 		0.返回開始選單
	 *************************************************/
	public void RStuff_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRStartMenu);
			}break;
		}
	}
	/*************************************************
	 * 字典
	 * 		0.返回開始選單
	 *************************************************/
	public void RDictionary_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRStartMenu);
			}break;
		}
	}
	/*************************************************
	* 遊戲參數設定<br>
	*************************************************/
	/*************************************************
	 * 遊戲選單(MENU)
	 * 		 0.開始選單(START)
	 * 		 1~5.設定遊戲模式並進入參數設定(SETUP)
	 * 		 6.繪圖遊戲的設定(PAINTGAME)
	 * 		 7.設定遊戲模式並進入參數設定(SETUP)
	 * 		 10.樂活角落(HEART)
	 *************************************************/
	public void RGameMenu_NextProc(int inIndex){
		// Indexes 1 to 5 and 7 are stored as _mGameMode before setup opens, and mRunTest later
		// maps that mode to a test screen. Index 6 opens painting setup, index 10 opens the heart
		// screen, and 8 or 9 change nothing.
		switch(inIndex){
			case 0:{
				mSetProc(_mRStartMenu);
			}break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:{
				_mUser._mGameMode = inIndex;
				mSetProc(_mRGameSetUp);
			}break;
			case 6:{
				mSetProc(_mRPaintGameSetup);
			}break;
			case 7:{
				_mUser._mGameMode = inIndex;
				mSetProc(_mRGameSetUp);
			}break;
			case 10:{
				mSetProc(_mRGameHeart);
			}break;
		}
	}
	/*************************************************
	 * 樂活角落(HEART)
	 * 		0.遊戲選單(MENU)
	 *************************************************/
	public void RGameHeart_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRGameMenu);
			}break;
		}
	}
	/*************************************************
	 * 參數設定(SETUP)
	 * 		 0.返回遊戲選單(MENU)
	 * 		 1.練習 
	 * 		 2.測驗
	 * 		 3~7.其他設定(SETUP01~SETUP05)
	 *************************************************/
	public void RGameSetUp_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRGameMenu);
			}break;
			// Practice fills the temporary database with GetSteno over the same start and count,
			// without a test count, after saving the settings.
			case 1:{
				_mTestDatabase.RemoveAll();
				_mUser.SaveSteno(_mListen.REngineListen_OnGetSharedPreferences(null));
				_mUser.GetDatabase().GetSteno(_mTestDatabase, _mUser._mWordStart, _mUser._mWordCount);
				mSetProc(_mRGameSteno);
			}break;
			case 2:{
				// The test path is shared with the practice screen's "start test" choice.
				this.mRunTest();
			}break;
			case 3:{
				// Indexes 3 to 7 open setup pages 01 to 05 in order.
				mSetProc(_mRGameSetUp01);
			}break;
			case 4:{
				mSetProc(_mRGameSetUp02);
			}break;
			case 5:{
				mSetProc(_mRGameSetUp03);
			}break;
			case 6:{
				mSetProc(_mRGameSetUp04);
			}break;
			case 7:{
				mSetProc(_mRGameSetUp05);
			}break;
		}
	}
	public void RGameSetUpDlg_NextProc(int inIndex){
		// Both 0 and 1 return to the main setup screen.
		switch(inIndex){
			case 0:
			case 1:{
				mSetProc(_mRGameSetUp);
			}break;
		}
	}
	/*************************************************
	 * 練習(STENO )
	 * 		0.參數設定(SETUP)
	 * 		1.開始測驗(PLAY)
	 *************************************************/
	public void RGameSteno_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRGameSetUp);
			}break;
			case 1:{
				this.mRunTest();
			}break;
		}
	}
	/*************************************************
	 * 測驗結束(PLAY)
	 * 		無結果.參數設定(SETUP)
	 * 		有結果.成績秀(GRADE)
	 *************************************************/
	public void RGameTest_End(ZCTTest[] inAss, int SEL){
		// A null result array means no test result, so the flow goes back to setup. Otherwise the
		// grade screen receives the array first, the results are added to the user's error
		// records, and database 1 is saved to the cache folder before the switch.
		if(null == inAss){
			mSetProc(_mRGameSetUp);
		}else{
			_mRGameGrade.SetAss(inAss);
			_mUser.AddErrDatabase(inAss);
			_mUser.SaveDatabase(1, GetCacheDir());
			mSetProc(_mRGameGrade);
		}
	}
	/*************************************************
	 * 成績秀(GRADE)
	 * 		0.遊戲選單(MENU)
	 *		1.繼續測驗(NEXT)
	 *************************************************/
	public void RGameGrade_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRGameMenu);
			}break;
			case 1:{
				// Moves the user to the next class and saves at once, so setup and later sessions
				// see the new position.
				_mUser.NextClass();
				_mUser.SaveSteno(_mListen.REngineListen_OnGetSharedPreferences(null));
				mSetProc(_mRGameSetUp);
			}break;
		}
	}
	/*************************************************
	 * 使用者偏好(Option)
	 * 		0.返回(START)
	 *************************************************/
	public void ROption_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				// Reapplies the text size here because the option screen may have changed
				// _mOptionSize. The settings are then saved before returning to the start menu.
				_mDev.GetDC().SetTextBaseSize(_mUser._mOptionSize);
				_mUser.SaveSteno(_mListen.REngineListen_OnGetSharedPreferences(null));
				mSetProc(_mRStartMenu);
			}break;
		}
	}
	/*************************************************
	* 繪圖遊戲<br>
	*************************************************/
	/*************************************************
	 * 繪圖遊戲(HISTORY)
	 * 		返回繪圖遊戲設定(SETUP)
	 *************************************************/
	public void RPaintGameHistory_NextProc(int inIndex){
		// Every index returns to painting setup.
		this.mSetProc(_mRPaintGameSetup);
	}
	/*************************************************
	 * 繪圖遊戲(SETUP)
	 * 		0.遊戲選單(MENU)
	 * 		1.開始(PLAY)
	 * 		2.說明(HELP)
	 * 		3.歷史(HISTORY)
	 *************************************************/
	public void RPaintGameSetup_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRGameMenu);
			}break;
			case 1:{
				mSetProc(_mRPaintGame);
			}break;
			case 2:{
				mSetProc(_mRPaintGameHelp);
			}break;
			case 3:{
				// Paint history is loaded from preferences before the history screen opens.
				_mUser.LoadPaintGame(_mListen.REngineListen_OnGetSharedPreferences(null));
				mSetProc(_mRPaintGameHistory);
			}break;
		}
	}
	/*************************************************
	 * 繪圖遊戲(PLAY)
	 * 		0.遊戲選單(MENU)
	 * 		1.結束遊戲(Grade)
	 *************************************************/
	public void RPaintGame_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRGameMenu);
			}break;
			case 1:{
				// Paint history is reloaded after play. The grade screen opens only when
				// IsPaintGameHistory reports history, and otherwise the flow goes back to setup.
				_mUser.LoadPaintGame(_mListen.REngineListen_OnGetSharedPreferences(null));
				if(true == _mUser.IsPaintGameHistory()){
					mSetProc(_mRPaintGameGrade);
				}else{
					mSetProc(_mRPaintGameSetup);
				}
			}break;
		}
	}
	/*************************************************
	 * 繪圖說明(HELP)
	 * 		0.繼續遊戲(SETUP)
	 *************************************************/
	public void RPaintGameHelp_NextProc(int inIndex){
		switch(inIndex){
			case 0:{
				mSetProc(_mRPaintGameSetup);
			}break;
		}
	}
	/*************************************************
	 * 結束結果(Grade)
	 * 		0.回到繪圖遊戲(SETUP)
	 *************************************************/
	public void RPaintGameGrade_NextProc(int inIndex, String inUserName){
		switch(inIndex){
			case 0:{
				// Saves the paint result under the entered user name before returning to painting
				// setup.
				_mUser.SavePaintGame(_mListen.REngineListen_OnGetSharedPreferences(null), inUserName);
				mSetProc(_mRPaintGameSetup);
			}break;
		}
	}
	/*************************************************
	 * 載入畫面<br>
	 *************************************************/
	public void RLoad_NextProc(int inIndex){
		// The load screen hands over to the start menu whatever index it passes.
		mSetProc(_mRStartMenu);
	}
}
