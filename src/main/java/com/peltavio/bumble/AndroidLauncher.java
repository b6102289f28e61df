/*
 * Android activity that hosts the libGDX game and wires AdMob rewarded ads, a SettingsStore, an
 * AndroidPlatform bridge and analytics into it during onCreate. Google Play Games sign-in is tried
 * silently on every resume. Only the first failed silent attempt, tracked by a SettingsStore flag,
 * can fall back to the interactive sign-in screen with request code 9001, while AndroidPlatform
 * starts the same screen with 9002 when a leaderboard is wanted. onActivityResult shows an error
 * dialog for a failed sign-in and otherwise tags Firebase Analytics with the account. A
 * connectivity receiver, registered in onResume and removed in onPause, asks for a new ad whenever
 * a connection is active.
 */
package com.peltavio.bumble;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.bumble.feedback.FeedbackUploader;
import com.peltavio.bumble.feedback.SettingsStore;

public class AndroidLauncher extends AndroidApplication {

	private AndroidPlatform platform;
	private SettingsStore settings;
	private RewardedAdManager adManager;
	/**
	 * Runs on each connectivity broadcast while registered, and calls loadAd only when the active
	 * network reports connected, so loading is retried once a connection comes up.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					adManager.loadAd();
				}
			}
		}
	};

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK gets the app id before RewardedAdManager is built and asked to load.
		MobileAds.initialize(this, getString(R.string.admob_app_id));
		adManager = new RewardedAdManager(this);
		adManager.loadAd();
		settings = new SettingsStore(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// AndroidPlatform keeps references to both settings and adManager, so both must exist
		// before it is built.
		platform = new AndroidPlatform(this, settings, adManager);
		GameAnalytics gameAnalytics = new GameAnalytics(this);
		gameAnalytics.onAppOpen();
		// initialize hands the game to the libGDX backend; BumbleGame.create runs later on the
		// render thread, by which time the platform passed in is fully wired.
		initialize(new BumbleGame(platform, gameAnalytics), config);
		// Any non-empty feedback already in settings is submitted at launch; TextUtils.isEmpty
		// treats null and "" alike, so both skip the upload.
		if (!TextUtils.isEmpty(settings.getFeedback())) {
			FeedbackUploader.submit(settings.getFeedback(), this, settings);
		}
	}

	@Override
	protected void onActivityResult(int request, int res, Intent data) {
		super.onActivityResult(request, res, data);
		// 9001 is the code used when a failed silent sign-in falls back to the UI; success there
		// only updates the analytics user.
		if (request == 9001) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			if (!result.isSuccess()) {
				String message = result.getStatus().getStatusMessage();
				// A status with no message uses a generic localized string, so the dialog is never
				// blank.
				if (message == null || message.isEmpty()) {
					message = getString(R.string.unknown_error);
				}
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			} else {
				updateAnalyticsUser();
			}
		} else if (request == 9002) {
			// 9002 comes from showLeaderboard(true) when no account was known. After success the
			// leaderboard opens through showLeaderboardDefault, which cannot start sign-in again,
			// so a missing account cannot loop back here.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			if (!result.isSuccess()) {
				String message = result.getStatus().getStatusMessage();
				if (message == null || message.isEmpty()) {
					message = getString(R.string.unknown_error);
				}
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			} else {
				platform.showLeaderboardDefault();
				updateAnalyticsUser();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the app refreshes the account and the analytics
		// user id.
		startSilentSignIn();
		adManager.resume();
		// unregisterReceiver throws for a receiver that is not registered, so this registration
		// and the one in onPause must stay in matching lifecycle callbacks.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		adManager.pause();
		unregisterReceiver(networkReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adManager.destroy();
		super.onDestroy();
	}

	private void startSilentSignIn() {
		GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
		GoogleSignInClient client = GoogleSignIn.getClient(this, signInOption);
		// The listener is bound to this activity, so Play services drops it if the activity stops
		// before the task completes.
		client.silentSignIn()
				.addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							updateAnalyticsUser();
						} else {
							// Only the first failed silent sign-in falls back to the sign-in UI
							if (settings.isFirstUse()) {
								// The flag is cleared before the error is inspected, so a failure
								// of any kind uses up the single fallback.
								settings.setFirstUse(false);
								ApiException apiException = (ApiException) task.getException();
								// Only status code 4 opens the interactive sign-in screen; a null
								// exception or any other code is only passed to a.a.a_2.a.
								if (apiException == null || apiException.getStatusCode() != 4) {
									a.a.a_2.a("Can't sign in");
								} else {
									a.a.a_2.a("Need to sign in via ui");
									startSignInIntent(9001);
								}
							}
						}
					}
				});
	}

	/**
	 * Reads the last signed-in account instead of a task result, so the silent path and both
	 * request codes can share it; with no account nothing is set.
	 */
	private void updateAnalyticsUser() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			FirebaseAnalytics.getInstance(this).setUserId(account.getId());
			FirebaseAnalytics.getInstance(this).setUserProperty("DisplayName", account.getDisplayName());
		}
	}

	/**
	 * The request code passed here decides which branch of onActivityResult handles the user's
	 * return.
	 */
	public void startSignInIntent(int requestCode) {
		GoogleSignInClient client = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		Intent intent = client.getSignInIntent();
		startActivityForResult(intent, requestCode);
	}
}
