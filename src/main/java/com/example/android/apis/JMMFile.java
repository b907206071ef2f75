/*
 * Wraps one RandomAccessFile that Open creates and Close releases, with instance methods that
 * read, write and seek at its file pointer, plus static helpers that load and save whole files,
 * streams and raw resources. Open must succeed before Write, Read, ReadInt, Seek, WriteKey or
 * CheckKey, since those use the stream without a null check. Apart from ReadAll, which throws,
 * IOExceptions are caught and show up only as null, false or 0. WriteKey stores an int sum of the
 * data after a given offset, and CheckKey compares that sum with the stored one.
 */
package com.example.android.apis;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class JMMFile
{
	public 	static	final	int OF_READ		= 1;
	public 	static	final	int OF_WRITE	= 2;
	
	/**
	 * Null whenever no file is open; Close resets it and IsOpen tests it.
	 */
	private RandomAccessFile	_mRandom		= null;
	private	String				_mPathName		= null;
	

	public JMMFile ()
	{
	}


	public void finalize()
	{
		Close ();
	}
	
	/**
	 * Errors from close are ignored and both fields are cleared anyway, so the object can be
	 * opened again.
	 */
	public void Close ()
	{
		try
		{
			if (null != _mRandom)
				_mRandom.close ();
		}
		catch (IOException e)
		{
		}
		_mPathName = null;
		_mRandom = null;
	}

	public RandomAccessFile GetStream ()
	{
		return _mRandom;
	}
	
	public String GetFileName ()
	{
		return _mPathName;
	}
	
	/**
	 * Path and name are joined as they are, so inPath needs its trailing separator. OF_WRITE opens
	 * with "rw", which creates a missing file and keeps existing bytes. Any other mode value opens
	 * nothing but still returns true.
	 */
	public boolean Open (String inPath, String inName, int inMode)
	{
		boolean	rc = true;
		Close ();
		try
		{
			_mPathName = new String (inPath + inName);
			if (OF_READ == inMode)
			{
				_mRandom = new RandomAccessFile (_mPathName, "r");
			}
			else if (OF_WRITE == inMode)
			{
				_mRandom = new RandomAccessFile (_mPathName, "rw");
			}
		}
		catch (FileNotFoundException e)
		{
			rc = false;
		}
		return rc;
	}
	
	public boolean IsOpen ()
	{
		return	_mRandom != null;
	}
	
	public int Write (byte[] inData, int inLen)
	{
		try
		{
			_mRandom.write (inData, 0, inLen);
		}
		catch (IOException e)
		{
   			inLen = 0;
		}
		return inLen;
	}
	
	/**
	 * Returns the count actually read, -1 at the end of the file, 0 on an IOException.
	 */
	public int Read (byte[] outData, int inLen)
	{
		try
		{
			inLen = _mRandom.read (outData, 0, inLen);
		}
		catch (IOException e)
		{
			inLen = 0;
		}
		return inLen;
	}
	
	/**
	 * Reads four bytes big-endian and passes the value through JMM.IntToInt. On any IOException,
	 * end of file included, it returns 0, which can't be told apart from a stored 0.
	 */
	public int ReadInt ()
	{
		int	dwData =0;
		try
		{
			dwData = JMM.IntToInt (_mRandom.readInt ());
		}
		catch (IOException e)
		{
		}
		return dwData;
	}
	
	/**
	 * Unlike ReadInt(), the values are kept as read, without JMM.IntToInt. One failed read
	 * discards the whole array and returns null.
	 */
	public int[] ReadInt (int inLen)
	{
		int	i;
		int[]	dwIntData = new int [inLen];
		try
		{
			for (i = 0; i < inLen; i++)
			{
				dwIntData[i] = _mRandom.readInt ();
			}
		}
		catch (IOException e)
		{
			dwIntData = null;
		}
		return dwIntData;
	}
	
	/**
	 * Null unless a single read call delivers all inLen bytes, so asking for 10 with 4 left
	 * returns null.
	 */
	public byte[] Read (int inLen)
	{
		byte[]	szData = new byte [inLen];
		if (inLen != Read (szData, inLen))
			szData = null;
		return szData;
	}

	/**
	 * Reads from the current file pointer, so call Seek(0) first to get the whole file. A length
	 * that overflows int turns negative and gives null.
	 */
	public byte[] Read ()
	{
		byte[]	data = null;
		try
		{
			int len = GetLength ();
			if (0 > len)
				return null;
			data = new byte [len];
			_mRandom.read (data);
		}
		catch (IOException e)
		{
		}
		return data;
	}	

	
	
	public void Seek (long inPos)
	{
		try
		{
			_mRandom.seek (inPos);
		}
		catch (IOException e)
		{
		}
	}
	
	public int GetLength ()
	{
		int	rc = 0;
		try
		{
			if (null != _mRandom)
				rc = (int)_mRandom.length ();
		}
		catch (IOException e)
		{
		}
		return rc;
	}
	
	public static void CloseFile (InputStream inStream)
	{
		if (inStream != null)
			try {inStream.close ();} catch (IOException e) {}
	}
	
	/**
	 * inMode is a charset name, and null means the platform default. An unknown name throws
	 * UnsupportedEncodingException, which is an IOException, so the result is null. The stream is
	 * left open for the caller.
	 */
	public static String LoadString (InputStream inStream, String inMode)
	{
		String		rc = null;
		if (null == inStream)
			return	null;
		try
		{	
			byte[]	 data = ReadAll (inStream);
			if (null != inMode)
				rc = new String (data, inMode);
			else
				rc = new String (data);
			data = null;
		}
		catch (IOException e)
		{
		}
		return rc;
	}
	
	/** Reads the stream to its end. */
	public static byte[] ReadAll (InputStream inStream) throws IOException
	{
		ByteArrayOutputStream	out = new ByteArrayOutputStream ();
		byte[]	buf = new byte [8192];
		for (int r; (r = inStream.read (buf)) > 0; )
			out.write (buf, 0, r);
		return out.toByteArray ();
	}
	
	/**
	 * inPathName is the prefix and the suffix is empty. A prefix under three characters throws
	 * IllegalArgumentException, which isn't caught here.
	 */
	public static File CreateTempFile (String inPathName)
	{
		File	file = null;
		try
		{
			file = File.createTempFile (inPathName, "");
		}
		catch (IOException e)
		{
		}
		return	file;
	}
	
	/**
	 * Replaces any existing content and returns true only after both write and flush succeed.
	 */
	public static boolean SaveFile (File inFile, byte[] inData)
	{
		boolean		bRc = false;
		try (FileOutputStream outStream = new FileOutputStream (inFile))
		{
			outStream.write (inData);
			outStream.flush ();
			bRc = true;
		}
		catch (IOException e)
		{
		}
		return bRc;
	}
	
	public static byte[] LoadFile (File inFile)
	{
		byte[]		rc = null;
		try (FileInputStream inStream = new FileInputStream (inFile))
		{
			rc = new byte [inStream.available ()];
			inStream.read (rc);
		}
		catch (IOException e)
		{
			rc = null;
		}
		return rc;
	}
	
	public static byte[] LoadFile (String inFileName)
	{
		return LoadFile (new File (inFileName));
	}
	
	public static boolean IsFile (String inFileName)
	{
		boolean	rc = false;
		File	file = new File (inFileName);
		if (true == file.isFile ())
			rc = true;
		return rc;
	}
	
	public static boolean IsDirectory (String inFileName)
	{
		boolean	rc = false;
		File	file = new File (inFileName);
		if (true == file.isDirectory ())
			rc = true;
		return rc;
	}
	
	/**
	 * The array is one byte longer than available() reports, so its last byte stays 0: a 10-byte
	 * resource gives 11 bytes.
	 */
	public byte[] Load (Resources inRes, int inID)
	{
		InputStream		istr = null;
		byte[]			data = null;
		try
		{	
			istr = inRes.openRawResource(inID);
			
			if (null != istr)
			{
				data = new byte [istr.available () + 1];
				istr.read (data);
				istr.close ();
			}
		}
		catch (IOException e)
		{
			data = null;
		}
		return data;
	}

	/**
	 * Sums data[i] as signed bytes for i = 0, 4, 8 and so on, over the bytes after the 4-byte slot
	 * at inPos, then writes that sum into the slot. Bytes 0x10 and 0xF0 at offsets 0 and 4 add up
	 * to 16 - 16 = 0.
	 */
	public boolean WriteKey (int inPos)
	{
		boolean	rc = false;
		////	データの先頭に(int)の長さで、
		////	そこから最後までのｉｎｔ加算値を入れる
		try
		{
			int	len = (int)_mRandom.length () - inPos + 4;
			if (0 >= len)
				return rc;
			
			byte[]	data = new byte [len];
			_mRandom.seek (inPos + 4);
			_mRandom.read (data, 0, len);
			int	wData = 0;
			int	i;												//	int加算
			for (i = 0; i < len; i += 4)
				wData += data[i];
			_mRandom.seek (inPos);
			_mRandom.writeInt (wData);							//	chk
			rc = true;
		}
		catch (IOException e)
		{
		}
		return	rc;
	}

	/**
	 * After the stored int is read, the pointer sits at inPos + 4, and the same every-fourth-byte
	 * sum is taken from there. Returns false on an IOException or when the two sums differ.
	 */
	public boolean CheckKey (int inPos)
	{
		boolean		rc = false;
		try
		{
			_mRandom.seek (inPos);
			int	wInt = _mRandom.readInt ();					//	chk値を読み込む

			int	len = (int)_mRandom.length () - inPos;
			if (0 >= len)
				return rc;
			
			byte[]	data = new byte [len];
			_mRandom.read (data, 0, len);
			int	wData = 0;
			int	i;												//	int加算
			for (i = 0; i < len; i += 4)
				wData += data[i];								//	実行値
			
			if (wInt == wData)										//	chk値とデータ値を比較
				rc = true;
			else
				rc = false;
		}
		catch (IOException e)
		{
		}
		return rc;
	}
	
	/**
	 * Appends the platform-default bytes of inData at the end, creating the file if it is missing.
	 */
	public static boolean SaveDataToEnd (String inPathName,	String inData)
	{
		boolean rc = false;
		try (RandomAccessFile saveFile = new RandomAccessFile (inPathName, "rw"))
		{
			saveFile.seek (saveFile.length ());
			saveFile.write (inData.getBytes ());
			rc = true;
		}
		catch (IOException e)
		{
		}
		return rc;
	}
	

}
