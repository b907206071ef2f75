/*
 * Edits the text colour and text size settings. RProcInit unpacks _mStenoColor (mode above bit 24,
 * RGB below) and _mStenoSize (mode above bit 16, size below) into four fields. RProcRun changes
 * them through presses, a drag on button 3, a numeric keyboard and a 4x4 colour grid, and button 1
 * packs them back. While _mSetColor is true, presses are not hit-tested, and the next release
 * picks a colour and closes the grid.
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

// 設定顏色
public class RGameSetUp02 implements JMMProc.RProcCallback, RKeyBoardMath.RKeyBoardListen
{
	private JOpenGLDevice	_mDev;
	private REngine			_mListen;
	
	// image
	private JOpenGLImage		_miBack; // 背景
	private JOpenGLImageArray	_miBN; // 按鈕
	private JOpenGLImageArray	_miSel; // 選取
	private JOpenGLImageArray	_miCol; // 字體顏色
	
	/**
	 * These are the size bounds; mSelSize wraps past either end, so 40 + 1 gives 9 and 9 - 1 gives
	 * 40.
	 */
	private final int SIZEMIN = 9;
	private final int SIZEMAX = 40;
	private int	_mSel		= -1;
	private int	_mModeCol	= 0;
	private int	_mColor		= 0;
	/**
	 * True while the colour grid is shown; releasing button 2 sets it, and the next release clears
	 * it through mSelColor.
	 */
	private boolean	_mSetColor	= false;
	private int	_mModeSize	= 0;
	private int	_mSize		= 16;
	
	public RGameSetUp02( final REngine Listen, final JOpenGLDevice inDev )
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
	@Override
	public void RKeyBoardMathListen_OnOk( int inId, int inMath )
	{
		// Stores the entered number as the size and closes the keyboard through the engine.
		_mSize = inMath;
		_mListen.RKeyBoardMath_End();
	}
	public boolean RProcEnd()
	{
		_miCol.Release();
    	_miSel.Release();
    	_miBN.Release();
		_miBack = null;
		_miBN = null;
		_miSel = null;
		_miCol = null;
		return true;
	}
	public boolean RProcExit(){ return false; }
	public boolean RProcReStart(){ return false; }
	public boolean RProcInit()
	{
		final JOpenGLTextureBuffer tbTexture = _mDev.GetTextureBuffer();
		tbTexture.RemoveAll();
		JMMStringArray sa = _mListen.LoadCSV( "point/GameSetUp02.csv" );
		_miBack = JOpenGLImage.NewImage( tbTexture, sa, _mListen, "BACK" ); // 背景
		_miBN = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "BN_%02d", 5);
		_miSel = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "SEL_%02d", 6);
		_miCol = JOpenGLImageArray.Create( tbTexture, sa, _mListen, "COL_%02d", 16);
		// Example: a stored colour of 0x01FF0000 yields mode 1 and colour 0xFF0000, and a stored
		// size of 65552 yields mode 1 and size 16.
		_mModeCol = _mListen.GetUser()._mStenoColor >> 24;
		_mColor = _mListen.GetUser()._mStenoColor & 0xFFFFFF;
		_mModeSize = _mListen.GetUser()._mStenoSize >> 16;
		_mSize = _mListen.GetUser()._mStenoSize & 0xFFFF;
		_mSetColor = false;
		sa.Release();
		
		_mListen.GetUI().SetClicked();
		return true;
	}
	private void mRenderColor()
	{
		_mDev.BeginFillRect();
    	if( !_mSetColor )
    	{
    		final JOpenGLImage img = _miBN.GetAt( 2 );
    		img.FillRect( _mDev, 0xFFFFFFFF );
    		// Draws the current colour 2 pixels inside the white-filled button 2, with the alpha
    		// byte forced to opaque.
    		_mDev.Draw( img.L() + 2, img.T() + 2, img.R() - 2, img.B() - 2, 0xFF000000 | _mColor );
    	} else
    	{
    		final JOpenGLImage img = _miBN.GetAt( 4 );
    		img.FillRect( _mDev, 0xFFFFFFFF );
    		// Splits button 4 into a 4x4 grid. With a width of 200 each cell is 50 wide, and cell
    		// x=1, y=2 starts 50 right and 2*iH down and shows colour 9 (2*4+1).
    		final int iW = img.W() / 4;
    		final int iH = img.H() / 4;
    		final int iX = img.X();
    		final int iY = img.Y();
    		
    		for( int y = 0;y < 4;++y )
    		{
    			for( int x = 0;x < 4;++x )
    			{
    				final JOpenGLImage imgc = _miCol.GetAt( y * 4 + x );
    				final int xx = iX + x * iW;
    				final int yy = iY + y * iH;
    				_mDev.Draw( xx + 2, yy + 2, xx + iW - 2, yy + iH - 2, 0xFF000000 | imgc.GetColor() );
    			}
    		}
    	}
    	_mDev.EndFillRect();
	}
	private void mSelColor( final int inX, final int inY )
	{
		_mSetColor = false;
		JOpenGLImage img = _miBN.GetAt( 4 );
		// Sel returns -1 outside the grid, which leaves _mColor unchanged; the grid closes either
		// way.
		final int id = img.Sel( inX, inY, 4, 4 );
		if( -1 != id )
		{
			img = _miCol.GetAt( id );
			if( img != null )
			{
				_mColor = img.GetColor();
			}
		}
	}
	private void mRenderText() // 畫文字
	{
		if( !_mSetColor )
		{
	    	final JOpenGLDC dc = _mDev.GetDC();
			final JOpenGLImage img = _miBN.GetAt( 3 );
	    	dc.Begin();
	    		dc.SetTextSize( _mSize );
	    		dc.SetTextColor( 0xFF000000 );
	    		img.DrawText( dc, 0, _mSize + "" );
	    	dc.End();
		}
	}
    private void mSelSize( final boolean inIsAdd )
    {
    	if( inIsAdd ) ++_mSize;
    	else --_mSize;
    	
		if( _mSize < SIZEMIN ) _mSize = SIZEMAX;
		else if( _mSize > SIZEMAX ) _mSize = SIZEMIN;
    }
    private boolean mRunMove()
    {
    	final JMMUI ui = _mListen.GetUI();
		if( -1 == ui.GetLockId() ) return false;
		// Uses integer division, so LockXi results from -4 to 4 give 0 and mean no step yet; any
		// other value moves the size by exactly one step.
		int n = ui.LockXi( 5 ) / 5;
		// An active lock that has not yet moved far enough still returns true, which keeps
		// RProcRun from treating it as a new press.
		if( n == 0 ) return true;
		switch( ui.GetLockId() )
		{
		case 3:
			mSelSize( n > 0 );
			ui.LockPos();
			// The release that ends a drag opens no keyboard.
			_mSel = -1;
			break;
		}
		return true;
    }
    private void mInitMove()
    {
    	final JMMUI ui = _mListen.GetUI();
		switch( _mSel )
		{
		// Only button 3 starts a drag lock; later frames then go through mRunMove until the
		// release calls UnlockPos.
		case 3: ui.LockPos( 3 ); break;
		}
    }

	public boolean RProcRun()
	{
		final JMMUI ui = _mListen.GetUI();
		// Press handling is skipped while the colour grid is shown or while a drag lock is active.
		if( !_mSetColor && !mRunMove() )
		{
			if( ui.BN0() )
			{
				_mSel = _miBN.HitTest( ui.iX(), ui.iY(), 4 );
				mInitMove();
				_miSel.HitTest( ui.iX(), ui.iY() );
				if( _miSel.IsSel() )
				{
					// Selection images 0 to 2 choose the colour mode, and 3 to 5 choose the size
					// mode, which is stored minus 3 and drawn plus 3.
					if( _miSel.GetSel() < 3 )
						_mModeCol = _miSel.GetSel();
					else _mModeSize = _miSel.GetSel() - 3;
				}
			}
		}
		mRender();
		
		// 點擊按鈕
		if( ui.BN0Up() )
		{
			_mListen.GetUI().SetClicked();
			if( !_mSetColor )
			{
				if( _miBN.IsSel() )
				{
					// Acts only if the release is still over the button that was pressed.
					if( _mSel == _miBN.HitTest( ui.iX(), ui.iY(), 4 ) )
					{
						if( _mSel < 2 ) 
						{
							if( 1 == _mSel )
							{
								// Packs the values back into the same layout that RProcInit
								// unpacks.
								_mListen.GetUser()._mStenoColor = (_mModeCol << 24) | _mColor;
								_mListen.GetUser()._mStenoSize = (_mModeSize << 16) + _mSize;
							}
							_mListen.RGameSetUpDlg_NextProc( _mSel );
						}
						else if( _mSel == 2 ) { _mSetColor = true; _mModeCol = 1; } // 文字顏色
						else if( _mSel == 3 ) // 字體大小
							_mListen.RKeyBoardMath_Show( this, _miBN.GetAt( _mSel ), 0, SIZEMAX, _mSize, SIZEMIN, "字體大小(%d~%d)" );
					}
					// Cleared after any release over a selected button, even one that has moved
					// off it.
					_mSel = -1;
				}
			} else mSelColor( ui.iX(), ui.iY() );
			ui.UnlockPos();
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
    		_miSel.Render( 0, 0, _mModeCol ); // 顏色
    		_miSel.Render( 0, 0, _mModeSize + 3 ); // 跟隨
    		mRenderColor();
    	_mDev.End2D();
    	
    	// Text is drawn through the DC after End2D, and only while the colour grid is hidden.
    	mRenderText();
    	_mDev.Present();
	}
}// end RGameSetUp02 class
