/*
 * Resolves one property's value at a given time from three sources in priority order: an
 * experiment value, then a time-windowed schedule of PropertyValue entries, then a feature value.
 * Scheduled entries sit in a priority queue ordered by start date and then end date, so the head
 * always starts earliest. Reading the current value prunes ended entries from the head, so reads
 * change the queue.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class ValueQueue {
  @SerializedName("mQueue")
  private PriorityBlockingQueue<PropertyValue> queue;
  @SerializedName("mExpValue")
  protected Object mExpValue;
  @SerializedName("mFeatureValue")
  protected Object mFeatureValue;

  protected static int INITIAL_QUEUE_SIZE = 3;

  /**
   * Ties on start date fall back to end date; entries equal on both compare as 0 and have no
   * defined order between them.
   */
  static Comparator<PropertyValue> propertyValueComparator = new Comparator<PropertyValue>() {

    @Override
    public int compare(PropertyValue lhs, PropertyValue rhs) {
      if (lhs.getStartDate() < rhs.getStartDate())
        return -1;
      if (lhs.getStartDate() > rhs.getStartDate())
        return 1;
      if (lhs.getEndDate() < rhs.getEndDate())
        return -1;
      if (lhs.getEndDate() > rhs.getEndDate())
        return 1;
      return 0;
    }
  };

  protected String debugInfo() {
    StringBuilder strBuilder = new StringBuilder();

    if (mExpValue != null) {
      strBuilder.append("exp value" + mExpValue + "\n");
    }
    if (mFeatureValue != null) {
      strBuilder.append("feature value" + mFeatureValue + "\n");
    }

    if (queue != null) {
      int i = 0;
      // drain a copy so the scheduled values stay in the queue
      PriorityBlockingQueue<PropertyValue> copy = new PriorityBlockingQueue<PropertyValue>(queue);

      while (!copy.isEmpty()) {
        PropertyValue propertyValue = copy.poll();
        strBuilder.append("entry " + i + "\n");
        strBuilder.append(propertyValue.debugInfo() + "\n");
        i++;
      }
    }

    return strBuilder.toString();
  }


  public Object getCurrentValue() {
    return getCurrentValue(System.currentTimeMillis());
  }



  public Object getExpValue() {
   return mExpValue;
  }

  public Object getFeatureValue() {
    return mFeatureValue;
  }


  protected PriorityBlockingQueue<PropertyValue> getInternalQueue() {
    return queue;
  }

  /**
   * Scheduled values are dropped when an experiment value is already set, because getCurrentValue
   * would never consult them. The queue is created only when the first non-null value arrives.
   */
  public void insertValue(PropertyValue value) {
    
    if(mExpValue != null){
      return;
    }
    
    if (value != null) {
      if (queue == null) {
        queue =
            new PriorityBlockingQueue<PropertyValue>(INITIAL_QUEUE_SIZE, propertyValueComparator);
      }
      queue.offer(value);
    }
  }

  public void setExpValue(Object expValue) {
    this.mExpValue = expValue;
  }


  public void setFeatureValue(Object featureValue) {
    this.mFeatureValue = featureValue;
  }

  protected Object getCurrentValue(long timeInMillis) {
    Object expValue = mExpValue;
    if (expValue != null) {
      return expValue;
    }

    if (queue != null) {
      // Example at time 250: a head covering [100, 200) has ended, so it is polled and the next
      // head is checked. A head of [300, 400) has not started, and since no later entry starts
      // earlier, the loop stops and falls through to the feature value. The end date is exclusive.
      while (!queue.isEmpty()) {
        PropertyValue value = queue.peek();
        if (value.getStartDate() <= timeInMillis && timeInMillis < value.getEndDate()) {
          return value.getValue();
        } else if (timeInMillis < value.getStartDate()) {
          break;
        }
        // remove the obsolete schedule
        queue.poll();
      }
    }


    // Reached when no scheduled entry covers the time, including when the queue is null or empty.
    Object featureValue = mFeatureValue;
    if (featureValue != null) {
      return featureValue;
    }

    return null;

  }

}
