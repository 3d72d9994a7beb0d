/*
 * Drives MainActivity under Robolectric. Each test launches it with a launcher intent, sends
 * MotionEvents to the mainRelative root at a pad's centre, and checks which sounds started by
 * inspecting the shadow MediaPlayers captured by the create listener. Settings saved through
 * AppSettings before launch() choose the layout and the animation, so they must be written first.
 * animates() pumps the main looper to see whether a pad picked up its shrink animation.
 */
package com.melbevo.drumsultraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Ids of every pad in the first layout; the launch test requires each listed pad to be wholly
	 * visible, so a pad missing from this list goes unchecked.
	 */
	private static final int[] PADS = { R.id.hihatOpenImg, R.id.hihatClosedImg, R.id.crashSmallImg, R.id.splashImg,
			R.id.crashLargeImg, R.id.rideImg, R.id.tomLeftImg, R.id.tomMiddleImg, R.id.tomRightImg, R.id.floorTomImg,
			R.id.snareImg, R.id.bassLeftImg, R.id.bassRightImg };

	/**
	 * Filled in creation order by the create listener; assertPlayed keeps that order when it
	 * filters started players.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** Stands for the device's decoder: MediaPlayer.create finds every raw sound. */
	@Before
	public void registerSounds() throws IllegalAccessException {
		// getInt(null) reads each static raw resource id, so every raw sound gets media info under
		// the resource URI built from its id.
		for (Field f : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.melbevo.drumsultraapp/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo());
		}
		// Every player created after this point is recorded for assertPlayed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private static MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views are laid out
		// and their sizes and positions can be read.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherShowsLayoutOneWithItsPadsAndOneAd() {
		MainActivity activity = launch();
		assertEquals("Layout 1", ((TextView) activity.findViewById(R.id.layoutText)).getText().toString());
		for (int id : PADS) {
			View pad = activity.findViewById(id);
			Rect seen = new Rect();
			// getGlobalVisibleRect is false for a view hidden entirely, and a visible height below
			// the view's own height means part of it is clipped.
			assertTrue(pad.getGlobalVisibleRect(seen) && seen.height() == pad.getHeight());
		}
		ViewGroup banner = activity.findViewById(R.id.adBanner);
		// Exactly one child, so a second AdView added to the banner would fail this.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void storedSecondLayoutIsInflated() {
		// Saved before launch, so the activity finds index 1 in storage when it starts.
		AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
		settings.setLayoutIndex(1);
		settings.save();
		MainActivity activity = launch();
		assertEquals("Layout 2", ((TextView) activity.findViewById(R.id.layoutText)).getText().toString());
		// Layout 2 has no left bass pad but has a right one, which tells the two inflated layouts
		// apart.
		assertNull(activity.findViewById(R.id.bassLeftImg));
		assertNotNull(activity.findViewById(R.id.bassRightImg));
	}

	@Test
	public void fingerDownOnPadPlaysItsSoundAndShrinksIt() throws Exception {
		MainActivity activity = launch();
		View snare = activity.findViewById(R.id.snareImg);
		// A down at the snare's centre must start the snare sound and no other.
		touch(activity, MotionEvent.ACTION_DOWN, snare);
		assertPlayed(R.raw.snare);
		assertTrue(animates(snare));
	}

	@Test
	public void secondFingerPlaysItsOwnPad() {
		MainActivity activity = launch();
		View root = activity.findViewById(R.id.mainRelative);
		float[] first = touch(activity, MotionEvent.ACTION_DOWN, activity.findViewById(R.id.rideImg));
		float[] second = centre(root, activity.findViewById(R.id.bassRightImg));
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = first[0];
		coords[0].y = first[1];
		coords[1].x = second[0];
		coords[1].y = second[1];
		// Pointer 1 goes down while pointer 0 stays on the ride; the pointer index 1 sits in the
		// action's index bits, so the right bass centre is found only by reading the coordinates
		// of the pointer that changed. The remaining arguments are two pointers, meta and button
		// state 0, precision 1 by 1, and device, edge flags, source and flags all 0.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// The ride from the first down and the right bass from the second, and nothing played
		// twice.
		assertPlayed(R.raw.ride, R.raw.bass_right);
	}

	@Test
	public void touchOutsideEveryPadOrMoveOntoOnePlaysNothing() {
		MainActivity activity = launch();
		View root = activity.findViewById(R.id.mainRelative);
		// Relies on no pad covering the root's bottom-right pixel, so this down lands on nothing.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, root.getWidth() - 1, root.getHeight() - 1, 0));
		// A move onto the snare must not start it; only downs play.
		touch(activity, MotionEvent.ACTION_MOVE, activity.findViewById(R.id.snareImg));
		// No arguments: no player may be in the STARTED state.
		assertPlayed();
	}

	@Test
	public void withAnimationOffAPadSoundsButKeepsStill() throws Exception {
		AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
		settings.setAnimationOn(false);
		settings.save();
		MainActivity activity = launch();
		View tom = activity.findViewById(R.id.tomLeftImg);
		touch(activity, MotionEvent.ACTION_DOWN, tom);
		assertPlayed(R.raw.tom_left);
		// With animation off, no animation appears on the tom within the one-second window.
		assertFalse(animates(tom));
	}

	@Test
	public void tappingSettingsOpensSettingsInsteadOfDrums() {
		MainActivity activity = launch();
		activity.findViewById(R.id.settingsLayout).performClick();
		assertTrue(activity.isFinishing());
		// The settings bar both finishes this activity and starts SettingsActivity, read back from
		// the intent the shadow recorded.
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static float[] centre(View root, View pad) {
		int[] r = new int[2], p = new int[2];
		root.getLocationOnScreen(r);
		pad.getLocationOnScreen(p);
		// Pad position relative to the root plus half its size. Example: root at (0,100), pad at
		// (40,300) sized 80 by 60 gives (40+40, 200+30) = (80, 230).
		return new float[] { p[0] - r[0] + pad.getWidth() / 2f, p[1] - r[1] + pad.getHeight() / 2f };
	}

	/** Touches the pad's centre as mainRelative sees it, and returns that point. */
	private static float[] touch(MainActivity activity, int action, View pad) {
		View root = activity.findViewById(R.id.mainRelative);
		float[] at = centre(root, pad);
		// Down time, event time and meta state are 0; sending to the root lets the activity's own
		// touch handling decide which pad was hit.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
		return at;
	}

	private void assertPlayed(int... sounds) {
		List<Integer> played = new ArrayList<>();
		for (ShadowMediaPlayer p : players) {
			// Players that were created but not started are ignored.
			if (p.getState() == ShadowMediaPlayer.State.STARTED) {
				played.add(p.getSourceResId());
			}
		}
		// Both sides are boxed lists, so order and duplicates both count.
		assertEquals(Arrays.stream(sounds).boxed().collect(Collectors.toList()), played);
	}

	/** The shrink is posted from a worker thread; runs the main looper's tasks one at a time, for a second, to catch it. */
	private static boolean animates(View pad) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Sleeping while idle gives the other thread time to post its task, and checking after
		// every step returns as soon as an animation is set.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			if (pad.getAnimation() != null) {
				return true;
			}
		}
		return false;
	}
}
