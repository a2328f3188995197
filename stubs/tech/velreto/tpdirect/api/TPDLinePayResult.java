/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.api;

/** The result of a LINE Pay payment that the merchant's page is sent back with. */
public class TPDLinePayResult {
    private final int status;
    private final String recTradeId;
    private final String bankTransactionId;
    private final String orderNumber;

    public TPDLinePayResult(int status, String recTradeId, String bankTransactionId, String orderNumber) {
        this.status = status;
        this.recTradeId = recTradeId;
        this.bankTransactionId = bankTransactionId;
        this.orderNumber = orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getRecTradeId() {
        return recTradeId;
    }

    public String getBankTransactionId() {
        return bankTransactionId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
