package com.yahoo.uda.yi13n;

import java.util.Map;

/** What was clicked, as named values. */
public class ClickInfo extends PairList {
    public ClickInfo() {
    }

    public ClickInfo(Map<String, ?> values) {
        super(values);
    }
}
