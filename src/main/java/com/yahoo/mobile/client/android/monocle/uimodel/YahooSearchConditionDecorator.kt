package com.yahoo.mobile.client.android.monocle.uimodel

/**
 * The decorator of the properties without changes of their own.
 */
object YahooSearchConditionDecorator : DefaultSearchConditionDecorator()
