/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.model;

import tech.velreto.tpdirect.api.TPDAPIHelper;

/** A call to the payment server: here it answers unpaid, with SERVICE_UNAVAILABLE. */
public class TPDTask {
    public static final int SERVICE_UNAVAILABLE = -5;
    public static final String SERVICE_UNAVAILABLE_MESSAGE = "Payment service not available";

    private final TPDTaskListener listener;
    private final TPDAPIHelper.TPDAPI api;

    TPDTask(TPDTaskListener listener, TPDAPIHelper.TPDAPI api) {
        this.listener = listener;
        this.api = api;
    }

    public void startTask() {
        if (listener != null) {
            listener.onTaskFailed(SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE_MESSAGE, api);
        }
    }
}
