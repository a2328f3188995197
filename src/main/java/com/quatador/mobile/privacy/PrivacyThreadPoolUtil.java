package com.quatador.mobile.privacy;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * A lazily created shared pool with availableProcessors() + 1 threads. Nothing in this class shuts
 * it down, so its threads stay for the life of the process.
 */
class PrivacyThreadPoolUtil {

  private static PrivacyThreadPoolUtil instance;

  private int threadCounter;

  private final ExecutorService executor;

  private PrivacyThreadPoolUtil() {
    ThreadFactory tf = new ThreadFactory() {
      @Override
      public Thread newThread(@NonNull Runnable r) {
        return new Thread(r, "PrivacyThreadPoolUtil-" + (threadCounter++));
      }
    };
    executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() + 1,
        tf);
  }

  private synchronized static void ensureInstance() {
    if (instance == null) {
      instance = new PrivacyThreadPoolUtil();
    }
  }

  /**
   * Executes the runnable in a background thread if the provided runnable object is
   * non-null. Otherwise, if the runnable object is null, the method exits without executing.
   *
   * @param runnable Runnable object to execute. If null is provided, the task
   * is never scheduled.
   */
  public static void execute(@NonNull Runnable runnable) {
    // Null is silently ignored rather than rejected, despite the @NonNull annotation.
    if (null == runnable) {
      return;
    }
    try {
      PrivacyThreadPoolUtil.getInstance()
          .executor
          .execute(runnable);
    } catch (RejectedExecutionException exception) {
      // A rejected task is only handed to logException. Its Request callback is then never
      // invoked.
      PrivacyUtils.logException(exception);
    }
  }

  @VisibleForTesting
  static PrivacyThreadPoolUtil getInstance() {
    if (instance == null) {
      ensureInstance();
    }

    return instance;
  }
}
