/*
 * Static score and settings flags; setScore keeps highScore at the largest score seen, so scores
 * of 40 and then 25 leave highScore at 40.
 */
package com.peltavio.bumble;

public class GameState {

  public static int highScore;
  public static boolean musicEnabled = true;
  public static boolean vibrationEnabled = true;
  public static boolean meaningsEnabled = true;
  public static int score;

  public static void setScore(int score) {
    GameState.score = score;
    if (score > highScore) {
      highScore = score;
    }
  }

  public static void resetScore() {
    GameState.score = 0;
  }
}
