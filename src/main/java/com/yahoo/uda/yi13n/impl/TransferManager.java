/*
 * Uploads the batch files waiting on disk, oldest first, when a transfer is triggered, an uploader
 * is known and the network is reachable. The constructor subscribes to the reachability provider,
 * so its notices reach onReceived. Any notice not from an Uploader queues a transfer through
 * runAsync, as does forceRefresh. A notice from an Uploader, or registering one with addObserver,
 * only records it as mUploader. A transfer stops at the first failed upload and deletes each batch
 * only after the server accepts it.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.Observer;

import java.io.File;
import java.util.Properties;

/** Sends the stored batches, oldest first, through the uploader whenever there are some and the network is up. */
public class TransferManager extends ProviderBase implements Observer.OnDataChangeObserver {
    /** Transfer status: 0 idle, 1 sending. */
    private int mStatus;
    /**
     * Source of the ordered batch files that transfer walks through.
     */
    private final VNodeDataProvider mVNodeDataProvider;
    private final ReachabilityDataProvider mReachabilityDataProvider;
    private Uploader mUploader;

    /**
     * Registering with the reachability provider here means a change in connectivity starts a
     * transfer without any other caller.
     */
    public TransferManager(String name, QueueBase queue, Properties properties, Context context,
                           VNodeDataProvider vNodeDataProvider, ReachabilityDataProvider reachabilityDataProvider) {
        super(name, queue, properties, context);
        mVNodeDataProvider = vNodeDataProvider;
        mReachabilityDataProvider = reachabilityDataProvider;
        reachabilityDataProvider.addObserver(this);
    }

    @Override
    public void onReceived(ProviderBase dataProvider, DataCapsuleBase data) {
        // An Uploader announcing itself is stored rather than treated as a trigger, so the first
        // notice from it does not start a transfer.
        if (dataProvider instanceof Uploader) {
            mUploader = (Uploader) dataProvider;
            return;
        }
        runAsync(this::transfer);
    }

    @Override
    public void addObserver(Observer.OnDataChangeObserver observer) {
        // The uploader can be learned from either direction: from its notices or from being
        // registered as an observer here.
        if (observer instanceof Uploader) mUploader = (Uploader) observer;
        super.addObserver(observer);
    }

    private void transfer() {
        // Without an uploader or a network, nothing is sent and every batch stays on disk for a
        // later trigger.
        if (mUploader == null || !mReachabilityDataProvider.isReachable()) return;
        mStatus = 1;
        for (File batch : mVNodeDataProvider.pendingBatches()) {
            // Breaking on the first failure keeps the order: later batches are not sent ahead of
            // an unsent older one.
            if (!mUploader.upload(batch)) break;
            // A batch that cannot be deleted stays on disk, so pendingBatches lists it again on
            // the next transfer.
            if (!batch.delete()) Logger.e("TransferManager", "Cannot delete the sent batch " + batch);
        }
        mStatus = 0;
    }

    /**
     * The callback runs after the transfer within the same queued task; a null callback just skips
     * the report.
     */
    protected void forceRefresh(final Callback.TMForceRefreshCallback callback) {
        runAsync(() -> {
            transfer();
            if (callback != null) callback.onCompleted(0, mStatus);
        });
    }
}
