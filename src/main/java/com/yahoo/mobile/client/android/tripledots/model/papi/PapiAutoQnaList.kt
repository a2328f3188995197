/*
 * Wraps a nullable list of QnA entries in the qnaList field.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAutoQnaList(val qnaList: List<PapiAutoQna>? = null)
