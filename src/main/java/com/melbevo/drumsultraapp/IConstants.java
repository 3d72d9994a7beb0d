/*
 * Compile-time flags and shared strings. FROM_GOOGLEPLAY decides which share link both activities
 * put into their share intent; since it is true, GOOGLE_SHAREURL is the one sent. FONTCOLOR fixes
 * a white text colour.
 */
package com.melbevo.drumsultraapp;

import android.graphics.Color;

public class IConstants {
	public static final boolean ISADMOB = false;
	public static final boolean FROM_OPERA = false;
	public static final boolean FROM_GOOGLEPLAY = true;
	public static final boolean FROM_AMAZON = false;
	public static final boolean FROM_LG = false;
	public static final boolean FROM_SAMSUNG = false;
	public static final int FONTCOLOR = Color.WHITE;
	public static final String GOOGLE_SHAREURL = "https://play.google.com/store/apps/details?id=com.melbevo.drumsultraapp";
	public static final String SHAREURL = "https://play.google.com/store/apps/details?id=com.melbevo.drumsultraapp";
	public static final String OPERA_URL = "http://www.handster.com/catalog.php?vendor_id=54773";
}
