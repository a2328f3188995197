/*
 * Builds a design-tool demo screen that shows seven CouponView instances, fills them all with the
 * same sample content, and lets nine buttons switch every coupon to one status at a time.
 * onCreateView inflates the binding and onDestroyView clears it, so the binding may only be
 * touched between those two calls. onViewCreated gives each coupon a style and sample data through
 * setCouponDate, then attaches click listeners that all share the same array of coupons.
 */
package com.yahoo.mobile.client.android.ecshopping.designtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentCouponViewDemoBinding
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView
import java.util.Date
import java.util.concurrent.TimeUnit

class CouponViewDemoFragment : Fragment() {

    companion object {
        fun newInstance() = CouponViewDemoFragment()
    }

    /**
     * Nullable backing field, so the view hierarchy can be released in onDestroyView while the
     * fragment instance itself lives on.
     */
    private var _binding: ShpFragmentCouponViewDemoBinding? = null

    /**
     * Non-null accessor that throws NullPointerException if read before onCreateView or after
     * onDestroyView, so use it only inside view-lifetime callbacks.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ShpFragmentCouponViewDemoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the references to the destroyed views, and any later use
        // of binding fails fast instead of touching stale views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // coupon1 and coupon5, coupon2 and coupon6, and coupon3 and coupon7 get identical
        // settings, while coupon4 alone uses TEXT_DETAIL; only the TEXT coupons also set
        // acquiredStyle.
        binding.coupon1.style = CouponView.Style.TEXT
        binding.coupon1.acquiredStyle = CouponView.Style.IMAGE
        binding.coupon2.style = CouponView.Style.TEXT_TWO
        binding.coupon2.isOutlinedTagVisible = true
        binding.coupon2.isFilledTagVisible = true
        binding.coupon3.style = CouponView.Style.IMAGE
        binding.coupon4.style = CouponView.Style.TEXT_DETAIL
        binding.coupon5.style = CouponView.Style.TEXT
        binding.coupon5.acquiredStyle = CouponView.Style.IMAGE
        binding.coupon6.style = CouponView.Style.TEXT_TWO
        binding.coupon6.isOutlinedTagVisible = true
        binding.coupon6.isFilledTagVisible = true
        binding.coupon7.style = CouponView.Style.IMAGE

        // onEach returns the same array after filling each coupon, so let receives the populated
        // array, and every click listener below captures that array.
        arrayOf(
            binding.coupon1,
            binding.coupon2,
            binding.coupon3,
            binding.coupon4,
            binding.coupon5,
            binding.coupon6,
            binding.coupon7
        ).onEach {
            setCouponDate(it)
        }.let { coupons ->

            with(binding.button1) {
                text = "ACQUIRABLE"
                // Each listener sets the status on all seven coupons, so all coupons always show
                // the same status, namely the one from the last button pressed.
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.ACQUIRABLE
                    }
                }
            }

            with(binding.button2) {
                text = "ACQUIRING"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.ACQUIRING
                    }
                }
            }

            with(binding.button3) {
                text = "ACQUIRED"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.ACQUIRED
                    }
                }
            }

            with(binding.button4) {
                text = "ACQUIRED_WITH_ANIMATION"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.ACQUIRED_WITH_ANIMATION
                    }
                }
            }

            with(binding.button5) {
                text = "NOT_YET_START"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.NOT_YET_START
                    }
                }
            }

            with(binding.button6) {
                text = "EMPTIED"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.EMPTIED
                    }
                }
            }

            with(binding.button7) {
                text = "FINISHED"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.FINISHED
                    }
                }
            }

            with(binding.button8) {
                text = "USED"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.USED
                    }
                }
            }

            with(binding.button9) {
                text = "INVALID"
                setOnClickListener {
                    coupons.forEach { coupon ->
                        coupon.status = CouponView.Status.INVALID
                    }
                }
            }
        }
    }

    /**
     * Gives every coupon identical fixed text, image and time values, so the coupons on screen
     * differ only in their style and status.
     */
    private fun setCouponDate(couponView: CouponView) {
        couponView.logoUrl = "https://placem.at/things?w=250&h=250&random=1"
        couponView.titleText = "$100"
        couponView.subTitleText = "現買現折"
        couponView.bodyText = "有效至 2018/08/10 20:59"
        couponView.imageTitleText = "$100"
        couponView.imageBodyText = "單品滿300元(含)，折現金25元"
        couponView.thumbnail1Url = "https://placem.at/things?w=250&h=250&random=2"
        couponView.thumbnail2Url = "https://placem.at/things?w=250&h=250&random=3"
        couponView.thumbnail3Url = "https://placem.at/things?w=250&h=250&random=4"
        couponView.thumbnail4Url = "https://placem.at/things?w=250&h=250&random=5"
        couponView.detailContentText = "[Store Title]\n" +
                "[Coupon Title]\n" +
                "------\n" +
                "活動說明\n" +
                "[description]\n" +
                "\n" +
                "活動時間\n" +
                "領取:[領取時間開始 - 領取時間結束]\n" +
                "生效:[生效時間開始 - 生效時間結束]\n" +
                "\n" +
                "使用說明\n" +
                "‧ 商店折價券領取數量有限，若已領取完畢，恕無法補發。\n" +
                "• 每人、每個帳號限領取一張折價券，若同一人使用多帳號異常領取折價券消費，店家保留訂單接受與否權力。\n" +
                "• 商店折價券不可跨店使用，一家店最多只能使用一張。\n" +
                "• 商店折價券最高折抵商品金額50%且不找零，不能折抵運費，一經使用就無法取消或恢復。"

        // All three acquire times are the same instant, so the acquire window has zero length. The
        // redeem window runs from one day before now to one day after: if now is 12:00, redeem
        // starts at 12:00 yesterday and ends at 12:00 tomorrow.
        val now = Date()
        couponView.acquireStartTime = now
        couponView.acquireEndTime = now
        couponView.acquireStopTime = now
        couponView.redeemStartTime = Date(now.time - TimeUnit.DAYS.toMillis(1))
        couponView.redeemEndTime = Date(now.time + TimeUnit.DAYS.toMillis(1))
        // This is a fresh Date read after now, so redeemStopTime can be a few milliseconds later
        // than now rather than equal to it.
        couponView.redeemStopTime = Date()
    }
}
