/*
 * Checks, without an engine or screens, the rules of ZCTUser, ZCTDatabase and ZCTWord that the
 * quizzes and games rely on. mWord builds words in their stored, shifted form and mUser fills a
 * user's database 0 with numbered words. Most tests then set fields directly, call one rule and
 * assert the clamped or derived values. Settings and mole-game results round-trip through one
 * SharedPreferences file, and the error list round-trips through a TemporaryFolder.
 */
package com.teltero.android.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.teltero.android.host.GLRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The rules the practice, quizzes, grade and mole game rest on (ZCTUser, ZCTDatabase, ZCTWord). */
@RunWith(GLRunner.class)
public class ZCTRulesTest
{
	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards; the error-list test saves
	 * and loads database 1 there.
	 */
	@Rule public TemporaryFolder _mDir = new TemporaryFolder();

	/** A word in database.dat's stored form: every char below 128 five higher. */
	static ZCTWord mWord(int inId, String inWord)
	{
		String line = inId + "\t0\t0\t" + inWord + "\ttSaI\tn.\tT-" + inWord + "\tA " + inWord + " is here.\tS\t" + inWord;
		StringBuilder sb = new StringBuilder();
		for(char c : line.toCharArray()) sb.append((char)(c + 5));
		ZCTWord w = new ZCTWord();
		// Init must accept the line; a false return fails the test here rather than in a later
		// assert.
		assertTrue(w.Init(sb.toString()));
		return w;
	}

	static ZCTUser mUser(int inWords)
	{
		ZCTUser u = new ZCTUser();
		// Ids run 1..inWords and names are "w", a letter cycling a..z, then the index. For
		// example, i = 27 gives id 28 and "wb27", so names stay distinct after the letter repeats.
		for(int i = 0; i < inWords; i++) u.GetDatabase(0).Add(mWord(i + 1, "w" + (char)('a' + i % 26) + i));
		return u;
	}

	private static SharedPreferences mPrefs()
	{
		// Each call opens the same file "t", so what SaveSteno or SavePaintGame writes is what
		// LoadSteno or LoadPaintGame later reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
	}

	@Test
	public void wordDecodesStoredLine()
	{
		ZCTWord w = mWord(7, "teacher");
		assertEquals(7, w.Id());
		assertEquals("teacher", w.Word());
		assertEquals("71", w.Phonetic());
		assertEquals("T-teacher", w.Translate());
		assertEquals("teacher.mp3", w.Wave());
		// The argument sets the gap's length: the word becomes eight underscores in the sentence.
		assertEquals("A ________ is here.", w.GetSentenceTitle(8));
	}

	@Test
	public void rangeStaysInsideTheList()
	{
		ZCTUser u = mUser(50);
		u._mWordCount = 3;
		u._mTestCount = 30;
		u._mWordStart = 45;
		// With 50 words, count 3 is raised to 10 and test count 30 is cut to that 10. Start 45
		// moves back to 40, so the range 40..49 ends at the last word.
		u.UpdataRead();
		assertEquals(10, u._mWordCount);
		assertEquals(10, u._mTestCount);
		assertEquals(40, u._mWordStart);
		u.SetWordStart(0);
		u.NextClass();
		assertEquals(10, u._mWordStart);
		// The count runs from start 10 to 35: 35 - 10 = 25.
		u.SetWordEnd(35);
		assertEquals(25, u._mWordCount);
		assertEquals(10, u._mWordStart);
		// Asking past the list caps both counts at all 50 words and puts start back at 0.
		u.AddReadCount(100);
		assertEquals(50, u._mWordCount);
		assertEquals(50, u._mTestCount);
		assertEquals(0, u._mWordStart);
	}

	@Test
	public void wordListSkipsEmptyLists()
	{
		ZCTUser u = mUser(20);
		u.GetDatabase(1).Add(mWord(1, "apple"));
		u.AddReadDatabase(1);
		assertEquals(1, u._mReadDatabase);
		// Only lists 0 and 1 hold words, so +1 from 1 wraps to 0 and -1 from 0 wraps to 1.
		u.AddReadDatabase(1);
		assertEquals(0, u._mReadDatabase);
		u.AddReadDatabase(-1);
		assertEquals(1, u._mReadDatabase);
	}

	@Test
	public void speedAndFlash()
	{
		ZCTUser u = mUser(0);
		u.SetSpeed(2.0f);
		assertEquals(u._mReadSpeedMax, u._mReadSpeed);
		// Out-of-range speeds land on the bounds: 2.0 on the maximum and -99999 on the minimum.
		u.AddSpeed(-99999);
		assertEquals(u._mReadSpeedMin, u._mReadSpeed);
		u._mStenoWave = 1;
		assertEquals(u._mReadSpeedMin, u.GetReadSpeed());
		u._mStenoWave = 0;
		assertEquals(100, u.GetReadSpeed());
	}

	@Test
	public void colourAndSizeModes()
	{
		ZCTUser u = mUser(0);
		// The top byte picks the mode: 0 gives opaque black, 1 uses the low 24 bits with alpha FF,
		// and 2 gives some colour of which only the opacity is checked.
		u._mStenoColor = 0;
		assertEquals(0xFF000000, u.GetReadColor());
		u._mStenoColor = (1 << 24) | 0x123456;
		assertEquals(0xFF123456, u.GetReadColor());
		u._mStenoColor = 2 << 24;
		assertEquals(0xFF, u.GetReadColor() >>> 24);
		// Bits from 16 up pick the mode and the low 16 bits hold the size. Mode 0 gives 0, mode 1
		// the fixed 30, and mode 2 a size depending on the argument: 9 at 0 and 40 at
		// GetReadGroup() * GetReadSpeed().
		u._mStenoSize = 30;
		assertEquals(0, u.GetReadSize(0));
		u._mStenoSize = (1 << 16) | 30;
		assertEquals(30, u.GetReadSize(0));
		u._mStenoSize = 2 << 16;
		assertEquals(9, u.GetReadSize(0));
		assertEquals(40, u.GetReadSize(u.GetReadGroup() * u.GetReadSpeed()));
	}

	@Test
	public void wordsArePlacedByPointMode()
	{
		ZCTUser u = mUser(0);
		int l = RConfig._mStenoLeft, r = RConfig._mStenoRight, t = RConfig._mStenoTop, b = RConfig._mStenoBottom;
		u._mStenoGroup = 0;
		u._mStenoPoint = 0;
		// Group 0 with point 0 centres the word in the steno box.
		assertEquals((l + r) / 2, u.GetReadPosX(0, 5));
		assertEquals((t + b) / 2, u.GetReadPosY(0, 5));
		u._mStenoGroup = 2;
		u._mStenoPoint = 3;
		assertEquals(l, u.GetReadPosX(0, 0));
		assertEquals((l + r) / 2, u.GetReadPosX(1, 0));
		assertEquals(t, u.GetReadPosY(0, 0));
		assertEquals(b, u.GetReadPosY(0, 1));
		u._mStenoPoint = 2;
		assertEquals(l, u.GetReadPosX(0, 0));
		assertEquals(r, u.GetReadPosX(1, 0));
		assertEquals(r, u.GetReadPosX(0, 1));
		assertEquals(t + (b - t) / 2, u.GetReadPosY(1, 0));
	}

	@Test
	public void settingsRoundTrip()
	{
		ZCTUser u = mUser(0);
		// 0x2000000 puts colour mode 2 in the top byte; every field gets a non-default value so
		// that a value not restored would show.
		u._mWordStart = 12; u._mGameMode = 7; u._mReadSpeed = 2500; u._mStenoColor = 0x2000000;
		u._mStenoSize = (1 << 16) | 20; u._mShowImage = false; u._mOptionSize = 30; u._mOptionSound = 0.5f;
		u._mOptionVibrateTest = false; u._mPaintMode = 3;
		u.SaveSteno(mPrefs());
		ZCTUser v = new ZCTUser();
		v.LoadSteno(mPrefs());
		assertEquals(12, v._mWordStart);
		assertEquals(7, v._mGameMode);
		assertEquals(2500, v._mReadSpeed);
		assertEquals(0x2000000, v._mStenoColor);
		assertEquals((1 << 16) | 20, v._mStenoSize);
		assertFalse(v._mShowImage);
		assertEquals(30, v._mOptionSize);
		assertEquals(0.5f, v._mOptionSound, 0f);
		assertFalse(v._mOptionVibrateTest);
		assertEquals(3, v._mPaintMode);
		ZCTUser fresh = new ZCTUser();
		fresh.LoadSteno(RuntimeEnvironment.getApplication().getSharedPreferences("none", Context.MODE_PRIVATE));
		// A file never written leaves the defaults, here an option size of 32.
		assertEquals(32, fresh._mOptionSize);
	}

	@Test
	public void errorListFollowsAnswersAndIsSaved() throws Exception
	{
		ZCTUser u = mUser(20);
		ZCTTest wrong = new ZCTTest(), right = new ZCTTest(), none = new ZCTTest();
		wrong._mWord = u.GetDatabase(0).GetAt(3);
		right._mWord = u.GetDatabase(0).GetAt(5);
		right._mIsOk = true;
		u.GetDatabase(1).Add(right._mWord);
		// The array holds a word-less test, a null and the wrong word twice. Afterwards the list
		// holds only the wrong word (index 3, id 4), once, and the right one was taken out.
		u.AddErrDatabase(new ZCTTest[] { wrong, right, none, null, wrong });
		assertEquals(1, u.GetDatabase(1).GetCount());
		assertEquals(4, u.GetDatabase(1).GetAt(0).Id());
		String path = _mDir.getRoot().getPath() + "/";
		u.SaveDatabase(1, path);
		ZCTUser v = mUser(20);
		// The second user has the same 20 words; the saved list is checked by word text.
		v.LoadDatabase(path);
		assertEquals(1, v.GetDatabase(1).GetCount());
		assertEquals(wrong._mWord.Word(), v.GetDatabase(1).GetAt(0).Word());
	}

	@Test
	public void lookupsAndTests()
	{
		ZCTDatabase db = new ZCTDatabase();
		String[] words = { "apple", "apron", "Banana", "bee", "cat", "dog", "egg" };
		for(int i = 0; i < words.length; i++) db.Add(mWord(i + 1, words[i]));
		ZCTDatabase out = new ZCTDatabase();
		// 'B' finds "Banana" and "bee", so case is ignored; '[' then leaves all seven in out.
		db.GetByChar(out, 'B');
		assertEquals(2, out.GetCount());
		db.GetByChar(out, '[');
		assertEquals(words.length, out.GetCount());
		out.RemoveAll();
		db.GetByString(out, "ap");
		assertEquals(2, out.GetCount());
		out.RemoveAll();
		db.GetByString(out, "APR");
		assertEquals("apron", out.GetAt(0).Word());
		out.RemoveAll();
		// From index 2, a span of 4 (ids 3..6), three distinct words.
		db.GetTest(out, 2, 4, 3);
		assertEquals(3, out.GetCount());
		Set<String> seen = new HashSet<String>();
		for(int i = 0; i < 3; i++)
		{
			seen.add(out.GetAt(i).Word());
			assertTrue(out.GetAt(i).Id() >= 3 && out.GetAt(i).Id() <= 6);
		}
		assertEquals(3, seen.size());
		ZCTWord[] choice = new ZCTWord[5];
		// Five distinct words fill the boxes, and the returned box holds index 4, "cat".
		int at = db.GetTest(choice, 4);
		assertEquals("cat", choice[at].Word());
		seen.clear();
		for(ZCTWord w : choice) seen.add(w.Word());
		assertEquals(5, seen.size());
		ZCTDatabase two = new ZCTDatabase();
		two.Add(mWord(1, "one"));
		two.Add(mWord(2, "two"));
		// With two words only boxes 0 and 1 fill; the answer is index 1 and the other boxes stay
		// null.
		at = two.GetTest(choice, 1);
		assertEquals("two", choice[at].Word());
		assertNull(choice[2]);
	}

	@Test
	public void moleGameRules()
	{
		ZCTUser u = mUser(150);
		// The level is clamped to 0..24.
		u.SetPaintLevel(-5);
		assertEquals(0, u._mPaintLevel);
		u.SetPaintLevel(99);
		assertEquals(24, u._mPaintLevel);
		u._mPaintStart = 80;
		// With 150 words, end 0 becomes the last index, 149, and start 80 moves to 50, keeping a
		// span of at least 99.
		u.SetPaintEnd(0);
		assertEquals(149, u._mPaintEnd);
		assertEquals(50, u._mPaintStart);
		u.SetPaintStart(-200);
		assertEquals(0, u._mPaintStart);
		assertTrue(u._mPaintEnd - u._mPaintStart >= 99);
		u._mPaintMode = 2;
		u._mPaintRun._mScore = 40;
		u._mPaintRun._mLevel = 3;
		// A mode-2 run with score 40 counts as history; saving it under a name fills
		// _mPaintHistory[2] and clears the pending run.
		assertTrue(u.IsPaintGameHistory());
		u.SavePaintGame(mPrefs(), "AMY");
		assertFalse(u.IsPaintGameHistory());
		ZCTUser v = mUser(0);
		v.LoadPaintGame(mPrefs());
		assertEquals("AMY", v._mPaintHistory[2]._mName);
		assertEquals(40, v._mPaintHistory[2]._mScore);
		assertEquals(0, v._mPaintHistory[1]._mScore);
		assertNotEquals(u._mPaintHistory[2], v._mPaintHistory[2]);
	}
}
