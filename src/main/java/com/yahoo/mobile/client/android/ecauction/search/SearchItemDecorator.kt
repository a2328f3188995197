package com.yahoo.mobile.client.android.ecauction.search

import android.content.Context
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator

/**
 * The auction's search item decorator: product items keep Monocle's own views. Subclasses (the
 * booth, chat and broadcast pickers) add their extra views.
 */
open class SearchItemDecorator(@Suppress("UNUSED_PARAMETER") context: Context) : IMNCSearchItemDecorator()
