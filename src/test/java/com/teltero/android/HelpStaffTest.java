package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.example.android.apis.JOpenGLSurfaceView;
import com.example.android.apis.JOpenGLTextureBuffer;
import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 5: the help pages and the heart corner pages (buttons and vertical drag), and the staff screen. */
@RunWith(GLRunner.class)
public class HelpStaffTest
{
	private static AppHost mScreen(float inX, float inY, String inScreen)
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue("start menu within 20 s", host.RunUntilScreen("RStartMenu", 20000));
		host.Run(300);
		host.Tap(inX, inY);
		assertTrue(inScreen, host.RunUntilScreen(inScreen, 2000));
		host.Run(300);
		return host;
	}

	/** The page shown: the number of the page picture ("img/Help.im4help2" ...) loaded now, 0 for none or several. */
	private static int mPage(AppHost inHost, String inPictures)
	{
		JOpenGLSurfaceView view = (JOpenGLSurfaceView)((ViewGroup)inHost.GetActivity().findViewById(android.R.id.content)).getChildAt(0);
		JOpenGLTextureBuffer textures = view.GetDevice().GetTextureBuffer();
		int page = 0;
		for(int i = 1; i <= 4; i++)
			if(textures.Get(inPictures + i) != null) page = page == 0 ? i : -1;
		return Math.max(page, 0);
	}

	/** Pages 1..3 (Help.csv/GameHeart.csv BN_03.L = 2): previous and next buttons, a drag of 60 units turns one page
	 * (a drag up goes back), longer drags stop at the first and last page, the back button leaves. */
	private static void mPaging(AppHost inHost, String inPictures)
	{
		assertEquals(1, mPage(inHost, inPictures));
		inHost.Tap(585, 445);
		assertEquals("no page before the first", 1, mPage(inHost, inPictures));
		inHost.Tap(725, 445);
		assertEquals(2, mPage(inHost, inPictures));
		inHost.Tap(725, 445);
		inHost.Tap(725, 445);
		assertEquals("no page after the last", 3, mPage(inHost, inPictures));
		inHost.Tap(585, 445);
		assertEquals(2, mPage(inHost, inPictures));
		inHost.Drag(400, 260, 400, 200, 6);
		assertEquals("a drag up turns back one page", 1, mPage(inHost, inPictures));
		inHost.Drag(400, 100, 400, 400, 15);
		assertEquals("a long drag down stops at the last page", 3, mPage(inHost, inPictures));
		inHost.Drag(400, 400, 400, 100, 15);
		assertEquals("a long drag up stops at the first page", 1, mPage(inHost, inPictures));
		inHost.Tap(70, 445);
	}

	@Test
	public void helpPagesByButtonsAndDrag()
	{
		AppHost host = mScreen(280, 235, "RHelp");
		mPaging(host, "img/Help.im4help");
		assertTrue(host.RunUntilScreen("RStartMenu", 2000));
	}

	@Test
	public void heartCornerPagesByButtonsAndDrag()
	{
		AppHost host = mScreen(280, 145, "RGameMenu");
		host.Tap(400, 385);
		assertTrue(host.RunUntilScreen("RGameHeart", 2000));
		host.Run(300);
		mPaging(host, "img/GameHeart.im4gameheart");
		assertTrue(host.RunUntilScreen("RGameMenu", 2000));
	}

	@Test
	public void staffBackToStartMenu()
	{
		AppHost host = mScreen(280, 325, "RStuff");
		// A tap beside the only button does nothing.
		host.Tap(400, 200);
		host.Run(200);
		assertEquals("RStuff", host.Screen());
		host.Tap(400, 410);
		assertTrue(host.RunUntilScreen("RStartMenu", 2000));
	}
}
