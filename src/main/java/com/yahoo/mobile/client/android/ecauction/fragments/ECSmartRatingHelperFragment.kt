package com.yahoo.mobile.client.android.ecauction.fragments

/**
 * The feedback page that a low smart-rating choice ("send feedback") opens: the contact form of
 * the help center, the same page as the settings' feedback entry.
 */
class ECSmartRatingHelperFragment : ECPromotionWebPageFragment() {

    companion object {
        private const val FEEDBACK_URL =
            "https://contact-help.example/contact/index?page=contact&locale=zh_TW&y=PROD_TWAUCT"

        @JvmStatic
        fun newInstance() = ECSmartRatingHelperFragment().apply {
            arguments = ECPromotionWebPageFragment.newInstance(FEEDBACK_URL).arguments
        }
    }
}
