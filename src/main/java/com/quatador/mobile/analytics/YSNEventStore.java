/*
 * Contract for a sink that takes events and string or integer values by key.
 */
package com.quatador.mobile.analytics;

interface YSNEventStore {

  void storeEvent(YSNEvent event);
  void putString(String key, String value);
  void putInt(String key, Integer value);
  void remove(String key);
  int getCount();
}
