/*
 * Runs a settings screen where the user picks one of four options, and stores the choice in the
 * user's _mStenoPoint. RProcInit loads the layout and copies the stored value into _mMode. Each
 * RProcRun hit-tests a press, draws the screen and, on release, hands button 0 or 1 to
 * RGameSetUpDlg_NextProc. Button 1 writes _mMode back to the user record first.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

// 設定點
public class RGameSetUp01 implements JMMProc.RProcCallback
{
	private JOpenGLDevice	_mDev;
	private REngine			_mListen;
	
	// image
	private JOpenGLImage		_miBack; // 背景
	private JOpenGLImageArray	_miBN; // 按鈕
	private JOpenGLImageArray	_miSel; // 選取
	/**
	 * Index of the button under the last press, or -1 when there is none; it is reset after each
	 * handled release.
	 */
	private int	_mSel	= -1;
	/**
	 * Index of the chosen option; it is drawn highlighted and written back only when button 1 is
	 * released.
	 */
	private int	_mMode	= 0;
	
	public RGameSetUp01( final REngine Listen, final JOpenGLDevice inDev )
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
		// Drops the previous screen's textures before this screen's images are created from its
		// CSV layout.
		tbTexture.RemoveAll();
		JMMStringArray sa = _mListen.LoadCSV( "point/GameSetUp01.csv" );
		_miBack = JOpenGLImage.NewImage( tbTexture, sa, _mListen, "BACK" ); // 背景
		_miBN = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "BN_%02d", 2);
		_miSel = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "SEL_%02d", 4);
		_mMode = _mListen.GetUser()._mStenoPoint;
		sa.Release();
		
		_mListen.GetUI().SetClicked();
		return true;
	}
	
	public boolean RProcRun()
	{
		final JMMUI ui = _mListen.GetUI();
		if( ui.BN0() )
		{
			_mSel = _miBN.HitTest( ui.iX(), ui.iY() );
			_miSel.HitTest( ui.iX(), ui.iY() );
			if( _miSel.IsSel() )
				_mMode = _miSel.GetSel();
		}
		// Drawing happens before the release is handled, so the frame of the release still shows
		// the pressed button; _mSel is cleared only afterwards.
		mRender();
		
		// 點擊按鈕
		if( ui.BN0Up() && _miBN.IsSel() )
		{
			_mListen.GetUI().SetClicked();
			if( _mSel < 2 ) 
			{
				// Button 0 leaves _mStenoPoint unchanged, so a later RProcInit reloads the old
				// value.
				if( 1 == _mSel ) _mListen.GetUser()._mStenoPoint = _mMode;
				_mListen.RGameSetUpDlg_NextProc( _mSel );
			}
			_mSel = -1;
		}
		
		return true;
	}
    private void mRender() // 畫圖形
	{
    	// Skips all drawing while the UI reports NoClicked; RProcInit and every handled release
    	// call SetClicked.
    	if( _mListen.GetUI().NoClicked() ) return;
    	
    	_mDev.LookAt();
    	_mDev.Clear();
    	_mDev.RS2D();
    	_mDev.Begin2D();
    		_miBack.Render( 0, 0 );
    		_miBN.Render( 0, 0, _mSel );
    		_miSel.Render( 0, 0, _mMode );
    	_mDev.End2D();
    	_mDev.Present();
	}
}// end RGameSetUp01 class
