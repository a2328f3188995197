/*
 * Collects event parameters in a thread-safe map, preset with property set to store, and
 * serializes them to JSON. Subclasses can declare properties delegated to Arg, which read and
 * write this same map under a given key.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import java.util.concurrent.ConcurrentHashMap

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.json.JSONObject

open class ECBaseParams {

  val map: MutableMap<String, Any?> = ConcurrentHashMap<String, Any?>().also {
    it["property"] = "store"
  }

  private fun toJSONObject() = JSONObject(map)

  operator fun get(key: String) = map[key]

  operator fun set(key: String, value: Any?) {
    put(key, value)
  }

  fun put(key: String, value: Any?) = apply {
    // Null and blank values are skipped and the previous value stays; this also keeps nulls out of
    // the ConcurrentHashMap, which rejects them.
    if (!value?.toString().isNullOrBlank()) {
      map[key] = value
    }
  }

  fun remove(key: String) {
    map.remove(key)
  }

  fun toJSONString(): String = toJSONObject().toString()

  override fun toString(): String = map.toString()

  protected class Arg(private val alternativeName: String) : ReadWriteProperty<ECBaseParams, Any?> {

    override fun getValue(thisRef: ECBaseParams, property: KProperty<*>): Any? {
      return thisRef.map[alternativeName]
    }

    override fun setValue(thisRef: ECBaseParams, property: KProperty<*>, value: Any?) {
      // Unlike put, only null or empty values are skipped here, so values made only of whitespace
      // are stored.
      if (!value?.toString().isNullOrEmpty()) {
        thisRef.map[alternativeName] = value
      }
    }
  }
}
