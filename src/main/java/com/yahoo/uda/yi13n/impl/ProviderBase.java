package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** An actor that keeps one kind of data ({@link #mData}) and tells its observers when it changes. */
public abstract class ProviderBase extends Actor {
    protected final Context mContext;
    protected final Properties mProperties;
    protected DataCapsuleBase mData;
    private final List<Observer.OnDataChangeObserver> mObservers = new ArrayList<>();

    protected ProviderBase(String name, QueueBase queue, Properties properties, Context context) {
        super(name, queue);
        mProperties = properties;
        mContext = context;
    }

    public void addObserver(final Observer.OnDataChangeObserver observer) {
        runAsync(() -> {
            mObservers.add(observer);
            if (mData != null) observer.onReceived(this, mData);
        });
    }

    /** Hands the current data to every observer; called on this actor's queue. */
    protected void notifyObservers() {
        for (Observer.OnDataChangeObserver observer : new ArrayList<>(mObservers)) observer.onReceived(this, mData);
    }

    /** Reads the data anew; on this actor's queue. */
    protected void updateData() {
    }

    protected void forceRefresh(final Callback.ForceRefreshCallback refreshCallback) {
        runAsync(() -> {
            updateData();
            if (refreshCallback != null) refreshCallback.onCompleted(0);
        });
    }
}
