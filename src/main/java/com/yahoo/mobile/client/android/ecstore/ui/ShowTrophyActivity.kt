/*
 * Shows a full-screen sequence of trophy animations: first a rating-point bubble, then a level-up
 * animation, then each unlocked badge in turn. The companion's open methods flatten a
 * TrophyEvaluation into intent extras, and onCreate reads them back into ratingPoint, levelUp and
 * badgeInfoList. playAnimation starts the first stage that has data; the bubble's end listener and
 * the badge view's check-rating listener move on to later stages, taking badges from the front of
 * the queue. Pressing the button on the last badge finishes with RESULT_OK, while tapping the
 * background finishes without setting a result.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRatingBadgeBinding
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyBadgeInfo
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeLevel
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ShowTrophyActivity : ECBaseActivity() {

    private var _binding: StoActivityRatingBadgeBinding? = null
    /**
     * Non-null view of _binding; it is only valid once onCreate has inflated it, and any earlier
     * access throws on the !!.
     */
    private val binding: StoActivityRatingBadgeBinding get() = _binding!!

    /**
     * A value of 0, which is also the default when an extra is missing, means the matching stage
     * is skipped.
     */
    private var ratingPoint = 0
    private var levelUp = 0

    private val handler = Handler()

    /**
     * A queue of badges still to show: playBadgeAnimation removes the head each time, so what
     * remains decides the next button label.
     */
    private val badgeInfoList = mutableListOf<ECTrophyBadgeInfo>()

    private fun hasBadges(): Boolean {
        return badgeInfoList.isNotEmpty()
    }

    private fun hasLevelUp(): Boolean {
        return levelUp > 0
    }

    private var isLevelUp = false

    /**
     * Stages are tried in the order rating, level-up, badges. For example, with ratingPoint 0,
     * levelUp 2 and one badge, the level-up plays first and its check-rating click then shows the
     * badge. With no data at all, the screen closes at once.
     */
    private fun playAnimation() {
        if (ratingPoint > 0) {
            binding.ratingBubble.playAnimation(ratingPoint)
        } else if (hasLevelUp()) {
            playLevelUpAnimation()
        } else if (hasBadges()) {
            playBadgeAnimation()
        } else {
            finish()
        }

        // Tapping the dimmed background closes the screen at any stage. This listener is not set
        // when only rating points exist; in that case the bubble's end listener finishes the
        // screen.
        if (hasLevelUp() || hasBadges()) {
            binding.ratingBadgeActivity.setOnClickListener {
                finish()
            }
        }
    }

    private fun playLevelUpAnimation() {
        isLevelUp = true

        val transparentBlack = ContextCompat.getColor(applicationContext, R.color.sto_transparent_black)
        binding.ratingBadgeActivity.setBackgroundColor(transparentBlack)
        binding.ratingBadge.visibility = View.VISIBLE

        // The Lottie overlay plays once, because repeatCount is 0, and hides itself when it ends,
        // leaving the rating badge view showing.
        binding.levelUpView.let {
            it.setAnimation("lottie/pullgun_animation.json")
            it.repeatCount = 0
            it.addAnimatorListener(object : ECAnimationUtils.SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.levelUpView.visibility = View.GONE
                }
            })
        }

        binding.ratingBadge.playLevelUpAnimation(getString(R.string.sto_rating_level, levelUp), "")

        // This replaces the onCreate listener only when badges follow. Without badges, the
        // onCreate listener stays in place, and the click sets RESULT_OK and finishes.
        if (hasBadges()) {
            binding.ratingBadge.setCheckRatingClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    playBadgeAnimation()
                }
            })
        }

        binding.levelUpView.playAnimation()

        // Logs one animation_display event each time the level-up stage is shown.
        val params = ECFlurryParams()
        params.setContentName(getString(R.string.sto_rating_level_up_header))
        params.setContentType("levelup")
        FlurryTracker.logFlurryEvent("animation_display", params)
    }

    private fun playBadgeAnimation() {
        // Returns early when the queue is already empty.
        if (!hasBadges()) return

        isLevelUp = false
        val transparentBlack = ContextCompat.getColor(applicationContext, R.color.sto_transparent_black)
        binding.ratingBadgeActivity.setBackgroundColor(transparentBlack)

        binding.ratingBadge.visibility = View.VISIBLE
        // Pops the head, so hasBadges() below reflects only what remains. With two badges, the
        // first shows the continue-next label and the second shows the go-to-badge-page label.
        val badgeInfo = badgeInfoList.removeAt(0)

        val nextLabel = if (hasBadges()) {
            getString(R.string.sto_continue_next)
        } else {
            getString(R.string.sto_goto_rating_badge_page)
        }

        binding.ratingBadge.playBadgeAnimation(badgeInfo.badgeCriterion, badgeInfo.badgeImage, badgeInfo.badgeName, nextLabel)

        binding.ratingBadge.setCheckRatingClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each accepted click pops another badge, so rapid repeat taps are dropped to
                // avoid skipping badges.
                if (FastClickUtils.isFastClick()) {
                    return
                }

                if (hasBadges()) {
                    playBadgeAnimation()
                } else {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        })

        val params = ECFlurryParams()
        params.setContentName(getString(R.string.sto_rating_badge_header, badgeInfo.badgeName))
        params.setContentType("badge")
        FlurryTracker.logFlurryEvent("animation_display", params)
    }

    /**
     * Passing 0 to overridePendingTransition removes the exit animation, matching the zero enter
     * transition set in open.
     */
    override fun finish() {
        super.finish()

        // add the transition
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = StoActivityRatingBadgeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras read as 0, which skips the matching stage.
        ratingPoint = intent.getIntExtra(EXTRA_PARAM_RATING_POINT, 0)
        levelUp = intent.getIntExtra(EXTRA_PARAM_LEVEL_UP, 0)

        // The field is only refilled when the extra is present; the !! assumes the extra holds a
        // parcelable list.
        if (intent.hasExtra(EXTRA_PARAM_BADGE_INFO_LIST)) {
            badgeInfoList.clear()

            // This local shadows the field, which is why the next line uses this.
            val badgeInfoList = intent.getParcelableArrayListExtra<ECTrophyBadgeInfo>(EXTRA_PARAM_BADGE_INFO_LIST)!!
            this.badgeInfoList.addAll(badgeInfoList)
        }

        binding.ratingBadge.setConfirmClickListener(onConfirmClicked)
        binding.ratingBadge.setCheckRatingClickListener(onCheckRatingClicked)

        // When the bubble ends, the remaining stages follow the same order as playAnimation.
        binding.ratingBubble.setBubbleAnimationListener(object : ECAnimationUtils.SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                if (hasLevelUp()) {
                    playLevelUpAnimation()
                } else if (hasBadges()) {
                    playBadgeAnimation()
                } else {
                    finish()
                }
            }
        })

        playAnimation()
    }

    /**
     * The default check-rating action, which is replaced only once level-up or badge stages set
     * their own listener.
     */
    private val onCheckRatingClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private val onConfirmClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            finish()
        }
    }

    /**
     * Clears any callbacks posted to handler so none run after the activity is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PARAM_BADGE_INFO_LIST = "badge_info_list"
        private const val EXTRA_PARAM_RATING_POINT = "rating_point"
        private const val EXTRA_PARAM_LEVEL_UP = "level_up"

        /**
         * Both open methods use this as the request code when starting for a result.
         */
        private const val REQ_TROPHY = 9971

        @JvmStatic
        fun open(activity: Activity, evaluation: TrophyEvaluation) {
            val intent = Intent(activity, ShowTrophyActivity::class.java)
            getEvaluationData(intent, evaluation)
            activity.startActivityForResult(intent, REQ_TROPHY)
            activity.overridePendingTransition(0, 0)
        }

        fun open(fragment: Fragment, evaluation: TrophyEvaluation) {
            val intent = Intent(fragment.context, ShowTrophyActivity::class.java)
            getEvaluationData(intent, evaluation)
            fragment.startActivityForResult(intent, REQ_TROPHY)
            // Starting through the fragment sends the result to the fragment, while the transition
            // override goes to its host activity.
            fragment.requireActivity().overridePendingTransition(0, 0)
        }

        /**
         * Only challenges whose type equals "badge" (ignoring case), and only their levels that
         * have an unlock image, become badges, in the order they are given. For example, one badge
         * challenge with three levels, two of which have unlock images, yields two badges.
         */
        private fun getEvaluationData(intent: Intent, evaluation: TrophyEvaluation) {
            val ratingPoint = evaluation.experiencePoint
            val levelUp = evaluation.experienceLevelUp
            val badgeInfoList = mutableListOf<ECTrophyBadgeInfo>()

            evaluation.completeChallenges.orEmpty().forEach { challengeMeta ->
                if ("badge".equals(challengeMeta.challengeType, true)) {
                    challengeMeta.challengeDetail.orEmpty().forEach { level ->
                        level.images?.unlock?.let {
                            val badgeInfo = ECTrophyBadgeInfo().apply {
                                badgeImage = it
                                badgeName = level.getBadgeFullName(false)
                                badgeCriterion = getBadgeCriterion(level)
                            }
                            badgeInfoList.add(badgeInfo)
                        }
                    }
                }
            }

            intent.putExtra(EXTRA_PARAM_RATING_POINT, ratingPoint)
            intent.putExtra(EXTRA_PARAM_LEVEL_UP, levelUp)
            // The list is copied into an ArrayList because putParcelableArrayListExtra requires
            // that type.
            intent.putParcelableArrayListExtra(EXTRA_PARAM_BADGE_INFO_LIST, ArrayList(badgeInfoList))
        }

        /**
         * Each rule becomes threshold, unit and name concatenated, joined with the localized
         * comma. For example, threshold 5, unit "x" and name "y" give "5xy". A level with no rules
         * gives an empty criterion.
         */
        private fun getBadgeCriterion(level: ECTrophyChallengeLevel): String {
            val rules = level.rules.orEmpty()
            if (rules.isNotEmpty()) {
                return rules.joinToString(string(R.string.sto_comma)) { "${it.threshold}${it.unit}${it.name}" }
            }
            return ""
        }
    }
}
