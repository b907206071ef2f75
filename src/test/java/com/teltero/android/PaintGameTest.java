package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;

import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.teltero.android.apis.ZCTUser;
import com.teltero.android.apis.ZCTWord;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 12, the whack-a-mole game of a demo app: start menu, Play, game menu button 6 (Moles), then the setup, game,
 * help, history and grade screens, tapped at their layouts' buttons. The game's own state (questions, moles, score)
 * is read from the RPaintGame object; long waits in the game run its clock 150 ms (the frame maximum) per frame.
 */
@RunWith(GLRunner.class)
public class PaintGameTest
{
	// PaintGameSetup.csv button centres
	private static final float[] BACK = {65, 35}, PLAY = {495, 35}, HELP = {615, 35}, HISTORY = {735, 35};
	private static final float[] MODE_DOWN = {190, 105}, MODE_UP = {490, 105}, LEVEL = {245, 165}, FROM = {245, 225}, TO = {505, 225};
	// KeyBoardMath.csv keys (BACK at 0,290) and KeyBoardChar.csv keys (BACK at 0,190)
	private static final float[] M_OK = {700, 440}, M_MIN = {310, 440}, M_0 = {55, 370}, M_3 = {286, 370}, M_5 = {440, 370};
	private static final float[] C_OK = {675, 440}, C_K = {625, 300}, C_I = {587, 230}, C_M = {521, 370};
	private static final float[] SKIP = {745, 32};

	/** Setup: mode wraps both ways, level by keys (capped at 25) and by drag, the range stays the whole 49-word list. */
	@Test
	public void setupSetsModeLevelAndRange()
	{
		AppHost host = open();
		ZCTUser user = host.GetEngine().GetUser();
		List<Integer> modes = new ArrayList<>();
		for(int i = 0; i < 4; i++)
		{
			tap(host, MODE_UP);
			modes.add(user._mPaintMode);
		}
		tap(host, MODE_DOWN);
		modes.add(user._mPaintMode);
		assertEquals(List.of(1, 2, 3, 0, 3), modes);
		assertEquals(user._mPaintTestName[3], user.GetPaintName());

		// level: keys 3, 0 give 30, capped at 25, stored 0-based
		tap(host, LEVEL);
		assertEquals("RPaintGameSetup+RKeyBoardMath", host.Screen());
		tap(host, M_3);
		tap(host, M_0);
		tap(host, M_OK);
		assertEquals("RPaintGameSetup", host.Screen());
		assertEquals(24, user._mPaintLevel);
		// a drag left on the level button, 20 units a frame, takes a level off per frame and opens no keypad
		host.Drag(LEVEL[0], LEVEL[1], LEVEL[0] - 60, LEVEL[1], 3);
		assertEquals("RPaintGameSetup", host.Screen());
		assertEquals(21, user._mPaintLevel);
		tap(host, LEVEL);
		tap(host, M_MIN);
		tap(host, M_OK);
		assertEquals(0, user._mPaintLevel);

		// range: at least 100 words wide, the list has 49, so every entry gives the whole list 0..48
		int last = host.GetEngine().GetDatabase().GetCount() - 1;
		assertEquals(48, last);
		assertEquals(0, user._mPaintStart);
		assertEquals(last, user._mPaintEnd);
		tap(host, FROM);
		tap(host, M_5);
		tap(host, M_OK);
		host.Drag(FROM[0], FROM[1], FROM[0] + 100, FROM[1], 4);
		tap(host, TO);
		tap(host, M_MIN);
		tap(host, M_OK);
		host.Drag(TO[0], TO[1], TO[0] - 100, TO[1], 4);
		assertEquals("RPaintGameSetup", host.Screen());
		assertEquals(0, user._mPaintStart);
		assertEquals(last, user._mPaintEnd);

		tap(host, BACK);
		assertEquals("RGameMenu", host.Screen());
	}

	/** Help: the first page's picture, any tap goes back to setup. */
	@Test
	public void helpShowsItsPageAndReturns()
	{
		AppHost host = open();
		tap(host, HELP);
		assertEquals("RPaintGameHelp", host.Screen());
		Object help = ReflectionHelpers.getField(host.GetEngine(), "_mRPaintGameHelp");
		assertNotNull("page paintgamehelp1 loaded", ReflectionHelpers.getField(help, "_miBack"));
		assertEquals(0, ReflectionHelpers.<Object>getField(help, "_mPage"));
		tap(host, 400, 300);
		assertEquals("RPaintGameSetup", host.Screen());
	}

	/** History: the record of each mode from the preferences, in that mode's row; empty modes stay blank. */
	@Test
	public void historyShowsRecordPerMode()
	{
		AppHost host = open();
		host.GetActivity().getPreferences(Context.MODE_PRIVATE).edit()
			.putInt("G0-150", 3).putInt("G0-151", 120).putString("G0-152", "ann")
			.putInt("G2-150", 7).putInt("G2-151", 480).putString("G2-152", "bob").commit();
		Canvas canvas = canvas(host);
		tap(host, HISTORY);
		assertEquals("RPaintGameHistory", host.Screen());
		host.Frames(2);
		List<Text> texts = texts(canvas);
		assertTrue(texts.toString(), drawn(texts, "ann", 330, 160) && drawn(texts, "120", 530, 160) && drawn(texts, "3", 700, 160));
		assertTrue(texts.toString(), drawn(texts, "bob", 330, 300) && drawn(texts, "480", 530, 300) && drawn(texts, "7", 700, 300));
		for(float[] xy : new float[][]{{330, 230}, {530, 230}, {700, 230}, {330, 370}, {530, 370}, {700, 370}})
			for(Text t : texts) assertFalse(t.toString(), drawn(List.of(t), t.text, xy[0], xy[1]));
		tap(host, 400, 300);
		assertEquals("RPaintGameSetup", host.Screen());
	}

	/** Play: moles with the choices, the numbered question list, right and wrong taps, skip, level up on the target. */
	@Test
	public void gameScoresRightAndWrongTapsSkipsAndLevelsUp()
	{
		AppHost host = open();
		Canvas canvas = canvas(host);
		tap(host, PLAY);
		Object game = game(host);
		play(host, game);
		// level 1 (LEVEL_00): 1 question, 3 moles, target 20
		assertEquals(3, moles(game));
		ZCTWord q = question(game);
		assertTrue(hole(game, q) >= 0);
		host.Frames(1);
		// the list row BN_16 (600,270,630,790): the number in L..R, the word from R
		List<Text> texts = texts(canvas);
		assertTrue(texts.toString(), drawn(texts, "1", 615, 281) && drawn(texts, q.Word(), 631, 281));

		tapHole(host, game, hole(game, q));
		assertEquals(10, run(game, "_mScore"));
		assertEquals(1, Collections.frequency(host.Sounds(), "b_right.mp3"));
		ZCTWord q2 = nextQuestion(host, game, q);
		tapHole(host, game, wrongHole(game, q2));
		assertEquals(10, run(game, "_mScore"));
		assertEquals(2, run(game, "_mAssCount"));
		assertEquals(1, Collections.frequency(host.Sounds(), "CROW-ANGRY.MP3"));
		ZCTWord q3 = nextQuestion(host, game, q2);
		// skip: a new question, nothing scored or counted
		tap(host, SKIP);
		ZCTWord q4 = nextQuestion(host, game, q3);
		assertEquals(0, ReflectionHelpers.<Object>getField(game, "_mAssIndex"));
		assertEquals(2, run(game, "_mAssCount"));
		// 2 of 3 right: 5 + 5*2/3 = 8; 3 of 4: 5 + 3 = 8; 26 reaches 20
		tapHole(host, game, hole(game, q4));
		assertEquals(18, run(game, "_mScore"));
		ZCTWord q5 = nextQuestion(host, game, q4);
		tapHole(host, game, hole(game, q5));
		assertEquals(26, run(game, "_mScore"));
		nextQuestion(host, game, q5);
		assertEquals(2, run(game, "_mLevel"));
		assertEquals(0, run(game, "_mLevelScore"));
		assertEquals(0, run(game, "_mAssCount"));
		assertEquals(26, run(game, "_mScore"));
	}

	/** Listening mode (3): the current question's word is spoken, the hole with its translation scores. */
	@Test
	public void listeningModeSpeaksTheWord()
	{
		AppHost host = open();
		tap(host, MODE_DOWN);
		assertEquals(3, host.GetEngine().GetUser()._mPaintMode);
		tap(host, PLAY);
		Object game = game(host);
		play(host, game);
		host.Frames(1);
		ZCTWord q = question(game);
		assertEquals(q.Wave(), host.Sounds().get(host.Sounds().size() - 1));
		assertEquals(3, run(game, "_mMode"));
		tapHole(host, game, hole(game, q));
		assertEquals(10, run(game, "_mScore"));
		ZCTWord q2 = nextQuestion(host, game, q);
		host.Frames(1);
		assertTrue(host.Sounds().contains(q2.Wave()));
	}

	/** The time limit ends a level's game: no record goes back to setup; a new record asks a name, saves it under
	 * G0-150..152 and history shows it, also after the app starts again. */
	@Test
	public void timeLimitEndsGameAndRecordIsNamedSavedAndShown()
	{
		AppHost host = open();
		tap(host, PLAY);
		Object game = game(host);
		play(host, game);
		// a level has 60 s (RPaintGame.GAME_TIME); the clock is put at its last 300 ms
		assertTrue(run(game, "_mTime") > 58000);
		timeLeft(host, 300);
		assertTrue(host.RunUntil(() -> run(game, "_mTime") < 0, 1000));
		assertTrue(host.RunUntil(() -> host.Sounds().contains("abg6.mp3"), 1000));
		assertEquals(3, ReflectionHelpers.<Object>getField(game, "_mGameStart"));
		assertTrue(host.RunUntil(() -> !"RPaintGame".equals(host.Screen()), 3500));
		assertEquals("RPaintGameSetup", host.Screen());

		host.Run(300);
		tap(host, PLAY);
		Object game2 = game(host);
		play(host, game2);
		tapHole(host, game2, hole(game2, question(game2)));
		assertEquals(10, run(game2, "_mScore"));
		timeLeft(host, 300);
		assertTrue(host.RunUntil(() -> !"RPaintGame".equals(host.Screen()), 5000));
		assertEquals("RPaintGameGrade", host.Screen());
		assertTrue(host.Sounds().contains("abg6.mp3"));
		host.Run(300);
		tap(host, 400, 120);
		assertEquals("RPaintGameGrade+RKeyBoardChar", host.Screen());
		tap(host, C_K);
		tap(host, C_I);
		tap(host, C_M);
		tap(host, C_OK);
		tap(host, 400, 390);
		assertEquals("RPaintGameSetup", host.Screen());
		SharedPreferences sp = host.GetActivity().getPreferences(Context.MODE_PRIVATE);
		assertEquals(1, sp.getInt("G0-150", -1));
		assertEquals(10, sp.getInt("G0-151", -1));
		assertEquals("kim", sp.getString("G0-152", null));

		host.GetController().pause();
		host.DestroySurface();
		host.GetController().stop().destroy();
		AppHost again = open();
		Canvas canvas = canvas(again);
		tap(again, HISTORY);
		assertEquals("RPaintGameHistory", again.Screen());
		again.Frames(2);
		List<Text> texts = texts(canvas);
		assertTrue(texts.toString(), drawn(texts, "kim", 330, 160) && drawn(texts, "10", 530, 160) && drawn(texts, "1", 700, 160));
	}

	/** Mended fault: a tap on a mole after the last question, while the moles sink (100 ms), answers nothing. Frames
	 * are capped at 20 ms of game time here, so the sinking lasts five frames on any machine. */
	@Test
	public void tapWhileMolesSinkScoresNothing()
	{
		AppHost host = open();
		tap(host, PLAY);
		Object game = game(host);
		play(host, game);
		host.GetEngine().GetUI().SetRunTimeRange(20, 10);
		ZCTWord q = question(game);
		Object[] titles = (Object[])ReflectionHelpers.getField(game, "_mTitleWord");
		// the title slot after the level's one question holds a distractor shown on a mole of this round
		ZCTWord other = (ZCTWord)ReflectionHelpers.getField(titles[1], "_mWord");
		assertNotSame(q, other);
		click(host, game, hole(game, q));
		assertEquals(1, ReflectionHelpers.<Object>getField(game, "_mAssIndex"));
		assertEquals(10, run(game, "_mScore"));
		click(host, game, hole(game, other));
		assertSame("still sinking", q, ReflectionHelpers.getField(titles[0], "_mWord"));
		assertEquals(1, ReflectionHelpers.<Object>getField(game, "_mAssIndex"));
		assertEquals(10, run(game, "_mScore"));
		assertEquals(1, run(game, "_mAssCount"));
		assertEquals(0, ReflectionHelpers.<Object>getField(titles[1], "_mIsOk"));
		assertFalse(host.Sounds().contains("CROW-ANGRY.MP3"));
		nextQuestion(host, game, q);
		assertEquals("RPaintGame", host.Screen());
	}

	/** Top level (25): five questions a round, 58 points each; reaching the target there ends the game. */
	@Test
	public void targetAtLastLevelEndsGame()
	{
		AppHost host = open();
		tap(host, LEVEL);
		tap(host, M_3);
		tap(host, M_0);
		tap(host, M_OK);
		tap(host, PLAY);
		Object game = game(host);
		play(host, game);
		assertEquals(25, run(game, "_mLevel"));
		assertEquals(8, moles(game));
		for(int i = 0; i < 5; i++)
		{
			assertEquals(i, ReflectionHelpers.<Object>getField(game, "_mAssIndex"));
			tapHole(host, game, hole(game, question(game)));
		}
		assertEquals(5 * 58, run(game, "_mScore"));
		assertTrue("end music; screens " + host.Screens() + " sounds " + host.Sounds() + " state " + ReflectionHelpers.getField(game, "_mGameStart") + " level " + run(game, "_mLevel"), host.RunUntil(() -> host.Sounds().contains("abg6.mp3"), 1500));
		assertTrue(host.RunUntil(() -> !"RPaintGame".equals(host.Screen()), 3500));
		assertEquals("RPaintGameGrade", host.Screen());
	}

	//---------------------------------------------------------------- helpers
	/** The demo app at the mole game's setup: start menu, Play, game menu button 6. */
	private static AppHost open()
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue(host.RunUntilScreen("RStartMenu", 20000));
		host.Run(300);
		host.Tap(280, 145);
		assertTrue(host.RunUntilScreen("RGameMenu", 2000));
		host.Run(300);
		host.Tap(160, 385);
		assertTrue(host.RunUntilScreen("RPaintGameSetup", 2000));
		assertEquals(List.of("abg3.mp3"), host.Playing());
		host.Run(300);
		return host;
	}

	private static void tap(AppHost inHost, float... inXY)
	{
		inHost.Tap(inXY[0], inXY[1]);
		inHost.Run(200);
	}

	private static Object game(AppHost inHost)
	{
		assertEquals("RPaintGame", inHost.Screen());
		assertEquals("abg5.mp3", inHost.Sounds().get(inHost.Sounds().size() - 1));
		return ReflectionHelpers.getField(inHost.GetEngine(), "_mRPaintGame");
	}

	/** Waits the 1 s before play. */
	private static void play(AppHost inHost, Object inGame)
	{
		assertTrue(inHost.RunUntil(() -> Integer.valueOf(2).equals(ReflectionHelpers.getField(inGame, "_mGameStart")), 1500));
	}

	/** Puts the level's clock (ZCTUser._mPaintRun._mTime, 60 s a level) at inMs left. */
	private static void timeLeft(AppHost inHost, int inMs)
	{
		try
		{
			Field f = inHost.GetEngine().GetUser()._mPaintRun.getClass().getDeclaredField("_mTime");
			f.setAccessible(true);
			f.setInt(inHost.GetEngine().GetUser()._mPaintRun, inMs);
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static int run(Object inGame, String inField)
	{
		return (Integer)ReflectionHelpers.getField(ReflectionHelpers.getField(inGame, "_mRun"), inField);
	}

	private static ZCTWord question(Object inGame)
	{
		return (ZCTWord)ReflectionHelpers.getField(((Object[])ReflectionHelpers.getField(inGame, "_mTitleWord"))[(Integer)ReflectionHelpers.getField(inGame, "_mAssIndex")], "_mWord");
	}

	/** Runs until a new round's question replaces inOld. */
	private static ZCTWord nextQuestion(AppHost inHost, Object inGame, ZCTWord inOld)
	{
		assertTrue(inHost.RunUntil(() -> (Integer)ReflectionHelpers.getField(inGame, "_mAssIndex") == 0 && question(inGame) != inOld
			&& Integer.valueOf(2).equals(ReflectionHelpers.getField(inGame, "_mGameStart")), 1000));
		return question(inGame);
	}

	private static int moles(Object inGame)
	{
		int n = 0;
		for(Object m : (Object[])ReflectionHelpers.getField(inGame, "_mAssWord")) if(ReflectionHelpers.getField(m, "_mWord") != null) n++;
		return n;
	}

	private static int hole(Object inGame, ZCTWord inWord)
	{
		Object[] moles = (Object[])ReflectionHelpers.getField(inGame, "_mAssWord");
		for(int k = 0; k < moles.length; k++) if(ReflectionHelpers.getField(moles[k], "_mWord") == inWord) return k;
		return -1;
	}

	private static int wrongHole(Object inGame, ZCTWord inWord)
	{
		Object[] moles = (Object[])ReflectionHelpers.getField(inGame, "_mAssWord");
		for(int k = 0; k < moles.length; k++) if(ReflectionHelpers.getField(moles[k], "_mWord") != null && ReflectionHelpers.getField(moles[k], "_mWord") != inWord) return k;
		return -1;
	}

	/** The centre of the mole at hole inHole: the level's MOUSE image placed at the hole's POS point. */
	private static float[] holeXY(Object inGame, int inHole)
	{
		assertTrue(inHole >= 0);
		JOpenGLImage pos = ((JOpenGLImageArray)ReflectionHelpers.getField(inGame, "_miPos")).GetAt(inHole);
		int level = (Integer)ReflectionHelpers.getField(ReflectionHelpers.getField(inGame, "_mTest"), "_mLevel");
		JOpenGLImage mouse = ((JOpenGLImageArray)ReflectionHelpers.getField(inGame, "_miMouse")).GetAt(Math.min(4, level / 5));
		return new float[]{pos.X() + (mouse.L() + mouse.R()) / 2f, pos.Y() + (mouse.T() + mouse.B()) / 2f};
	}

	private static void tapHole(AppHost inHost, Object inGame, int inHole)
	{
		float[] xy = holeXY(inGame, inHole);
		inHost.Tap(xy[0], xy[1]);
	}

	/** Press and release within one frame, then that frame. */
	private static void click(AppHost inHost, Object inGame, int inHole)
	{
		float[] xy = holeXY(inGame, inHole);
		inHost.Down(xy[0], xy[1]);
		inHost.Up(xy[0], xy[1]);
		inHost.Step();
	}

	/** The engine's text canvas (JOpenGLDC), its drawn-text history cleared. */
	private static Canvas canvas(AppHost inHost)
	{
		Canvas c = (Canvas)ReflectionHelpers.getField(((JOpenGLDevice)ReflectionHelpers.getField(inHost.GetEngine(), "_mDev")).GetDC(), "_mCanvas");
		((ShadowLegacyCanvas)Shadow.extract(c)).resetCanvasHistory();
		return c;
	}

	/** Texts drawn since the last call, each with its box (the view is 800x480, so view units are back-buffer units). */
	private static List<Text> texts(Canvas inCanvas)
	{
		ShadowLegacyCanvas s = Shadow.extract(inCanvas);
		List<Text> out = new ArrayList<>();
		for(int i = 0; i < s.getTextHistoryCount(); i++)
		{
			org.robolectric.shadows.ShadowCanvas.TextHistoryEvent e = s.getDrawnTextEvent(i);
			android.graphics.Paint.FontMetrics fm = e.paint.getFontMetrics();
			out.add(new Text(e.text, e.x, e.y + fm.ascent, e.x + e.paint.measureText(e.text), e.y + fm.descent));
		}
		s.resetCanvasHistory();
		return out;
	}

	/** Whether inText was drawn in a box holding (inX, inY), give or take one unit. */
	private static boolean drawn(List<Text> inTexts, String inText, float inX, float inY)
	{
		for(Text t : inTexts)
			if(t.text.equals(inText) && t.l - 1 <= inX && inX <= t.r + 1 && t.t - 1 <= inY && inY <= t.b + 1) return true;
		return false;
	}

	private static final class Text
	{
		final String text;
		final float l, t, r, b;

		Text(String inText, float inL, float inT, float inR, float inB)
		{
			text = inText; l = inL; t = inT; r = inR; b = inB;
		}

		@Override
		public String toString()
		{
			return text + "@" + Math.round(l) + "," + Math.round(t) + "-" + Math.round(r) + "," + Math.round(b);
		}
	}
}
