/*
 * Keeps privacy consent state for the device or a signed-in account by calling a remote consent
 * service, caching the GUC cookie, trap URI and consent record through PrivacyCache, and telling
 * registered listeners when the record changes. postRequest builds each request from ad and
 * privacy identifiers, source params, the cached GUC and the A1/A3 cookies held by
 * ACookieProvider, then posts it through NetworkManager. Consent checks run on a single-thread
 * executor while the calling worker thread blocks on a ConditionVariable, so anything a
 * ConsentCheckCallback saved is in the cache when checkConsent returns. The current user stored in
 * PrivacyCache decides which listeners hear about a change and whether the IAB strings are
 * rewritten.
 */
package com.quatador.mobile.privacy;

import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves the whole process; several public entry points return at once and
 * move their network work to PrivacyThreadPoolUtil.
 */
public class PrivacyTrapsManager implements IPrivacyTrapsManager {
    /**
     * Holds the application context, so the long-lived shared instance keeps no activity or
     * service context alive.
     */
    final Context context;
    /**
     * Picks the staging or production host in buildUrl; changed only through
     * setUseStagingServerForTraps.
     */
    private boolean useStagingServer = false;
    /**
     * Assigned only inside the synchronized getOrCreateInstance.
     */
    private static PrivacyTrapsManager instance;
    @VisibleForTesting
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps each consent listener to the handler it is notified on; reads and writes synchronize on
     * this map.
     */
    private Map<IConsentListener, WeakReference<Handler>> consentListeners;
    /**
     * Holds both any-account and current-account listeners; notifyAccountListeners picks the
     * behaviour by the listener's type.
     */
    private List<AccountConsentListener> accountConsentListeners;

    /**
     * Tag used for every PrivacyLogger debug line in this class.
     */
    private static String LOG_TAG = "Privacy-ACookie";

    /**
     * Construct a PrivacyTrapsManager instance bound to an Android Context.
     *
     * @param context Context whose application context is kept.
     */
    PrivacyTrapsManager(Context context) {
        this.context = context.getApplicationContext();
        this.consentListeners = new HashMap<>();
        this.accountConsentListeners = new ArrayList<>();
    }

    /**
     * The first call sets up the debug flag, creates the instance and reads SSL pinning from a
     * boolean resource. Later calls ignore their context argument and return the existing
     * instance.
     */
    static synchronized PrivacyTrapsManager getOrCreateInstance(@NonNull Context context) {
        if (instance == null) {
            PrivacyLogger.initDebugFlag(context);
            instance = new PrivacyTrapsManager(context);
            NetworkManager.sslPinningEnabled = context.getResources().getBoolean(R.bool.enable_ssl_pinning_privacy);
        }
        return instance;
    }

    /**
     * Skips the lock once the instance exists and falls back to the synchronized creator only
     * while it is still null.
     */
    static PrivacyTrapsManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = getOrCreateInstance(context);
        }
        return instance;
    }

    /**
     * A forced call always refetches; otherwise PrivacyCache decides from the stored GUC recheck
     * time. The success flag from refreshConsent is dropped.
     */
    private void refreshConsentIfNeeded(boolean force, IPrivacyAccount account) {
        if (force || PrivacyCache.needsGucCookieRecheck(context, account)) {
            refreshConsent(account);
        }
    }

    /**
     * Fetch the trap uri through the /consentCheck endpoint, report the result to the callback
     * and open the condition variable afterwards.
     *
     * @param account account or null for device
     */
    private void performConsentCheck(IPrivacyAccount account, Map<String, String> context, ConsentCheckCallback callback, ConditionVariable cv) {
        // The map parameter named context is extra request-body data, not the Android context;
        // callbacks get this.context. Any JSON, IO or network error goes to onFailure instead of
        // onSuccess.
        try {
            // This posts on the executor thread, so the callback's cache writes happen before the
            // waiting thread in checkConsent is released.
            JSONObject response = postRequest(buildUrl("/v1/consentCheck"), account, context);
            Response consentCheckResponse = Response.parse(response);
            callback.onSuccess(this.context, consentCheckResponse);
            cv.open();
        } catch (JSONException | IOException | NetworkManager.NetworkException e) {
            callback.onFailure(this.context, e);
            cv.open();
        } finally {
            // The finally block opens the condition even when the callback throws an unchecked
            // exception, so checkConsent cannot stay blocked after this method ends.
            cv.open();
        }
    }

    /**
     * Writes the A1/A3 pair to ACookieProvider only when both strings are non-empty and each
     * parses as exactly one cookie; in every other case the provider keeps its earlier cookies.
     */
    private void updateAcookie(@NonNull Context context, @Nullable IPrivacyAccount account, @NonNull Response response) {
        if(TextUtils.isEmpty(response.a1Cookie) || TextUtils.isEmpty(response.a3Cookie) ) {
            PrivacyLogger.d(LOG_TAG, "A1/A3 cookie is empty, skip update. Cookie in response: " + response.a1Cookie + "; " + response.a3Cookie);
            return;
        }
        // A null account gives a null guid, and that null is what gets passed to ACookieProvider
        // for device-level cookies.
        String guid = account != null ? account.getGUID() : null;
        boolean validA1HttpCookie = true;
        boolean validA3HttpCookie = true;
        try {
            // validate A1 and A3 cookie format
            List<HttpCookie> a1HttpCookieList = HttpCookie.parse("set-cookie: " + response.a1Cookie);
            // The "set-cookie: " prefix makes HttpCookie.parse read the value as a Set-Cookie
            // header; a malformed header throws IllegalArgumentException, which ends the update
            // below.
            List<HttpCookie> a3HttpCookieList = HttpCookie.parse("set-cookie: " + response.a3Cookie);
            // A value that parses to zero cookies or to more than one cookie is rejected, just
            // like a value that does not parse.
            validA1HttpCookie = a1HttpCookieList.size() == 1;
            validA3HttpCookie = a3HttpCookieList.size() == 1;
        } catch (IllegalArgumentException e) {
            PrivacyLogger.d(LOG_TAG, "Invalid A1 or A3 cookie received: " + e.getMessage());
            PrivacyLogger.d(LOG_TAG, "A1: " + response.a1Cookie);
            PrivacyLogger.d(LOG_TAG, "A3: " + response.a3Cookie);
            return;
        }

        // Both cookies must pass, so one good cookie is never stored next to a stale partner.
        if(validA1HttpCookie && validA3HttpCookie) {
            PrivacyLogger.d(LOG_TAG, "Updating ACookie for account: " + guid + " in ACookieProvider. Cookie: " + response.a1Cookie + "; " + response.a3Cookie);
            ACookieProvider.getInstance(context).setACookieForAccount(guid, response.a1Cookie, response.a3Cookie);
        }

    }

    /**
     * Public way to get the shared manager; it creates the instance on the first call.
     */
    public static IPrivacyTrapsManager with(@NonNull Context context) {
        return getInstance(context);
    }

    @VisibleForTesting
    void saveConsentResponse(IPrivacyAccount account, Response response) {
        PrivacyCache.setGucCookie(context, account, response.gucCookie);
        PrivacyCache.setGucCookieRecheckTimestamp(context, account, response.recheckTime);
        updateAcookie(context, account, response);
    }

    @VisibleForTesting
    void saveOpenUri(IPrivacyAccount account, Response response) {
        PrivacyCache.setTrapUri(context, account, String.valueOf(response.openUri));
        PrivacyCache.setTrapUriRecheckTimestamp(context, account, response.openUriExpiryTime);
    }

    @Override
    public void clearPrivacyDataForGuid(@NonNull String guid) {
        // Removes every per-guid cache entry and the provider's cookies for that guid. The
        // current-user setting and the registered listeners are left unchanged.
        PrivacyCache.clearGucCookie(context, guid);
        PrivacyCache.clearGucCookieRecheckTimestamp(context, guid);
        PrivacyCache.clearTrapUri(context, guid);
        PrivacyCache.clearTrapUriRecheckTimestamp(context, guid);
        PrivacyCache.clearConsentRecord(context, guid);
        PrivacyCache.clearConsentRecordMetadata(context, guid);

        PrivacyLogger.d(LOG_TAG, "Clear ACookie for account: " + guid + " in ACookieProvider");
        ACookieProvider.getInstance(context).clearACookieDataForAccount(guid);
    }

    @Override
    public void clearTrap(@NonNull Uri trapUri) throws IllegalArgumentException {
        // Passes the URI straight to PrivacyCache, and any IllegalArgumentException it throws
        // reaches the caller.
        PrivacyCache.removeTrapByUri(context, trapUri);
    }

    @VisibleForTesting
    IPrivacyAccount accountForGuid(@Nullable String guid) {
        return new IPrivacyAccount() {
            @Override
            public String getGUID() {
                return guid;
            }

            @Override
            public Map<String, String> getAuthorizationHeaders() {
                return null;
            }
        };

    }

    @VisibleForTesting
    JSONObject postRequest(@NonNull String url, @Nullable IPrivacyAccount account, @Nullable Map<String, String> context)
            throws JSONException, IOException, NetworkManager.NetworkException {
        // Ad identifiers go in first and PrivacyManager identifiers second, so on a shared key the
        // PrivacyManager value wins.
        Map<String, String> identifiers = new HashMap<>();
        identifiers.putAll(Identifiers.getAdIdentifiers(this.context));
        identifiers.putAll(PrivacyManager.collectIdentifiers());
        // A null map is replaced with a new one. A caller's map is changed in place, because the
        // source params are added to it.
        context = context == null ? new HashMap<String, String>() : context;
        context.putAll(Identifiers.getSourceParams(this.context));
        String namespace = Identifiers.getDashboardNamespace(this.context);
        // Sends the GUC cached for this account, or the device GUC when the account is null.
        String gucCookie = PrivacyCache.getGucCookie(this.context, account);

        PrivacyLogger.d(LOG_TAG, "Getting ACookie for promotion from ACookieProvider .... ");
        ACookieData aCookieData = ACookieProvider.getInstance(this.context).getACookieForPromotion();
        // A null ACookieData is logged as "null" here and leaves both cookie fields out of the
        // request body.
        String cookie1 = aCookieData == null ? "null" : aCookieData.getA1CookieHttpCookie().toString();
        String cookie2 = aCookieData == null ? "null" : aCookieData.getA3CookieHttpCookie().toString();
        PrivacyLogger.d(LOG_TAG, "ACookie returned from ACookieProvider: " + cookie1 + "; " + cookie2);

        Request jsonRequest = Request.build(identifiers, context, namespace, aCookieData, gucCookie);
        Map<String, String> headers = new HashMap<>();
        // Each request gets a new random y-rid header.
        headers.put("y-rid", PrivacySession.RandomGenerator.randomString());
        // Account headers are added after y-rid, so an account header with that same name replaces
        // it.
        if (account != null && account.getAuthorizationHeaders() != null)
            headers.putAll(account.getAuthorizationHeaders());
        // HTTP failures come back as NetworkException; refreshConsent reads its response code to
        // decide whether to retry.
        return NetworkManager.postJson(url, headers, jsonRequest.body);
    }

    @Override
    public void fetchConsentRecord(@Nullable IPrivacyAccount account, boolean force) {
        // Returns right away. The pool thread refetches when force is set or when the GUC recheck
        // time has passed.
        PrivacyThreadPoolUtil.execute(() -> refreshConsentIfNeeded(force, account));
    }

    @Override
    public void fetchTrap(@Nullable IPrivacyAccount account,
                          @Nullable Map<String, String> context, @NonNull TrapsCallback callback) throws IllegalArgumentException {
        // if user consent cache is valid, no need to request consent check api.
        if (isConsentCacheValid(account)) {
            // With a valid GUC no request is made and the callback gets null at once, on the
            // calling thread.
            callback.success(null);
            return;
        }
        // User consent data is not valid, fetch it through the consent check api.
        checkConsentAsync(account, context, ConsentCheckCallback.createWithTraps(this, account, callback));
    }

    @WorkerThread
    boolean refreshConsent(@Nullable IPrivacyAccount account) {
        try {
            return fetchConsentRecordFromServer(account);
        } catch (NetworkManager.NetworkException e) {
            int code = e.getResponseCode();
            if (code == 403 || code == 400 || code == 451) {
                // A one-element array lets the anonymous callback set a flag. Reading it after
                // checkConsent is valid because checkConsent blocks until the callback has run.
                final boolean[] success = {false};
                // For 451 the plain GUC-only callback is used, which never sets the flag, so the
                // GUC is saved but the record fetch is not retried and false is returned.
                checkConsent(account, null, code == 451 ? ConsentCheckCallback.createGucOnly(this, account) : new ConsentCheckCallback.UpdateGucOnly(this, account) {
                    @Override
                    public void onSuccess(Context context, Response response) {
                        super.onSuccess(context, response);
                        success[0] = true;
                    }

                    @Override
                    void onFailure(Context context, Exception e) {
                        //ignored
                    }
                });
                // Retries only after the consent check succeeded; a second network failure is
                // logged and returns false.
                if (success[0]) {
                    try {
                        return fetchConsentRecordFromServer(account);
                    } catch (NetworkManager.NetworkException ex) {
                        PrivacyLog.Helper helper = PrivacyLog.newHelper();
                        helper.setErrorMessage(ex.getMessage());
                        helper.logEvent(context, PrivacyLog.fetchConsentRecordFailureEvent);
                        return false;
                    }
                }
            }
            return false;
        }
    }

    @Override
    @Nullable
    public Uri getCachedTrap(@Nullable IPrivacyAccount account) throws IllegalArgumentException {
        // Reading the trap also makes this account the current one, which starts
        // handleAccountChange on a pool thread.
        PrivacyLogger.d(LOG_TAG, "Set current account to " + PrivacyCache.getGuidOrDevice(account) + " since getCachedTrap called");
        setCurrentAccount(account);
        String uriStr = PrivacyCache.getTrapUri(context, account);
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        } else {
            long recheckTime = PrivacyCache.getTrapUriRecheckTimestamp(context, account);
            // A trap expires at its stored time: with a stored time of 1000 and a clock of 1000 it
            // is already expired, so null is returned and it is logged as expired.
            if (recheckTime <= System.currentTimeMillis()) {
                PrivacyLog.newHelper().logEvent(context, PrivacyLog.cachedTrapExpiredEvent);
                return null;
            }
            Uri uri = Uri.parse(uriStr);
            PrivacyLog.Helper helper = PrivacyLog.newHelper();
            helper.setTrapUri(uri);
            helper.logEvent(context, PrivacyLog.cachedTrapExistsEvent);
            return uri;
        }
    }

    @Override
    @NonNull
    public Map<String, String> getConsentRecord() {
        // Reads the record of whichever user PrivacyCache holds as current.
        return getConsentRecordByGuid(PrivacyCache.getCurrentUser(context)).toMap();
    }

    @Override
    @NonNull
    public ConsentRecord getConsentRecordByGuid(@Nullable String guid) {
        // The lookup goes through a guid-only account, because PrivacyCache works with account
        // objects.
        final IPrivacyAccount privacyAccount = accountForGuid(guid);
        Map<String, String> r = PrivacyCache.getConsentRecordMap(context, privacyAccount);
        if (r == null || r.isEmpty()) {
            PrivacyLog.Helper helper = PrivacyLog.newHelper();
            helper.setGuid(PrivacyCache.getGuidOrDevice(privacyAccount));
            helper.logEvent(context, PrivacyLog.cachedConsentRecordNotExistsEvent);
            // A missing or empty record turns into an empty map, so the result is never null and
            // callers see no keys.
            r = Collections.emptyMap();
        }
        return new ConsentRecord(guid, r);
    }

    @Override
    public ConsentRecord getCurrentConsentRecord() {
        String guid = PrivacyCache.getCurrentUser(context);
        // Wraps the current record's map in a new ConsentRecord tagged with the current guid.
        return new ConsentRecord(guid, getConsentRecord());
    }

    @VisibleForTesting
    void handleAccountChange(@Nullable final IPrivacyAccount account, final boolean accountChanged) {

        PrivacyThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (PrivacyCache.needsGucCookieRecheck(context, account)) {
                    if (!refreshConsent(account)) {
                        if (accountChanged) {
                            notifyConsentListeners();
                            notifyAccountListeners(account);
                            // Each getCurrentConsentRecord call reads the cache again to get the
                            // CCPA string, TC string and GDPR flag for the new current user.
                            PrivacyCache.setUsPrivacyString(context, getCurrentConsentRecord().getIabCCPA());
                            PrivacyCache.setTcString(context, getCurrentConsentRecord().getIab());
                            PrivacyCache.setGdprApplies(context, getCurrentConsentRecord().isGDPR());
                        }
                    }
                } else {
                    if (accountChanged) {
                        notifyConsentListeners();
                        notifyAccountListeners(account);
                        PrivacyCache.setUsPrivacyString(context, getCurrentConsentRecord().getIabCCPA());
                        PrivacyCache.setTcString(context, getCurrentConsentRecord().getIab());
                        PrivacyCache.setGdprApplies(context, getCurrentConsentRecord().isGDPR());
                    }
                }
            }
        });
    }

    @VisibleForTesting
    String buildUrl(String path) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(useStagingServer ? "stage.consent.example" : "consent.example")
                .path(path);
        for(Map.Entry<String, String> entry: Identifiers.getSourceParams(context).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        };

        return builder.build().toString();
    }

    @Override
    public boolean isGDPR(@Nullable final IPrivacyAccount account, @Nullable final GDPRStatusCallback callback) {
        if (!PrivacyCache.hasConsentRecord(context, account)) {
            PrivacyThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // With a valid GUC the record is fetched directly; otherwise a consent check
                    // runs first, and the record is fetched only if that check succeeded.
                    if (isConsentCacheValid(account)) {
                        boolean success = refreshConsent(account);
                        if (callback != null) {
                            if (success) {
                                callback.success(PrivacyCache.isGdprJurisdiction(context, account));
                            } else {
                                callback.failure(new IOException("Failed to get response"));
                            }
                        }
                    } else {
                        final boolean[] success = {false};
                        checkConsent(account, null, new ConsentCheckCallback(PrivacyTrapsManager.this, account) {
                            @Override
                            void onFailure(Context context, Exception e) {
                                if (callback != null) {
                                    // A failed consent check goes to the callback here; the
                                    // refresh below is then skipped because the flag stays false.
                                    callback.failure(e);
                                }
                            }

                            @Override
                            void onSuccess(Context context, Response response) {
                                success[0] = true;
                            }
                        });
                        if (success[0]) {
                            boolean refresh = refreshConsent(account);
                            if (callback != null) {
                                if (refresh) {
                                    callback.success(PrivacyCache.isGdprJurisdiction(context, account));
                                } else {
                                    callback.failure(new IOException("Failed to get response"));
                                }
                            }
                        }
                    }
                }
            });
        }
        // Reflects the cache at call time, before any background refresh started above has
        // finished.
        return PrivacyCache.isGdprJurisdiction(context, account);
    }

    @Override
    @WorkerThread
    public boolean isGpAdsIdChanged() {
        String cache = PrivacyCache.getGpaid(context);
        String gpaid = null;
        try {
            gpaid = Identifiers.getGooglePlayAdId(context);
        } catch (Exception ignored) {

        }

        if (!TextUtils.isEmpty(gpaid)) {
            String newAdIdHashh = PrivacyUtils.hashKey(gpaid);
            if (newAdIdHashh.equals(cache)) {
                return false;
            } else {
                PrivacyCache.setGpaid(context, newAdIdHashh);
            }
        }
        return !TextUtils.isEmpty(cache);
    }

    /**
     * Valid only when a GUC is cached and its recheck time is strictly in the future; an equal
     * timestamp counts as expired.
     */
    boolean isConsentCacheValid(@Nullable IPrivacyAccount privacyAccount) {
        String gucCookie = PrivacyCache.getGucCookie(context, privacyAccount);
        return !TextUtils.isEmpty(gucCookie) &&
                PrivacyCache.getGucCookieRecheckTimestamp(context, privacyAccount) > System.currentTimeMillis();
    }

    @Override
    public void onDismissPrivacyLink(@Nullable IPrivacyAccount account) {
        PrivacyLog.newHelper().logEvent(context, PrivacyLog.privacyLinkFlowDismissedEvent);
        checkConsentAsync(account, null, new ConsentCheckCallback.UpdateGucOnly(this, account) {
            @Override
            public void onSuccess(Context context, Response response) {
                super.onSuccess(context, response);
                fetchConsentRecord(account, true);
            }

            @Override
            void onFailure(Context context, Exception e) {
                //ignore
            }
        });
    }

    @Override
    public void onDismissTrap(@Nullable IPrivacyAccount privacyAccount) throws IllegalArgumentException {
        // getCachedTrap also makes this account current, and it returns null when no trap is
        // cached or the trap has expired; that result is what gets removed.
        PrivacyCache.removeTrapByUri(context, getCachedTrap(privacyAccount));
        PrivacyLog.Helper helper = PrivacyLog.newHelper();
        helper.setGuid(PrivacyCache.getGuidOrDevice(privacyAccount));
        helper.logEvent(context, PrivacyLog.dismissTrapEvent);
        checkConsentAsync(privacyAccount, null, ConsentCheckCallback.createGucOnly(this, privacyAccount));
    }

    @Override
    @WorkerThread
    public void onGpAdsIdChanged(@Nullable IPrivacyAccount account) {
        PrivacyLog.Helper helper = PrivacyLog.newHelper();
        helper.setGuid(PrivacyCache.getGuidOrDevice(account));
        helper.logEvent(context, PrivacyLog.gpAdsIdChangedEvent);
        final boolean[] result = {false};
        checkConsent(account, null, new ConsentCheckCallback.UpdateGucOnly(this, account) {
            @Override
            public void onSuccess(Context context, Response response) {
                super.onSuccess(context, response);
                result[0] = true;
            }

            @Override
            void onFailure(Context context, Exception e) {
                //ignore
            }
        });
        if (result[0]) {
            refreshConsent(account);
        }
    }

    @VisibleForTesting
    @WorkerThread
    void checkConsentAsync(@Nullable final IPrivacyAccount account, final @Nullable Map<String, String> c,
                           @NonNull final ConsentCheckCallback callback) {
        // Only the pool thread waits here, so this method returns to its caller at once.
        PrivacyThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                checkConsent(account, c, callback);
            }
        });
    }

    @VisibleForTesting
    void checkConsent(@Nullable final IPrivacyAccount account, final @Nullable Map<String, String> c,
                      @NonNull final ConsentCheckCallback callback) {
        // run the consent check on the dedicated executor and wait until it has finished
        ConditionVariable cv = new ConditionVariable();
        executor.execute(() -> performConsentCheck(account, c, callback, cv));
        // Waits until performConsentCheck opens the condition, which happens on every exit path
        // there.
        cv.block();
    }

    @VisibleForTesting
    @WorkerThread
    boolean fetchConsentRecordFromServer(@Nullable IPrivacyAccount account) throws NetworkManager.NetworkException {
        try {
            // A null request context means postRequest's body carries only source params besides
            // the identifiers and cookies.
            ConsentRecordResponse response = ConsentRecordResponse.parse(postRequest(buildUrl("/v1/consentRecord"), account, null));
            PrivacyCache.saveConsentRecordMetadata(context, account, response.meta);
            boolean changed = PrivacyCache.saveConsentRecord(context, account, response.data);
            // Compares the stored current user with the account's guid-or-device key, so the
            // device is matched when the account is null.
            if (PrivacyCache.getCurrentUser(context).equals(PrivacyCache.getGuidOrDevice(account))) {
                PrivacyCache.setUsPrivacyString(context, getCurrentConsentRecord().getIabCCPA());
                PrivacyCache.setTcString(context, getCurrentConsentRecord().getIab());
                PrivacyCache.setGdprApplies(context, getCurrentConsentRecord().isGDPR());
            }
            PrivacyLog.newHelper().logEvent(context, PrivacyLog.fetchConsentRecordSuccessEvent);
            if (changed) {
                // Global consent listeners only hear about the current user, while account
                // listeners are always called and filter for themselves.
                if (PrivacyCache.getCurrentUser(context).equals(PrivacyCache.getGuidOrDevice(account))) {
                    notifyConsentListeners();
                }
                notifyAccountListeners(account);
            }
            return changed;
        } catch (JSONException | IOException e) {
            PrivacyLog.Helper helper = PrivacyLog.newHelper();
            helper.setErrorMessage(e.getMessage());
            helper.logEvent(context, PrivacyLog.fetchConsentRecordFailureEvent);
            return false;
        }
    }

    /**
     * Turns the server's cache-control seconds into milliseconds. A missing cacheControl object
     * throws JSONException.
     */
    static class ConsentRecordMetadata {
        final long recheckTimeMillis;
        final long expiryTimeMillis;

        private ConsentRecordMetadata(JSONObject jsonObject) throws JSONException {
            long currentTime = System.currentTimeMillis() / 1000L;
            JSONObject cacheControl = jsonObject.getJSONObject("cacheControl");
            // A missing recheckTime defaults to now, so the record is due again at once.
            recheckTimeMillis = cacheControl.optLong("recheckTime", currentTime) * 1000L;
            long maxExpiryTimeSeconds = PrivacyCache.getExpiryTimestampSeconds();
            long expiryTimeSeconds = cacheControl.optLong("expiryTime", maxExpiryTimeSeconds);
            // Expiry is capped at the PrivacyCache maximum: with a maximum of 2000 s, a server
            // value of 3000 gives 2000, stored as 2,000,000 ms.
            expiryTimeSeconds = expiryTimeSeconds > maxExpiryTimeSeconds ? maxExpiryTimeSeconds : expiryTimeSeconds;

            expiryTimeMillis = expiryTimeSeconds * 1000L;
        }

        static ConsentRecordMetadata parse(JSONObject response) throws JSONException {
            return new ConsentRecordMetadata(response);
        }
    }

    static class ConsentRecordData {
        /**
         * The consent record as the server sent it; a missing "consentRecord" object throws
         * JSONException.
         */
        final JSONObject consentRecord;

        private ConsentRecordData(JSONObject jsonObject) throws JSONException {
            consentRecord = jsonObject.getJSONObject("consentRecord");
        }

        static ConsentRecordData parse(JSONObject response) throws JSONException {
            return new ConsentRecordData(response);
        }
    }

    static class ConsentRecordResponse {
        final ConsentRecordData data;
        final ConsentRecordMetadata meta;

        private ConsentRecordResponse(JSONObject jsonObject) throws JSONException {
            // Both "data" and "meta" objects are required; data is parsed first, so a bad data
            // object throws before meta is read.
            data = ConsentRecordData.parse(jsonObject.getJSONObject("data"));
            meta = ConsentRecordMetadata.parse(jsonObject.getJSONObject("meta"));
        }

        static ConsentRecordResponse parse(JSONObject response) throws JSONException {
            return new ConsentRecordResponse(response);
        }
    }

    /**
     * Holds a parsed consent-check reply, with both times already in milliseconds.
     */
    public static class Response implements Stub.Response {
        public final Uri openUri;
        public final String gucCookie;
        public final String a1Cookie;
        public final String a3Cookie;
        public final long recheckTime;
        public final long openUriExpiryTime;
        public final boolean hasJurisdiction;
        public final String jurisdiction;
        public final boolean hasGdprJurisdiction;
        public final boolean gdprJurisdiction;

        /**
         * Collects fields for Response, whose constructor copies them into final fields.
         */
        static class Builder {
            private Uri openUri;
            private String gucCookie;
            private String a1Cookie;
            private String a3Cookie;
            private long recheckTime;
            private long openUriExpiryTime;
            private boolean hasJurisdiction;
            private String jurisdiction;
            private boolean hasGdprJurisdiction;
            private boolean gdprJurisdiction;

            static Builder create() {
                return new Builder();
            }

            Builder setOpenUri(Uri openUri) {
                this.openUri = openUri;
                return this;
            }

            Builder setGucCookie(String cookie) {
                this.gucCookie = cookie;
                return this;
            }

            Builder setA1Cookie(String a1Cookie) {
                this.a1Cookie = a1Cookie;
                return this;
            }

            Builder setA3Cookie(String a3Cookie) {
                this.a3Cookie = a3Cookie;
                return this;
            }

            Builder setRecheckTime(long timestamp) {
                this.recheckTime = timestamp;
                return this;
            }

            Builder setOpenUriExpiryTime(long timestamp) {
                this.openUriExpiryTime = timestamp;
                return this;
            }

            Builder setHasJurisdiction(boolean hasJurisdiction) {
                this.hasJurisdiction = hasJurisdiction;
                return this;
            }

            Builder setJurisdiction(String jurisdiction) {
                this.jurisdiction = jurisdiction;
                return this;
            }

            Builder setHasGdprJurisdiction(boolean hasGdprJurisdiction) {
                this.hasGdprJurisdiction = hasGdprJurisdiction;
                return this;
            }

            Builder setGdprJurisdiction(boolean gdprJurisdiction) {
                this.gdprJurisdiction = gdprJurisdiction;
                return this;
            }
        }

        Response(Builder builder) {
            openUri = builder.openUri;
            gucCookie = builder.gucCookie;
            a1Cookie = builder.a1Cookie;
            a3Cookie = builder.a3Cookie;
            recheckTime = builder.recheckTime;
            openUriExpiryTime = builder.openUriExpiryTime;
            hasJurisdiction = builder.hasJurisdiction;
            jurisdiction = builder.jurisdiction;
            hasGdprJurisdiction = builder.hasGdprJurisdiction;
            gdprJurisdiction = builder.gdprJurisdiction;
        }

        /**
         * Missing strings become "", and missing times become 0, which is already in the past.
         * Each time is scaled from seconds to milliseconds: a recheckTime of 90 becomes 90,000.
         * The has flags tell a missing key apart from an empty or false value.
         */
        static Response parse(JSONObject response) throws JSONException {
            String openUri = response.optString("openUri");
            String gucCookie = response.optString("guc");
            String a1Cookie = response.optString("a1Cookie");
            String a3Cookie = response.optString("a3Cookie");
            long recheckTime = response.optLong("recheckTime") * 1000;
            long openUriExpiryTime = response.optLong("openUriExpiryTime") * 1000;
            boolean hasJurisdiction = response.has("jurisdiction");
            String jurisdiction = response.optString("jurisdiction");
            boolean hasGdprJurisdiction = response.has("isGDPRJurisdiction");
            boolean gdprJurisdiction = response.optBoolean("isGDPRJurisdiction", false);
            Builder builder = Builder.create()
                    .setOpenUri(Uri.parse(openUri))
                    .setGucCookie(gucCookie)
                    .setA1Cookie(a1Cookie)
                    .setA3Cookie(a3Cookie)
                    .setRecheckTime(recheckTime)
                    .setOpenUriExpiryTime(openUriExpiryTime)
                    .setHasJurisdiction(hasJurisdiction)
                    .setJurisdiction(jurisdiction)
                    .setHasGdprJurisdiction(hasGdprJurisdiction)
                    .setGdprJurisdiction(gdprJurisdiction);
            return new Response(builder);
        }
    }

    static class Request implements Stub.Request {
        /**
         * JSON body that postRequest sends to the consent endpoints.
         */
        public final JSONObject body;

        Request(JSONObject b) {
            body = b;
        }

        static Request build(Map<String, String> identifiers, Map<String, String> context,
                             String namespace, @Nullable ACookieData aCookieData, String gucCookie) throws JSONException {
            // Starts from the context map, so a context key named like a field set below, such as
            // "namespace" or "guc", is replaced.
            JSONObject requestBody = new JSONObject(context);
            JSONArray jsonIdentifiers = new JSONArray();
            for (Map.Entry<String, String> entry : identifiers.entrySet()) {
                // Each identifier is sent as an object holding its map key as type and its value
                // as id.
                JSONObject id = new JSONObject();
                id.put("type", entry.getKey());
                id.put("id", entry.getValue());
                jsonIdentifiers.put(id);
            }
            requestBody.put("deviceIdentifiers", jsonIdentifiers);
            requestBody.put("deviceLocale", Identifiers.getLocaleString());
            requestBody.put("namespace", namespace);
            // The GUC is sent only when cached and non-empty.
            if (!TextUtils.isEmpty(gucCookie)) {
                requestBody.put("guc", gucCookie);
            }
            if(aCookieData != null) {
                // Only the cookie values are sent; attributes such as domain or expiry are left
                // out.
                requestBody.put("a1Cookie", aCookieData.getA1CookieHttpCookie().getValue());
                requestBody.put("a3Cookie", aCookieData.getA3CookieHttpCookie().getValue());
            }
            return new Request(requestBody);
        }
    }

    @Override
    public void setCurrentAccount(@Nullable IPrivacyAccount account) {
        // Compares with the stored current user, ignoring case, before overwriting it, so the
        // change flag reflects the earlier account.
        boolean accountChanged = !PrivacyCache.getGuidOrDevice(account).equalsIgnoreCase(PrivacyCache.getCurrentUser(context));
        String accountGuid = account == null ? null : account.getGUID();
        PrivacyCache.setCurrentUser(context, account);

        PrivacyLogger.d(LOG_TAG, "Propagate current account: " + accountGuid + " to ACookieProvider");
        // A null account sends a null guid to the provider.
        ACookieProvider.getInstance(context).setCurrentAccount(accountGuid);
        handleAccountChange(account, accountChanged);
    }

    @Override
    public void setUseStagingServerForTraps(boolean staging) {
        // Only URLs built after this call use the new host.
        useStagingServer = staging;
    }

    @Override
    public boolean shouldShowDoNotSellLink(@Nullable IPrivacyAccount account) {
        // Returns true only when the record has a jurisdictionType equal to "CCPA", ignoring case;
        // a missing key or another value gives false.
        Map<String, String> r = getConsentRecordByGuid(PrivacyCache.getGuidOrDevice(account)).toMap();
        boolean result = false;
        if (r != null) {
            if (r.containsKey("jurisdictionType")) {
                result = r.get("jurisdictionType").equalsIgnoreCase("CCPA");
            }
        }
        return result;
    }

    void notifyConsentListeners() {
        // Copies the map under the lock, so listeners may register or unregister during their
        // callback without disturbing this loop.
        Map<IConsentListener, WeakReference<Handler>> snapshot;
        synchronized (consentListeners) {
            snapshot = new HashMap<>(consentListeners);
        }
        for (final Map.Entry<IConsentListener, WeakReference<Handler>> entry : snapshot.entrySet()) {
            // A null or cleared handler reference makes the listener run directly on the notifying
            // thread; otherwise the call is posted to the handler's thread.
            if (entry.getValue() == null || entry.getValue().get() == null) {
                entry.getKey().onConsentChanged();
            } else {
                entry.getValue().get().post(new Runnable() {
                    @Override
                    public void run() {
                        (entry.getKey()).onConsentChanged();
                    }
                });
            }
        }
    }

    /**
     * Runs each listener on the calling thread. Any-account listeners get every change, while
     * current-account listeners are skipped unless the changed account is the current user.
     */
    void notifyAccountListeners(IPrivacyAccount account) {
        // current-account listeners are only notified when the account is the current one.
        String curAcc = PrivacyCache.getCurrentUser(context);
        for (final AccountConsentListener entry : accountConsentListeners) {
            if (entry instanceof IAnyAccountConsentListener) {
                ((IAnyAccountConsentListener) entry)
                        .onConsentChanged(getConsentRecordByGuid(PrivacyCache.getGuidOrDevice(account)));
            } else if (entry instanceof ICurrentAccountConsentListener
                    && curAcc.equals(PrivacyCache.getGuidOrDevice(account))) {
                ((ICurrentAccountConsentListener) entry)
                        .onConsentChanged(getConsentRecordByGuid(PrivacyCache.getGuidOrDevice(account)));
            }
        }
    }

    /**
     * Register a consent listener. It will be called if the consent info is changed/updated.
     *
     * @param l        The consent listener to register.
     * @param activity Weak reference to the Handler the listener is notified on; if it is null or cleared,
     *                 the listener is called directly.
     */
    @Override
    public void registerConsentListener(final IConsentListener l, final WeakReference<Handler> activity) {
        synchronized (consentListeners) {
            // Registering the same listener again replaces its handler instead of adding a second
            // entry.
            consentListeners.put(l, activity);
        }
    }

    /**
     * Unregister a consent listener.
     *
     * @param l The consent listener to unregister
     */
    @Override
    public void unregisterConsentListener(final IConsentListener l) {
        synchronized (consentListeners) {
            if (consentListeners.containsKey(l)) {
                consentListeners.remove(l);
            }
        }
    }

    @Override
    public void registerConsentListener(@NonNull AccountConsentListener l) {
        // The list allows duplicates, so a listener registered twice is notified twice.
        accountConsentListeners.add(l);
    }

    @Override
    public void unregisterConsentListener(@NonNull AccountConsentListener l) {
        if (accountConsentListeners.contains(l)) {
            // List.remove drops only the first occurrence of a listener registered more than once.
            accountConsentListeners.remove(l);
        }
    }

    @Override
    public boolean isGDPR() {
        // Reads the GDPR flag cached for the current user; no network call is made.
        IPrivacyAccount account = accountForGuid(PrivacyCache.getCurrentUser(context));
        return PrivacyCache.isGdprJurisdiction(context, account);
    }

    @Override
    public void onDismissTrap(@Nullable IPrivacyAccount account, @NonNull Map<String, String> response) {
        // update GUC
        String guc = response.get("guc");
        String recheckTimeSec = response.get("recheckTime");
        if (!TextUtils.isEmpty(guc) && !TextUtils.isEmpty(recheckTimeSec)) {
            PrivacyCache.setGucCookie(context, account, guc);
            long recheckTimeMillis = Long.parseLong(recheckTimeSec) * 1000;
            long curr = System.currentTimeMillis();
            // A past recheck time is raised to now: a value of 90 s (90,000 ms) becomes the
            // current time, so the next check asks the server again.
            recheckTimeMillis = recheckTimeMillis < curr ? curr : recheckTimeMillis;
            PrivacyCache.setGucCookieRecheckTimestamp(context, account, recheckTimeMillis);
            PrivacyLog.Helper helper = PrivacyLog.newHelper();
            helper.setGuid(PrivacyCache.getGuidOrDevice(account));
            helper.setGucCookie(response.get("guc"));
            helper.logEvent(context, PrivacyLog.saveGucEvent);

            // refresh consent data
            checkConsentAsync(account, null, ConsentCheckCallback.createGucOnly(this, account));
        }
        // clean trap uri cache
        PrivacyCache.removeTrapByUri(context, getCachedTrap(account));
    }

    /**
     * Gets the result of one consent check on the executor thread while checkConsent's caller is
     * still blocked. Subclasses decide what gets saved and who is told.
     */
    static abstract class ConsentCheckCallback {
        final IPrivacyAccount account;
        final PrivacyTrapsManager manager;

        public ConsentCheckCallback(@NonNull PrivacyTrapsManager manager, @Nullable IPrivacyAccount account) {
            this.manager = manager;
            this.account = account;
        }

        static ConsentCheckCallback createWithTraps(@NonNull PrivacyTrapsManager manager, @Nullable IPrivacyAccount account, @NonNull TrapsCallback callback) {
            // Used by fetchTrap; it saves the GUC and trap, then reports the trap URI.
            return new UpdateGucAndTrap(manager, account, callback);
        }

        static ConsentCheckCallback createGucOnly(@NonNull PrivacyTrapsManager manager, @Nullable IPrivacyAccount account) {
            // Saves only the GUC, the cookies and the success log; there is no outside callback.
            return new UpdateGucOnly(manager, account);
        }

        abstract void onFailure(Context context, Exception e);

        abstract void onSuccess(Context context, Response response);

        /**
         * First runs the GUC-only save or log, then stores the trap and calls the outside
         * callback.
         */
        static class UpdateGucAndTrap extends UpdateGucOnly {
            @NonNull
            final TrapsCallback trapsCallback;

            public UpdateGucAndTrap(@NonNull PrivacyTrapsManager manager, @Nullable IPrivacyAccount account, @NonNull TrapsCallback trapsCallback) {
                super(manager, account);
                this.trapsCallback = trapsCallback;
            }

            @Override
            public void onFailure(Context context, Exception e) {
                super.onFailure(context, e);
                trapsCallback.failure(e);
            }

            @Override
            public void onSuccess(Context context, Response response) {
                super.onSuccess(context, response);
                manager.saveOpenUri(account, response);
                // The URI is returned only if its expiry is not yet past; a missing expiry parses
                // to 0, so the callback gets null.
                trapsCallback.success(response.openUriExpiryTime >= System.currentTimeMillis() ? response.openUri : null);
            }
        }

        /**
         * Saves the GUC and A-cookies on success and logs a fetch-trap event with the guid for
         * either result.
         */
        static class UpdateGucOnly extends ConsentCheckCallback {
            UpdateGucOnly(@NonNull PrivacyTrapsManager manager, @Nullable IPrivacyAccount account) {
                super(manager, account);
            }

            @Override
            void onFailure(Context context, Exception e) {
                PrivacyLog.Helper helper = PrivacyLog.newHelper();
                helper.setGuid(PrivacyCache.getGuidOrDevice(account));
                helper.setErrorMessage(e.getMessage());
                helper.logEvent(context, PrivacyLog.fetchTrapFailureEvent);
            }

            @Override
            public void onSuccess(Context context, Response response) {
                manager.saveConsentResponse(account, response);
                PrivacyLog.Helper helper = PrivacyLog.newHelper();
                helper.setGuid(PrivacyCache.getGuidOrDevice(account));
                helper.setTrapUri(response.openUri);
                helper.setGucCookie(response.gucCookie);
                helper.logEvent(context, PrivacyLog.fetchTrapSuccessEvent);
            }
        }

    }
}
