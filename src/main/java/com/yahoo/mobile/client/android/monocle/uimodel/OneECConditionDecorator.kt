/*
 * Uses every base decorator hook unchanged and adds no behaviour of its own.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

class OneECConditionDecorator : MNCConditionDecorator() {
}
