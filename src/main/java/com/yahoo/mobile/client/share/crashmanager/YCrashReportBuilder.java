/*
 * Assembles an upload-ready multipart crash report, either from a Java throwable or from a native
 * dump file. Each public entry point first fills a YCrashReportInfo through its Builder. It then
 * passes the report to buildFormSafely, which calls buildForm. buildForm gzips the raw and log
 * parts, builds metadata JSON that embeds their SHA-1 checksums, and appends a SHA-1 of that
 * metadata, all in a fixed part order. Package info is read once at construction and reused for
 * every report, while breadcrumbs and context are read on each call. A RuntimeException during
 * form building, or a raw part that comes out null, yields null instead of a form.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.utils.BuildIdLoader;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.MultipartForm;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * Responsible for building the MultipartForm for a crash report using the data from a
 * FrozenConfig, YCrashBreadcrumbs, YCrashContext and YCrashReportInfo.
 */
@SuppressWarnings({"MalformedFormatString", "SameParameterValue"})
class YCrashReportBuilder {

    private final Application application;
    private final YCrashManagerConfig.FrozenConfig config;
    private final YCrashBreadcrumbs breadcrumbs;
    private final YCrashContext context;
    // Read once here and shared by all reports; null is handled further down, by leaving version
    // fields unset and by comparing native dumps against -1.
    private final PackageInfo packageInfo;

    YCrashReportBuilder(
            Application application,
            YCrashManagerConfig.FrozenConfig config,
            YCrashBreadcrumbs breadcrumbs,
            YCrashContext context) {

        this.application = application;
        this.config = config;
        this.breadcrumbs = breadcrumbs;
        this.context = context;
        this.packageInfo = YCrashReportUtil.getPackageInfo(application);
    }

    /**
     * Calls buildForm() and catches any exceptions.
     */
    private MultipartForm buildFormSafely(
            YCrashReportInfo ri,
            YCrashContext.ContextInfo ci,
            File rawFile) {

        // Only RuntimeException is caught, and it is turned into null, so callers see a crash
        // during building the same way as a report that buildForm rejected.
        try {
            return buildForm(ri, ci, rawFile);
        } catch (RuntimeException e) {
            Log.exception(e, "in YCrashReportBuilder._buildForm");
            return null;
        }
    }

    /**
     * Build the MultipartForm from a crash report.
     * Requires both YCrashReportInfo and its YCrashContext.ContextInfo.
     */
    @SuppressWarnings("ConstantConditions")
    private MultipartForm buildForm(
            YCrashReportInfo ri,
            YCrashContext.ContextInfo ci,
            File rawFile) {

        // Gzip raw and log files.
        byte[] rawbytes = (rawFile == null
                ? gzipString(buildRawJson(ri))
                : gzipRawFile(rawFile));

        // A native report's raw part is the gzipped dump file itself, and a Java report's raw part
        // is gzipped JSON from buildRawJson; if that comes out null the whole report is dropped.
        if (rawbytes == null) {
            Log.info("Not queuing report (null raw part): %s", rawFile);
            return null;
        }

        // The log text is empty when breadcrumbs, application log and logcat are all blank;
        // gzipString then yields null, and the metadata gets no log_checksum.
        byte[] logbytes = gzipString(buildLogText(ri));

        // Metadata is built only after raw and log exist because it carries their SHA-1 checksums,
        // and the digest on the next line must cover these final metadata bytes, so this order has
        // to stay.
        byte[] metabytes = Util.toUtf8(buildMetaJson(ri, ci, rawbytes, logbytes));
        // A hex-encoded SHA-1 is 40 characters, so metadigest is 40 bytes.
        byte[] metadigest = Util.toUtf8(Util.toHexString(Util.getSha1Digest(metabytes)));

        // Precompute stream size.
        int size = 151 + metadigest.length;            // Non-empty form length estimate.
        // Each present part adds a fixed amount plus its payload length; e.g. a 900-byte meta, a
        // 2000-byte raw and no log give 151+40 + 152+900 + 178+2000 = 3421 as the initial buffer
        // size.
        size += (metabytes == null ? 0 : 152 + metabytes.length);
        size += (rawbytes == null ? 0 : 178 + rawbytes.length);
        size += (logbytes == null ? 0 : 178 + logbytes.length);

        // Create the multipart form.
        MultipartForm form = new MultipartForm(size);
        // The parts go in the order meta_sha1, meta, raw, log, and the epilogue closes the form;
        // raw and log also carry the filenames raw.gz and log.gz.
        form.appendPart("meta_sha1", metadigest, "text/plain");
        form.appendPart("meta", metabytes, "application/json");
        form.appendPart("raw", rawbytes, "application/octet-stream", "raw.gz");
        form.appendPart("log", logbytes, "application/octet-stream", "log.gz");
        form.appendEpilogue();
        return form;
    }

    private static String buildLogText(YCrashReportInfo ri) {
        // 16 << 10 gives an initial capacity of 16384 characters; sections appear in breadcrumb,
        // application log, logcat order, and blank ones are skipped by appendSection.
        TextHelper th = new TextHelper(16 << 10);
        th.appendSection("Breadcrumbs", ri.breadcrumbs);
        th.appendSection("Application Log", ri.applicationLog);
        th.appendSection("Logcat", ri.logcat);
        return th.toString();
    }

    private String buildMetaJson(
            YCrashReportInfo ri,
            YCrashContext.ContextInfo ci,
            byte[] rawbytes,
            byte[] logbytes) {

        String mappingId = BuildIdLoader.getBuildId(application);
        // Every put call below drops null or empty values, so missing information is left out of
        // the JSON instead of being sent as an empty string.
        JsonHelper jh = new JsonHelper(50);

        jh.putString("metadata_version", "1.0");
        jh.putString("sdk_version", "4.5.0");

        jh.putString("raw_format", ri.reportType);
        jh.putString("raw_checksum", computeSha1Hex(rawbytes));
        jh.putString("log_checksum", computeSha1Hex(logbytes));

        jh.putString("app_installer_name", ci.appInstallerName);
        // A tri-state flag: 1 maps to "true", 0 to "false", and any other value to null, which
        // leaves the key out.
        jh.putString("app_is_instant", ci.appIsInstant == 1 ? "true" : ci.appIsInstant == 0 ? "false" : null);
        jh.putString("app_mem_total", ri.memTotal);
        jh.putString("app_mem_used", ri.memUsed);
        jh.putString("app_mem_vm_peak", ri.memVmPeak);
        jh.putString("app_mem_vm_rss", ri.memVmRss);
        jh.putString("app_mem_vm_size", ri.memVmSize);
        jh.putString("app_package_name", ri.packageName);
        jh.putString("app_process_id", ri.appProcessId);
        jh.putString("app_release_name", ci.appReleaseName);
        jh.putString("app_start_date", ri.appStartDate);
        jh.putString("app_state", ci.appState);
        jh.putString("app_version_code", ri.versionCode);
        jh.putString("app_version_name", ri.versionName);

        jh.putString("dev_carrier", ci.devCarrierName);
        jh.putString("dev_disk_free", ri.diskFree);
        jh.putString("dev_disk_total", ri.diskTotal);
        jh.putString("dev_google_play_status", ri.googlePlayStatus);
        jh.putString("dev_locale", ci.devLocaleName);
        jh.putString("dev_orientation", ci.devOrientation);
        jh.putArray("dev_package_info", ri.extraPackages);

        // Falls back to an empty string, which putString discards, so native reports (created
        // without exceptionInfo) carry no exception_name.
        jh.putString("exception_name", ri.exceptionInfo != null ? ri.exceptionInfo.optString("name", "") : "");
        jh.putString("hw_brand", ri.hwBrand);
        jh.putString("hw_cpu_abi", ri.hwCpuAbi);
        // CPU architecture is asked of YNativeCrashManager while the form is built, not taken from
        // the report info.
        jh.putString("hw_cpu_arch", YNativeCrashManager.cpuArch());
        jh.putString("hw_model", ri.hwModel);
        jh.putString("hw_product", ri.hwProduct);
        jh.putString("install_id", ri.installId);
        jh.putString("is_silent", ri.silent);
        jh.putString("is_uncaught", ri.uncaught);
        jh.putString("net_state", ci.netState);
        jh.putString("net_type", ci.netType);
        jh.putString("os_version", ri.osVersion);
        jh.putString("proguard_mapping_id", mappingId);
        jh.putString("report_date", ri.reportDate);
        jh.putString("report_id", ri.reportId);
        jh.putString("report_severity", ri.severity);
        // A missing callback or a failing call leaves the delegate name and version null, so
        // neither key is sent.
        jh.putString("sdk_delegate_name", getSdkDelegateName());
        jh.putString("sdk_delegate_version", getSdkDelegateVersion());
        jh.putString("stack_digest", ri.stackDigest);
        jh.putMap("tags", ci.tags);
        jh.putString("username", ci.username);

        return jh.toJson();
    }

    // For non-fatal Java reports only raw_version and exception_info can be present, because the
    // other detail fields are filled only on the FATAL path; configurationDetails is sent under
    // crash_details.
    private static String buildRawJson(YCrashReportInfo ri) {
        JsonHelper jh = new JsonHelper(10);
        jh.putString("raw_version", "2.0");
        jh.putObject("exception_info", ri.exceptionInfo);
        jh.putString("android_build_details", ri.androidBuildDetails);
        jh.putString("build_config_details", ri.buildConfigDetails);
        jh.putString("crash_details", ri.configurationDetails);
        jh.putString("display_details", ri.displayDetails);
        jh.putString("environment_details", ri.environmentDetails);
        jh.putString("system_feature_details", ri.systemFeatureDetails);
        jh.putString("system_setting_details", ri.systemSettingDetails);
        jh.putString("thread_details", ri.threadDetails);
        return jh.toJson();
    }

    // The callback is fetched from YCrashManager on every call; its RuntimeExceptions are logged
    // and swallowed so that report building continues.
    private static String getSdkDelegateName() {
        String rc = null;
        YCrashManagerCallback cb = YCrashManager.getCallback();
        if (cb != null) {
            try {
                rc = cb.getCallbackName();
            } catch (RuntimeException e) { Log.exception(e, "in YCrashManagerCallback.getCallbackName"); }
        }
        return rc;
    }

    private static String getSdkDelegateVersion() {
        String rc = null;
        YCrashManagerCallback cb = YCrashManager.getCallback();
        if (cb != null) {
            try {
                rc = cb.getCallbackVersion();
            } catch (RuntimeException e) { Log.exception(e, "in YCrashManagerCallback.getCallbackVersion"); }
        }
        return rc;
    }

    private static byte[] gzipRawFile(File f) {
        return Util.gzipDeflate(f);
    }

    private static byte[] gzipString(String s) {
        // An empty string yields null instead of an empty gzip stream; s must be non-null.
        return s.isEmpty() ? null : Util.gzipDeflate(s);
    }

    // Consulted only when buildExceptionForm got no thread; returns false when the throwable or
    // the callback is missing, or when the callback throws.
    private static boolean isUncaughtException(Throwable t) {
        boolean rc = false;
        YCrashManagerCallback cb = YCrashManager.getCallback();
        if (t != null && cb != null) {
            try {
                rc = cb.isUncaughtException(t);
            } catch (RuntimeException e) { Log.exception(e, "in YCrashManagerCallback.isUncaughtException"); }
        }
        return rc;
    }

    // Null input gives a null checksum, which putString then omits.
    private static String computeSha1Hex(byte[] b) {
        return b == null
                ? null
                : Util.toHexString(Util.getSha1Digest(b));
    }

    /**
     * Builds the MultipartForm for a report using the data from a java exception.
     */
    public MultipartForm buildExceptionForm(Throwable e, YCrashSeverity severity, Thread t) {
        YCrashReportInfo ri;
        // Context and breadcrumb text are snapshotted once and shared by the report info and the
        // form.
        YCrashContext.ContextInfo ci = context.getContextInfo();
        final String breadcrumbsText = breadcrumbs.toString();

        // FATAL reports collect the full set of diagnostics and honor the config switches; every
        // other severity gives a light report marked silent, with no thread, log, logcat,
        // configuration or build details.
        if (severity == YCrashSeverity.FATAL) {
            YCrashReportInfo.Builder rb = YCrashReportInfo.createBuilder(application, e);
            // Passing a thread marks the report uncaught outright; the callback is asked only when
            // no thread is given.
            rb.setUncaught(t != null || isUncaughtException(e));
            rb.setSeverity(severity);
            rb.setBreadcrumbs(breadcrumbsText);
            rb.setContextInfo(ci);
            rb.setPackageInfo(packageInfo);
            rb.addExtraPackages();
            rb.addThreadDetails(t);
            rb.addApplicationLog();
            // -1 switches logcat collection off, because addLogCat ignores negative pids.
            rb.addLogCat(config.includeLogCat ? ci.appProcessId : -1);
            rb.addConfigurationDetails(config.includeLocaleName);
            rb.addGooglePlayStatus();
            rb.addOsBuildDetails();
            rb.addConfigDetails(config);
            ri = rb.build();
        } else {
            YCrashReportInfo.Builder rb = YCrashReportInfo.createBuilder(application, e);
            rb.setSilent(true);
            rb.setSeverity(severity);
            rb.setBreadcrumbs(breadcrumbsText);
            rb.setContextInfo(ci);
            rb.setPackageInfo(packageInfo);
            ri = rb.build();
        }

        // Java reports have no raw file, so buildForm serializes buildRawJson output instead.
        return buildFormSafely(ri, ci, null /* rawFile */);
    }

    /**
     * Builds the MultipartForm for a report using the data from a native crash.
     */
    public MultipartForm buildNativeCrashForm(File f) {
        // The context is recovered from the dump file itself; without it nothing is sent.
        YCrashContext.ContextInfo ci = YCrashReportUtil.getContextInfo(f);
        if (ci == null) {
            Log.info("Not queuing native crash (missing context): %s", f);
            return null;
        }
        // A dump whose stored versionCode differs from the installed one is dropped; e.g. a stored
        // 41 against an installed 42 returns null, and missing package info makes the expected
        // code -1.
        int versionCode = (packageInfo != null ? packageInfo.versionCode : -1);
        if (ci.appVersionCode != versionCode) {
            Log.info("Not queuing native crash (mismatched versionCode): %s", f);
            return null;
        }

        // Breadcrumbs are read back from the file rather than taken from the live breadcrumbs
        // object, and native reports are always uncaught and FATAL.
        String breadcrumbsText = YCrashReportUtil.readBreadcrumbs(f);
        YCrashReportInfo.Builder rb = YCrashReportInfo.createNativeBuilder(application, f);
        rb.setUncaught(true);
        rb.setSeverity(YCrashSeverity.FATAL);
        rb.setBreadcrumbs(breadcrumbsText);
        rb.setContextInfo(ci);
        rb.setPackageInfo(packageInfo);
        rb.addExtraPackages();
        rb.addLogCat(config.includeLogCat ? ci.appProcessId : -1);

        // Passing the dump file makes it the raw part.
        return buildFormSafely(rb.build(), ci, f);
    }

    private static final class TextHelper {
        private final StringBuilder builder;

        /**
         * Creates a new TextHelper with the specified capacity.
         */
        public TextHelper(int capacity) {
            builder = new StringBuilder(capacity);
        }

        /**
         * Appends the specified section content, indicated with a header decoration, if the content
         * is not null or empty.
         */
        public void appendSection(String header, String content) {
            // Null content and content that trims to empty are skipped; kept content is written
            // trimmed.
            if (content == null) return;
            content = content.trim();
            if (Util.isEmpty(content)) return;

            // Every section after the first starts after a blank line, and each header is
            // underlined with one '=' per character, e.g. "Logcat" gets six.
            if (builder.length() > 0) builder.append("\n\n");
            builder.append(header).append("\n");
            for (int i = 0; i < header.length(); i++) builder.append("=");
            builder.append("\n").append(content).append("\n");
        }

        /**
         * Returns the current state of the TextHelper.
         */
        @Override
        public String toString() {
            return builder.toString();
        }
    }

    private static final class JsonHelper {
        private final Map<String, Object> map;

        /**
         * Creates a new JsonHelper with the specified capacity.
         */
        public JsonHelper(int capacity) {
            // The capacity is padded by a third to allow for HashMap's default 0.75 load factor;
            // 50 requests 66.
            map = new HashMap<String, Object>(capacity + capacity / 3);
        }

        /**
         * Adds string entry to object if the value is non-empty.
         */
        public void putString(String name, String value) {
            if (!Util.isEmpty(value)) map.put(name, value);
        }

        /**
         * Adds a map of strings to object if the map is non-empty.
         */
        public void putMap(String name, Map<String, String> map) {
            // Non-empty tags are wrapped in a JSONObject before being stored.
            if (map != null && map.size() > 0)
                this.map.put(name, new JSONObject(map));
        }

        /**
         * Adds JSONArray to object if the value is non-empty.
         */
        public void putArray(String name, JSONArray value) {
            if (value != null && value.length() > 0)
                map.put(name, value);
        }

        /**
         * Adds JSONObject to object if the value is non-empty.
         */
        public void putObject(String name, JSONObject value) {
            if (value != null && value.length() > 0)
                map.put(name, value);
        }

        /**
         * Returns the current state of the JsonHelper.
         */
        public String toJson() {
            return Util.toJsonString(map);
        }
    }

}
