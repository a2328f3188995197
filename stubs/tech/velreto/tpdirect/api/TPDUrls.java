/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.api;

/** The payment servers: none is reachable from here (.example hosts). */
class TPDUrls {
    static final String SANDBOX_URL = "https://sandbox.payment.example";
    static final String PRODUCTION_URL = "https://prod.payment.example";
    static final String REDIRECT_SANDBOX_URL = "https://sandbox-redirect.payment.example";
    static final String REDIRECT_PRODUCTION_URL = "https://redirect.payment.example";
    static final String FRAUD_PRODUCTION_URL = "https://fraud.payment.example";
    static final String LOG_PRODUCTION_URL = "https://log.payment.example";

    private TPDUrls() {
    }
}
