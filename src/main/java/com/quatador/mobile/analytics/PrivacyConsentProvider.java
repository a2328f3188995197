/*
 * Gives the analytics layer its consent data from the privacy traps manager and passes consent
 * changes on to comScore and Flurry. The constructor registers the instance as a consent listener,
 * so each onConsentChanged call reaches notifyConsentChanged, which updates comScore first and
 * then Flurry. The consent getters fetch the manager again on every call and read its current
 * consent record rather than caching one.
 */
package com.quatador.mobile.analytics;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.comscore.ClientConfiguration;
import com.comscore.Configuration;
import com.flurry.android.FlurryAgent;
import com.quatador.mobile.privacy.ConsentRecord;
import com.quatador.mobile.privacy.ICurrentAccountConsentListener;
import com.quatador.mobile.privacy.IPrivacyTrapsManager;
import com.quatador.mobile.privacy.PrivacyTrapsManager;

import java.util.Map;

class PrivacyConsentProvider extends ConsentProvider implements ICurrentAccountConsentListener {

    private Context context;
    private String publisherConfigUnavailableMessage = "comScore_publisherConfig_not_available";

    public PrivacyConsentProvider(Context context) {
        super();
        this.context = context;
        // Registration happens during construction, so the listener is live as soon as the object
        // exists.
        IPrivacyTrapsManager privacyTrapsManager = getPrivacyTrapsManager(context);
        privacyTrapsManager.registerConsentListener(this);
    }

    @VisibleForTesting
    public Configuration getComscoreConfiguration(){
        return com.comscore.Analytics.getConfiguration();
    }

    @Override
    protected Map<String, String> getConsentRecord() {
        IPrivacyTrapsManager privacyTrapsManager = getPrivacyTrapsManager(context);
        return privacyTrapsManager.getCurrentConsentRecord().toMap();
    }

    /**
     * A package-private, overridable hook, so tests can substitute the manager returned by
     * PrivacyTrapsManager.with.
     */
    IPrivacyTrapsManager getPrivacyTrapsManager(Context context) {
        return PrivacyTrapsManager.with(context);
    }

    @Override
    protected boolean isGdprJurisdiction() {
        return getPrivacyTrapsManager(context).getCurrentConsentRecord().isGDPR();
    }

    @Override
    protected boolean isSellInformationOptedOut() {
        return getPrivacyTrapsManager(context).getCurrentConsentRecord().isSellOptedOut();
    }

    @Override
    public void notifyConsentChanged(ConsentRecord consentRecord) {
        updateComscoreConsent(consentRecord);
        updateFlurryConsent(consentRecord);
    }

    /**
     * visible for testing
     */
    @VisibleForTesting
    public void updateFlurryConsent(ConsentRecord consentRecord) {
        // The record argument is not read; the consent sent to Flurry comes from getOathConsent on
        // the base class.
        FlurryAgent.updateFlurryConsent(getOathConsent());
    }

    /**
     * visible for testing
     */
    @VisibleForTesting
    public void updateComscoreConsent(ConsentRecord consentRecord) {
        // After comScore has started, the consent value is written as a persistent label. Before
        // that, a consent change is where comScore is started, if it was enabled and analytics is
        // ready.
        if (Analytics.comscoreStarted) {
            ClientConfiguration publisherConfiguration = getComscoreConfiguration().getPublisherConfiguration("COMSCORE_PUBLISHER_ID");
            if (publisherConfiguration != null) {
                // A null record writes "0" instead of the value from getConsentValue.
                String gdprValue = (consentRecord != null) ? getConsentValue() : "0";
                publisherConfiguration.setPersistentLabel("cs_ucfr", gdprValue);
                com.comscore.Analytics.notifyHiddenEvent();
            } else {
                // With no publisher configuration, a telemetry event records that it was missing,
                // and no label is set.
                OathAnalytics.logTelemetryEvent(publisherConfigUnavailableMessage, null, false);
            }
        } else {
            if (Analytics.comscoreEnabled && Analytics.isReady()) {
                Analytics.startComscore();
            }
        }
    }

    @Override
    public void onConsentChanged(@Nullable ConsentRecord ncs) {
        notifyConsentChanged(ncs);
    }
}
