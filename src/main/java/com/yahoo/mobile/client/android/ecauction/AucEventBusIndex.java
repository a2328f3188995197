/*
 * A precomputed subscriber index for the greenrobot EventBus library, mapping each subscriber
 * class to a SimpleSubscriberInfo that describes its handler. EventBus can read subscriber methods
 * from this table instead of finding them by reflection. The map is filled once by the static
 * initializer when the class loads, and getSubscriberInfo is a plain lookup. Each of the 22
 * entries subscribes to ECEventObject through a method named onEvent, and the entries differ only
 * in thread mode and sticky flag. The true passed to each SimpleSubscriberInfo tells EventBus to
 * also check the subscriber's superclasses.
 */
package com.yahoo.mobile.client.android.ecauction;

import com.yahoo.mobile.client.android.ecauction.fragments.ECCheckOutFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECCmsDetailPromotionFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECCmsDetailRegisterFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAItemDialogFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECMainPostFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.LandingPageFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.LivePostFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.LiveProfileEditorFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.MyAuctionManagementFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.MyOrdersFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.NewArrivalsFromFavoriteSellersFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.PostImagePickerFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.SingleImagePickerFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.presenter.BroadcastEditorPresenter;
import com.yahoo.mobile.client.android.ecauction.search.MonocleMetroExpressDelegate;
import com.yahoo.mobile.client.android.ecauction.viewmodel.LivePostViewModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AucEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is written only during static initialization and
     * only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // The map must be created before any putIndex call, because putIndex writes straight into
        // this field.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The two-argument SubscriberMethodInfo takes EventBus defaults: POSTING thread mode,
        // priority 0, not sticky. Delivery happens on whichever thread posts the event.
        putIndex(new SimpleSubscriberInfo(SingleImagePickerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        // The five-argument form sets POSTING, priority 0 and sticky true. On registering, this
        // subscriber receives the last sticky ECEventObject posted.
        putIndex(new SimpleSubscriberInfo(LivePostFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class, ThreadMode.POSTING, 0, true),
        }));

        // Subscribers need not be fragments; this delegate, LivePostViewModel and
        // BroadcastEditorPresenter use the same default registration.
        putIndex(new SimpleSubscriberInfo(MonocleMetroExpressDelegate.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(MyOrdersFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        // The only entry using MAIN, so EventBus delivers to this activity on the Android main
        // thread whatever thread posted.
        putIndex(new SimpleSubscriberInfo(ECAuctionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class, ThreadMode.MAIN),
        }));

        // One of five sticky subscribers, along with LivePostFragment, ECMainPostFragment,
        // LiveProfileEditorFragment and ProductItemContainerFragment.
        putIndex(new SimpleSubscriberInfo(PostImagePickerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(LandingPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(MyAuctionManagementFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECWebPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECListingQAItemDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECListingQAFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECMainPostFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(ECCmsDetailRegisterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECCheckOutFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        // A view model is indexed the same way as the fragments, with default POSTING delivery and
        // no sticky replay.
        putIndex(new SimpleSubscriberInfo(LivePostViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(LiveProfileEditorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(PostedItemListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECCmsDetailPromotionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(ECMyOrderDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(BroadcastEditorPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        putIndex(new SimpleSubscriberInfo(NewArrivalsFromFavoriteSellersFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class),
        }));

        // The last entry is sticky as well. When adding a subscriber, its thread mode, priority
        // and sticky values must match the annotation on its onEvent method, or the index will
        // describe it wrongly.
        putIndex(new SimpleSubscriberInfo(ProductItemContainerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ECEventObject.class, ThreadMode.POSTING, 0, true),
        }));

    }

    /**
     * Map.put replaces an existing entry, so listing a class twice would keep only its last
     * registration; at present each class appears once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only exact class matches are found. A class that was never put in the map gets null,
        // including a subclass of an indexed class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
