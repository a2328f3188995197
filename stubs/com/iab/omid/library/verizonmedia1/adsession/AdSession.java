// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdSession {
    final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<View> friendlyObstructions = new ArrayList<>();
    private View adView;
    boolean started;
    boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) throw new IllegalArgumentException("Configuration and context are required");
        return new AdSession(configuration, context);
    }

    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
        friendlyObstructions.clear();
        adView = null;
    }

    public void registerAdView(View view) {
        adView = view;
    }

    public void addFriendlyObstruction(View view) {
        if (view != null && !friendlyObstructions.contains(view)) friendlyObstructions.add(view);
    }

    public void removeFriendlyObstruction(View view) {
        friendlyObstructions.remove(view);
    }

    public void removeAllFriendlyObstructions() {
        friendlyObstructions.clear();
    }
}
