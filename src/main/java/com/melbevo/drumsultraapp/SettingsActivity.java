/*
 * Settings screen. It shows the saved layout and animation flag, lets the user change them, and
 * offers share, more-apps and back actions. Every read and write goes through AppSettings, and
 * each change is saved immediately. One onClick dispatches on view identity. The only way out is
 * the back image, which finishes this screen and starts a fresh MainActivity so the chosen layout
 * gets inflated.
 */
package com.melbevo.drumsultraapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout moreAppsRelative, shareRelative;
	private TextView layoutValText;
	private RelativeLayout addbannerRelative, layoutRelative;
	private ImageView backImg;
	private AppSettings appSettings;
	private CheckBox animationOnCheckbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initializeElements();
	}

	private void initializeElements() {
		// appSettings is created first because the layout label and checkbox state below are read
		// from it.
		this.appSettings = new AppSettings(this.getApplicationContext());
		this.showAdmobAdvertisement();
		this.moreAppsRelative = (RelativeLayout) this.findViewById(R.id.settingSeeMore);
		this.shareRelative = (RelativeLayout) this.findViewById(R.id.settingShare);
		this.layoutRelative = (RelativeLayout) this.findViewById(R.id.layoutRelative);
		this.moreAppsRelative.setOnClickListener(this);
		this.shareRelative.setOnClickListener(this);
		this.layoutRelative.setOnClickListener(this);
		this.backImg = (ImageView) this.findViewById(R.id.backImg);
		this.animationOnCheckbox = (CheckBox) this.findViewById(R.id.animationOnCheckbox);
		this.animationOnCheckbox.setOnClickListener(this);
		this.backImg.setOnClickListener(this);
		this.layoutValText = (TextView) this.findViewById(R.id.layoutValText);
		this.layoutValText.setText(this.appSettings.getLayoutList()[this.appSettings.getLayoutIndex()]);
		if (this.appSettings.isAnimationOn()) {
			this.animationOnCheckbox.setChecked(true);
		} else {
			this.animationOnCheckbox.setChecked(false);
		}
	}

	private void showAdmobAdvertisement() {
		this.addbannerRelative = (RelativeLayout) this.findViewById(R.id.addbanner);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		this.addbannerRelative.removeAllViews();
		this.addbannerRelative.addView(adView);
		adView.loadAd(adRequest);
	}

	private void showDialogForLayout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
		// The dialog preselects the saved index. After setLayoutIndex, save must come before
		// getLayoutIndex, because the getter reads the stored preferences and not the staged edit.
		// Without it the label would show the old layout.
		builder.setSingleChoiceItems(appSettings.getLayoutList(), appSettings.getLayoutIndex(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Only non-negative items are applied; the dialog is dismissed in either case.
				if (item > -1) {
					appSettings.setLayoutIndex(item);
					appSettings.save();
					layoutValText.setText(appSettings.getLayoutList()[appSettings.getLayoutIndex()]);
					Toast.makeText(getApplicationContext(), "Layout is set to : " + appSettings.getLayoutList()[item], Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		if (v == shareRelative) {
			shareWithFriends();
		} else if (v == moreAppsRelative) {
			showMoreApps();
		} else if (v == animationOnCheckbox) {
			// The checkbox has already toggled itself when the click callback runs, so isChecked
			// returns the new state, which is saved at once.
			this.appSettings.setAnimationOn(this.animationOnCheckbox.isChecked());
			this.appSettings.save();
		} else if (v == backImg) {
			// The new MainActivity re-reads the layout index in onCreate, so a layout chosen here
			// takes effect.
			finish();
			startActivity(new Intent(this, MainActivity.class));
		} else if (v == layoutRelative) {
			showDialogForLayout();
		}
	}

	private void showMoreApps() {
		// Opens a store search through a market URI; if no activity can handle it, the exception
		// is ignored and nothing happens.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\"")));
		} catch (Exception ex) {
		}
	}

	private void shareWithFriends() {
		// Shares the store link as plain text through a chooser, chosen by the same flag
		// MainActivity uses; failures are ignored.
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
}
