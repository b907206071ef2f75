// Stand-in for the phone's GL context (com.google.android.gles_jni.EGLContextImpl would build the native GLImpl): getGL gives the GL stand-in.
package com.teltero.android.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.opengles.GL;

@Implements(className = "com.google.android.gles_jni.EGLContextImpl", isInAndroidSdk = false)
public class ShadowEGLContextImpl
{
	private GL _mGL = null;

	@Implementation
	protected void __constructor__(long inContext)
	{
		_mGL = GLStandIn.Create();
	}

	@Implementation
	protected GL getGL()
	{
		return _mGL;
	}
}
