package com.quatador.mobile.privacy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.quatador.mobile.privacy.PrivacySession.Request;
import com.quatador.mobile.privacy.PrivacySession.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide entry point. Public methods are static and go through one lazily created instance.
 * Results reach the caller through Request callbacks run on the privacy thread pool, never on the
 * calling thread.
 */
@SuppressWarnings("WeakerAccess")
public class PrivacyManager {
  /** SDK-level feature-flag: Dashboard */
  public static final String OATH_PRIVACY_DASHBOARD_ENABLE = "oath_privacy_dashboard_enable";

  /** SDK-level feature-flag: Do Not Sell */
  public static final String OATH_PRIVACY_DO_NOT_SELL_LINK_ENABLE = "oath_privacy_do_not_sell_link_enable";

  /** Feature flag: Background consent refresh */
  public static final String OATH_PRIVACY_CONSENT_BACKGROUND_REFRESH_ENABLE =
          "oath_privacy_consent_background_refresh_enable";

  /** Feature flag: Add last updated label for Terms of Service and Privacy Policy hyperlinks */
  public static final String OATH_PRIVACY_SHOW_UPDATED_LABEL_FOR_TOS_AND_PRIVACY = "oath_privacy_show_updated_label";

  private static PrivacyManager instance;

  /**
   * Copy-on-write, so collectIdentifiers can iterate while addClient adds from a pool thread
   * without a ConcurrentModificationException. Because it is a set, registering the same client
   * twice keeps one entry.
   */
  private final Set<PrivacyClient> clients = new CopyOnWriteArraySet<>();

  private PrivacyManager() {
  }

  /**
   * Blocking network call; callers run it on the privacy thread pool. With a null account the GET
   * is sent with no authorization headers. The success event is logged only after parsing
   * succeeds, so a parse error leaves only the request event logged before the exception
   * propagates.
   */
  static LegalLinksResponse fetchLegalLinks(Context context, IPrivacyAccount account) throws
      JSONException, IOException, NetworkManager.NetworkException {
    PrivacyLog.newHelper().logEvent(context, PrivacyLog.fetchLegalLinksEvent);
    Uri uri = Uri.parse("https://api.login.example/api/v1/legal/links")
        .buildUpon()
        .appendQueryParameter("locale", Identifiers.getLocaleString())
        .build();
    JSONObject response = NetworkManager.getInstance().doGet(uri.toString(),
        account == null ? null : account.getAuthorizationHeaders());
    final LegalLinksResponse linksResponse = LegalLinksResponse.Companion.fromJsonObject(response);
    PrivacyLog.newHelper().logEvent(context, PrivacyLog.fetchLegalLinksSuccessEvent);
    return linksResponse;
  }

  /**
   * Remote config text wins. A null or empty value falls back to the bundled string resource.
   */
  public static String getDoNotSellLinkText(@NonNull Context context) {
    String doNotSellLinkTextFromRemoteConfig = PrivacyRemoteConfigManager.INSTANCE
        .getDoNotSellLinkText(context);
    return TextUtils.isEmpty(doNotSellLinkTextFromRemoteConfig)
        ? context.getString(R.string.do_not_sell_my_personal_info_link)
        : doNotSellLinkTextFromRemoteConfig;
  }

  public static String getPrivacyDashboardLinkText(@NonNull Context context) {
    String dashboardLinkText = PrivacyRemoteConfigManager.INSTANCE
        .getPrivacyDashboardLinkText(context);
    return TextUtils.isEmpty(dashboardLinkText)
        ? context.getString(R.string.privacy_dashboard)
        : dashboardLinkText;
  }

  /**
   * Collects the identifiers of all registered clients and returns the result.
   */
  static Map<String, String> collectIdentifiers() {
    Set<PrivacyClient> clients = getInstance().clients;
    Map<String, String> clientParams = new HashMap<>();
    for (PrivacyClient client : clients) {
      // Iteration follows registration order, so on a duplicate key the identifier of the
      // later-registered client replaces the earlier one.
      clientParams.putAll(client.getIdentifiers());
    }
    return clientParams;
  }

  @VisibleForTesting
  private static synchronized PrivacyManager getInstance() {
    if (instance == null) {
      instance = new PrivacyManager();
    }
    return instance;
  }

  /**
   * The whole parameter map is posted as a JSON body with no authorization headers. Response
   * factories then require "device_session_id" in the reply.
   */
  private JSONObject requestDeviceSession(Map<String, String> params)
      throws IOException, NetworkManager.NetworkException, JSONException {
    return NetworkManager.postJson("https://api.login.example/oauth2/device_session", null, new JSONObject(params));
  }

  /**
   * Consent is never reported as required on a TV-mode device, whatever the cached record says. A
   * null account looks up the record for a null GUID.
   */
  static boolean isConsentRequired(Context context, IPrivacyAccount account) {
    PrivacyTrapsManager privacyTrapsManager = PrivacyTrapsManager.getOrCreateInstance(context);
    return privacyTrapsManager.getConsentRecordByGuid(account == null ? null : account.getGUID())
        .isConsentRequired() && !PrivacyUtils.isTvMode(context);
  }

  /**
   * Opens a new privacy session to display the user's tracking dashboard.<br/> <br/> When ready,
   * callbacks in {@link PrivacySession.Callback} will be invoked on a background thread. The
   * callbacks on success and failure will receive a {@link PrivacySession.Response} and exception
   * respectively.<br/> <br/> This method is thread safe.
   *
   * @param request Session request containing the application context as well as callbacks. The
   * context should be the application context. The callbacks will be
   * invoked on a background thread.
   */
  public static void prepareDashboard(@NonNull Request request) {
    PrivacyManager.getInstance().fetchDashboardLink(request);
  }

  /**
   * Opens a new privacy session that will collect a user's Do Not Sell response.<br/> <br/> When
   * ready, callbacks in {@link PrivacySession.Callback} will be invoked on a background thread. The
   * callbacks on success and failure will receive a {@link PrivacySession.Response} and exception
   * respectively.<br/> <br/> This method is thread safe.
   *
   * @param request Session request containing the application context as well as callbacks. The
   * context should be the application context. The callbacks will be
   * invoked on a background thread.
   */
  public static void prepareDoNotSellLink(@NonNull Request request) {
    PrivacyManager.getInstance().fetchDoNotSellLink(request);
  }

  /**
   * Opens a new privacy session displaying the general consent page.<br/> <br/> When ready,
   * callbacks in {@link PrivacySession.Callback} will be invoked on a background thread. The
   * callbacks on success and failure will receive a {@link PrivacySession.Response} and exception
   * respectively.<br/> <br/> This method is thread safe.
   *
   * @param request Session request containing the application context as well as callbacks. The
   *                context should be the application context. The callbacks will be
   *                invoked on a background thread.
   */
  @SuppressWarnings("JavadocReference")
  public static void prepareEECCConsentLink(@NonNull Request request) {
    PrivacyManager.getInstance().fetchEeccConsentLink(request);
  }

  /**
   * Retrieves the latest Terms of Service and Privacy Policy URIs.<br/> <br/> When
   * ready, callbacks in {@link PrivacySession.Callback} will be invoked on a background thread. The
   * callbacks on success and failure will receive a {@link PrivacySession.Response} and exception
   * respectively.<br/> <br/> This method is thread safe.
   *
   * @param request Session request containing the application context as well as callbacks. The
   * context should be the application context. The callbacks will be
   * invoked on a background thread.
   */
  public static void prepareLegalLinks(@NonNull final Request request) {
    // Network errors, parse errors and a null result all end in callback.failure on the pool
    // thread. None is thrown to the caller of prepareLegalLinks.
    PrivacyThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        try {
          LegalLinksResponse response = fetchLegalLinks(request.context, request.privacyAccount);
          if (response == null) {
            request.callback.failure(new JSONException("Response is null"));
            return;
          }
          Response sessionResponse = Response.createLegalLinksResponse(response);
          request.callback.success(sessionResponse);
        } catch (JSONException | IOException | NetworkManager.NetworkException e) {
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setErrorMessage(e.getMessage());
          helper.logEvent(request.context, PrivacyLog.prepareDoNotSellLinkFailureEvent);
          request.callback.failure(e);
        }
      }
    });
  }

  /**
   * Opens a new privacy session requesting content embed consent.
   *
   * @param request Session request containing the application context as well as callbacks. The
   *                context should be the application context. The callbacks will be
   *                invoked on a background thread.
   */
  public static void preparePartnerConsentLink(@NonNull Request request) {
    PrivacyManager.getInstance().fetchPartnerConsentLink(request);
  }

  /**
   * Registers a privacy client on the global privacy session.<br/> <br/> This method is thread
   * safe.
   *
   * @param client The privacy client to register.
   */
  @SuppressWarnings("unused")
  public static void registerClient(@NonNull PrivacyClient client) {
    // Null is rejected here, on the caller's thread, because the add itself is deferred to the
    // pool.
    Objects.requireNonNull(client, "Privacy clients cannot be null");
    PrivacyManager.getInstance().addClient(client);
  }

  @WorkerThread
  void addClient(@NonNull final PrivacyClient client) {
    // The add is asynchronous on a multi-threaded pool. A prepare* call made right after
    // registerClient can run first, and its request then lacks that client's identifiers.
    PrivacyThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        PrivacyManager.getInstance().clients.add(client);
      }
    });
  }

  void fetchDoNotSellLink(@NonNull final Request request) {

    PrivacyThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        try {
          PrivacyLog.newHelper().logEvent(request.context, PrivacyLog.prepareDoNotSellLinkEvent);
          Map<String, String> params = buildRequestParams(request);
          // Order matters. The device session is requested first, so its failure aborts before any
          // consent refresh. Consent is refreshed before the response is built because the
          // Response factories read consent state to choose the target URL.
          JSONObject deviceSession = requestDeviceSession(params);

          // refresh consent when none is cached or the cached consent needs rechecking
          if (!PrivacyCache.hasConsentRecord(request.context, request.privacyAccount)
              || PrivacyCache.needsGucCookieRecheck(request.context, request.privacyAccount)) {
            PrivacyTrapsManager.getOrCreateInstance(request.context)
                .refreshConsent(request.privacyAccount);
          }

          // Legal links are fetched only in TV mode. Elsewhere they stay null and the response
          // leaves shortUri, sessionId, expiry and description unset. In TV mode a failed
          // legal-links fetch fails the whole request.
          LegalLinksResponse legalLinks = null;
          if (PrivacyUtils.isTvMode(request.context)) {
            legalLinks = fetchLegalLinks(request.context, request.privacyAccount);
          }
          Response response = Response.createDoNotSellResponse(deviceSession, legalLinks, request);
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setDoNotSellUri(response.uri);
          helper.logEvent(request.context, PrivacyLog.prepareDoNotSellLinkSuccessEvent);
          request.callback.success(response);
        } catch (JSONException | IOException | NetworkManager.NetworkException e) {
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setErrorMessage(e.getMessage());
          helper.logEvent(request.context, PrivacyLog.prepareDoNotSellLinkFailureEvent);
          request.callback.failure(e);
        }
      }
    });
  }

  void fetchEeccConsentLink(@NonNull final Request request) {

    PrivacyThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        try {
          PrivacyLog.newHelper().logEvent(request.context, PrivacyLog.fetchEeccConsentPageInitiatedEvent);
          Map<String, String> params = buildRequestParams(request);
          JSONObject deviceSession = requestDeviceSession(params);

          // refresh consent when none is cached or the cached consent needs rechecking
          if (!PrivacyCache.hasConsentRecord(request.context, request.privacyAccount)
              || PrivacyCache.needsGucCookieRecheck(request.context, request.privacyAccount)) {
            PrivacyTrapsManager.getOrCreateInstance(request.context).refreshConsent(request.privacyAccount);
          }

          Response response = Response.createEeccConsentResponse(deviceSession, request);
          PrivacyLog.newHelper().logEvent(request.context, PrivacyLog.fetchEeccConsentPageSuccessEvent);
          request.callback.success(response);
        } catch (JSONException | IOException | NetworkManager.NetworkException e) {
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setErrorMessage(e.getMessage());
          helper.logEvent(request.context, PrivacyLog.fetchEeccConsentPageFailureEvent);
          request.callback.failure(e);
        }
      }
    });
  }

  void fetchPartnerConsentLink(@NonNull final Request request) {
    PrivacyThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        try {
          PrivacyLog.newHelper().logEvent(request.context, PrivacyLog.fetchPceConsentPageInitiatedEvent);
          Map<String, String> params = buildRequestParams(request);
          JSONObject deviceSession = requestDeviceSession(params);

          // refresh consent when none is cached or the cached consent needs rechecking
          if (!PrivacyCache.hasConsentRecord(request.context, request.privacyAccount)
              || PrivacyCache.needsGucCookieRecheck(request.context, request.privacyAccount)) {
            PrivacyTrapsManager.getOrCreateInstance(request.context)
                .refreshConsent(request.privacyAccount);
          }

          Response response = Response.createPartnerConsentResponse(deviceSession, request);
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setPartnerConsentPageUri(response.uri);
          helper.logEvent(request.context, PrivacyLog.fetchPceConsentPageSuccessEvent);
          request.callback.success(response);
        } catch (JSONException | IOException | NetworkManager.NetworkException e) {
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setErrorMessage(e.getMessage());
          helper.logEvent(request.context, PrivacyLog.fetchPceConsentPageFailureEvent);
          request.callback.failure(e);
        }
      }
    });
  }

  void fetchDashboardLink(@NonNull final Request request) {

    PrivacyThreadPoolUtil.execute(new Runnable() {
      @Override
      public void run() {
        try {
          PrivacyLog.newHelper().logEvent(request.context, PrivacyLog.prepareDashboardEvent);
          Map<String, String> params = buildRequestParams(request);
          JSONObject deviceSession = requestDeviceSession(params);

          // refresh consent when none is cached or the cached consent needs rechecking
          if (!PrivacyCache.hasConsentRecord(request.context, request.privacyAccount)
              || PrivacyCache.needsGucCookieRecheck(request.context, request.privacyAccount)) {
            PrivacyTrapsManager.getOrCreateInstance(request.context)
                .refreshConsent(request.privacyAccount);
          }

          LegalLinksResponse legalLinks = null;
          if (PrivacyUtils.isTvMode(request.context)) {
            legalLinks = fetchLegalLinks(request.context, request.privacyAccount);
          }
          Response response = Response.createDashboardResponse(deviceSession, legalLinks, request);
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setDashboardUri(response.uri);
          helper.logEvent(request.context, PrivacyLog.dashboardSuccessEvent);
          request.callback.success(response);
        } catch (JSONException | IOException | NetworkManager.NetworkException e) {
          PrivacyLog.Helper helper = PrivacyLog.newHelper();
          helper.setErrorMessage(e.getMessage());
          helper.logEvent(request.context, PrivacyLog.dashboardFailureEvent);
          request.callback.failure(e);
        }
      }
    });
  }

  @VisibleForTesting
  Map<String, String> buildRequestParams(@NonNull Request request) {
    Map<String, String> clientParams = new HashMap<>();
    clientParams.put("device_verifier", request.deviceVerifier);
    clientParams.putAll(collectIdentifiers());
    clientParams.putAll(Identifiers.getAdIdentifiers(request.context));
    clientParams.putAll(Identifiers.getSourceParams(request.context));
    clientParams.put("appsrc", request.applicationSource);
    return clientParams;
  }
}
