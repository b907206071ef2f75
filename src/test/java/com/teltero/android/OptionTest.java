package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.teltero.android.apis.REngine;
import com.teltero.android.apis.ZCTUser;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 6: music volume, text size (drag and the number keyboard), the two vibration switches; saved on leaving. */
@RunWith(GLRunner.class)
public class OptionTest
{
	// Option.csv: back, volume down/up, text size, vibration in practice / in tests.
	private static final float[] BACK = {65, 35}, VOL_DOWN = {220, 130}, VOL_UP = {580, 130}, SIZE = {280, 210},
		VIB_STENO = {205, 330}, VIB_TEST = {595, 330};
	// KeyBoardMath.csv, relative to its BACK at (0, 290): OK, Max, Min, digits 0..9 at 55 + 77 * d.
	private static final float[] KEY_OK = {700, 440}, KEY_MAX = {510, 440}, KEY_MIN = {310, 440};

	private static AppHost mOptions()
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue("start menu within 20 s", host.RunUntilScreen("RStartMenu", 20000));
		host.Run(300);
		host.Tap(520, 235);
		assertTrue(host.RunUntilScreen("ROption", 2000));
		host.Run(300);
		return host;
	}

	private static void mTap(AppHost inHost, float[] inAt)
	{
		inHost.Tap(inAt[0], inAt[1]);
	}

	private static void mDigits(AppHost inHost, String inDigits)
	{
		for(char c : inDigits.toCharArray()) inHost.Tap(55 + 77 * (c - '0'), 370);
	}

	/** The volume the engine's music player (the one clip in its music buffer) was given. */
	private static float mMusicVolume(REngine inEngine)
	{
		List<?> players = ReflectionHelpers.getField(inEngine.GetSoundBuffer(), "_mList");
		assertEquals(1, players.size());
		MediaPlayer mp = ReflectionHelpers.getField(players.get(0), "_mMP");
		return shadowOf(mp).getLeftVolume();
	}

	/** Whether inCall starts the phone's vibrator (after any earlier vibration has ended). */
	private static boolean mVibrates(AppHost inHost, Runnable inCall)
	{
		inHost.Run(150);
		Vibrator v = (Vibrator)RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(v).isVibrating());
		inCall.run();
		return shadowOf(v).isVibrating();
	}

	@Test
	public void optionsChangeAndComeBackAtNextStart()
	{
		AppHost host = mOptions();
		REngine engine = host.GetEngine();
		ZCTUser user = engine.GetUser();
		// A first start: full volume, size 32, both vibrations on.
		assertEquals(1f, user._mOptionSound, 1e-4);
		assertEquals(32, user._mOptionSize);
		assertTrue(mVibrates(host, engine::StenoVibrator));
		assertTrue(mVibrates(host, engine::TestVibrator));
		mTap(host, VOL_DOWN);
		mTap(host, VOL_DOWN);
		assertEquals(0.6f, user._mOptionSound, 1e-4);
		assertEquals(0.6f, mMusicVolume(engine), 1e-4);
		mTap(host, VOL_UP);
		assertEquals(0.8f, user._mOptionSound, 1e-4);
		assertEquals(0.8f, mMusicVolume(engine), 1e-4);
		mTap(host, VIB_STENO);
		assertFalse("practice vibration off", user._mOptionVibrateSteno);
		assertFalse(mVibrates(host, engine::StenoVibrator));
		assertTrue(mVibrates(host, engine::TestVibrator));
		mTap(host, VIB_TEST);
		assertFalse(mVibrates(host, engine::TestVibrator));
		mTap(host, VIB_STENO);
		assertTrue(mVibrates(host, engine::StenoVibrator));
		// Text size through the number keyboard.
		mTap(host, SIZE);
		assertEquals("ROption+RKeyBoardMath", host.Screen());
		mDigits(host, "17");
		mTap(host, KEY_OK);
		assertEquals("ROption", host.Screen());
		assertEquals(17, user._mOptionSize);
		// Leaving saves; the next start of the app reads them back and sets the music volume.
		mTap(host, BACK);
		assertTrue(host.RunUntilScreen("RStartMenu", 2000));
		host.GetController().pause();
		host.Frames(2);
		AppHost again = AppHost.Start("level_demo", null);
		assertTrue(again.RunUntilScreen("RStartMenu", 20000));
		again.Frames(2);
		ZCTUser loaded = again.GetEngine().GetUser();
		assertEquals(0.8f, loaded._mOptionSound, 1e-4);
		assertEquals(17, loaded._mOptionSize);
		assertTrue(loaded._mOptionVibrateSteno);
		assertFalse(loaded._mOptionVibrateTest);
		assertEquals(0.8f, mMusicVolume(again.GetEngine()), 1e-4);
	}

	@Test
	public void sizeStaysWithin9To40AndVolumeWithin0To1()
	{
		AppHost host = mOptions();
		ZCTUser user = host.GetEngine().GetUser();
		// Dragging on the size button changes it (8 units a step) within 9..40 and opens no keyboard.
		host.Drag(280, 210, 240, 210, 5);
		assertTrue(user._mOptionSize < 32);
		host.Drag(200, 210, 790, 210, 20);
		assertEquals(40, user._mOptionSize);
		host.Drag(790, 210, 10, 210, 20);
		assertEquals(9, user._mOptionSize);
		assertEquals("ROption", host.Screen());
		// The keyboard says its range; Max and Min; a number above 40 stops at 40, one below 9 becomes 9 on OK.
		mTap(host, SIZE);
		assertEquals("字體大小(9~40)", ReflectionHelpers.getField(ReflectionHelpers.getField(host.GetEngine(), "_mRKeyBoardMath"), "_mText"));
		mTap(host, KEY_MAX);
		mTap(host, KEY_OK);
		assertEquals(40, user._mOptionSize);
		mTap(host, SIZE);
		mTap(host, KEY_MIN);
		mTap(host, KEY_OK);
		assertEquals(9, user._mOptionSize);
		mTap(host, SIZE);
		mDigits(host, "57");
		mTap(host, KEY_OK);
		assertEquals(40, user._mOptionSize);
		mTap(host, SIZE);
		mDigits(host, "5");
		mTap(host, KEY_OK);
		assertEquals(9, user._mOptionSize);
		// Back closes the keyboard and keeps the size.
		mTap(host, SIZE);
		mDigits(host, "3");
		host.Back();
		assertEquals("ROption", host.Screen());
		assertEquals(9, user._mOptionSize);
		// The volume stops at 1 and at 0.
		mTap(host, VOL_UP);
		assertEquals(1f, user._mOptionSound, 1e-4);
		for(int i = 0; i < 6; i++) mTap(host, VOL_DOWN);
		assertEquals(0f, user._mOptionSound, 1e-4);
	}
}
