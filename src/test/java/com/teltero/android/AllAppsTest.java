package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.example.android.apis.JMMEditText;

import com.teltero.android.host.AppHost;
import com.teltero.android.host.GLRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 3 for the other apps (level and level_demo have their own tests): every licensed one checks its licence,
 * every demo reaches the start menu and takes text input when the engine asks for it.
 */
@RunWith(GLRunner.class)
public class AllAppsTest
{
	static final String[] LICENSED = { "leve12l030901", "leve12l030902", "leve12l041301", "leve12l041302",
		"leve12l041303", "leve12l041601", "leve12l041602", "leve12l041603", "leve12l051501", "leve12l051502",
		"leve12l051503", "leve12l051504", "leve12l051601", "leve12l051602", "leve12l051603" };
	static final String[] DEMO = { "leve12l030901_demo", "leve12l030902_demo", "leve12l041301_demo",
		"leve12l041302_demo", "leve12l041303_demo", "leve12l041601_demo", "leve12l041602_demo", "leve12l041603_demo" };

	@Test
	public void licensedAppsAreRefusedAndEnd()
	{
		for(String app : LICENSED)
		{
			AppHost host = AppHost.Start(app, null);
			host.Frames(2);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(app, d.isShowing());
			assertEquals(app, "認證失敗", shadowOf(d).getTitle().toString());
			host.ClickDialog(DialogInterface.BUTTON_NEGATIVE);
			assertTrue(app, host.Finished());
			assertEquals(app, null, host.GetEngine());
			host.GetController().pause().stop().destroy();
		}
	}

	/** The engine asks the app for text: its field shows the text, takes an edit and hands it back as it loses focus. */
	static void KeyIn(String inApp, AppHost inHost)
	{
		String[] got = {null};
		inHost.GetEngine().ShowEditText(3, "bo", (id, text) -> { got[0] = text; return true; });
		JMMEditText ed = ReflectionHelpers.getField(inHost.GetActivity(), "_mEditView");
		assertEquals(inApp, View.VISIBLE, ed.getVisibility());
		assertTrue(inApp, ed.requestFocus());
		assertEquals(inApp, "bo", ed.getText().toString());
		ed.setText("book");
		ed.clearFocus();
		assertEquals(inApp, "book", got[0]);
		assertEquals(inApp, View.INVISIBLE, ed.getVisibility());
	}

	@Test
	public void demoAppsReachTheStartMenu()
	{
		for(String app : DEMO)
		{
			AppHost host = AppHost.Start(app, null);
			assertTrue(app, host.RunUntilScreen("RStartMenu", 20000));
			assertTrue(app, host.GetEngine().GetDatabase().GetCount() > 0);
			KeyIn(app, host);
			host.GetController().pause();
			host.DestroySurface();
			host.GetController().stop().destroy();
		}
	}
}
