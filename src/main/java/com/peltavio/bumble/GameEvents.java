/*
 * Game lifecycle and custom events that the core reports for analytics.
 */
package com.peltavio.bumble;

public interface GameEvents {

  void onGameStart();

  void onLevelUp(int level);

  void onGamePause();

  void onGameResume();

  void onGameEnd(int score);

  void logEvent(String name);
}
