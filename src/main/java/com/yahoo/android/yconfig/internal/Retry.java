package com.yahoo.android.yconfig.internal;

/**
 * Provides backoff progression and the timestamp the current backoff
 * started at. A retry object holds one backoff setting and records
 * the time of its creation (in seconds). The backoffs progress as:
 * 
 * 10sec
 * 30sec
 * 180sec
 * 1800sec
 * ABANDON
 */
public class Retry {
  public enum Backoff {

    TEN_SEC(10), THIRTY_SEC(30), THREE_MIN(180), THIRTY_MIN(1800), ABANDON(0);
    int seconds;

    Backoff(int seconds) {
      this.seconds = seconds;
    }

    public Backoff next() {
      // ABANDON is the last constant, so next() stays on it: 10 -> 30 -> 180 -> 1800 -> ABANDON ->
      // ABANDON.
      if (ordinal() == (values().length - 1)) {
        return this;
      }
      return values()[ordinal() + 1];
    }
  }

  private final Backoff backoff;
  private int startSeconds;

  public Retry(Backoff backoff) {
    this.backoff = backoff;
    this.startSeconds = currentSeconds();
  }

  /**
   * Return the current timestamp in number of seconds
   * according to current system clock.
   */
  private int currentSeconds() {
    return (int) (System.currentTimeMillis() / 1000);
  }

  public Backoff getBackoff() {
    return backoff;
  }

  /**
   * Returns the number of seconds required to wait until the next try.
   */
  public int getSecondsToRetry() {
    // Negative once the backoff has passed, e.g. THIRTY_SEC started at 1000 and read at 1040 gives
    // -10. ABANDON counts as 0 seconds.
    return backoff.seconds + startSeconds - currentSeconds();
  }


}
