// Stand-in for Google Play Games' ScoreSubmissionData.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
  private final Result[] spans;

  public ScoreSubmissionData(boolean todayBest, boolean weekBest, boolean allTimeBest) {
    spans = new Result[] {new Result(todayBest), new Result(weekBest), new Result(allTimeBest)};
  }

  /** The result for a span: 0 today, 1 this week, 2 all time. */
  public Result getScoreResult(int span) {
    return spans[span];
  }

  /**
   * Carries only newBest, unlike Play Games' Result, which also has the raw and formatted score.
   */
  public static class Result {
    /** Whether the score is a new best for this span. */
    public final boolean newBest;

    Result(boolean newBest) {
      this.newBest = newBest;
    }
  }
}
