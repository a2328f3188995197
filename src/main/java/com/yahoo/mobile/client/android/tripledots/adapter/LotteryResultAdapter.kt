/*
 * Renders lottery results in a RecyclerView as a header, prize rule rows, winner rows and an
 * empty-winner row. getItemViewType maps each TDSLottery.Result to one of six view-type constants,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it by checking the
 * holder's class. Whether the current user won is worked out on every call by checking each result
 * against the current profile's imUserId, so the header image and winner layout follow the
 * registry at bind time. The avatar URL is adapter state, set through notifyUserInfo, which
 * redraws only the current user's winning row.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import com.yahoo.mobile.client.android.tripledots.utils.maskNickName
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * When isOwner is true, every winner row uses the owner layout with a contact button, whatever the
 * viewer's own result. The listener only receives those contact clicks.
 */
class LotteryResultAdapter(
        private val isOwner: Boolean,
        private val listener: LotteryEventListener
) : ListAdapterCompat<TDSLottery.Result>(diffCallBack),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

    interface LotteryEventListener {
        fun onContactUser(winner: TDSLottery.Winner)
    }

    /**
     * Stays null until notifyUserInfo runs, so the user's winner row shows its fallback avatar
     * until then.
     */
    private var userAvatarUrl: String? = null

    /**
     * Scans the list in order and returns the first index whose result names the current user as
     * winner, or -1 if none does. With no current profile, an empty id is passed to isWinner.
     */
    private fun getWinnerPosition(): Int {
        currentList.forEachIndexed { index, result ->
            if (result.isWinner(UserProfileRegistry.getCurrentUserProfile()?.imUserId ?: "")) {
                return index
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * Header, Rule and EMPTY map straight to their own types, and any other type is a winner row.
     * The owner check comes before the winner check, so an owner who also won gets
     * VIEW_TYPE_WINNER_OWNER, not VIEW_TYPE_WINNER_USER.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        val isWinner = data.isWinner(UserProfileRegistry.getCurrentUserProfile()?.imUserId ?: "")
        return when (data.type) {
            TDSLottery.Type.Header -> VIEW_TYPE_HEADER
            TDSLottery.Type.Rule -> VIEW_TYPE_RULE
            TDSLottery.Type.EMPTY -> VIEW_TYPE_EMPTY
            else -> {
                if (isOwner) VIEW_TYPE_WINNER_OWNER
                else if (isWinner) VIEW_TYPE_WINNER_USER
                else VIEW_TYPE_WINNER_PEER
            }
        }
    }

    /**
     * Keeps the avatar for later binds, then rebinds only the row found by getWinnerPosition. If
     * the current user is not among the winners, nothing is redrawn now.
     */
    fun notifyUserInfo(userInfo: UserInfo) {
        userAvatarUrl = userInfo.avatar
        val winnerPosition = getWinnerPosition()
        if (winnerPosition != -1) {
            notifyItemChanged(winnerPosition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // Dispatch is by holder class, not view type. The header ignores its data item and only
        // asks whether the current user appears as a winner anywhere in the list.
        when (holder) {
            is HeaderViewHolder -> holder.setHeaderBackground(getWinnerPosition() != -1, isOwner)
            is RuleViewHolder -> holder.bindData(data)
            is WinnerOwnerViewHolder -> holder.bindData(data)
            is WinnerPeerViewHolder -> holder.bindData(data)
            is WinnerUserViewHolder -> holder.bindData(data, userAvatarUrl)
            is WinnerEmptyViewHolder -> holder.bindData()
        }
    }

    /**
     * Any view type not listed falls through to the peer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            VIEW_TYPE_RULE -> RuleViewHolder(parent)
            VIEW_TYPE_WINNER_OWNER -> WinnerOwnerViewHolder(parent, listener)
            VIEW_TYPE_WINNER_USER -> WinnerUserViewHolder(parent)
            VIEW_TYPE_EMPTY -> WinnerEmptyViewHolder(parent)
            else -> WinnerPeerViewHolder(parent)
        }
    }

    class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            inflateItemView(parent, R.layout.tds_listitem_lottery_header)) {

        private val headerBg by lazy {
            itemView.findViewById<ImageView>(R.id.tds_iv_fragment_lottery_result_winner_icon)
        }

        fun setHeaderBackground(isWinner: Boolean, isOwner: Boolean) {
            // The owner always sees the win image. Other viewers see it only when they are a
            // winner.
            val drawable = if (isOwner || isWinner)
                R.drawable.tds_lottery_congratulations_win
            else R.drawable.tds_lottery_congratulations_lose

            headerBg.setImageResource(drawable)
        }
    }

    class RuleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            inflateItemView(parent, R.layout.tds_listitem_lottery_rule)) {
        private val ruleName: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tds_iv_channel_lottery_rule_title)
        }
        private val rulePrefix: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tds_iv_channel_lottery_rule_prefix)
        }
        /**
         * The title array is loaded once, when the holder is built, and is reused on every bind.
         */
        private val prizeTitleArray =
                stringArray(R.array.tds_lottery_prize_title)

        @SuppressLint("SetTextI18n")
        fun bindData(data: TDSLottery.Result) {
            // Rule order counts from 1, so order 1 selects element 0 and order 3 selects element
            // 2. A missing rule or order counts as 1. Order must lie between 1 and the array size.
            val index = data.rule?.order ?: 1
            rulePrefix.text = prizeTitleArray[index - 1]
            ruleName.text = data.rule?.rewardName
        }
    }

    class WinnerUserViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            inflateItemView(parent, R.layout.tds_listitem_lottery_winner_user)) {
        private val avatarIv by lazy {
            itemView.findViewById<ShapeableImageView>(R.id.tds_iv_lottery_winner_avatar)
        }
        private val winnerName by lazy {
            itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_user_name)
        }

        fun bindData(data: TDSLottery.Result, avatar: String?) {
            winnerName.text = getDisplayWinnerName(data)
            // Falls back to a default avatar until the user info arrives
            avatarIv.loadImage(avatar ?: "https://avatar.example/default_192sq.jpg")
        }
    }

    class WinnerOwnerViewHolder(
            parent: ViewGroup,
            val listener: LotteryEventListener?
    ) : RecyclerView.ViewHolder(
            inflateItemView(parent, R.layout.tds_listitem_lottery_winner_owner)) {

        /**
         * Set on every bind so that the click listener, which is attached once in init, reads the
         * result currently shown in this recycled row. A click can only be handled after the first
         * bind.
         */
        lateinit var lotteryResult: TDSLottery.Result

        private val winnerName by lazy {
            itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_owner_name)
        }

        private val contactUserButton by lazy {
            itemView.findViewById<Button>(R.id.tds_btn_lottery_winner_owner_contact)
        }

        /**
         * The listener is attached once per holder rather than once per bind. A result with no
         * winner makes the click do nothing.
         */
        init {
            contactUserButton.setOnClickListener {
                lotteryResult.winner?.let {
                    listener?.onContactUser(it)
                }
            }
        }

        fun bindData(data: TDSLottery.Result) {
            this.lotteryResult = data
            winnerName.text = getDisplayWinnerName(data)
        }
    }

    class WinnerPeerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            inflateItemView(parent, R.layout.tds_listitem_lottery_winner_peer)) {

        private val winnerName by lazy {
            itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_peer_name)
        }

        fun bindData(data: TDSLottery.Result) {
            // Only peer rows mask the name. Owner and user rows show it in full.
            winnerName.text = getDisplayWinnerName(data).maskNickName()
        }
    }

    /**
     * Uses the peer layout and its name view, but shows a fixed string instead of a winner's name.
     */
    class WinnerEmptyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            inflateItemView(parent, R.layout.tds_listitem_lottery_winner_peer)) {

        private val winnerName by lazy {
            itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_peer_name)
        }

        fun bindData() {
            winnerName.text = string(R.string.tds_lottery_empty_winner)
        }
    }

    companion object {
        /**
         * The values only need to be distinct from each other. Their numeric order has no effect.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_RULE = 1
        private const val VIEW_TYPE_WINNER_OWNER = 2
        private const val VIEW_TYPE_WINNER_PEER = 3
        private const val VIEW_TYPE_WINNER_USER = 5
        private const val VIEW_TYPE_EMPTY = 4


        /**
         * Identity is full equality, so a result whose fields change is treated as one row removed
         * and a new one inserted. DiffUtil only calls areContentsTheSame for pairs that
         * areItemsTheSame has already matched.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSLottery.Result>() {
            override fun areItemsTheSame(
                    oldItem: TDSLottery.Result,
                    newItem: TDSLottery.Result
            ) = oldItem == newItem

            override fun areContentsTheSame(
                    oldItem: TDSLottery.Result,
                    newItem: TDSLottery.Result
            ) = oldItem.hashCode() == newItem.hashCode()
        }

        // Nickname of the winner, or the user id when no nickname is set
        fun getDisplayWinnerName(result: TDSLottery.Result): String {
            // A null or empty nickName falls back to userId. For example, nickName "" with userId
            // "u1" returns "u1". A missing winner, or a null userId, returns an empty string.
            return if (result.winner?.nickName.isNullOrEmpty()) {
                result.winner?.userId ?: return ""
            } else {
                result.winner?.nickName ?: return ""
            }
        }
    }
}
