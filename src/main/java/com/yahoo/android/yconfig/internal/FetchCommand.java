package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.internal.transport.Transport;

/** One fetch cycle as it goes through the states: its transport, listener, start time and retry. */
public class FetchCommand {
    public Transport fetcher;
    public FetchListener listener;
    public boolean isForceFetch;
    public long startTime;
    public Retry retry;
}
