/*
 * Describes one tab's settings as a parcelable value that can only be built through the nested
 * mutable Builder. Callers chain setters in any order and then call build, which checks the
 * required fields and copies the accumulated lists into the immutable result. Fields never set
 * keep the Builder defaults: empty strings, null tags, no icon app ids, icon display off and a
 * listing limit of 20.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MboxTabConfig internal constructor(val title: String,
                                              val appId: String,
                                              val categories: List<MboxCategory>,
                                              val tags: String?,
                                              val showPropertyIcon: Boolean,
                                              val showPropertyIconAppIds: List<String>,
                                              val i13nScreenName: String,
                                              val i13nEventName: String,
                                              val i13nParamOfScreenName: String,
                                              val listingLimit: Int
) : Parcelable {

  class Builder {
    private var title = ""
    private var appId: String? = null
    private val categories = mutableListOf<MboxCategory>()
    private var tags: String? = null
    private var i13nScreenName: String = ""
    private var i13nEventName: String = ""
    private var i13nParamOfScreenName: String = ""
    /**
     * Used as-is when setListingLimit is never called; no range check is applied to this or to
     * later values.
     */
    private var listingLimit: Int = 20
    private var showPropertyIcon = false
    private val showPropertyIconAppIds = mutableListOf<String>()

    fun build(): MboxTabConfig {
      // Throws IllegalStateException if setAppId was never called, so appId is the one string the
      // result cannot leave at its default.
      val appId = appId ?: error("appId is missing")
      check(categories.isNotEmpty()) { "must specify at least 1 category" }
      // toList gives a snapshot of each list, so later addCategory or setShowPropertyIconAppIds
      // calls on this Builder do not alter a config already built.
      return MboxTabConfig(title, appId, categories.toList(), tags, showPropertyIcon, showPropertyIconAppIds.toList(), i13nScreenName, i13nEventName, i13nParamOfScreenName, listingLimit)
    }

    fun setTitle(title: String): Builder {
      this.title = title
      return this
    }

    fun setAppId(id: String): Builder {
      this.appId = id
      return this
    }

    /**
     * Appends in call order and keeps duplicates; adding the same category twice lists it twice.
     */
    fun addCategory(category: MboxCategory): Builder {
      categories.add(category)
      return this
    }

    fun setTags(tags: String?): Builder {
      this.tags = tags
      return this
    }

    fun setScreenName(screenName: String): Builder {
      i13nScreenName = screenName
      return this
    }

    fun setEventName(eventName: String): Builder {
      i13nEventName = eventName
      return this
    }

    fun setParamOfScreenName(value: String): Builder {
      i13nParamOfScreenName = value
      return this
    }

    fun setListingLimit(limit: Int): Builder {
      listingLimit = limit
      return this
    }

    fun setShowPropertyIcon(enabled: Boolean): Builder {
      showPropertyIcon = enabled
      return this
    }

    /**
     * Replaces any earlier ids instead of appending, so an empty list clears them.
     */
    fun setShowPropertyIconAppIds(appIds: List<String>): Builder {
      showPropertyIconAppIds.clear()
      showPropertyIconAppIds.addAll(appIds)
      return this
    }
  }
}
