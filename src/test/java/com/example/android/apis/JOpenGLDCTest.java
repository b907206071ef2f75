/*
 * Checks where JOpenGLDC puts text on an 800x480 back buffer shown in a 1600x960 view. The scale
 * of 2 doubles the text size and every coordinate. Box flags put text against the named side,
 * point flags put it outside the point, and DrawTextLine stops at the box bottom.
 */
package com.example.android.apis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/** Where the text DC puts text: flags as directions in a box and at a point, lines in a box, back-to-view scale. */
@RunWith(GLRunner.class)
public class JOpenGLDCTest
{
	@Test
	public void flagsPlaceTextInBoxesAndAtPoints()
	{
		JOpenGLDevice dev = new JOpenGLDevice(800, 480);
		dev.SetView(1600, 960);
		JOpenGLDC dc = dev.GetDC();
		dc.SetTextBaseSize(20);
		dc.SetTextSize(0);
		dc.Begin();
		Paint p = dc.GetPaint();
		// The base size of 20 times the height scale of 2 gives 40.
		assertEquals(40f, p.getTextSize(), 0f);
		Paint.FontMetrics fm = p.getFontMetrics();
		float w = p.measureText("word"), h = fm.descent - fm.ascent;
		dc.DrawText(7, 100, 100, 300, 200, "word");
		dc.DrawText(3, 100, 100, 300, 200, "word");
		dc.DrawText(0, 100, 100, 300, 200, "word");
		dc.DrawText(6, 100, 100, 300, 200, "a word", 2, 6);
		dc.DrawText(1, 400, 240, "word");
		dc.DrawText(4, 400, 240, "word");
		Canvas c = ReflectionHelpers.getField(dc, "_mCanvas");
		// For example, flag 3 right-aligns at 300*2-w, and flag 4 at the point (400,240) sits
		// below and right at (800,480).
		float[][] at = {
			{200, 300 - h / 2}, {600 - w, 300 - h / 2}, {400 - w / 2, 300 - h / 2},
			{200, 400 - h}, {800 - w / 2, 480 - h}, {800, 480} };
		for(int i = 0; i < at.length; i++)
		{
			ShadowCanvas.TextHistoryEvent e = shadowOf(c).getDrawnTextEvent(i);
			assertEquals("word", e.text);
			assertEquals("x " + i, at[i][0], e.x, 0.01f);
			// drawText gets the baseline, so each expected top is shifted by minus the ascent.
			assertEquals("y " + i, at[i][1] - fm.ascent, e.y, 0.01f);
		}
		// A single line fits because 100+30 <= 400, giving 130; with a bottom of 120 nothing fits
		// and 100 comes back.
		assertEquals(130, dc.DrawTextLine(6, 0, 100, 400, 400, 30, "word"), 0.01f);
		assertEquals(100, dc.DrawTextLine(6, 0, 100, 400, 120, 30, "word"), 0.01f);
		// Six DrawText calls plus the one line drawn make 7.
		assertEquals(7, shadowOf(c).getTextHistoryCount());
	}
}
