/*
 * Abstract base for promo assist sources that adds nothing to MNCAssistDataSource.
 */
package com.yahoo.mobile.client.android.monocle.assist

internal abstract class MNCPromoAssistDataSource : MNCAssistDataSource()
