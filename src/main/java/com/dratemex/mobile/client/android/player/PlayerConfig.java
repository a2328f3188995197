/*
 * A mutable settings holder, with DEFAULT as one shared static instance. A few values have setters
 * and can change: the HTTP client, the W3 server URL, the sync offset, server sync, the crash
 * manager flag and the workaround device list. The DRM values have getters only. Every engine
 * tuning getter returns a fixed constant. The NTP clock exists only after initializeNtpClock,
 * which starts a background sync and returns at once.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The player's settings: buffering and adaptation of the engine, DRM, the HTTP client, and the
 * clock and server that live streams are synchronised with. {@link #DEFAULT} is the instance that
 * the SDK's remote config updates; the defaults are those of the config.
 */
public class PlayerConfig {
    /**
     * Every holder of DEFAULT shares this one object, so a setter call on it is seen by all of
     * them.
     */
    public static final PlayerConfig DEFAULT = new PlayerConfig();

    /**
     * Each PlayerConfig creates its own OkHttpClient unless setOkHttpClient replaces it.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    @Nullable private NtpClock ntpClock;
    @Nullable private String w3ServerUrl;
    /**
     * Defaults to 2000 ms until setAndroidSyncOffsetMs changes it.
     */
    private long androidSyncOffsetMs = 2000L;
    private boolean useServerSync;
    private boolean yCrashManagerEnabled;
    /**
     * The getter returns this list object itself, so a caller that adds to the result changes this
     * config.
     */
    private List<String> surfaceWorkaroundDeviceList = new ArrayList<>();
    @Nullable private String drmLicenseUrl;
    /**
     * Defaults to true; nothing in the class can change it.
     */
    private boolean cacheDRMKeys = true;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * The network time clock, once {@link #initializeNtpClock} has been called.
     */
    @Nullable
    public NtpClock getNtpClock() {
        return ntpClock;
    }

    /**
     * Replaces any earlier clock and starts a fresh sync thread. getNtpClock is non-null right
     * after this call, but its offset stays 0 until a server answers.
     */
    public void initializeNtpClock(Context context, List<String> ntpServerList) {
        ntpClock = new NtpClock(ntpServerList);
        ntpClock.sync();
    }

    /**
     * Returns null until setW3ServerUrl is given a value.
     */
    public String getW3ServerUrl() {
        return w3ServerUrl;
    }

    public void setW3ServerUrl(@Nullable String w3ServerUrl) {
        this.w3ServerUrl = w3ServerUrl;
    }

    public long getAndroidSyncOffsetMs() {
        return androidSyncOffsetMs;
    }

    public void setAndroidSyncOffsetMs(long androidSyncOffsetMs) {
        this.androidSyncOffsetMs = androidSyncOffsetMs;
    }

    public boolean getUseServerSync() {
        return useServerSync;
    }

    public void setUseServerSync(boolean useServerSync) {
        this.useServerSync = useServerSync;
    }

    public boolean isYCrashManagerEnabled() {
        return yCrashManagerEnabled;
    }

    public void setYCrashManagerEnabled(boolean yCrashManagerEnabled) {
        this.yCrashManagerEnabled = yCrashManagerEnabled;
    }

    public List<String> getSurfaceWorkaroundDeviceList() {
        return surfaceWorkaroundDeviceList;
    }

    public void setSurfaceWorkaroundDeviceList(List<String> surfaceWorkaroundDeviceList) {
        this.surfaceWorkaroundDeviceList = surfaceWorkaroundDeviceList;
    }

    @Nullable
    public String getDRMLicenseUrl() {
        return drmLicenseUrl;
    }

    public boolean getCacheDRMKeys() {
        return cacheDRMKeys;
    }

    /**
     * The analytics mode, the two custom flags and the back-buffer flag are all fixed return
     * values with no setters.
     */
    public int getAbrAnalyticsMode() {
        return 0;
    }

    public boolean isUseCustomAdaption() {
        return true;
    }

    public boolean isUseCustomLoadControl() {
        return true;
    }

    public boolean isRetainBackBufferFromKeyframeEnabled() {
        return false;
    }

    /**
     * The buffer getters return fixed millisecond values (15000, 30000, 100 and 5000) that no
     * setter changes.
     */
    public int getExoMinBufferMs() {
        return 15000;
    }

    public int getExoMaxBufferMs() {
        return 30000;
    }

    public int getExoBufferForPlaybackMs() {
        return 100;
    }

    public int getExoBufferForPlaybackAfterRebufferMs() {
        return 5000;
    }

    public int getExoCollectionIntervalMs() {
        return 100;
    }

    /**
     * Returns a fraction, 0.75, rather than milliseconds or a count.
     */
    public float getExoBandwidthFactor() {
        return 0.75F;
    }

    public int getExoBandwidthMeterSampleQueueLength() {
        return 30;
    }

    public int getExoBandwidthMeterInstanceSampleQueueLength() {
        return 5;
    }

    public int getExoMaxInitialBitrate() {
        return 800000;
    }

    public int getExoMinDurationForQualityIncrease() {
        return 6000;
    }

    public int getExoMinDurationForQualityIncreaseAfterRebuffer() {
        return 20000;
    }

    public int getExoMaXDurationForQualityDecrease() {
        return 10000;
    }

    public int getExoMinDurationToRetainAfterDiscard() {
        return 25000;
    }

    public int getExoSwitchManagerTimerIntervalMs() {
        return 1000;
    }

    /** 20 MB, in bytes. */
    public int getMp4CacheSize() {
        // Evaluates to 20971520, well inside the int range.
        return 20 * 1024 * 1024;
    }

    /**
     * With 250 ms, a clock built on this interval ticks four times a second.
     */
    public long getPlaybackClockTickIntervalMs() {
        return 250;
    }

    /** How long a paused live stream is kept before it is stopped. */
    public long getLiveVideoPauseTimeout() {
        // Evaluates to 60000 ms.
        return TimeUnit.MINUTES.toMillis(1);
    }

    /**
     * Wall-clock time corrected by the offset that the first answering NTP server gave; until one
     * answers, the device's own time.
     */
    public static class NtpClock {
        private static final String TAG = "NtpClock";
        private static final int TIMEOUT_MS = 5000;

        private final List<String> ntpServerList;
        /**
         * Declared volatile because the sync thread writes it while callers of getCurrentTimeMs
         * read it on other threads; it is 0 until a server answers.
         */
        private volatile long offsetMs;

        NtpClock(List<String> ntpServerList) {
            // The server list is copied, so later changes to the caller's list do not affect a
            // sync that is running.
            this.ntpServerList = new ArrayList<>(ntpServerList);
        }

        /**
         * Each call starts a new thread that tries the servers in list order. The first server
         * whose computed offset is non-null sets offsetMs and ends the thread. A server that
         * throws or times out, with a 5000 ms socket timeout each, is logged and the next one is
         * tried. If no server answers, the offset keeps its previous value.
         */
        void sync() {
            new Thread(() -> {
                NTPUDPClient client = new NTPUDPClient();
                client.setDefaultTimeout(TIMEOUT_MS);
                for (String server : ntpServerList) {
                    try {
                        TimeInfo timeInfo = client.getTime(InetAddress.getByName(server));
                        timeInfo.computeDetails();
                        if (timeInfo.getOffset() != null) {
                            // The offset is in milliseconds: a server 1200 ms ahead of the device
                            // makes getCurrentTimeMs run 1.2 s ahead of System.currentTimeMillis.
                            offsetMs = timeInfo.getOffset();
                            return;
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "NTP server " + server + " did not answer", e);
                    } finally {
                        // The client is closed after every attempt, including the successful
                        // return. The next getTime reopens it, because NTPUDPClient opens on
                        // demand.
                        client.close();
                    }
                }
            }, TAG).start();
        }

        public long getCurrentTimeMs() {
            // For example, a device time of 1000000 and an offset of -300 give 999700.
            return System.currentTimeMillis() + offsetMs;
        }
    }
}
