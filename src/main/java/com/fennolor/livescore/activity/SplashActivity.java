/*
 * Shows a splash screen, then after a fixed delay refreshes Firebase Remote Config, copies its
 * values into static fields of SecureStrings and opens HomeActivity. onCreate sets up crash
 * reporting, the theme, screen metrics, the push topic subscription and the Remote Config
 * defaults. onStart raises the shared ready flag in GlobalApplication and posts the delayed task,
 * and onStop lowers it. The task acts only while that flag is up and back has not been pressed, so
 * the app moves on only when the user stays on this screen for the whole delay.
 */
package com.fennolor.livescore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.fennolor.livescore.R;
import com.fennolor.livescore.application.GlobalApplication;
import com.fennolor.livescore.preferences.CountPreferences;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds given to postDelayed; each onStart starts the full wait again.
	 */
	private static int splashDelay = 2400;
	private ProgressBar progressBar;
	private TextView titleView;
	private int screenWidth, screenHeight;
	private Typeface typeface;
	private int topMargin, logoSize, progressSize, titlePadding;
	private Activity activity;
	private CountPreferences themeSettings;
	private FirebaseRemoteConfig remoteConfig;
	String TAG = "SplashActivity";
	/**
	 * Written by onBackPressed on the main thread and read by the delayed task, which also runs
	 * there.
	 */
	private boolean isBackPressed = false;
	/**
	 * Created with the activity on the main thread, so posted tasks run on the UI thread;
	 * setupViews posts to it and onStop clears it.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isBackPressed = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		io.fabric.sdk.android.Fabric.with(this, new Crashlytics());
		// The theme must be set before setContentView, because the layout is inflated with the
		// current theme.
		applyTheme();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);

		isBackPressed = false;

		initFonts();
		measureScreen();
		// Uses the sizes from measureScreen, so the order of these two calls matters.
		computeDimensions();

		FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.firebase_topic_name));

		remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
		remoteConfig.setConfigSettings(configSettings);
		// With defaults loaded, getString returns usable values before any fetch, which is what
		// the title in setupViews shows.
		remoteConfig.setDefaults(R.xml.remote_config_defaults);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GlobalApplication.setReady(true);
		setupViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GlobalApplication.setReady(false);
		// onStart posts the delayed task again, so the pending one is dropped here.
		handler.removeCallbacksAndMessages(null);
	}

	private void applyTheme() {
		themeSettings = new CountPreferences(this);
		// A stored theme value of 2 selects the white theme; every other value uses the default
		// theme.
		switch (themeSettings.getTheme()) {
			case 2:
				setTheme(R.style.AppThemeWhite);
				break;
			default:
				setTheme(R.style.AppTheme);
				break;
		}
	}

	private void initFonts() {
		activity = this;
		typeface = UiUtils.getBoldTypeface(activity);
	}

	private void measureScreen() {
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}

	private void computeDimensions() {
		// Sizes are percentages of the screen, truncated to int: on 1080x1920 this gives topMargin
		// 79, logoSize 519, progressSize 168 and titlePadding 270.
		topMargin = (int) (screenHeight * 4.166 / 100);
		logoSize = (int) (screenHeight * 27.083 / 100);
		progressSize = (int) (screenWidth * 15.625 / 100);
		titlePadding = screenWidth * 25 / 100;
	}

	private void setupViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		// The bar is half again as tall as it is wide, with that extra half as top padding; width
		// 168 gives height 252 and top padding 84.
		progressBar.getLayoutParams().height = progressSize + (progressSize / 2);
		progressBar.getLayoutParams().width = progressSize;
		progressBar.setPadding(0, progressSize / 2, 0, 0);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setTypeface(typeface);
		titleView.setText(remoteConfig.getString("app_display_name"));

		// After the splash delay, load the remote config values and open the home screen
		handler.postDelayed(new Runnable() {
			public void run() {

				// The home screen is skipped if the user left during the delay or pressed back;
				// leaving also cancels the delayed task in onStop.
				if (GlobalApplication.isReady() && !isBackPressed) {
					// Binding the listener to the activity lets the Tasks API drop it when the
					// activity stops.
					remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
						@Override
						public void onComplete(Task<Boolean> task) {
							if (task.isSuccessful()) {
								boolean updated = task.getResult();
							}

							// Runs whether or not the fetch succeeded; after a failure the getters
							// return the last activated values or the XML defaults.
							SecureStrings.seriesId = remoteConfig.getString("app_remote_id");
							SecureStrings.appDisplayName = remoteConfig.getString("app_display_name");
							SecureStrings.forceUpdateVersion = remoteConfig.getLong("force_update");
							SecureStrings.updateMessage = remoteConfig.getString("update_message");
							SecureStrings.isDialogCancelable = remoteConfig.getBoolean("is_allow_back");
							Intent intent = new Intent(activity, HomeActivity.class);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							// Finishing removes the splash from the back stack, so back from the
							// home screen does not return here.
							activity.finish();
						}
					});
				}

			}
		}, splashDelay);
	}
}
