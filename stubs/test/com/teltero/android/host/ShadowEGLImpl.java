// Stand-in for the phone's EGL driver (com.google.android.gles_jni.EGLImpl is native): one display, surface and context that draw nothing.
package com.teltero.android.host;

import com.google.android.gles_jni.EGLContextImpl;
import com.google.android.gles_jni.EGLDisplayImpl;
import com.google.android.gles_jni.EGLSurfaceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl
{
	@Implementation
	protected static void _nativeClassInit()
	{
	}

	@Implementation
	protected synchronized EGLDisplay eglGetDisplay(Object inDisplayId)
	{
		return new EGLDisplayImpl(1);
	}

	@Implementation
	protected boolean eglInitialize(EGLDisplay inDisplay, int[] outVersion)
	{
		// Always reports version 1.0, where a real driver reports its own.
		if(outVersion != null && outVersion.length >= 2){ outVersion[0] = 1; outVersion[1] = 0; }
		return true;
	}

	@Implementation
	protected boolean eglChooseConfig(EGLDisplay inDisplay, int[] inAttribs, EGLConfig[] outConfigs, int inSize, int[] outCount)
	{
		// Attributes and size are ignored: one empty config is always reported, where a real
		// driver lists only configs matching the attributes, up to the given size.
		if(outConfigs != null && outConfigs.length > 0) outConfigs[0] = new EGLConfig(){};
		if(outCount != null) outCount[0] = 1;
		return true;
	}

	@Implementation
	protected EGLSurface eglCreateWindowSurface(EGLDisplay inDisplay, EGLConfig inConfig, Object inWindow, int[] inAttribs)
	{
		return new EGLSurfaceImpl(1);
	}

	@Implementation
	protected EGLContext eglCreateContext(EGLDisplay inDisplay, EGLConfig inConfig, EGLContext inShare, int[] inAttribs)
	{
		return new EGLContextImpl(1);
	}

	@Implementation
	protected boolean eglMakeCurrent(EGLDisplay inDisplay, EGLSurface inDraw, EGLSurface inRead, EGLContext inContext)
	{
		return true;
	}

	@Implementation
	protected boolean eglSwapBuffers(EGLDisplay inDisplay, EGLSurface inSurface)
	{
		return true;
	}

	@Implementation
	protected boolean eglDestroySurface(EGLDisplay inDisplay, EGLSurface inSurface)
	{
		return true;
	}

	@Implementation
	protected boolean eglDestroyContext(EGLDisplay inDisplay, EGLContext inContext)
	{
		return true;
	}

	@Implementation
	protected boolean eglTerminate(EGLDisplay inDisplay)
	{
		return true;
	}
}
