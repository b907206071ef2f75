/*
 * Tests, run under GLRunner, that pin small library rules: a trailing high byte in AnsiToString,
 * CSV loading that keeps an unterminated last line and reads a stream arriving in pieces, JMMFile
 * reads past the end returning null, the keypad 2 key, grid selection at the right edge, and a
 * player that reports bad data and plays again after Stop.
 */
package com.example.android.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.file.Files;

/** The library's text, file, key, grid and sound rules that the screens rest on. */
@RunWith(GLRunner.class)
public class JMMRulesTest
{
	@Test
	public void lastHighByteHasNoPair()
	{
		// The final high byte has no second byte to pair with, so it comes back unchanged.
		assertEquals("ab\u00a4", JMM.AnsiToString("ab\u00a4"));
	}

	@Test
	public void listsKeepTheirLastLine() throws Exception
	{
		File dir = Files.createTempDirectory("csv").toFile();
		Files.write(new File(dir, "database1.csv").toPath(), "12\r\n3".getBytes("UTF-8"));
		JMMStringArray sa = new JMMStringArray();
		// Two lines, "12" and "3", where the last one has no line break.
		assertEquals(2, sa.LoadCSV(dir.getPath() + "/", "database1.csv"));
		assertEquals("3", sa.GetAt(1));
		// A stream that tells less than it holds is still read to its end.
		JMMStringArray st = new JMMStringArray();
		st.LoadCSV(new SequenceInputStream(new ByteArrayInputStream("a\r\n".getBytes("UTF-8")),
			new ByteArrayInputStream("b\r\nc\r\n".getBytes("UTF-8"))), "UTF-8");
		assertEquals(3, st.GetCount());
		assertEquals("c", st.GetAt(2));
	}

	@Test
	public void readPastTheEndGivesNull() throws Exception
	{
		File f = File.createTempFile("read", ".dat");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		JMMFile file = new JMMFile();
		assertTrue(file.Open(f.getParent() + "/", f.getName(), JMMFile.OF_READ));
		// The file holds three bytes: the first read takes two, and asking for two more when one
		// is left gives null.
		assertEquals(2, file.Read(2).length);
		assertNull(file.Read(2));
		file.Close();
	}

	@Test
	public void keypadTwoIsUp()
	{
		JMMUI ui = new JMMUI();
		ui.OnKeyDown(KeyEvent.KEYCODE_2, null);
		assertEquals(1, ui.News());
	}

	@Test
	public void gridCellsReachTheRightEdge()
	{
		JOpenGLImage img = new JOpenGLImage();
		img.SetPos(0, 0, 100, 100);
		// In a 3x3 grid over 100 pixels, x 99 falls in the last column: cell 2 on the top row,
		// cell 8 on the bottom.
		assertEquals(2, img.Sel(99, 10, 3, 3));
		assertEquals(8, img.Sel(99, 99, 3, 3));
	}

	@Test
	public void playerClosesOnBadDataAndReplaysAfterStop() throws Exception
	{
		// Like a device: a call in the wrong state throws.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
		try
		{
			File clip = File.createTempFile("clip", ".mp3");
			// Every file descriptor source maps to the key "bad", whose preparation is set to
			// throw IOException.
			DataSource.setFileDescriptorTransform((fd, offset) -> "bad");
			ShadowMediaPlayer.addException(DataSource.toDataSource("bad"), new IOException("unsupported"));
			JMediaPlayer bad = new JMediaPlayer(null, clip.getPath(), "bad.mp3");
			assertFalse(bad.IsOpen());
			// The reset lets the next player use its real data source.
			DataSource.reset();
			JMediaPlayer mp = new JMediaPlayer(null, clip.getPath(), "clip.mp3");
			mp.Play();
			mp.Stop();
			// Under ASSERT, this Play after Stop would throw unless the player is brought back to
			// a playable state.
			mp.Play(true, false);
			android.media.MediaPlayer p = ReflectionHelpers.getField(mp, "_mMP");
			assertTrue(p.isPlaying());
		}
		finally
		{
			System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		}
	}
}
