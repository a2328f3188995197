/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.model;

import tech.velreto.tpdirect.api.TPDAPIHelper;

public interface TPDTaskListener {
    void onTaskFailed(int status, String reportMsg, TPDAPIHelper.TPDAPI api);
}
