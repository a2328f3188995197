package com.dratemex.mobile.client.android.om.common;

import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.om.BATSErrorLogger;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

/**
 * Makes the helpers that the open measurement publishers and multiplexers share.
 */
public class OMFactory {

    public BATSErrorLogger createBatsLogger(VDMSPlayer player, OMCustomReferenceData customReferenceData) {
        return new BATSErrorLogger(player, customReferenceData);
    }
}
