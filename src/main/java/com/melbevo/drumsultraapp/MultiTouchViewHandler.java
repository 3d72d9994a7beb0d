/*
 * Hit-tests touch pointers against a list of registered views by screen position, so a single
 * listener on a parent can tell which child each finger landed on. onTouchEvent converts the
 * acting pointer's position from the touched view's coordinates to screen coordinates. It then
 * asks getViewByLocation for the first registered view containing that point. Pointer down and up
 * are folded into plain DOWN and UP in the result, while moves, other actions and misses return
 * null.
 */
package com.melbevo.drumsultraapp;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MultiTouchViewHandler {
	ArrayList<View> views_info = new ArrayList<View>();

	public MultiTouchViewHandlerResult onTouchEvent(View view, MotionEvent event) {
		int action = event.getAction();
		// Masking strips the pointer index that ACTION_POINTER_DOWN and ACTION_POINTER_UP carry in
		// their upper bits, so the switch below sees the bare action.
		int action_masked = action & MotionEvent.ACTION_MASK;

		if (action_masked == MotionEvent.ACTION_MOVE) {
			return null;
		} else {
			int[] original_location = new int[2];
			view.getLocationOnScreen(original_location);

			// getActionIndex picks the pointer that changed, so a second finger is located by its
			// own coordinates rather than by the first finger's.
			int actionPointerIndex = event.getActionIndex();

			// Event coordinates are relative to the touched view. For example, a view at screen
			// (0, 80) touched at (120, 40) gives the screen point (120, 120).
			int x = (int) event.getX(actionPointerIndex) + original_location[0];
			int y = (int) event.getY(actionPointerIndex) + original_location[1];

			View eventView = this.getViewByLocation(x, y);

			if (eventView == null) {
				return null;
			} else {
				MultiTouchViewHandlerResult result = new MultiTouchViewHandlerResult();
				result.view = eventView;

				switch (action_masked) {
				case MotionEvent.ACTION_DOWN:
					result.eventType = MotionEvent.ACTION_DOWN;
					break;

				case MotionEvent.ACTION_CANCEL:
					result.eventType = MotionEvent.ACTION_CANCEL;
					break;

				case MotionEvent.ACTION_UP:
					result.eventType = MotionEvent.ACTION_UP;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					result.eventType = MotionEvent.ACTION_DOWN;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					result.eventType = MotionEvent.ACTION_UP;
					break;
				default:
					return null;
				}

				return result;
			}
		}
	}

	public void addMultiTouchView(View view) {
		this.views_info.add(view);
	}

	public void removeMultiTouchView(View view) {
		this.views_info.remove(view);
	}

	public View getViewByLocation(int x, int y) {
		// Each view's position is read fresh on every call, so layout changes after registration
		// are taken into account.
		for (int key = 0; key != views_info.size(); key++) {
			View v = views_info.get(key);
			int[] v_location = new int[2];
			v.getLocationOnScreen(v_location);
			Point min = new Point(v_location[0], v_location[1]);
			Point max = new Point(min.x + v.getWidth(), min.y + v.getHeight());
			// max is the first pixel past the view, so it belongs to a neighbour. With overlapping
			// views, the first registered match wins.
			if (x >= min.x && x < max.x) {
				if (y >= min.y && y < max.y) {
					Log.i("found a View", "View:" + v.getId());
					return v;
				}
			}
		}

		Log.i("result", "not found");
		return null;
	}

}
