package com.quatador.mobile.analytics.partner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.analytics.Config;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * PartnerManager provides information about how the current application was installed:
 * whether it is pre-installed, installed by a partner, the partner meta-data
 * (read from the application keys or from the partner APK) and the install referrer.
 */
public class PartnerManager {

  /**
   * Package whose manifest meta-data is read when none of the "meta." app keys is set.
   */
  public static final String PARTNER_APK_PACKAGE_NAME = "com.yahoo.android.locker";
  public static final String PARTNER_MANAGER_SHARED_PREFERENCE = "com.yahoo.mobile.client.android.snoopy.partner";
  public static final String PARTNER_MANAGER_INSTALL_REFERRER_KEY = "INSTALL_REFERRER";
  public static final String INSTALL_REFERRER_RECEIVED = "com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED";

  /**
   * Partner APK MetaData (partner_id, campaign_id etc.)
   */
  static class PartnerAPKMetaData {
    /**
     * Any of these may be null. A key missing from the partner APK bundle leaves its field null.
     */
    String partnerId;
    String campaignId;
    String partnerName;
    String hsPart;
  }

  /**
   * Singleton instance
   */
  private static PartnerManager instance = null;
  private final String installedByPartner;
  private final boolean preInstalled;
  private final PartnerAPKMetaData metaData;
  private Config.LogLevel logLevel = Config.LogLevel.NONE;
  private String installReferrer;
  LocalBroadcastManager localBroadcastManager;
  IntentFilter intentFilter;

  private BroadcastReceiver installReferrerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The action is compared without regard to case, and a null action never matches.
      if (INSTALL_REFERRER_RECEIVED.equalsIgnoreCase(intent.getAction())) {
        // The broadcast carries no referrer; the value is re-read from shared preferences. The
        // sender must store it under PARTNER_MANAGER_INSTALL_REFERRER_KEY before broadcasting.
        loadInstallReferrer(context);
        registerInstallReferrerReceiver(context);

        // Remove the receiver.
        if (localBroadcastManager != null) {
          localBroadcastManager.unregisterReceiver(installReferrerReceiver);
        }
      }
    }
  };

  /**
   * Reads the Application Key Value pair of the form <b>installation.<i>package_name</i></b>. This value will indicate if an application has been installed by any partner
   *
   * @param context context to read possible values from
   * @return <ul>
   *     <li><code>null</code> if the application is installed on its own or if an error occurred</li>
   *     <li>the partner ID that installed the application</li>
   *     <li>"preinstalled" if this application was pre-installed</li>
   */
  private String readInstalledByPartner(Context context) {
    if (context == null) {
      Log.e("PartnerManager", "Can not get the context.");
      return null;
    }
    String packageName = context.getPackageName();
    if (packageName == null) {
      Log.e("PartnerManager", "Can not get the package name of the current application.");
      return null;
    }
    // The result is either a partner ID or the "preinstalled" marker. The accessors below tell the
    // two apart by exact, case-sensitive comparison.
    String partnerId = AppKeyDAO.readString(context, "installation.", packageName);
    if (logLevel.getVal() >= Config.LogLevel.BASIC.getVal()) {
      Log.d("PartnerManager", "Is " + packageName + " installed thanks to a partner ? : " + (partnerId != null ? "yes (" + partnerId + ")" : "no"));
    }
    return partnerId;
  }

  /**
   * Check if the application is a system application or an updated system application.
   *
   * @param context context to read possible values from
   * @return true if this application is pre-installed.
   */
  private boolean checkPreInstalled(Context context) {
    if (context == null) {
      Log.e("PartnerManager", "Can not get the context.");
      return false;
    }
    PackageManager packageManager = context.getPackageManager();
    if (packageManager == null) {
      Log.e("PartnerManager", "Can not get the packageManager from the context.");
      return false;
    }
    String packageName = context.getPackageName();
    if (packageName == null) {
      Log.e("PartnerManager", "Can not get the package name of the current application.");
      return false;
    }

    // A missing package or null info yields false, never an exception, so a lookup error reads as
    // not pre-installed.
    try {
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      if (applicationInfo == null) {
        Log.e("PartnerManager", "Can not get the ApplicationInfo of the current application.");
        return false;
      }
      // FLAG_UPDATED_SYSTEM_APP keeps an app from the system image counted as pre-installed after
      // it has been updated.
      boolean isPreInstalled = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
              || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
      if (logLevel.getVal() >= Config.LogLevel.BASIC.getVal()) {
        Log.d("PartnerManager", "Is " + packageName + " pre-installed ? : " + isPreInstalled);
      }
      return isPreInstalled;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("PartnerManager", "Can not access the package information of the current application.", e);
      return false;
    }
  }

  /**
   * Attempts to load class meta-data from the current context
   * @param context Context to use to load meta-data
   * @return An instance of the meta-data or null if all indicators are null
   */
  private PartnerAPKMetaData readPartnerMetaData(Context context) {
    if (context == null) {
      Log.e("PartnerManager", "Can not get the context.");
      return null;
    }
    // App keys take priority. The partner APK is consulted only when all four keys are null, so
    // setting any single key skips the APK lookup and leaves the other fields null.
    PartnerAPKMetaData metaData = new PartnerAPKMetaData();
    metaData.partnerId = AppKeyDAO.readString(context, "meta.", "partner_id");
    metaData.campaignId = AppKeyDAO.readString(context, "meta.", "campaign_id");
    metaData.partnerName = AppKeyDAO.readString(context, "meta.", "partner_name");
    metaData.hsPart = AppKeyDAO.readString(context, "meta.", "hspart");
    // If all fields are null -> attempt to fetch partner apk meta-information
    if (metaData.partnerId == null && metaData.campaignId == null && metaData.partnerName == null
        && metaData.hsPart == null) {
      // Use the information from the partner APK to derive the campaign information.
      try {
        // GET_META_DATA is required; without it applicationInfo.metaData is null and this method
        // returns null.
        ApplicationInfo applicationInfo = context.getPackageManager()
            .getApplicationInfo(PARTNER_APK_PACKAGE_NAME, PackageManager.GET_META_DATA);
        if (applicationInfo != null && applicationInfo.metaData != null) {
          metaData.partnerId = applicationInfo.metaData.getString("partner_id");
          metaData.campaignId = applicationInfo.metaData.getString("campaign_id");
          metaData.partnerName = applicationInfo.metaData.getString("partner_name");
          metaData.hsPart = applicationInfo.metaData.getString("hspart");
        } else {
          // An installed APK without a meta-data bundle is treated the same as a missing one.
          return null;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Partner APK not found: return a null instance
        return null;
      }
    }
    return metaData;
  }

  /**
   * Gets the singleton instance of the partner manager
   * @param context Context to use to generate instance if necessary
   * @return An instance of PartnerManager
   */
  public static synchronized PartnerManager getInstance(Context context, Config.LogLevel logLevel) {
    // Only the first call builds the instance; context and logLevel passed on later calls are
    // ignored.
    if (instance == null) {
      // The application context is passed so the singleton holds no Activity. A null context
      // throws here, before the constructor's own null check runs.
      instance = new PartnerManager(context.getApplicationContext(), logLevel);
    }
    return instance;
  }

  /**
   * Constructs a new instance of PartnerManager
   */
  private PartnerManager(Context context, Config.LogLevel logLevel) {
    // These three reads run before logLevel is assigned, so they see NONE and skip their BASIC
    // debug output.
    this.preInstalled = checkPreInstalled(context);
    this.installedByPartner = readInstalledByPartner(context);
    this.metaData = readPartnerMetaData(context);
    this.logLevel = logLevel;

    if (context == null || context.getApplicationContext() == null) {
      installReferrer = null;
    } else {
      // The stored value is loaded first because the receiver below is registered only while
      // nothing is stored.
      loadInstallReferrer(context);
      registerInstallReferrerReceiver(context);
    }
  }

  private void registerInstallReferrerReceiver(Context context) {
    // Treats both null and "" as not yet received.
    if (TextUtils.isEmpty(installReferrer)) {
      localBroadcastManager = LocalBroadcastManager.getInstance(context);
      intentFilter = new IntentFilter();
      intentFilter.addAction(INSTALL_REFERRER_RECEIVED);
      localBroadcastManager.registerReceiver(installReferrerReceiver, intentFilter);
    }
  }

  private void loadInstallReferrer(Context context) {
    SharedPreferences sharedPreferences = context.getApplicationContext()
        .getSharedPreferences(PARTNER_MANAGER_SHARED_PREFERENCE, Context.MODE_PRIVATE);

    // Null when the key has never been written.
    installReferrer = sharedPreferences == null ?
        null : sharedPreferences.getString(PARTNER_MANAGER_INSTALL_REFERRER_KEY, null);
  }


  /**
   * Extracts the unique Apps Flyer link code.
   * <p>
   * The encoded query string is decoded and parsed; the "pid" parameter is returned only when
   * "af_tranid" is present and "af_sub1" equals "Partnerships".
   * <p>
   * Other parameters will be ignored
   *
   * @param appsFlyerUrl {@link String} encoded url.
   * @return {@link String} unique apps flyer link code or {@code null} on invalid parameters or parsing errors.
   */
  String parseAppsFlyerPartnerCode(String appsFlyerUrl) {
    String partnerId = null;

    if (TextUtils.isEmpty(appsFlyerUrl)) {
      // Log exception
      Log.e("PartnerManager", "Invalid apps flyer link -- " + appsFlyerUrl);
      return partnerId;
    }

    try {
      // The first decode turns the stored value into a plain query. For example,
      // "pid%3Dabc%26af_tranid%3Dt1%26af_sub1%3DPartnerships" becomes
      // "pid=abc&af_tranid=t1&af_sub1=Partnerships". URLDecoder also turns '+' into a space and
      // throws IllegalArgumentException on a malformed escape such as "%zz".
      appsFlyerUrl = URLDecoder.decode(appsFlyerUrl, "UTF-8");
      // Uri.parse needs a full URI before it exposes query parameters. The scheme and host only
      // give the query a place and are never read.
      appsFlyerUrl = "dummy://dummy.domain.com/?" + appsFlyerUrl;
      Uri appsFlyerUri = Uri.parse(appsFlyerUrl);

      boolean hasTranId = !TextUtils.isEmpty(appsFlyerUri.getQueryParameter("af_tranid"));
      boolean hasAfSub1 = "Partnerships".equalsIgnoreCase(appsFlyerUri.getQueryParameter("af_sub1"));

      // All three conditions must hold, otherwise the result is null. With the example above the
      // result is "abc".
      if (!TextUtils.isEmpty(appsFlyerUri.getQueryParameter("pid")) && hasTranId && hasAfSub1) {
        partnerId = appsFlyerUri.getQueryParameter("pid");
      }

    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      Log.e("PartnerManager", "Unable to decode apps flyer link -- " + e.getMessage());
      partnerId = null;
    }
    return partnerId;
  }

  /**
   * Gets the Apps Flyer or PreInstall partner code.
   * <ul>
   * <li>This method tries to extract the unique Apps Flyer link code from the referral URL if a valid URL is found</li>
   * <li>Otherwise tries to fetch the partner id if the application is preinstalled</li>
   * </ul>
   *
   * @return {@link String} unique apps flyer link code or {@code null} if the url is of invalid format or if the
   * application is not installed as preinstall application
   */
  public String getAppsFlyerOrPreInstallPartnerCode() {
    String partnerCode = null;
    String referrerUrl = getInstallReferrer();
    // A non-empty referrer decides the result alone. If it is not a matching link the result is
    // null, and partner data is not consulted.
    if (!TextUtils.isEmpty(referrerUrl)) {
      partnerCode = parseAppsFlyerPartnerCode(referrerUrl);

    } else if (isPartnerAPKPresentOnDevice()) {
      if (isCurrentApplicationInstalledByPartner()) {
        partnerCode = installedByPartner;
      } else if (isCurrentApplicationPreInstalled()) {
        partnerCode = getPartnerId();
      }
    }
    return partnerCode;
  }


  /**
   * @return The Campaign ID that spawned this distribution.
   */
  public String getCampaignId() {
    if (metaData == null) {
      return null;
    }
    return metaData.campaignId;
  }


  /**
   * Gets the HSPart value from the partner meta-data
   * @return HSPart as a String
   */
  public String getHSPart() {
    if (metaData == null) {
      return null;
    }
    return metaData.hsPart;
  }

  /**
   * Returns the value for install referrer
   *
   * @return install referrer string or null if not present.
   */
  public String getInstallReferrer() {
    return installReferrer;
  }

  /**
   * Attempts to extract a unique Apps Flyer link code, if preset, from the install referrer
   * <ul>
   * <li> If a valid URL is present in the install referrer the method extracts and returns the Apps Flyer
   *  link code from the URL</li>
   * <li> Otherwise returns the install referrer itself</li>
   * </ul>
   *
   * @return App flyer code if extracted from a valid apps flyer url or return the install referrer itself.
   * Return {@code null} if the application is not installed through an external partner.
   */
  public String getPartnerCode() {
    String partnerCode = null;
    String referrerUrl = getInstallReferrer();
    if (!TextUtils.isEmpty(referrerUrl)) {
      partnerCode = getInstallReferrer();
      String appsFlyerCode = parseAppsFlyerPartnerCode(partnerCode);
      // Unlike getAppsFlyerOrPreInstallPartnerCode, a referrer that is not a matching link is
      // returned unchanged.
      partnerCode = TextUtils.isEmpty(appsFlyerCode) ? partnerCode : appsFlyerCode;

    } else if (isPartnerAPKPresentOnDevice()) {
      if (isCurrentApplicationInstalledByPartner()) {
        partnerCode = installedByPartner;
      } else if (isCurrentApplicationPreInstalled()) {
        partnerCode = getPartnerId();
      }
    }
    return partnerCode;
  }

  /**
   * @return The Partner ID for the partner that spawned this distribution.
   */
  public String getPartnerId() {
    if (metaData == null) {
      return null;
    }
    return metaData.partnerId;
  }

  /**
   * @return The Partner name for the partner that spawned this distribution.
   */
  public String getPartnerName() {
    if (metaData == null) {
      return null;
    }
    return metaData.partnerName;
  }

  /**
   * @return if the current application was installed by the partner.
   */
  public boolean isCurrentApplicationInstalledByPartner() {
    // Excludes the "preinstalled" marker so it is never reported as a partner ID.
    return this.installedByPartner != null && !"preinstalled".equals(this.installedByPartner);
  }

  /**
   * @return if the current application was pre-installed.
   */
  public boolean isCurrentApplicationPreInstalled() {
    // True from either the system flags or the marker read from the app key.
    return this.preInstalled || (this.installedByPartner != null && "preinstalled".equals(this.installedByPartner));
  }

  /**
   * @return If distribution information about the partner is available
   */
  public boolean isPartnerAPKPresentOnDevice() {
    // Meta-data may come from "meta." app keys alone, so this is true even when the partner APK is
    // not installed.
    return metaData != null;
  }

} // PartnerManager
