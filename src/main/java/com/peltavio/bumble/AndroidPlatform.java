/*
 * Android side of PlatformBridge, giving the libGDX game dialogs, toasts, Play Games leaderboards,
 * stored state, the rating prompt, screenshot sharing and rewarded ads. UI work is posted to a
 * Handler, so calls that come from the render thread run on the main thread, where AndroidLauncher
 * builds this object in onCreate. Saving and loading go straight to SettingsStore. Sign-in is
 * handed back to AndroidLauncher, which owns the request codes. Score posting runs on a fresh
 * thread and reports new bests through HighScoreNotifier.
 */
package com.peltavio.bumble;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.peltavio.bumble.feedback.Callback;
import com.peltavio.bumble.feedback.FeedbackUploader;
import com.peltavio.bumble.feedback.RatingDialog;
import com.peltavio.bumble.feedback.SettingsStore;

import java.io.File;

class AndroidPlatform implements PlatformBridge {

  /**
   * new Handler() binds to the Looper of the thread that constructs this object, so every Runnable
   * posted below runs on that thread.
   */
  private Handler handler = new Handler();
  /**
   * Holds only the latest dialog; each showProgress builds a new one and replaces this reference,
   * and hideProgress dismisses whatever it points to.
   */
  private ProgressDialog progressDialog;
  private AndroidLauncher activity;
  private SettingsStore settings;
  private RewardedAdManager adManager;

  AndroidPlatform(AndroidLauncher androidLauncher, SettingsStore settings,
      RewardedAdManager adManager) {
    this.activity = androidLauncher;
    this.settings = settings;
    this.adManager = adManager;
  }

  @Override
  public void showProgress(final String message) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.show();
      }
    });
  }

  @Override
  public void hideProgress() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Null until the first showProgress has run, so hiding first does nothing.
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
      }
    });
  }

  public void showToast(final String message) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
      }
    });
  }

  @Override
  public void onAppStart() {
  }

  @Override
  public void showLeaderboard(boolean signInIfNeeded) {
    // Uses the cached account with no network round trip; null means no signed-in account is known
    // yet.
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    if (account != null) {
      Games.getLeaderboardsClient(activity, account)
          .getLeaderboardIntent(activity.getString(R.string.leaderboard_high_scores)).addOnSuccessListener(
          new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
              // Request code 10001 has no branch in AndroidLauncher.onActivityResult, so returning
              // from the leaderboard triggers nothing further.
              activity.startActivityForResult(intent, 10001);
            }
          });
    } else {
      // With no account and signInIfNeeded false the call does nothing; true starts sign-in with
      // 9002, after which AndroidLauncher opens the leaderboard.
      if (signInIfNeeded) {
        activity.startSignInIntent(9002);
      }
    }
  }

  @Override
  public void postScore(final int gameMode, final int score,
      final HighScoreNotifier notifier) {
    // Each call starts a new thread and returns at once. Every score goes to the one leaderboard
    // named by the leaderboard_high_scores string resource.
    new Thread(new Runnable() {
      @Override
      public void run() {
        GoogleSignInAccount account =
            GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
          Games.getLeaderboardsClient(activity, account)
              .submitScoreImmediate(activity.getString(R.string.leaderboard_high_scores), score).addOnSuccessListener(
              new OnSuccessListener<ScoreSubmissionData>() {
                @Override
                public void onSuccess(ScoreSubmissionData result) {
                  a.a.a_2.a("score posted success");
                  // The indexes are the Play Games leaderboard time spans: 0 daily, 1 weekly, 2
                  // all-time.
                  ScoreSubmissionData.Result dailyProgress = result.getScoreResult(0);
                  ScoreSubmissionData.Result weeklyProgress =
                      result.getScoreResult(1);
                  ScoreSubmissionData.Result allTimeProgress =
                      result.getScoreResult(2);
                  // Checked from widest span to narrowest, so at most one notice appears. Example:
                  // newBest false for all-time, true for weekly and true for daily gives only the
                  // weekly notice.
                  if (allTimeProgress.newBest) {
                    notifier.showAllTimeHighScore();
                  } else if (weeklyProgress.newBest) {
                    notifier.showWeeklyHighScore();
                  } else if (dailyProgress.newBest) {
                    notifier.showTodayHighScore();
                  }
                }
              })
              .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                  a.a.a_2.a(e, "score posted failure");
                }
              });
        }
      }
    }).start();
  }

  @Override
  public void saveGameState(GameState gameState) {
    settings.saveGameSettings(gameState);
  }

  @Override
  public GameState loadGameState() {
    return settings.loadGameSettings();
  }

  public void showLeaderboardDefault() {
    // Called after a successful 9002 sign-in; passing false means a missing account cannot start
    // sign-in again.
    showLeaderboard(false);
  }

  @Override
  public void savePreferences(WorldState worldState) {
    settings.saveWorldState(worldState);
  }

  @Override
  public WorldState loadPreferences() {
    return settings.loadWorldState();
  }

  @Override
  public void incrementGameCount() {
    settings.incrementGameCount();
  }

  /**
   * Example: a game count of 2 gives false; 3 gives true until showRatingDialog marks the dialog
   * as shown.
   */
  @Override
  public boolean shouldShowRating() {
    // show only once, after at least three games
    return settings.getGameCount() >= 3 && !settings.isRatingDialogShown();
  }

  @Override
  public void showRatingDialog(final Callback callback) {
    // The dialog fragment is shown from the main thread, and callback.run only fires when the
    // dialog is dismissed, not when this method returns.
    handler.post(new Runnable() {
      @Override
      public void run() {
        RatingDialog ratingDialog = new RatingDialog();
        ratingDialog.setListener(new RatingDialog.Listener() {
          @Override
          public void onDismissed() {
            callback.run();
          }

          @Override
          public void onFeedbackSubmitted(String feedback) {
            // Uses the same uploader and settings that AndroidLauncher uses for stored feedback at
            // launch.
            FeedbackUploader.submit(feedback, activity, settings);
          }

          @Override
          public void onRateRequested() {
          }
        });
        ratingDialog.show(activity.getFragmentManager(), "rating");
        // Marked right after show without waiting for dismissal, so shouldShowRating turns false
        // even if the user ignores the dialog.
        settings.setRatingDialogShown(true);
      }
    });
  }

  @Override
  public void shareScreenshot(File file) {
    // FileProvider needs this authority to match a provider declared for the app, and the file
    // must lie in a path that provider exposes, or getUriForFile throws IllegalArgumentException.
    Uri fileUri = FileProvider.getUriForFile(activity, "com.peltavio.bumble.fileprovider", file);
    Intent intent = new Intent(Intent.ACTION_SEND);
    // Gives the chosen app temporary read access to the content URI; without it the target cannot
    // open the image.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
    intent.setType("image/jpeg");
    String text = "Beat my score on Bumble. Download from Play Store " +
        "https://app-link.example/qbvQ";
    intent.putExtra(
        Intent.EXTRA_TEXT, text);
    // When no app can handle ACTION_SEND, the method returns without showing anything.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(Intent.createChooser(intent, "Share with..."));
    }
  }

  @Override
  public FileHandle getScreenshotFile(String fileName) {
    // The path resolves under the app's private files directory, in images/screenshots.
    return new FileHandle(new File(activity.getFilesDir(), "images/screenshots/" + fileName));
  }

  @Override
  public void showAd(final AdCallback callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // The check runs on the main thread at show time. With no ad ready, onAdFailed fires
        // before the toast, so the game is not left waiting in that case.
        if (adManager.isLoaded()) {
          adManager.showAd(callback);
        } else {
          callback.onAdFailed();
          showToast("Could not load ad");
        }

      }
    });
  }
}
