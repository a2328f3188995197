package com.quatador.mobile.privacy;

/**
 * An interface to be implemented by clients to get notified when the consent data is changed
 * @deprecated in favor of {@link AccountConsentListener}
 */
@Deprecated
public interface IConsentListener {
    /**
     * No data is passed; listeners re-read the consent state themselves.
     */
    void onConsentChanged();
}
