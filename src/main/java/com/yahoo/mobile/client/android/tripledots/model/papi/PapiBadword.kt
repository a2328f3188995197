/*
 * Pairs a message with its masked form and the matched bad words.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiBadword(val hitBadWords: List<String>? = null,
                            val maskedMessage: String? = null,
                            val message: String? = null)
