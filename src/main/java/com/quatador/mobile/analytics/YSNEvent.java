/*
 * Carries one analytics event from the factory to the stores: type, name, value, attributes, list
 * params, tags, container type and state, SDK name, an id and a trigger. Every field except
 * attributes is final. The copy constructor gives the copy its own attribute map and tag list but
 * shares list params and metadata with the source.
 */
package com.quatador.mobile.analytics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class YSNEvent {
  final YSNSnoopy.YSNEventType type;
  final String eventName;
  final long eventValue;
  /**
   * Not final, so the map can be replaced after construction.
   */
  Map<String, Object> attributes;
  // List of keyword tags
  final List<String> tags;
  final boolean userGenerated;
  final List<Map<String, String>> listParams;
  final String containerType;
  final String containerState;
  final String sdkName;
  /**
   * The callers shown pass YSNSnoopy's next event id here.
   */
  final long sessionId;
  final YSNSnoopy.YSNEventTrigger trigger;
  final Map<String, Object> metadata;

  YSNEvent(YSNSnoopy.YSNEventType type,
           String eventName,
           long eventValue,
           Map<String, Object> attributes,
           List<Map<String, String>> listParams,
           boolean userGenerated,
           String containerType,
           String containerState,
           String sdkName,
           long sessionId,
           YSNSnoopy.YSNEventTrigger trigger,
           List<String> tags,
           Map<String, Object> metadata) {
    this.type = type;
    this.eventName = eventName;
    this.eventValue = eventValue;
    this.attributes = attributes;
    this.tags = tags;
    this.userGenerated = userGenerated;
    this.listParams = listParams;
    this.containerType = containerType;
    this.containerState = containerState;
    this.sdkName = sdkName;
    this.sessionId = sessionId;
    this.trigger = trigger;
    this.metadata = metadata;
  }

  @Override
  public String toString() {
    // Produces the name, the trigger, the attribute map when present, then usergenf=1 or
    // usergenf=0.
    String str = eventName + " " + trigger + " ";
    if (attributes != null) {
      str += attributes.toString();
    }
    str += "usergenf=" + (userGenerated ? 1 : 0);
    return str;
  }

  YSNEvent(@NonNull final YSNEvent event) {
    // Checked at runtime because the NonNull annotation is not enforced.
    if (event == null) {
      throw new UnsupportedOperationException("Cannot create YSNEvent with a null object");
    }
    this.type = event.type;
    this.eventName = event.eventName;
    this.eventValue = event.eventValue;
    // The source must have attributes; a null map makes the HashMap copy constructor throw.
    this.attributes = new HashMap<>(event.attributes);
    this.tags = event.tags != null ? new ArrayList<>(event.tags) : null;
    this.userGenerated = event.userGenerated;
    // List params and metadata stay shared with the source event.
    this.listParams = event.listParams;
    this.containerType = event.containerType;
    this.containerState = event.containerState;
    this.sdkName = event.sdkName;
    this.sessionId = event.sessionId;
    this.trigger = event.trigger;
    this.metadata = event.metadata;
  }
}
