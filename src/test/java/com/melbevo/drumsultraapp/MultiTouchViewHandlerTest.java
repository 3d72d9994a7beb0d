/*
 * Tests MultiTouchViewHandler on its own. Views are registered with addMultiTouchView;
 * getViewByLocation then hit-tests screen points against them, and onTouchEvent turns a source
 * view's local touch into a result holding the hit view and a simplified event type, or null.
 */
package com.melbevo.drumsultraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchViewHandlerTest {
	private final MultiTouchViewHandler handler = new MultiTouchViewHandler();

	private static View at(int left, int top, int right, int bottom) {
		// Detached views report (0,0) on screen; these stand where they are laid out.
		View v = new View(RuntimeEnvironment.getApplication()) {
			@Override
			public void getLocationOnScreen(int[] location) {
				location[0] = getLeft();
				location[1] = getTop();
			}
		};
		v.layout(left, top, right, bottom);
		return v;
	}

	private static MotionEvent event(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void hitTestGivesEdgePixelsToTheirOwnPadAndFirstRegisteredWins() {
		View pad = at(10, 20, 60, 70);
		View right = at(60, 20, 110, 70);
		View below = at(10, 70, 60, 120);
		// Overlaps the pad at x 30..59 and is registered last.
		View later = at(30, 20, 100, 70);
		handler.addMultiTouchView(pad);
		handler.addMultiTouchView(right);
		handler.addMultiTouchView(below);
		handler.addMultiTouchView(later);
		// Bounds include left and top and exclude right and bottom: (59,69) is inside pad, while x
		// 60 belongs to right and y 70 belongs to below.
		assertSame(pad, handler.getViewByLocation(10, 20));
		assertSame(pad, handler.getViewByLocation(59, 69));
		assertSame(right, handler.getViewByLocation(60, 40));
		assertSame(below, handler.getViewByLocation(40, 70));
		// (40,40) lies in both pad and later, and the first registered, pad, is returned.
		assertSame(pad, handler.getViewByLocation(40, 40));
		// One pixel left of pad, and below's excluded bottom edge, match no view.
		assertNull(handler.getViewByLocation(9, 40));
		assertNull(handler.getViewByLocation(40, 120));
	}

	@Test
	public void touchIsMatchedBySourceViewScreenOffset() {
		View pad = at(30, 80, 50, 90);
		handler.addMultiTouchView(pad);
		View source = at(0, 75, 320, 400);
		// The source sits at screen y 75, so local (40,10) becomes screen (40,85), inside the pad
		// spanning y 80 to 89.
		assertSame(pad, handler.onTouchEvent(source, event(MotionEvent.ACTION_DOWN, 40, 10)).view);
		// Local (40,85) becomes screen (40,160), outside every pad, so no result.
		assertNull(handler.onTouchEvent(source, event(MotionEvent.ACTION_DOWN, 40, 85)));
	}

	@Test
	public void actionsMapToDownUpOrCancelAndMovesAreIgnored() {
		handler.addMultiTouchView(at(0, 0, 100, 100));
		View source = at(0, 0, 100, 100);
		// Pointer down reports as DOWN, both kinds of up report as UP and cancel stays CANCEL;
		// move and outside give null rather than a result.
		assertEquals(MotionEvent.ACTION_DOWN, handler.onTouchEvent(source,
				event(MotionEvent.ACTION_POINTER_DOWN, 50, 50)).eventType);
		assertEquals(MotionEvent.ACTION_UP, handler.onTouchEvent(source, event(MotionEvent.ACTION_POINTER_UP, 50, 50)).eventType);
		assertEquals(MotionEvent.ACTION_UP, handler.onTouchEvent(source, event(MotionEvent.ACTION_UP, 50, 50)).eventType);
		assertEquals(MotionEvent.ACTION_CANCEL, handler.onTouchEvent(source, event(MotionEvent.ACTION_CANCEL, 50, 50)).eventType);
		assertNull(handler.onTouchEvent(source, event(MotionEvent.ACTION_MOVE, 50, 50)));
		assertNull(handler.onTouchEvent(source, event(MotionEvent.ACTION_OUTSIDE, 50, 50)));
	}
}
