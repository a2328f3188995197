/*
 * Listener whose consent-change callback receives a ConsentRecord that may be null.
 */
package com.quatador.mobile.privacy;

import androidx.annotation.Nullable;

public interface IAnyAccountConsentListener extends AccountConsentListener {
    void onConsentChanged(@Nullable ConsentRecord consentData);
}
