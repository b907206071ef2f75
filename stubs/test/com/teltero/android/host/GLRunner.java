// Stand-in for the phone's GPU and sound device: the runner that loads EGL/GL inside Robolectric's sandbox and gives sound clips a length.
package com.teltero.android.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;

/**
 * Robolectric loads javax.microedition.khronos.egl outside the sandbox and ...opengles.GL inside it, so
 * EGLContext.getGL() fails with a LinkageError; here the whole javax.microedition.khronos tree loads inside.
 * Every test also gets a media-info provider: any clip is a minute long, so no looping clip keeps posting its restarts ahead of the game loop (ShadowMediaPlayer refuses unknown sources).
 */
public class GLRunner extends RobolectricTestRunner
{
	public static final int CLIP_MS = 60000;

	public GLRunner(Class<?> inClass) throws InitializationError
	{
		super(inClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod inMethod)
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(inMethod));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
			b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
			b.packagesToNotInstrument, b.classesToNotInstrumentRegex)
		{
			@Override
			public boolean shouldAcquire(String inName)
			{
				return inName.startsWith("javax.microedition.khronos.") || super.shouldAcquire(inName);
			}
			// Sandboxes are cached by configuration: keep this one apart from a plain runner's.
			@Override
			public boolean equals(Object inOther)
			{
				return inOther != null && inOther.getClass() == getClass() && super.equals(inOther);
			}
			@Override
			public int hashCode()
			{
				return ~super.hashCode();
			}
		};
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass()
	{
		return Lifecycle.class;
	}

	/** Runs inside the sandbox before each test, after Robolectric reset ShadowMediaPlayer's static state. */
	public static class Lifecycle extends DefaultTestLifecycle
	{
		@Override
		public void beforeTest(Method inMethod)
		{
			super.beforeTest(inMethod);
			ShadowMediaPlayer.setMediaInfoProvider(inSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		}
	}
}
