package com.melbevo.drumsultraapp;

import android.view.View;

/**
 * Built only when a registered view was hit, so view is never null. eventType is always DOWN, UP
 * or CANCEL.
 */
public class MultiTouchViewHandlerResult {
	View view = null;
	int eventType; //MotionEvent action type: DOWN, UP or CANCEL

}
