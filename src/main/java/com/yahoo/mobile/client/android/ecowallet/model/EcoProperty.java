/*
 * Enumerates the properties the wallet serves, each carrying three fixed strings: a payment token
 * property name, a CMS YQL property name and a CMS YQL service name. The static block fills them
 * once when the enum class initializes, after every constant exists, and the getters only return
 * them.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

public enum EcoProperty {
    Buzz, Auction, Store, Shopping, MobilePayment;
    private String paymentPropertyString;
    private String cmsYQLPropertyString;
    private String cmsYQLServiceString;

    static {
        Buzz.paymentPropertyString = "buzz";
        Auction.paymentPropertyString = "auction";
        Store.paymentPropertyString = "store";
        Shopping.paymentPropertyString = "shopping";
        MobilePayment.paymentPropertyString = "mobilepayment";

        Buzz.cmsYQLPropertyString = "buzz";
        Auction.cmsYQLPropertyString = "auction2";
        Store.cmsYQLPropertyString = "mall";
        Shopping.cmsYQLPropertyString = "shop";
        MobilePayment.cmsYQLPropertyString = "EC";

        // Only MobilePayment uses a service string other than "hp".
        Buzz.cmsYQLServiceString = "hp";
        Auction.cmsYQLServiceString = "hp";
        Store.cmsYQLServiceString = "hp";
        Shopping.cmsYQLServiceString = "hp";
        MobilePayment.cmsYQLServiceString = "mobilepay";
    }

    public String getPaymentTokenPropertyString() {
        return paymentPropertyString;
    }

    public String getCMSYQLPropertyString() {
        return cmsYQLPropertyString;
    }

    public String getCMSYQLServiceString() {
        return cmsYQLServiceString;
    }

}
