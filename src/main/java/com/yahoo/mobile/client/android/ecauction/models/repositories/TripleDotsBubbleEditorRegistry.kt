/*
 * Supplies chat bubble editors by mapping a string tag to a factory that builds the matching
 * editor fragment. The listing, coupon, image and video factories return plain fragments. The
 * collection and lottery factories both build a collection editor fragment. Text and sticker use
 * library factories with fixed configs. The registry owns one sparse array of broadcast items, and
 * it passes this array to every editor the collection factory builds, so those editors share it
 * until clear() empties it.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import androidx.collection.SparseArrayCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsToastPresenterFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ChatCampaignBubbleEditorFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ChatCollectionBubbleEditorFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ChatImageBubbleEditorFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ChatListingBubbleEditorFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ChatVideoBubbleEditorFragment
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.tripledots.TDSStickerSet
import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSStickerBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSTextBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSCampaignBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSCollectionBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSImageBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSListingBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSLotteryBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSStickerBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSTextBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSVideoBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold

class TripleDotsBubbleEditorRegistry : TDSBubbleEditorRegistry {
    /**
     * The same instance goes to each collection editor, so what it holds lasts from one editor to
     * the next. It is dropped only when clear() is called.
     */
    private val broadcastItemContainerCache = SparseArrayCompat<BroadcastItemContainer>()
    /**
     * This empties the shared array in place rather than replacing it. Any editor still holding a
     * reference will see it empty too.
     */
    fun clear() {
        broadcastItemContainerCache.clear()
    }

    /**
     * Each call builds a new factory. "tag_coupon" maps to the campaign factory and
     * "tag_broadcast" to the collection factory. Any tag not listed here throws
     * IllegalStateException instead of falling back to a default.
     */
    override fun createBubbleEditorFactory(tag: String): TDSBubbleEditorFactory {
        return when (tag) {
            "tag_listing" -> createListingBubbleEditorFactory()
            "tag_coupon" -> createCampaignBubbleEditorFactory()
            "tag_image" -> createImageBubbleEditorFactory()
            "tag_video" -> createVideoBubbleEditorFactory()
            "tag_broadcast" -> createCollectionBubbleEditorFactory()
            "tag_lottery" -> createLotteryBubbleEditorFactory()
            "tag_text" -> createTextBubbleEditorFactory()
            "tag_sticker" -> createStickerBubbleEditorFactory()
            else -> throw IllegalStateException("Unsupported bubble editor factory for tag: $tag")
        }
    }

    /**
     * The campaign, image, listing and video factories each return a fresh fragment from a
     * no-argument create(), and they share nothing with the registry.
     */
    override fun createCampaignBubbleEditorFactory(): TDSCampaignBubbleEditorFactory {
        return object : TDSCampaignBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return ChatCampaignBubbleEditorFragment()
            }
        }
    }

    /**
     * Both overloads pass the registry's shared cache. The second also hands over the given
     * collection content, so the editor opens with it.
     */
    override fun createCollectionBubbleEditorFactory(): TDSCollectionBubbleEditorFactory {
        return object : TDSCollectionBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return ChatCollectionBubbleEditorFragment.newInstance(broadcastItemContainerCache)
            }

            override fun create(content: TDSMessageContentCollection): TDSBubbleEditorFragment {
                return ChatCollectionBubbleEditorFragment.newInstance(broadcastItemContainerCache, content)
            }
        }
    }

    override fun createImageBubbleEditorFactory(): TDSImageBubbleEditorFactory {
        return object : TDSImageBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return ChatImageBubbleEditorFragment()
            }
        }
    }

    override fun createListingBubbleEditorFactory(): TDSListingBubbleEditorFactory {
        return object : TDSListingBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return ChatListingBubbleEditorFragment()
            }
        }
    }

    /**
     * A new config is built on every call. It has a null first argument, a new TripleDots toast
     * presenter factory, the light TripleDots theme, and a time threshold built from 12 and 5.
     */
    override fun createLotteryBubbleEditorFactory(): TDSLotteryBubbleEditorFactory {
        val config = TDSLotteryEditFragmentConfig(
            null,
            TripleDotsToastPresenterFactory(),
            R.style.Theme_ECAuction_TripleDots_Light,
            TDSTimeThreshold(12, 5)
        )
        return object : TDSLotteryBubbleEditorFactory(config) {
            // Lottery editing reuses the collection editor fragment. The fragment is built from
            // the lottery alone, without the shared broadcast item cache.
            override fun create(lottery: TDSLottery): TDSBubbleEditorFragment {
                return ChatCollectionBubbleEditorFragment.newInstance(lottery)
            }
        }
    }

    override fun createStickerBubbleEditorFactory(): TDSStickerBubbleEditorFactory {
        // The sticker editor is limited to the single sticker set whose id is listed here.
        return TDSStickerBubbleEditorFactory(TDSStickerBubbleEditorFragmentConfig(listOf(TDSStickerSet.TUNJIANG.id)))
    }

    override fun createTextBubbleEditorFactory(): TDSTextBubbleEditorFactory {
        // The text editor takes a config built with its default arguments.
        return TDSTextBubbleEditorFactory(TDSTextBubbleEditorFragmentConfig())
    }

    override fun createVideoBubbleEditorFactory(): TDSVideoBubbleEditorFactory {
        return object : TDSVideoBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return ChatVideoBubbleEditorFragment()
            }
        }
    }
}
