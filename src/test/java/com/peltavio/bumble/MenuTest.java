/*
 * Checks the main menu through GameDriver. Each menu button opens its screen, and the back key or
 * a tap leads back to the menu. The settings toggles write the preferences at once and take effect
 * on the vibrator and the music. Every test launches from the same stored settings, with the three
 * flags on and a high score of 0, so one tap on each toggle turns it off.
 */
package com.peltavio.bumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main menu and the screens it opens: how to play, settings, credits. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

  private GameDriver start() {
    return new GameDriver().storeSettings(true, true, 0, true).startToMenu();
  }

  @Test
  public void aFreshMenuHasResumeDisabledAndItsButtonsOpenTheirScreensThatBackLeaves() {
    GameDriver driver = start();
    // A fresh launch has no saved round, so Resume is disabled and tapping it must leave the menu
    // on screen.
    assertTrue(((ImageButton) GameDriver.button(driver.menuStage(), "btn_resume")).isDisabled());
    driver.tap(GameDriver.button(driver.menuStage(), "btn_resume"));
    assertEquals(driver.game.menuScreen, driver.screen());

    String[] buttons = {"btn_help", "btn_settings_left", "btn_credits"};
    // Index-matched to buttons; btn_credits opens shopScreen.
    Object[] screens = {driver.game.howToPlayScreen, driver.game.settingsScreen, driver.game.shopScreen};
    for (int i = 0; i < buttons.length; i++) {
      driver.tap(GameDriver.button(driver.menuStage(), buttons[i]));
      assertEquals(screens[i], driver.screen());
      driver.key(KeyEvent.KEYCODE_BACK);
      assertEquals(driver.game.menuScreen, driver.screen());
    }
  }

  @Test
  public void fiveTapsTurnTheFivePagesAndReturnToTheMenu() {
    GameDriver driver = start();
    driver.tap(GameDriver.button(driver.menuStage(), "btn_help"));
    // Four taps show pages 0 to 3 and keep the screen; the fifth tap leaves it.
    for (int page = 0; page < 4; page++) {
      assertEquals(page, driver.game.howToPlayScreen.step);
      driver.tap(480, 800);
      assertEquals(driver.game.howToPlayScreen, driver.screen());
    }
    driver.tap(480, 800);
    assertEquals(driver.game.menuScreen, driver.screen());
    // Leaving resets step, so the next visit starts again on page 0.
    assertEquals(0, driver.game.howToPlayScreen.step);
  }

  @Test
  public void aTapOnTheCreditsReturnsToTheMenuWithoutPressingAMenuButton() {
    GameDriver driver = start();
    // Taken while the menu is shown, so its position can be tapped once the credits screen covers
    // it.
    ImageButton newGame = (ImageButton) GameDriver.button(driver.menuStage(), "btn_new_game");
    driver.tap(GameDriver.button(driver.menuStage(), "btn_credits"));
    assertEquals(driver.game.shopScreen, driver.screen());

    // The tap lands on the credits screen, which returns to the menu instead of starting a game.
    driver.tap(newGame);

    assertEquals(driver.game.menuScreen, driver.screen());
  }

  @Test
  public void settingsTogglesAreSavedAtOnceReadBackAfterARelaunchAndSilenceTheDevice() throws Exception {
    GameDriver driver = start();
    Vibrator vibrator = (Vibrator) driver.activity.getSystemService(Context.VIBRATOR_SERVICE);
    // Vibration is on, so starting a game vibrates.
    driver.newGame();
    assertTrue(shadowOf(vibrator).isVibrating());
    driver.tap(GameDriver.button(driver.hud(), "btn_pause"));
    // Settings opened from the pause menu, so back later returns to the play screen rather than
    // the menu.
    driver.tap(GameDriver.button(driver.hud(), "btn_settings"));
    assertEquals(driver.game.settingsScreen, driver.screen());

    Object stage = driver.game.settingsScreen.getSettingsStage();
    for (String toggle : new String[] {"vibrationToggle", "soundToggle", "meaningsToggle"}) {
      driver.tap(GameDriver.<ImageButton>field(GameDriver.field(stage, toggle), "button"));
    }
    assertFalse(GameState.vibrationEnabled || GameState.musicEnabled || GameState.meaningsEnabled);
    // Written at once as four lines, with the high score 0 on the third.
    assertEquals("false\nfalse\n0\nfalse\n", RuntimeEnvironment.getApplication()
        .getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE).getString("settings", null));

    // Idling the main looper one second lets ShadowVibrator's timed stop of the start vibration
    // run, so the check after resume sees only new vibration.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    driver.key(KeyEvent.KEYCODE_BACK);
    assertEquals(driver.game.playScreen, driver.screen());
    driver.tap(GameDriver.button(driver.hud(), "btn_resume"));
    assertFalse(shadowOf(vibrator).isVibrating());
    // Assets.music is private static, so it is read by reflection.
    Field music = Assets.class.getDeclaredField("music");
    music.setAccessible(true);
    assertFalse(((Music) music.get(null)).isPlaying());

    // Set true by hand because the static keeps its value; the relaunch must read false back from
    // storage.
    GameState.vibrationEnabled = true;
    new GameDriver().startToMenu();
    assertFalse(GameState.vibrationEnabled);
  }
}
