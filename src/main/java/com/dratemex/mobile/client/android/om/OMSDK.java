/*
 * Holds the process-wide OM SDK wrapper. The first createAndActivateOMSDK call, made on the main
 * thread, creates the partner, loads the OMID JS service script, reads the service script version
 * resource and activates the OM library. Later calls return the same instance for as long as it
 * stays activated. Other code reads the instance, the partner and the script through the getters.
 */
package com.dratemex.mobile.client.android.om;

import android.content.Context;

import com.example.analytics_om.R;
import com.iab.omid.library.verizonmedia1.Omid;
import com.iab.omid.library.verizonmedia1.adsession.Partner;

/**
 * Wrapper around the OMSDK.
 * The wrapping provides an anti-corruption layer
 * and allows some convenience methods.
 *
 */
public class OMSDK {
    private Partner partner;
    private String omidJsServiceContent;
    private boolean activated;
    /**
     * Null until the first successful construction; an activation failure throws from the
     * constructor, so this field keeps its previous value.
     */
    static OMSDK instance;
    /**
     * Static, so it is set during activation and can be read without an instance.
     */
    private static String serviceScriptVersion;

    {
        activated = false;
    }

    private OMSDK(Context context) {
        assertOnMainThread();
        activate(context);
    }

    private void activate(Context context) {

        createPartner();
        loadOmidJs(context);

        serviceScriptVersion = context.getResources().getString(R.string.iab_omid_service_script_version);

        // Activation passes the library's own version and the application context rather than the
        // context that was given.
        activated = Omid.activateWithOmidApiVersion(Omid.getVersion(), context.getApplicationContext());
        if (! activated)
            throw new RuntimeException("OMSDK activation failed");

    }

    private void assertOnMainThread() {
        new MainThreadAsserter().assertMainThread();
    }

    private void createPartner() {
        partner = Partner.createPartner(
                "Verizonmedia1",
                "8.10.7.0");
    }


    /**
     *
     * @param context used to load resources and activate the OMSDK
     * @return a fully activated singleton; throws if activation fails.
     */
    public static synchronized OMSDK createAndActivateOMSDK(Context context) {
        // A missing or deactivated instance is replaced by a newly constructed one; an activated
        // instance is returned as it is.
        if (isActivated())
            return instance;

        instance = new OMSDK(context);

        return instance;
    }

    private void loadOmidJs(Context context) {
        omidJsServiceContent = OmidJsLoader.getOmidJs(context);
    }

    public static OMSDK getINSTANCE() {
        return instance;
    }

    public static String getServiceScriptVersion() {
        return serviceScriptVersion;
    }

    public static boolean isActivated() {
        return instance == null ? false : instance.activated;
    }

    public void deactivate() {
        // Only clears the flag; the next createAndActivateOMSDK call then builds and activates a
        // new instance.
        this.activated = false;
    }

    public String getOmidJsServiceContent() {
        return omidJsServiceContent;
    }

    public Partner getPartner() {
        return partner;
    }

    @Override
    public String toString() {
        return "OMSDK{" +
                "partner=" + partner +
                ", isActivated=" + activated +
                '}';
    }
}
