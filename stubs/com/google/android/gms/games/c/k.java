// Stand-in for Google Play Games' score submission result.
package com.google.android.gms.games.c;

public class k {
  private final a_2[] spans;

  public k(boolean todayBest, boolean weekBest, boolean allTimeBest) {
    spans = new a_2[] {new a_2(todayBest), new a_2(weekBest), new a_2(allTimeBest)};
  }

  /** The result for a span: 0 today, 1 this week, 2 all time. */
  public a_2 a(int span) {
    return spans[span];
  }

  public static class a_2 {
    /** Whether the score is a new best for this span. */
    public final boolean d;

    a_2(boolean newBest) {
      d = newBest;
    }
  }
}
