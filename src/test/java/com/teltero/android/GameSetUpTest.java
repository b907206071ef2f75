package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltero.android.apis.ZCTUser;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 8: the game menu and the game setup with its five dialogs, driven by taps and drags at the layouts'
 * buttons (point/GameMenu.csv, GameSetUp.csv, GameSetUp01..05.csv, KeyBoardMath.csv keys relative to its BACK at 0,290).
 */
@RunWith(GLRunner.class)
public class GameSetUpTest
{
	private static final String PREFS = "data/shared_prefs/level_demo.TelteRoActivity.xml";

	/** Starts the demo app and waits for the start menu. */
	private static AppHost mStart()
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue("start menu", host.RunUntilScreen("RStartMenu", 20000));
		return host;
	}

	/** Taps a button that switches the screen and waits until inScreen runs. */
	private static void mGo(AppHost inHost, float inX, float inY, String inScreen)
	{
		inHost.Tap(inX, inY);
		assertTrue(inScreen + " after tap at " + inX + "," + inY + ", at " + inHost.Screen(), inHost.RunUntilScreen(inScreen, 3000));
	}

	/** Start menu's Play, then a game menu button (mode 1 Translation by default) to the setup. */
	private static AppHost mSetUp(float inX, float inY)
	{
		AppHost host = mStart();
		mGo(host, 280, 145, "RGameMenu");
		mGo(host, inX, inY, "RGameSetUp");
		return host;
	}

	/** Types digits on the open number keyboard, then OK. */
	private static void mType(AppHost inHost, String inDigits)
	{
		for(char c : inDigits.toCharArray())
			inHost.Tap(55 + 77 * (c - '0'), 370);
		inHost.Tap(700, 440);
	}

	@Test
	public void setupThroughTheMenuIsSavedAtPracticeAndLoadedAtNextStart()
	{
		AppHost host = mSetUp(160, 265); // Spell
		ZCTUser u = host.GetEngine().GetUser();
		assertEquals(4, u._mGameMode);
		assertEquals(0, u._mWordStart);
		assertEquals(10, u._mWordCount);
		assertFalse(u._mShowPhonetic);
		assertTrue(u._mShowTranslate);

		host.Tap(105, 325); // Phonetic on
		host.Tap(305, 325); // Translation off
		host.Tap(695, 325); // Slower: +300 ms
		host.Drag(315, 170, 345, 170, 1); // words drag: 30 units = 5 steps of 2
		assertEquals(20, u._mWordCount);
		assertEquals(20, u._mTestCount);
		host.Tap(185, 215); // from: number keyboard, 1-based
		assertEquals("RGameSetUp+RKeyBoardMath", host.Screen());
		mType(host, "15");
		assertEquals("RGameSetUp", host.Screen());
		mGo(host, 565, 77, "RGameSetUp04"); // words per page
		host.Tap(400, 260); // 3 words
		mGo(host, 505, 430, "RGameSetUp"); // OK
		assertEquals(2, u._mStenoGroup);
		assertFalse(host.Written().contains(PREFS));

		mGo(host, 190, 27, "RGameSteno"); // Practice
		assertTrue(host.Written().toString(), host.Written().contains(PREFS));

		host.GetController().pause();
		host.DestroySurface();
		host.GetController().stop().destroy();
		AppHost again = mStart();
		ZCTUser v = again.GetEngine().GetUser();
		assertEquals(4, v._mGameMode);
		assertEquals(14, v._mWordStart);
		assertEquals(20, v._mWordCount);
		assertEquals(20, v._mTestCount);
		assertEquals(3300, v._mReadSpeed);
		assertTrue(v._mShowPhonetic);
		assertFalse(v._mShowTranslate);
		assertEquals(2, v._mStenoGroup);
	}

	@Test
	public void gameMenuModesOpenTheSetup()
	{
		AppHost host = mStart();
		mGo(host, 280, 145, "RGameMenu");
		int[][] modes = {{1, 160, 145}, {2, 400, 145}, {3, 640, 145}, {4, 160, 265}, {5, 400, 265}, {7, 640, 265}};
		for(int[] m : modes)
		{
			mGo(host, m[1], m[2], "RGameSetUp");
			assertEquals(m[0], host.GetEngine().GetUser()._mGameMode);
			mGo(host, 60, 27, "RGameMenu"); // setup's Back
		}
	}

	@Test
	public void gameMenuOtherButtons()
	{
		AppHost host = mStart();
		mGo(host, 280, 145, "RGameMenu");
		host.Tap(400, 70); // no button there
		host.Run(200);
		assertEquals("RGameMenu", host.Screen());
		mGo(host, 160, 385, "RPaintGameSetup"); // Moles
		assertEquals(0, host.GetEngine().GetUser()._mGameMode);
		mGo(host, 65, 35, "RGameMenu");
		mGo(host, 400, 385, "RGameHeart");
		mGo(host, 70, 445, "RGameMenu");
		mGo(host, 70, 35, "RStartMenu");
	}

	@Test
	public void numberKeyboardSetsCountStartEndAndTests()
	{
		AppHost host = mSetUp(160, 145);
		ZCTUser u = host.GetEngine().GetUser();
		int words = u.GetDatabaseWordCount();
		assertEquals(49, words);

		host.Tap(195, 170); // words
		mType(host, "30");
		assertEquals(30, u._mWordCount);
		assertEquals(30, u._mTestCount); // a new count resets the test count
		host.Tap(195, 260); // tests
		mType(host, "12");
		assertEquals(12, u._mTestCount);
		host.Tap(185, 215); // from, 1-based
		mType(host, "5");
		assertEquals(4, u._mWordStart);
		assertEquals(30, u._mWordCount);
		host.Tap(440, 215); // to: the end as typed
		mType(host, "40");
		assertEquals(4, u._mWordStart);
		assertEquals(36, u._mWordCount);
		assertEquals(12, u._mTestCount);

		host.Tap(195, 170);
		mType(host, "3"); // below the minimum 10: raised at OK
		assertEquals(10, u._mWordCount);
		assertEquals(10, u._mTestCount);
		host.Tap(185, 215);
		host.Tap(510, 440); // Max: the last start that leaves 10 words
		host.Tap(700, 440);
		assertEquals(words - 10, u._mWordStart);

		host.Tap(195, 170);
		host.Tap(55 + 77 * 2, 370);
		host.Tap(55, 370);
		host.Back(); // closes the keyboard, nothing taken
		assertEquals("RGameSetUp", host.Screen());
		assertEquals(10, u._mWordCount);
	}

	@Test
	public void listArrowsDragsAndSpeed() throws Exception
	{
		// An error list of 12 words in the cache folder, loaded at start (job 11's file).
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		cache.mkdirs();
		Files.writeString(new File(cache, "database1.csv").toPath(), "1\r\n2\r\n3\r\n4\r\n5\r\n6\r\n7\r\n8\r\n9\r\n10\r\n11\r\n12\r\n");
		AppHost host = mSetUp(160, 145);
		ZCTUser u = host.GetEngine().GetUser();
		assertEquals(0, u._mReadDatabase);

		host.Tap(365, 125); // >: the error list
		assertEquals(1, u._mReadDatabase);
		host.Tap(365, 125); // > again: the empty lists 2..6 are skipped
		assertEquals(0, u._mReadDatabase);
		host.Tap(145, 125); // <: back over the empty lists
		assertEquals(1, u._mReadDatabase);
		host.Drag(435, 125, 465, 125, 1); // list drag: one list per 30 units
		assertEquals(0, u._mReadDatabase);
		host.Drag(435, 125, 465, 125, 3); // slowly, 10 units a frame: still one list
		assertEquals(1, u._mReadDatabase);
		host.Drag(435, 125, 465, 125, 1);
		assertEquals(0, u._mReadDatabase);

		host.Drag(285, 215, 315, 215, 1); // from drag: 5 steps of 5
		assertEquals(25, u._mWordStart);
		host.Drag(315, 170, 345, 170, 1); // words +10
		assertEquals(20, u._mWordCount);
		host.Drag(315, 260, 285, 260, 1); // tests -10
		assertEquals(10, u._mTestCount);
		host.Drag(315, 170, 345, 170, 1); // words +10: 25 + 30 passes 49, the start moves back
		assertEquals(30, u._mWordCount);
		assertEquals(19, u._mWordStart);

		host.Tap(505, 325); // Faster
		assertEquals(2700, u._mReadSpeed);
		host.Drag(590, 410, 400, 410, 2); // speed bar: left end is slowest
		assertEquals(5000, u._mReadSpeed);
		host.Tap(695, 325); // Slower stops at the slowest
		assertEquals(5000, u._mReadSpeed);
		host.Drag(590, 410, 780, 410, 2); // right end is fastest
		assertEquals(1000, u._mReadSpeed);
		host.Tap(505, 325);
		assertEquals(1000, u._mReadSpeed);
	}

	@Test
	public void positionAndGroupDialogsKeepOnlyOk()
	{
		AppHost host = mSetUp(160, 145);
		ZCTUser u = host.GetEngine().GetUser();
		assertEquals(1, u._mStenoPoint);
		assertEquals(0, u._mStenoGroup);

		mGo(host, 85, 77, "RGameSetUp01");
		host.Tap(400, 330); // Up-down
		mGo(host, 295, 430, "RGameSetUp"); // Cancel
		assertEquals(1, u._mStenoPoint);
		mGo(host, 85, 77, "RGameSetUp01");
		host.Tap(400, 260); // Left-right
		mGo(host, 505, 430, "RGameSetUp"); // OK
		assertEquals(2, u._mStenoPoint);

		mGo(host, 565, 77, "RGameSetUp04");
		host.Tap(400, 330); // 4 words
		mGo(host, 295, 430, "RGameSetUp");
		assertEquals(0, u._mStenoGroup);
		mGo(host, 565, 77, "RGameSetUp04");
		host.Tap(400, 190); // 2 words
		mGo(host, 505, 430, "RGameSetUp");
		assertEquals(1, u._mStenoGroup);
	}

	@Test
	public void colourDialogKeepsOnlyOk()
	{
		AppHost host = mSetUp(160, 145);
		ZCTUser u = host.GetEngine().GetUser();
		assertEquals(0, u._mStenoColor);

		mGo(host, 245, 77, "RGameSetUp02");
		host.Tap(120, 235); // Random colour
		host.Tap(520, 235); // Growing size
		mGo(host, 295, 430, "RGameSetUp"); // Cancel
		assertEquals(0, u._mStenoColor);
		assertEquals(24, u._mStenoSize);

		mGo(host, 245, 77, "RGameSetUp02");
		host.Tap(290, 175); // colour swatch: the palette opens
		host.Tap(350, 260); // cell x 1, y 2: COL_09 (41,128,185)
		host.Tap(710, 175); // size: number keyboard
		assertEquals("RGameSetUp02+RKeyBoardMath", host.Screen());
		mType(host, "30");
		host.Drag(700, 175, 730, 175, 1); // size drag: one step up, and the release opens no keyboard
		assertEquals("RGameSetUp02", host.Screen());
		host.Tap(520, 175); // Fixed size
		mGo(host, 505, 430, "RGameSetUp"); // OK
		assertEquals(0x01000000 | 0x2980B9, u._mStenoColor);
		assertEquals((1 << 16) | 31, u._mStenoSize);
	}

	@Test
	public void sizeAndDisplayDialogs()
	{
		AppHost host = mSetUp(160, 145);
		ZCTUser u = host.GetEngine().GetUser();
		assertEquals(24, u._mStenoSize);

		mGo(host, 405, 77, "RGameSetUp03");
		host.Tap(210, 190); // Fixed
		host.Tap(700, 190); // +
		mGo(host, 295, 430, "RGameSetUp");
		assertEquals(24, u._mStenoSize);
		u._mStenoSize = (1 << 16) | 40;
		mGo(host, 405, 77, "RGameSetUp03");
		host.Tap(700, 190); // + past 40 wraps to 9
		host.Tap(460, 190); // - below 9 wraps to 40
		host.Tap(460, 190); // 39
		host.Tap(210, 260); // Growing
		mGo(host, 505, 430, "RGameSetUp");
		assertEquals((2 << 16) | 39, u._mStenoSize);

		// The display switches act at once; Back and OK both return.
		assertEquals(1, u._mStenoWave);
		assertTrue(u._mShowImage);
		mGo(host, 720, 77, "RGameSetUp05");
		host.Tap(400, 120); // flash/speak
		host.Tap(400, 190); // phonetic
		host.Tap(400, 260); // translation
		host.Tap(400, 330); // picture
		mGo(host, 295, 430, "RGameSetUp");
		assertEquals(0, u._mStenoWave);
		assertTrue(u._mShowPhonetic);
		assertFalse(u._mShowTranslate);
		assertFalse(u._mShowImage);
		mGo(host, 720, 77, "RGameSetUp05");
		host.Tap(400, 120);
		mGo(host, 505, 430, "RGameSetUp");
		assertEquals(1, u._mStenoWave);
	}
}
