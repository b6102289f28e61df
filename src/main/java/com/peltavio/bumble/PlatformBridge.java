/*
 * Operations the platform-independent game needs from its host: UI feedback, leaderboards,
 * persistence, the rating prompt, screenshot sharing and ads. BumbleGame checks for a null bridge
 * before each of its own calls.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.files.FileHandle;
import com.peltavio.bumble.feedback.Callback;

import java.io.File;

public interface PlatformBridge {

  void onAppStart();

  void showProgress(String message);

  void hideProgress();

  void showLeaderboard(boolean signInIfNeeded);

  void postScore(int gameMode, int score, HighScoreNotifier notifier);

  void saveGameState(GameState gameState);

  void savePreferences(WorldState worldState);

  WorldState loadPreferences();

  GameState loadGameState();

  void incrementGameCount();

  boolean shouldShowRating();

  void showRatingDialog(Callback callback);

  void shareScreenshot(File file);

  FileHandle getScreenshotFile(String file);

  void showAd(AdCallback adCallback);
}
