/*
 * Builds the request and response values for privacy sessions. A Request is made through its
 * Builder, and build() derives a random device verifier, its SHA-256 code challenge, the dashboard
 * host namespace and the locale. PrivacyManager sends the raw verifier in the device-session POST.
 * The Response factories then turn the returned device_session_id into a page URI carrying the
 * challenge, and they fill in the short link and the expiry when legal links were fetched. The
 * nested generator classes supply the verifier and the challenge, and their constructors throw so
 * they serve only as static holders.
 */
package com.quatador.mobile.privacy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class PrivacySession {

  @VisibleForTesting
  PrivacySession() {
    throw new UnsupportedOperationException();
  }

  static class RandomGenerator {

    /**
     * One shared SecureRandom serves every verifier, so each verifier comes from a cryptographic
     * source rather than a predictable seed.
     */
    private static final Random random = new SecureRandom();
    private static final char[] alphabet =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            .toCharArray();

    @VisibleForTesting
    RandomGenerator() {
      throw new UnsupportedOperationException();
    }

    @NonNull
    static String randomString() {
      // With 32 picks from the 62-character alphabet, nextInt(62) gives an index from 0 to 61 on
      // each pass, and the result is always 32 characters long.
      final int length = 32;
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
        chars[i] = alphabet[random.nextInt(alphabet.length)];
      }
      return new String(chars);
    }
  }

  static class ChallengeGenerator {

    @VisibleForTesting
    ChallengeGenerator() {
      throw new UnsupportedOperationException();
    }

    @NonNull
    static String computeChallenge(String verifier) {
      // The SHA-256 digest is 32 bytes, and URL-safe Base64 with no padding or wrapping turns
      // those 256 bits into 43 characters that can go straight into a query parameter.
      MessageDigest digest = createDigest("SHA-256");
      digest.update(verifier.getBytes(Charset.defaultCharset()));
      return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    static MessageDigest createDigest(String algorithm) {
      try {
        return MessageDigest.getInstance(algorithm);
      } catch (NoSuchAlgorithmException ignored) {
        // shouldn't happen
      }
      return null;
    }
  }

  /**
   * Represents a privacy session request.
   */
  public static class Request implements Stub.Request {

    /**
     * The context serves several jobs: it supplies the package name, the TV-mode check, the host
     * namespace, and the consent lookups done later in the Response factories.
     */
    final Context context;
    public final String applicationSource;
    public final Callback callback;
    public final String loginHint;
    /**
     * The raw verifier is added by PrivacyManager.buildRequestParams to the device-session
     * request, while only its hash (codeChallenge) goes into the page URI, so the two halves can
     * be matched.
     */
    final String deviceVerifier;
    final String codeChallenge;
    /**
     * The host name to use in the URL of the request.
     */
    public final String host;
    /**
     * The language to use as the locale of the request.
     */
    public final String lang;
    /**
     * The account stays null when the builder never set it, and the consent lookups then pass a
     * null GUID.
     */
    public final IPrivacyAccount privacyAccount;
    /**
     * The brand is optional and is appended as a query parameter only when it is non-empty.
     */
    final String brand;

    /**
     * Creates a new request builder, preset with the required application context.
     */
    @NonNull
    public static Builder builder(@NonNull Context context) {
      return new Builder(context);
    }

    private Request(Builder builder) {
      context = builder.context;
      applicationSource = context.getPackageName();
      callback = builder.callback;
      loginHint = builder.loginHint;
      // In TV mode the verifier is the fixed string "tvApp"; otherwise it is a fresh 32-character
      // random string for each Request.
      deviceVerifier = PrivacyUtils.isTvMode(context) ? "tvApp" : RandomGenerator.randomString();
      // The challenge must be computed after the verifier is chosen, because it is the hash of
      // that exact value.
      codeChallenge = ChallengeGenerator.computeChallenge(deviceVerifier);
      host = Identifiers.getDashboardNamespace(context);
      lang = Identifiers.getLocaleString();
      privacyAccount = builder.privacyAccount;
      brand = builder.brand;
    }

    /**
     * The context is the only input that gets checked; every other field stays null until its
     * setter is called, and build() passes that state through unchanged.
     */
    public static final class Builder {

      private Context context;
      private Callback callback;
      private String loginHint;
      private IPrivacyAccount privacyAccount;
      private String brand;

      private Builder() {
        throw new UnsupportedOperationException("Cannot create instance");
      }

      private Builder(@NonNull Context context) {
        Objects.requireNonNull(context, "Context cannot be null");
        this.context = context;
      }

      public Builder brand(@NonNull String brand) {
        this.brand = brand;
        return this;
      }

      /**
       * @deprecated The application id is automatically retrieved from the context being passed
       * in. Overriding the application id has no effect.
       */
      @Deprecated
      public Builder applicationSource(@NonNull String applicationSource) {
        return this;
      }

      /**
       * Sets the callback that receives the result of the privacy session.
       */
      public Builder callback(@NonNull Callback callback) {
        this.callback = callback;
        return this;
      }

      /**
       * A pre-filled identifier for the user.
       */
      public Builder loginHint(@NonNull String email) {
        this.loginHint = email;
        return this;
      }

      public Builder privacyAccount(@NonNull IPrivacyAccount privacyAccount) {
        this.privacyAccount = privacyAccount;
        return this;
      }

      @NonNull
      public Request build() {
        return new Request(this);
      }
    }
  }

  /**
   * PrivacyManager calls these methods from a PrivacyThreadPoolUtil worker thread, not from the
   * caller's thread.
   */
  public interface Callback {

    void success(Response response);

    void failure(Exception e);
  }

  /**
   * Represents a privacy session response. You can use {@link #getSessionExpiryTime()} and {@link
   * #getSessionId()} to manage the validity and uniqueness of the session respectively.<br/>
   */
  public static class Response implements Stub.Response {

    /**
     * The uri stays null for responses built by createLegalLinksResponse, which fills only the
     * privacy and terms URIs.
     */
    public Uri uri;

    /**
     * Short link. This field is not present if the legal links were not fetched.
     */
    private Uri shortUri;
    /**
     * Localized link description. This field is not present if the legal links were not fetched.
     */
    private String localizedDescription;
    /**
     * This field is not present if the legal links were not fetched.
     */
    private Date sessionExpiry;
    /**
     * This field is not present if the legal links were not fetched.
     */
    private String sessionId;
    private Uri privacyUri;
    private Uri tosUri;

    /**
     * The URI is built right away, so any later change to the builder does not affect this
     * response.
     */
    Response(Uri.Builder uriBuilder) {
      uri = uriBuilder.build();
    }

    Response() {
    }

    /**
     * The device_verifier parameter carries the hashed challenge, not the raw verifier. The
     * login_hint parameter is skipped when the hint is null or empty.
     */
    static Uri.Builder appendCommonParams(Uri.Builder builder, String sessionId,
        Request request) {
      builder.appendQueryParameter("device_session_id", sessionId)
          .appendQueryParameter("device_verifier", request.codeChallenge)
          .appendQueryParameter("lang", request.lang);
      if (request.loginHint != null && request.loginHint.length() != 0) {
        builder.appendQueryParameter("login_hint", request.loginHint);
      }
      return builder;
    }

    static Response createDoNotSellResponse(JSONObject response, LegalLinksResponse legalLinks,
        Request request) throws JSONException {
      PrivacyTrapsManager privacyTrapsManager = PrivacyTrapsManager.getOrCreateInstance(
          request.context);
      // getString throws JSONException when device_session_id is absent, and the calling fetch
      // method reports that to the failure callback.
      String sessionId = response.getString("device_session_id");
      Uri.Builder builder;
      // The manage-selling page is used only when the traps manager allows the link and consent is
      // required. isConsentRequired is false in TV mode, so TV requests always take the sell-info
      // redirect.
      if (privacyTrapsManager.shouldShowDoNotSellLink(request.privacyAccount)
          && PrivacyManager.isConsentRequired(request.context, request.privacyAccount)) {
        builder = buildManageSellingBuilder(request);
      } else {
        builder = buildSellInfoBuilder(request);
      }
      appendCommonParams(builder, sessionId, request);
      Response doNotSellResponse = new Response(builder);
      // legalLinks is non-null only when PrivacyManager fetched them, which happens in TV mode.
      // Otherwise the short URI, session id, expiry and description stay null.
      if (legalLinks != null) {
        doNotSellResponse.shortUri = Uri.parse(legalLinks.getManageSellInfoLink());
        doNotSellResponse.sessionId = sessionId;
        doNotSellResponse.sessionExpiry = parseExpiry(response);
        doNotSellResponse.localizedDescription = legalLinks.getManageSellInfoDescription();
      }
      return doNotSellResponse;
    }

    /**
     * The EECC response always uses the general-consent redirect and never sets the legal-link
     * fields.
     */
    static Response createEeccConsentResponse(JSONObject response, Request request)
        throws JSONException {
      String sessionId = response.getString("device_session_id");
      Uri.Builder builder = buildGeneralConsentBuilder(request);
      appendCommonParams(builder, sessionId, request);
      return new Response(builder);
    }

    /**
     * The no-argument constructor is used here, so uri stays null and only the privacy and terms
     * URIs are set.
     */
    static Response createLegalLinksResponse(LegalLinksResponse legalLinksResponse) {
      Response linksResponse = new Response();
      linksResponse.privacyUri = Uri.parse(legalLinksResponse.getPrivacy());
      linksResponse.tosUri = Uri.parse(legalLinksResponse.getUtos());
      return linksResponse;
    }

    static Response createPartnerConsentResponse(JSONObject response, Request request)
        throws JSONException {
      String sessionId = response.getString("device_session_id");
      Uri.Builder builder = buildThirdPartyEmbedBuilder(request);
      appendCommonParams(builder, sessionId, request);
      return new Response(builder);
    }

    static Response createDashboardResponse(JSONObject response, LegalLinksResponse legalLinks,
        Request request)
        throws JSONException {
      String sessionId = response.getString("device_session_id");
      Uri.Builder builder;
      // isConsentRequired returns false in TV mode, so a TV request always gets the base dashboard
      // host with no path.
      if (PrivacyManager.isConsentRequired(request.context, request.privacyAccount)) {
        builder = buildPrivacyDashboardBuilder(request);
      } else {
        builder = buildDashboardBaseBuilder(request);
      }
      appendCommonParams(builder, sessionId, request);
      Response dashboardResponse = new Response(builder);
      // set dashboard specific fields only when the legal links are available
      if (legalLinks != null) {
        dashboardResponse.shortUri = Uri.parse(legalLinks.getPrivacyDashboardLink());
        dashboardResponse.sessionId = sessionId;
        dashboardResponse.sessionExpiry = parseExpiry(response);
        dashboardResponse.localizedDescription = legalLinks.getPrivacyDashboardDescription();
      }
      return dashboardResponse;
    }

    /**
     * The authority is the request host placed before the mydashboard domain. The guc-redirect
     * path then picks the target page through the app query value.
     */
    private static Uri.Builder buildSellInfoBuilder(Request request) {
      return new Uri.Builder().scheme("https")
          .authority(
              String.format("%s.mydashboard" +
                  ".example", request.host))

          .appendPath("guc-redirect")
          .appendQueryParameter("app", "sellPersonalInformation");
    }

    /**
     * The authority comes from buildHost. The locale is added here, and lang is added again later
     * by appendCommonParams.
     */
    private static Uri.Builder buildManageSellingBuilder(Request request) {
      Uri.Builder builder = new Uri.Builder()
          .scheme("https")
          .authority(buildHost(request.host))
          .appendPath("manage-selling-my-info")
          .appendQueryParameter("locale", request.lang);
      if (!TextUtils.isEmpty(request.brand)) {
        builder.appendQueryParameter("brand", request.brand);
      }
      return builder;
    }

    static Uri.Builder buildGeneralConsentBuilder(Request request) {
      return new Uri.Builder().scheme("https")
          .authority(
              String.format("%s.mydashboard" +
                  ".example", request.host))

          .appendPath("guc-redirect")
          .appendQueryParameter("app", "generalAnalysisConsent");
    }

    /**
     * optLong yields 0 when expires_in is missing, and the expiry is then the current time. For
     * example, expires_in 3600 becomes 3,600,000 ms, giving an expiry one hour after the response
     * was parsed.
     */
    private static Date parseExpiry(JSONObject response) {
      long milliseconds = response.optLong("expires_in");
      milliseconds *= 1000;
      return new Date(System.currentTimeMillis() + milliseconds);
    }

    @VisibleForTesting
    static String buildHost(String host) {
      // One specific host value is swapped for another before formatting; every other host is used
      // as given, so "news" becomes "guce.news.com".
      String cleanedHost = "huffpo".equalsIgnoreCase(host) ? "huffpost" : host;
      return String.format("guce.%s.com", cleanedHost);
    }

    static Uri.Builder buildThirdPartyEmbedBuilder(Request request) {
      return new Uri.Builder().scheme("https")
          .authority(
              String.format("%s.mydashboard" +
                  ".example", request.host))

          .appendPath("guc-redirect")
          .appendQueryParameter("app", "thirdPartyContentEmbed");
    }

    /**
     * No path or fixed query is added here, so the page is the root of the namespace host plus the
     * common parameters.
     */
    static Uri.Builder buildDashboardBaseBuilder(Request request) {
      return new Uri.Builder().scheme("https")
          .authority(
              String.format(
                  "%s.mydashboard.example", request.host));
    }

    static Uri.Builder buildPrivacyDashboardBuilder(Request request) {
      Uri.Builder builder = new Uri.Builder()
          .scheme("https")
          .authority(buildHost(request.host))
          .appendPath("privacy-dashboard")
          .appendQueryParameter("locale", request.lang);
      if (!TextUtils.isEmpty(request.brand)) {
        builder.appendQueryParameter("brand", request.brand);
      }
      return builder;
    }

    public String getLocalizedDescription() {
      return localizedDescription;
    }

    public Uri getPrivacyUri() {
      return privacyUri;
    }

    /**
     * The expiry, session id, short URI and description are null unless the response was built
     * with legal links.
     */
    public Date getSessionExpiryTime() {
      return sessionExpiry;
    }

    public String getSessionId() {
      return sessionId;
    }

    public Uri getShortUri() {
      return shortUri;
    }

    public Uri getTosUri() {
      return tosUri;
    }
  }
}
