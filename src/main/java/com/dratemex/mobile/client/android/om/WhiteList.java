package com.dratemex.mobile.client.android.om;

import java.util.ArrayList;
import java.util.List;

/**
 * The OM SDK white list of the remote settings, as Gson reads it: {"omsdkWhitelist":["host", ...]}.
 */
public class WhiteList {
    private List<String> omsdkWhitelist = new ArrayList<>();

    public List<String> getOmsdkWhitelist() {
        return omsdkWhitelist;
    }
}
