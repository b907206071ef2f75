package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.android.apis.JOpenGLImage;
import com.teltero.android.apis.REngine;
import com.teltero.android.apis.ZCTDatabase;
import com.teltero.android.apis.ZCTWord;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The letter and number keyboards (REngine.RKeyBoardChar_Show/RKeyBoardMath_Show) through the dictionary's boxes and
 * through a caller of the test's own. Keys are at point/KeyBoardChar.csv and KeyBoardMath.csv, relative to their BACK
 * (0,190 and 0,290).
 */
@RunWith(GLRunner.class)
public class KeyBoardTest
{
	private AppHost _mHost;

	private Object mOpenDictionary()
	{
		_mHost = AppHost.Start("level_demo", null);
		assertTrue(_mHost.RunUntilScreen("RStartMenu", 20000));
		_mHost.Run(300);
		_mHost.Tap(520, 145);
		assertTrue(_mHost.RunUntilScreen("RDictionary", 2000));
		_mHost.Run(300);
		return mField(_mHost.GetEngine(), "_mRDictionary");
	}

	/** Taps the letter keys for inText (a-z only). */
	private void mType(String inText)
	{
		String rows[] = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
		int left[] = {20, 58, 30};
		for(char c : inText.toCharArray())
			for(int r = 0; r < 3; r++)
			{
				int i = rows[r].indexOf(c);
				if(i >= 0) _mHost.Tap(left[r] + 76 * i + 35, 190 + 10 + 70 * r + 30);
			}
	}

	private static final float CHAR_OK_X = 675, CHAR_OK_Y = 440, CHAR_DEL_X = 768, CHAR_DEL_Y = 300;

	/** The number keyboard's digit key inDigit (BN_04.. at 20+77*d, 50..110 under BACK at y 290). */
	private void mDigit(int inDigit)
	{
		_mHost.Tap(20 + 77 * inDigit + 35, 290 + 80);
	}

	private int mNow()
	{
		return (Integer)mField(mField(_mHost.GetEngine(), "_mRKeyBoardMath"), "_mNow");
	}

	@Test
	public void letterKeyboardTypingDeleteLimitAndBack()
	{
		Object d = mOpenDictionary();
		// Search box: lower case, Del takes the last letter, Back closes without a result.
		_mHost.Tap(200, 48);
		mType("xqq");
		_mHost.Tap(CHAR_DEL_X, CHAR_DEL_Y);
		assertEquals("xq", mField(mField(_mHost.GetEngine(), "_mRKeyBoardChar"), "_mKeyin"));
		_mHost.Back();
		assertEquals("RDictionary", _mHost.Screen());
		assertNull(mField(d, "_mWordStr"));
		assertEquals(49, ((ZCTDatabase)mField(d, "_mThisDatabase")).GetCount());
		// The search box takes 16 as its limit, which keeps 15 letters; OK hands them to the dictionary.
		_mHost.Tap(200, 48);
		mType("wwwwwwwwwwwwwwwww");
		_mHost.Tap(CHAR_OK_X, CHAR_OK_Y);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals("wwwwwwwwwwwwwww", mField(d, "_mWordStr"));
		assertEquals(0, ((ZCTDatabase)mField(d, "_mThisDatabase")).GetCount());
	}

	@Test
	public void letterOkClosesTheLetterKeyboardOnly()
	{
		mOpenDictionary();
		REngine e = _mHost.GetEngine();
		List<String> got = new ArrayList<>();
		// A caller that asks for a number next, as a form would: OK must close the letter keyboard and leave that one.
		e.RKeyBoardChar_Show((id, text) -> {
			got.add(id + ":" + text);
			e.RKeyBoardMath_Show((id2, n) -> got.add(id2 + "=" + n), null, 8, 99, 5, 1, "%d-%d");
		}, null, 7, "ab", 0, true, "t");
		_mHost.Step();
		mType("c");
		_mHost.Tap(CHAR_OK_X, CHAR_OK_Y);
		assertEquals(List.of("7:abC"), got);
		assertEquals("RDictionary+RKeyBoardMath", _mHost.Screen());
		// Back closes the number keyboard without a result.
		mDigit(3);
		_mHost.Back();
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals(List.of("7:abC"), got);
	}

	@Test
	public void numberKeyboardDigitsLimitsAndSlider()
	{
		Object d = mOpenDictionary();
		ZCTDatabase all = _mHost.GetEngine().GetDatabase();
		// No word yet: the keyboard starts at 1; a first 0 replaces it and OK clamps it up to the minimum.
		_mHost.Tap(345, 48);
		assertEquals(1, mNow());
		mDigit(0);
		assertEquals(0, mNow());
		_mHost.Tap(700, 440);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals(all.GetAt(0), mField(d, "_mWord"));
		// Typing stops at the maximum (49 words), Del drops a digit, Max and Min set the ends, later digits append.
		_mHost.Tap(345, 48);
		mDigit(9);
		mDigit(9);
		assertEquals(49, mNow());
		_mHost.Tap(110, 440);
		assertEquals(4, mNow());
		_mHost.Tap(510, 440);
		assertEquals(49, mNow());
		_mHost.Tap(310, 440);
		assertEquals(1, mNow());
		mDigit(5);
		assertEquals(15, mNow());
		// The slider (BN_14, 420..780 of the panel) stops at its ends ...
		_mHost.Drag(600, 315, 799, 315, 4);
		assertEquals(49, mNow());
		_mHost.Drag(600, 315, 300, 315, 4);
		assertEquals(1, mNow());
		// ... and reads the knob's place from the panel's left: with the panel moved 40 to the right, a quarter of the
		// bar is x 40+420+90 and gives 1+48/4.
		JOpenGLImage back = (JOpenGLImage)mField(mField(_mHost.GetEngine(), "_mRKeyBoardMath"), "_miBack");
		back.SetPos(40, 290, 840, 480);
		_mHost.Drag(640, 315, 550, 315, 4);
		assertEquals(13, mNow());
		_mHost.Tap(40 + 700, 440);
		assertEquals("RDictionary", _mHost.Screen());
		ZCTWord w = all.GetAt(12);
		assertEquals(w, mField(d, "_mWord"));
		assertEquals(13, mField(d, "_mWordId"));
	}

	private static Object mField(Object inObject, String inName)
	{
		for(Class<?> c = inObject.getClass(); c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(inName);
				f.setAccessible(true);
				return f.get(inObject);
			}
			catch(NoSuchFieldException e)
			{
			}
			catch(IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		throw new IllegalStateException(inObject.getClass().getName() + " has no field " + inName);
	}
}
