/*
 * Connects the SDK's identity data to Android WebView. Cookie data arrives from BCookieProvider
 * and is combined with static app info into a colon-separated WV cookie value. That value and the
 * provider's own cookies are written into CookieManager and reported to registered YI13N
 * observers. Cookie changes, app info and observer registration run on the actor's own queue.
 * trackWebView, getCookieData and observer notifications run on a deferred queue, which is resumed
 * only once mWvStorage holds a value. mWvStorage maps Identifiers to the computed value so an
 * unchanged identity can reuse it, and mPreviousAttachedCookieData records what was last written
 * to the WebView.
 */
package com.yahoo.uda.yi13n.impl;

import android.os.Build;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This actor is the bridge between WebView and i13n sdk.
 */
public class I13NJSBridge extends Actor implements BCookieProvider.OnCookieChangeObserver {
    /**
     * This number is the first colon-separated field of every WV cookie value.
     */
    public static final int WV_COOKIE_VERSION = 1;
    public static final String NAME = "I13NJS";

    public static final String TAG = "I13NJSBridge";

    //WebView cookies that need to be attached through i13n sdk
    private CookieManager cookieManager;

    // AppData(i.e. appId, appVersion.) to be used in WV cookie.
    private static String appId = "";
    /**
     * These fields are static, so they are shared by every bridge instance; setAppInfo is the only
     * writer shown.
     */
    private static String appVersion = "";
    private static long appStartTime;

    /**
     * Holds the latest non-null data from the provider; a null change event leaves it unchanged.
     */
    protected CookieData mCachedCookieData = null;
    /**
     * Null means nothing has been attached yet. This gates the one-time initial attach in
     * onCookieChanged and setAppInfo, and trackWebView compares hash codes against it.
     */
    protected CookieData mPreviousAttachedCookieData = null;

    // BCookieProvider actor used to read the cookie data.
    private BCookieProvider cookieProvider;

    // List of YI13N.OnCookieChangeObserver that has registered callback with i13n sdk
    protected List<YI13N.OnCookieChangeObserver> mCookieChangeObservers;

    // DeferredQueue is used to queue a series of events
    // until available Ids are present
    protected DeferredQueue mDeferredQueue;
    /**
     * Starts true and is cleared by resumeDeferredQueue, so the deferred queue is resumed at most
     * once.
     */
    protected boolean mIsDeferredQueuePaused;

    // HashMap used to store Identifiers and computed WV cookieValues
    protected HashMap<Identifiers, String> mWvStorage;

    protected I13NJSBridge(QueueBase actionQueue, String name, BCookieProvider cookieProvider) {
        super(name, actionQueue);
        try {
            // If this throws, cookieManager stays null; setWebViewCookies then does nothing and
            // trackWebView reports -1.
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            Logger.d(TAG, "Failed to get an instance of CookieManager");
        }
        mCookieChangeObservers = new ArrayList<>();

        this.cookieProvider = cookieProvider;

        mDeferredQueue = createDeferredQueue("Deferred queue for I13NJS Bridge actor created");
        mIsDeferredQueuePaused = true;

        mWvStorage = new HashMap<>();
    }

    protected void addCookieChangeObserver(final YI13N.OnCookieChangeObserver observer) {
        // The add runs synchronously on the actor queue. The notification sent only to this
        // observer is itself queued on the deferred queue, so it arrives after the queue has been
        // resumed.
        runSync(new Runnable() {
            @Override
            public void run() {
                mCookieChangeObservers.add(observer);
                notifyCookieObserver(observer);
            }
        });
    }

    protected YI13NCookieData getCookieData() {
        final YI13NCookieData[] cookieData = new YI13NCookieData[1];
        // Blocks the caller until the task has run on the deferred queue. The loop keeps the value
        // of the last entry iterated, or "" when the map is empty, and the resulting cookie is
        // marked Secure.
        mDeferredQueue.runSync(new Runnable() {
            @Override
            public void run() {
                String cookieValue = "";
                for (String value:mWvStorage.values()) {
                    cookieValue = value;
                }
                HttpCookie httpCookie = Utils.generateHTTPCookieObject("WV",
                        cookieValue, ".yahoo.com", Constants.ONE_YR_SECONDS);
                httpCookie.setSecure(true);
                cookieData[0] = new YI13NCookieData(mCachedCookieData, httpCookie);
            }
        });
        return cookieData[0];
    }

    @Override
    public void onCookieChanged(BCookieProvider provider, final CookieData cookieData) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (cookieData != null) {
                    mCachedCookieData = cookieData;
                }

                // If App ID is not set, no need to attach WV cookie. Just queue and wait.
                if (!appId.isEmpty()) {
                    if (mPreviousAttachedCookieData == null && mCachedCookieData != null) {
                        String cookieValue = buildWvCookieValue(mCachedCookieData);
                        setWebViewCookies(mCachedCookieData, cookieValue);
                        mWvStorage.put(new Identifiers(mCachedCookieData), cookieValue);
                        mPreviousAttachedCookieData = mCachedCookieData;
                    }
                }
                // The queue is resumed before notifying, so the broadcast (a null observer means
                // every registered one) can run once a value has been stored.
                resumeDeferredQueue();
                notifyCookieObserver(null);
            }
        });
    }

    /**
     * Source codes 3, 4 and 2 select deviceId, advertiserId and androidId; any other source gives
     * an empty value and source -1. equals compares all three fields, but hashCode is not
     * overridden, so a HashMap get with a fresh instance would not find an equal key. Callers
     * therefore scan keySet with equals and call get with the stored key.
     */
    private class Identifiers {
        private final String idValue;
        private final int idSource;
        private final boolean limitAdTracking;

        public Identifiers(CookieData cData) {
            if (cData == null) {
                idValue = "";
                idSource = -1;
                limitAdTracking = false;
            } else {
                switch (cData.bCookieSource) {
                    case 3:
                        idValue = cData.deviceId;
                        idSource = 3;
                        break;
                    case 4:
                        idValue = cData.advertiserId;
                        idSource = 4;
                        break;
                    case 2:
                        idValue = cData.androidId;
                        idSource = 2;
                        break;
                    default:
                        idValue = "";
                        idSource = -1;
                        break;
                }
                // A null limitAdTracking is treated as false.
                Boolean lat = cData.limitAdTracking;
                if (lat == null) {
                    limitAdTracking = false;
                } else {
                    limitAdTracking = lat;
                }
            }
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (other == this)
                return true;
            if (!(other instanceof Identifiers))
                return false;
            Identifiers otherId = (Identifiers) other;
            return (this.idValue.equals(otherId.idValue)
                    && this.idSource == otherId.idSource
                    && this.limitAdTracking == otherId.limitAdTracking);
        }
    }

    protected void removeCookieChangeObserver(final YI13N.OnCookieChangeObserver observer) {
        runSync(new Runnable() {
            @Override
            public void run() {
                mCookieChangeObservers.remove(observer);
            }
        });
    }

    protected void setAppInfo(final String applicationId, final String applicationVersion,
                              final long startTimeStamp) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Empty arguments keep the previous static values, while the start time is always
                // overwritten.
                if (!Utils.isEmpty(applicationId)) {
                    appId = applicationId;
                }
                if (!Utils.isEmpty(applicationVersion)) {
                    appVersion = applicationVersion;
                }
                appStartTime = startTimeStamp;
                // Mirrors the initial attach in onCookieChanged but without the app id check, so
                // it can attach with an empty appId.
                if (mCachedCookieData != null) {
                    if (mPreviousAttachedCookieData == null) {
                        String cookieValue = buildWvCookieValue(mCachedCookieData);
                        setWebViewCookies(mCachedCookieData, cookieValue);
                        mWvStorage.put(new Identifiers(mCachedCookieData), cookieValue);
                        mPreviousAttachedCookieData = mCachedCookieData;
                    }
                }
                resumeDeferredQueue();
            }
        });
    }

    /**
     * Without a CookieManager the callback gets -1 at once. Otherwise the work waits on the
     * deferred queue and the callback gets 0 after it runs, whether or not cookies were rewritten.
     */
    protected void trackWebView(@Nullable final YI13N.CompletionCallback callback) {
        if (cookieManager != null) {
            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    CookieData cookieData = cookieProvider.getCookieData();
                    // Cookies are rewritten when the WVS marker is missing from the WebView or
                    // when the provider's data hashes differently from the data last attached.
                    if (!isWvSignalCookieSet() ||
                            mPreviousAttachedCookieData.hashCode() != cookieData.hashCode()) {
                        String cookieValue = "";
                        Identifiers id = new Identifiers(cookieData);
                        // The outcome is decided by the last key iterated: a stored value is
                        // reused when that key equals the new identity, otherwise a fresh value
                        // with a new timestamp is built. For example, the same advertiserId with
                        // source 4 reuses the value, but a flipped limitAdTracking rebuilds it.
                        for (Identifiers fromStore: mWvStorage.keySet()) {
                            if (fromStore.equals(id)) {
                                cookieValue = mWvStorage.get(fromStore);
                            } else {
                                cookieValue = buildWvCookieValue(cookieData);
                            }
                        }
                        // Clearing before the put leaves exactly one entry, keyed by the current
                        // identity.
                        mWvStorage.clear();
                        mWvStorage.put(id, cookieValue);
                        setWebViewCookies(cookieData, cookieValue);
                        mPreviousAttachedCookieData = cookieData;
                    }
                    if (callback != null) {
                        callback.onCompleted(0);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onCompleted(-1);
            }
        }
    }

    private String buildCookieUrl(String domain, boolean isSecure) {
        return (isSecure ? "https://" : "http://") + domain;
    }

    private void setWebViewCookies(CookieData cookieData, String wvCookieValue) {
        if (cookieManager == null) {
            return;
        }

        // 31556952000 ms is 31,556,952 s, or 365.2425 days.
        Date wvExpired = new Date(System.currentTimeMillis() + 31556952000L); // exp Date in 1 yr
        cookieManager.setCookie(buildCookieUrl(".yahoo.com", true),
                "WV=" + wvCookieValue +
                        "; Secure; HttpOnly; Expires=" + wvExpired);
        // This marker cookie is what isWvSignalCookieSet looks for; its absence makes trackWebView
        // rewrite everything.
        cookieManager.setCookie(buildCookieUrl(".wvsignal.com", false),
                "WVS=WVSignal");

        List<HttpCookie> bCookies = null;
        if (cookieData.cookieStore != null) {
            bCookies = cookieData.cookieStore.getCookies();
        }
        if (bCookies == null) {
            return;
        }
        // From API 24 the HttpOnly attribute is copied as well; older levels write the same string
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (HttpCookie cookie : bCookies) {
                String secure = cookie.getSecure()?" Secure;":"";
                String httpOnly = cookie.isHttpOnly()?" HttpOnly;":"";
                cookieManager.setCookie(buildCookieUrl(cookie.getDomain(), cookie.getSecure()),
                        cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain()
                                + ";" + secure + httpOnly + " Max-Age=" + cookie.getMaxAge());
            }
        } else {
            for (HttpCookie cookie : bCookies) {
                String secure = cookie.getSecure() ? " Secure;" : "";
                cookieManager.setCookie(buildCookieUrl(cookie.getDomain(), cookie.getSecure()),
                        cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain()
                                + ";" + secure + " Max-Age=" + cookie.getMaxAge());
            }
        }
    }

    /**
     * <Version>:<Epoch time>:<appStartTime>:<app orientation>:<app id>:<app version>:
     * <device specific Id>:<idSource>:<LAT>
     *
     * @param cookieData used to populate wv cookie value
     * @return WebView cookie value
     */
    private String buildWvCookieValue(CookieData cookieData) {
        // The timestamp is in whole seconds and the orientation field is always "A". With a start
        // time of 900, appId "myapp", version "2.0", id "abc" from source 4 and no LAT, the result
        // is "1:1000:900:A:myapp:2.0:abc:4:0" at second 1000. Source -1 leaves its field empty,
        // for example "…:2.0:::0".
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        String orientationValue = "A";
        Identifiers id = new Identifiers(cookieData);
        String idValue = id.idValue;
        int idSourceValue = id.idSource;
        boolean limitAdTracking = id.limitAdTracking;

        StringBuilder wvCookieValue = new StringBuilder();
        wvCookieValue.append(WV_COOKIE_VERSION)
         .append(":")
         .append(currentTimeStamp)
         .append(":")
         .append(appStartTime)
         .append(":")
         .append(orientationValue)
         .append(":")
         .append(appId)
         .append(":")
         .append(appVersion)
         .append(":")
         .append(idValue)
         .append(":")
         .append((idSourceValue == -1) ? "" : idSourceValue)
         .append(":")
         .append(limitAdTracking ? "1":"0");
        return wvCookieValue.toString();
    }

    /**
     * Reads the cookie header CookieManager holds for the signal domain and checks it for the
     * exact pair "WVS=WVSignal".
     */
    private boolean isWvSignalCookieSet() {
        String wvSignalCookie = null;
        String cookieName = "WVS=";
        if (cookieManager != null) {
            wvSignalCookie = cookieManager.getCookie(".wvsignal.com");
        }
        return wvSignalCookie != null
                && wvSignalCookie.contains(cookieName + "WVSignal");
    }

    private void notifyCookieObserver(final YI13N.OnCookieChangeObserver observer) {
        // The singleton is fetched on the calling thread, before the task is queued.
        final YI13NImpl instance = YI13NImpl.getInstance();
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                // Uses the same reuse-or-rebuild step as trackWebView but from mCachedCookieData,
                // and also leaves one entry in the map. Unlike getCookieData, this cookie is not
                // marked Secure.
                String cookieValue = "";
                Identifiers id = new Identifiers(mCachedCookieData);
                for (Identifiers fromStore: mWvStorage.keySet()) {
                    if (fromStore.equals(id)) {
                        cookieValue = mWvStorage.get(fromStore);
                    } else {
                        cookieValue = buildWvCookieValue(mCachedCookieData);
                    }
                }
                mWvStorage.clear();
                mWvStorage.put(id, cookieValue);
                HttpCookie httpCookie = Utils.generateHTTPCookieObject("WV",
                        cookieValue, ".yahoo.com", Constants.ONE_YR_SECONDS);

                YI13NCookieData yi13nCookieData =
                        new YI13NCookieData(mCachedCookieData, httpCookie);

                if (observer == null) {
                    for (YI13N.OnCookieChangeObserver obs : mCookieChangeObservers) {
                        Logger.d(TAG, "Going through the observers to send out notifications for i13n CookieData");
                        obs.onCookieChanged(instance, yi13nCookieData);
                    }
                } else {
                    observer.onCookieChanged(instance, yi13nCookieData);
                }
            }
        });
    }

    private void resumeDeferredQueue() {
        // Requires a stored value, so the deferred queue stays paused until a cookie has been
        // attached with app info available.
        if (mIsDeferredQueuePaused && !mWvStorage.isEmpty()) {
            Logger.d(TAG, "I13NJS Bridge Deferred queue has been resumed");
            mIsDeferredQueuePaused = false;
            mDeferredQueue.resume();
        }
    }
}
