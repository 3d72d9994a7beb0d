/*
 * Drum kit screen. onCreate inflates one of two layouts chosen by the saved layout index, then
 * initialize loads the banner and binds the drum images and the settings button. Each onResume
 * registers the images with a MultiTouchViewHandler, puts one touch listener on the root layout
 * and creates a fresh SoundPoolHelper, which onPause releases. Every pointer that goes down is
 * mapped to the drum image under it; handleonTouch then plays that drum's raw sound and, if
 * animation is enabled, briefly shrinks the image. The settings button replaces this screen with
 * SettingsActivity.
 */
package com.melbevo.drumsultraapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Vector;

public class MainActivity extends Activity implements View.OnClickListener {
	private RelativeLayout mainRelative;
	private ImageView hihatOpenImg, tomLeftImg, bassLeftImg, bassRightImg, hihatClosedImg, snareImg, floorTomImg, tomRightImg;
	private ImageView crashSmallImg, splashImg, crashLargeImg, rideImg, tomMiddleImg;
	private LinearLayout settingsLayout;
	private TextView layoutText;
	private RelativeLayout addbannerRelative;
	private RelativeLayout adBannerRelative;
	private MultiTouchViewHandler multitouch_handler = null;
	private View.OnTouchListener listener;
	private MediaPlayer hihatOpenMedia, bassRightMedia, bassLeftMedia, hihatClosedMedia, snareMedia, floorTomMedia, tomLeftMedia, tomRightMedia;
	private MediaPlayer crashSmallMedia, splashMedia, crashLargeMedia, rideMedia;
	private MediaPlayer tomMiddleMedia;
	private SharedPreferences prefs = null;
	private AppSettings appSettings;

	private void initialize() {
		// The banner is looked up with findViewById, so this only works after onCreate has set the
		// content view.
		showAdmobAdvertisement();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mainRelative = (RelativeLayout) this.findViewById(R.id.mainRelative);
		multitouch_handler = new MultiTouchViewHandler();
		hihatOpenImg = (ImageView) this.findViewById(R.id.hihatOpenImg);
		bassLeftImg = (ImageView) this.findViewById(R.id.bassLeftImg);
		bassRightImg = (ImageView) this.findViewById(R.id.bassRightImg);
		hihatClosedImg = (ImageView) this.findViewById(R.id.hihatClosedImg);
		snareImg = (ImageView) this.findViewById(R.id.snareImg);
		floorTomImg = (ImageView) this.findViewById(R.id.floorTomImg);
		tomLeftImg = (ImageView) this.findViewById(R.id.tomLeftImg);
		tomRightImg = (ImageView) this.findViewById(R.id.tomRightImg);
		crashSmallImg = (ImageView) this.findViewById(R.id.crashSmallImg);
		splashImg = (ImageView) this.findViewById(R.id.splashImg);
		crashLargeImg = (ImageView) this.findViewById(R.id.crashLargeImg);
		rideImg = (ImageView) this.findViewById(R.id.rideImg);
		tomMiddleImg = (ImageView) this.findViewById(R.id.tomMiddleImg);
		layoutText = (TextView) this.findViewById(R.id.layoutText);
		// The same saved index picked the content view in onCreate; here it picks the label from
		// the two-entry layout list.
		layoutText.setText(this.appSettings.getLayoutList()[this.appSettings.getLayoutIndex()]);
		settingsLayout = (LinearLayout) this.findViewById(R.id.settingsLayout);
		settingsLayout.setOnClickListener(this);
	}

	private void createCustomOnTouchListener() {
		// Only bassLeftImg, crashSmallImg and tomMiddleImg are null-checked, since findViewById
		// returns null when the inflated layout has no view with that id.
		if (bassLeftImg != null) {
			this.multitouch_handler.addMultiTouchView(bassLeftImg);
		}
		if (crashSmallImg != null) {
			this.multitouch_handler.addMultiTouchView(crashSmallImg);
		}
		this.multitouch_handler.addMultiTouchView(splashImg);
		this.multitouch_handler.addMultiTouchView(crashLargeImg);
		this.multitouch_handler.addMultiTouchView(rideImg);
		if (tomMiddleImg != null) {
			this.multitouch_handler.addMultiTouchView(tomMiddleImg);
		}
		this.multitouch_handler.addMultiTouchView(tomRightImg);
		this.multitouch_handler.addMultiTouchView(hihatOpenImg);
		this.multitouch_handler.addMultiTouchView(bassRightImg);
		this.multitouch_handler.addMultiTouchView(hihatClosedImg);
		this.multitouch_handler.addMultiTouchView(snareImg);
		this.multitouch_handler.addMultiTouchView(floorTomImg);
		this.multitouch_handler.addMultiTouchView(tomLeftImg);
		// The listener sits on the root layout rather than on each image, so it sees every pointer
		// of a gesture. The handler maps each pointer back to a drum image by screen position,
		// which lets several fingers hit different drums at the same time.
		this.listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				MultiTouchViewHandlerResult result = multitouch_handler.onTouchEvent(v, event);
				// null covers moves, unhandled actions and touches outside every registered image.
				// Returning true consumes those events.
				if (result == null)
					return true;

				switch (result.eventType) {
				// This case also fires for a second or later finger, because the handler reports
				// POINTER_DOWN as DOWN. UP results match no case and do nothing.
				case MotionEvent.ACTION_DOWN:
					handleonTouch(result.view, event);
					Log.d("mylog", "down");
					break;
				case MotionEvent.ACTION_CANCEL:
					Log.d("mylog", "cancel");
					break;
				}

				return false;
			}
		};
		this.mainRelative.setOnClickListener(this);
		this.mainRelative.setOnTouchListener(listener);
	}

	private SoundPoolHelper soundHelper;

	/**
	 * Loads the resource into the sound pool under key 1 on every hit, replacing the id stored for
	 * that key. It then plays the sound through playSound(int), so soundHelper must already exist,
	 * which onResume ensures.
	 */
	private void playSound(MediaPlayer mediaPlayer, int sound) {
		soundHelper.load(1, sound);
		playSound(sound);
	}

	private void playSound(int sound) {
		// Each hit gets its own MediaPlayer, so rapid or simultaneous hits overlap instead of
		// cutting each other off. The completion listener frees each player once its sound ends.
		final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), sound);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}

	private void animation(ImageView iv) {
		// The flag is read on every hit. The animation is built off the UI thread, then handed to
		// runOnUiThread, because a view may only be animated from the UI thread.
		if (appSettings.isAnimationOn()) {
			new Thread(new animationRunnable(iv)).start();
		}
	}

	private class soundRunable implements Runnable {
		int sound;
		MediaPlayer mediaPlayer;

		soundRunable(MediaPlayer mediaPlayer, int sound) {
			this.mediaPlayer = mediaPlayer;
			this.sound = sound;
		}

		@Override
		public void run() {
			playSound(sound);
		}
	}

	private class animationRunnable implements Runnable {
		private ImageView iv;

		animationRunnable(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void run() {
			// Shrinks the image to 95% about its own centre (pivots at 0.5 of its size) over 100
			// ms. For example, a 200 px wide drum drops to 190 px, losing 5 px on each side.
			// Without fillAfter it snaps back to full size when the animation ends.
			ScaleAnimation sa = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(100);
			sa.setRepeatMode(Animation.REVERSE);
			MainActivity.this.runOnUiThread(new animationRunnableUI(sa, iv));
		}
	}

	private class animationRunnableUI implements Runnable {
		private ImageView iv;
		private ScaleAnimation sa;

		animationRunnableUI(ScaleAnimation sa, ImageView iv) {
			this.sa = sa;
			this.iv = iv;
		}

		@Override
		public void run() {
			iv.startAnimation(sa);
		}

	}

	private void showAdmobAdvertisement() {
		// removeAllViews first leaves the container holding only this one fixed-size banner, whose
		// unit id comes from string resources.
		addbannerRelative = (RelativeLayout) this.findViewById(R.id.adBanner);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		this.addbannerRelative.removeAllViews();
		this.addbannerRelative.addView(adView);
		adView.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appSettings must exist before initialize runs, because initialize reads the layout list
		// and index from it.
		this.appSettings = new AppSettings(this.getApplicationContext());
		// Index 0 selects main; any other saved value selects layout2.
		if (this.appSettings.getLayoutIndex() == 0) {
			this.setContentView(R.layout.main);
		} else {
			this.setContentView(R.layout.layout2);
		}
		initialize();
	}

	@Override
	public void onClick(View v) {
		if (v == settingsLayout) {
			// Finishing first keeps only one screen on the back stack. SettingsActivity's back
			// image starts a new MainActivity, whose onCreate re-reads the index and so applies a
			// changed layout.
			finish();
			startActivity(new Intent(this, SettingsActivity.class));

		}
	}

	/**
	 * The view is matched by identity against each image field, and the handler never passes a
	 * null view. A drum missing from the current layout therefore can never match, and each
	 * distinct image matches at most one branch. The return value is ignored by the listener.
	 */
	public boolean handleonTouch(View v, MotionEvent event) {
		if (v == hihatOpenImg) {
			playSound(hihatOpenMedia, R.raw.hihat_open);
			animation(hihatOpenImg);
			Log.i("hihatOpenImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == bassLeftImg) {
			playSound(bassLeftMedia, R.raw.bass_left);
			animation(bassLeftImg);
			Log.i("bassLeftImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == bassRightImg) {
			playSound(bassRightMedia, R.raw.bass_right);
			animation(bassRightImg);
			Log.i("bassRightImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == hihatClosedImg) {
			playSound(hihatClosedMedia, R.raw.hihat_closed);
			animation(hihatClosedImg);
			Log.i("hihatClosedImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == snareImg) {
			playSound(snareMedia, R.raw.snare);
			animation(snareImg);
			Log.i("snareImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == floorTomImg) {
			playSound(floorTomMedia, R.raw.floor_tom);
			animation(floorTomImg);
			Log.i("floorTomImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == tomLeftImg) {
			playSound(tomLeftMedia, R.raw.tom_left);
			animation(tomLeftImg);
			Log.i("tomLeftImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == tomRightImg) {
			playSound(tomRightMedia, R.raw.tom_right);
			animation(tomRightImg);
			Log.i("tomRightImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == crashSmallImg) {
			playSound(crashSmallMedia, R.raw.crash_small);
			animation(crashSmallImg);
			Log.i("crashSmallImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == splashImg) {
			playSound(splashMedia, R.raw.splash);
			animation(splashImg);
			Log.i("splashImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == crashLargeImg) {
			playSound(crashLargeMedia, R.raw.crash_large);
			animation(crashLargeImg);
			Log.i("crashLargeImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == rideImg) {
			playSound(rideMedia, R.raw.ride);
			animation(rideImg);
			Log.i("rideImg", ">>>>>>>>>>>>>>>>>>");
		}
		if (v == tomMiddleImg) {
			playSound(tomMiddleMedia, R.raw.tom_middle);
			animation(tomMiddleImg);
			Log.i("tomMiddleImg", ">>>>>>>>>>>>>>>>>>");
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the same images are appended to the handler again.
		// Hit-testing returns the first match, so the repeats give the same drum.
		createCustomOnTouchListener();
		// A new pool is created on each resume to pair with onPause releasing the old one. It must
		// exist before touches arrive, because each hit loads into it.
		this.soundHelper = new SoundPoolHelper();
		soundHelper.init(getBaseContext());

	}

	@Override
	protected void onPause() {
		super.onPause();
		// A released SoundPool can't be used again; the next onResume replaces the whole helper.
		this.soundHelper.release();
	}

	private void shareWithFriends() {
		// Sends the store link as plain text through a chooser; any exception is ignored, so a
		// failure leaves the screen unchanged.
		try {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");

			if (IConstants.FROM_GOOGLEPLAY) {
				i.putExtra(Intent.EXTRA_TEXT, IConstants.GOOGLE_SHAREURL);
			} else {
				i.putExtra(Intent.EXTRA_TEXT, IConstants.SHAREURL);
			}
			startActivity(Intent.createChooser(i, "Share with your friends!"));

		} catch (Exception ex) {

		}
	}

	/**
	 * Maps caller-chosen keys to SoundPool sample ids. init must run before load or play, because
	 * it creates the pool and the id map. After release, a new helper with a fresh init is needed.
	 */
	public final class SoundPoolHelper {

		private Vector loadedSounds = new Vector();
		private Context context;
		private SoundPool soundPool;
		private HashMap soundIds;

		/*
		 * Release the SoundPool memory
		 */
		public final void release() {
			this.soundPool.release();
		}

		/*
		 * Play a preloaded sound
		 */
		public final void play(int soundKey) {
			// Keys never passed to load are skipped silently. The arguments are full volume on
			// both channels, priority 1, no loop (0) and normal rate (1).
			if (this.loadedSounds.contains(soundKey)) {
				this.soundPool.play((Integer) this.soundIds.get(soundKey), 1.0f, 1.0f, 1, 0, 1f);
			}
		}

		/*
		 * Load a sound
		 */
		public final void load(int soundKey, int soundID) {
			// Loading the same key again adds another entry to loadedSounds and overwrites its id,
			// while the earlier sample stays in the pool until release.
			this.loadedSounds.add(soundKey);
			this.soundIds.put(soundKey, this.soundPool.load(this.context, soundID, 1));
		}

		/*
		 * Initialisation method
		 */
		public final void init(Context context) {
			this.context = context;
			// The pool allows up to 30 simultaneous streams on the music stream; the last argument
			// is the source quality, with 0 as the default.
			this.soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
			this.soundIds = new HashMap();
		}
	}

}
