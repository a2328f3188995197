package com.quatador.mobile.privacy;

/**
 * A listener for consent changes: {@link IAnyAccountConsentListener} hears of every account,
 * {@link ICurrentAccountConsentListener} of the current one only.
 */
public interface AccountConsentListener {
}
