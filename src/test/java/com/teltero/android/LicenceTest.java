/*
 * Runs the licence check paths on Robolectric activities and checks what the user sees and what
 * happens next: the notice text, the refusal dialog, started activities and whether the activity
 * finishes. Some tests drive a whole app activity through setup(); others call JAPKCheck.Check and
 * OnActivityResult directly on a plain Activity. Listener answers collect in _mAnswers, so a test
 * can tell whether the check answered at once or only after a dialog button.
 */
package com.teltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JAPKCheck;
import com.teltero.android.apis.RConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.teltero.android.host.GLRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1 and 2: the licence check paths. */
@RunWith(GLRunner.class)
public class LicenceTest
{
	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test and holds
	 * the which values in the order they arrive.
	 */
	private final List<Integer> _mAnswers = new ArrayList<Integer>();
	private final DialogInterface.OnClickListener _mListen = (d, which) -> _mAnswers.add(which);

	/**
	 * Expects the content view's first child to be a LinearLayout whose first child is a TextView;
	 * any other layout throws a ClassCastException here.
	 */
	private static String mNotice(Activity inActivity)
	{
		LinearLayout lv = (LinearLayout)((android.view.ViewGroup)inActivity.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView)lv.getChildAt(0)).getText().toString();
	}

	/**
	 * Idling the main looper lets work posted by the click (finishing, starting an activity) run
	 * before the test asserts on it.
	 */
	private static void mClick(AlertDialog inDialog, int inButton)
	{
		inDialog.getButton(inButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity mStartLicensed()
	{
		ActivityController<com.teltero.android.level.TelteRoActivity> c = Robolectric.buildActivity(com.teltero.android.level.TelteRoActivity.class).setup();
		return c.get();
	}

	@Test
	public void licensedAppRefusedOkEnds()
	{
		Activity a = mStartLicensed();
		assertTrue(mNotice(a).contains("License Check"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("認證失敗", shadowOf(d).getTitle().toString());
		// The negative button finishes the activity and starts nothing.
		mClick(d, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void licensedAppRefusedBuyOpensStore()
	{
		Activity a = Robolectric.buildActivity(com.teltero.android.leve12l051603.TelteRoActivity.class).setup().get();
		mClick(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertTrue(it.getData().toString().endsWith("details?id=" + a.getPackageName()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void hamiAppsRemoteCheckRefused()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(JAPKCheck.RET_Return, JAPKCheck.Check(a, JAPKCheck.APKCHECK_HamiApps));
		assertTrue(mNotice(a).contains("License Check"));
		// Check started the remote check for a result, under the HamiApps request code.
		ShadowActivity.IntentForResult remote = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(JAPKCheck.APKCHECK_HamiApps, remote.requestCode);
		// This result answers nothing yet: the listener is called only once a refusal dialog
		// button is clicked, with that button's value.
		assertFalse(JAPKCheck.OnActivityResult(a, RConfig.SALT, null, remote.requestCode, Activity.RESULT_OK, new Intent(), _mListen));
		assertTrue(_mAnswers.isEmpty());
		mClick(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), _mAnswers);
	}

	@Test
	public void sClubAppsRefusedOpensStore()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(JAPKCheck.RET_Result, JAPKCheck.Check(a, JAPKCheck.APKCHECK_SClubApps));
		// SClubApps answers at once: listener value 0 and a started activity, with no dialog
		// click.
		assertFalse(JAPKCheck.OnActivityResult(a, RConfig.SALT, null, JAPKCheck.APKCHECK_SClubApps, 0, null, _mListen));
		assertEquals(List.of(0), _mAnswers);
		assertNotNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void noCheckAndUnknownRequest()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(JAPKCheck.RET_OK, JAPKCheck.Check(a, JAPKCheck.APKCHECK_NoCheck));
		assertEquals(0, ((android.view.ViewGroup)a.findViewById(android.R.id.content)).getChildCount());
		// An unknown request code 99 still reaches the listener with 0.
		JAPKCheck.OnActivityResult(a, RConfig.SALT, null, 99, 0, null, _mListen);
		assertEquals(List.of(0), _mAnswers);
	}
}
