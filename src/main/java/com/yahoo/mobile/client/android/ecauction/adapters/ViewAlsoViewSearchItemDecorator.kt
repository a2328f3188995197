package com.yahoo.mobile.client.android.ecauction.adapters

import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator

/**
 * The decorator of the advertised rows of the item page's "also viewed" list: Monocle's own views.
 */
internal class ViewAlsoViewSearchItemDecorator : IMNCSearchItemDecorator()
