/*
 * Toggles four user options in place and shows which ones are on. Each RProcRun hit-tests a press
 * against the buttons and the four selection images, draws the screen and, on release, flips the
 * flag of the selection image that was hit. Either button hands 0 to RGameSetUpDlg_NextProc.
 * Changes go straight into the user record, so there is nothing to commit or discard.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

// 設定測試
public class RGameSetUp05 implements JMMProc.RProcCallback
{
	private JOpenGLDevice	_mDev;
	private REngine			_mListen;
	
	// image
	private JOpenGLImage		_miBack; // 背景
	private JOpenGLImageArray	_miBN; // 按鈕
	/**
	 * Image i is drawn only while option i is on, so the images act as check marks.
	 */
	private JOpenGLImageArray	_miSel; // 選取

	public RGameSetUp05( final REngine Listen, final JOpenGLDevice inDev )
	{
		_mDev = inDev;
		_mListen = Listen;
	}

	public void finalize()
	{
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	public boolean RProcEnd()
	{
    	_miSel.Release();
    	_miBN.Release();
		_miBack = null;
		_miBN = null;
		_miSel = null;
		return true;
	}
	public boolean RProcExit(){ return false; }
	public boolean RProcReStart(){ return false; }
	public boolean RProcInit()
	{
		final JOpenGLTextureBuffer tbTexture = _mDev.GetTextureBuffer();
		tbTexture.RemoveAll();
		JMMStringArray sa = _mListen.LoadCSV( "point/GameSetUp05.csv" );
		_miBack = JOpenGLImage.NewImage( tbTexture, sa, _mListen, "BACK" ); // 背景
		_miBN = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "BN_%02d", 2);
		_miSel = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "SEL_%02d", 4);
		sa.Release();
		
		_mListen.GetUI().SetClicked();
		return true;
	}

	public boolean RProcRun()
	{
		final JMMUI ui = _mListen.GetUI();
		final ZCTUser user = _mListen.GetUser();
		if( ui.BN0() )
		{
			// Only the hit state inside the two arrays is kept; no index is stored here.
			_miBN.HitTest( ui.iX(), ui.iY() );
			_miSel.HitTest( ui.iX(), ui.iY() );
		}
		mRender();
		
		// 點擊按鈕
		if( ui.BN0Up() )
		{
			_mListen.GetUI().SetClicked();
			// Both buttons pass 0, so they lead to the same next step.
			if( _miBN.IsSel() ) _mListen.RGameSetUpDlg_NextProc( 0 );
			if( _miSel.IsSel() )
			{
				switch( _miSel.GetSel() )
				{
				case 0: // 踩踏板音效
					// Any nonzero value counts as on and becomes 0; 0 becomes 1.
					if( user._mStenoWave == 0 ) user._mStenoWave = 1;
					else user._mStenoWave = 0;
					break;
				// Each of these three flags flips on every release over its image.
				case 1: user._mShowPhonetic = user._mShowPhonetic ? false : true; break; // 顯示音標
				case 2: user._mShowTranslate = user._mShowTranslate ? false : true; break; // 顯示翻譯
				case 3: user._mShowImage = user._mShowImage ? false : true; break; // 顯示圖像
				}
			}
		}
		
		return true;
	}

    private void mRender() // 畫圖形
	{
    	if( _mListen.GetUI().NoClicked() ) return;
    	
    	ZCTUser user = _mListen.GetUser();
    	_mDev.LookAt();
    	_mDev.Clear();
    	_mDev.RS2D();
    	_mDev.Begin2D();
    		_miBack.Render( 0, 0 );
    		// Buttons are drawn without a selection index, so no pressed state is shown.
    		_miBN.Render( 0, 0 );
    		if( user._mStenoWave != 0 ) _miSel.Render( 0, 0, 0 ); // 踩踏板音效
    		if( user._mShowPhonetic ) _miSel.Render( 0, 0, 1 ); // 顯示音標
    		if( user._mShowTranslate ) _miSel.Render( 0, 0, 2 ); // 顯示翻譯
    		if( user._mShowImage ) _miSel.Render( 0, 0, 3 ); // 顯示圖像
    	_mDev.End2D();
    	_mDev.Present();
	}
}// end RGameSetUp05 class
