/*
 * Drives the whole app through GameDriver under Robolectric and checks its effects on the Android
 * side. These are the dialogs shown, the intents started with their request codes, the preferences
 * written, and the messages logged under the analytics, ad and Answers tags. Each test starts a
 * fresh activity with no account signed in and first use off, then draws frames until the state it
 * needs. Results are read from shadows, from ShadowLog and from static tables such as
 * LeaderboardsClient.scores and the FirebaseDatabase values map.
 */
package com.peltavio.bumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The Android side: feedback, rating, share, leaderboard, sign-in, ads, referrer, analytics. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {

  /**
   * The same preferences file that storeSettings writes; tests use it to seed and check the
   * feedback, first-use and settings entries.
   */
  private final SharedPreferences prefs =
      RuntimeEnvironment.getApplication().getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE);

  @Before
  public void nobodySignedIn() {
    // Clearing the static account makes every test begin signed out.
    GoogleSignIn.signedIn = null;
    // With first use off, launch does not open the sign-in activity that the first-use test
    // expects.
    prefs.edit().putBoolean("isFirstUse", false).commit();
  }

  private static List<String> logs(String tag) {
    return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
  }

  private static Intent account(String id, String name) {
    // The result data a sign-in activity returns, carrying the account id and display name as
    // extras.
    return new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, id)
        .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, name);
  }

  private static String storedFeedback() {
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    // Reads the value stored under feedback/ plus the current user's uid, so a user must be signed
    // in to Firebase by then.
    return (String) FirebaseDatabase.getInstance().values.get("feedback/" + uid);
  }

  @Test
  public void storedFeedbackIsSubmittedAgainAtLaunchAndClearedOnceWritten() {
    // Feedback left in preferences by an earlier run; one frame after launch it must be uploaded
    // and the entry removed.
    prefs.edit().putString("feedback", "more words please").commit();
    GameDriver driver = new GameDriver().start();
    driver.frame();

    assertTrue(logs("RewardedVideoAd").contains("loadAd stub-rewarded-ad-id"));
    assertEquals("more words please", storedFeedback());
    assertNull(prefs.getString("feedback", null));
  }

  @Test
  public void ratingYesLeadsToTheStoreIfThereIsOneAndNoToFeedbackThatIsUploaded() {
    GameDriver driver = new GameDriver().startToMenu();
    List<String> closed = new ArrayList<>();

    // First pass: yes, then yes again on the store prompt, starts a market intent and calls the
    // close callback once.
    driver.game.platform.showRatingDialog(() -> closed.add("closed"));
    driver.frame();
    View dialog = dialog(driver);
    assertEquals("Enjoying Bumble?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    dialog.findViewById(R.id.btn_positive).performClick();
    assertEquals(driver.activity.getString(R.string.rate_us_on_app_store),
        ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    dialog.findViewById(R.id.btn_positive).performClick();
    driver.frame();
    Intent store = shadowOf(driver.activity).getNextStartedActivity();
    assertEquals(Uri.parse("market://details?id=com.peltavio.bumble"), store.getData());
    assertEquals(List.of("closed"), closed);

    driver.game.platform.showRatingDialog(() -> closed.add("closed again"));
    driver.frame();
    dialog = dialog(driver);
    // Second pass: no switches the same dialog to the feedback question with the input hidden; the
    // first positive click reveals the input and the second sends the text.
    dialog.findViewById(R.id.btn_negative).performClick();
    assertEquals(driver.activity.getString(R.string.feedback_question),
        ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    EditText input = dialog.findViewById(R.id.input_feedback);
    assertEquals(View.GONE, input.getVisibility());
    dialog.findViewById(R.id.btn_positive).performClick();
    assertEquals(View.VISIBLE, input.getVisibility());
    input.setText("fewer ads");
    dialog.findViewById(R.id.btn_positive).performClick();
    driver.frame();

    assertEquals("fewer ads", storedFeedback());
    assertNull(prefs.getString("feedback", null));
    assertEquals(List.of("closed", "closed again"), closed);

    // Third pass: with activity checking on, an intent that no installed activity resolves cannot
    // be started, and the close callback must still run.
    shadowOf(driver.activity.getApplication()).checkActivities(true);
    driver.game.platform.showRatingDialog(() -> closed.add("closed without a store"));
    driver.frame();
    dialog = dialog(driver);
    dialog.findViewById(R.id.btn_positive).performClick();
    dialog.findViewById(R.id.btn_positive).performClick();
    driver.frame();
    assertEquals(List.of("closed", "closed again", "closed without a store"), closed);
  }

  private static View dialog(GameDriver driver) {
    // The rating dialog is found by its fragment tag, and view ids are looked up in its window's
    // decor view.
    DialogFragment fragment = (DialogFragment) driver.activity.getFragmentManager().findFragmentByTag("rating");
    return fragment.getDialog().getWindow().getDecorView();
  }

  @Test
  public void shareWritesTheScreenshotAndSendsItWithTheTextWhenAnAppTakesIt() throws Exception {
    // Settings stored before launch: music and vibration on, high score 0, meanings off.
    GameDriver driver = new GameDriver().storeSettings(true, true, 0, false).startToMenu();
    driver.newGame();
    driver.until(() -> driver.logic().getState() == PuzzleGame.COMPLETE);
    driver.tap(GameDriver.button(driver.hud(), "btn_share"));
    // No app takes ACTION_SEND with an image yet, so the first share starts nothing.
    assertNull(shadowOf(driver.activity).getNextStartedActivity());

    // Registering an activity with a default-category filter for image sends lets the second share
    // go through.
    ComponentName sharer = new ComponentName("com.example.share", "Share");
    shadowOf(driver.activity.getPackageManager()).addActivityIfNotPresent(sharer);
    IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "image/*");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(driver.activity.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    driver.tap(GameDriver.button(driver.hud(), "btn_share"));

    // The screenshot is written under the app's files directory and shared through the file
    // provider's content URI checked below.
    File screenshot = new File(driver.activity.getFilesDir(), "images/screenshots/mypixmap.png");
    assertTrue(screenshot.length() > 0);
    ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
    // The progress dialog shown for the share must already be dismissed once the chooser is
    // started.
    assertFalse(progress.isShowing());
    Intent chooser = shadowOf(driver.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.parse("content://com.peltavio.bumble.fileprovider/images/screenshots/mypixmap.png"),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Beat my score on Bumble."));
  }

  @Test
  public void highScoresSignsInFirstThenOpensTheLeaderboard() {
    GameDriver driver = new GameDriver().startToMenu();
    driver.tap(GameDriver.button(driver.menuStage(), "btn_highscores"));
    // Nobody is signed in, so the first tap asks for sign-in with request code 9002 instead of
    // opening the board.
    ShadowActivity.IntentForResult signIn = shadowOf(driver.activity).getNextStartedActivityForResult();
    assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
    assertEquals(9002, signIn.requestCode);

    // A successful result with an account, followed by a frame, opens the leaderboard with request
    // code 10001.
    shadowOf(driver.activity).receiveResult(signIn.intent, Activity.RESULT_OK, account("p1", "Player One"));
    driver.frame();
    ShadowActivity.IntentForResult board = shadowOf(driver.activity).getNextStartedActivityForResult();
    assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.intent.getAction());
    assertEquals(10001, board.requestCode);

    // Once signed in, the same tap opens the leaderboard directly.
    driver.tap(GameDriver.button(driver.menuStage(), "btn_highscores"));
    assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD,
        shadowOf(driver.activity).getNextStartedActivityForResult().intent.getAction());
  }

  @Test
  public void aScorePostedAtGameOverShowsTheBannerOfTheWidestSpanItBeats() {
    // The static score table is shared across tests, so it is cleared first.
    LeaderboardsClient.scores.clear();
    String board = RuntimeEnvironment.getApplication().getString(R.string.leaderboard_high_scores);
    // The long literal avoids int overflow: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, which is
    // more than Integer.MAX_VALUE, 2,147,483,647.
    long lastMonth = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
    // The board starts with a single score of 1000, dated 30 days back.
    LeaderboardsClient.scores.put(board, new ArrayList<>(Collections.singletonList(new long[] {1000, lastMonth})));
    GameDriver driver = new GameDriver().storeSettings(true, true, 0, false).startToMenu();
    GoogleSignIn.signedIn = new GoogleSignInAccount("p1", "Player One");
    driver.newGame();
    // The first word is solved with no frames between its first letter and the rest.
    driver.solve(0);
    driver.until(() -> driver.logic().getState() == PuzzleGame.COMPLETE);

    ImageTextButton banner = GameDriver.field(GameDriver.field(driver.hud(), "gameOverOverlay"), "achievementButton");
    // The test waits until the banner is visible, then checks its text and that the round's score
    // was added as a second entry.
    driver.until(banner::isVisible);

    assertEquals("WEEKLY HIGH SCORE!", banner.getText().toString());
    assertEquals(2, LeaderboardsClient.scores.get(board).size());
  }

  @Test
  public void onFirstUseAFailedSilentSignInOpensTheSignInOnceAndItsResultIsShown() {
    // With first use on, launch itself starts the sign-in activity with request code 9001.
    prefs.edit().putBoolean("isFirstUse", true).commit();
    GameDriver driver = new GameDriver().startToMenu();
    ShadowActivity.IntentForResult signIn = shadowOf(driver.activity).getNextStartedActivityForResult();
    assertEquals(9001, signIn.requestCode);
    // A pause followed by a resume must not start the sign-in a second time.
    driver.pause();
    driver.controller.resume();
    driver.frame();
    assertNull(shadowOf(driver.activity).getNextStartedActivityForResult());

    // A cancelled result with no data shows an alert whose message is Unknown error.
    shadowOf(driver.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
    AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Unknown error", shadowOf(failure).getMessage().toString());

    // A later successful result sets the analytics user id and the DisplayName user property.
    shadowOf(driver.activity).receiveResult(signIn.intent, Activity.RESULT_OK, account("p7", "Player Seven"));
    assertTrue(logs(FirebaseAnalytics.TAG).containsAll(List.of("user id p7", "user property DisplayName=Player Seven")));
  }

  @Test
  public void aConnectivityBroadcastAsksForANewAdOnlyWhileResumedAndConnected() {
    GameDriver driver = new GameDriver().startToMenu();
    Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    // Ad loads are counted relative to those already logged since launch.
    int loads = logs("RewardedVideoAd").size();

    driver.activity.sendBroadcast(connectivity);
    driver.frame();
    assertEquals(loads + 1, logs("RewardedVideoAd").size());

    ConnectivityManager manager = (ConnectivityManager) driver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the next broadcast must not load an ad.
    shadowOf(manager).setActiveNetworkInfo(null);
    driver.activity.sendBroadcast(connectivity);
    driver.frame();
    assertEquals(loads + 1, logs("RewardedVideoAd").size());

    driver.pause();
    // After pause, no receiver for connectivity changes is registered any more.
    assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
  }

  @Test
  public void anInstallReferrerIsLoggedWithItsCampaignFields() {
    Context app = RuntimeEnvironment.getApplication();
    Intent install = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
    app.sendBroadcast(install);
    // The first broadcast has no referrer extra, so only the second one, which carries the three
    // utm fields, may produce an event.
    app.sendBroadcast(new Intent(install).putExtra("referrer", "utm_source=a&utm_medium=b&utm_campaign=c"));
    // Idling the main looper delivers both broadcasts before the log is read.
    shadowOf(android.os.Looper.getMainLooper()).idle();

    List<String> events = logs(Answers.TAG).stream().filter(log -> log.startsWith("RefInstall")).collect(Collectors.toList());
    assertEquals(1, events.size());
    // The campaign fields appear under new names: utm_source as source, utm_medium as medium and
    // utm_campaign as name.
    assertTrue(events.get(0), events.get(0).contains("source=a") && events.get(0).contains("medium=b")
        && events.get(0).contains("name=c"));
  }

  @Test
  public void gameAndMenuEventsReachAnswersAndFirebase() {
    GameDriver driver = new GameDriver().storeSettings(true, true, 0, false).startToMenu();
    driver.tap(GameDriver.button(driver.menuStage(), "btn_help"));
    // BACK leaves the help screen, so the menu's New Game button can be tapped next.
    driver.key(android.view.KeyEvent.KEYCODE_BACK);
    driver.newGame();
    driver.tap(GameDriver.button(driver.hud(), "btn_pause"));
    driver.tap(GameDriver.button(driver.hud(), "btn_resume"));
    // Words are solved one at a time while the game is still on level 1, and each pass first waits
    // for the SELECT state.
    while (driver.logic().getLevel() == 1) {
      driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
      driver.solve(0);
    }
    driver.until(() -> driver.logic().getState() == PuzzleGame.COMPLETE);

    List<String> answers = logs(Answers.TAG);
    List<String> firebase = logs(FirebaseAnalytics.TAG);
    for (String event : new String[] {"main_menu_help", "game_start", "game_pause", "game_resume"}) {
      // Each plain event must appear in both logs: as the name followed by {} for Answers, and as
      // event followed by the name for Firebase.
      assertTrue(event, answers.contains(event + " {}") && firebase.contains("event " + event));
    }
    assertTrue(answers.contains("level_up {level=2}") && firebase.contains("event level_up level=2"));
    String end = "game_end {score=" + driver.logic().score + "}";
    // The logged game_end score must equal the game's final score field.
    assertTrue(answers.contains(end) && firebase.contains("event game_end score=" + driver.logic().score));
  }
}
