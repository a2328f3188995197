/*
 * Default adUserInteraction for an OMEventPublisher, which ignores the interaction type and does
 * nothing.
 */
package com.dratemex.mobile.client.android.om;

import com.iab.omid.library.verizonmedia1.adsession.video.InteractionType;

public final class OMEventPublisherDefaults {
    public static void $default$adUserInteraction(OMEventPublisher oMEventPublisher, InteractionType interactionType) {
    }
}
