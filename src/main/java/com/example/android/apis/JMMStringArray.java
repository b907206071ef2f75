/*
 * Keeps an ordered list of text lines, filled by splitting text on a separator (usually CRLF) from
 * bytes, files, streams, raw resources or a directory listing, and written back with CRLF after
 * each line. Loads append to what is already held and return the new total count. Key lookups use
 * FindEx, which matches an entry that starts with the key, and return the rest of that entry.
 * Release drops the list, so no other method may be called after it.
 */
package com.example.android.apis;

import android.content.res.Resources;
import android.widget.ArrayAdapter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class JMMStringArray
{

	private	ArrayList<String>	_mBuffer = null;
	
	public	JMMStringArray ()
	{
		_mBuffer  = new ArrayList<String> ();
	}

	
	public void finalize()
	{
		Release ();
	}

	/**
	 * Every entry, the last one included, gets a CRLF, so "a" and "b" give "a\r\nb\r\n".
	 */
	public byte[] Output ()
	{
		String	str = new String ();
		int		n = _mBuffer.size ();
		
		for (int i = 0; i < n; i++)
			str += _mBuffer.get (i) + "\r\n";
		return	str.getBytes ();
	}
	
	/**
	 * Reverses Output, because the empty tail after a final CRLF is not added.
	 */
	public void Input (byte[] inData)
	{
		Add (new String (inData), "\r\n");
	}
	
	public void Release ()
	{
		if (null != _mBuffer)
			RemoveAll ();
		_mBuffer = null;
	}
	
	public void RemoveAll ()
	{
		_mBuffer.clear ();
	}
	
	public void Add (String inStr)
	{
		_mBuffer.add (inStr);
	}
	
	public void Add (JMMStringArray inSrc)
	{
		_mBuffer.addAll (inSrc._mBuffer);
	}
	
	public int Add (byte[] inData, String inKey)
	{
		Add (new String (inData), inKey);
		
		return _mBuffer.size ();
	}
	
	/**
	 * The search starts at s + 1, so a separator at index 0 stays in the first entry: ",a,b" gives
	 * ",a" and "b".
	 */
	public int Add (String inStr, char inKey)
	{
		int		s = 0;
		int		e;
		while (true)
		{
			e = inStr.indexOf (inKey, s + 1);
			if (-1 == e)
			{
				e = inStr.length ();
				if (s < e)
					Add (inStr.substring (s, e));
				break;
			}
			Add (inStr.substring (s, e));
			s = e + 1;
		}
		return _mBuffer.size ();
	}
	
	/**
	 * Adjacent separators give empty entries, so "a\r\n\r\nb" gives "a", "", "b"; RemoveEmpty
	 * drops them.
	 */
	public int Add (String inStr, String inKey)
	{
		int		n = inKey.length ();
		int		s = 0;
		int		e;
		while (true)
		{
			e = inStr.indexOf (inKey, s);
			if (-1 == e)
			{
				// The tail after the last separator is the last entry: "a\r\nbc" gives "a" and "bc".
				e = inStr.length ();
				if (s < e)
					Add (inStr.substring (s, e));
				break;
			}
			Add (inStr.substring (s, e));
			s = e + n;
		}
		return _mBuffer.size ();
	}
	
	public String GetAt (int inIndex)
	{
		return _mBuffer.get (inIndex);
	}
	
	public int GetCount ()
	{
		return _mBuffer.size ();
	}
	
	/**
	 * Walks from the end so that a removal never shifts an index still to be checked.
	 */
	public void RemoveEmpty ()
	{
		int		i;
		String	str;
		for (i = GetCount () - 1; i >= 0; i--)
		{
			str = _mBuffer.get (i);
			if (str.equals(""))
				_mBuffer.remove (i);
		}
	}
	
	/**
	 * Each line is written followed by CR LF bytes, and the stream stays open. An IOException
	 * leaves the earlier lines written and returns false.
	 */
	public boolean Save (OutputStream outStream)
	{
		byte[]	ent = {13, 10};
		byte[]	data;
		boolean bRc = false;
		try
		{
			int len = GetCount ();
			for (int i = 0; i < len; i++)
			{
				String	str = _mBuffer.get (i);
				data = str.getBytes ();
				outStream.write (data);
				outStream.write (ent);
			}
			bRc = true;
		}
		catch (IOException e)
		{
		}
		return	bRc;
	}
	

	public boolean Save (String inFile)
	{
		boolean		rc;
		try
		{
			FileOutputStream outStream = new FileOutputStream (new File (inFile));
			rc = Save (outStream);
			outStream.close ();
		}
		catch (IOException e)
		{
			rc = false;
		}
		return	rc;
	}
		
	public int LoadCSV (String inPath, String inName)
	{
		byte[]		data = JMMFile.LoadFile (inPath + inName);
		if (null == data)
			return 0;
		
		Add (data, "\r\n");
		data = null;
		
		return	GetCount ();
	}

	public int LoadCSV (InputStream inStream, String inMode)
	{
		if (null == inStream)
			return	0;

		try
		{	
			byte[]	 data = JMMFile.ReadAll (inStream);
			
			Add (new String (data, inMode), "\r\n");
		}
		catch (IOException e)
		{
			return	0;
		}
		return	GetCount ();
	}

	public int LoadUTF16CSV (InputStream inStream)
	{
		return	LoadCSV (inStream, "UTF16");
	}
	
	/**
	 * DataInputStream.readLine ends a line at LF, CR or CRLF and maps each byte to one char
	 * without charset decoding. On an IOException the lines read so far are kept.
	 */
	public int LoadCSV (InputStream inStream)
	{
   		if (null == inStream)
   			return	0;
   		
   		DataInputStream		dd = new DataInputStream (inStream);
   		String				str;
   		
   		try
   		{
   			while (null != (str = dd.readLine ()))
   			{
   				_mBuffer.add (str);
   			}
   		}
   		catch (IOException e)
   		{
   		}
   		return	GetCount ();
	}

	public int LoadCSV (Resources	inRes, int inID)
	{
		byte[]		data;
		try
		{	
			InputStream istr = inRes.openRawResource(inID);
			
			if (null == istr)
				return 0;
			data = new byte [istr.available ()];
			istr.read (data);
			istr.close ();
		}
		catch (IOException e)
		{
			return 0;
		}
		
		int	rc =	Add (data, "\r\n");
		data = null;
		return	rc;
	}

	/**
	 * Directories are added as full paths and files by name only. A missing or unreadable path
	 * adds nothing.
	 */
	public int EnumFile (String inPath)
	{
		File			file = new File (inPath);
		File[]			fa = file.listFiles ();
		int				i;
		
		if (null != fa)
		{
			int	n = fa.length;
			for (i = 0; i < n; i++)
			{
				if (fa[i].isDirectory ())
				{
					Add (fa[i].getPath ());
					continue;
				}
				
				Add (fa[i].getName ());
			}
		}
		fa = null;
		
		return	GetCount ();
	}

	public int Export (ArrayAdapter<String> outAdapter)
	{
		int len = GetCount ();
		for (int i = 0; i < len; i++)
			outAdapter.add (_mBuffer.get (i));
		return len;
	}
	
	/**
	 * Returns the first entry that contains inKey anywhere, while FindEx needs the key at the
	 * start.
	 */
	public String Find (String inKey)
	{
		int		n = GetCount ();
		for (int i = 0; i < n; i++)
		{
			String	str = _mBuffer.get (i);
			if (null != str)
				if (0 <= str.indexOf (inKey))
					return	str;
		}
		return	null;
	}
	
	public String FindEx (String inKey)
	{
		int		n = GetCount ();
		for (int i = 0; i < n; i++)
		{
			String	str = _mBuffer.get (i);
			if (null != str)
				if (0 == str.indexOf (inKey))
					return	str;
		}
		return	null;
	}
	
	/**
	 * With the entry "name=Bob" and the key "name=", this returns "Bob". errOut comes back only
	 * when no entry starts with the key.
	 */
	public String GetString (String inKey, String errOut)
	{
		String	str = FindEx (inKey);
		if (null != str)
			return	str.substring (inKey.length ());
		return	errOut;
	}
	
	public float GetDataf (String inKey, float errOut)
	{
		String	str = FindEx (inKey);
		if (null != str)
			return	JMM.atof (str.substring (inKey.length ()));
		return	errOut;
	}
	
	public boolean GetDatab (String inKey, boolean errOut)
	{
		String	str = FindEx (inKey);
		if (null != str)
			return	JMM.atob (str.substring (inKey.length ()));
		return	errOut;
	}
	
	public int GetDatai (String inKey, int errOut)
	{
		String	str = FindEx (inKey);
		if (null != str)
			return	JMM.atoi (str.substring (inKey.length ()));
		return	errOut;
	}
	

}
