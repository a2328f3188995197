package com.quatador.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows you to map a string key to a Key when a value and have compile time, type safe checking on the value's type. This protects against
 * users putting different types of values with the same string key.
 * Note: Type information is unchecked at runtime. Therefore, if you want to retrieve by the proper generic type, it is important to
 * restrict access to {@link TypeSafeMap#put} method. Otherwise, it is possible for users to use the same string key with objects with
 * different generic types, and {@link TypeSafeMap#get} will throw {@link ClassCastException}.
 */
public class TypeSafeMap {

  /**
   * Values are kept under the key's string only. The generic type exists only at compile time, so
   * two Keys with the same string share one slot.
   */
  private final Map<String, Object> store;

  public TypeSafeMap() {
    store = new HashMap<>();
  }

  public static class Key<T> {
    /**
     * Key for the data value. This will keep track of the data type
     */
    public final String value;

    private Key(String value) {
      this.value = value;
    }

    /**
     * T comes from the call site's target type and is not recorded, so Key.<Integer>with("a") and
     * Key.<String>with("a") address the same entry.
     */
    public static <T> Key<T> with(String value) {
      return new Key<>(value);
    }
  }

  public void clear() {
    store.clear();
  }

  /**
   * @param key: Key to be checked
   * @param <T>: Type of the key. Can be String, Integer, Collection object, etc
   * @return true if the store contains the key. Otherwise, false
   */
  public <T> boolean contains(Key<T> key) {
    return store.containsKey(key.value);
  }

  /**
   * Get the value that is mapped with the key
   *
   * @param key: Key to search the store with
   * @param <T>: Type of the map value. Can be String, Integer, Collection object, etc
   * @return The value that is mapped with that param key. Null if the key cannot be found
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Key<T> key) {
    // Unchecked cast. A value of another type throws ClassCastException at the caller's
    // assignment, not here. Null means either a missing key or a stored null.
    return (T) store.get(key.value);
  }

  public boolean isEmpty() {
    return store.isEmpty();
  }

  /**
   * Associates the specified object with the key. If the store previously contained a value for the key, the old value is replaced.
   * It is important to only use this method for creating a standard safe map. Using it to share data that will be accessed by other classes
   * can cause ClassCastException when that class tries to retrieve it with a different generic type.
   *
   * @param key:   Key for the value
   * @param value: Value to be added
   * @return The object previously associated with the key
   */
  @SuppressWarnings("unchecked")
  public <T> T put(Key<T> key, T value) {
    // The replaced value is cast to T even if it was stored under another type.
    return (T) store.put(key.value, value);
  }


  /**
   * @return The number of elements in the store
   */
  public int size() {
    return store.size();
  }
}
