/*
 * Turns a notification the user opened into an ordered list of tasks that navigate, log and
 * dismiss. parse finds the constant whose target matches the notification's type id and stores a
 * deferred Callable in that constant. getTaskList hands that Callable back; invoking it clears the
 * constant's list, adds the common tasks, then the type-specific ones from addRelatedTasks, and
 * returns a copy. Each constant is a single shared instance, so its taskList and pendingOperations
 * are shared across every notification of that type. A later parse of the same type replaces the
 * stored Callable.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.type;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.ClearBackStackTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.DismissNotificationTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.ITask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.LogFlurryTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.LogNotificationReadTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.LogSplunkTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.PerformSearchTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.PushFlashSaleFragmentTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.PushFragmentTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.SetOrderSourceTypeTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.SetReferralCodeTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.SwitchTabTask;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCategory;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.FlashSaleMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountOrderListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountRedeemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.NotificationCenterFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public enum NotificationType {
    /**
     * Switches to the discovery tab and then clears the back stack, appended in that order after
     * the common tasks.
     */
    FIRSTPAGE(ECNotification.NotificationType.FIRST_PAGE.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            addTask(new SwitchTabTask("tab_discovery_stream", false));
            addTask(new ClearBackStackTask());
        }
    },
    /**
     * Builds an MNCCategory from the notification's category title, id and level and opens a
     * product list filtered by it. Unlike the other pushes, this one passes
     * behavior.isFromDeepLink() to PushFragmentTask.
     */
    CATEGORY_PAGE(ECNotification.NotificationType.CATEGORY_PAGE.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            addTask(new SwitchTabTask("tab_cluster", false));
            MNCCategory mncCategory = new MNCCategory.Builder()
                    .setTitle(notification.data.category_title)
                    .setId(notification.data.category_id)
                    .setLevel(notification.data.category_level)
                    .build();
            MNCSearchConditionData mncSearchConditionData = new MNCSearchConditionData();
            mncSearchConditionData.setCategory(mncCategory);
            ECFragment ecFragment = MonocleProductListFragment.newInstance(mncSearchConditionData);
            addTask(new PushFragmentTask(ecFragment, behavior.isFromDeepLink()));
        }
    },
    PRODUCTITEM(ECNotification.NotificationType.PRODUCT_ITEM.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // Opens the normal item page for product_id, tagged with ProductPageType.NOTIFICATION
            // as the page type.
            ECFragment itemFragment = ItemPageUtils.getNormalItemPageByProductId(notification.data.product_id, ProductPageType.NOTIFICATION);
            addTask(new PushFragmentTask(itemFragment));
        }
    },
    SEARCH(ECNotification.NotificationType.SEARCH.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // getSearchCategory returns null unless search_type is IN_CATEGORY, so
            // PerformSearchTask receives a null category for every other search type.
            ECCategory category = getSearchCategory(notification);
            String keyword = notification.data.search_keyword;
            addTask(new PerformSearchTask(keyword, category));
        }
    },
    MIP(ECNotification.NotificationType.MIP.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            PromotionProductsFragment fragment = PromotionProductsFragment.newInstance(
                    PromotionProductsFragment.PageType.MIP, notification.data.promotion_id);
            addTask(new PushFragmentTask(fragment));
        }
    },
    CART_REMINDER(ECNotification.NotificationType.CART_REMINDER.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            addTask(new SwitchTabTask("tab_cart", true));
            // Passes the fixed value 1 to DismissNotificationTask, unlike the reminder types
            // below, which derive it from notification data.
            addTask(new DismissNotificationTask(1));
        }
    },
    PAYMENT_REMINDER(ECNotification.NotificationType.PAYMENT_REMINDER.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            ECFragment fragment = NotificationCenterFragment.newInstance();
            addTask(new PushFragmentTask(fragment));
            // Pushes the notification center page and records the order source as DIRECT in-app
            // with the REMINDER_PAY external type.
            addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceInAppType.DIRECT,
                    ECReferralCodeUtils.OrderSourceExternalType.REMINDER_PAY));

        }
    },
    FLASHSALE_REMINDER(ECNotification.NotificationType.FLASH_SALE_REMINDER.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // Only a count of exactly 1 opens that product's flash-sale page. A count of 0, or of
            // 2 or more, falls to the main flash-sale list.
            if (notification.data.num_in_flash_sale == 1) {
                addTask(new PushFlashSaleFragmentTask(notification.data.product_id));
            } else {
                ECFragment fragment = FlashSaleMainFragment.newInstance();
                addTask(new PushFragmentTask(fragment));
            }
            // start_time is narrowed to int before 5 is added; for example, a start_time of 100
            // gives 105.
            addTask(new DismissNotificationTask((int) notification.data.start_time + 5));
        }
    },
    PRODUCT_REMIND(ECNotification.NotificationType.PRODUCT_REMIND.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            ECFragment itemFragment = ItemPageUtils.getNormalItemPageByProductId(notification.data.product_id, ProductPageType.NOTIFICATION);
            addTask(new PushFragmentTask(itemFragment));
            // Integer.parseInt throws NumberFormatException for a null or non-numeric product_id.
            // That exception escapes from the Callable's call(), and the item-page task already
            // added is not returned.
            addTask(new DismissNotificationTask(Integer.parseInt(notification.data.product_id)));
        }
    },
    MIP_REMIND(ECNotification.NotificationType.MIP_REMIND.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            PromotionProductsFragment fragment = PromotionProductsFragment.newInstance(
                    PromotionProductsFragment.PageType.MIP, notification.data.promotion_id);
            addTask(new PushFragmentTask(fragment));
            // Same parse as PRODUCT_REMIND, but on promotion_id: a null or non-numeric id makes
            // call() throw.
            addTask(new DismissNotificationTask(Integer.parseInt(notification.data.promotion_id)));
        }
    },
    PAYMENT_REMINDER_RECORD(ECNotification.NotificationType.PAYMENT_REMINDER_RECORD.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // Formats ordrgrp_id into the order-detail URL template and appends the "#payinfo"
            // fragment before opening it in a web page.
            ECFragment fragment = ECWebPageFragment.newInstance(String.format(WebConstants.URL_FORMAT_ORDER_DETAIL_SHOPPING_WITH_ID, notification.data.ordrgrp_id)
                    + "#payinfo");
            addTask(new PushFragmentTask(fragment));
        }
    },
    PRODUCT_PROMOTION_REMINDER_WISH(ECNotification.NotificationType.PRODUCT_PROMOTION_REMINDER_WISH.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            ECFragment itemFragment = ItemPageUtils.getNormalItemPageByProductId(notification.data.product_id, ProductPageType.NOTIFICATION);
            addTask(new PushFragmentTask(itemFragment));
            // The two promotion reminders differ only in the external order source type:
            // REMINDER_WISH here, REMINDER_VIEW below.
            addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceInAppType.DIRECT,
                    ECReferralCodeUtils.OrderSourceExternalType.REMINDER_WISH));
        }
    },
    PRODUCT_PROMOTION_REMINDER_VIEW(ECNotification.NotificationType.PRODUCT_PROMOTION_REMINDER_VIEW.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            ECFragment itemFragment = ItemPageUtils.getNormalItemPageByProductId(notification.data.product_id, ProductPageType.NOTIFICATION);
            addTask(new PushFragmentTask(itemFragment));
            addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceInAppType.DIRECT,
                    ECReferralCodeUtils.OrderSourceExternalType.REMINDER_VIEW));
        }
    },

    /**
     * Adds no type-specific tasks, so the built list holds only the common tasks.
     */
    WEBVIEW_PROMOTION(ECNotification.NotificationType.WEB_VIEW_PROMOTION.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
        }
    },

    ITEM_IN_PRODUCT(ECNotification.NotificationType.ITEM_IN_PRODUCT.getId()) {
        // The list returned by createTaskList still contains the common referral and logging
        // tasks.
        @Override
        void addRelatedTasks(@NonNull Behavior behavior, @NonNull ECNotification notification) {
            // no implementation, empty task list
        }
    },

    ORDER_STATUS(ECNotification.NotificationType.ORDER_STATUS.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // Switches to the passport tab first, then pushes the order list onto it.
            addTask(new SwitchTabTask("tab_passport", false));
            ECFragment fragment = ECMyAccountOrderListFragment.newInstance();
            addTask(new PushFragmentTask(fragment));
        }
    },

    SHOPPING_CART(ECNotification.NotificationType.SHOPPING_CART.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // Same tab switch as CART_REMINDER, but without the dismissal task.
            addTask(new SwitchTabTask("tab_cart", true));
        }
    },

    TRACK_LIST(ECNotification.NotificationType.TRACK_LIST.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            addTask(new SwitchTabTask("tab_passport", false));
            ECFragment fragment = ECMyFootPrintsFragment.newInstance(0);
            addTask(new PushFragmentTask(fragment));
        }
    },

    NSM(ECNotification.NotificationType.NSM.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            // product_id is used when it is non-null, even when it is empty. promotion_id is used
            // only when product_id is null.
            String type = notification.data.product_id;
            if (type == null) {
                type = notification.data.promotion_id;
            }
            ECFragment fragment = ECNSMFragment.newInstance(type);
            addTask(new PushFragmentTask(fragment));
        }
    },
    REDEEM(ECNotification.NotificationType.REDEEM.getId()) {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
            addTask(new SwitchTabTask("tab_passport", false));
            ECFragment fragment = ECMyAccountRedeemFragment.newInstance();
            addTask(new PushFragmentTask(fragment));
        }
    },
    /**
     * The empty target is never compared, because parse skips NONE in its loop. NONE is returned
     * for missing input or an unmatched type id.
     */
    NONE("") {
        @Override
        void addRelatedTasks(Behavior behavior, ECNotification notification) {
        }
    };

    /**
     * Compared with String.equals against the notification type's id in parse.
     */
    private String target;
    /**
     * One list per constant, shared by every notification of that type; createTaskList clears it
     * at the start of each build.
     */
    private @NonNull
    List<ITask> taskList;
    /**
     * The default returns a new empty list, so getTaskList before any parse of this constant
     * yields no tasks.
     */
    @NonNull
    private Callable<List<ITask>> pendingOperations = ArrayList::new;

    NotificationType(String target) {
        this.target = target;
        this.taskList = new ArrayList<>();
    }

    /**
     * The order is clear, then common tasks, then type-specific tasks. Returning a copy keeps
     * later clears or builds on this constant from changing a list already handed out.
     */
    private List createTaskList(Behavior behavior, ECNotification notification) throws Exception {
        clearTaskList();
        addCommonTasks(behavior, notification);
        addRelatedTasks(behavior, notification);
        return new ArrayList<>(taskList);
    }

    /**
     * No tasks are built here. It only stores a Callable that captures behavior and notification,
     * replacing any earlier one for this constant.
     */
    private Callable<List<ITask>> addRelatedTasksAsync(@NonNull Behavior behavior, @NonNull ECNotification notification) {
        pendingOperations = () -> createTaskList(behavior, notification);
        return pendingOperations;
    }

    public static NotificationType parse(Behavior behavior, ECNotification notification) {
        // In these early returns nothing is stored, so NONE.getTaskList() still yields whatever
        // NONE held before, which is the empty default if nothing was stored earlier.
        if (behavior == null || notification == null || notification.data == null || notification.data.getType() == null) {
            return NONE;
        }
        for (NotificationType type : values()) {
            if (type == NONE) {
                continue;
            }
            // The first constant in declaration order whose target equals the id wins.
            if (type.target.equals(notification.data.getType().getId())) {
                type.addRelatedTasksAsync(behavior, notification);
                return type;
            }
        }
        // An unmatched id still gets a Callable, so NONE's list contains just the common tasks.
        NONE.addRelatedTasksAsync(behavior, notification);
        return NONE;
    }

    @WorkerThread
    abstract void addRelatedTasks(@NonNull Behavior behavior, @NonNull ECNotification notification);

    /**
     * The referral-code task is always first. A source other than PUSH_PLATFORM or IN_APP,
     * including null, adds nothing further.
     */
    void addCommonTasks(Behavior behavior, ECNotification notification) {
        addTask(new SetReferralCodeTask(
                notification.data.act_code,
                notification.data.co_server_name1,
                notification.data.co_server_name2));

        ECNotification.Source notificationSource = notification.source;

        if (notificationSource == ECNotification.Source.PUSH_PLATFORM) {
            // The history flag only decides whether a read-log task is added for push-platform
            // notifications.
            addCommonTasksFromPushPlatform(notification, behavior.isFromNotificationHistory());
        } else if (notificationSource == ECNotification.Source.IN_APP) {
            addCommonTasksInApp(notification);
        }
    }

    void addCommonTasksFromPushPlatform(ECNotification notification, boolean isFromNotificationHistory) {
        String splunkPageName = "promotion_push";
        // The type id is sent as the "type" value in the Splunk params below.
        String type = notification.data.getType().getId();

        // The external order source is set to NOTIFICATION before the logging tasks are appended.
        addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceExternalType.NOTIFICATION));

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        params.put("type", type);
        params.put("alert", notification.data.alert);
        params.put("topic", notification.notifyTopic);
        params.put("title", notification.data.title);
        // Stored as the string "true" or "false", from whether banner_url passes
        // UriUtils.isValidImage.
        params.put("hasBanner", String.valueOf(UriUtils.isValidImage(notification.data.banner_url)));

        addTask(new LogSplunkTask(splunkPageName, params));

        // A notification opened from notification history gets no read-log task from this path.
        if (!isFromNotificationHistory) {
            addTask(new LogNotificationReadTask(notification));
        }
    }

    /**
     * A non-empty instrumentName adds two extra events before the "local_push" Splunk event, which
     * is always added. For example, instrumentName "x" gives a Flurry event "x_read" and Splunk
     * events under "x" and "local_push".
     */
    void addCommonTasksInApp(ECNotification notification) {
        if (!TextUtils.isEmpty(notification.instrumentName)) {
            ECFlurryParams flurryParams = new ECFlurryParams();
            if (notification.instrumentParams != null) {
                // Each entry of instrumentParams is copied into the Flurry params; a null map adds
                // no entries.
                notification.instrumentParams.forEach(flurryParams::put);
            }
            addTask(new LogFlurryTask(notification.instrumentName + "_read", flurryParams));

            String action = "click";
            ECFlurryParams splunkParams = new ECFlurryParams().put("action", action);
            addTask(new LogSplunkTask(notification.instrumentName, splunkParams));
        }

        String splunkPageName = "local_push";
        String action = "click";
        String type = notification.data.getType().getId();
        String title = notification.data.title;
        String alert = notification.data.alert;

        ECFlurryParams splunkParams = new ECFlurryParams();
        splunkParams.put("action", action);
        splunkParams.put("type", type);
        splunkParams.put("title", title);
        splunkParams.put("alert", alert);
        addTask(new LogSplunkTask(splunkPageName, splunkParams));
    }

    /**
     * Appends to the constant's shared list. This only matters inside createTaskList, which clears
     * the list first and copies it at the end.
     */
    void addTask(ITask task) {
        taskList.add(task);
    }

    /**
     * Clearing does not touch lists already returned by createTaskList, since those are copies.
     */
    public void clearTaskList() {
        taskList.clear();
    }

    ECCategory getSearchCategory(ECNotification notification) {
        ECNotification.SearchType searchType = notification.data.search_type;
        // Calling equals on the constant tolerates a null search_type, which then gives null.
        if (ECNotification.SearchType.IN_CATEGORY.equals(searchType)) {
            return new ECCategory(notification.data.category_id, notification.data.category_level,
                    notification.data.category_title, 0);
        }
        return null;
    }

    /**
     * Returns the Callable, not a list. Each call() rebuilds the tasks from scratch through
     * createTaskList, and any exception from the type-specific code, such as a failed parseInt,
     * surfaces from call().
     */
    @NonNull
    public Callable<List<ITask>> getTaskList() {
        return pendingOperations;
    }
}
