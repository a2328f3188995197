package com.yahoo.uda.yi13n;

import java.util.Map;

/** The parameters of an event or screen view. */
public class PageParams extends PairList {
    public PageParams() {
    }

    public PageParams(Map<String, ?> values) {
        super(values);
    }
}
