/*
 * Builds an archive in memory with ZipOutputStream: a plain entry and a deflated entry carrying an
 * IM4 extra field. It then checks case-insensitive Find, reading by seek, the returned offset
 * pair, and null for seeks that miss a header.
 */
package com.example.android.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The FFF/IM4 reader every picture and sound goes through: archives as java.util.zip writes them. */
public class JMMZIPFileTest
{
	@Test
	public void findsAndReadsEntriesByNameAndSeek() throws Exception
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		byte[] one = "first clip".getBytes("UTF-8"), two = "second clip, deflated and streamed".getBytes("UTF-8");
		zip.putNextEntry(new ZipEntry("one.mp3"));
		zip.write(one);
		ZipEntry e = new ZipEntry("CROW-ANGRY.MP3");
		// Id bytes read little-endian as 0x4D49, length 8, then the ints 5 and -3.
		e.setExtra(new byte[] { 0x49, 0x4D, 8, 0, 5, 0, 0, 0, -3, -1, -1, -1 });
		zip.putNextEntry(e);
		// ZipOutputStream writes sizes after the data here, so reading relies on the inflater
		// finding the stream's end.
		zip.write(two);
		zip.close();
		byte[] fff = buf.toByteArray();

		// The first entry's local header starts at offset 0.
		assertEquals(0, JMMZIPFile.Find(new ByteArrayInputStream(fff), "ONE.mp3"));
		int seek = JMMZIPFile.Find(new ByteArrayInputStream(fff), "crow-angry.mp3");
		assertEquals(-1, JMMZIPFile.Find(new ByteArrayInputStream(fff), "none.mp3"));
		assertArrayEquals(one, JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), 0));
		int[] offset = new int[2];
		assertArrayEquals(two, JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), seek, offset));
		assertArrayEquals(new int[] { 5, -3 }, offset);
		// One byte past a header start fails the signature check.
		assertNull(JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), seek + 1));
		// Skipping runs past the end of the stream, which gives null.
		assertNull(JMMZIPFile.UnCompress(new ByteArrayInputStream(fff), fff.length + 10));
	}
}
