package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.android.apis.JOpenGLImageArray;
import com.teltero.android.apis.ZCTDatabase;
import com.teltero.android.apis.ZCTWord;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Job 7: the dictionary from the start menu of a demo app. Taps go to the centres of point/Dictionary.csv's boxes and of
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
		return mField(_mHost.GetEngine(), "_mRDictionary");
	}

	/** Taps the letter keyboard's keys for inText (a-z only), then OK. */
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

	private static ZCTDatabase mList(Object inDict) { return (ZCTDatabase)mField(inDict, "_mThisDatabase"); }
	private static ZCTWord mWord(Object inDict) { return (ZCTWord)mField(inDict, "_mWord"); }
	private static int mInt(Object inDict, String inName) { return ((Number)mField(inDict, inName)).intValue(); }
	private static int mLetter(Object inDict) { return (Character)mField(inDict, "_mWordCh"); }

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
		assertEquals("bo", mField(d, "_mWordStr"));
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
		assertNotNull("its picture", ((JOpenGLImageArray)mField(d, "_miBN")).GetAt(11).Tex());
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
		float row = ((Number)mField(d, "_mTextSize")).floatValue();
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

	private static String mLast(List<String> inList)
	{
		return inList.isEmpty() ? null : inList.get(inList.size() - 1);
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
