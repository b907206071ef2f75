package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.teltero.android.apis.REngine;
import com.teltero.android.apis.ZCTDatabase;
import com.teltero.android.apis.ZCTWord;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: the dictionary from the start menu of a demo app, and the letter and number keyboards' rules through its
 * boxes and through a caller of the test's own. Taps go to the centres of point/Dictionary.csv's boxes and of
 * the keyboards' keys (point/KeyBoardChar.csv and KeyBoardMath.csv, relative to their BACK at y 190 and 290). A keyboard
 * opens and is initialised in the tick of the release, so the next tap may follow at once.
 */
@RunWith(GLRunner.class)
public class DictionaryTest
{
	private AppHost _mHost;

	/** From the start menu's Dictionary button to the dictionary, settled. */
	private Object mOpen()
	{
		_mHost = AppHost.Start("level_demo", null);
		assertTrue(_mHost.RunUntilScreen("RStartMenu", 20000));
		_mHost.Run(300);
		_mHost.Tap(520, 145);
		assertTrue(_mHost.RunUntilScreen("RDictionary", 2000));
		_mHost.Run(300);
		return ReflectionHelpers.getField(_mHost.GetEngine(), "_mRDictionary");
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

	private static ZCTDatabase mList(Object inDict) { return (ZCTDatabase)ReflectionHelpers.getField(inDict, "_mThisDatabase"); }
	private static ZCTWord mWord(Object inDict) { return (ZCTWord)ReflectionHelpers.getField(inDict, "_mWord"); }
	private static int mInt(Object inDict, String inName) { return ((Number)ReflectionHelpers.getField(inDict, inName)).intValue(); }
	private static int mLetter(Object inDict) { return (Character)ReflectionHelpers.getField(inDict, "_mWordCh"); }

	@Test
	public void dictionaryFromStartMenu()
	{
		Object d = mOpen();
		ZCTDatabase all = _mHost.GetEngine().GetDatabase();
		assertEquals(49, mList(d).GetCount());
		assertEquals(26, mLetter(d));
		// The arrows: < from "no letter" to Z, > back to every word.
		_mHost.Tap(420, 48);
		assertEquals(25, mLetter(d));
		assertEquals(1, mList(d).GetCount());
		assertEquals("zoo", mWord(d).Word());
		// A tap below the short list's last row leaves the word.
		_mHost.Tap(60, 80 + ((Number)ReflectionHelpers.getField(d, "_mTextSize")).floatValue() * 2.5f);
		assertEquals("zoo", mWord(d).Word());
		_mHost.Tap(530, 48);
		assertEquals(26, mLetter(d));
		assertEquals(49, mList(d).GetCount());
		// The first letter through the letter keyboard on the letter box.
		_mHost.Tap(475, 48);
		assertEquals("RDictionary+RKeyBoardChar", _mHost.Screen());
		mType("c");
		_mHost.Tap(675, 440);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals(2, mLetter(d));
		assertEquals(2, mList(d).GetCount());
		assertEquals("cat", mWord(d).Word());
		// A prefix search through the letter keyboard on the search box.
		_mHost.Tap(200, 48);
		mType("bo");
		_mHost.Tap(675, 440);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals("bo", ReflectionHelpers.getField(d, "_mWordStr"));
		assertEquals(26, mLetter(d));
		assertEquals(1, mList(d).GetCount());
		assertEquals("book", mWord(d).Word());
		// A jump by number through the number keyboard on the number box: 40, OK.
		_mHost.Tap(345, 48);
		assertEquals("RDictionary+RKeyBoardMath", _mHost.Screen());
		_mHost.Tap(363, 370);
		_mHost.Tap(55, 370);
		_mHost.Tap(700, 440);
		assertEquals("RDictionary", _mHost.Screen());
		ZCTWord w40 = all.GetAt(39);
		assertEquals(w40, mWord(d));
		assertEquals(40, mInt(d, "_mWordId"));
		assertEquals(49, mList(d).GetCount());
		assertNotNull("its picture", ((JOpenGLImageArray)ReflectionHelpers.getField(d, "_miBN")).GetAt(11).Tex());
		assertEquals(w40.Word() + ".mp3", mLast(_mHost.Sounds()));
		int pageMax = 49 - mInt(d, "_mPageCount");
		assertEquals(Math.min(pageMax, 39), mInt(d, "_mPage"));
		// Chinese list, English list.
		_mHost.Tap(617, 45);
		assertEquals(0, mInt(d, "_mMode"));
		_mHost.Tap(737, 45);
		assertEquals(1, mInt(d, "_mMode"));
		// The page bar pulled to its top, the list dragged up by 60 and Down, Up.
		_mHost.Drag(270, 400, 270, 80, 8);
		assertEquals(0, mInt(d, "_mPage"));
		_mHost.Drag(130, 300, 130, 240, 6);
		int page = mInt(d, "_mPage");
		assertTrue("page " + page, page > 0 && page <= 60);
		_mHost.Tap(210, 450);
		assertEquals(page + 1, mInt(d, "_mPage"));
		_mHost.Tap(70, 450);
		assertEquals(page, mInt(d, "_mPage"));
		// A row tap shows that word and speaks it.
		float row = ((Number)ReflectionHelpers.getField(d, "_mTextSize")).floatValue();
		_mHost.Tap(60, 80 + row * 2.5f);
		ZCTWord w = all.GetAt(page + 2);
		assertEquals(w, mWord(d));
		assertEquals(page + 3, mInt(d, "_mWordId"));
		assertEquals(w.Word() + ".mp3", mLast(_mHost.Sounds()));
		// Back to the start menu.
		_mHost.Tap(55, 45);
		assertTrue(_mHost.RunUntilScreen("RStartMenu", 1000));
	}

	@Test
	public void firstLetterRules()
	{
		Object d = mOpen();
		// > from "no letter" wraps to A, < from A wraps back to every word.
		_mHost.Tap(530, 48);
		assertEquals(0, mLetter(d));
		assertEquals("apple", mWord(d).Word());
		assertEquals(1, mList(d).GetCount());
		_mHost.Tap(420, 48);
		assertEquals(26, mLetter(d));
		assertEquals(49, mList(d).GetCount());
		// The letter keyboard holds one capital: d then e leaves E.
		_mHost.Tap(475, 48);
		mType("de");
		_mHost.Tap(675, 440);
		assertEquals(4, mLetter(d));
		assertEquals(2, mList(d).GetCount());
		assertEquals("egg", mWord(d).Word());
		// Del leaves it empty: no letter and every word again.
		_mHost.Tap(475, 48);
		_mHost.Tap(767, 300);
		_mHost.Tap(675, 440);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals(26, mLetter(d));
		assertEquals(49, mList(d).GetCount());
		assertEquals("apple", mWord(d).Word());
		// A search with no hits empties the list and the word box; a tap on the empty list shows nothing.
		_mHost.Tap(200, 48);
		mType("qx");
		_mHost.Tap(675, 440);
		assertEquals(0, mList(d).GetCount());
		assertNull(mWord(d));
		assertEquals(0, mInt(d, "_mWordId"));
		int sounds = _mHost.Sounds().size();
		_mHost.Tap(60, 90);
		assertNull(mWord(d));
		assertEquals(sounds, _mHost.Sounds().size());
	}

	private static final float CHAR_OK_X = 675, CHAR_OK_Y = 440, CHAR_DEL_X = 768, CHAR_DEL_Y = 300;

	/** The number keyboard's digit key inDigit (BN_04.. at 20+77*d, 50..110 under BACK at y 290). */
	private void mDigit(int inDigit)
	{
		_mHost.Tap(20 + 77 * inDigit + 35, 290 + 80);
	}

	private int mNow()
	{
		return (Integer)ReflectionHelpers.getField(ReflectionHelpers.getField(_mHost.GetEngine(), "_mRKeyBoardMath"), "_mNow");
	}

	@Test
	public void letterKeyboardTypingDeleteLimitAndBack()
	{
		Object d = mOpen();
		// Search box: lower case, Del takes the last letter, Back closes without a result.
		_mHost.Tap(200, 48);
		mType("xqq");
		_mHost.Tap(CHAR_DEL_X, CHAR_DEL_Y);
		assertEquals("xq", ReflectionHelpers.getField(ReflectionHelpers.getField(_mHost.GetEngine(), "_mRKeyBoardChar"), "_mKeyin"));
		_mHost.Back();
		assertEquals("RDictionary", _mHost.Screen());
		assertNull(ReflectionHelpers.getField(d, "_mWordStr"));
		assertEquals(49, ((ZCTDatabase)ReflectionHelpers.getField(d, "_mThisDatabase")).GetCount());
		// The search box takes 16 as its limit, which keeps 15 letters; OK hands them to the dictionary.
		_mHost.Tap(200, 48);
		mType("wwwwwwwwwwwwwwwww");
		_mHost.Tap(CHAR_OK_X, CHAR_OK_Y);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals("wwwwwwwwwwwwwww", ReflectionHelpers.getField(d, "_mWordStr"));
		assertEquals(0, ((ZCTDatabase)ReflectionHelpers.getField(d, "_mThisDatabase")).GetCount());
	}

	@Test
	public void letterOkClosesTheLetterKeyboardOnly()
	{
		mOpen();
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
		Object d = mOpen();
		ZCTDatabase all = _mHost.GetEngine().GetDatabase();
		// No word yet: the keyboard starts at 1; a first 0 replaces it and OK clamps it up to the minimum.
		_mHost.Tap(345, 48);
		assertEquals(1, mNow());
		mDigit(0);
		assertEquals(0, mNow());
		_mHost.Tap(700, 440);
		assertEquals("RDictionary", _mHost.Screen());
		assertEquals(all.GetAt(0), ReflectionHelpers.getField(d, "_mWord"));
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
		JOpenGLImage back = (JOpenGLImage)ReflectionHelpers.getField(ReflectionHelpers.getField(_mHost.GetEngine(), "_mRKeyBoardMath"), "_miBack");
		back.SetPos(40, 290, 840, 480);
		_mHost.Drag(640, 315, 550, 315, 4);
		assertEquals(13, mNow());
		_mHost.Tap(40 + 700, 440);
		assertEquals("RDictionary", _mHost.Screen());
		ZCTWord w = all.GetAt(12);
		assertEquals(w, ReflectionHelpers.getField(d, "_mWord"));
		assertEquals(13, ReflectionHelpers.<Object>getField(d, "_mWordId"));
	}

	private static String mLast(List<String> inList)
	{
		return inList.isEmpty() ? null : inList.get(inList.size() - 1);
	}
}
