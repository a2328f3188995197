/*
 * Drives a native Open Measurement ad session for one live in-stream break item. createSession
 * must run first. It collects the break's VAST verification entries and keeps only well-formed
 * https URLs that are on the whitelist and have non-empty parameters, logging every rejected
 * entry. It then builds and starts the session along with its ad and video event objects. Each
 * playback callback forwards to the matching AdEvents, VideoEvents or AdSession call. onFinish
 * ends the session and sets these objects to null, so any later callback that uses them fails with
 * a NullPointerException; onFinish also keeps the context's web view referenced for one more
 * second.
 */
package com.dratemex.mobile.client.android.om;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.verizonmedia1.adsession.AdEvents;
import com.iab.omid.library.verizonmedia1.adsession.AdSession;
import com.iab.omid.library.verizonmedia1.adsession.AdSessionConfiguration;
import com.iab.omid.library.verizonmedia1.adsession.AdSessionContext;
import com.iab.omid.library.verizonmedia1.adsession.Owner;
import com.iab.omid.library.verizonmedia1.adsession.Partner;
import com.iab.omid.library.verizonmedia1.adsession.VerificationScriptResource;
import com.iab.omid.library.verizonmedia1.adsession.video.InteractionType;
import com.iab.omid.library.verizonmedia1.adsession.video.PlayerState;
import com.iab.omid.library.verizonmedia1.adsession.video.Position;
import com.iab.omid.library.verizonmedia1.adsession.video.VastProperties;
import com.iab.omid.library.verizonmedia1.adsession.video.VideoEvents;
import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OMEventPublisherToOM implements OMEventPublisher {

    /**
     * Filled by createSession and read by OMTelemetryEventCreator to list verification hosts; null
     * until createSession runs.
     */
    private List<VerificationScriptResource> verificationScriptResources;
    private AdSession adSession;
    private AdEvents adEvents;
    private VideoEvents videoEvents;
    private final LiveInStreamBreakItem breakItem;
    private AdSessionConfiguration adSessionConfiguration;
    private final WhiteListChecker whiteListChecker;
    private final BATSErrorLogger batsLogger;
    private AdSessionContext adSessionContext;

    {
        // An instance initializer, so the checker is already set when the constructor body runs.
        whiteListChecker = WhiteListChecker.getINSTANCE();
    }

    /**
     * Shared by all instances. A Handler built without a Looper binds to the looper of the thread
     * that creates it, which here is the thread that first loads this class.
     */
    private static final MyHandler handler = new MyHandler();
    private final com.iab.omid.library.verizonmedia1.adsession.Partner partner;
    private final OMCustomReferenceData customReferenceData;

    List<VerificationScriptResource> getVerificationResources() {
        return verificationScriptResources;
    }

    OMEventPublisherToOM(LiveInStreamBreakItem breakItem, Partner partner, OMCustomReferenceData customReferenceData, VDMSPlayer player, OMFactory omFactory) {
        this.breakItem = breakItem;
        this.partner = partner;
        this.customReferenceData = customReferenceData;
        // Each publisher creates its own BATS logger from the player and the reference data.
        this.batsLogger = omFactory.createBatsLogger(player, customReferenceData);
    }

    private OMCustomReferenceData getCustomReferenceData() {
        return customReferenceData;
    }

    @Override
    public void createSession() {
        verificationScriptResources = new ArrayList<>();
        addVerificationResources(verificationScriptResources);

        // An empty list means no VAST entry passed the filters; the exception carries the
        // reference data and the raw JSON payload, and no session is created.
        if (verificationScriptResources.isEmpty())
            throw new EmptyVerificationScriptResourcesException("customReferenceData=" + customReferenceData + " json=" + breakItem.getJsonCdataPayload());

        adSessionContext = AdSessionContext.createNativeAdSessionContext(partner,
                OMSDK.getINSTANCE().getOmidJsServiceContent(),
                verificationScriptResources, customReferenceData.asOMString());

        Owner owner = Owner.NATIVE;

        adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(owner, Owner.NATIVE, false);
        adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
        // The event objects are created before adSession.start(), and every later callback goes
        // through these fields.
        adEvents = AdEvents.createAdEvents(adSession);
        videoEvents = VideoEvents.createVideoEvents(adSession);

        adSession.start();
        // Reports the reference data and the accepted resources to BATS only after the session has
        // started.
        batsLogger.i(getCustomReferenceData(), verificationScriptResources);
    }

    private void addVerificationResources(final List<VerificationScriptResource> list) {
        breakItem.visitVastInfos(new LiveInStreamBreakItem.VastVisitor() {

            // only send up json the first time.
            boolean jsonIncluded = false;
            private void ignore(String reason, String url, String vendorKey,String params) {
                // The flag belongs to the visitor, and a new visitor is made on each
                // addVerificationResources call, so only the first ignored entry of each call
                // carries the JSON payload.
                boolean wantJson = ! jsonIncluded;
                jsonIncluded = true;
                recordIgnored(reason, url, vendorKey,params,wantJson);
            }

            @Override
            public void parseError(String what, long eventId, RuntimeException source) {
                // Rethrowing stops the visit and propagates out of createSession, so a parse error
                // leaves no session.
                logWarning(what + " in event.id=" + eventId);
                throw source;
            }

            @Override
            public void accept(String verificationScriptURL, String vendorKey, String verificationParameters) {

                URL url;
                try {
                    // The checks run in order and only the first failing one is reported; for
                    // example, an http URL with empty parameters is logged only as not HTTPS.
                    url = new URL(verificationScriptURL);
                } catch (MalformedURLException e) {
                    ignore("malfomred URL", verificationScriptURL, vendorKey, verificationParameters);
                    return;
                }

                String protocol = url.getProtocol();
                if (! "https".equals(protocol)) {
                    ignore("URL Not HTTPS", verificationScriptURL, vendorKey, verificationParameters);
                    return;
                }

                boolean inWhiteList = isWhiteListed(url);
                if (! inWhiteList) {
                    ignore("WhiteList exception", verificationScriptURL, vendorKey, verificationParameters);
                    return;
                }

                if (TextUtils.isEmpty(verificationParameters)) {
                    ignore("empty verification parameters", verificationScriptURL, vendorKey, verificationParameters);
                    return;
                }

                Log.d("OMEventPublisherToOM", "adding VerificationScriptResource."
                        + " url=" + url
                        + " vendorKey=" + vendorKey
                        + " verificationParameters=" + verificationParameters
                );
                // Only an entry that passed all four checks becomes a resource, tied to its vendor
                // key and parameters.
                list.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        vendorKey, url, verificationParameters));

            }
        });
    }

    private boolean isWhiteListed(URL url) {
        return whiteListChecker.isInWhiteList(url);
    }

    private void logWarning(String msg) {
        Log.w("OMEventPublisherToOM",msg);
    }

    private void recordIgnored(String reason, String verificationScriptURL, String vendorKey, String verificationParameters, boolean wantJson) {

        // String concatenation turns a null payload into the text null rather than failing.
        String json = "" + (wantJson ? breakItem.getJsonCdataPayload() : "");

        // record on the backend.
        batsLogger.g(reason, verificationScriptURL, vendorKey, verificationParameters, json);

        // print to logcat.
        String x = (wantJson)? " json='" + json + "'" : json;
        // The payload is quoted and added to the logcat message only when wantJson is set;
        // otherwise x is the empty json value.
        String msg = "Ignored VAST entry for " + getCustomReferenceData()
                + " reason=" + reason
                + " verificationScriptURL=" + verificationScriptURL
                + " vendorKey=" + vendorKey
                + "verificationParameters=" + verificationParameters
                + x
                ;

        logWarning(msg);
    }

    /**
     * An empty Handler subclass that adds no behaviour; it is used only to post the delayed
     * runnable.
     */
    private static class MyHandler extends Handler {
    }

    @Override
    public void impressionOccurred() {
        adEvents.impressionOccurred();
    }

    @Override
    public void onAddFriendlyObstruction(View view) {
        adSession.addFriendlyObstruction(view);
    }

    @Override
    public void onBufferFinish(long l, long l1, long l2) {
        // None of the buffer values passed to this callback are forwarded.
        videoEvents.bufferFinish();
    }


    @Override
    public void onBufferStart() {
        videoEvents.bufferStart();
    }

    @Override
    public void onComplete() {
        videoEvents.complete();
    }

    @Override
    public void onFinish() {
        // finish is called before the fields are cleared, and the web view must be read from
        // adSessionContext before that field is also set to null.
        adSession.finish();
        videoEvents = null;
        adSession = null;
        adSessionConfiguration = null;
        adEvents = null;

        // keep a reference to the ad session context's web view for one more second
        KeepWebViewFor1SecondRunnable x = new KeepWebViewFor1SecondRunnable(adSessionContext.getWebView());
        // The handler holds the runnable, and through it the web view, until the runnable runs
        // 1000 ms later.
        handler.postDelayed(x, 1000);
        adSessionContext = null;
    }

    public static class KeepWebViewFor1SecondRunnable implements Runnable {
        /**
         * Held only to keep the view reachable; run never reads it.
         */
        final WebView webView;

        public KeepWebViewFor1SecondRunnable(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void run() {

            Log.d("OMEventPublisherToOM", "KeepWebViewFor1SecondRunnable has run");
        }
    };

    @Override
    public void onFirstQuartile() {
        videoEvents.firstQuartile();
    }

    @Override
    public void onMidpoint() {
        videoEvents.midpoint();
    }

    @Override
    public void onNonSkippableAdLoaded(boolean b, Position position) {
        // b and position are passed unchanged to build the VAST properties for the loaded event.
        VastProperties loaded = VastProperties.createVastPropertiesForNonSkippableVideo(b, position);
        videoEvents.loaded(loaded);
    }

    @Override
    public void onPaused() {
        videoEvents.pause();
    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        videoEvents.playerStateChange(playerState);
    }

    @Override
    public void onRemoveFriendlyObstruction(View view) {
        adSession.removeFriendlyObstruction(view);
    }


    @Override
    public void onResumed() {
        videoEvents.resume();
    }

    @Override
    public void onStart(float duration, float playerAudioSetting) {
        videoEvents.start(duration, playerAudioSetting);
    }

    @Override
    public void onThirdQuartile() {
        videoEvents.thirdQuartile();
    }

    @Override
    public void onVolumeChanged(float playerAudioSetting, float volume) {
        // Only the ad volume is forwarded; the playerAudioSetting argument is not used.
        videoEvents.volumeChange(volume);
    }

    @Override
    public void registerAdView(View view) {
        adSession.registerAdView(view);
    }
    // this comes from superinterface.
    @Override

    public void clearOmException() {
    }

    // this comes from superinterface.
    @Override
    public void setOMException(Throwable exception) {
    }

    @Override
    public void onRemoveAllFriendlyObstructions() {
        adSession.removeAllFriendlyObstructions();
    }

    @Override
    public void adUserInteraction(InteractionType interactionType) {
        OMEventPublisherDefaults.$default$adUserInteraction(this, interactionType);
    }
}
