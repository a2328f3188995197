/*
 * Stores crash and exception reports as files in a report directory and uploads them one at a time
 * in the background. Thrown exceptions reach queueReport, which builds a MultipartForm and saves
 * it. Native dump files found by startScan go through processFatalReport. Each saved file holds an
 * int content length, a writeUTF content type and then the form body; it is written to a temp file
 * and then renamed to a name from which reportSeverity recovers the level. A single-thread
 * scheduler runs a send task that picks the next sendable report, posts it to the crash or
 * exception URL, and reschedules itself with a delay tuned by the HTTP status. saveLock,
 * scheduleLock and uncaughtLock each guard one piece of shared state.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.net.TrafficStats;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.MultipartForm;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class YCrashReportSender {

    /**
     * Marks a failure while writing the request body. postReport turns it into an empty Response,
     * which leads to a retry.
     */
    public static class OutputStreamException extends IOException {

        public OutputStreamException(IOException cause) {
            super(cause);
        }
    }

    /**
     * Marks a failure while reading the local report. It leaves postReport, and uploadReport's
     * IOException handler then deletes the report.
     */
    public static class InputStreamException extends IOException {

        public InputStreamException(IOException cause) {
            super(cause);
        }
    }

    /**
     * One thread, so send tasks and their rescheduling never overlap.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Future of the last scheduled send task; read and written only under scheduleLock.
     */
    private Future scheduledSend;
    private Object scheduleLock = new Object();
    /**
     * Runs non-fatal queue tasks off the caller's thread, one at a time.
     */
    private final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();

    private final Application application;
    private final URL crashesUrl;
    private final URL exceptionsUrl;
    private final File reportDir;
    /**
     * When true, new reports are saved with the executable flag cleared; approveReport sets the
     * flag.
     */
    private final boolean requireApproval;
    private final YCrashReportBuilder reportBuilder;

    // Grows by half with each failed attempt, starting at 10 seconds:
    private long retryDelayMs = 10000;

    // Track consecutive throttled responses; crash reports are dropped
    // after the third one in a row (see handling 429 responses below):
    private int throttleStreak = 0;

    /**
     * Written by the scan thread before scanDone is released, so hasPendingReports sees the final
     * value.
     */
    private boolean hasReports = false;
    private final CountDownLatch scanDone = new CountDownLatch(1);

    // Access only while holding uncaughtLock
    private boolean uncaughtQueued = false;
    private Object uncaughtLock = new Object();

    /**
     * Serializes saving and trimming across the upload executor, crashing threads and the scan
     * thread.
     */
    private Object saveLock = new Object();

    public YCrashReportSender(Application application, YCrashManagerConfig.FrozenConfig config,
                              YCrashReportBuilder builder) {
        this.application = application;
        this.reportDir = config.reportDir;
        this.crashesUrl = config.crashesURL();
        this.exceptionsUrl = config.exceptionsURL();
        // A missing endpoint makes construction fail at once rather than at the first upload.
        Objects.requireNonNull(crashesUrl, "crashesURL is null");
        Objects.requireNonNull(exceptionsUrl, "exceptionsURL is null");
        this.requireApproval = config.requireReportApproval;
        this.reportBuilder = builder;
        // Logs the same tag value that each send task applies with TrafficStats.setThreadStatsTag.
        Log.info("THREAD_STATS_TAG %x", 5849933);
    }

    /*
     * *** Send fatal report ***
     */

    private void processFatalReport(File crashFile) {
        // A native crash has no Throwable, so the callback's redundancy check is skipped and only
        // the daily cap applies.
        YCrashSeverity level = YCrashSeverity.FATAL;
        if (canQueueReport(null, level)) {
            MultipartForm form = reportBuilder.buildNativeCrashForm(crashFile);
            if (form != null) saveReportLocked(form, level);
        }

        // The dump is deleted whether or not a report was queued or built, so it is processed at
        // most once.
        YCrashReportUtil.deleteReportFiles(crashFile);
    }

    /*
     * *** Send exception report ***
     */

    private void queueReport(final Throwable throwable, final YCrashSeverity level, final Thread thread) {
        // Fatal reports are saved on the calling thread. Non-fatal ones are saved on
        // uploadExecutor and then trigger a send.
        boolean isFatal = level.isFatal();

        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!canQueueReport(throwable, level)) return;
                MultipartForm form = reportBuilder.buildExceptionForm(throwable, level, thread);
                if (form == null) return;
                saveReportLocked(form, level);
                // A fatal report is left on disk and is only uploaded by a later send task, such
                // as the one startScan schedules.
                if (!isFatal) scheduleSend();
            }
        };

        if (isFatal) {
            // Stops a send that has not started yet from running while the crash report is
            // written. cancel(false) lets a send that is already running finish.
            cancelScheduledSend();

            // Run the task on the current thread, as we are likely in a crashing state:
            task.run();
        } else {
            // Run the task asynchronously:
            uploadExecutor.submit(task);
        }
    }

    /*
     * *** Send crash report ***
     */

    private boolean sendPendingReports() {
        // Each dump found is turned into a report and deleted. The result tells whether any dump
        // existed.
        boolean hasReports = false;
        for (String name : YCrashReportUtil.listDumpFiles(reportDir)) {
            hasReports = true;
            processFatalReport(new File(reportDir, name));
        }

        return hasReports;
    }

    private File renameReport(File file, YCrashSeverity level) throws IOException {
        File newFile = new File(reportDir, YCrashReportUtil.createReportFileName(level));
        // A failed rename surfaces as IOException, so saveReport deletes the temp file and returns
        // false.
        if (!file.renameTo(newFile)) throw new IOException("Renaming " + file + " to " + newFile + " failed");
        return newFile;
    }

    private void cleanUpTempFiles() {
        // Runs just before each upload attempt in the send task.
        YCrashReportUtil.recordReportSentTime(application);
    }

    // Returns false on failure
    private boolean saveReport(MultipartForm form, YCrashSeverity level) {
        if (form == null) return false;
        File tmpFile = null;

        try {
            tmpFile = writeFormToFile(form);
            File file = renameReport(tmpFile, level);
            Log.info("Wrote %s (%s bytes)", file, file.length());
            return true;
        } catch (IOException e) {
            Log.exception(e, "in YCrashReportSender.saveReport");
        } catch (Throwable e) {
            // Deletes the temp file on any other Throwable as well, then rethrows it.
            if (tmpFile != null) tmpFile.delete();
            throw e;
        }

        if (tmpFile != null) tmpFile.delete();
        return false;
    }

    // Trim old reports while holding a lock to avoid concurrent trimming by
    // overlapping calls to saveReport().

    private void saveReportLocked(MultipartForm form, YCrashSeverity level) {
        synchronized (saveLock) {
            if (saveReport(form, level)) {
                // Trimming runs only after a successful save.
                YCrashReportUtil.trimReports(reportDir, 3, 2);
            }
        }
    }

    private File writeFormToFile(MultipartForm form) throws IOException {
        File file = YCrashReportUtil.createReportTempFile(reportDir);
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(file))) {
            // This header order (length, type, body) must match the reads in uploadReport and
            // prettyReport. The length later drives fixed-length streaming.
            output.writeInt(form.contentLength());
            output.writeUTF(form.contentType());
            form.writeTo(output);
        }
        if (requireApproval) {
            // When approval is required, failing to mark the file as not approved aborts the save.
            // Without approval, a failure to set the flag is ignored.
            if (!YCrashReportUtil.setReportExecutable(file, false)) {
                throw new IOException("Setting " + file + " to not approved failed");
            }
        } else {
            YCrashReportUtil.setReportExecutable(file, true);
        }
        return file;
    }

    private long getSendDelay() {
        // A result of 0 means the send task may upload now; a positive value is the wait before
        // the next attempt.
        return YCrashReportUtil.getRemainingReportDelay(application, retryDelayMs);
    }

    private void uploadReport(String report) {
        Log.info("Uploading %s", report);

        FileInputStream reportStream = openReport(report);
        try {
            // A report that vanished since it was listed is skipped without changing the backoff
            // state.
            if (reportStream == null) return;

            try (DataInputStream input = new DataInputStream(reportStream)) {
                int contentLength = input.readInt();
                String contentType = input.readUTF();

                YCrashSeverity level = YCrashReportUtil.reportSeverity(report);
                boolean isFatal = level == YCrashSeverity.FATAL;

                // The severity is recovered from the file name that renameReport gave it.
                URL url = isFatal ? crashesUrl : exceptionsUrl;
                Log.debug("ReportURL is %s", url);

                Response response = postReport(url, contentLength, contentType, input);
                Log.info("Upload %s code=%s response=%s", report, response.statusCode, response.responseBody);

                if (response.isThrottled()) {
                    // Back off:
                    retryDelayMs = 60000;
                    // Drop exception reports right away, but keep crash reports
                    // until they were throttled three times in a row:
                    throttleStreak++;
                    // The streak is capped at 3, so once three throttled responses arrive in a
                    // row, every later throttled crash report is deleted at once until a success
                    // or client error resets it. Exception reports are deleted on the first 429.
                    if (throttleStreak >= 3) throttleStreak = 3;
                    if (!isFatal || throttleStreak >= 3) {
                        Log.debug("Deleting report due to throttling");
                        deleteReport(report);
                    }
                } else if (response.isSuccess() || response.isClientError()) {
                    // Reset the exponential backoff:
                    retryDelayMs = 10000;
                    throttleStreak = 0;

                    // If we got a 2XX or 4XX response, we *don't* want to retry
                    // the same request again:
                    deleteReport(report);
                    // Only reports that reached a final 2XX or 4XX count toward the daily limit.
                    recordSentReport(report);
                } else {
                    // Try again later, but wait with exponential backoff:
                    retryDelayMs *= 1.5;
                    // Example: 10000 becomes 15000 and then 22500 ms, up to a cap of one hour. A
                    // connection or write failure yields statusCode -1 and also lands in this
                    // branch.
                    if (retryDelayMs > 3600000) retryDelayMs = 3600000;
                }
            }
        } catch (IOException e) {
            // A local read failure, including InputStreamException from postReport, deletes the
            // report instead of retrying it.
            Log.exception(e, "in YCrashReportSender.sendReport(\"%s\")", report);
            deleteReport(report);
        } finally {
            Util.safeClose(reportStream);
        }
    }

    private boolean canQueueReport(Throwable throwable, YCrashSeverity level) {
        YCrashManagerCallback callback = YCrashManager.getCallback();
        if (throwable != null && callback != null) {
            try {
                // A RuntimeException from the callback is logged and ignored, so the report is
                // still queued.
                if (callback.isRedundantException(throwable, level)) {
                    Log.info("Not queueing %s report - YCrashManagerCallback.isRedundantException returned true",
                            level.levelName());
                    return false;
                }
            } catch (RuntimeException e) {
                Log.exception(e, "in YCrashManagerCallback.isRedundantException");
            }
        }

        boolean isFatal = level == YCrashSeverity.FATAL;
        // The limit of 100 per day is counted separately for fatal and non-fatal reports.
        if (YCrashReportUtil.getSentCountToday(application, isFatal) >= 100) {
            Log.info("Not queueing %s report - maximum per day reached", level.levelName());
            return false;
        }

        return true;
    }

    private boolean canSendReport(String report) {
        YCrashSeverity level = YCrashReportUtil.reportSeverity(report);
        boolean isFatal = level == YCrashSeverity.FATAL;
        // The same daily limit is applied at send time. Reports over the limit stay on disk and
        // are skipped.
        return YCrashReportUtil.getSentCountToday(application, isFatal) < 100;
    }

    private void scheduleSend() {
        scheduleSendAfter(0);
    }

    private void scheduleSendAfter(long delayMs) {
        Runnable sendTask = new Runnable() {
            @Override
            public void run() {
                TrafficStats.setThreadStatsTag(5849933);

                // When nothing can be sent, the task ends and nothing is rescheduled until
                // something calls scheduleSend again.
                String nextReport = nextReportName();
                if (nextReport == null) return;

                long delay = getSendDelay();
                // A positive delay means no upload now; the task just reschedules itself after
                // that delay.
                if (delay == 0) {
                    cleanUpTempFiles();

                    uploadReport(nextReport);

                    // Get the duration before next report *after* the upload, in
                    // case sending failed (thereby increasing the duration):
                    if (nextReportName() != null) delay = retryDelayMs;
                }

                if (delay > 0) {
                    Log.debug("Next send attempt in %s seconds", delay / 1000);
                    scheduleSendAfter(delay);
                }
            }
        };

        synchronized (scheduleLock) {
            // Repeated scheduleSend calls share one pending immediate task. A running task's own
            // future is not done yet, so the positive delay is what lets it reschedule itself.
            if (scheduledSend == null || scheduledSend.isDone() || delayMs > 0) {
                scheduledSend = scheduler.schedule(sendTask, delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void cancelScheduledSend() {
        synchronized (scheduleLock) {
            // Does nothing to a task that has already finished.
            if (scheduledSend != null) scheduledSend.cancel(false);
        }
    }

    /*
     * *** Utility methods ***
     */

    private boolean collectPreviousReports(boolean copyBinaryReports) {
        // uncaughtException passes true and startScan passes false.
        return YCrashReportUtil.listReports(reportDir, copyBinaryReports);
    }

    private void copyStream(InputStream input, OutputStream output) throws InputStreamException, OutputStreamException {
        byte[] buf = new byte[4096];
        int len;

        while (true) {
            try {
                len = input.read(buf);
                // read returns -1 at end of stream; 0 only happens with an empty buffer.
                if (len <= 0) break;
            } catch (IOException e) {
                // Read and write errors are wrapped in different types so postReport can tell a
                // bad local file from a failed connection.
                throw new InputStreamException(e);
            }

            try {
                output.write(buf, 0, len);
            } catch (IOException e) {
                throw new OutputStreamException(e);
            }
        }
    }

    private void clearPendingMarkers() {
        YCrashReportUtil.clearPendingMarkers(reportDir);
    }

    private void recordSentReport(String report) {
        boolean isFatal = YCrashReportUtil.reportSeverity(report) == YCrashSeverity.FATAL;
        YCrashReportUtil.incrementSentCount(application, isFatal);
    }

    private String nextReportName() {
        // Picks the first report in the sorted list that is under its daily limit, or null when
        // none is.
        for (String report : YCrashReportUtil.listSortedReports(reportDir, requireApproval)) {
            if (canSendReport(report)) return report;
        }

        return null;
    }

    private FileInputStream openReport(String report) {
        try {
            return new FileInputStream(new File(reportDir, report));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /*
     * *** Report sending ***
     */

    private Response postReport(URL url, int contentLength, String contentType, InputStream inboundStream)
            throws InputStreamException {
        // A connection or write failure returns a Response with statusCode -1. Only a local read
        // failure propagates as an exception.
        HttpURLConnection connection = null;
        OutputStream outputStream = null;

        try {
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty("Content-type", contentType);
                connection.setRequestProperty("User-Agent", "YCrashManager-Android/4.5.0");
                connection.setRequestProperty("connection", "close");
                connection.setDoOutput(true);
                // The stored content length must equal the number of body bytes that follow the
                // header in the file.
                connection.setFixedLengthStreamingMode(contentLength);

                outputStream = connection.getOutputStream();
            } catch (IOException e) {
                Log.exception(e, "establishing connection in YCrashReportSender.postData");
                return new Response();
            }

            try {
                copyStream(inboundStream, outputStream);
            } catch (OutputStreamException e) {
                Log.exception(e, "in YCrashReportSender.copyPostData");
                return new Response();
            }
            // Closing the output ends the request body before the response is read. The close in
            // finally then acts on an already closed stream.
            Util.safeClose(outputStream);

            try {
                return Response.fromConnection(connection);
            } catch (IOException e) {
                Log.exception(e, "in Response.fromConnection");
                return new Response();
            }
        } finally {
            Util.safeClose(outputStream);
            // The connection header asks for the connection to close, and disconnect drops it
            // after each report.
            if (connection != null) connection.disconnect();
        }
    }

    /*
     * *** Package visible methods ***
     */

    public String prettyReport(String report) {
        // Returns null when the report is missing or cannot be parsed as a multipart form.
        FileInputStream reportStream = openReport(report);
        if (reportStream == null) return null;

        try {
            try (DataInputStream input = new DataInputStream(reportStream)) {
                // Skip the content length
                input.readInt();
                String contentType = input.readUTF();
                // The parser reads the rest of the same stream, past the header fields already
                // consumed.
                YCrashReportParser parser = new YCrashReportParser(input, contentType);
                return parser.prettyString();
            }
        } catch (IOException e) {
            Log.exception(e, "in YCrashReportSender.prettyReport(\"%s\")", report);
            return null;
        } finally {
            Util.safeClose(reportStream);
        }
    }

    public void queueException(Throwable throwable, YCrashSeverity level) {
        queueReport(throwable, level, null);
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        // Queue at most one uncaught exception:
        synchronized (uncaughtLock) {
            if (uncaughtQueued) {
                Log.info("Not queueing uncaught exception since one is already queued.");
                return;
            }
            uncaughtQueued = true;
        }

        // Runs on the crashing thread before the fatal report is saved.
        collectPreviousReports(true);

        // The report is saved on this thread, because queueReport runs fatal tasks synchronously.
        queueReport(throwable, YCrashSeverity.FATAL, thread);
    }

    public void startScan() {
        new Thread() {
            @Override
            public void run() {
                // Runs on its own thread. It collects older reports and converts pending dumps,
                // then publishes the result, releases waiters and starts sending.
                boolean hasCrashes = collectPreviousReports(false);
                boolean hasReports = sendPendingReports();

                // A local variable with the same name shadows the field inside run, so the field
                // is set through the outer instance.
                YCrashReportSender.this.hasReports = hasCrashes || hasReports;
                scanDone.countDown();
                clearPendingMarkers();
                scheduleSend();
            }
        }.start();
    }

    public String[] listReports() {
        return YCrashReportUtil.listPendingReports(reportDir);
    }

    public boolean approveReport(String report) {
        // Setting the executable flag approves the report, and a send is scheduled right away.
        if (YCrashReportUtil.setReportExecutable(new File(reportDir, report), true)) {
            scheduleSend();
            return true;
        }
        return false;
    }

    public boolean deleteReport(String report) {
        Log.info("Deleting %s", report);
        return YCrashReportUtil.deleteFile(new File(reportDir, report));
    }

    public boolean hasPendingReports() throws InterruptedException {
        // startScan must have run, or this call waits forever.
        scanDone.await();
        return hasReports;
    }

    /*
     * *** Response ***
     */

    private static class Response {
        /**
         * -1 means no HTTP status was received.
         */
        int statusCode = -1;
        String responseBody = null;

        private static Response fromConnection(HttpURLConnection connection) throws IOException {
            Response response = new Response();
            response.statusCode = connection.getResponseCode();

            InputStream input = null;

            try {
                try {
                    // getInputStream throws for error statuses, so the body is read from the error
                    // stream instead.
                    input = connection.getInputStream();
                } catch (IOException e) {
                    input = connection.getErrorStream();
                }
                response.responseBody = Util.readStream(input, 500);
            } finally {
                Util.safeClose(input);
            }

            return response;
        }

        private boolean isSuccess() {
            return statusCode >= 200 && statusCode < 300;
        }

        private boolean isThrottled() {
            return statusCode == 429;
        }

        private boolean isClientError() {
            return statusCode >= 400 && statusCode < 500;
        }
    }
}
