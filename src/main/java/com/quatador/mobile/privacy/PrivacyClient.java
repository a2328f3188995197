package com.quatador.mobile.privacy;

import java.util.Map;

/** An SDK that hands its identifiers to the privacy requests ({@link PrivacyManager#registerClient}). */
public interface PrivacyClient {
    Map<String, String> getIdentifiers();
}
