/*
 * Implements GameEvents by forwarding each event to the shared Analytics singleton, attaching the
 * level or score as a string parameter where the event carries one.
 */
package com.peltavio.bumble;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.bumble.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class GameAnalytics implements GameEvents {

  private FirebaseAnalytics firebaseAnalytics;

  public GameAnalytics(Context context) {
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
  }

  @Override
  public void onGameStart() {
    Analytics.getInstance().logEvent("game_start");
  }

  @Override
  public void onGamePause() {
    Analytics.getInstance().logEvent("game_pause");
  }

  @Override
  public void onGameResume() {
    Analytics.getInstance().logEvent("game_resume");
  }

  @Override
  public void onLevelUp(int level) {
    Map<String, String> params = new HashMap<>();
    // The parameter map holds strings, so the int is concatenated onto "" to make its decimal
    // text; for example, level 5 becomes "5".
    params.put("level", "" + level);
    Analytics.getInstance().logEvent("level_up", params);
  }

  @Override
  public void onGameEnd(int score) {
    Map<String, String> params = new HashMap<>();
    params.put("score", "" + score);
    Analytics.getInstance().logEvent("game_end", params);
  }

  public void onAppOpen() {
    Analytics.getInstance().logEvent("app_open");
  }

  @Override
  public void logEvent(String name) {
    Analytics.getInstance().logEvent(name);
  }
}
