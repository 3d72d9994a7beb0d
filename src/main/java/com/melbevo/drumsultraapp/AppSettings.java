/*
 * Persists the layout choice and the animation flag in the app's default shared preferences.
 * Setters only stage values in the single editor made by the constructor, while getters read the
 * stored preferences. So a staged value is invisible to the getters, and to other AppSettings
 * instances, until save() commits it.
 */
package com.melbevo.drumsultraapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {
	private Context _context;
	private SharedPreferences _prefs;
	private SharedPreferences.Editor _editor;
	private final String LAYOUT_INDEX = "layoutIndex";
	private final String ANIMATION_ON = "animationOn";

	/**
	 * commit() writes every staged change at once, synchronously on the calling thread; callers
	 * invoke it right after each setter so the change survives the activity being finished.
	 */
	public void save() {
		this._editor.commit();
	}

	public AppSettings(Context context) {
		this._context = context;
		this._prefs = PreferenceManager.getDefaultSharedPreferences(this._context);
		this._editor = this._prefs.edit();
	}

	public void setLayoutIndex(int layoutIndex) {
		this._editor.putInt(LAYOUT_INDEX, layoutIndex);
	}

	public int getLayoutIndex() {
		// Defaults to 0, the first entry of getLayoutList(); callers index that two-entry array
		// directly with this value.
		return this._prefs.getInt(LAYOUT_INDEX, 0);
	}

	public void setAnimationOn(boolean animationOn) {
		_editor.putBoolean(ANIMATION_ON, animationOn);
	}

	public boolean isAnimationOn() {
		// With nothing saved yet, animation counts as on.
		return _prefs.getBoolean(ANIMATION_ON, true);

	}

	public CharSequence[] getLayoutList() {
		return new CharSequence[] { "Layout 1", "Layout 2" };
	}

}
