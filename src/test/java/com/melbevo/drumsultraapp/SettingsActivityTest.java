/*
 * Robolectric tests of SettingsActivity, opened with a plain explicit intent. Each test fires one
 * control and checks either the intent it started, read back from the shadow activity, or the
 * value a fresh AppSettings reads from storage afterwards. The layout dialog and its toast are
 * found through Robolectric's latest-dialog and latest-toast lookups.
 */
package com.melbevo.drumsultraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/** Started as MainActivity starts it from its settings bar. */
	private static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
	}

	@Test
	public void backImageReturnsToDrumsAndBackKeyStays() {
		SettingsActivity activity = open();
		// A full back key press, down then up, must leave the activity running; only the back
		// image leaves it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.backImg).performClick();
		assertTrue(activity.isFinishing());
		// Leaving goes through an explicit start of MainActivity, not just a finish.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void choosingLayoutTwoStoresAndShowsIt() {
		SettingsActivity activity = open();
		activity.findViewById(R.id.layoutRelative).performClick();
		// The layout row click should have shown this dialog, as it is the most recently shown
		// one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Layout 2", list.getAdapter().getItem(1).toString());
		// Nothing was stored, so the default index 0 is the checked item.
		assertEquals(0, list.getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(1);
		// A fresh instance reads storage, so this proves the choice was saved and not only set.
		assertEquals(1, new AppSettings(activity).getLayoutIndex());
		assertEquals("Layout 2", ((TextView) activity.findViewById(R.id.layoutValText)).getText().toString());
		assertEquals("Layout is set to : Layout 2", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void animationCheckboxShowsAndStoresTheSetting() {
		AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
		// Stored false first, so the unchecked box shows the stored value rather than the default
		// of true.
		settings.setAnimationOn(false);
		settings.save();
		SettingsActivity activity = open();
		CheckBox box = activity.findViewById(R.id.animationOnCheckbox);
		assertFalse(box.isChecked());
		// Each click both flips the box and saves, since a fresh instance sees each new value.
		box.performClick();
		assertTrue(new AppSettings(activity).isAnimationOn());
		box.performClick();
		assertFalse(new AppSettings(activity).isAnimationOn());
	}

	@Test
	public void shareOffersTheStoreLinkAsText() {
		SettingsActivity activity = open();
		activity.findViewById(R.id.settingShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(IConstants.GOOGLE_SHAREURL, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsSearchesTheMarket() {
		SettingsActivity activity = open();
		activity.findViewById(R.id.settingSeeMore).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The data must be this exact market search URI, quotes included.
		assertEquals(Uri.parse("market://search?q=pub:\"Example Studio\""), view.getData());
	}
}
