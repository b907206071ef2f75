package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Job 3: a demo app starts through its own activity, loads the words and reaches the start menu with its music. */
@RunWith(GLRunner.class)
public class DemoStartTest
{
	@Test
	public void demoReachesStartMenuWithWordsLoaded()
	{
		AppHost host = AppHost.Start("level_demo", null);
		assertTrue("start menu within 20 s", host.RunUntilScreen("RStartMenu", 20000));
		assertEquals(List.of("RLoad", "RStartMenu"), host.Screens());
		assertTrue(host.GetEngine().GetDatabase().GetCount() > 0);
		host.Frames(2);
		assertEquals(List.of("abg2.mp3"), host.Sounds());
		assertEquals(List.of("abg2.mp3"), host.Playing());
		AllAppsTest.KeyIn("level_demo", host);
	}
}
