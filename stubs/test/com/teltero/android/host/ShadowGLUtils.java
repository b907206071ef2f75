// Stand-in for the GPU's texture upload (android.opengl.GLUtils.texImage2D is native): the bitmap goes nowhere.
package com.teltero.android.host;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils
{
	@Implementation
	protected static void texImage2D(int inTarget, int inLevel, Bitmap inBitmap, int inBorder)
	{
		if(inBitmap == null || inBitmap.isRecycled()) throw new IllegalArgumentException("bitmap is null or recycled");
	}
}
