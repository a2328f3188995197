/*
 * Builds events and adds context from earlier events. As an observer it remembers the last
 * screenview name and the last lifecycle event with their wall-clock times; createEvent adds
 * previous-screen fields to screenview and lifecycle events, and for lifecycle events also
 * previous-lifecycle fields and a running sequence number. One lazily created instance is shared.
 */
package com.quatador.mobile.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

class YSNEventFactory implements Observer {

  private static volatile YSNEventFactory instance = null;
  private static Object lock = new Object();

  private volatile String previousScreenName;
  private volatile long previousScreenTime;
  private volatile YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT previousLifecycleEvent;
  private volatile long previousLifecycleTime;
  private volatile int eventSequence = 0;

  /**
   * Double-checked locking; the volatile field ensures other threads see a fully built instance.
   */
  static YSNEventFactory getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new YSNEventFactory();
        }
      }
    }
    return instance;
  }

  synchronized void addSequenceNumber(final Map<String, Object> attrs) {
    // Synchronized so the post-increment is atomic: the first event gets 0, the next 1, and so on
    // for this instance.
    attrs.put("lseq", eventSequence++);
  }

  synchronized void addPreviousLifecycle(final Map<String, Object> attrs) {
    if (previousLifecycleEvent != null) {
      attrs.put(
          "prlevent", previousLifecycleEvent.toString());
      // Times are milliseconds since the epoch, stored as strings.
      attrs.put("prlevets", String.valueOf(previousLifecycleTime));
    }
  }

  synchronized void addPreviousScreen(final Map<String, Object> attrs) {
    if (previousScreenName != null) {
      attrs.put("prsevent", previousScreenName.toString());
      attrs.put("prsevets", String.valueOf(previousScreenTime));
    }
  }

  YSNEvent createEvent(final YSNSnoopy.YSNEventType type, final String eventName, final long eventValue,
      final Map<String, Object> attributes, final List<Map<String, String>> metricValue,
      final boolean internallyCollected, final String containerType, final String containerState,
      final String sdkName, final long sessionId, final YSNSnoopy.YSNEventTrigger trigger,
      final List<String> tags, final Map<String, Object> metadata) {

    // A passed map is written to directly, so the caller's own map gains the added fields.
    final Map<String, Object> attrs = attributes == null ? new HashMap<>() : attributes;
    if (type == YSNSnoopy.YSNEventType.SCREENVIEW) {
      addPreviousScreen(attrs);
    } else if (type == YSNSnoopy.YSNEventType.LIFECYCLE) {
      addPreviousScreen(attrs);
      addPreviousLifecycle(attrs);
      addSequenceNumber(attrs);
    }
    // internallyCollected becomes the event's userGenerated flag.
    YSNEvent event = new YSNEvent(type, eventName, eventValue, attrs, metricValue, internallyCollected,
        containerType, containerState, sdkName, sessionId, trigger, tags, metadata);
    return event;
  }

  synchronized void setLifecycleEvent(final YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT eventName,
      final long eventTimeStamp) {
    this.previousLifecycleEvent = eventName;
    this.previousLifecycleTime = eventTimeStamp;
  }

  synchronized void setScreenView(final String screenName, final long eventTimeStamp) {
    this.previousScreenName = screenName;
    this.previousScreenTime = eventTimeStamp;
  }

  @Override
  public void update(Observable observable, Object o) {
    // Ignores anything that is not an event, including null.
    if (!(o instanceof YSNEvent)) {
      return;
    }
    YSNEvent event = (YSNEvent) o;

    YSNSnoopy.YSNEventType type = event.type;
    if (type == YSNSnoopy.YSNEventType.SCREENVIEW) {
      setScreenView(event.eventName, System.currentTimeMillis());
    } else if (type == YSNSnoopy.YSNEventType.LIFECYCLE) {
      // valueOf throws IllegalArgumentException if a lifecycle event's name matches no
      // LIFECYCLE_EVENT constant.
      setLifecycleEvent(YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.valueOf(event.eventName),
          System.currentTimeMillis());
    }
  }
}
