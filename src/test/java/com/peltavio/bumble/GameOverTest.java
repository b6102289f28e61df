/*
 * Drives whole games through GameDriver to check how a round ends and what follows. A time out
 * first enters DELAY, and the first three time outs offer a rewarded ad that refills the clock to
 * 60. The fourth time out goes straight to COMPLETE. After game over, the tests read the overlay
 * labels and the preferences file the app writes. They then follow the restart button, whose
 * result depends on the stored game_count: either a new round at once or the rating dialog. Every
 * test builds its own driver with start, so none depends on state left by another.
 */
package com.peltavio.bumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.peltavio.bumble.ui.GameOverOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time out and the rewarded ad, game over, and play again with the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

  /**
   * Same preferences file LaunchTest and MenuTest read; used here both to check what game over
   * stores and to preset game_count before launch.
   */
  private final SharedPreferences prefs =
      RuntimeEnvironment.getApplication().getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE);

  /**
   * Stores fixed settings, launches to the menu and starts a new game, so every test begins in a
   * fresh round.
   */
  private GameDriver start() {
    GameDriver driver = new GameDriver().storeSettings(true, true, 0, false).startToMenu();
    driver.newGame();
    return driver;
  }

  private static void timeOut(GameDriver driver) {
    // Runs frames with no input until the clock runs out and the logic enters DELAY.
    driver.until(() -> driver.logic().getState() == PuzzleGame.DELAY);
  }

  private static void gameOver(GameDriver driver) {
    timeOut(driver);
    // From DELAY, letting the countdown run without tapping the ad leads to COMPLETE.
    driver.until(() -> driver.logic().getState() == PuzzleGame.COMPLETE);
  }

  @Test
  public void theFirstThreeTimeOutsOfferTheAdWhichResumesWithAFullClockTheFourthEndsTheGame() {
    GameDriver driver = start();
    // Three cycles of time out and ad; each must end back in SELECT before the next cycle starts.
    for (int i = 0; i < 3; i++) {
      timeOut(driver);
      ImageButton watchAd = (ImageButton) GameDriver.button(driver.hud(), "btn_watch_ad");
      driver.frames(12);
      assertEquals("3", GameDriver.text(watchAd.getParent(), "countLabel"));

      driver.tap(watchAd);

      // Checked right after the tap with no frame in between: the logic is in state 6 and the
      // clock is back at 60 seconds.
      assertEquals(6, driver.logic().getState());
      assertEquals(60, driver.logic().timeLeft, 0.01f);
      Object countdown = GameDriver.field(driver.hud(), "resumeCountdownPanel");
      driver.until(() -> GameDriver.text(countdown, "countLabel").equals("GO"));
      driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    }
    // The first frame that leaves SELECT with no time left must already be COMPLETE, which shows
    // the fourth time out skips DELAY and its ad offer.
    driver.until(() -> driver.logic().getState() != PuzzleGame.SELECT && driver.logic().timeLeft <= 0);
    assertEquals(PuzzleGame.COMPLETE, driver.logic().getState());
  }

  @Test
  public void withoutATapTheCountdownEndsInGameOverWithTheScoresKeptAcrossLaunches() {
    GameDriver driver = start();
    // Solving one word gives a score to compare on the overlay and again after the relaunch.
    driver.solve(0);
    int score = driver.logic().score;
    gameOver(driver);

    GameOverOverlay overlay = GameDriver.field(driver.hud(), "gameOverOverlay");
    assertNotNull(overlay.getStage());
    assertEquals("SCORE:  " + score, GameDriver.text(overlay, "scoreLabel"));
    assertEquals("HIGH SCORE:  " + score, GameDriver.text(overlay, "highScoreLabel"));
    // Game over clears the saved round and counts the game, which is why Resume in the menu is
    // disabled below.
    assertNull(prefs.getString("world_state", null));
    assertEquals(1, prefs.getInt("game_count", 0));

    driver.tap(GameDriver.button(driver.hud(), "btn_main_menu"));
    assertEquals(driver.game.menuScreen, driver.screen());
    assertTrue(((ImageButton) GameDriver.button(driver.menuStage(), "btn_resume")).isDisabled());

    // GameState fields are static and outlive the driver, so the high score is zeroed to prove the
    // relaunch reads it back from storage.
    GameState.highScore = 0;
    new GameDriver().startToMenu();
    assertEquals(score, GameState.highScore);
  }

  @Test
  public void restartBeforeTheThirdGameStartsANewRoundAtOnce() {
    GameDriver driver = start();
    gameOver(driver);

    // After this first game game_count is 1, fewer than three games, so restart goes straight to
    // SELECT without the dialog.
    driver.tap(GameDriver.button(driver.hud(), "btn_restart"));

    assertEquals(PuzzleGame.SELECT, driver.logic().getState());
    assertFalse(prefs.getBoolean("rating_dialog_shown", false));
  }

  @Test
  public void restartAfterThreeGamesShowsTheRatingDialogOnceThenTheRoundWaitsPaused() {
    // Two earlier games are preset, so this game is the third and its restart brings up the rating
    // dialog.
    prefs.edit().putInt("game_count", 2).commit();
    GameDriver driver = start();
    gameOver(driver);

    driver.tap(GameDriver.button(driver.hud(), "btn_restart"));

    DialogFragment dialog = (DialogFragment) driver.activity.getFragmentManager().findFragmentByTag("rating");
    assertNotNull(dialog);
    assertTrue(prefs.getBoolean("rating_dialog_shown", false));
    assertEquals(PuzzleGame.COMPLETE, driver.logic().getState());
    Button negative = dialog.getDialog().findViewById(R.id.btn_negative);
    negative.performClick();
    negative.performClick();
    // Once the dialog is dismissed, one frame moves the logic from COMPLETE to state 0, the same
    // state the pause button leads to in RoundTest.
    driver.frame();
    assertEquals(0, driver.logic().getState());
  }
}
