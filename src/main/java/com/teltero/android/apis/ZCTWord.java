/*
 * Holds one word entry parsed from an encoded, tab-separated record. Init shifts each single-byte
 * character down by 5, reads the fields through JMM.strchr by index and converts the phonetic text
 * between two font tables with BSPhoneticsToPhonetic. The results go into the fields that the
 * getters return. The optional example-sentence fields feed GetSentenceTitle, which blanks the key
 * word out of the English sentence. Check and the getters expect a successful Init first, since
 * all fields start as null or 0.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;

public class ZCTWord
{
	private int _mId = 0;
	private String _mWord = null;
	private String _mTranslate = null;
	private String _mPhonetic = null;
	private String _mGrammar = null;
	private String _mWave = null;
	/**
	 * Both seek values stay 0 when Init finds no field 1 or 2.
	 */
	private int _mImageSeek = 0;
	private int _mWaveSeek = 0;

	private String _mSentenceE = null;
	private String _mSentenceC = null;
	/**
	 * Stays null when the record has no field 7; otherwise it falls back to the word when field 9
	 * is missing or empty.
	 */
	private String _mSentenceAss = null;
	
	/**
	 * The two tables are aligned by position and hold 45 characters each, so a character found at
	 * an index in the other table maps to the one at the same index here.
	 */
	static private String _mFontPhonetic = "12356890abdefghijklmnoprstuvwzACEGILMNSUVW', ";	//魔炬二号字库音标
	/**
	 * indexOf returns the first hit, so the later copies of 'a' (index 7) and 'd' (index 33) are
	 * never matched.
	 */
	static private String _mFontBSPhoneticst = "a523QO7aAbdefghijklmnoprstuvwz8C6dILMNSUVE01 "; //剑桥字库音标
	
	public ZCTWord() 
	{ ; }
	
	public int ImageSeek()
	{
		return _mImageSeek;
	}
	
	public int Id()
	{
		return _mId;
	}
	public int WaveSeek()
	{
		return _mWaveSeek;
	}
	public String Word()
	{
		return _mWord;
	}
	public String Wave()
	{
		return _mWave;
	}
	public String Grammar()
	{
		return _mGrammar ;
	}
	/**
	 * True only when field 8 was present and is non-empty after conversion.
	 */
	public boolean IsSentence()
	{
		if (_mSentenceC == null) return false;
		if (_mSentenceC.length() <= 0) return false;
		return true;
	}
	
	public String Translate()
	{
		return _mTranslate;
	}
	public String Phonetic()
	{
		return _mPhonetic;
	}
	public String SentenceE()
	{
		return _mSentenceE;
	}
	public String SentenceC()
	{
		return _mSentenceC;
	}
	public String SentenceAss()
	{
		return _mSentenceAss;
	}
	
	/**
	 * Case-insensitive; throws NullPointerException if Init has not set the word.
	 */
	public boolean Check(String inStr)
	{
		return _mWord.equalsIgnoreCase(inStr);
	}
	public boolean Check(ZCTWord inSrc)
	{
		return _mWord.equalsIgnoreCase(inSrc.Word());
	}
	
 	/**
 	 * Maps each character through the tables and keeps unknown ones as they are. Before that, it
 	 * folds the pairs aI, aU, CI, tS, D3 and AR into one character and skips the second one.
 	 * Example "tSa": 't' sees 'S' next, so it emits '7' and skips the 'S'; 'a' is last, is found
 	 * at index 0 and emits '1'; the result is "71".
 	 */
 	static public String BSPhoneticsToPhonetic(String inPhone) //将剑桥音标转换为二号音标
	{
//		  按前缀的引用不够了，所以特殊情况单独处理
		
		int i, len;
		char c, c1, next;
		String BSPhoneticst = _mFontBSPhoneticst;
		String Phonetic = _mFontPhonetic;
		String out=new String();
		int lastIndex = inPhone.length() - 1;
		
		for (i = 0, len = inPhone.length(); i < len; i++)
		{
			c = inPhone.charAt(i);
			c1 = c; //不在对照表中的字符原样保留
			
			int index = BSPhoneticst.indexOf(c);
			if (index >= 0) c1 = Phonetic.charAt(index);
			// The pair test is skipped on the last character so that charAt(i+1) stays in range.
			if (i < lastIndex)
			{
				//把单个过程中的特殊读法转过来
				if (c == 'a') 	//ai，au处理
				{
					next = inPhone.charAt(i+1);
					if (next == 'I') 		{ c1 = '1';   i++; }
					else if (next == 'U') { c1 = '0';   i++; }
				}
				else if (c == 'C')	//ei处理
				{	
					next = inPhone.charAt(i+1);
					if      (next == 'I') { c1 = '4';   i++; }
				}
				else if (c == 't') //ch处理
				{
					next = inPhone.charAt(i+1);
					if      (next == 'S') { c1 = '7';   i++; }
				}
				else if (c == 'D') //j处理
				{	
					next = inPhone.charAt(i+1);
					if      (next == '3') { c1 = 'G';   i++; }
				}
				else if (c == 'A')	//发a: 
				{
					next = inPhone.charAt(i+1);
					if (next == 'R') {c1 = 'a';   i++;}
				}
			}
			// Only a NUL input character that is not in the table yields 0, so NUL is dropped from
			// the output.
			if (c1 != 0) out += c1 ;
		}
		return out;
		
	}
	
	/**
	 * Returns false if field 0 is missing or empty or if any of fields 3 to 6 is missing; fields
	 * already read stay set in that case. A non-numeric field 0 makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public boolean Init(String inFormat)
	{  
		String str, res ;
		int len, i ;
		char[] src = inFormat.toCharArray();
		len = src.length;
		for (i = 0; i < len; i++) 
		{ 
			// A char of 128 or more also skips the next element, which is left unshifted. The tab
			// separator is searched for only after the shift, so in the stored record it has code
			// 14; likewise 'f' (102) becomes 'a' (97).
			if (src[i] < 128)  src[i] -= 5; 
			else i++;
		}
		str = new String(src);
		
		res = JMM.strchr(str, 0,'\t');  
		if (res == null || (res.length() <= 0)) return false;
		_mWord = JMM.strchr(str, 3,'\t');  
		if (_mWord == null) return false;
		
		_mPhonetic = JMM.strchr(str,  4,'\t');  
		if (_mPhonetic == null) return false;
		_mGrammar = JMM.strchr(str,  5,'\t');  
		if (_mGrammar == null) return false;
		_mTranslate = JMM.strchr(str, 6,'\t');  
		if (_mTranslate == null) return false;

		_mPhonetic = BSPhoneticsToPhonetic(_mPhonetic);
		_mTranslate = JMM.AnsiToString(_mTranslate);
		_mId = Integer.parseInt(res);
		// The sound file name comes from the word, so "apple" gives "apple.mp3".
		_mWave = _mWord + ".mp3";
		
		res = JMM.strchr(str, 1,'\t');  
		if (res != null) _mImageSeek = JMM.atoi(res);
		res = JMM.strchr(str, 2,'\t');  
		if (res != null) _mWaveSeek = JMM.atoi(res);

		_mSentenceE = JMM.strchr(str, 7,'\t');   
		if (_mSentenceE != null)
		{
			_mSentenceC = JMM.strchr(str, 8,'\t');   if (_mSentenceC != null) _mSentenceC = JMM.AnsiToString(_mSentenceC); 
			_mSentenceAss = JMM.strchr(str, 9,'\t');   if (_mSentenceAss == null) _mSentenceAss = _mWord;
			if (_mSentenceAss.length() == 0) _mSentenceAss = _mWord;
		}
		return true;

	}
	
	public String  GetSentenceTitle(int inCount) //将例句，转换为填空形式,失败，返回RConfig._mNULL
	{
		String out ;
		String Word ;
		String Sentence ;

		if (_mSentenceE == null) return RConfig._mNULL;
		
		Sentence = _mSentenceE;
		Word = _mSentenceAss;

		if (Word == null) return RConfig._mNULL;
		int pos, i, len ;

		pos = Sentence.indexOf(Word);
		if (pos != -1)
		{
			String left = new String();
			StringBuilder right   = new StringBuilder ();
			out = new String();
			len = Word.length();
			left += Sentence.substring(0, pos);
			
			out += left ;
			for (i = 0; i < inCount; i++) out += "_" ;
			right.append(Sentence.substring(pos+len, Sentence.length()));
			out += right.toString();
			return out;
		}
		else return RConfig._mNULL;

	}
};
