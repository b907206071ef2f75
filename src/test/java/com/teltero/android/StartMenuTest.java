package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Job 4: the start menu's buttons, the website link and the exit dialog (menu button or Back). */
@RunWith(GLRunner.class)
public class StartMenuTest
{
	private static AppHost mStartMenu()
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue("start menu within 20 s", host.RunUntilScreen("RStartMenu", 20000));
		host.Run(300);
		return host;
	}

	/** Taps a button, waits for the screen it leads to, then taps that screen's back button. */
	private static void mThereAndBack(AppHost inHost, float inX, float inY, String inScreen, float inBackX, float inBackY)
	{
		inHost.Tap(inX, inY);
		assertTrue(inScreen, inHost.RunUntilScreen(inScreen, 2000));
		inHost.Run(300);
		inHost.Tap(inBackX, inBackY);
		assertTrue("back from " + inScreen, inHost.RunUntilScreen("RStartMenu", 2000));
		inHost.Run(300);
	}

	@Test
	public void eachButtonReachesItsScreenAndBack()
	{
		AppHost host = mStartMenu();
		mThereAndBack(host, 280, 145, "RGameMenu", 70, 35);
		mThereAndBack(host, 520, 145, "RDictionary", 55, 45);
		mThereAndBack(host, 280, 235, "RHelp", 70, 445);
		mThereAndBack(host, 280, 325, "RStuff", 400, 410);
		mThereAndBack(host, 520, 235, "ROption", 65, 35);
		assertEquals(List.of("RLoad", "RStartMenu", "RGameMenu", "RStartMenu", "RDictionary", "RStartMenu", "RHelp", "RStartMenu",
			"RStuff", "RStartMenu", "ROption", "RStartMenu"), host.Screens());
		// Website: the browser is asked for the publisher's page and the menu stays.
		host.Tap(520, 325);
		host.Run(200);
		assertEquals(1, host.Intents().size());
		Intent it = host.Intents().get(0);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://www.publisher.example/mobile", it.getDataString());
		assertEquals("RStartMenu", host.Screen());
		assertFalse(host.Finished());
	}

	@Test
	public void exitDialogCancelsOrQuits()
	{
		AppHost host = mStartMenu();
		// The exit button opens the dialog; Cancel closes it and the menu goes on.
		host.Tap(400, 415);
		assertEquals("RStartMenu+RJumpExit", host.Screen());
		host.Run(200);
		host.Tap(310, 290);
		assertEquals("RStartMenu", host.Screen());
		host.Run(200);
		host.Tap(280, 235);
		assertTrue("the menu answers after cancel", host.RunUntilScreen("RHelp", 2000));
		host.Run(300);
		// Back opens it over any screen; a second Back closes it as Cancel would.
		host.Back();
		assertEquals("RHelp+RJumpExit", host.Screen());
		host.Back();
		assertEquals("RHelp", host.Screen());
		assertFalse(host.Finished());
		// A tap beside the dialog's buttons neither closes it nor quits; Quit finishes the activity.
		host.Back();
		host.Run(200);
		host.Tap(400, 180);
		assertEquals("RHelp+RJumpExit", host.Screen());
		assertFalse(host.Finished());
		host.Tap(490, 290);
		assertEquals("RHelp", host.Screen());
		assertTrue(host.Finished());
	}
}
