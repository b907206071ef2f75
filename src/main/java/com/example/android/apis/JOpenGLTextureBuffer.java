/*
 * Caches JOpenGLTexture objects in a list keyed by a name string, so a repeated request for the
 * same resource or file entry returns the existing texture instead of uploading it again. Each
 * Create method looks the key up with Get and, on a miss, has the JOpenGLDevice build the texture
 * and appends it. RemoveAll and Release free the cached textures' GL names; after Release, Get and
 * CreateByResource return null.
 */
package com.example.android.apis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class JOpenGLTextureBuffer {
	
	private List<JOpenGLTexture> _mBuffer = null;
	private JOpenGLDevice        _mDev = null;	

	public JOpenGLTextureBuffer(JOpenGLDevice Dev){
		_mDev      = Dev;
		_mBuffer   = new ArrayList<JOpenGLTexture>();
	}
	public  void finalize(){
		Release();
	}
	public void Release(){
		if(null != _mBuffer) RemoveAll();
		_mBuffer = null;
	}

	public  void RemoveAll(){
		if( null != _mBuffer ){
			JOpenGLTexture   r = null;
			// Each texture's GL name is released before the list is cleared, so emptying the cache
			// also frees the textures.
			for(int i=_mBuffer.size()-1;i>=0;i--){
				r  = _mBuffer.get(i);
				if(null != r ) r.Release();
			}
			_mBuffer.clear();
			System.gc();//Need  call Garbage Collection
		}
	}
	
	public JOpenGLTexture CreateByResource(Resources inRes, int inID){
		if( null == _mBuffer  ) return null;
		// The key is the decimal resource ID, so a second request for that ID returns the cached
		// texture.
		String           s = ""+inID;
		JOpenGLTexture   r = Get(s);
		if(null == r){
				Bitmap bmp       = BitmapFactory.decodeResource(inRes, inID);
				r = _mDev.CreateByBitmap(s, bmp);
				_mBuffer.add(r);
				bmp.recycle();
		}
		return r;
	}

	public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile, String inIM4, String inName, int inSeek){
		String           s = inIM4+inName;
		JOpenGLTexture   r = Get(s);
		if(null == r){
				r = _mDev.CreateByIM4(inIFile, inIM4, inName, inSeek);
				if( null != r ) _mBuffer.add(r);
		}
		return r;
	}
	
	public JOpenGLTexture CreateByFFF(JMMInterface.IFile inIFile, String inPath, String inName, int inSeek){
		// A seek of zero returns null without a lookup.
		if( inSeek == 0 ) return null;
		// The key leaves out inSeek, so the same path and name return the cached texture even with
		// another seek.
		String           s = inPath+inName;
		JOpenGLTexture   r = Get(s);
		if(null == r){
				r = _mDev.CreateByFFF(inIFile, inPath, inName, inSeek);
				if( null != r ) _mBuffer.add(r);
		}
		return r;
	}
	
	public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile, String inIM4, String inName){
		String           s = inIM4+inName;
		JOpenGLTexture   r = Get(s);
		if(null == r){
				r = _mDev.CreateByIM4(inIFile, inIM4, inName);
				if( null != r ) _mBuffer.add(r);
		}
		return r;
	}
	
	public  JOpenGLTexture Get(String inName){
		if( null == _mBuffer  ) return null;
		
		JOpenGLTexture   r = null;
		// Linear scan, case-insensitive, returning the first match.
		for(int i=0;i<_mBuffer.size();i++){
			r  = _mBuffer.get(i);
			if(r != null && r.Check(inName) )
				return r;
		}
		return null;
	}
	
	public  void RemoveAt(JOpenGLTexture inTex){
		if( null != inTex ){
			// Removing from the list first keeps Get from returning a texture whose GL name is
			// gone.
			_mBuffer.remove(inTex);
			inTex.Release();
		}
	}
	
}
