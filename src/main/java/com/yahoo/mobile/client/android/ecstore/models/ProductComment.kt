/*
 * Comment data with helpers that pick the author's display name and avatar. Both helpers switch on
 * whether commentType marks the comment as written by a seller. Seller comments show the store's
 * name and icon, while other comments use the user's name and profile image.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.util.getCommentAuthorName
import com.yahoo.mobile.client.android.ecstore.core.R

data class ProductComment(
    @JvmField val content: String? = null,
    @JvmField val id: String? = null,
    @JvmField val replyCount: Int = 0,

    @JvmField val commentType: String? = null,

    @JvmField val reviewId: String? = null,
    @JvmField val targetId: String? = null,
    @JvmField val ecid: String? = null,

    @JvmField val nickname: String? = null,
    @JvmField val profileImageUrl: String? = null,

    @JvmField val createTime: Long = 0,
    @JvmField val updateTime: Long = 0,

    @JvmField val maskedUserId: String? = null,

    @JvmField val storeName: String? = null,
    @JvmField val storeIcon: String? = null,
    @JvmField val storeId: String? = null
) {
    fun isCommentFromSeller(): Boolean {
        // The match is exact and case-sensitive, so a null commentType is never a seller.
        return "Seller" == this.commentType
    }

    val commentAuthorName: String?
        get() {
            return if (isCommentFromSeller()) {
                storeName
            } else {
                // Non-seller names come from the getCommentAuthorName extension in util.
                this.getCommentAuthorName()
            }
        }

    val commentAvatar: String?
        get() {
            return if (isCommentFromSeller()) {
                if (!storeIcon.isNullOrEmpty()) {
                    storeIcon
                } else {
                    "res:///" + R.drawable.sto_icon_store_default_fuji
                }
            } else {
                profileImageUrl
            }
        }
}
