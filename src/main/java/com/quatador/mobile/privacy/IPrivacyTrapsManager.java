/*
 * Declares a manager for privacy traps and consent data. It fetches trap URIs per account and
 * caches them, fetches consent records and reads them back for the current account or by GUID, and
 * clears them by GUID. It also takes reports of trap dismissals, privacy link dismissals and ad ID
 * changes, and answers the GDPR and do-not-sell questions. Deprecated account-less forms sit next
 * to their account-aware replacements.
 */
package com.quatador.mobile.privacy;

import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface IPrivacyTrapsManager {

    void fetchTrap(@Nullable IPrivacyAccount account, @Nullable Map<String, String> params, @NonNull TrapsCallback trapsCallback);
    @Deprecated
    void clearTrap(@NonNull Uri trapUri);
    void fetchConsentRecord(@Nullable IPrivacyAccount account, boolean forceFetch);
    void clearPrivacyDataForGuid(@NonNull String guid);
    @Deprecated
    Map<String, String> getConsentRecord();
    ConsentRecord getCurrentConsentRecord();
    ConsentRecord getConsentRecordByGuid(@Nullable String guid);
    @Nullable Uri getCachedTrap(@Nullable IPrivacyAccount account);
    void onDismissTrap(@Nullable IPrivacyAccount account, @NonNull Map<String, String> userConsentParams);
    void onDismissPrivacyLink(@Nullable IPrivacyAccount account);
    void onGpAdsIdChanged(@Nullable IPrivacyAccount account);
    boolean isGpAdsIdChanged();
    void setUseStagingServerForTraps(boolean enabled);
    void setCurrentAccount(@Nullable IPrivacyAccount account);
    /**
     * The callback may be null, so the boolean return is the answer available at call time.
     */
    boolean isGDPR(@Nullable IPrivacyAccount account, @Nullable GDPRStatusCallback callback);
    @Deprecated
    boolean isGDPR();
    boolean shouldShowDoNotSellLink(@Nullable IPrivacyAccount account);
    @Deprecated
    void onDismissTrap(@Nullable IPrivacyAccount account);
    /**
     * The deprecated listener form takes an optional weak handler reference. Its replacement pair
     * below takes AccountConsentListener, which the account-aware listener interfaces extend.
     */
    @Deprecated
    void registerConsentListener(@NonNull IConsentListener consentListener, @Nullable WeakReference<Handler> threadRef);
    @Deprecated
    void unregisterConsentListener(@NonNull IConsentListener consentListener);
    void registerConsentListener(@NonNull AccountConsentListener consentListener);
    void unregisterConsentListener(@NonNull AccountConsentListener consentListener);
}
