package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.example.android.apis.JMMUI;
import com.teltero.android.apis.ZCTDatabase;
import com.teltero.android.apis.ZCTUser;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Job 9: practice (RGameSteno) from the game setup, its pages of words, per-word cue, loop switch and end
 * dialog (RJump, point/JumpRead.csv). Placement is read from RGameSteno's private word slots (_mObj), which
 * nothing public shows.
 */
@RunWith(GLRunner.class)
public class PracticeTest
{
	private AppHost _mHost;
	private ZCTUser _mUser;
	private int _mVibrations = 0;
	private boolean _mVibrating = false;

	/** Start menu's Play, the game menu's Translation (mode 1), the setup. */
	private void mSetUp()
	{
		_mHost = AppHost.Start("level_demo", null);
		assertTrue("start menu", _mHost.RunUntilScreen("RStartMenu", 20000));
		mGo(280, 145, "RGameMenu");
		mGo(160, 145, "RGameSetUp");
		_mUser = _mHost.GetEngine().GetUser();
	}

	private void mGo(float inX, float inY, String inScreen)
	{
		_mHost.Tap(inX, inY);
		assertTrue(inScreen + ", at " + _mHost.Screen(), _mHost.RunUntilScreen(inScreen, 3000));
	}

	/** Steps until inDone holds, counting the vibrations that start on the way. */
	private boolean mRunUntil(BooleanSupplier inDone, long inMs)
	{
		Vibrator v = (Vibrator)RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		return _mHost.RunUntil(() -> {
			boolean on = shadowOf(v).isVibrating();
			if(on && !_mVibrating) _mVibrations++;
			_mVibrating = on;
			return inDone.getAsBoolean();
		}, inMs);
	}

	private Object mSteno()
	{
		return ReflectionHelpers.getField(_mHost.GetEngine(), "_mRGameSteno");
	}

	private Object[] mSlots()
	{
		return (Object[])ReflectionHelpers.getField(mSteno(), "_mObj");
	}

	private int mInt(Object inObject, String inName)
	{
		return (Integer)ReflectionHelpers.getField(inObject, inName);
	}

	/** The slots of the page now shown were placed and coloured as the settings say for inPage. */
	private void mAssertPage(int inPage, int inColor)
	{
		Object[] slots = mSlots();
		ZCTDatabase db = _mHost.GetEngine().GetReadDatabase();
		for(int i = 0; i < slots.length; i++)
		{
			String at = "page " + inPage + " slot " + i;
			assertSame(at, db.GetAt(inPage * slots.length + i), ReflectionHelpers.getField(slots[i], "_mWord"));
			assertEquals(at, _mUser.GetReadPosX(i, inPage), mInt(slots[i], "_mX"));
			assertEquals(at, _mUser.GetReadPosY(i, inPage), mInt(slots[i], "_mY"));
			assertEquals(at, inColor, mInt(slots[i], "_mColor"));
		}
	}

	/** Mended fault: with 3 words a page each word, not only the first, gets its cue (vibration and sound). */
	@Test
	public void eachWordOfAPageGetsItsCue()
	{
		mSetUp();
		mGo(565, 77, "RGameSetUp04");
		_mHost.Tap(400, 260); // 3 words a page
		mGo(505, 430, "RGameSetUp");
		_mHost.Drag(590, 410, 780, 410, 2); // fastest: 1 s a word with flash on
		assertEquals(1000, _mUser._mReadSpeed);
		assertEquals(1, _mUser._mStenoWave);
		_mUser._mStenoPoint = 0; // centred
		_mUser._mStenoColor = 0x01336699; // chosen colour
		mGo(190, 27, "RGameSteno");

		ZCTDatabase db = _mHost.GetEngine().GetReadDatabase();
		assertEquals(10, db.GetCount());
		assertSame(_mHost.GetEngine().GetDatabase().GetAt(0), db.GetAt(0));
		String third = db.GetAt(2).Wave();
		assertTrue("third word's sound", mRunUntil(() -> _mHost.Sounds().contains(third), 8000));
		List<String> words = new ArrayList<>();
		for(String s : _mHost.Sounds())
			if(!s.startsWith("abg")) words.add(s);
		assertEquals(List.of(db.GetAt(0).Wave(), db.GetAt(1).Wave(), third), words);
		assertEquals(3, _mVibrations);
		assertEquals(3, mSlots().length);
		mAssertPage(0, 0xFF336699);
	}

	@Test
	public void pagesArePlacedColouredAndPicturedBySettings()
	{
		mSetUp();
		// 2 words a page, left and right taking turns, chosen colour, pictures; flash off and fastest: 100 ms a word.
		_mUser._mStenoGroup = 1;
		_mUser._mStenoPoint = 2;
		_mUser._mStenoColor = 0x01336699;
		_mUser._mStenoWave = 0;
		_mUser._mReadSpeed = 1000;
		mGo(190, 27, "RGameSteno");
		Object steno = mSteno();
		assertTrue(mRunUntil(() -> mInt(steno, "_mPage") == 1, 4000));
		mAssertPage(0, 0xFF336699);
		assertEquals(150, mInt(mSlots()[0], "_mX"));
		assertEquals(650, mInt(mSlots()[1], "_mX"));
		assertNotNull(ReflectionHelpers.getField(mSlots()[0], "_mImg"));
		assertTrue(mRunUntil(() -> mInt(steno, "_mPage") == 2, 2000));
		mAssertPage(1, 0xFF336699);
		assertEquals(650, mInt(mSlots()[0], "_mX"));
		assertEquals(150, mInt(mSlots()[1], "_mX"));

		mGo(70, 30, "RGameSetUp"); // practice's Back
		// 4 words a page round the centre, standard black, no pictures.
		_mUser._mStenoGroup = 3;
		_mUser._mStenoPoint = 0;
		_mUser._mStenoColor = 0;
		_mUser._mShowImage = false;
		mGo(190, 27, "RGameSteno");
		assertTrue(mRunUntil(() -> mInt(steno, "_mPage") == 1, 4000));
		mAssertPage(0, 0xFF000000);
		int[][] at = {{400, 115}, {500, 195}, {400, 275}, {300, 195}};
		for(int i = 0; i < 4; i++)
		{
			assertEquals(at[i][0], mInt(mSlots()[i], "_mX"));
			assertEquals(at[i][1], mInt(mSlots()[i], "_mY"));
			assertNull(ReflectionHelpers.getField(mSlots()[i], "_mImg"));
		}
	}

	@Test
	public void loopSwitchAndEndDialog()
	{
		mSetUp();
		// 10 words, 4 a page, flash off and fastest: a page every 400 ms, 3 pages.
		_mUser._mStenoGroup = 3;
		_mUser._mStenoWave = 0;
		_mUser._mReadSpeed = 1000;
		mGo(190, 27, "RGameSteno");
		Object steno = mSteno();
		ZCTDatabase db = _mHost.GetEngine().GetReadDatabase();
		_mHost.Tap(730, 30); // Loop on
		assertEquals(true, ReflectionHelpers.getField(steno, "_mLooping"));
		assertTrue(mRunUntil(() -> mInt(steno, "_mPage") == 4, 6000)); // the 4th page starts over
		assertNull(ReflectionHelpers.getField(steno, "_mJumpRead"));
		assertSame(db.GetAt(0), ReflectionHelpers.getField(mSlots()[0], "_mWord"));
		_mHost.Tap(730, 30); // Loop off
		assertTrue("end dialog", mRunUntil(() -> ReflectionHelpers.getField(steno, "_mJumpRead") != null, 3000));

		_mHost.Tap(490, 290); // Again
		assertNull(ReflectionHelpers.getField(steno, "_mJumpRead"));
		assertEquals(0, mInt(steno, "_mReadId"));
		assertTrue(mInt(steno, "_mTime") < 0);
		assertTrue("end dialog again", mRunUntil(() -> ReflectionHelpers.getField(steno, "_mJumpRead") != null, 5000));
		assertEquals(3, mInt(steno, "_mPage"));

		_mHost.Tap(310, 290); // Test
		assertTrue(_mHost.RunUntilScreen("RGameTest01", 3000));
		assertEquals(_mUser._mTestCount, _mHost.GetEngine().GetReadDatabase().GetCount());
	}

	/**
	 * Mended fault: the word index of a page had no upper bound. With one word a page, the word spoken (flash on) and
	 * a read time below the frame time, a frame carried it past the page's only slot (ArrayIndexOutOfBounds). The
	 * setup keeps the read time at 1 s or more, but LoadSteno takes a stored one as it is: 100 ms here, with 150 ms frames.
	 */
	@Test
	public void oneWordPagesSurviveReadTimesBelowTheFrameTime()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("level_demo.TelteRoActivity", Context.MODE_PRIVATE).edit()
			.putInt("S10", 100).putInt("S14", 0).putInt("S15", 1).commit();
		mSetUp();
		assertEquals(100, _mUser.GetReadSpeed());
		// A slow device: every frame takes 150 ms (the frame time floor RLoad sets from Load.csv, raised).
		JMMUI ui = _mHost.GetEngine().GetUI();
		ui.SetRunTimeRange(150, 150);
		mGo(190, 27, "RGameSteno");
		Object steno = mSteno();
		for(int i = 0; i < 60 && ReflectionHelpers.getField(steno, "_mJumpRead") == null; i++)
		{
			_mHost.Step();
			assertEquals(150, ui.Timei());
		}
		assertNotNull("end dialog", ReflectionHelpers.getField(steno, "_mJumpRead"));
		assertEquals(10, mInt(steno, "_mPage"));
		// Each page's word was spoken.
		ZCTDatabase db = _mHost.GetEngine().GetReadDatabase();
		List<String> words = new ArrayList<>();
		for(String s : _mHost.Sounds())
			if(!s.startsWith("abg")) words.add(s);
		List<String> expected = new ArrayList<>();
		for(int i = 0; i < db.GetCount(); i++) expected.add(db.GetAt(i).Wave());
		assertEquals(expected, words);
	}
}
