package com.teltero.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.example.android.apis.JOpenGLSurfaceView;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Jobs 13 and 14: the screenshot key; pause and resume (wake lock, surface re-creation), Back before the engine. */
@RunWith(GLRunner.class)
public class LifecycleTest
{
	private static AppHost mStartMenu()
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue("start menu within 20 s", host.RunUntilScreen("RStartMenu", 20000));
		host.Run(300);
		return host;
	}

	private static boolean mJpeg(File inFile) throws IOException
	{
		byte[] b = Files.readAllBytes(inFile.toPath());
		return b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[b.length - 2] & 0xff) == 0xff && (b[b.length - 1] & 0xff) == 0xd9;
	}

	@Test
	public void screenshotKeyWritesNumberedJpegs() throws IOException
	{
		AppHost host = mStartMenu();
		File dir = new File(Environment.getExternalStorageDirectory(), "zct/v1");
		assertFalse(dir.exists());
		host.Key(44);
		host.Key(44);
		assertTrue(host.Written().containsAll(List.of("sdcard/zct/v1/PHOTO_0001.jpg", "sdcard/zct/v1/PHOTO_0002.jpg")));
		String[] names = dir.list();
		Arrays.sort(names);
		assertArrayEquals(new String[]{"PHOTO_0001.jpg", "PHOTO_0002.jpg"}, names);
		assertTrue(mJpeg(new File(dir, "PHOTO_0001.jpg")));
		assertTrue(mJpeg(new File(dir, "PHOTO_0002.jpg")));
		assertEquals("the game goes on", "RStartMenu", host.Screen());
	}

	/** The page picture of the help screen loaded now ("img/Help.im4help1" ...). */
	private static boolean mHelpPage(AppHost inHost, int inPage)
	{
		JOpenGLSurfaceView view = (JOpenGLSurfaceView)((ViewGroup)inHost.GetActivity().findViewById(android.R.id.content)).getChildAt(0);
		return view.GetDevice().GetTextureBuffer().Get("img/Help.im4help" + inPage) != null;
	}

	@Test
	public void pauseAndResumeRestartTheScreenAndItsMusic()
	{
		AppHost host = mStartMenu();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(lock);
		assertTrue("held while in front", lock.isHeld());
		host.Tap(280, 235);
		assertTrue(host.RunUntilScreen("RHelp", 2000));
		host.Run(300);
		host.Tap(725, 445);
		assertTrue(mHelpPage(host, 2));
		// The exit dialog is open when the app goes to the back.
		host.Back();
		assertEquals("RHelp+RJumpExit", host.Screen());
		host.GetController().pause();
		assertFalse("released in the back", lock.isHeld());
		host.DestroySurface();
		assertEquals(List.of(), host.Playing());
		host.Run(300);
		host.GetController().resume();
		PowerManager.WakeLock again = ShadowPowerManager.getLatestWakeLock();
		assertTrue("held again in front", again.isHeld());
		host.CreateSurface();
		host.Frames(3);
		// The screen starts over (first page, no dialog) with the music it had, and the game runs on.
		assertEquals("RHelp", host.Screen());
		assertTrue(mHelpPage(host, 1));
		assertEquals(List.of("abg2.mp3"), host.Playing());
		assertEquals(List.of("abg2.mp3", "abg2.mp3"), host.Sounds());
		host.Tap(725, 445);
		assertTrue(mHelpPage(host, 2));
	}

	@Test
	public void backBeforeTheEngineQuitsALicensedApp()
	{
		// Under the stand-ins the licence is refused: the refusal dialog shows and no engine is built.
		AppHost host = AppHost.Start("level", null);
		assertNotNull(host.GetDialog());
		host.Frames(2);
		assertEquals(null, host.GetEngine());
		host.Back();
		assertTrue(host.Finished());
	}
}
