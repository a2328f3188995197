/*
 * Keeps per-property value queues and a set of checkpoint times, and at each checkpoint rebuilds
 * the latest snapshot from the queues' current values. applyNewSchedule replaces the queues and
 * checkpoints under mLock and then invokes the completion callback. The callback takes the
 * earliest future checkpoint and schedules a timer task for it. That task refreshes the snapshot
 * and invokes the callback again, so checkpoints are consumed one at a time in ascending order.
 * mLock guards the queues, the checkpoints and the timer.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.PriorityBlockingQueue;

public class ScheduledConfigUpdater {

  interface Callback {
    public interface CompletionCallback {
      public void onTaskFinished();
    }

  }

  protected Callback.CompletionCallback mCallback;
  protected HashMap<PropertyKey, ValueQueue> mPropertyValues =
      new HashMap<PropertyKey, ValueQueue>();
  /**
   * Checkpoints are in seconds, since they are multiplied by 1000 before being compared with the
   * millisecond clock; the priority queue yields the smallest first, so poll returns the earliest.
   */
  protected PriorityBlockingQueue<Long> mCheckpoints = new PriorityBlockingQueue<Long>();
  protected SnapShots mSnapShots;
  
  protected HashMap<String, String> mLatestSnapshotExpMetaInfo = new HashMap<String, String>(); 
  
  private Timer timer = new Timer();

  protected Object mLock = new Object();
  /**
   * Set after the first applyNewSchedule completes; from then on, any one-time schedule is
   * ignored.
   */
  protected volatile boolean mScheduleSet = false;

  public ScheduledConfigUpdater(SnapShots snapshots) {
    mSnapShots = snapshots;

    mCallback = new Callback.CompletionCallback() {
      @Override
      public void onTaskFinished() {

        synchronized (mLock) {
          if (mCheckpoints.isEmpty()) {
            return;
          } else {
            // Checkpoints that are past or current are polled and dropped until one in the future
            // is found. For example, checkpoint 1000 s at clock 999500 ms gives next = 500 ms. If
            // every checkpoint is past, the queue empties and next stays non-positive, so nothing
            // is scheduled.
            long next = -1;
            while (mCheckpoints.size() > 0) {
              // get the next timestamp from mCheckpoints
              // and calculate how much time we need to wait
              next = (long) mCheckpoints.poll() * 1000 -
                  System.currentTimeMillis();

              // only proceed if it's a schedule in the future
              if (next > 0) {
                break;
              }
            }
            if (next > 0) {
              TimerTask task = new TimerTask() {
                @Override
                public void run() {
                  updateLatestSnapshot();
                  // Runs on the timer thread and chains on to the next checkpoint; this is how the
                  // remaining checkpoints are reached.
                  mCallback.onTaskFinished();
                }
              };

              timer.schedule(task, next);

            }

            return;
          }
        }
      }
    };
  }


  public void applyNewSchedule(HashMap<PropertyKey, ValueQueue> propertyValuesToBeUpdated,
      HashMap<String, String> latestSnapshotExpMetaInfo,
      List<Long> checkpoints, boolean onetime) {
    if (propertyValuesToBeUpdated == null)
      return;

    synchronized (mLock) {
      if (onetime && mScheduleSet == true)
        return;

      // reset the old schedules and set the new ones
      mCheckpoints.clear();
      // A cancelled Timer cannot accept new tasks, so a fresh one is created; cancelling also
      // drops any task still pending from the previous schedule.
      timer.cancel();
      timer = new Timer();

      if (checkpoints != null) {
        mCheckpoints.addAll(checkpoints);
      }

      if (propertyValuesToBeUpdated != null)
        mPropertyValues = propertyValuesToBeUpdated;

      // A one-time schedule neither replaces the meta info nor refreshes the snapshot right away;
      // it only arms the next checkpoint.
      if (!onetime) {
        if(latestSnapshotExpMetaInfo!=null) mLatestSnapshotExpMetaInfo = latestSnapshotExpMetaInfo;
        // launch the first schedule now
        updateLatestSnapshot();
      }
      // Arms the timer for the earliest future checkpoint in the list just loaded.
      mCallback.onTaskFinished();
      mScheduleSet = true;
    }
  }


  public ExperimentsDataStore getCurrentSnapshot(HashMap<String, String> expMetaInfo) {
    ExperimentsDataStore snapshot = null;

    HashMap<PropertyKey, Object> current = new HashMap<PropertyKey, Object>();
    // get current values from each ValueQueue
    synchronized (mLock) {
      // Each queue's getCurrentValue also drops expired entries, so reading under mLock keeps it
      // from racing a schedule replacement. Null keys are skipped, while null values are kept.
      for (Map.Entry<PropertyKey, ValueQueue> e: mPropertyValues.entrySet()) {
        PropertyKey key = e.getKey();
        ValueQueue vals = e.getValue();
        Object currentValue = vals.getCurrentValue();
        if (key != null) {
          current.put(key, currentValue);
        }
      }
      snapshot = new ExperimentsDataStore(current, expMetaInfo);
    }

    return snapshot;
  }
  
  /**
   * Builds the same key-to-value map as getCurrentSnapshot, but from the given queues rather than
   * mPropertyValues, and stores it as the original snapshot; a null map yields an empty snapshot.
   */
  public void prepareOriginalSnapshot(HashMap<PropertyKey, ValueQueue> propertyValues, HashMap<String, String> expMetaInfo){
    
    HashMap<PropertyKey, Object> currentObjectValues = new HashMap<PropertyKey,Object>(); //will store original/reset values
    
    if(propertyValues != null){
      for (Map.Entry<PropertyKey, ValueQueue> e: propertyValues.entrySet()) {
        PropertyKey key = e.getKey();
        ValueQueue vals = e.getValue();
        Object currentValue = vals.getCurrentValue();
        if (key != null) {
          currentObjectValues.put(key, currentValue);
        }
      }
    }
    synchronized (mLock) {
      mSnapShots.setOriginalSnapshot(new ExperimentsDataStore(currentObjectValues, expMetaInfo));
    }
  }

  public void updateLatestSnapshot() {
    ExperimentsDataStore snapshot = getCurrentSnapshot(mLatestSnapshotExpMetaInfo);

    mSnapShots.setLatestSnapshot(snapshot);
    
    // The refresh notice is sent only when the internal instance exists.
    if(ConfigManagerImpl.getInternalInstance()!=null){
      ConfigManagerImpl.getInternalInstance().handleLatestSnapshotRefreshed();
    }
  }

}
