/*
 * Edits the text size and one of three size modes, both stored in _mStenoSize with the mode above
 * bit 16 and the size in the low 16 bits, the same packing RGameSetUp02 writes. RProcInit unpacks
 * them. Each RProcRun hit-tests a press, draws the screen with the size shown as text in button 4,
 * and on release acts on the pressed button. Buttons 2 and 3 step the size, buttons 0 and 1 leave
 * the screen, and button 1 packs the values back first.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

// 設定字型
public class RGameSetUp03 implements JMMProc.RProcCallback
{
	private JOpenGLDevice	_mDev;
	private REngine			_mListen;
	
	// image
	private JOpenGLImage		_miBack; // 背景
	private JOpenGLImageArray	_miBN; // 按鈕
	private JOpenGLImageArray	_miSel; // 選取
	private int	_mSel	= -1;
	private int	_mMode	= 0;
	/**
	 * Overwritten by RProcInit with the low 16 bits of _mStenoSize.
	 */
	private int _mSize = 12;
	
	private final int SIZEMIN = 9;
	private final int SIZEMAX = 40;
	
	public RGameSetUp03( final REngine Listen, final JOpenGLDevice inDev )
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
		JMMStringArray sa = _mListen.LoadCSV( "point/GameSetUp03.csv" );
		_miBack = JOpenGLImage.NewImage( tbTexture, sa, _mListen, "BACK" ); // 背景
		_miBN = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "BN_%02d", 5);
		_miSel = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "SEL_%02d", 3);
		_mMode = _mListen.GetUser()._mStenoSize >> 16;
		// Example: a stored value of 65554 unpacks to mode 1 and size 18.
		_mSize = _mListen.GetUser()._mStenoSize & 0xFFFF;
		sa.Release();
		
		_mListen.GetUI().SetClicked();
		return true;
	}
	
	private void mRenderText() // 畫文字
	{
    	final JOpenGLDC dc = _mDev.GetDC();
		
    	dc.Begin();
    		dc.SetTextSize( _mSize );
    		dc.SetTextColor( 0xFF000000 );
    		JOpenGLImage img = _miBN.GetAt( 4 );
    		img.DrawText( dc, 0, _mSize + "" );
    	dc.End();
	}
    private void mSelSize( final boolean inIsAdd )
    {
    	if( inIsAdd ) ++_mSize;
    	else --_mSize;
    	
		// Wraps instead of stopping at the bounds: 40 + 1 becomes 9, and 9 - 1 becomes 40.
		if( _mSize < SIZEMIN ) _mSize = SIZEMAX;
		else if( _mSize > SIZEMAX ) _mSize = SIZEMIN;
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
		mRender();
		
		// 點擊按鈕
		if( ui.BN0Up() && _miBN.IsSel() )
		{
			_mListen.GetUI().SetClicked();
			if( _mSel < 2 ) 
			{
				if( 1 == _mSel )
				{
					// Example: mode 2 with size 12 packs to 131084.
					_mListen.GetUser()._mStenoSize = (_mMode << 16) + _mSize;
				}
				_mListen.RGameSetUpDlg_NextProc( _mSel );
			}
			else if( _mSel == 2 ) mSelSize( true );
			else if( _mSel == 3 ) mSelSize( false );
			
			// This also covers a release on button 4, which only shows the size and does nothing.
			_mSel = -1;
		}
		
		return true;
	}

    private void mRender() // 畫圖形
	{
    	if( _mListen.GetUI().NoClicked() ) return;
    	
    	_mDev.LookAt();
    	_mDev.Clear();
    	_mDev.RS2D();
    	_mDev.Begin2D();
    		_miBack.Render( 0, 0 );
    		_miBN.Render( 0, 0, _mSel );
    		_miSel.Render( 0, 0, _mMode );
    	_mDev.End2D();
    	
    	// Text goes through the DC after End2D, so it is drawn over the 2D images before Present.
    	mRenderText();
    	_mDev.Present();
	}
}// end RGameSetUp03 class
