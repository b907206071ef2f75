/*
 * Wraps one OpenGL ES 1.0 texture name with the pixel size of the image uploaded into it and a
 * drawing offset (_mCCx, _mCCy). Each Create method gets a bitmap, either decoded or passed in,
 * and hands it to CreateByBitmap. CreateByBitmap allocates the GL name once, uploads the pixels
 * and stores the GL handle. The render, bind and hit-test methods reuse that handle, so they must
 * follow a successful create. Release deletes the GL name and resets the fields, so the object can
 * be created again.
 */
package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class JOpenGLTexture {
	
	private final boolean NEAREST = true;

	/**
	 * Key compared by Check; set by CreateByBitmap and null until then.
	 */
	private String	   _mName  = null;
	private int    [] _mTex   = null;
	private GL10	   _mGL    = null;

	/**
	 * Size of the source bitmap, not of the possibly rescaled texture, so drawing keeps the
	 * original pixel dimensions.
	 */
	private int _mWidth  = 0;
	private int _mHeight = 0;
	
	/**
	 * Offset added to every drawing position and to the hit rectangle; copied from IM4 images,
	 * zero for plain bitmaps.
	 */
	private int _mCCx = 0;
	private int _mCCy = 0;

	public JOpenGLTexture(){
		
	}

	public void finalize(){
		Release();
	}
	/**
	 * Right edge of the drawn area, offset plus width: offset 10 and width 64 give 74.
	 */
	public int Width(){
		return _mCCx+_mWidth;
	}
	public int Height(){
		return _mCCy+_mHeight;
	}
	
	public void Release(){
		// _mTex is non-null only after CreateByBitmap, which also sets _mGL, so the GL calls have
		// a context; a second Release does nothing.
		if(_mTex != null){
			_mGL.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			_mGL.glDeleteTextures(1, _mTex, 0);
			
			_mGL     =  null;
			_mTex    =  null;
			_mWidth  =  0;
			_mHeight =  0;
			_mCCx    =  0;
			_mCCy    =  0;
			_mName   = null;
		}
	}
	
	public boolean CreateByIM4Data(GL10 GL, JMMInterface.IFile inIFile, String inPath, String inIM4, int inSeek){
		boolean       Ret = false;
		JOpenGLIM4Image IM4 = null;
		
		// A positive seek picks the image by offset inside the file; zero or negative looks it up
		// by name.
		if(inSeek<=0)
			IM4 = JOpenGLIM4File.OpenIM4(inIFile, inPath, inIM4);
		else
			IM4 = JOpenGLIM4File.OpenIM4(inIFile, inPath, inSeek);

		if( IM4 == null ) return Ret;
		
		// The texture is named path plus image name, the key Check compares. The IM4 image is
		// released after upload because GL holds its own copy of the pixels.
		CreateByBitmap(inPath+inIM4, GL, IM4._mBMP);
		_mCCx = IM4._mCcx;
		_mCCy = IM4._mCcy;
		IM4.Release();
		IM4  = null;
		Ret  = true;
		return Ret;
	}

	public boolean CreateByFFFData(GL10 GL, JMMInterface.IFile inIFile, String inPath, String inFFF, int inSeek){
		boolean       Ret = false;
		InputStream     s = null; 
		
		s = inIFile.IFile_OnOpen(inPath);
		if( null == s ) return Ret;
		// Opening, decompressing from inSeek and decoding each return false on failure, leaving
		// any earlier texture as it was.
		byte []  buf = JMMZIPFile.UnCompress(s, inSeek);
		if(null == buf) return Ret;
		Bitmap bmp  = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		buf  = null;
		if(null == bmp) return Ret;
		CreateByBitmap(inPath+inFFF, GL, bmp);
		// Plain bitmaps carry no offset, so a reused object must drop one left by an earlier IM4
		// load.
		_mCCx = 0;
		_mCCy = 0;
		bmp.recycle();
		Ret  = true;
		return Ret;
	}

	
	/**
	 * Unlike CreateByIM4Data, inIM4 is not released here; the caller keeps it.
	 */
	public boolean CreateByIM4Image(GL10 GL, JOpenGLIM4Image inIM4, String inName){
		CreateByBitmap(inName, GL, inIM4._mBMP);
		_mCCx = inIM4._mCcx;
		_mCCy = inIM4._mCcy;
		return true;
	}
	
	public void CreateByBitmap(String inName, GL10 GL, Bitmap inBmp) {
		int OldWidth  = inBmp.getWidth();
		int OldHeight = inBmp.getHeight();
		int W256      = JMM.Pow2N(OldWidth);
		int H256      = JMM.Pow2N(OldHeight);
		_mName = new String(inName);
		_mGL   = GL;
		
		// The GL name is generated once and reused, so creating again replaces the image in the
		// same texture.
		if( _mTex==null){
			_mTex = new int[1];
			GL.glGenTextures(1, _mTex , 0);
		}
		
		// When JMM.Pow2N returns the bitmap's own sizes it is uploaded directly; otherwise a
		// filtered copy scaled to those sizes is uploaded and then recycled.
		if(       W256 == OldWidth 
			&& H256 == OldHeight ){
			GL.glBindTexture(GL10.GL_TEXTURE_2D, _mTex[0]);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, inBmp, 0);
		}else{
			Bitmap bmp256 = Bitmap.createScaledBitmap(inBmp, W256, H256, true);
			GL.glBindTexture(GL10.GL_TEXTURE_2D, _mTex[0]);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp256, 0);
			bmp256.recycle();
		}
		_mWidth  = inBmp.getWidth();
		_mHeight = inBmp.getHeight();
	}

	/**
	 * Transforms reach vertices in reverse order: the current vertex array is scaled to pixel
	 * size, shifted by offset minus origin (inOX, inOY), scaled by (inSX, inSY) about that origin,
	 * then moved to (inX, inY). With offset 10, origin 32, scale 2 and inX 100, x 0 lands at 100 +
	 * 2*(10-32) = 56.
	 */
	public void Render(float inX, float inY, float inOX, float inOY, float inSX, float inSY) {
		_mGL.glPushMatrix();
		{
			_mGL.glBindTexture(GL10.GL_TEXTURE_2D, _mTex[0]);
			_mGL.glEnable(GL10.GL_TEXTURE_2D);
	
			_mGL.glTranslatef(inX, inY, 0f);
			_mGL.glScalef(inSX, inSY, 0f);
			_mGL.glTranslatef(_mCCx-inOX, _mCCy-inOY, 0f);
			_mGL.glScalef(_mWidth, _mHeight, 0f);
	
			_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			_mGL.glEnable(GL10.GL_BLEND);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			_mGL.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}
		_mGL.glPopMatrix();
	}
	
	/**
	 * Same chain as the scaling Render, with a rotation of inAngle degrees about the z axis in
	 * place of the scale.
	 */
	public void Render(float inX, float inY, float inOX, float inOY, float inAngle) {
		_mGL.glPushMatrix();
		{
			_mGL.glBindTexture(GL10.GL_TEXTURE_2D, _mTex[0]);
			_mGL.glEnable(GL10.GL_TEXTURE_2D);
	
			_mGL.glTranslatef(inX, inY, 0f);
			_mGL.glRotatef(inAngle, 0, 0, 1);
			_mGL.glTranslatef(_mCCx-inOX, _mCCy-inOY, 0f);
			_mGL.glScalef(_mWidth, _mHeight, 0f);
	
			_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			_mGL.glEnable(GL10.GL_BLEND);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			_mGL.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}
		_mGL.glPopMatrix();
	}

	public void Render(float inX, float inY) {
		_mGL.glPushMatrix();
		{
			_mGL.glBindTexture(GL10.GL_TEXTURE_2D, _mTex[0]);
			_mGL.glEnable(GL10.GL_TEXTURE_2D);
			
			_mGL.glTranslatef( _mCCx+inX, _mCCy+inY, 0f);
			_mGL.glScalef(_mWidth, _mHeight, 0f);
			
			_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			_mGL.glEnable(GL10.GL_BLEND);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			_mGL.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}
		_mGL.glPopMatrix();
	}
	/**
	 * With no texture, texturing is turned off so later draws are untextured; otherwise sets the
	 * bind, blend and nearest filtering the Render methods use.
	 */
	public void Bind(){
		if( _mTex==null){
			_mGL.glDisable(GL10.GL_TEXTURE_2D);
		}else{
			_mGL.glBindTexture(GL10.GL_TEXTURE_2D, _mTex[0]);
			_mGL.glEnable(GL10.GL_TEXTURE_2D);
			_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			_mGL.glEnable(GL10.GL_BLEND);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}
	}

	public int[] GetTexture(){
		return _mTex;
	}
	/**
	 * Case-insensitive; needs a prior create, since _mName is null until then.
	 */
	public boolean Check(String inName){
		return _mName.equalsIgnoreCase(inName);
	}
	/**
	 * Tests the local rectangle from offset to offset plus size, not any position given to Render.
	 */
	public boolean HitTest(int inX, int inY) {
		return JMM.PtInRect(_mCCx, _mCCy, _mCCx+_mWidth, _mCCy+_mHeight, inX, inY);
	}
}
