/*
 * Shows a live host's profile (self-intro, Facebook, Instagram, email and website rows) in a card
 * whose description area can be collapsed to a fixed minimum height and expanded again.
 * updateProfileDesc fills each row: empty values hide it, and recognised ids or addresses become a
 * clickable span over the whole text. On the first layout pass the card measures the description
 * and collapses it only if it is taller than the minimum. From then on setExpandedStatus resizes
 * the wrapper, adjusts the last visible row's bottom margin and swaps the arrow and gradient.
 * onClick rebuilds a full URL from a row's shown text before handing it to the listener.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.util.PatternsCompat
import androidx.core.view.children

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveProfileHostInfoCardBinding
import com.yahoo.mobile.client.android.ecauction.models.ECLiveProfileDesc
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

import java.util.regex.Pattern

class LiveHostProfileCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        private const val PROTOCOL = "(?i:http|https)://"
        private const val FACEBOOK_HOST = "www.facebook.com/"
        private const val INSTAGRAM_HOST = "www.instagram.com/"
        private const val HTTPS_PROTOCOL = "https://"
        @JvmField
        val FACEBOOK_URL_PATTERN: Pattern =(
                Pattern.compile("^(?:https?://)?(?:www\\.)?(?:m\\.facebook|facebook|fb)?\\.?" +
                        "(?:com|me)?/?(?:pg/)?([\\p{L}.0-9-]{5,50})/?",
                    Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE))
        /**
         * Like the Facebook pattern, but the id is 5 to 30 characters and may hold underscores but
         * not hyphens. Text shorter than 5 such characters fails, and the row then shows the raw
         * value.
         */
        @JvmField
        val INSTAGRAM_URL_PATTERN: Pattern =
            (Pattern.compile("^(?:https?://)?(?:www\\.)?(?:instagram\\.com|instagr\\.am)?/?" +
                    "([\\p{L}.0-9_]{5,30})/?", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE))
    }

    /**
     * onHandlerClick receives the card itself; the string callbacks receive values rebuilt in
     * onClick from the row's displayed text.
     */
    interface LiveHostProfileCardEventListener {
        fun onHandlerClick(itemView: View)
        fun onFacebookFieldClick(id: String?)
        fun onInstagramClick(id: String?)
        fun onEmailClick(address: String?)
        fun onWebsiteClick(url: String?)
    }

    /**
     * Only used when expanded, where it is subtracted from drawerHeight to get the last visible
     * row's bottom margin.
     */
    var padding: Int = 0
    /**
     * Stays 0 until the handler's first global layout.
     */
    private var drawerHeight: Int = 0
    private var listener: LiveHostProfileCardEventListener? = null
    private val binding: AucLiveProfileHostInfoCardBinding
    // 1 = expanded (full description shown), 2 = collapsed to the minimum height
    private var expandedState: Int = 0
    /**
     * Read by the first-layout collapse check and by adjustViewHeight, so a change only affects
     * later resizes.
     */
    var profileDescTvMinHeight: Int
    private var lastVisibleView: View? = null

    init {
        binding = AucLiveProfileHostInfoCardBinding.inflate(LayoutInflater.from(context), this)
        // Starting at 1 means a later setExpandedStatus(1) returns early, while a collapse to 2
        // goes through.
        expandedState = 1
        profileDescTvMinHeight =
            pixelOffset(R.dimen.auc_live_profile_host_info_card_min_height)
        padding = pixelOffset(R.dimen.common_space_16)

        binding.ivDrawerHandler.setOnClickListener(this)
        // Records the handler's measured height once, then unregisters so later layouts don't
        // overwrite it.
        binding.ivDrawerHandler.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    drawerHeight = this@LiveHostProfileCard.binding.ivDrawerHandler.measuredHeight
                    this@LiveHostProfileCard.binding.ivDrawerHandler.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            }
        )
        binding.profileDescWrapper.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // For example, if the wrapper measures 480 px against a 300 px minimum, the
                    // state goes from 1 to 2 and the wrapper is clamped to 300 px.
                    if (binding.profileDescWrapper.measuredHeight > profileDescTvMinHeight) {
                        setExpandedStatus(2)
                    } else {
                        // This call is a no-op because the state is already 1, so the handler and
                        // mask are hidden directly. Short descriptions therefore never show the
                        // toggle.
                        setExpandedStatus(1)
                        binding.ivDrawerHandler.visibility = View.GONE
                        binding.gradientMask.visibility = View.GONE
                    }
                    binding.profileDescWrapper.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            }
        )
    }

    private fun adjustExpandedVisualEffect() {
        with(binding) {
            gradientMask.visibility =
                if (expandedState == 1) View.GONE else View.VISIBLE
            ivDrawerHandler.setImageResource(
                if (expandedState == 1)
                    R.drawable.ecsuper_ic_expand_collapse_arrow_up
                else
                    R.drawable.ecsuper_ic_expand_collapse_arrow_down
            )
        }
    }

    /**
     * Expanded uses WRAP_CONTENT; collapsed pins the wrapper to profileDescTvMinHeight, cutting
     * off taller content.
     */
    private fun adjustViewHeight() {
        with(binding.profileDescWrapper) {
            val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = if (expandedState == 1) {
                RelativeLayout.LayoutParams.WRAP_CONTENT
            } else {
                profileDescTvMinHeight
            }
            this.layoutParams = layoutParams

            lastVisibleView?.let {
                val params = it.layoutParams as LinearLayout.LayoutParams
                // For example, with a drawerHeight of 96 and a padding of 48, the expanded margin
                // is 48. If drawerHeight is still 0, the margin is negative padding.
                params.bottomMargin =
                    if (expandedState == 1) drawerHeight - padding else 0
                it.layoutParams = params
            }

            requestLayout()
        }
    }

    /**
     * Re-run on every state change, so rows hidden since the last call are skipped. If no child is
     * visible the result is null and no margin is set.
     */
    private fun findLastVisibleView() {
        lastVisibleView = binding.profileDescWrapper.children.filter {
            it.visibility == View.VISIBLE
        }.lastOrNull()
    }

    private fun setSpannableString(tv: TextView, s: String) {
        val context = tv.context
        val theme = context.getStyledAttrs()
        val color = theme.getColor(R.attr.aucLinkActive)
        val size = context.resources.getDimension(R.dimen.text_size_13)
        tv.text = SpannableStringBuilder.valueOf(s).apply {
            // The span covers indexes 0 to s.length, so the entire label carries the theme's link
            // colour and size.
            setSpan(ClickableString(this@LiveHostProfileCard, color, size), 0, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun updateFacebookId(s: String?) {
        val tvFacebook = binding.tvFacebook
        if (s.isNullOrEmpty()) {
            tvFacebook.visibility = View.GONE
            return
        }
        val matcher = FACEBOOK_URL_PATTERN.matcher(s)
        if (matcher.find()) {
            // groupCount() is 1 here, so this takes the captured id rather than the whole matched
            // prefix.
            val userId = matcher.group(matcher.groupCount())
            setSpannableString(tvFacebook, userId)
            tvFacebook.isClickable = true
        } else {
            // Unrecognised text is shown plainly and made non-clickable. The LinkMovementMethod
            // below is still set for both branches.
            tvFacebook.text = s
            tvFacebook.isClickable = false
        }
        tvFacebook.visibility = View.VISIBLE
        tvFacebook.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun updateInstagramId(s: String?) {
        val tvInstagram = binding.tvInstagram
        if (s.isNullOrEmpty()) {
            tvInstagram.visibility = View.GONE
            return
        }
        val matcher = INSTAGRAM_URL_PATTERN.matcher(s)
        if (matcher.find()) {
            val userId = matcher.group(matcher.groupCount())
            setSpannableString(tvInstagram, userId)
            tvInstagram.isClickable = true
        } else {
            tvInstagram.text = s
            tvInstagram.isClickable = false
        }
        tvInstagram.visibility = View.VISIBLE
        tvInstagram.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun updateMailbox(address: String?) {
        val tvMailbox = binding.tvMailbox
        if (address.isNullOrEmpty()) {
            tvMailbox.visibility = View.GONE
            return
        }
        // matches() requires the whole string to be an address, unlike the find() used for the
        // social ids.
        val matcher = PatternsCompat.EMAIL_ADDRESS.matcher(address)
        if (matcher.matches()) {
            setSpannableString(tvMailbox, address)
            tvMailbox.movementMethod = LinkMovementMethod.getInstance()
            tvMailbox.isClickable = true
        } else {
            tvMailbox.text = address
            tvMailbox.movementMethod = null
            tvMailbox.isClickable = false
        }
        tvMailbox.visibility = View.VISIBLE
    }

    private fun updateSelfIntro(data: String?) {
        with(binding.tvAbout) {
            // A null description hides the row and clears any earlier text.
            visibility = if (data.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = data ?: ""
        }
    }

    private fun updateWebsite(url: String?) {
        val tvBlog = binding.tvBlog
        if (url.isNullOrEmpty()) {
            tvBlog.visibility = View.GONE
            return
        }
        // The whole value must match AUTOLINK_WEB_URL; otherwise it is shown as plain text with no
        // movement method.
        val matcher = PatternsCompat.AUTOLINK_WEB_URL.matcher(url)
        if (matcher.matches()) {
            setSpannableString(tvBlog, url)
            tvBlog.movementMethod = LinkMovementMethod.getInstance()
            tvBlog.isClickable = true
        } else {
            tvBlog.text = url
            tvBlog.movementMethod = null
            tvBlog.isClickable = false
        }
        tvBlog.visibility = View.VISIBLE
    }

    /**
     * Any state other than 1, including the initial 0, maps to 1.
     */
    fun getToggleExpandedStatus(): Int {
        return if (expandedState == 1) 2 else 1
    }

    /**
     * Does nothing without a listener. Each URL is rebuilt from what the row currently displays,
     * so a row showing raw unmatched text sends that text.
     */
    override fun onClick(v: View) {
        listener?.let {
            when(v.id) {
                R.id.iv_drawer_handler -> it.onHandlerClick(this)
                R.id.tv_facebook -> {
                    binding.tvFacebook.text.toString().let { id ->
                        it.onFacebookFieldClick(
                            if (!Pattern.compile(PROTOCOL)
                                    .matcher(id)
                                    .find()
                            ) HTTPS_PROTOCOL + FACEBOOK_HOST + id else id
                        )
                    }
                }
                R.id.tv_instagram ->
                    binding.tvInstagram.text.toString().let { id ->
                        it.onInstagramClick(
                            if (!Pattern.compile(PROTOCOL)
                                    .matcher(id)
                                    .find()
                            ) HTTPS_PROTOCOL + INSTAGRAM_HOST + id else id
                        )
                    }
                // The address is passed exactly as shown, with no scheme added.
                R.id.tv_mailbox -> it.onEmailClick(binding.tvMailbox.text.toString())
                // Only the protocol is added here, because the row shows the full site address
                // rather than an id.
                R.id.tv_blog -> binding.tvBlog.text.toString().let { url ->
                    it.onWebsiteClick(
                        if (!Pattern.compile(PROTOCOL)
                                .matcher(url)
                                .find()
                        ) HTTPS_PROTOCOL + url else url
                    )
                }
            }
        }
    }

    /**
     * Repeating the current state is ignored. Otherwise the last visible child is found first,
     * because adjustViewHeight sets its margin.
     */
    fun setExpandedStatus(expandState: Int) {
        if (expandedState == expandState) {
            return
        }
        expandedState = expandState
        findLastVisibleView()
        adjustViewHeight()
        adjustExpandedVisualEffect()
    }

    fun setListener(listener: LiveHostProfileCardEventListener?) {
        this.listener = listener
    }

    /**
     * A null argument leaves the previous rows untouched. The collapse check ran only on the first
     * layout, so new content does not re-run it.
     */
    fun updateProfileDesc(profileDesc: ECLiveProfileDesc?) {
        if (profileDesc == null) return
        updateSelfIntro(profileDesc.selfIntro)
        updateFacebookId(profileDesc.facebookId)
        updateInstagramId(profileDesc.instagramId)
        updateMailbox(profileDesc.mailbox)
        updateWebsite(profileDesc.personalSite)
    }
}
