// Stand-in for Google Play Games' LeaderboardsClient: keeps every submitted score in memory and
// tells, for today, this week and all time, whether a score is a new best of its board.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
  public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
  public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

  /** Submitted scores by board, each as {score, time in ms}. */
  public static final Map<String, List<long[]>> scores = new HashMap<>();

  public Task<Intent> getLeaderboardIntent(String leaderboardId) {
    return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
  }

  /**
   * Judges new bests locally, from the scores this process has kept in the static map, by the
   * device calendar, rather than on the server as Play Games does; the score is added only after
   * the three checks, so it never competes with itself.
   */
  public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
    long now = System.currentTimeMillis();
    List<long[]> board;
    synchronized (scores) {
      board = scores.get(leaderboardId);
      if (board == null) {
        board = new ArrayList<>();
        scores.put(leaderboardId, board);
      }
    }
    ScoreSubmissionData result;
    synchronized (board) {
      result = new ScoreSubmissionData(isBest(board, score, now, Calendar.DAY_OF_YEAR),
          isBest(board, score, now, Calendar.WEEK_OF_YEAR), isBest(board, score, now, -1));
      board.add(new long[] {score, now});
    }
    return Task.forResult(result);
  }

  /** Whether score beats every earlier score of the same span (field -1: all time). */
  private static boolean isBest(List<long[]> board, long score, long now, int field) {
    Calendar current = Calendar.getInstance();
    current.setTimeInMillis(now);
    Calendar then = Calendar.getInstance();
    for (long[] entry : board) {
      then.setTimeInMillis(entry[1]);
      boolean sameSpan = field < 0 || (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)
          && then.get(field) == current.get(field));
      if (sameSpan && entry[0] >= score) {
        return false;
      }
    }
    return true;
  }
}
