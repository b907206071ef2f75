/*
 * Holds one decoded IM4 bitmap with the two drawing offsets from its archive entry; Release
 * recycles the bitmap.
 */
package com.example.android.apis;

import android.graphics.Bitmap;

/**
 * IM4の画像1枚: ビットマップと描画オフセット
 */
public class JOpenGLIM4Image
{
	public Bitmap	_mBMP = null;
	public int		_mCcx = 0;
	public int		_mCcy = 0;

	public JOpenGLIM4Image(Bitmap inBMP, int inCcx, int inCcy)
	{
		_mBMP = inBMP;
		_mCcx = inCcx;
		_mCcy = inCcy;
	}

	public void Release()
	{
		if(_mBMP != null) _mBMP.recycle();
		_mBMP = null;
	}
}
