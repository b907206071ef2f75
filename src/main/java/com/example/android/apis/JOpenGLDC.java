package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/********************************************************************************/
/*! @class JOpenGLDC
	OpenGL画面への文字描画
	Text is drawn with a Paint on a bitmap the size of the view (rounded up to powers of two),
	which End puts over the frame as one texture. Coordinates are back-buffer units; the
	Paint works in view pixels.
	Flags name where the text goes as directions: 0 centre, 1 top, 2 top-right, 3 right,
	4 bottom-right, 5 bottom, 6 bottom-left, 7 left, 8 top-left. In a box the text sits at
	that side of the box; at a point it sits on that side of the point.
*/
/********************************************************************************/
public class JOpenGLDC
{
	private JOpenGLDevice	_mDev = null;
	private Paint			_mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap			_mBMP = null;
	private Canvas			_mCanvas = null;
	private JOpenGLTexture	_mTex = null;
	private float			_mBaseSize = 12.0f;
	private float			_mSize = 12.0f;

	public JOpenGLDC(JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mPaint.setColor(Color.BLACK);
		SetTextSize(0.0f);
	}

	public void Release()
	{
		if(_mTex != null) _mTex.Release();
		if(_mBMP != null) _mBMP.recycle();
		_mTex = null;
		_mBMP = null;
		_mCanvas = null;
	}

	/// 描画開始: 前のフレームの文字を消す
	public void Begin()
	{
		int w = JMM.Pow2N(_mDev.GetWidth());
		int h = JMM.Pow2N(_mDev.GetHeight());
		if(_mBMP == null || _mBMP.getWidth() != w || _mBMP.getHeight() != h)
		{
			Release();
			_mBMP = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			_mCanvas = new Canvas(_mBMP);
		}
		_mBMP.eraseColor(Color.TRANSPARENT);
		SetTextSize(_mSize);
	}

	/// 描画終了: 文字を画面に出す
	public void End()
	{
		if(_mBMP == null) return;
		if(_mTex == null) _mTex = new JOpenGLTexture();
		_mTex.CreateByBitmap("DC", _mDev.GetDevice(), _mBMP);
		_mDev.RS2D();
		_mDev.Begin2D();
		_mDev.SRSTFactor();
		_mTex.Bind();
		_mDev.Draw(0, 0, _mBMP.getWidth() / _mDev.BackToViewScaleW(), _mBMP.getHeight() / _mDev.BackToViewScaleH());
		_mDev.End2D();
	}

	public void SetTextColor(int inColor)
	{
		_mPaint.setColor(inColor);
	}

	/// 0 = 基本サイズ
	public void SetTextSize(float inSize)
	{
		_mSize = (inSize <= 0.0f) ? _mBaseSize : inSize;
		_mPaint.setTextSize(_mSize * _mDev.BackToViewScaleH());
	}
	public float GetTextSize()
	{
		return _mSize;
	}
	public void SetTextBaseSize(float inSize)
	{
		_mBaseSize = inSize;
	}
	public float GetTextBaseSize()
	{
		return _mBaseSize;
	}
	public void SetTypeface(Typeface inFace)
	{
		_mPaint.setTypeface(inFace);
	}
	public Paint GetPaint()
	{
		return _mPaint;
	}
	/// ビュー幅→バック幅
	public float VtoBW(float inWidth)
	{
		return inWidth / _mDev.BackToViewScaleW();
	}

	public void DrawText(float inX, float inY, String inStr)
	{
		DrawText(4, inX, inY, inStr);
	}
	public void DrawText(int inFlags, float inX, float inY, String inStr)
	{
		// At a point the text goes outward: the side named is the side of the point it lies on.
		mDrawText(inFlags, inX, inY, inX, inY, inStr, 0, inStr.length(), -1);
	}
	public void DrawText(int inFlags, float inL, float inT, float inR, float inB, String inStr)
	{
		mDrawText(inFlags, inL, inT, inR, inB, inStr, 0, inStr.length(), 1);
	}
	public void DrawText(int inFlags, float inL, float inT, float inR, float inB, String inStr, int inStart, int inEnd)
	{
		mDrawText(inFlags, inL, inT, inR, inB, inStr, inStart, inEnd, 1);
	}

	/// 折り返して描画, 戻り値は最後の行の下
	public float DrawTextLine(int inFlags, float inL, float inT, float inR, float inB, float inLine, String inStr)
	{
		float y = inT;
		int n = (null == inStr) ? 0 : inStr.length();
		int start = 0;
		while(start < n && y + inLine <= inB)
		{
			int end = start + Math.max(1, _mPaint.breakText(inStr, start, n, true, (inR - inL) * _mDev.BackToViewScaleW(), null));
			// 英文は空白で切る
			if(end < n && inStr.charAt(end) != ' ')
			{
				int sp = inStr.lastIndexOf(' ', end - 1);
				if(sp > start) end = sp + 1;
			}
			mDrawText(inFlags, inL, y, inR, y + inLine, inStr, start, end, 1);
			y += inLine;
			start = end;
		}
		return y;
	}

	public void DrawLine(float inX1, float inY1, float inX2, float inY2)
	{
		float sw = _mDev.BackToViewScaleW();
		float sh = _mDev.BackToViewScaleH();
		if(_mCanvas != null) _mCanvas.drawLine(inX1 * sw, inY1 * sh, inX2 * sw, inY2 * sh, _mPaint);
	}
	public void DrawLine(float inX1, float inY1, float inX2, float inY2, int inColor)
	{
		int col = _mPaint.getColor();
		_mPaint.setColor(inColor);
		DrawLine(inX1, inY1, inX2, inY2);
		_mPaint.setColor(col);
	}

	/// inSide 1: 枠の内側, -1: 点の外側
	private void mDrawText(int inFlags, float inL, float inT, float inR, float inB, String inStr, int inStart, int inEnd, int inSide)
	{
		if(_mCanvas == null || null == inStr) return;
		float sw = _mDev.BackToViewScaleW();
		float sh = _mDev.BackToViewScaleH();
		float w = _mPaint.measureText(inStr, inStart, inEnd);
		Paint.FontMetrics fm = _mPaint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		float x = (inL + inR) * 0.5f * sw - w * 0.5f;
		float y = (inT + inB) * 0.5f * sh - h * 0.5f;
		if(2 == inFlags || 3 == inFlags || 4 == inFlags)
			x = (inSide > 0) ? inR * sw - w : inR * sw;
		else if(6 == inFlags || 7 == inFlags || 8 == inFlags)
			x = (inSide > 0) ? inL * sw : inL * sw - w;
		if(8 == inFlags || 1 == inFlags || 2 == inFlags)
			y = (inSide > 0) ? inT * sh : inT * sh - h;
		else if(4 == inFlags || 5 == inFlags || 6 == inFlags)
			y = (inSide > 0) ? inB * sh - h : inB * sh;
		_mCanvas.drawText(inStr, inStart, inEnd, x, y - fm.ascent, _mPaint);
	}
}
