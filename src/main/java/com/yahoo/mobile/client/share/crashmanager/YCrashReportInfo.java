/*
 * Holds every field of one crash report, together with the static collectors that fill them, and
 * uses a nested Builder as the only way to create and fill an instance. Each static getter wraps
 * one collector call, or a callback-then-collector fallback. A RuntimeException in a getter
 * becomes a logged null or UNKNOWN, so a failing collector leaves its field unset instead of
 * aborting the report. createBuilder starts a Java report and createNativeBuilder starts a
 * minidump or microdump report, each prefilled with device info and a report date. Callers then
 * add optional sections and call build, which returns the very instance the builder was filling.
 * The report type fixed at construction decides which logcat variant addLogCat uses.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.yahoo.mobile.client.crashmanager.collectors.ConfigurationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DeviceFeaturesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DisplayManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.DumpFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ExceptionCollector;
import com.yahoo.mobile.client.crashmanager.collectors.GooglePlayServicesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.InstallationCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogCatCollector;
import com.yahoo.mobile.client.crashmanager.collectors.LogFileCollector;
import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ReflectionCollector;
import com.yahoo.mobile.client.crashmanager.collectors.SettingsCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ThreadCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The YCrashReportInfo class contains all of the information associated with the current report,
 * including fields to be sent to the back-end, through the metadata, raw, log files, and attachment(s).
 * <p/>
 * When sent, fields are set from the diagnostic information retrieved from data classes in
 * YCrashManagerConfig, YCrashContext, and the attached exception instances.
 * <p/>
 * When created, a package-private Builder is used to prevent leaking a partially initialized
 * YCrashReportInfo object.
 */
class YCrashReportInfo {
    /**
     * One of "java_stacktrace_v2", "minidump" or "microdump"; it becomes raw_format in the
     * metadata and drives isNativeCrash.
     */
    final String reportType;    // Required field, used for building report.
    /**
     * A random UUID string, new for each instance, so two reports of the same crash still have
     * distinct ids.
     */
    final String reportId;      // Required field per-report unique identifier.

    // Metadata fields.
    String appProcessId;
    String appStartDate;
    String diskFree;
    String diskTotal;
    String googlePlayStatus;
    String installId;
    String memTotal;
    String memUsed;
    String memVmPeak;
    String memVmRss;
    String memVmSize;
    String hwBrand;
    String hwCpuAbi;
    String hwModel;
    String hwProduct;
    String osVersion;
    String packageName;
    String reportDate;
    /**
     * silent and uncaught hold either "true" or null, never "false", so a false flag is simply
     * absent from the metadata.
     */
    String silent;
    String uncaught;
    /**
     * Holds YCrashSeverity.levelName() of the severity given to the builder.
     */
    String severity;
    String stackDigest;
    String versionCode;
    String versionName;

    // Raw fields.
    JSONObject exceptionInfo;
    String androidBuildDetails;
    String buildConfigDetails;
    /**
     * Sent under the raw key crash_details rather than a name of its own.
     */
    String configurationDetails;
    String displayDetails;
    String environmentDetails;
    String systemFeatureDetails;
    String systemSettingDetails;
    String threadDetails;

    // Log fields.
    String applicationLog;
    String breadcrumbs;
    String logcat;

    // Attachment fields.
    JSONArray extraPackages;

    /**
     * Returns a new Builder for report info fields using the specified exception.
     * Always contains the following information:
     * - Device information
     * - Current report date.
     * - Exception information
     * - Stack trace digest
     */
    public static Builder createBuilder(Context context, Throwable t) {
        // Java reports always get device info, the current date, exception info and a stack digest
        // here; every other section is up to the caller.
        Builder builder = new Builder(context, "java_stacktrace_v2");
        builder.addDeviceInfo();
        builder.setReportDateNow();
        builder.addExceptionInfo(t);
        builder.addStackTraceDigest(t);
        return builder;
    }

    /**
     * Calls ReflectionCollector.collectConstants on the BuildConfig classes specified by the user,
     * returning the resulting string.
     * <p/>
     * @param classPackages Names of the package of the BuildConfig path, such as "com.yahoo.test"
     *                      to pull the BuildConfig from path "com.yahoo.test.BuildConfig"
     * @return String of constants string.
     */
    public static String getBuildConfigDetails(String[] classPackages) {
        // Each entry is "package:\n" followed by the collected constants, or "(exception)\n" when
        // the class is missing or collection throws; e.g. {"a.b", "c.d"} gives
        // "a.b:\n<constants>\n(<exception>)\n" if c.d has no BuildConfig, and an empty array gives
        // "".
        StringBuilder sb = new StringBuilder();
        for (String classPackage: classPackages) {
            String className = classPackage + ".BuildConfig";
            try {
                // The separator is written before the lookup, so a failed entry is still separated
                // from the one before it.
                if(sb.length() > 0) sb.append('\n');
                sb.append(classPackage).append(":\n").append(ReflectionCollector.collectConstants(Class.forName(className)));
            } catch (ClassNotFoundException e) {
                sb.append('(').append(e).append(")\n");
                Log.exception(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", className);
            } catch (RuntimeException e) {
                sb.append('(').append(e).append(")\n");
                Log.exception(e, "in YCrashReportInfo.getBuildConfigDetails collecting %s ", className);
            }
        }
        return sb.toString();
    }
    public static String getConfigurationDetails(Context context, boolean includeLocale) {
        try {
            return ConfigurationCollector.collectConfiguration(context, includeLocale);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getConfigurationDetails");
            return null;
        }
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getDisplayDetails(Context context) {
        try {
            return DisplayManagerCollector.collectDisplays(context);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDisplayDetails");
            return null;
        }
    }
    /**
     * A failure becomes UNKNOWN, which createNativeBuilder then handles like a microdump.
     */
    public static DumpFileCollector.DumpFileType getDumpFileType(File f) {
        try {
            return DumpFileCollector.getDumpFileType(f);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getDumpFileType");
            return DumpFileCollector.DumpFileType.UNKNOWN;
        }
    }
    public static String getEnvironmentDetails() {
        try {
            return ReflectionCollector.collectStaticGetters(Environment.class);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getEnvironmentDetails");
            return null;
        }
    }
    /**
     * The registered callback goes first; ExceptionCollector is used when there is no callback,
     * when it returns null, or when it throws, and the result is still null if both fail.
     */
    public static JSONObject getExceptionInfo(Throwable t) {
        JSONObject rc = null;
        YCrashManagerCallback cb = YCrashManager.getCallback();
        if (cb != null) {
          try {
            rc = cb.getExceptionInfo(t);
          } catch (RuntimeException e) { Log.exception(e, "in YCrashManagerCallback.getExceptionInfo"); }
        }
        if (rc == null) {
          try {
            rc = ExceptionCollector.collectExceptionInfo(t);
          } catch (RuntimeException e) { Log.exception(e, "in ExceptionCollector.collectExceptionInfo"); }
        }
        return rc;
    }
    public static JSONArray getExtraPackageInfo(Context context) {
        try {
            return PackageManagerCollector.getExtraPackageJson(context);
        } catch (JSONException e) {
            Log.exception(e, "in YCrashReportInfo.getExtraPackageInfo");
            return null;
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getExtraPackageInfo");
            return null;
        }
    }
    public static String getGooglePlayServicesAvailability(Context context) {
        try {
            return GooglePlayServicesCollector.collectAvailability(context);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getGooglePlayServicesAvailability");
            return null;
        }
    }
    public static String getInstallationId(Context context) {
        try {
            return InstallationCollector.installationId(context);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getInstallationId");
            return null;
        }
    }
    /**
     * The native-crash variant is chosen when the report being built is a minidump or microdump,
     * as decided by addLogCat.
     */
    public static String getLogCat(int appPid, boolean afterNativeCrash) {
      try {
        if (afterNativeCrash)
          return LogCatCollector.collectLogCatAfterNativeCrashForPid(appPid);
        else
          return LogCatCollector.collectLogCatForPid(appPid);
      } catch (RuntimeException e) {
        Log.exception(e, "in YCrashReportInfo.getLogCat");
        return null;
      }
    }
    /**
     * logTag may be null, as it is when addApplicationLog calls addLogFile.
     */
    public static String getLogFile(Context context, String logTag) {
      try {
        return LogFileCollector.collectLogFile(context, logTag, 100);
      } catch (RuntimeException e) {
        Log.exception(e, "in YCrashReportInfo.getLogFile");
        return null;
      }
    }

    public static String getOsBuildDetails() {
      try {
        // Build constants come first, then Build.VERSION constants collected with the "VERSION"
        // argument, joined with no separator.
        return ReflectionCollector.collectConstants(Build.class) + ReflectionCollector.collectConstants(Build.VERSION.class, "VERSION");
      } catch (RuntimeException e) {
        Log.exception(e, "in YCrashReportInfo.getOsBuildDetails");
        return null;
      }
    }
    public static String getStackTraceDigestFromFile(File f) {
      try {
        return DumpFileCollector.collectStackTraceDigest(f);
      } catch (RuntimeException e) {
        Log.exception(e, "in YCrashReportInfo.getStackTraceDigest(File)");
        return null;
      }
    }
    /**
     * Same callback-first, collector-fallback order as getExceptionInfo; null only if both sources
     * fail or return null.
     */
    public static String getStackTraceDigest(Throwable t) {
        String rc = null;
        YCrashManagerCallback cb = YCrashManager.getCallback();
        if (cb != null) {
            try {
                rc = cb.getStackTraceDigest(t);
            } catch (RuntimeException e) { Log.exception(e, "in YCrashManager.getStackTraceDigest()"); }
        }
        if (rc == null) {
            try {
                rc = ExceptionCollector.collectStackTraceDigest(t);
            } catch (RuntimeException e) { Log.exception(e, "in ExceptionCollector.collectStackTraceDigest()"); }
        }
        return rc;
    }
    public static String getSystemFeatureDetails(Context context) {
        try {
            return DeviceFeaturesCollector.getFeatures(context);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getSystemFeatureDetails");
            return null;
        }
    }
    public static String getSystemSettingDetails(Context context) {
        try {
            // Three sections labelled System, Secure and Global; a RuntimeException from any
            // collector drops all three.
            return "System:\n" + SettingsCollector.collectSystemSettings(context) +
                    "\nSecure:\n" + SettingsCollector.collectSecureSettings(context, null) +
                    "\nGlobal:\n" + SettingsCollector.collectGlobalSettings(context, null);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getSystemSettingDetails");
            return null;
        }
    }
    public static String getThreadDetails(Thread thread) {
        try {
            return ThreadCollector.collect(thread);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportInfo.getThreadDetails");
            return null;
        }
    }

    /**
     * Returns a new Builder for building report info fields from a native crash file (MiniDump or MicroDump).
     * Always contains the following fields:
     * - Device information
     * - Report date set to dump file's last-modified date.
     * - Stack trace digest (if MicroDump).
     */
    public static Builder createNativeBuilder(Context context, File f) {
        // Only MINIDUMP gets the "minidump" type, while MICRODUMP, UNKNOWN and any other type take
        // the microdump path, which also reads a stack digest from the file; in both cases the
        // report date is the dump's last-modified time, not the time of building.
        if (getDumpFileType(f) == DumpFileCollector.DumpFileType.MINIDUMP) {
            Builder rb = new Builder(context, "minidump");
            rb.addDeviceInfo();
            rb.setReportDate(f.lastModified());
            return rb;
        } else {
            Builder rb = new Builder(context, "microdump");
            rb.addDeviceInfo();
            rb.setReportDate(f.lastModified());
            rb.addStackTraceDigestFromFile(f);
            return rb;
        }
    }

    /**
     * Matches exactly the two type strings that createNativeBuilder sets.
     */
    public boolean isNativeCrash() {
        return "minidump".equals(reportType) ||
                "microdump".equals(reportType);
    }

    private YCrashReportInfo(String reportType) {
        this.reportType = reportType;
        this.reportId = Util.getRandomUuidString();
    }

    /**
     * Wraps one report created in its constructor; every add or set call writes into that report
     * directly and returns this for chaining, and build does not copy, so calls made after build
     * still change the returned report.
     */
    static final class Builder {
        private final Context context;
        private final YCrashReportInfo report;

        public Builder addSystemSettingDetails() {
            report.systemSettingDetails = getSystemSettingDetails(context);
            return this;
        }
        public Builder addThreadDetails(Thread thread) {
            report.threadDetails = getThreadDetails(thread);
            return this;
        }

        public Builder setPackageInfo(PackageInfo packageInfo) {
            // Null package info leaves versionCode and versionName null, so they are omitted from
            // the metadata.
            if (packageInfo != null) {
                report.versionCode = Integer.toString(packageInfo.versionCode);
                report.versionName = packageInfo.versionName;
            }
            return this;
        }
        public YCrashReportInfo build() {
            return report;
        }

        public Builder addApplicationLog() {
            addLogFile(null /* logTag */);
            return this;
        }
        public Builder addLogFile(String tag) {
            report.applicationLog = getLogFile(context, tag);
            return this;
        }

        /**
         * Fills installation id, hardware and OS version, and package name; both factory methods
         * call this first.
         */
        public Builder addDeviceInfo() {
            addInstallationId();
            addHardwareInfo();
            addPackageName();
            return this;
        }

        public Builder setBreadcrumbs(String breadcrumbs) {
            report.breadcrumbs = breadcrumbs;
            return this;
        }

        public Builder addBuildConfigDetails(String[] classPackages) {
            report.buildConfigDetails = getBuildConfigDetails(classPackages);
            return this;
        }

        public Builder addConfigurationDetails(boolean includeLocale) {
            report.configurationDetails = getConfigurationDetails(context, includeLocale);
            return this;
        }

        /**
         * info must be non-null because every field is read unguarded; numbers become decimal
         * strings, e.g. appProcessId 1234 becomes "1234", and the start time becomes ISO-8601.
         */
        public Builder setContextInfo(YCrashContext.ContextInfo info) {
            report.appStartDate = Util.toIso8601String(info.appStartTime);
            report.appProcessId = Integer.toString(info.appProcessId);
            report.diskFree = Long.toString(info.diskBytesFree);
            report.diskTotal = Long.toString(info.diskBytesTotal);
            report.memTotal = Long.toString(info.memoryBytesTotal);
            report.memUsed = Long.toString(info.memoryBytesUsed);
            report.memVmPeak = Long.toString(info.memoryBytesVmPeak);
            report.memVmRss = Long.toString(info.memoryBytesVmRSS);
            report.memVmSize = Long.toString(info.memoryBytesVmSize);
            return this;
        }
        public Builder addDisplayDetails() {
            report.displayDetails = getDisplayDetails(context);
            return this;
        }
        public Builder addEnvironmentDetails() {
            report.environmentDetails = getEnvironmentDetails();
            return this;
        }
        public Builder addExceptionInfo(Throwable t) {
            report.exceptionInfo = getExceptionInfo(t);
            return this;
        }
        public Builder addExtraPackages() {
            report.extraPackages = getExtraPackageInfo(context);
            return this;
        }

        public Builder addGooglePlayStatus() {
            report.googlePlayStatus = getGooglePlayServicesAvailability(context);
            return this;
        }

        public Builder addInstallationId() {
            report.installId = getInstallationId(context);
            return this;
        }

        /**
         * A negative pid means logcat is off; the collector variant depends on isNativeCrash,
         * which reads the type fixed at construction.
         */
        public Builder addLogCat(int appPid) {
            if (appPid >= 0)
              report.logcat = getLogCat(appPid, report.isNativeCrash());
            return this;
        }

        /**
         * Each optional section is collected only when its config switch is on, and build config
         * details only when at least one package name is configured.
         */
        public Builder addConfigDetails(YCrashManagerConfig.FrozenConfig config) {
            final String[] bcdPkgs = config.includeBuildConfigDetails;
            if (bcdPkgs.length > 0)
                addBuildConfigDetails(bcdPkgs);

            if (config.includeDisplayDetails)
                addDisplayDetails();
            if (config.includeEnvironmentDetails)
                addEnvironmentDetails();
            if (config.includeSystemFeatureDetails)
                addSystemFeatureDetails();
            if (config.includeSystemSettingDetails)
                addSystemSettingDetails();
            return this;
        }
        public Builder addHardwareInfo() {
            report.hwBrand = Build.BRAND;
            // Goes through getCpuAbi, which returns Build.CPU_ABI, while the other fields read
            // Build constants directly.
            report.hwCpuAbi = getCpuAbi();
            report.hwModel = Build.MODEL;
            report.hwProduct = Build.PRODUCT;
            report.osVersion = Build.VERSION.RELEASE;
            return this;
        }

        public Builder addOsBuildDetails() {
            report.androidBuildDetails = getOsBuildDetails();
            return this;
        }

        public Builder addPackageName() {
            report.packageName = context.getPackageName();
            return this;
        }
        public Builder setReportDateNow() {
            report.reportDate = Util.toIso8601String(new Date());
            return this;
        }
        public Builder setReportDate(long millis) {
            report.reportDate = Util.toIso8601String(millis);
            return this;
        }
        public Builder setSilent(boolean silent) {
            // false stores null rather than "false", so the key is left out of the metadata.
            report.silent = (silent ? "true" : null);
            return this;
        }
        public Builder setUncaught(boolean uncaught) {
            report.uncaught = (uncaught ? "true" : null);
            return this;
        }
        public Builder setSeverity(YCrashSeverity severity) {
            report.severity = severity.levelName();
            return this;
        }
        public Builder addStackTraceDigestFromFile(File f) {
            report.stackDigest = getStackTraceDigestFromFile(f);
            return this;
        }
        public Builder addStackTraceDigest(Throwable t) {
            report.stackDigest = getStackTraceDigest(t);
            return this;
        }

        public Builder addSystemFeatureDetails() {
            report.systemFeatureDetails = getSystemFeatureDetails(context);
            return this;
        }
        /**
         * Private, so reports are created only through createBuilder and createNativeBuilder, each
         * of which sets the report type here.
         */
        private Builder(Context context, String reportType) {
            this.context = context;
            this.report = new YCrashReportInfo(reportType);
        }
    }
}
