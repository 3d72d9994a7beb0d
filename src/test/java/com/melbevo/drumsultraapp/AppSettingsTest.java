/*
 * Checks that AppSettings keeps setter changes to itself until save() writes them, so a second
 * instance built on the same application context reads only saved values.
 */
package com.melbevo.drumsultraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void valuesStayUnseenUntilSaved() {
		AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
		settings.setLayoutIndex(1);
		settings.setAnimationOn(false);
		// Before save() the getters still report the defaults, layout 0 and animation on.
		assertEquals(0, settings.getLayoutIndex());
		assertTrue(settings.isAnimationOn());
		settings.save();
		// A fresh instance reads from storage, so it sees 1 and false only because save() ran.
		AppSettings reread = new AppSettings(RuntimeEnvironment.getApplication());
		assertEquals(1, reread.getLayoutIndex());
		assertFalse(reread.isAnimationOn());
	}
}
