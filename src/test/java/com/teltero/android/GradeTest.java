package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltero.android.apis.ZCTDatabase;
import com.teltero.android.apis.ZCTTest;
import com.teltero.android.apis.ZCTUser;
import com.teltero.android.apis.ZCTWord;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * Job 11: the grade screen after quiz 01 started from setup's Test button: totals, pages of answers, a row tap plays
 * the word and opens its time, the menu and next lesson buttons; the error list (database 1) kept by the answers,
 * saved as database1.csv in the cache folder, loaded at the next start and chosen as the word list in setup.
 */
@RunWith(GLRunner.class)
public class GradeTest
{
	// Centres of the layouts' buttons (src/main/assets/point/*.csv).
	private static final int[] PLAY = {280, 145};		// StartMenu BN_01
	private static final int[] MODE1 = {160, 145};		// GameMenu BN_01 (quiz 01)
	private static final int[] TEST = {340, 27};		// GameSetUp BN_02
	private static final int[] NEXT_LIST = {365, 125};	// GameSetUp BN_17 (">" of the word list)
	private static final int[] NEXT = {740, 35};		// GameTest01 BN_01
	private static final int[] MENU = {70, 30};			// GameGrade BN_00
	private static final int[] LESSON = {230, 30};		// GameGrade BN_01
	private static final int[] UP = {615, 370};			// GameGrade BN_02
	private static final int[] DOWN = {735, 370};		// GameGrade BN_03
	private static final int ROW_X = 280, ROW_Y = 89, ROW_DY = 80;	// GameGrade BN_04..08

	@Test
	public void gradeShowsTotalsPagesAndRows()
	{
		AppHost host = mSetUp();
		List<ZCTWord> wrong = mQuiz(host, 7, 2, null);
		Object grade = ReflectionHelpers.getField(host.GetEngine(), "_mRGameGrade");
		ZCTTest[] ass = ReflectionHelpers.getField(grade, "_mAss");
		assertEquals(7, ass.length);
		assertSame(wrong.get(0), ass[0]._mWord);
		assertSame(wrong.get(1), ass[1]._mWord);
		assertTrue(host.Sounds().contains("abg6.mp3"));
		assertEquals(5, (int)ReflectionHelpers.getField(grade, "_mAssOk"));
		assertEquals(2, (int)ReflectionHelpers.getField(grade, "_mAssErr"));
		assertEquals(100f * 5 / 7, (float)ReflectionHelpers.getField(grade, "_mAssPi"), 0.01f);

		// A row tap speaks its word and opens its time and translation.
		mRow(host, 1, ass[1]._mWord.Wave());
		assertEquals(5, (int)ReflectionHelpers.getField(grade, "_mWordSel"));
		// Page 2 holds answers 6 and 7; its third row is empty; there is no page 3.
		QuizTest.mTap(host, DOWN[0], DOWN[1]);
		assertEquals(1, (int)ReflectionHelpers.getField(grade, "_mPage"));
		assertEquals("a button closes the row", -1, (int)ReflectionHelpers.getField(grade, "_mWordSel"));
		mRow(host, 1, ass[6]._mWord.Wave());
		mRow(host, 2, null);
		QuizTest.mTap(host, DOWN[0], DOWN[1]);
		assertEquals(1, (int)ReflectionHelpers.getField(grade, "_mPage"));
		QuizTest.mTap(host, UP[0], UP[1]);
		QuizTest.mTap(host, UP[0], UP[1]);
		assertEquals(0, (int)ReflectionHelpers.getField(grade, "_mPage"));

		QuizTest.mTap(host, MENU[0], MENU[1]);
		assertEquals("RGameMenu", host.Screen());
	}

	@Test
	public void errorListIsSavedAndChosenAtNextStart() throws IOException
	{
		AppHost host = mSetUp();
		ZCTUser user = host.GetEngine().GetUser();
		ZCTDatabase all = host.GetEngine().GetDatabase();
		ZCTWord zoo = all.GetById(49);
		// Already on the list: zoo (not asked) and the first question's word (answered right).
		List<ZCTWord> wrong = mQuiz(host, 2, 1, w -> {
			user.GetDatabase(1).AddWord(zoo);
			user.GetDatabase(1).AddWord(w);
		});
		List<String> ids = List.of("" + zoo.Id(), "" + wrong.get(0).Id());
		assertEquals(ids, mIds(user.GetDatabase(1)));
		assertTrue(host.Written().contains("data/cache/database1.csv"));
		assertEquals(ids, Files.readAllLines(new File(RuntimeEnvironment.getApplication().getCacheDir(), "database1.csv").toPath()));

		// Next lesson: the range moves on by the word count, saved.
		assertEquals(0, user._mWordStart);
		QuizTest.mTap(host, LESSON[0], LESSON[1]);
		assertEquals("RGameSetUp", host.Screen());
		assertEquals(10, user._mWordStart);
		assertEquals(10, host.GetActivity().getPreferences(Context.MODE_PRIVATE).getInt("S0", -1));

		host.GetController().pause();
		host.DestroySurface();
		host.GetController().stop();
		AppHost next = mStart();
		ZCTUser user2 = next.GetEngine().GetUser();
		assertEquals(ids, mIds(user2.GetDatabase(1)));
		assertEquals(10, user2._mWordStart);
		QuizTest.mTap(next, PLAY[0], PLAY[1]);
		QuizTest.mTap(next, MODE1[0], MODE1[1]);
		assertEquals("RGameSetUp", next.Screen());
		QuizTest.mTap(next, NEXT_LIST[0], NEXT_LIST[1]);
		assertEquals(1, user2._mReadDatabase);
		assertSame(user2.GetDatabase(1), user2.GetDatabase());
		assertEquals(0, user2._mWordStart);
		assertEquals(2, user2._mWordCount);
		QuizTest.mTap(next, TEST[0], TEST[1]);
		assertEquals("RGameTest01", next.Screen());
		assertEquals(new HashSet<>(ids), new HashSet<>(mIds(next.GetEngine().GetReadDatabase())));
	}

	//---------------------------------------------------------------- helpers
	private static AppHost mStart()
	{
		AppHost host = AppHost.Start("level_demo", null);
		QuizTest.mScreen(host, "RStartMenu", 20000);
		host.Run(300);
		return host;
	}

	/** Start menu, game menu, quiz 01's button: setup. */
	private static AppHost mSetUp()
	{
		AppHost host = mStart();
		QuizTest.mTap(host, PLAY[0], PLAY[1]);
		QuizTest.mTap(host, MODE1[0], MODE1[1]);
		assertEquals("RGameSetUp", host.Screen());
		return host;
	}

	/**
	 * On setup: quiz 01 with inTests words by the Test button (setup's least is 10); the first inWrong questions
	 * answered wrong, the rest right, each closed by Next; inFirst (may be null) gets the first question's word.
	 * Ends on the grade screen; returns the words answered wrong.
	 */
	private static List<ZCTWord> mQuiz(AppHost inHost, int inTests, int inWrong, Consumer<ZCTWord> inFirst)
	{
		inHost.GetEngine().GetUser()._mTestCount = inTests;
		QuizTest.mTap(inHost, TEST[0], TEST[1]);
		assertEquals("RGameTest01", inHost.Screen());
		Object quiz = ReflectionHelpers.getField(inHost.GetEngine(), "_mRGameTest01");
		List<ZCTWord> wrong = new ArrayList<>();
		for(int q = 0; q < inTests; q++)
		{
			ZCTWord word = ReflectionHelpers.getField(quiz, "_mTestWord");
			int ok = ReflectionHelpers.getField(quiz, "_mOkSel");
			if(q == 0 && inFirst != null) inFirst.accept(word);
			int pick = ok;
			if(q < inWrong)
			{
				wrong.add(word);
				ZCTWord[] sel = ReflectionHelpers.getField(quiz, "_mTestSel");
				do pick = (pick + 1) % 5; while(sel[pick] == null);
			}
			QuizTest.mTap(inHost, 460, 115 + 78 * pick);
			QuizTest.mTap(inHost, NEXT[0], NEXT[1]);
		}
		QuizTest.mScreen(inHost, "RGameGrade", 5000);
		return wrong;
	}

	/** Taps a row of the grade page; inWave is the clip it must start, or null for none. */
	private static void mRow(AppHost inHost, int inRow, String inWave)
	{
		int mark = inHost.Sounds().size();
		QuizTest.mTap(inHost, ROW_X, ROW_Y + ROW_DY * inRow);
		List<String> s = inHost.Sounds();
		assertEquals(inWave == null ? List.of() : List.of(inWave), s.subList(mark, s.size()));
	}

	private static List<String> mIds(ZCTDatabase inDB)
	{
		List<String> out = new ArrayList<>();
		for(int i = 0; i < inDB.GetCount(); i++) out.add("" + inDB.GetAt(i).Id());
		return out;
	}
}
