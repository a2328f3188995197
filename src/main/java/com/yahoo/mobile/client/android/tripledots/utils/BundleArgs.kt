/*
 * Lets a subclass declare typed properties whose storage is a Bundle, with each delegate reading
 * and writing the key equal to the property's name. bundleOf creates the subclass by its
 * no-argument constructor, runs the setter block and returns the bundle, and a subclass built over
 * an existing bundle reads the same values back.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.os.Bundle
import android.os.Parcelable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BundleArgs(val bundle: Bundle = Bundle()) {
  class StringArg : ReadWriteProperty<BundleArgs, String?> {
    override fun getValue(thisRef: BundleArgs, property: KProperty<*>): String? {
      // An absent key reads as null; renaming the property changes its key, so writer and reader
      // must use the same property.
      return thisRef.bundle.getString(property.name)
    }

    override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: String?) {
      thisRef.bundle.putString(property.name, value)
    }
  }

  class BooleanArg : ReadWriteProperty<BundleArgs, Boolean> {
    override fun getValue(thisRef: BundleArgs, property: KProperty<*>): Boolean {
      // Absent keys read as the Bundle defaults: false here, 0 for IntArg and 0L for LongArg.
      return thisRef.bundle.getBoolean(property.name)
    }

    override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: Boolean) {
      thisRef.bundle.putBoolean(property.name, value)
    }
  }

  class IntArg : ReadWriteProperty<BundleArgs, Int> {
    override fun getValue(thisRef: BundleArgs, property: KProperty<*>): Int {
      return thisRef.bundle.getInt(property.name)
    }

    override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: Int) {
      thisRef.bundle.putInt(property.name, value)
    }
  }

  class LongArg : ReadWriteProperty<BundleArgs, Long> {
    override fun getValue(thisRef: BundleArgs, property: KProperty<*>): Long {
      return thisRef.bundle.getLong(property.name)
    }

    override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: Long) {
      thisRef.bundle.putLong(property.name, value)
    }
  }

  class ParcelableArg<T : Parcelable> : ReadWriteProperty<BundleArgs, T?> {
    override fun getValue(thisRef: BundleArgs, property: KProperty<*>): T? {
      // Absent keys read as null, as for StringArg.
      return thisRef.bundle.getParcelable<T>(property.name)
    }

    override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: T?) {
      thisRef.bundle.putParcelable(property.name, value)
    }
  }
}
