package com.yahoo.mobile.client.android.ecshopping.ui.activity

import io.reactivex.functions.Predicate

/**
 * A wrapper around a lambda to turn it into a [Predicate].
 */
class PredicateAdapter(
  private val function: (Any) -> Boolean
) : Predicate<Any> {

  /**
   * Lets a Kotlin lambda be used where RxJava expects a Predicate.
   */
  override fun test(value: Any): Boolean {
    return function(value)
  }
}
