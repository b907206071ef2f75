package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.teltero.android.apis.RGameTestAss;
import com.teltero.android.apis.ZCTDatabase;
import com.teltero.android.apis.ZCTTest;
import com.teltero.android.apis.ZCTUser;
import com.teltero.android.apis.ZCTWord;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 10: the six quizzes, each started by setup's Test button from a demo app: its quit button, one answer right
 * (right feedback, no crow), one wrong (the crow, then the word spoken) and the end through REngine.RGameTest_End
 * with a ZCTTest per word to the grade screen; and the short error list that leaves choice boxes empty.
 */
@RunWith(GLRunner.class)
public class QuizTest
{
	// Centres of the layouts' buttons (src/main/assets/point/*.csv).
	private static final int[] PLAY = {280, 145};		// StartMenu BN_01
	private static final int[] TEST = {340, 27};		// GameSetUp BN_02
	private static final int[] SETUP_BACK = {60, 27};	// GameSetUp BN_00
	private static final int[] NEXT_LIST = {365, 125};	// GameSetUp BN_17 (">" of the word list)
	private static final int[] QUIT = {60, 35};			// GameTest0x BN_00
	private static final int[] NEXT = {740, 35};		// GameTest01/02/05/07 BN_01
	private static final int[] REPLAY = {285, 35};		// GameTest05 BN_02

	/** AppHost.Now() before the tap that showed the current question. */
	private long _mAsked = 0;

	@Test
	public void quiz01PicksTheTranslation()
	{
		AppHost host = mQuiz(160, 145, 1, "RGameTest01", 5);
		mChoices(host, "_mRGameTest01", 460, 115, 78, true);
	}

	@Test
	public void quiz02PicksTheWord()
	{
		AppHost host = mQuiz(400, 145, 2, "RGameTest02", 5);
		mChoices(host, "_mRGameTest02", 340, 115, 78, false);
	}

	@Test
	public void quiz03LinksWordsToTranslations()
	{
		AppHost host = mQuiz(640, 145, 3, "RGameTest03", 5);
		Object quiz = ReflectionHelpers.getField(host.GetEngine(), "_mRGameTest03");
		ZCTWord[] src = ReflectionHelpers.getField(quiz, "_mAssSrc");
		ZCTWord[] dest = ReflectionHelpers.getField(quiz, "_mAssDest");
		int[] to = ReflectionHelpers.getField(quiz, "_mAssTo");
		int[] link = new int[5];
		for(int i = 0; i < 5; i++)
			for(int k = 0; k < 5; k++)
				if(dest[k] == src[i]) link[i] = k;
		// Words 0 and 1 swap translations: two wrong links, three right.
		int t = link[0];
		link[0] = link[1];
		link[1] = t;
		mTap(host, 170, 112);
		mTap(host, 560, 112 + 78 * link[0]);
		assertEquals(link[0], to[0]);
		// A translation already linked is refused.
		mTap(host, 170, 112 + 78 * 2);
		mTap(host, 560, 112 + 78 * link[0]);
		assertEquals(-1, to[2]);
		for(int i = 1; i < 5; i++)
		{
			mTap(host, 170, 112 + 78 * i);
			mTap(host, 560, 112 + 78 * link[i]);
		}
		assertEquals(0, (int)ReflectionHelpers.getField(quiz, "_mErrId"));
		RGameTestAss dlg = ReflectionHelpers.getField(quiz, "_mDlgAss");
		assertEquals("right marks first", 2, dlg.GetMode());
		// Then each wrong link in turn: the word shown (mode 1) and spoken; a tap moves on.
		for(int i = 0; i < 2; i++)
		{
			ZCTWord w = src[i];
			long t0 = host.Now();
			assertTrue(host.RunUntil(() -> dlg.GetMode() == 1 && ReflectionHelpers.getField(dlg, "_mWord") == w, 10000));
			assertTrue(w.Word() + " spoken", host.RunUntil(() -> mSpoken(host, w, t0), 3000));
			mTap(host, 400, 240);
		}
		mScreen(host, "RGameGrade", 5000);
		ZCTTest[] ass = mGraded(host);
		assertEquals(5, ass.length);
		for(int i = 0; i < 5; i++)
		{
			assertSame(src[i], ass[i]._mWord);
			assertEquals(i >= 2, ass[i]._mIsOk);
		}
	}

	@Test
	public void quiz04SpellsWithTheLetterKeys()
	{
		AppHost host = mQuiz(160, 265, 4, "RGameTest04", 2);
		Object quiz = ReflectionHelpers.getField(host.GetEngine(), "_mRGameTest04");
		RGameTestAss dlg = ReflectionHelpers.getField(quiz, "_mDlgAss");
		ZCTWord first = ReflectionHelpers.getField(quiz, "_mTestWord");
		// The word, a stray letter taken back with Del, then OK: right.
		for(char c : (first.Word() + "x").toCharArray()) mKey(host, c - 'a');
		mKey(host, 29);
		assertEquals(first.Word(), ReflectionHelpers.getField(quiz, "_mAssStr"));
		long t0 = host.Now();
		mKey(host, 31);
		assertEquals(2, dlg.GetMode());
		assertTrue("right answer moves on by itself", host.RunUntil(() -> (int)ReflectionHelpers.getField(quiz, "_mTestId") == 1, 8000));
		assertFalse(mCrow(host, t0));
		// The first letter alone, then OK: wrong.
		ZCTWord second = ReflectionHelpers.getField(quiz, "_mTestWord");
		mKey(host, second.Word().charAt(0) - 'a');
		long t1 = host.Now();
		mKey(host, 31);
		assertEquals(1, dlg.GetMode());
		assertTrue(mCrow(host, t1));
		assertTrue(host.RunUntil(() -> mSpoken(host, second, t1), 8000));
		mTap(host, 400, 150);
		mScreen(host, "RGameGrade", 5000);
		ZCTTest[] ass = mGraded(host);
		assertEquals(2, ass.length);
		assertSame(first, ass[0]._mWord);
		assertTrue(ass[0]._mIsOk);
		assertSame(second, ass[1]._mWord);
		assertFalse(ass[1]._mIsOk);
	}

	@Test
	public void quiz05ListensAndPicks()
	{
		AppHost host = mQuiz(400, 265, 5, "RGameTest05", 5);
		Object quiz = ReflectionHelpers.getField(host.GetEngine(), "_mRGameTest05");
		ZCTWord word = ReflectionHelpers.getField(quiz, "_mTestWord");
		assertTrue("question speaks " + word.Word(), mSpoken(host, word, _mAsked));
		long t0 = host.Now();
		mTap(host, REPLAY[0], REPLAY[1]);
		assertTrue("replay speaks the word again", mSpoken(host, word, t0));
		mChoices(host, "_mRGameTest05", 410, 115, 78, true);
	}

	@Test
	public void quiz07FillsTheSentenceGap()
	{
		AppHost host = mQuiz(640, 265, 7, "RGameTest07", 5);
		Object quiz = ReflectionHelpers.getField(host.GetEngine(), "_mRGameTest07");
		String sentence = ReflectionHelpers.getField(quiz, "_mSentence");
		assertTrue(sentence, sentence.contains("__"));
		mChoices(host, "_mRGameTest07", 390, 234, 53, false);
	}

	/**
	 * The mended faults: with the error list (database 1) holding two words chosen as the word list in setup, the
	 * test has two words, so choice boxes 2 to 4 stay empty. A tap on an empty box does nothing in quizzes 02 and
	 * 05, and quiz 07 starts its question (two words whose sentences open with the gap: the answers are capitalised,
	 * the empty items skipped).
	 */
	@Test
	public void shortErrorListLeavesEmptyChoiceBoxes()
	{
		AppHost host = mMenu();
		ZCTUser user = host.GetEngine().GetUser();
		ZCTDatabase all = host.GetEngine().GetDatabase();
		ZCTDatabase err = user.GetDatabase(1);
		err.AddWord(all.GetAt(0));
		err.AddWord(all.GetAt(1));
		mTap(host, 400, 145);
		mScreen(host, "RGameSetUp", 5000);
		mTap(host, NEXT_LIST[0], NEXT_LIST[1]);
		assertEquals(1, user._mReadDatabase);
		assertEquals(2, user._mTestCount);
		mEmptyBox(host, "RGameTest02", "_mRGameTest02", 340, 115, 78);
		mTap(host, QUIT[0], QUIT[1]);
		mTap(host, SETUP_BACK[0], SETUP_BACK[1]);
		mScreen(host, "RGameMenu", 5000);
		mTap(host, 400, 265);
		mScreen(host, "RGameSetUp", 5000);
		assertEquals(1, user._mReadDatabase);
		mEmptyBox(host, "RGameTest05", "_mRGameTest05", 410, 115, 78);
		mTap(host, QUIT[0], QUIT[1]);

		err.RemoveAll();
		err.Add(mGapFirst(all.GetAt(0)));
		err.Add(mGapFirst(all.GetAt(7)));
		mTap(host, SETUP_BACK[0], SETUP_BACK[1]);
		mScreen(host, "RGameMenu", 5000);
		mTap(host, 640, 265);
		mScreen(host, "RGameSetUp", 5000);
		Object quiz = mEmptyBox(host, "RGameTest07", "_mRGameTest07", 390, 234, 53);
		String[] items = ReflectionHelpers.getField(quiz, "_mAssItem");
		ZCTWord[] sel = ReflectionHelpers.getField(quiz, "_mTestSel");
		assertEquals(0, (int)ReflectionHelpers.getField(quiz, "_mAssIndex"));
		for(int i = 0; i < 5; i++)
			if(sel[i] == null) assertNull(items[i]);
			else assertEquals(Character.toUpperCase(sel[i].Word().charAt(0)) + sel[i].Word().substring(1), items[i]);
	}

	//---------------------------------------------------------------- helpers
	/** Starts the demo app and opens the game menu from the start menu. */
	private static AppHost mMenu()
	{
		AppHost host = AppHost.Start("level_demo", null);
		mScreen(host, "RStartMenu", 20000);
		host.Run(300);
		mTap(host, PLAY[0], PLAY[1]);
		mScreen(host, "RGameMenu", 5000);
		return host;
	}

	/** Start menu, game menu, the mode button at inX,inY, setup; Test, the quiz's quit button back to setup, Test
	 * again: the quiz with inTests words. */
	private AppHost mQuiz(int inX, int inY, int inMode, String inScreen, int inTests)
	{
		AppHost host = mMenu();
		mTap(host, inX, inY);
		mScreen(host, "RGameSetUp", 5000);
		assertEquals(inMode, host.GetEngine().GetUser()._mGameMode);
		mTest(host, inScreen, inTests);
		mTap(host, QUIT[0], QUIT[1]);
		mScreen(host, "RGameSetUp", 5000);
		mTest(host, inScreen, inTests);
		return host;
	}

	/** On setup: the test count (setup's least is 10; 0 keeps it), then the Test button. */
	private void mTest(AppHost inHost, String inScreen, int inTests)
	{
		if(inTests > 0) inHost.GetEngine().GetUser()._mTestCount = inTests;
		int sounds = inHost.Sounds().size();
		_mAsked = inHost.Now();
		mTap(inHost, TEST[0], TEST[1]);
		mScreen(inHost, inScreen, 5000);
		inHost.Run(300);
		assertTrue(inHost.Sounds().subList(sounds, inHost.Sounds().size()).contains("ashoot.mp3"));
		if(inTests > 0) assertEquals(inTests, inHost.GetEngine().GetReadDatabase().GetCount());
	}

	/**
	 * Answers a five-choice quiz (boxes at inX, inY0 + i * inDY): question 2 wrong, the others right, each closed
	 * by the Next button; checks the feedback, then the ZCTTest list the grade screen got.
	 */
	private void mChoices(AppHost inHost, String inQuiz, int inX, int inY0, int inDY, boolean inSpokenFirst)
	{
		Object quiz = ReflectionHelpers.getField(inHost.GetEngine(), inQuiz);
		int n = inHost.GetEngine().GetReadDatabase().GetCount();
		List<ZCTWord> asked = new ArrayList<>();
		for(int q = 0; q < n; q++)
		{
			assertEquals(q, (int)ReflectionHelpers.getField(quiz, "_mTestId"));
			ZCTWord word = ReflectionHelpers.getField(quiz, "_mTestWord");
			ZCTWord[] sel = ReflectionHelpers.getField(quiz, "_mTestSel");
			int ok = ReflectionHelpers.getField(quiz, "_mOkSel");
			assertSame(word, sel[ok]);
			asked.add(word);
			assertEquals("question speaks " + word.Word(), inSpokenFirst, mSpoken(inHost, word, _mAsked));
			RGameTestAss dlg = ReflectionHelpers.getField(quiz, "_mDlgAss");
			long t0 = inHost.Now();
			if(q == 1)
			{
				mTap(inHost, inX, inY0 + inDY * ((ok + 1) % 5));
				assertEquals(1, dlg.GetMode());
				assertTrue(mCrow(inHost, t0));
				assertFalse(mSpoken(inHost, word, t0));
				assertTrue(word.Word() + " spoken", inHost.RunUntil(() -> mSpoken(inHost, word, t0), 8000));
			}
			else
			{
				mTap(inHost, inX, inY0 + inDY * ok);
				assertEquals(2, dlg.GetMode());
				assertFalse(mCrow(inHost, t0));
			}
			_mAsked = inHost.Now();
			inHost.Tap(NEXT[0], NEXT[1]);
		}
		mScreen(inHost, "RGameGrade", 5000);
		ZCTTest[] ass = mGraded(inHost);
		assertEquals(n, ass.length);
		for(int i = 0; i < n; i++)
		{
			assertSame(asked.get(i), ass[i]._mWord);
			assertEquals(i != 1, ass[i]._mIsOk);
		}
	}

	/** On setup with a two-word list: Test, then a tap on an empty choice box: no answer, no crash. */
	private Object mEmptyBox(AppHost inHost, String inScreen, String inQuiz, int inX, int inY0, int inDY)
	{
		mTest(inHost, inScreen, 0);
		Object quiz = ReflectionHelpers.getField(inHost.GetEngine(), inQuiz);
		ZCTWord[] sel = ReflectionHelpers.getField(quiz, "_mTestSel");
		assertNotNull(sel[0]);
		assertNotNull(sel[1]);
		assertNull(sel[4]);
		long t0 = inHost.Now();
		mTap(inHost, inX, inY0 + inDY * 4);
		RGameTestAss dlg = ReflectionHelpers.getField(quiz, "_mDlgAss");
		assertEquals(0, dlg.GetMode());
		assertEquals(0, (int)ReflectionHelpers.getField(quiz, "_mTestId"));
		assertFalse(mCrow(inHost, t0));
		assertEquals(inScreen, inHost.Screen());
		return quiz;
	}

	/** Taps, then lets a screen switched by it settle. */
	static void mTap(AppHost inHost, int inX, int inY)
	{
		String screen = inHost.Screen();
		inHost.Tap(inX, inY);
		if(!screen.equals(inHost.Screen())) inHost.Run(300);
	}

	/** Runs until inScreen is current (within inMs). */
	static void mScreen(AppHost inHost, String inScreen, long inMs)
	{
		assertTrue(inScreen + " within " + inMs + " ms", inHost.RunUntilScreen(inScreen, inMs));
	}

	/**
	 * Whether the engine's clip inName in inBuffer ("_mWordBuffer", "_mWaveBuffer") (re)started at AppHost time inT0
	 * or later. Clips last a minute here (GLRunner.CLIP_MS), so a replay of a clip still playing shows in Sounds()
	 * only as a new player; its position tells.
	 */
	private static boolean mPlayed(AppHost inHost, String inBuffer, String inName, long inT0)
	{
		for(Object p : (List<?>)ReflectionHelpers.getField(ReflectionHelpers.getField(inHost.GetEngine(), inBuffer), "_mList"))
			if(inName.equals(ReflectionHelpers.getField(p, "_mName")))
			{
				MediaPlayer mp = ReflectionHelpers.getField(p, "_mMP");
				return mp != null && mp.isPlaying() && mp.getCurrentPosition() <= inHost.Now() - inT0;
			}
		return false;
	}

	private static boolean mSpoken(AppHost inHost, ZCTWord inWord, long inT0)
	{
		return mPlayed(inHost, "_mWordBuffer", inWord.Wave(), inT0);
	}

	private static boolean mCrow(AppHost inHost, long inT0)
	{
		return mPlayed(inHost, "_mWaveBuffer", "CROW-ANGRY.MP3", inT0);
	}

	/** Quiz 04's letter keys KEY_00..34 (rows of 10, 10, 9 keys 77 apart; Del, Space, OK ... 128 apart below). */
	private static void mKey(AppHost inHost, int inKey)
	{
		if(inKey < 29) inHost.Tap(56 + 77 * (inKey % 10), 217 + 74 * (inKey / 10));
		else inHost.Tap(80 + 128 * (inKey - 29), 439);
	}

	/** The results RGameTest_End handed to the grade screen. */
	private static ZCTTest[] mGraded(AppHost inHost)
	{
		return ReflectionHelpers.getField(ReflectionHelpers.getField(inHost.GetEngine(), "_mRGameGrade"), "_mAss");
	}

	/** inWord with a sentence that opens with the word (its gap at index 0), in database.dat's stored form. */
	private static ZCTWord mGapFirst(ZCTWord inWord)
	{
		String line = inWord.Id() + "\t" + inWord.ImageSeek() + "\t" + inWord.WaveSeek() + "\t" + inWord.Word() + "\tx\tn.\tT\t"
			+ inWord.Word() + " is here.\tS\t" + inWord.Word();
		StringBuilder sb = new StringBuilder();
		for(char c : line.toCharArray()) sb.append((char)(c + 5));
		ZCTWord w = new ZCTWord();
		assertTrue(w.Init(sb.toString()));
		return w;
	}
}
