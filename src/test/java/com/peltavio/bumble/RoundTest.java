/*
 * Plays single rounds through GameDriver and checks the puzzle logic's state after each input. The
 * logic is in SELECT while letters can be picked, WAIT after a word ends with meanings off, and
 * RETRY while a meaning or a skipped answer is shown. A right word adds score, streak and popups,
 * while a wrong word or a bubble past the top deals the same letters again. Skips cost 2 then 4
 * seconds. Pause, back and the saved world_state carry a round across a relaunch. The helpers rise
 * and nonWord read a popup's speed by reflection and build a letter order that is no word.
 */
package com.peltavio.bumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.peltavio.bumble.entities.FallingLetter;
import com.peltavio.bumble.words.WordMeanings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A round from New game: picking, scoring, wrong words, meanings, skip, pause and the saved round. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

  /**
   * Asserts the round really began on the play screen in SELECT, so every test starts from picking
   * letters.
   */
  private GameDriver start(boolean meanings) {
    GameDriver driver = new GameDriver().storeSettings(true, true, 0, meanings).startToMenu();
    driver.newGame();
    assertEquals(driver.game.playScreen, driver.screen());
    assertEquals(PuzzleGame.SELECT, driver.logic().getState());
    return driver;
  }

  @Test
  public void aDictionaryWordScoresPointsAndTime() {
    GameDriver driver = start(false);
    // One bubble per letter of the answer.
    assertEquals(driver.answer().length(), driver.logic().letters.size());
    float timeBefore = driver.logic().timeLeft;

    driver.solve(20);

    PuzzleGame logic = driver.logic();
    assertTrue(logic.score > 0);
    assertEquals(String.valueOf(logic.score), GameDriver.text(GameDriver.field(driver.hud(), "scoreLabel"), "scoreLabel"));
    // The message lists the popups if any of the three texts is missing.
    assertTrue(driver.popups().toString(), driver.popups().containsAll(java.util.List.of("+" + logic.score, "correct", "+1")));
    assertEquals(1, (int) GameDriver.field(logic, "streak"));
    assertTrue(logic.timeLeft > timeBefore - 2);
    for (FallingLetter tile : logic.revealed) {
      // position is the tile's centre, so subtracting half its height gives the bottom edge, which
      // must rest at y 120.
      assertEquals(120, tile.position.y - tile.bounds.height / 2, 0.01f);
    }
  }

  @Test
  public void aNonWordIsWrongAndItsLettersAreDealtAgain() {
    GameDriver driver = start(false);
    // The * mark is the wildcard; skipping deals new words until none is shown, so the letters can
    // be spelled as a fixed non-word.
    while (driver.bubbleLetters().contains("*")) {
      driver.key(KeyEvent.KEYCODE_SPACE);
      driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    }
    String letters = driver.bubbleLetters();
    String nonWord = nonWord(driver.answer().toUpperCase());

    driver.spell(nonWord);
    // With meanings off, a wrong word ends in WAIT.
    driver.until(() -> driver.logic().getState() == PuzzleGame.WAIT);

    assertTrue(driver.popups().contains("wrong"));
    assertEquals(0, (int) GameDriver.field(driver.logic(), "streak"));
    driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    // The same letters come back for another try.
    assertEquals(letters, driver.bubbleLetters());
  }

  @Test
  public void aBubblePastTheTopFailsTheWord() {
    GameDriver driver = start(false);
    String letters = driver.bubbleLetters();

    // With no input, the first bubble rises past y 1450 and the word fails into WAIT.
    driver.until(() -> driver.logic().getState() == PuzzleGame.WAIT);

    assertTrue(driver.logic().letters.get(0).position.y > 1450);
    driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    assertEquals(letters, driver.bubbleLetters());
  }

  @Test
  public void withMeaningsOnASolvedWordShowsItsMeaningThenANewWord() {
    GameDriver driver = start(true);
    driver.solve(0);

    // With meanings on, a solved word stops in RETRY while the meaning panel shows the word in
    // capitals and a table of more than one row.
    assertEquals(PuzzleGame.RETRY, driver.logic().getState());
    String word = driver.logic().getCurrentWord();
    Object panel = GameDriver.field(driver.hud(), "meaningPanel");
    assertEquals(word.toUpperCase(), GameDriver.text(panel, "titleLabel"));
    assertTrue(GameDriver.<com.badlogic.gdx.scenes.scene2d.ui.Table>field(panel, "meaningTable").getChildren().size > 1);
    assertNotNull(WordMeanings.lookup(word).getMeaning());

    // The next word comes without a tap.
    driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    assertEquals(driver.answer().length(), driver.logic().letters.size());
  }

  @Test
  public void withMeaningsOffTheNextWordComesWithoutATap() {
    GameDriver driver = start(false);
    driver.solve(0);

    // With meanings off there is no RETRY; the logic is already in WAIT after solving.
    assertEquals(PuzzleGame.WAIT, driver.logic().getState());
    driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    assertEquals(driver.answer().length(), driver.logic().letters.size());
  }

  @Test
  public void skipTakesTwoThenFourSecondsAndShowsTheAnswer() {
    GameDriver driver = start(true);
    String answer = driver.answer();
    float before = driver.logic().timeLeft;

    // Space is the skip key: the first skip costs 2 seconds at once and, with meanings on, shows
    // the answer in the meaning panel.
    driver.key(KeyEvent.KEYCODE_SPACE);

    assertEquals(PuzzleGame.RETRY, driver.logic().getState());
    assertEquals(before - 2, driver.logic().timeLeft, 0.01f);
    assertTrue(driver.popups().contains("-2"));
    assertEquals(answer.toUpperCase(), GameDriver.text(GameDriver.field(driver.hud(), "meaningPanel"), "titleLabel"));
    float firstRise = rise(driver, "-2");
    String letters = driver.bubbleLetters();
    // Typing the last bubble's letter during RETRY must not pick it, so the letters stay as they
    // were.
    driver.type(letters.charAt(letters.length() - 1));
    assertEquals(letters, driver.bubbleLetters());

    driver.until(() -> driver.logic().getState() == PuzzleGame.SELECT);
    before = driver.logic().timeLeft;
    driver.tap(GameDriver.button(driver.hud(), "btn_skip"));
    // The second skip costs 4 seconds, and its popup must rise at least as fast as the first.
    assertEquals(before - 4, driver.logic().timeLeft, 0.2f);
    assertTrue(driver.popups().contains("-4"));
    assertTrue(rise(driver, "-4") >= firstRise);
  }

  @Test
  public void pauseAndBackPauseAndTheSavedRoundResumesAfterARestart() {
    GameDriver driver = start(true);
    // The pause button and the back key both put the logic in state 0, and resume returns it to
    // SELECT.
    driver.tap(GameDriver.button(driver.hud(), "btn_pause"));
    assertEquals(0, driver.logic().getState());
    driver.tap(GameDriver.button(driver.hud(), "btn_resume"));
    assertEquals(PuzzleGame.SELECT, driver.logic().getState());
    driver.key(KeyEvent.KEYCODE_BACK);
    assertEquals(0, driver.logic().getState());
    driver.tap(GameDriver.button(driver.hud(), "btn_resume"));

    String letters = driver.bubbleLetters();
    int score = driver.logic().score;
    // The lifecycle pause stores the round under world_state; timeLeft is read after it to compare
    // with the stored clock.
    driver.pause();
    float timeLeft = driver.logic().timeLeft;
    assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE)
        .getString("world_state", null));
    driver.stop();

    // A new driver relaunches the app; Resume restores the letters, the score, the clock within
    // 0.2 seconds, and SELECT.
    GameDriver restarted = new GameDriver().startToMenu();
    restarted.tap(GameDriver.button(restarted.menuStage(), "btn_resume"));
    assertEquals(restarted.game.playScreen, restarted.screen());
    assertEquals(letters, restarted.bubbleLetters());
    assertEquals(score, restarted.logic().score);
    assertEquals(timeLeft, restarted.logic().timeLeft, 0.2f);
    assertEquals(PuzzleGame.SELECT, restarted.logic().getState());
  }

  /** How fast the popup with this text rises. */
  private static float rise(GameDriver driver, String text) {
    // Walks the play screen's popups list by reflection and returns the y velocity of the first
    // label whose text matches.
    for (Object label : GameDriver.<List<?>>field(GameDriver.field(driver.game.playScreen, "popups"), "labels")) {
      if (text.equals(GameDriver.field(label, "text"))) {
        return GameDriver.<Vector2>field(label, "velocity").y;
      }
    }
    throw new AssertionError("no popup " + text);
  }

  /** An order of the letters that is no word. */
  private static String nonWord(String letters) {
    for (int i = 0; i < letters.length(); i++) {
      // Tries each rotation, then its reverse. For TIGER, i 0 gives TIGER, a word, so REGIT is
      // returned if lookup gives null for it.
      String rotated = letters.substring(i) + letters.substring(0, i);
      String reversed = new StringBuilder(rotated).reverse().toString();
      for (String candidate : new String[] {rotated, reversed}) {
        if (WordMeanings.lookup(candidate) == null) {
          return candidate;
        }
      }
    }
    // All 2n orders are words, so this answer cannot give a wrong word.
    throw new AssertionError("every order is a word: " + letters);
  }
}
