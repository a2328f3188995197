/*
 * Provides B, AO, privacy, external and A cookies plus device, advertising and account identifiers
 * as CookieData snapshots, running most state changes as tasks on its actor's executor queue.
 * Client requests that need ready cookies go to cookiesAvailableQueue, a deferred queue that
 * notifyCookieChange resumes once cookieData first reports ready. A refresh fans out through
 * ForceRefreshTask to the privacy cookie, Google Play wrapper and account identifier sources.
 * Their callbacks fill one ResultWrapper and bump one counter, and the fourth count posts a merge
 * that replaces cookieData, answers queued callbacks and notifies observers when something
 * changed. After every other change, buildCookieData rebuilds the cookie store from the current
 * sources.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.Looper;

import com.quatador.mobile.privacy.IConsentListener;
import com.quatador.mobile.privacy.PrivacyManager;
import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.evnolin.mobile.acookieprovider.ACookieChangeObserver;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;

public class BCookieProviderImpl extends Actor implements BCookieProvider, ACookieChangeObserver {

    public static final String TAG = "BCookieProvider";
    public static final String VERSION_NUMBER = "0.0.1";
    /**
     * Current snapshot, replaced as a whole by buildCookieData results and the merge runnables;
     * refresh tasks compare incoming values against it.
     */
    CookieData cookieData = new CookieData();

    /**
     * Read by LimitAdTrackingTask for ConfigOptionTargetingOptOut; updateConfig swaps it on the
     * actor.
     */
    Properties config;
    private Context context;
    private CookieStore externalCookieStore;
    /**
     * Latched true by markCookiesReady the first time cookieData reports ready, and no shown code
     * resets it.
     */
    private boolean cookiesReady = false;
    /**
     * Mirrors cookiesAvailableQueue: true until notifyCookieChange first resumes that queue, then
     * false from then on.
     */
    private boolean queuePaused;
    private Actor.DeferredQueue cookiesAvailableQueue;
    /**
     * Callbacks waiting on the refresh in flight; ForceRefreshTask appends to it, and the refresh
     * merge answers them and clears it.
     */
    ArrayList<CompletionCallback> pendingRefreshCallbacks;
    /**
     * These start empty and are set by the account identifier refresh and by the guid set and
     * remove result tasks.
     */
    String guid = "";
    String elsid = "";
    String eSid = "";
    /**
     * Set from mOOCCookie in the refresh merge and by OocValueUpdateTask; buildCookieData copies
     * it into each snapshot.
     */
    String oocValue ="";
    /**
     * gdprHeaderValue and privacyCookies come from the privacy cookie callbacks, and every cookie
     * store rebuild reads them.
     */
    String gdprHeaderValue = "";
    List<HttpCookie> privacyCookies;
    private InternalCallback.PrivacyCookieChangeCallback privacyCookieCallback;
    private IConsentListener consentListener;
    private DiskCache diskCache;
    private ACookieProvider aCookieProvider;
    /**
     * Null until first fetched, either when notifyCookieChange opens the queue or in
     * onACookieChange; cachedACookies holds the copy that addACookiesTo reads.
     */
    private Set<ACookieData> aCookies;
    private Set<ACookieData> cachedACookies = new HashSet<>();

    GooglePlayWrapper googlePlayWrapper;
    BCookie bCookieProvider;
    AOCookie aoCookieProvider;
    PrivacyCookie privacyCookie;
    AccountIdentifiers accountIdentifiers;


    /**
     * Matched with equals, so only these exact spellings are skipped: setCookies drops "A1S" but
     * would keep "A1s".
     */
    private List<String> auxiliaryCookieNames = Arrays.asList("ao", "AO", "B", "b", "OOC", "ooc", "A1", "a1", "A1S", "a1s", "A3", "a3");

    /**
     * After construction, only touched inside actor tasks: added and removed through runSync and
     * iterated in notifyCookieChange.
     */
    protected List<OnCookieChangeObserver> mObservers;


    public BCookieProviderImpl(Context context) {
        this(context, new Properties());
    }

    public BCookieProviderImpl(Context context, Properties config) {
        this(context, config, null, null, null, null, null, null);
    }

    public BCookieProviderImpl(Context context, Properties config, BCookie bCookieProvider,
                               AOCookie aoCookieProvider, GooglePlayWrapper googlePlayWrapper,
                               PrivacyCookie privacyCookie, ExecutorQueue queue,
                               AccountIdentifiers accountIdentifiers) {

        // A supplied queue replaces the default executor queue, so all actor tasks run there.
        super("BCookieProvider constructor", queue == null ? new ExecutorQueue("Executor queue for bcookie provider", 30) : queue);

        // Holds cookies passed through setCookies, minus the auxiliary names; every rebuilt cookie
        // store copies it.
        externalCookieStore = new CookieManager().getCookieStore();
        pendingRefreshCallbacks = new ArrayList<>();
        privacyCookies = new ArrayList<>();

        this.context = context;
        if (this.context == null)
            throw new IllegalArgumentException("Context should not be null");

        mObservers = new ArrayList<OnCookieChangeObserver>();
        // queuePaused starts true to match the deferred queue; tasks posted to that queue wait
        // until notifyCookieChange resumes it.
        cookiesAvailableQueue = createDeferredQueue("CookiesAvailable deferred queue");
        queuePaused = true;

        this.config = config;

        // Injected collaborators are used only when all five are given. Otherwise all five are
        // created here with a shared DiskCache, and only this path sets diskCache, so
        // getCachedCookieData returns an empty CookieData for injected setups.
        if (bCookieProvider != null && aoCookieProvider != null && googlePlayWrapper != null && privacyCookie != null && accountIdentifiers != null) {
            this.aoCookieProvider = aoCookieProvider;
            this.bCookieProvider = bCookieProvider;
            this.googlePlayWrapper = googlePlayWrapper;
            this.privacyCookie = privacyCookie;
            this.accountIdentifiers = accountIdentifiers;
        } else {
            diskCache = new DiskCache(target, this.context, new BufferedReaderWrapper());
            this.googlePlayWrapper = new GooglePlayWrapper(target, this.context);
            this.aoCookieProvider = new AOCookie(target, diskCache, this.config);
            this.bCookieProvider = new BCookie(target, diskCache, this.context.getApplicationContext());
            this.privacyCookie = new PrivacyCookie(target, this.context, diskCache);
            this.accountIdentifiers = new AccountIdentifiers(target, diskCache, this.context);
        }

        // Applies a privacy cookie update pushed after a consent change: it stores the header and
        // cookies, rebuilds cookieData and broadcasts to all observers.
        privacyCookieCallback = new InternalCallback.PrivacyCookieChangeCallback() {
            @Override
            public void onCompleted(int resultCode, final String headerValue, final List<HttpCookie> cookies) {
                // make all the cookies build call inside the actor context
                BCookieProviderImpl.this.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        gdprHeaderValue = headerValue;
                        privacyCookies = cookies;
                        // The rebuild keeps every identifier and refreshes only the cookie store
                        // and the string fields taken from provider state.
                        CookieData newData = buildCookieData(cookieData);
                        cookieData = newData;
                        notifyCookieChange(null);
                    }
                });
            }
        };

        consentListener = new IConsentListener() {
            @Override
            public void onConsentChanged() {
                // The result arrives in privacyCookieCallback, which moves the update onto the
                // actor.
                BCookieProviderImpl.this.privacyCookie.privacyInfoChange(privacyCookieCallback);
            }
        };

        // From here on, privacy updates can arrive before cookies are ready; notifyCookieChange
        // notifies nobody until the deferred queue is open.
        PrivacyManager.registerClient(this);
        PrivacyTrapsManager.with(this.context).registerConsentListener(consentListener, null);

        // When no ACookieProvider is returned, no observer is added and addACookiesTo adds
        // nothing.
        aCookieProvider = ACookieProvider.getInstance(this.context);
        if(aCookieProvider != null) {
            aCookieProvider.addACookieChangeObserver(this);
        }
    }

    public void updateConfig(final Properties config) {
        // Posted to the actor so the swap is ordered with other tasks; a LimitAdTrackingTask that
        // is already queued still sees the old config.
        runAsync(new Runnable() {
            @Override
            public void run() {
                BCookieProviderImpl.this.config = config;
            }
        });
    }

    @Override
    public String getGDPRComplianceHeaderName() {
        return "X-OOC";
    }

    @Override
    public boolean isGDPRCompliant() {
        if (context == null) {
            return false;
        }
        return PrivacyTrapsManager.with(context).isGDPR();
    }

    @Override
    public void refresh(final CompletionCallback callback) {

        // One wrapper per call. A call that joins a running round returns early in
        // ForceRefreshTask, so that round's merge answers its callback instead.
        ResultWrapper wrapperObj = new ResultWrapper();

        ForceRefreshTask task = new ForceRefreshTask(this, callback, this, wrapperObj, new Runnable() {
            @Override
            public void run() {
                // The merge starts from the current snapshot and takes each value the round put in
                // the wrapper.
                Logger.d(TAG, "Async force refresh finished");
                HttpCookie aoCookie = cookieData.aoCookie;
                HttpCookie bCookie = cookieData.bCookie;
                Boolean isOptedOut = cookieData.isOptedOut;
                String advertiserAIM = cookieData.adInterestManagerValue;
                Boolean limitAdTracking = cookieData.limitAdTracking;
                String advertiserId = cookieData.advertiserId;
                String hashedAdvertiserId = cookieData.hashedAdvertiserId;
                String amazonAdvertiserId = cookieData.amazonAdvertiserId;
                String androidId = cookieData.androidId;
                String hashedMacAddress = cookieData.hashedMacAddress;
                String hashedAndroidId = cookieData.hashedAndroidId;
                String deviceId = cookieData.deviceId;
                int bcookieSource = cookieData.bCookieSource;
                Boolean configOptOut = cookieData.isConfigOptedOut;
                String oocCookie = cookieData.oocCookie;

                // The B cookie is replaced only when it differs. Every other non-null wrapper
                // value overwrites its field, and the first difference found sets the flag.
                boolean isCookieChanged = false;

                // Start comparing all the cookie and identifiers to see any of them changed
                if (wrapperObj.mBCookie != null && !Utils.isCookieSame(wrapperObj.mBCookie, bCookie)) {
                    isCookieChanged = true;
                    bCookie = wrapperObj.mBCookie;
                }

                if (wrapperObj.mAOCookie != null) {
                    if (!isCookieChanged && !Utils.isCookieSame(wrapperObj.mAOCookie, aoCookie))
                        isCookieChanged = true;
                    aoCookie = wrapperObj.mAOCookie;
                }

                if (wrapperObj.mAdId != null) {
                    if (!isCookieChanged && !wrapperObj.mAdId.equals(advertiserId))
                        isCookieChanged = true;
                    advertiserId = wrapperObj.mAdId;
                    // The hash is recomputed from the new id; an empty id gives an empty hash, not
                    // the SHA-1 of an empty string.
                    hashedAdvertiserId = Utils.isEmpty(advertiserId) ? "" : Utils.toSHA1(advertiserId);
                }

                if (wrapperObj.mAmazonAdId != null) {
                    if (!isCookieChanged && !wrapperObj.mAmazonAdId.equals(amazonAdvertiserId))
                        isCookieChanged = true;
                    amazonAdvertiserId = wrapperObj.mAmazonAdId;
                }

                if (wrapperObj.mLimitAdTracking != null) {
                    if (!isCookieChanged && !wrapperObj.mLimitAdTracking.equals(limitAdTracking))
                        isCookieChanged = true;
                    limitAdTracking = wrapperObj.mLimitAdTracking;
                }

                if (wrapperObj.mOptout != null) {
                    if (!isCookieChanged && !wrapperObj.mOptout.equals(isOptedOut))
                        isCookieChanged = true;
                    isOptedOut = wrapperObj.mOptout;
                }

                if (wrapperObj.mAIM != null) {
                    if (!isCookieChanged && !wrapperObj.mAIM.equals(advertiserAIM))
                        isCookieChanged = true;
                    advertiserAIM = wrapperObj.mAIM;
                }

                if (wrapperObj.mAndroidId != null) {
                    if (!isCookieChanged && !wrapperObj.mAndroidId.equals(androidId))
                        isCookieChanged = true;
                    androidId = wrapperObj.mAndroidId;
                    hashedAndroidId = Utils.isEmpty(androidId) ? "" : Utils.toSHA1(androidId);
                }

                if (wrapperObj.mDI != null) {
                    if (!isCookieChanged && !wrapperObj.mDI.equals(deviceId))
                        isCookieChanged = true;
                    deviceId = wrapperObj.mDI;
                }

                // 0 means not reported. With mBCookieSource 0 the old source stays, while 2
                // against an old 1 replaces it and marks a change.
                if (wrapperObj.mBCookieSource != 0) {
                    if (!isCookieChanged && (wrapperObj.mBCookieSource != bcookieSource))
                        isCookieChanged = true;
                    bcookieSource = wrapperObj.mBCookieSource;
                }

                if (wrapperObj.mConfigOptout != null) {
                    if (!isCookieChanged && !wrapperObj.mConfigOptout.equals(configOptOut))
                        isCookieChanged = true;
                    configOptOut = wrapperObj.mConfigOptout;
                }

                if (wrapperObj.mOOCCookie != null) {
                    if (!isCookieChanged && !wrapperObj.mOOCCookie.equals(oocCookie))
                        isCookieChanged = true;
                    oocCookie = wrapperObj.mOOCCookie;
                    // Also kept in oocValue, so later buildCookieData calls carry it forward.
                    oocValue = oocCookie;
                }

                // The store is rebuilt from scratch in this order: AO, B, privacy, external, then
                // A cookies. java.net's store replaces an earlier cookie that has the same name,
                // domain and path, so later sources win.
                CookieStore cookieStore = new CookieManager().getCookieStore();

                if (aoCookie != null)
                    cookieStore.add(null, aoCookie);

                if (bCookie != null)
                    cookieStore.add(null, bCookie);

                if (privacyCookies != null) {
                    for (HttpCookie cookie : privacyCookies)
                        cookieStore.add(null, cookie);
                }

                for(HttpCookie cookie : externalCookieStore.getCookies()) {
                    cookieStore.add(null, cookie);
                }

                addACookiesTo(cookieStore);

                // guid, elsid, eSid, gdprHeaderValue and oocValue come from the provider fields,
                // so the account and privacy updates this round already applied are included.
                cookieData = new CookieData(bCookie, aoCookie, isOptedOut, advertiserAIM,
                        limitAdTracking, advertiserId, hashedAdvertiserId, amazonAdvertiserId,
                        androidId, hashedAndroidId, deviceId, bcookieSource, configOptOut,
                        hashedMacAddress, guid, elsid, eSid, gdprHeaderValue, oocValue, cookieStore);

                // Each callback queued while this round ran gets code 0.
                if (pendingRefreshCallbacks != null) { // Trigger callbacks that got queued up
                    Logger.d(TAG, "Force refresh finished. Callback triggered.");
                    for (CompletionCallback cb : pendingRefreshCallbacks) {
                        cb.onCompleted(0, BCookieProviderImpl.this);
                    }
                }

                pendingRefreshCallbacks.clear();
                // Observers hear only of rounds in which some compared value differed; a refresh
                // returning the same values stays silent.
                if (isCookieChanged)
                    notifyCookieChange(null);
            }
        });

        // The fan-out starts on the actor, so pendingRefreshCallbacks is only touched there.
        runAsync(task);

    }

    @Override
    public void refresh() {

        // Throws on the main looper because the call below blocks until the whole refresh round
        // completes.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalArgumentException("Refresh without callback should not be triggered from main ui thread");

        final Semaphore semaphore = new Semaphore(1);
        // With its one permit acquired the count is 0, so the second acquire blocks. The count
        // goes 1 to 0 here, the callback's release makes it 1, and the wait below takes it back to
        // 0.
        semaphore.acquireUninterruptibly(1);

        refresh(new CompletionCallback() {
            @Override
            public void onCompleted(int resultCode, BCookieProvider cookieProvider) {
                semaphore.release(); // Signal the refresh() is complete
            }
        });

        // If the callback already released, the permit is waiting and this returns at once.
        semaphore.acquireUninterruptibly(1);
        Logger.d(TAG, "All force refresh finished");
    }

    /**
     * Deferred, so a guid removal made before cookies are ready waits; the result task then
     * reports 0 or 5.
     */
    @Override
    public void removeGuid(final CompletionCallback callback) {
        // Runs once the cookies available queue is resumed
        cookiesAvailableQueue.runAsync(new RemoveGuidTask(this, this, callback));
    }

    @Override
    public void setGuidWitheSid(final String guid, final String eSid, final CompletionCallback callback) {
        // Runs once the cookies available queue is resumed
        cookiesAvailableQueue.runAsync(new SetGuidWitheSidTask(this, guid, eSid, this, callback));
    }

    @Override
    public void setGuidWithElsid(final String guid, final String elsid, final CompletionCallback callback) {
        // Runs once the cookies available queue is resumed
        cookiesAvailableQueue.runAsync(new SetGuidWithElsidTask(this, guid, elsid, this, callback));
    }

    @Override
    public String getGDPRComplianceHeaderValue() {
        return gdprHeaderValue;
    }

    @Override
    public CookieData getCachedCookieData() {

        if(diskCache == null) {
            Logger.e(TAG, "BCookie provider not initialized");
            return new CookieData();
        }

        return diskCache.getCachedCookieData();
    }

    @Override
    public CookieData getCookieData() {

        // Throws on the main looper because the deferred read below can wait until cookies are
        // ready.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalArgumentException("Get cookie data should not be triggered from main ui thread");

        final boolean[] isReady = new boolean[1];

        // Checked on the actor, so the read of cookiesReady and cookieData is ordered with other
        // tasks.
        runSync(new Runnable() {
            @Override
            public void run() {
                isReady[0] = markCookiesReady();
            }
        });

        // Not ready yet: starts a refresh without a callback so that the sources fill cookieData.
        if (!isReady[0]) {
            refresh(null);
        }

        final CookieData[] data = new CookieData[1];

        // Runs on the deferred queue, which only runs tasks once notifyCookieChange has resumed
        // it, so the snapshot returned is one taken after cookies became ready.
        cookiesAvailableQueue.runSync(new Runnable() {
            @Override
            public void run() {
                data[0] = cookieData;
            }
        });

        return data[0];
    }

    @Override
    public void removeCookieChangeObserver(final OnCookieChangeObserver observer) {

        if (observer == null)
            return;

        // runSync, so the observer is gone before this returns.
        runSync(new Runnable() {
            @Override
            public void run() {
                mObservers.remove(observer);
            }
        });
    }

    @Override
    public Map<String, String> getIdentifiers() {

        Map<String, String> identifiers = new HashMap<>();

        final CookieData[] data = new CookieData[1];

        // The snapshot is taken on the actor. The map then holds only bcookie, from the snapshot
        // or else from the disk cache, and is empty when neither has a B cookie.
        runSync(new Runnable() {
            @Override
            public void run() {
                data[0] = cookieData;
            }
        });

        if (data[0].bCookie != null)
            identifiers.put("bcookie", data[0].bCookie.getValue());
        else {
            CookieData cd = getCachedCookieData();
            if (cd != null && cd.bCookie != null) {
                identifiers.put("bcookie", cd.bCookie.getValue());
            }
        }

        return identifiers;
    }

    @Override
    public void addCookieChangeObserver(final OnCookieChangeObserver observer) {

        if (observer == null)
            return;

        runSync(new Runnable() {
            @Override
            public void run() {
                // The new observer gets current data in its own notification if cookies are ready;
                // otherwise it waits for a later broadcast.
                mObservers.add(observer);
                notifyCookieChange(observer);
            }
        });
    }

    /**
     * Copies the identifier fields of oldCookieData and adds a freshly built cookie store plus the
     * provider's current guid, elsid, eSid, GDPR header and OOC values; the old snapshot's own OOC
     * field is not read.
     */
    final CookieData buildCookieData(CookieData oldCookieData) {

        HttpCookie aoCookie = oldCookieData.aoCookie;
        HttpCookie bCookie = oldCookieData.bCookie;
        Boolean isOptedOut = oldCookieData.isOptedOut;
        String advertiserAIM = oldCookieData.adInterestManagerValue;
        Boolean limitAdTracking = oldCookieData.limitAdTracking;
        String advertiserId = oldCookieData.advertiserId;
        String hashedAdvertiserId = oldCookieData.hashedAdvertiserId;
        String amazonAdvertiserId = oldCookieData.amazonAdvertiserId;
        String androidId = oldCookieData.androidId;
        String hashedMacAddress = oldCookieData.hashedMacAddress;
        String hashedAndroidId = oldCookieData.hashedAndroidId;
        String deviceId = oldCookieData.deviceId;
        int bcookieSource = oldCookieData.bCookieSource;
        Boolean configOptOut = oldCookieData.isConfigOptedOut;


        // Built from scratch so the store reflects only the current sources, in the same order as
        // the refresh merge.
        CookieStore cookieStore = new CookieManager().getCookieStore();

        if (aoCookie != null)
            cookieStore.add(null, aoCookie);

        if (bCookie != null)
            cookieStore.add(null, bCookie);

        if (privacyCookies != null) {
            for (HttpCookie cookie : privacyCookies)
                cookieStore.add(null, cookie);
        }

        for(HttpCookie cookie : externalCookieStore.getCookies()) {
            cookieStore.add(null, cookie);
        }

        addACookiesTo(cookieStore);

        oldCookieData = new CookieData(bCookie, aoCookie, isOptedOut, advertiserAIM,
                limitAdTracking, advertiserId, hashedAdvertiserId, amazonAdvertiserId,
                androidId, hashedAndroidId, deviceId, bcookieSource, configOptOut,
                hashedMacAddress, guid, elsid, eSid, gdprHeaderValue, oocValue, cookieStore);

        return oldCookieData;
    }

    /**
     * Sets an external B cookie and, when a set result arrives, merges it into cookieData and
     * answers the caller once.
     */
    private void setBCookie(final HttpCookie bCookie,
                            final CompletionCallback callback,
                            final String advertiserId) {

        final ResultWrapper wrapperObj = new ResultWrapper();

        // Counts set results. The completion is posted when the count reaches 1, whether the
        // result comes from BCookieSetCallback or its retry.
        final int[] counter = new int[1];

        final BCookieProviderImpl provider = this;

        // Merges the set result into the cookie data and notifies observers once if anything changed
        final Runnable completion = new Runnable() {
            @Override
            public void run() {

                HttpCookie aoCookie = cookieData.aoCookie;
                HttpCookie bCookie = cookieData.bCookie;
                Boolean isOptedOut = cookieData.isOptedOut;
                String advertiserAIM = cookieData.adInterestManagerValue;
                Boolean limitAdTracking = cookieData.limitAdTracking;
                String advertiserId = cookieData.advertiserId;
                String hashedAdvertiserId = cookieData.hashedAdvertiserId;
                String amazonAdvertiserId = cookieData.amazonAdvertiserId;
                String androidId = cookieData.androidId;
                String hashedMacAddress = cookieData.hashedMacAddress;
                String hashedAndroidId = cookieData.hashedAndroidId;
                String deviceId = cookieData.deviceId;
                int bcookieSource = cookieData.bCookieSource;
                Boolean configOptOut = cookieData.isConfigOptedOut;

                boolean isCookieChanged = false;

                // Only the B and AO cookies, AIM and the two opt-out flags are merged here; other
                // identifiers keep their snapshot values.
                if (wrapperObj.mBCookie != null && !Utils.isCookieSame(wrapperObj.mBCookie, bCookie)) {
                    isCookieChanged = true;
                    bCookie = wrapperObj.mBCookie;
                }

                if (wrapperObj.mAOCookie != null) {
                    if (!isCookieChanged && !Utils.isCookieSame(wrapperObj.mAOCookie, aoCookie))
                        isCookieChanged = true;
                    aoCookie = wrapperObj.mAOCookie;
                }

                if (wrapperObj.mAIM != null) {
                    if (!isCookieChanged && !wrapperObj.mAIM.equals(advertiserAIM))
                        isCookieChanged = true;
                    advertiserAIM = wrapperObj.mAIM;
                }

                if (wrapperObj.mOptout != null) {
                    if (!isCookieChanged && !wrapperObj.mOptout.equals(isOptedOut))
                        isCookieChanged = true;
                    isOptedOut = wrapperObj.mOptout;
                }

                if (wrapperObj.mConfigOptout != null) {
                    if (!isCookieChanged && !wrapperObj.mConfigOptout.equals(configOptOut))
                        isCookieChanged = true;
                    configOptOut = wrapperObj.mConfigOptout;
                }

                CookieStore cookieStore = new CookieManager().getCookieStore();

                if (aoCookie != null)
                    cookieStore.add(null, aoCookie);

                if (bCookie != null)
                    cookieStore.add(null, bCookie);

                if (privacyCookies != null) {
                    for (HttpCookie cookie : privacyCookies)
                        cookieStore.add(null, cookie);
                }

                for(HttpCookie cookie : externalCookieStore.getCookies()) {
                    cookieStore.add(null, cookie);
                }

                addACookiesTo(cookieStore);

                cookieData = new CookieData(bCookie, aoCookie, isOptedOut, advertiserAIM,
                        limitAdTracking, advertiserId, hashedAdvertiserId, amazonAdvertiserId,
                        androidId, hashedAndroidId, deviceId, bcookieSource, configOptOut,
                        hashedMacAddress, guid, elsid, eSid, gdprHeaderValue, oocValue, cookieStore);


                // Code 0 when a set attempt recorded success and 1 otherwise, for example when
                // BCookieSetCallback got code 4 or the retry did not succeed.
                if (callback != null) {
                    Logger.d(TAG, "External Cookie set callback triggered");
                    if (wrapperObj.mIsBCookieSet) // Customer set cookie was successful
                        callback.onCompleted(0, provider);
                    else
                        callback.onCompleted(1, provider);
                }

                if (isCookieChanged)
                    notifyCookieChange(null);

            }
        };

        // BCookieSetCallback handles the first result; on any failure code other than 4 it runs
        // refresh and then retries once.
        InternalCallback.InternalBCookieSetCallback internalCallback = new BCookieSetCallback(this, wrapperObj, this, bCookie, counter, completion);

        bCookieProvider.setCookieWithCallback(bCookie, internalCallback, advertiserId);

    }

    // Cookies managed by the provider itself, ignored when set from outside
    private boolean isAuxiliaryCookie(String cookieName) {
        return auxiliaryCookieNames.contains(cookieName);
    }

    /**
     * Adds A1, A3 and the first A1S cookie of each cached entry; nothing is added when no
     * ACookieProvider was obtained.
     */
    private void addACookiesTo(CookieStore store) {
        if(aCookieProvider != null) {

            if(cachedACookies != null) {
                for(ACookieData aCookie1 : cachedACookies) {

                    // Add a1 cookie
                    store.add(null, aCookie1.getA1CookieHttpCookie());

                    // Add a3 cookie
                    store.add(null, aCookie1.getA3CookieHttpCookie());

                    // Add a1s cookie
                    List<HttpCookie> cookieList = HttpCookie.parse(aCookie1.getA1sCookieString());
                    // Only the first cookie parsed from the A1S string is used.
                    if (!cookieList.isEmpty()) {
                        store.add(null, cookieList.get(0));
                    }
                }
            }
        }
    }

    /**
     * Latches readiness: once cookieData reports ready, later calls return true without checking
     * again.
     */
    private boolean markCookiesReady() {

        if (cookiesReady)
            return true;

        if (!cookieData.isReady())
            return false;

        cookiesReady = true;
        return true;
    }

    /**
     * Notifies through an actor task. A null observer means everyone and otherwise only the given
     * one is told; nothing is sent while the queue is paused.
     */
    final void notifyCookieChange(final OnCookieChangeObserver observer) {

        final BCookieProviderImpl provider = this;

        runAsync(new Runnable() {
            @Override
            public void run() {

                Logger.d(TAG, "Cookie did change notification received");

                if (markCookiesReady()) {

                    // The first time cookies are ready, this fetches A cookies, rebuilds
                    // cookieData with them and opens the deferred queue so that waiting client
                    // tasks run.
                    if (queuePaused) {

                        // Fetched only while aCookies is still null; later changes arrive through
                        // onACookieChange.
                        if ( aCookies == null && aCookieProvider != null ) {
                            aCookies = aCookieProvider.getACookieForAllTLDs();
                            cachedACookies.addAll(aCookies);
                        }

                        cookieData = buildCookieData(cookieData);
                        cookiesAvailableQueue.resume();
                        queuePaused = false;
                        Logger.d(TAG, "Cookies available queue resumed");
                    }
                }

                // Still not ready: returns without telling any observer.
                if (queuePaused) {
                    Logger.d(TAG, "Cookies available queue is still paused");
                    return;
                }

                // Rebuilt again so observers get the current external, privacy and A cookies; this
                // build is passed to observers only and is not stored.
                CookieData data = buildCookieData(cookieData); // Cookie data is ready, notify the clients

                if (observer == null) {

                    for (OnCookieChangeObserver cohObserver : mObservers) {
                        Logger.d(TAG, "Going through the external observers to send out notifications");
                        cohObserver.onCookieChanged(provider, data);
                    }
                } else {
                    observer.onCookieChanged(provider, data);
                }
            }
        });
    }

    @Override
    public void setCookie(final HttpCookie cookie, final CompletionCallback callback) {

        cookiesAvailableQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                // The advertiser id is read when the task runs, after cookies are ready, not when
                // setCookie is called.
                setBCookie(cookie, callback, cookieData.advertiserId);
            }
        });
    }

    @Override
    public void setCookies(final HttpCookie bCookie, final HttpCookie aoCookie, final CompletionCallback callback) {

        cookiesAvailableQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                setBCookie(bCookie, callback, cookieData.advertiserId);
            }
        });
    }

    @Override
    public void setCookies(final CookieStore cookieStore, final CompletionCallback completion) {
        // A null store completes at once with code 0 on the caller's thread, without waiting for
        // ready cookies.
        if (cookieStore == null) {
            if (completion != null)
                completion.onCompleted(0, this);
            return;
        }

        final BCookieProviderImpl provider = this;

        cookiesAvailableQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                List<HttpCookie> cookies = cookieStore.getCookies();
                for (HttpCookie cookie : cookies) {
                    if (isAuxiliaryCookie(cookie.getName()))
                        continue;
                    externalCookieStore.add(null, cookie);
                }

                // The completion is answered before the observers, whose notification is posted as
                // a separate actor task.
                cookieData = buildCookieData(cookieData);
                if (completion != null)
                    completion.onCompleted(0, provider);
                notifyCookieChange(null);
            }
        });
    }

    @Override
    public void setCookies(final List<HttpCookie> cookies, final CompletionCallback completion) {
        if (cookies != null && cookies.size() != 0) {

            final BCookieProviderImpl provider = this;

            cookiesAvailableQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    for (HttpCookie cookie : cookies) {
                        if (isAuxiliaryCookie(cookie.getName()))
                            continue;
                        externalCookieStore.add(null, cookie);
                    }

                    cookieData = buildCookieData(cookieData);
                    if (completion != null)
                        completion.onCompleted(0, provider);
                    notifyCookieChange(null);
                }
            });
            return;
        }

        // Reached for a null or empty list: completes at once with code 0 on the caller's thread.
        if (completion != null)
            completion.onCompleted(0, this);
    }


    /**
     *  Currently the domain operating is not supported.
     */
    @Override
    public void addDomain(String domain) {
    }

    @Override
    public void removeDomain(String domain) {
    }

    @Override
    public void onACookieChange(@NotNull ACookieData newACookieData) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                // Replaces the whole cache with a fresh fetch for all TLDs instead of merging only
                // newACookieData, then broadcasts.
                aCookies = aCookieProvider.getACookieForAllTLDs();

                cachedACookies.clear();
                cachedACookies.addAll(aCookies);

                notifyCookieChange(null);
            }
        });
    }
}
