/*
 * Checks the cold start through GameDriver. start stops on the loading screen, and by then the
 * stored settings are already in GameState and the app_open event is logged. until then runs
 * frames until the menu appears.
 */
package com.peltavio.bumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: AndroidLauncher hosts BumbleGame, the loading screen comes first, then the menu.
 * Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void launchReadsStoredSettingsAndLoadsIntoTheMenu() {
    // Four lines, read into the three flags and the high score asserted below.
    RuntimeEnvironment.getApplication().getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE)
        .edit().putString("settings", "false\nfalse\n42\nfalse\n").commit();
    GameDriver driver = new GameDriver().start();

    assertTrue(driver.screen() instanceof LoadingScreen);
    assertFalse(GameState.musicEnabled);
    assertFalse(GameState.vibrationEnabled);
    assertEquals(42, GameState.highScore);
    assertFalse(GameState.meaningsEnabled);
    assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).stream()
        .anyMatch(log -> log.msg.equals("event app_open")));

    driver.until(() -> driver.screen() == driver.game.menuScreen);
    System.out.println("Screen shown: " + driver.screen().getClass().getSimpleName());
  }

  @Test
  public void aFreshInstallKeepsMusicOn() {
    // GameState fields are static and keep values from earlier tests, so music is switched on
    // first; with no stored settings, the launch must leave it on.
    GameState.musicEnabled = true;
    new GameDriver().start();
    assertTrue(GameState.musicEnabled);
  }
}
