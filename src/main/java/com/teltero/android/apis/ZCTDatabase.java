/*
 * Keeps an in-memory list of ZCTWord entries loaded from CSV lines, and builds filtered, ranged or
 * randomized subsets by adding the same word objects into another ZCTDatabase passed in as outDB.
 * Copy and GetByChar clear outDB first, while GetSteno and the prefix branch of GetByString append
 * to whatever outDB already holds. The two GetTest methods combine these steps to pick quiz words.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ZCTDatabase {
	private List<ZCTWord>	_mBuffer = null;
	
	public ZCTDatabase() {
		_mBuffer = new ArrayList<ZCTWord>();
	}
	public void finalize() {
		Release();
	}
	public void Release() {
		RemoveAll();
		_mBuffer = null;
	}
	public void RemoveAll() {
		if(_mBuffer != null)
			_mBuffer.clear();
	}
	public int GetCount() {
		return _mBuffer.size();
	}
	/**
	 * Returns the total count, including words already held, because the list is not cleared
	 * first; for 5 lines with one empty and one failing Init, 3 words are added.
	 */
	public int Load(JMMStringArray inCSV) {
		String buf;
		int i, n;
		
		n = inCSV.GetCount();
		// Limit the number of loaded lines when a word count is configured
		if(RConfig._mWordCount > 0) {
			n = Math.min(n, RConfig._mWordCount);
		}
		ZCTWord w = null;
		for(i=0; i<n; i++) {
			buf = inCSV.GetAt(i);
			if(buf != null && buf.length() > 0) {
				if(w == null)
					w = new ZCTWord();
				
				// A word that failed to parse is reused for the next line
				if(w.Init(buf) == true) {
					_mBuffer.add(w);
					w = null;
				}
			}
		}
		
		return GetCount();
	}
	public int Load(InputStream inStream) {
		JMMStringArray csv = new JMMStringArray();
		csv.LoadCSV(inStream);
		Load(csv);
		return GetCount();
	}
	public int Load(String inFile) {
		JMMStringArray csv = new JMMStringArray();
		csv.LoadCSV(inFile, "");
		Load(csv);
		return GetCount();
	}
	public ZCTWord GetAt(int inIndex) {
		if(inIndex < 0 || inIndex >= _mBuffer.size())
			return null;
		return _mBuffer.get(inIndex);
	}
	public void Add(ZCTWord inWord) {
		if(inWord == null)
			return;
		_mBuffer.add(inWord);
	}
	/**
	 * outDB ends up holding the same ZCTWord objects as this list, not copies of them.
	 */
	public void Copy(ZCTDatabase outDB) {
		int i, n;
		
		outDB.RemoveAll();
		
		n = GetCount();
		for(i=0; i<n; i++) {
			outDB.Add(_mBuffer.get(i));
		}
	}
	public ZCTWord GetById(int inId) {
		int i, n = _mBuffer.size();
		ZCTWord w;
		
		for(i=0; i<n; i++) {
			w = _mBuffer.get(i);
			if(inId == w.Id()) {
				return w;
			}
		}
		return null;
	}
	// Adds every word starting with the given key (case-insensitive)
	public void GetByString(ZCTDatabase outDB, String inKey) {
		int i, n;
		
		if(inKey == null) {
			Copy(outDB);
			return;
		} else if(inKey.length() == 0) {
			Copy(outDB);
		} else {
			// Prefix match: key "ab" matches "Abc" but not "Cab", and matches are appended without
			// clearing outDB.
			inKey = inKey.toUpperCase();
			ZCTWord w;
			String key;
			n = _mBuffer.size();
			for(i=0; i<n; i++) {
				w = _mBuffer.get(i);
				key = w.Word().toUpperCase();
				if(key.indexOf(inKey) == 0)
					outDB.Add(w);
			}
		}
	}
	// Collects the words whose first letter matches the upper-case key; other keys copy everything
	public void GetByChar(ZCTDatabase outDB, int inKey) {
		int n, i, c;
		ZCTWord word;
		
		// Only upper-case keys filter, so a lower-case key such as 'a' falls here and copies every
		// word.
		if(inKey < 'A' || inKey > 'Z') {
			Copy(outDB);
			return;
		}
		
		outDB.RemoveAll();
		
		n = GetCount();
		for(i=0; i<n; i++){
			word = _mBuffer.get(i);
			if(word != null) {
				c = word.Word().charAt(0);
				if(c >= 'a' && c <= 'z')	// lower case to upper case
					c = c - 'a' + 'A';
				if(inKey == c)
					outDB.Add(word);
			}
		}
	}
	public void RemoveAt(int inIndex) {
		if(inIndex < 0 || inIndex >= GetCount())
			return;
		
		_mBuffer.remove(inIndex);
	}
	// Takes a range of words, shuffles it and keeps only inTestCount of them
	public void GetTest(ZCTDatabase outDB, int inStart, int inCount, int inTestCount) {
		int i, j, n;
		
		// With inTestCount 4 and 10 words in outDB, index 4 is removed six times, leaving the
		// first 4; outDB is not cleared, so its earlier contents count too.
		GetSteno(outDB, inStart, inCount);
		outDB.Random();
		n = outDB.GetCount();
		for(i=inTestCount, j=inTestCount; i<n; i++) {
			outDB.RemoveAt(j);
		}
		
	}
	
	public void GetSteno(ZCTDatabase outDB, int inStart, int inCount) {
		int i, j, n;
		
		n = GetCount();
		// Stops at the end of the list, so start 8 and count 5 over 10 words adds only 2.
		for(i=0,j=inStart; i<inCount && j<n; i++, j++) {
			outDB.Add(_mBuffer.get(j));
		}
	}
	public void Random() {
		JMM.rand(_mBuffer);
	}
	// Fills outWord with word inNo and distinct random others in shuffled order;
	// returns the position of word inNo, or -1
	public int GetTest(ZCTWord[] outWord, int inNo) {
		int i, j, k, n;
		int[] y;

		n = GetCount();
		// Fills at most min(n, outWord.length) slots; with 3 words and 4 slots, slot 3 stays null.
		i = Math.min(n, outWord.length);
		y = new int[i];
		if(inNo < n) {
			for(k=0; k<outWord.length; k++)
				outWord[k] = null;

			y[0] = inNo;
			// A drawn index equal to any earlier one is drawn again, so j only advances on a new
			// value.
			for(j=1; j<i;) {
				y[j] = JMM.rand(n);
				for(k=0; k<j; k++) {
					if(y[k] == y[j])
						break;
				}
				if(k == j)
					j++;
			}
			JMM.randi(y);

			for(j=0; j<i; j++)
				outWord[j] = _mBuffer.get(y[j]);
			
			// Finds the slot that inNo landed in after y was reordered.
			for(j=0; j<i; j++) {
				if(inNo == y[j])
					return j;
			}
			return -1;
		}
		return -1;
	}
	public void AddWord(ZCTWord inWord) {
		// Unlike Add, this skips a word whose Id is already present, using the linear search in
		// GetById.
		if( inWord != null && GetById(inWord.Id()) == null)
			_mBuffer.add(inWord);
	}
	public void DelWord(ZCTWord inWord) {
		_mBuffer.remove(inWord);
	}
	public void Output(JMMStringArray outCSV) {
		int i, n;
		
		n = _mBuffer.size();
		for(i=0; i<n; i++) {
			// Writes only each word's Id, as a decimal string.
			outCSV.Add(""+_mBuffer.get(i).Id());
		}
	}

}
