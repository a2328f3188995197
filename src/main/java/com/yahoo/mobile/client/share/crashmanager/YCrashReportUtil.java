package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for dealing with crash reports.
 */
class YCrashReportUtil {
  private YCrashReportUtil() {}

  /**
   * Extensions for files associated with a report.
   */
  private static final String[] reportSuffixes = {
      ".ycmb", ".yctx",
  };

  /**
   * Converts an old report name to the form [timeMs]-[severity].ycmreport.
   */
  private static String migrateReportName(final String reportName) {
    // Old names are "[timeMs].ycrashreport" or "[timeMs]-hx.ycrashreport". A name that matches
    // neither form returns null, and the caller logs it and leaves the file as it is.
    final Matcher matcher = oldReportNamePattern.matcher(reportName);
    if (!matcher.matches()) {
      return null;
    }
    // Group 2 is non-null only when "-hx" is present, which maps to INFO; a plain old name maps to
    // FATAL. For example, "1500-hx.ycrashreport" becomes "1500-" + INFO.level() + ".ycmreport".
    final YCrashSeverity severity = matcher.group(2) != null ? YCrashSeverity.INFO : YCrashSeverity.FATAL;
    return matcher.group(1) + "-" + severity.level()+ REPORT_EXTENSION;
  }

  /**
   * Extracts the severity of a report, given its name in the form [timeMs]-[severity].ycmreport
   */
  public static YCrashSeverity reportSeverity(final String reportName) {
    final Matcher matcher = reportNamePattern.matcher(reportName);
    if (matcher.matches()) {
      try {
        // NumberFormatException from a digit run too long for an int is an
        // IllegalArgumentException too, so it lands in this catch and the result is null.
        return YCrashSeverity.fromLevel(Integer.parseInt(matcher.group(2)));
      } catch (IllegalArgumentException e) {
        Log.exception(e, "in reportSeverity");
      }
    }
    return null;
  }

  /**
   * Records the current time as the time the last report was sent.
   */
  @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
  public static void recordReportSentTime(final Context context) {
    final SharedPreferences.Editor editor =
        context.getSharedPreferences("YCrashManagerPrefs",
            Context.MODE_PRIVATE).edit();
    editor.putLong("LastReportSentTime", System.currentTimeMillis());
    // commit() writes synchronously, so the timestamp is stored before this method returns.
    editor.commit();
  }

  /**
   * Returns how long to delay sending a report to wait for the specified interval.
   */
  public static long getRemainingReportDelay(final Context context, final long reportInterval) {
    final SharedPreferences sharedPreferences =
        context.getSharedPreferences("YCrashManagerPrefs",
            Context.MODE_PRIVATE);

    // A default of 0 means nothing was sent yet, so the interval has long elapsed and the delay is
    // 0.
    final long lastReportSentTime =
        sharedPreferences.getLong("LastReportSentTime", 0);

    final long now = System.currentTimeMillis();
    final long inInterval = now - lastReportSentTime;
    // For example, with an interval of 60000 and the last send 20000 ms ago, the delay is 40000.
    // If the clock is now earlier than the stored time, inInterval is negative and the delay
    // exceeds reportInterval.
    return (inInterval < reportInterval) ? reportInterval - inInterval : 0;
  }

  /**
   * Sets whether a report can be executed (approved for send).
   */
  public static boolean setReportExecutable(final File report, final boolean canExecute) {
    Log.debug("Setting %s approval to %s", report, canExecute);
    // The executable bit is the "approved for send" flag. listPendingReports and listReports read
    // it back with canExecute().
    if (!report.setExecutable(canExecute)) {
      Log.warn("Setting %s approval to %s failed", report, canExecute);
      return false;
    }
    return true;
  }

  /**
   * Checks whether the filesystem records a previous uncaught exception.
   * If said exception state was not previously set and doErr is true, sets it.
   * If it was set and doErr is false, removes it.
   */
  public static boolean checkAndSetHadUncaughtException(final File rootDir, final boolean doErr) {
    // The marker file's existence is the persisted flag. The previous state is returned even when
    // creating or deleting the marker fails.
    final File marker = new File(rootDir, "HadUncaughtException");
    final boolean wasTrue = marker.exists();
    // Create or remove the marker to reflect the new state
    if (doErr && !wasTrue) {
      try {
        if (!marker.createNewFile()) {
          Log.warn("Creating %s failed", marker);
        }
      } catch (IOException e) {
        Log.exception(e, "in YCrashReportUtil.checkAndSetHadUncaughtException");
      }
    } else if (wasTrue && !doErr && !marker.delete()) {
      Log.warn("Deleting %s failed", marker);
    }
    return wasTrue;
  }

  private static final String REPORT_EXTENSION = ".ycmreport";

  private static final String DMP_EXTENSION = ".dmp";

  /**
   * Group 1 is the time in ms and group 2 is the severity level. Both allow digits only, so a
   * negative level never matches.
   */
  private static final Pattern reportNamePattern = Pattern.compile("^(\\d+)-(\\d+)" + Pattern.quote(REPORT_EXTENSION) + "$");

  private static final Pattern oldReportNamePattern = Pattern.compile("^(\\d+)(-hx)?" + Pattern.quote(".ycrashreport") + "$");

  /**
   * Creates a report file name from the current time and the given severity.
   */
  public static String createReportFileName(final YCrashSeverity severity) {
    // Two reports of the same severity created in the same millisecond get the same name.
    final long timeNow = new GregorianCalendar().getTimeInMillis();
    return timeNow + "-" + severity.level() + REPORT_EXTENSION;
  }

  /**
   * Creates the name for the temporary file that is saved instead of the final report.
   */
  private static final String tempReportPrefix =
      "ycm-" + android.os.Process.myPid() + "-";

  private static final String tempReportExtension = ".ytmp";

  /**
   * Temp files carry the creating process's pid, but this pattern accepts any pid. Cleanup
   * therefore also removes temp files left by other processes.
   */
  private static final Pattern tempReportPattern = Pattern.compile(
      "^ycm-.*" + Pattern.quote(tempReportExtension) + "$");

  public static File createReportTempFile(final File reportsDir) {
    File file = null;
    try {
      // createTempFile needs a prefix of at least three characters, and "ycm-" guarantees that. On
      // IOException the result is null.
      file = File.createTempFile(tempReportPrefix, tempReportExtension, reportsDir);
    } catch (IOException e) {
      Log.exception(e, "in YCrashReportUtil.createReportTempFile");
    }
    return file;
  }

  /**
   * Deletes a report and all its associated files.
   */
  public static void deleteReportFiles(final File report) {
    // Companion files are named by appending the suffix to the full report path, as in
    // "12345-2.ycmreport.ycmb".
    deleteFile(report);

    for (final String ext : reportSuffixes) {
      deleteFileByPath(report.getPath() + ext);
    }
  }

  /**
   * Deletes a file.
   */
  public static void deleteFileByPath(final String path) {
    deleteFile(new File(path));
  }

  /**
   * Deletes a file.
   */
  public static boolean deleteFile(final File file) {
    Log.debug("Deleting %s", file);
    if (!file.delete()) {
      Log.warn("Deleting %s failed", file);
      return false;
    }
    return true;
  }

  /**
   * Deletes all but the last maxReports entries of sortedReports.
   */
  private static void deleteOldReports(final File reportsDir, final List<String> sortedReports,
      final int maxReports) {
    // When the list is no longer than maxReports, deleteTo is zero or negative and nothing is
    // deleted. Entries are removed from the front, so the list must be sorted with the ones to
    // drop first. Companion files are left behind for cleanUpStaleFiles.
    final int deleteTo = sortedReports.size() - maxReports;
    for (int i = 0; i < deleteTo; ++i) {
      // Delete the report. Associated context or breadcrumbs is ignored.
      deleteFile(new File(reportsDir, sortedReports.get(i)));
    }
  }

  /**
   * Deletes obsolete report files - stray context or breadcrumbs files, stale temporary files.
   */
  public static void cleanUpStaleFiles(final File reportsDir) {
    // It's also a good idea to remove stray files such as context or breadcrumbs files
    // with no accompanying report file.
    for (final String ext : reportSuffixes) {
      deleteOrphanFiles(reportsDir, ext);
    }

    // Delete temporary report files that are more than an hour old.
    // If they are younger, someone might still be writing to them (or be about to).
    final long MAX_TMP_REPORT_AGE = 60 * 60 * 1000;
    final long now = System.currentTimeMillis();
    for (final String tmp : Util.listDir(reportsDir, tempReportPattern)) {
      final File tmpFile = new File(reportsDir, tmp);
      // File.lastModified() returns 0 for a file that has vanished, which makes the age huge. The
      // delete is then attempted and fails with only a warning.
      final long age = now - tmpFile.lastModified();
      if (age > MAX_TMP_REPORT_AGE) {
        deleteFile(tmpFile);
      }
    }
  }

  /**
   * Delete files in a directory with an extension that have no corresponding files without that extension.
   */
  private static void deleteOrphanFiles(final File rootDir, final String extension) {
    for (final String name : Util.listDir(rootDir, extension)) {
      final String[] split = Util.splitExt(name);
      final File parent = new File(rootDir, split[0]);
      // The file is kept only while a file named split[0] exists in the same directory.
      if (!parent.exists()) {
        deleteFile(new File(rootDir, name));
      }
    }
  }

  /**
   * Loads a report's breadcrumbs and returns them as a string, or null in case of an error.
   */
  public static String readBreadcrumbs(final File report) {
    final YCrashBreadcrumbs breadcrumbs = loadBreadcrumbs(report);
    return breadcrumbs != null ? breadcrumbs.toString() : null;
  }

  /**
   * Returns the report's context information, or null if it couldn't be loaded.
   */
  public static YCrashContext.ContextInfo getContextInfo(final File report) {
    final YCrashContext context = loadContext(report);
    return context != null ? context.getContextInfo() : null;
  }

  private static PackageInfo cachedPackageInfo;

  /**
   * A separate flag means a null result is also cached, and the lookup is never retried.
   */
  private static boolean packageInfoLoaded = false;

  private static boolean oldNamesMigrated = false;

  /**
   * Synchronized so concurrent first calls query the package manager only once.
   */
  public static synchronized PackageInfo getPackageInfo(final Context context) {
    if (!packageInfoLoaded) {
      cachedPackageInfo = PackageManagerCollector.getPackageInfo(context);
      packageInfoLoaded = true;
    }
    return cachedPackageInfo;
  }

  /**
   * 86,400,000 fits in an int, so this int product does not overflow.
   */
  private static final long MS_IN_DAY = 1000 * 60 * 60 * 24;

  public static int getSentCountToday(final Context context, final boolean fatal) {
    final String countKey = fatal ? "FatalReportSentCount" : "NonFatalReportSentCount";
    final String epochKey = fatal ? "FatalReportSentEpoch" : "NonFatalReportSentEpoch";
    final SharedPreferences sharedPreferences =
        context.getSharedPreferences("YCrashManagerPrefs",
            Context.MODE_PRIVATE);
    final long epoch = sharedPreferences.getLong(epochKey, 0);

    // This is the day number since the Unix epoch in UTC, so counters reset at UTC midnight rather
    // than local midnight.
    final long now = System.currentTimeMillis() / MS_IN_DAY;

    final boolean sameDay = (epoch == now);

    // A count stored on any other day is treated as 0.
    return sameDay ? sharedPreferences.getInt(countKey, 0) : 0;
  }

  /**
   * Updates the specified number of reports sent for each impact severity by one, and reset the counters if date changes
   */
  @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
  public static void incrementSentCount(final Context context, final boolean fatal) {
    final String countKey = fatal ? "FatalReportSentCount" : "NonFatalReportSentCount";
    final String epochKey = fatal ? "FatalReportSentEpoch" : "NonFatalReportSentEpoch";
    final SharedPreferences sharedPreferences =
        context.getSharedPreferences("YCrashManagerPrefs",
            Context.MODE_PRIVATE);
    final long epoch = sharedPreferences.getLong(epochKey, 0);

    final long now = System.currentTimeMillis() / MS_IN_DAY;

    final boolean sameDay = (epoch == now);

    final int reportSent = sameDay ? sharedPreferences.getInt(countKey, 0) : 0;

    final SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt(countKey, reportSent + 1);
    // The count and the day are written in one commit so they stay paired.
    editor.putLong(epochKey, now);
    editor.commit();
  }

  public static int getVersionCode(final Context context) {
    final PackageInfo packageInfo = getPackageInfo(context);
    // -1 means the package info could not be loaded.
    return packageInfo != null ? packageInfo.versionCode : -1;
  }

  public static String[] listDumpFiles(final File reportsDir) {
    return Util.listDir(reportsDir, DMP_EXTENSION);
  }

  private static String[] listSortedReports(final File reportsDir,
      final boolean highestSeverityFirst) {
    // Migration runs first so renamed reports appear in this listing.
    migrateOldReportNames(reportsDir);
    final String[] unsortedReports = Util.listDir(reportsDir, REPORT_EXTENSION);
    // Names that don't match the current pattern are ordered by plain string comparison.
    Arrays.sort(unsortedReports, new ReportNameComparator(highestSeverityFirst));
    return unsortedReports;
  }

  /**
   * Returns the names of reports not yet approved for sending, sorted by severity level
   * (with highest severity first).
   */
  public static String[] listPendingReports(final File reportsDir) {
    final String[] rawSorted = listSortedReports(reportsDir, true);
    final List<String> tmp = new ArrayList<String>(rawSorted.length);
    for (final String reportName : rawSorted) {
      // Pending means not yet executable, that is, not approved.
      if (!(new File(reportsDir, reportName).canExecute())) {
        tmp.add(reportName);
      }
    }
    final String[] unsent = tmp.toArray(new String[tmp.size()]);
    return identity(unsent);
  }

  /**
   * Returns the names of reports sorted by severity level (with lowest severity first).
   */
  private static String[] listReportsLowestSeverityFirst(final File reportsDir) {
    return identity(listSortedReports(reportsDir, false));
  }

  /**
   * Like {@link #listPendingReports(File)}, but optionally return only reports that were approved for sending
   */
  public static String[] listReports(final File reportsDir, final boolean onlyApproved) {
    final String[] rawSorted = listSortedReports(reportsDir, true);
    if (!onlyApproved) {
      return identity(rawSorted);
    }
    final List<String> tmp = new ArrayList<String>(rawSorted.length);
    for (final String reportName : rawSorted) {
      if ((new File(reportsDir, reportName)).canExecute()) {
        tmp.add(reportName);
      }
    }
    final String[] onlySent = tmp.toArray(new String[tmp.size()]);
    return identity(onlySent);
  }

  private static String[] identity(final String[] reports) {
    return reports;
  }

  /**
   * Renames reports that still have old-style names to the current naming scheme.
   */
  private synchronized static void
      migrateOldReportNames(final File reportsDir) {
    // The flag is set before the scan. It is cleared again after any successful rename, so the
    // next call scans once more. Only a scan that renames nothing, or whose renames all fail,
    // stops further scans. Failed renames are therefore not retried.
    if (oldNamesMigrated) {
      return;
    }
    oldNamesMigrated = true;
    for (final String oldReportName : Util.listDir(reportsDir, ".ycrashreport")) {
      final String newName = migrateReportName(oldReportName);
      if (newName == null) {
        Log.warn("migrateOldReportNames - invalid old name name: %s", oldReportName);
      } else {
        final File oldFile = new File(reportsDir, oldReportName);
        final File newFile = new File(reportsDir, newName);

        if (!oldFile.renameTo(newFile)) {
          Log.warn("migrateOldReportNames failed to rename %s to %s", oldReportName, newName);
        } else {
          Log.verbose("migrateOldReportNames: %s -> %s", oldReportName, newName);
          oldNamesMigrated = false;
        }
      }
    }
  }

  /**
   * Orders report file names first by severity, then chronologically.
   *
   * Report names must have the form [timeMs]-[severity].ycmreport
   * If either name doesn't, the two are compared as plain strings.
   */
  private static class ReportNameComparator implements Comparator<String>, Serializable {
    final boolean mHighestSeverityFirst;

    ReportNameComparator(final boolean highestSeverityFirst) {
      mHighestSeverityFirst = highestSeverityFirst;
    }

    private int compareReportNames(final MatchResult a, final MatchResult b) {
      // Parsing can throw NumberFormatException for digit runs out of range; compare() catches it
      // and falls back to string order.
      final long timeA = Long.parseLong(a.group(1));
      final long timeB = Long.parseLong(b.group(1));
      final int severityA = Integer.parseInt(a.group(2));
      final int severityB = Integer.parseInt(b.group(2));
      if (severityA != severityB) {
        // Ordered by severity
        return mHighestSeverityFirst ?
            compareLongsReversed(severityA, severityB) : compareLongs(severityA, severityB);
      }
      // Chronological order
      return compareLongs(timeA, timeB);
    }

    @Override
    public int compare(final String a, final String b) {
      final Matcher matcherA = reportNamePattern.matcher(a);
      final Matcher matcherB = reportNamePattern.matcher(b);

      try {
        if (matcherA.matches() && matcherB.matches()) {
          return compareReportNames(matcherA.toMatchResult(), matcherB.toMatchResult());
        }
      } catch (IllegalStateException|NumberFormatException e) {
        // We shouldn't get here. If we do, it means that the pattern changed and doesn't match report filenames.
        Log.exception(e, "in reportNameComparator (%s, %s)", a, b);
      }
      return a.compareTo(b);
    }

    private static int compareLongs(final long a, final long b) {
      // Explicit comparison avoids the overflow a subtraction could cause.
      return (a < b) ? -1 : ((a == b) ? 0 : 1);
    }

    private static int compareLongsReversed(final long a, final long b) {
      return -compareLongs(a, b);
    }
  }

  /**
   * Trims reports to reduce storage size.
   * Deletes the oldest reports beyond the given limits for fatal and non-fatal reports.
   */
  public static void trimReports(final File reportsDir, final int maxFatalReports,
      final int maxNonFatalReports) {
    // Within one severity the order is oldest first. Because the fatals list holds a single
    // severity, it is purely chronological and the newest fatals are kept. Non-fatals drop the
    // lowest severity first, then the oldest.
    final String[] reports = listReportsLowestSeverityFirst(reportsDir);
    final List<String> fatals = new ArrayList<String>(reports.length);
    final List<String> nonFatals = new ArrayList<String>(reports.length);
    // The lowest severity is first.
    for (final String r : reports) {
      // Names whose severity can't be parsed give null and are counted as non-fatal.
      if (reportSeverity(r) == YCrashSeverity.FATAL) {
        fatals.add(r);
      } else {
        nonFatals.add(r);
      }
    }
    deleteOldReports(reportsDir, fatals, maxFatalReports);
    deleteOldReports(reportsDir, nonFatals, maxNonFatalReports);
  }

  /**
   * Loads a breadcrumbs file and creates a YCrashBreadcrumbs object for it, or returns null if not possible.
   */
  public static YCrashBreadcrumbs loadBreadcrumbs(final File report) {
    final File file = new File(report.getPath() + ".ycmb");
    if (file.exists()) {
      try {
        return new YCrashBreadcrumbs(file);
      } catch (FileNotFoundException e) {
        return null;
      } catch (RuntimeException e) {
        Log.exception(e, "while loading %s", file);
      }
    }
    return null;
  }

  /**
   * Loads a context header file and creates a YCrashContext object for it, or returns null if not possible.
   */
  public static YCrashContext loadContext(final File report) {
    final File file = new File(report.getPath() + ".yctx");
    if (file.exists()) {
      try {
        return new YCrashContext(file);
      } catch (FileNotFoundException e) {
        return null;
      } catch (RuntimeException e) {
        Log.exception(e, "while loading %s", file);
      }
    }
    return null;
  }
}
