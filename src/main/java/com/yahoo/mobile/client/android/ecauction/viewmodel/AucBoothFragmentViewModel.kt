package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.fragments.BoothMainPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.BoothPromotionFragment
import com.yahoo.mobile.client.android.ecauction.fragments.BoothSearchFragment
import com.yahoo.mobile.client.android.ecauction.models.BoothAboutMe
import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import com.yahoo.mobile.client.android.ecauction.models.BoothSubscriptionStatus
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import com.yahoo.mobile.client.android.ecauction.models.repositories.BoothPromotionRepository
import com.yahoo.mobile.client.android.ecauction.tracking.AucBoothFragmentTracker
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.ecauction.util.isForAllStores
import com.yahoo.mobile.client.android.ecauction.util.isMetroExpress
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.updateUiSpec
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class AucBoothFragmentViewModel(
    bundle: Bundle,
    val tracker: AucBoothFragmentTracker = AucBoothFragmentTracker(),
    private val boothPromotionRepository: BoothPromotionRepository = BoothPromotionRepository(),
) :
    ViewModel() {
    sealed class TabComponent {
        class Page(val title: String, val fragmentFactory: ECSuperFragmentStateAdapter.FragmentFactory) :
            TabComponent()

        object LiveProfilePage : TabComponent()
    }

    /**
     * A missing ARG_ECID yields an empty ecid rather than failing, and every request below is
     * still sent with it.
     */
    val ecid: String = bundle.getString(ARG_ECID, "")

    private val _boothInfo = MutableLiveData<BoothInfo?>()
    val boothInfo: LiveData<BoothInfo?> = _boothInfo

    private val _ratingInfo = MutableLiveData<RatingInfo?>()
    val ratingInfo: LiveData<RatingInfo?> = _ratingInfo

    private val _tabComponents = MutableLiveData<List<TabComponent>>()
    val tabComponents: LiveData<List<TabComponent>> = _tabComponents

    private val _aboutMe = MutableLiveData<BoothAboutMe?>()
    val aboutMe: BoothAboutMe? get() = _aboutMe.value

    private val _subscriptionStatus = MutableLiveData<BoothSubscriptionStatus?>()
    private val subscriptionStatus: BoothSubscriptionStatus?
        get() = _subscriptionStatus.value

    /**
     * Visible when at least one of the four about-me fields is non-blank. A null about-me hides
     * the button.
     */
    val isMoreButtonVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(_aboutMe) { aboutMe ->
            val isAboutMeEmpty = aboutMe?.let {
                it.dealTime.isNullOrBlank() && it.address.isNullOrBlank() && it.phone.isNullOrBlank() &&
                    it.happeningSchedule.isNullOrBlank()
            } ?: true

            value = isAboutMeEmpty.not()
        }
    }

    /**
     * Completed exactly once by getCupidCampaigns, with null on failure. The main page and
     * promotion tabs suspend on it, so the tab list is published only after this fetch finishes.
     */
    private val cupidCampaignsCompletableDeferred = CompletableDeferred<ECCupidCampaigns?>()
    var cupidCampaigns: ECCupidCampaigns? = null

    private val listingsPromotionsCompletableDeferred = CompletableDeferred<ECUserListingsPromotions?>()
    var listingsPromotions: ECUserListingsPromotions? = null

    init {
        viewModelScope.launch { initialize() }
    }

    internal fun getBoothSearchFragment(styleColorInt: Int?, showNextButton: Boolean): TabComponent.Page {
        val condition = SearchConditionDataHelper.newInstance().apply {
            seller = MNCSeller.buildSeller { setId(ecid) }

            if (showNextButton) {
                // Only applied when the booth's nextButton flag equals 1.
                updateUiSpec(BoothSearchBottomSpaceSetter)
            }
        }
        return TabComponent.Page(
            string(R.string.auc_booth_categories),
            object : ECSuperFragmentStateAdapter.FragmentFactory {
                override fun create(): ECSuperFragment {
                    return BoothSearchFragment.newInstance(
                        ecid,
                        condition,
                        styleColorInt,
                        showNextButton
                    )
                }
            }
        )
    }

    private fun getNonAllStoreCampaigns(campaigns: List<Campaign>) = campaigns.filter { campaign ->
        campaign.isForAllStores().not() && campaign.isMetroExpress().not()
    }

    /**
     * Tab order is fixed: main, categories, promotions, live. Null entries are dropped, and the
     * categories tab is always present.
     */
    internal suspend fun createPages(boothInfo: BoothInfo): List<TabComponent> {
        return supervisorScope {
            listOfNotNull(
                getMainPageFragment(boothInfo),
                getBoothSearchFragment(boothInfo.styleColorInt, boothInfo.nextButton == 1),
                getBoothPromotionFragment(),
                getLiveTabComponent(),
            )
        }
    }

    internal suspend fun getMainPageFragment(boothInfo: BoothInfo): TabComponent.Page? {
        val displayInfo = boothInfo.displayInfo

        // Announcement
        val announcement = boothInfo.announcement.takeUnless { it.isNullOrEmpty() }
            ?.takeIf { displayInfo?.showAnnouncement == true }

        // Banners
        val banners = boothInfo.banners.takeUnless { it.isNullOrEmpty() }
            ?.takeIf { displayInfo?.showBanner == true }

        // Hot Sales
        val hotSales = boothInfo.hotSale?.selects.takeUnless { it.isNullOrEmpty() }
            ?.takeIf { displayInfo?.showHotSale == true }

        // Recommendations
        val recommendations = boothInfo.recommend?.selects.takeUnless { it.isNullOrEmpty() }
            ?.takeIf { displayInfo?.showRecommend == true }

        // Custom Html
        val topHtml = boothInfo.templateStyle?.customHtml?.top.takeUnless { it.isNullOrEmpty() }
            ?.takeIf { displayInfo?.showTopHtml == true }

        val bottomHtml = boothInfo.templateStyle?.customHtml?.bottom.takeUnless { it.isNullOrEmpty() }
            ?.takeIf { displayInfo?.showBottomHtml == true }

        // System Hot Sales
        val systemHotSales = displayInfo?.showSystemHotSale?.takeIf { it }

        val contents = listOfNotNull(
            announcement,
            banners,
            hotSales,
            recommendations,
            topHtml,
            bottomHtml,
            systemHotSales,
        )
        // Only campaigns that are neither all-store nor metro-express count here. For example, 3
        // campaigns with 2 all-store, plus a listings total of 4, gives 1 + 4 = 5, so the page
        // shows even with no content.
        val promotionCount = getNonAllStoreCampaigns(cupidCampaignsCompletableDeferred.await()?.campaign ?: listOf()).size +
            (listingsPromotionsCompletableDeferred.await()?.total ?: 0)
        val shouldDisplayPage = contents.isNotEmpty() || promotionCount > 0
        return if (shouldDisplayPage) {
            TabComponent.Page(
                string(R.string.auc_booth_main_page),
                object : ECSuperFragmentStateAdapter.FragmentFactory {
                    override fun create(): ECSuperFragment {
                        return BoothMainPageFragment()
                    }
                }
            )
        } else {
            null
        }
    }

    internal suspend fun getBoothPromotionFragment(): TabComponent.Page? {
        val cupidCampaigns = cupidCampaignsCompletableDeferred.await()
        val cupidTotal = cupidCampaigns?.pagination?.resultsTotal ?: 0

        val listingsPromotions = listingsPromotionsCompletableDeferred.await()
        val listingsTotal = listingsPromotions?.total ?: 0

        // This count uses the campaign pagination total, not the filtered list used by the main
        // page. The tab appears when the two totals add up to anything but zero.
        return if (cupidTotal + listingsTotal != 0) {
            TabComponent.Page(
                string(R.string.auc_booth_promotions),
                object : ECSuperFragmentStateAdapter.FragmentFactory {
                    override fun create(): ECSuperFragment {
                        return BoothPromotionFragment.newInstance(
                            ecid,
                            cupidCampaigns,
                            listingsPromotions,
                        )
                    }
                }
            )
        } else {
            null
        }
    }

    internal suspend fun getLiveTabComponent(): TabComponent? {
        // Any error from the live host lookup counts as having no live host, and the live tab is
        // then left out.
        val liveHost = try { ApiClient.getLiveHost(ecid).await() } catch (e: Throwable) { null }
        return if (liveHost != null) {
            TabComponent.LiveProfilePage
        } else {
            null
        }
    }

    fun getSharingDesc(): String {
        return StringBuilder(string(R.string.auc_booth_share_content_prefix)).apply {
            append(" ")
            // The display name falls back to screenName and then to the raw ecid.
            append(boothInfo.value?.name ?: boothInfo.value?.screenName ?: ecid)
            append("，")
            append("https://auction.example/booth/")
            append(ecid)
        }.toString()
    }

    fun isSubscribed(): Boolean = subscriptionStatus?.subscribed ?: false

    fun isSubscriptionEnabled(): Boolean = subscriptionStatus?.enabled ?: false

    fun subscribe() {
        // runCatching only covers starting the coroutine, so the status flip and the toast happen
        // right away. They do not wait for the request to finish.
        runCatching {
            viewModelScope.launch(Dispatchers.IO) { ApiClient.subscribeBooth(ecid) }
        }.onSuccess {
            // Requires a loaded status. With none, this throws out of subscribe after the request
            // has already been launched.
            _subscriptionStatus.value = subscriptionStatus?.copy(
                subscribed = true
            ) ?: throw IllegalStateException(
                "subscription status can't be null when trying to subscribe"
            )

            ToastUtils.showToast(R.string.auc_booth_subscribe_edm_success)
        }.onFailure {
            ToastUtils.showToast(R.string.auc_booth_subscribe_edm_failed)
        }
    }

    fun unsubscribe() {
        runCatching {
            viewModelScope.launch(Dispatchers.IO) { ApiClient.unsubscribeBooth(ecid) }
        }.onSuccess {
            // Requires a loaded status. With none, this throws out of unsubscribe after the
            // request has already been launched.
            _subscriptionStatus.value = subscriptionStatus?.copy(
                subscribed = false
            ) ?: throw IllegalStateException(
                "subscription status can't be null when trying to unsubscribe"
            )

            ToastUtils.showToast(R.string.auc_booth_unsubscribe_edm_success)
        }.onFailure {
            ToastUtils.showToast(R.string.auc_booth_unsubscribe_edm_failed)
        }
    }

    internal suspend fun initialize(): List<Unit> {
        // The supervisor scope keeps one failing fetch from cancelling its siblings.
        return supervisorScope {
            listOf(
                async { getBoothInfo() },
                async { getCupidCampaigns() },
                async { getUserListingsPromotions() },
                async { getBoothRating() },
                async { getSubscriptionStatus() },
            ).awaitAll()
        }
    }

    internal suspend fun getUserListingsPromotions() {
        listingsPromotions = try {
            boothPromotionRepository.getUserPromotions(ecid)
        } catch (e: Throwable) {
            null
        }
        // Must run even when the fetch failed. Otherwise createPages, and with it getBoothInfo,
        // would wait here forever.
        listingsPromotionsCompletableDeferred.complete(listingsPromotions)
    }

    internal suspend fun getCupidCampaigns() {
        cupidCampaigns = try {
            boothPromotionRepository.getCupidCampaigns(ecid)
        } catch (e: Throwable) {
            null
        }

        // Must run even when the fetch failed. Otherwise createPages, and with it getBoothInfo,
        // would wait here forever.
        cupidCampaignsCompletableDeferred.complete(cupidCampaigns)
    }

    /**
     * If the about-me request fails, the result still carries the booth's own description, address
     * and phone, with a null last field.
     */
    internal suspend fun getAboutMe(boothInfo: BoothInfo): BoothAboutMe {
        val aboutMe = runCatching {
            ApiClient.getBoothAboutMe(ecid)
        }.getOrNull()

        return BoothAboutMe(
            // Description
            boothInfo.description,

            // Address
            boothInfo.companyInfo?.address,

            // Phone
            boothInfo.companyInfo?.telephone,

            // About me
            aboutMe?.aboutme,
        )
    }

    /**
     * If the booth info request fails, nothing else here runs: tabs, about-me and tracking stay
     * unset.
     */
    internal suspend fun getBoothInfo() {
        val boothInfo = runCatching {
            ApiClient.getBoothInfo(ecid)
        }.getOrNull() ?: return

        _boothInfo.value = boothInfo
        _aboutMe.value = getAboutMe(boothInfo)
        // A failure while building pages publishes an empty tab list, so observers always receive
        // a value.
        _tabComponents.value = runCatching { createPages(boothInfo) }.getOrDefault(listOf())

        // Track booth info
        tracker.setBoothInfo(boothInfo)
    }

    internal suspend fun getBoothRating() {
        _ratingInfo.value = runCatching { ApiClient.getBoothRatingInfo(ecid) }.getOrNull()
    }

    internal suspend fun getSubscriptionStatus() {
        // Logged-out users never load a status, so isSubscribed and isSubscriptionEnabled both
        // report false.
        if (ECAccountManager.getInstance().isNotLogin) return
        // A failed request leaves the previous status in place instead of clearing it.
        _subscriptionStatus.value = runCatching { ApiClient.getBoothSubscriptionStatus(ecid) }.getOrNull() ?: return
    }

    companion object {
        const val ARG_ECID = "arg_ecid"
    }
}
