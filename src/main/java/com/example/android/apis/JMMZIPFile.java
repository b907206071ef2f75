/*
 * Reads single entries from a ZIP archive given as a stream. Find walks the central directory at
 * the archive's end to map a name to the entry's local header offset. UnCompress skips to such an
 * offset, parses the 30-byte local header, and returns the stored or inflated data, optionally
 * with two ints from an IM4 extra field. Both methods close the stream they get, so each call
 * needs a freshly opened stream.
 */
package com.example.android.apis;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;

/**
 * ZIP(FFF/IM4)の中身を読む. A seek is the byte offset of an entry's local header.
 */
public class JMMZIPFile
{
	private static final int LOCAL_SIGN = 0x04034b50;
	private static final int CENTRAL_END = 0x06054b50;
	/** IM4の描画オフセットを持つ拡張フィールド */
	private static final int EXTRA_IM4 = 0x4D49;

	public static byte[] UnCompress(InputStream inStream, int inSeek)
	{
		return UnCompress(inStream, inSeek, null);
	}

	/**
	 * @param outOffset null, or two ints that get the IM4 offset (0 when absent)
	 */
	public static byte[] UnCompress(InputStream inStream, int inSeek, int[] outOffset)
	{
		byte[] ret = null;
		try
		{
			mSkip(inStream, inSeek);
			byte[] head = mRead(inStream, 30);
			// A seek that does not land on a local header signature gives null.
			if(LOCAL_SIGN != JMM.ByteToInt(head, 0)) return null;
			int method = JMM.ByteToWord(head, 8);
			// This size is used only for STORED entries.
			int size = JMM.ByteToInt(head, 18);
			// The name length is at 26 and the extra length at 28; the name is skipped so the
			// extra field can be read.
			mSkip(inStream, JMM.ByteToWord(head, 26));
			byte[] extra = mRead(inStream, JMM.ByteToWord(head, 28));
			// Each extra block is a 2-byte id, a 2-byte length, then its data, so the loop steps
			// by 4 plus that length.
			for(int i = 0; outOffset != null && i + 4 <= extra.length; i += 4 + JMM.ByteToWord(extra, i + 2))
			{
				if(EXTRA_IM4 == JMM.ByteToWord(extra, i) && i + 12 <= extra.length)
				{
					outOffset[0] = JMM.ByteToInt(extra, i + 4);
					outOffset[1] = JMM.ByteToInt(extra, i + 8);
				}
			}
			// Any method other than STORED or DEFLATED leaves ret null.
			if(ZipEntry.STORED == method)
				ret = mRead(inStream, size);
			else if(ZipEntry.DEFLATED == method)	// the stream ends itself: sizes may stand in a data descriptor
				ret = JMMFile.ReadAll(new InflaterInputStream(inStream, new Inflater(true)));
		}
		catch(IOException e)
		{
			ret = null;
		}
		finally
		{
			JMMFile.CloseFile(inStream);
		}
		return ret;
	}

	/**
	 * 名前(大文字小文字を問わず)で探す, by the central directory at the archive's end
	 * @return その項目のseek, ない時は-1
	 */
	public static int Find(InputStream inStream, String inName)
	{
		try
		{
			byte[] zip = JMMFile.ReadAll(inStream);
			// The end record is at least 22 bytes, and any archive comment after it is passed over
			// by scanning backward.
			int end = zip.length - 22;
			while(end >= 0 && CENTRAL_END != JMM.ByteToInt(zip, end)) end--;
			if(end < 0) return -1;
			// The entry count is at +10 and the directory's start offset at +16.
			int n = JMM.ByteToWord(zip, end + 10);
			for(int i = 0, pos = JMM.ByteToInt(zip, end + 16); i < n; i++)
			{
				int len = JMM.ByteToWord(zip, pos + 28);
				if(new String(zip, pos + 46, len, "UTF-8").equalsIgnoreCase(inName)) return JMM.ByteToInt(zip, pos + 42);
				// Each directory entry is 46 bytes plus name, extra and comment; the local header
				// offset is read at +42.
				pos += 46 + len + JMM.ByteToWord(zip, pos + 30) + JMM.ByteToWord(zip, pos + 32);
			}
		}
		catch(IOException e)
		{
		}
		finally
		{
			JMMFile.CloseFile(inStream);
		}
		return -1;
	}

	private static byte[] mRead(InputStream inStream, int inLen) throws IOException
	{
		byte[] buf = new byte[inLen];
		int n = 0;
		while(n < inLen)
		{
			int r = inStream.read(buf, n, inLen - n);
			if(r < 0) throw new IOException("ZIP: short");
			n += r;
		}
		return buf;
	}

	private static void mSkip(InputStream inStream, long inLen) throws IOException
	{
		while(inLen > 0)
		{
			long r = inStream.skip(inLen);
			if(r <= 0)
			{
				// skip may return 0 without the stream having ended, so a one-byte read tells an
				// end from a stall.
				if(inStream.read() < 0) throw new IOException("ZIP: short");
				r = 1;
			}
			inLen -= r;
		}
	}
}
