package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.StyleRes

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction

import kotlinx.parcelize.Parcelize

/**
 * The fragment config for the channel list.
 * @param forceThemeId Force to change to use a customized theme.
 * @param initialFilter Initial list filter setting.
 * @param customFilterOptions Indicate which filter options will show up in the filter drop-down menu.
 * @param showChatroomCarousel Indicate whether to show a carousel for chatrooms.
 * @param listChannelTypeSet The set of channel types that will be shown in this list.
 * @param actionSet The set of actions that are allowed on this list.
 * @param searchConfig Search setting for the list.
 */
@Parcelize
class ChannelListFragmentConfig internal constructor(
        @StyleRes
        val forceThemeId: Int? = null,

        val initialFilter: TDSChannelListFilter,

        val customFilterOptions: List<TDSChannelListFilter>?,

        val showChatroomCarousel: Boolean,

        val listChannelTypeSet: Set<TDSChannelType>,

        val actionSet: Set<TDSChannelListAction>,

        var searchConfig: TDSSearchConfig? = null
) : Parcelable {

        /**
         * The constructor is internal, so code outside this module obtains instances only through
         * create.
         */
        companion object {
                /**
                 * Maps the public config field by field. A property added to
                 * TDSChannelListFragmentConfig is not carried over until it is also passed here.
                 * Parcelize writes every constructor property to the parcel, so each new one must
                 * be a type it can write.
                 */
                fun create(config: TDSChannelListFragmentConfig) : ChannelListFragmentConfig =
                        ChannelListFragmentConfig(
                                forceThemeId = config.forceThemeId,
                                initialFilter = config.initialFilter,
                                customFilterOptions = config.customFilterOptions,
                                showChatroomCarousel = config.showChatroomCarousel,
                                listChannelTypeSet = config.listChannelTypeSet,
                                actionSet = config.actionSet,
                                searchConfig = config.searchConfig)
        }
}
