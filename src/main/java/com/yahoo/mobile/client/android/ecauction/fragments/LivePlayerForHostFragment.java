/*
 * Runs the broadcaster's side of a live stream as a full-screen modal dialog fragment that serves
 * as the passive view for LivePlayerForHostPresenter. onCreate builds the presenter from the live
 * room in the arguments. onViewCreated binds the views, attaches the presenter and finally calls
 * startPresenting, after which the presenter drives the screen through the view methods here while
 * clicks are forwarded back to it. A two-page LockableViewPager swaps between a clean page and a
 * normal page whose controls are bound only when that page is instantiated, which is why many
 * callbacks guard those fields against null. Banner animations arrive on the presenter's subject
 * and run as RxJava Completables kept in one CompositeDisposable that onDestroyView clears.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.RenderMode;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveAllProductAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveSocketDebugMsgAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveViewModePagerAdapter;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentStartLiveBinding;
import com.yahoo.mobile.client.android.ecauction.delegate.ScreenshotDelegate;
import com.yahoo.mobile.client.android.ecauction.listener.KeyboardStateChangeListener;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsLiveBanner;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveAttributes;
import com.yahoo.mobile.client.android.ecauction.presenter.LivePlayerForHostPresenter;
import com.yahoo.mobile.client.android.ecauction.rxjava.LiveBannerViewOnSubscribe;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.ECLiveMorePopupWindow;
import com.yahoo.mobile.client.android.ecauction.ui.LikeButton;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBannerCardView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageActionView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.ui.LivePreparationView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModuleEntryView;
import com.yahoo.mobile.client.android.ecauction.ui.LockableViewPager;
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils;
import com.yahoo.mobile.client.android.ecauction.util.KeyBoardUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerForHostView;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.UiThreadUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements three contracts: the presenter's view interface, the pager adapter's
 * page-instantiation callback used to bind normal-mode controls, and keyboard visibility changes
 * used to lock pager swiping and the product drawer.
 */
public class LivePlayerForHostFragment extends ECModalDialogFragment implements LivePlayerForHostView, LiveViewModePagerAdapter.OnViewInstantiateListener,
        KeyboardStateChangeListener.OnKeyboardStateChangeListener {
    public static final String TAG = LivePlayerForHostFragment.class.getSimpleName();
    /**
     * Bundle key that newInstance stores the ECLiveRoom under; onCreate hands that room to the
     * presenter and onViewInstantiate reads its description for the carousel.
     */
    private static final String ARG_LIVE_ROOM = "ARG_LIVE_ROOM";
    /**
     * Delay in milliseconds before the carousel is shown again after the message field loses focus
     * or the keyboard closes.
     */
    private static final int CAROUSEL_SHOW_UP_DELAY = 600;
    /**
     * Delay in milliseconds between the message field gaining focus (or the carousel edit dialog
     * opening) and the keyboard being shown.
     */
    private static final int KEYBOARD_SHOW_UP_DELAY = 300;

    /**
     * Duration in milliseconds handed to LiveBannerViewOnSubscribe for both the slide-in and the
     * slide-out banner Completables.
     */
    public static final long SLIDE_ANIMATION_DURATION = 300L;
    //region view binding
    private AucFragmentStartLiveBinding mBinding;

    // NewNormalViewMode
    // Bottom Panel
    ImageButton mCloseButton;

    /**
     * Bound in onViewInstantiate for the normal-mode page only, so it stays null until that page
     * exists; host info, follow state and viewer counts are pushed into it.
     */
    private LiveHostInfoView mLiveHostInfoView;
    /**
     * Scrolling carousel text, also bound with the normal page; it is hidden while the message
     * field has focus and restored after CAROUSEL_SHOW_UP_DELAY.
     */
    private LiveCarouselTextView mCarouselVg;
    // Chat Panel
    private LiveMessageOutputView mMsgOutputViewVg;
    /**
     * Row holding the message field and send button; its visibility is what showMessageInput
     * toggles and what onProductEntryClicked and onKeyboardVisibilityChange test.
     */
    private View mMsgInputViewView;
    /**
     * Chat entry button, shown only while the stream is live (see showLivePanel).
     */
    private Button mChatBtn;
    private EditText mMsgContentEt;
    // ========================

    private ImageButton mMoreBtn;
    /**
     * Hidden while the message input row is showing, and its like count is shown only while live.
     */
    private LikeButton mLikeBtn;

    /**
     * Pre-broadcast layout with the countdown and share icons; onLiveStreamStarted hides it and
     * reveals the drawer.
     */
    LivePreparationView mPreparationLayout;

    /**
     * Product list inside the drawer, fed by mProductModuleAdapter.
     */
    RecyclerView mLiveProductRv;

    /**
     * Camera preview surface handed to the presenter through getPreview; it is resized once after
     * the first layout.
     */
    TextureView mPreviewVg;

    /**
     * Two-page pager whose page order is fixed in onCreate: index 0 is the clean page and index 1
     * is the normal page.
     */
    LockableViewPager mSwitchPager;

    /**
     * Drawer that holds the product list; its lock mode decides whether the host can open the
     * product panel.
     */
    DrawerLayout mDrawerLayout;

    /**
     * Banner card that slides in and out for add-to-cart and order events and also shows the CMS
     * live banner.
     */
    private LiveBannerCardView mLiveBannerCv;
    /**
     * Product entry in the normal page; clicking it opens the product panel unless the message
     * input row is showing.
     */
    private LiveProductModuleEntryView mLiveProductEntryView;
    private View mFooterBtnView;

    /**
     * Retry banner for the chat room, shown by onChatRoomRetryFail and hidden by
     * dismissChatRetryView.
     */
    private LiveMessageActionView mChatRetryView;
    /**
     * Debug list of socket messages, created on demand in initSocketDebugView and added straight
     * to the root view; it stays null until then.
     */
    private RecyclerView mSocketDebugRv;

    /**
     * Layout manager kept so refreshes can scroll the debug list to its last item.
     */
    private LinearLayoutManager mSocketDebugLayoutManager;
    /**
     * Loading indicator toggled by showLoading and hideLoading.
     */
    ImageView mLoadingIv;

    /**
     * Full-screen celebration animation played when a bid closes; its size and padding are
     * computed after the first layout.
     */
    LottieAnimationView mWonBidLottieAnimationView;

    /**
     * Group showing the winner's name and price, laid over the celebration animation.
     */
    ViewGroup mBidWinnersVg;

    TextView mWinningBidderName;

    TextView mBiddingPriceDesc;

    /**
     * Base pixel size of the winner group before it is multiplied by the animation's width ratio.
     */
    int mWinnerViewDimension;

    @Nullable
    private KeyboardStateChangeListener mKeyboardStateChangeListener;
    //endregion

    private LivePostFragment mLivePostFragment;
    /**
     * Holds the presenter animation subscription and every running banner animation; clearing it
     * in onDestroyView stops them from touching released views.
     */
    private final CompositeDisposable mAnimatorCompositeDisposable = new CompositeDisposable();
    private LivePlayerForHostPresenter mPresenter;
    /**
     * Created only when null, so it survives a view re-creation together with the products it
     * already holds.
     */
    private LiveAllProductAdapter mProductModuleAdapter;
    private LiveSocketDebugMsgAdapter mSocketDebugAdapter;
    // ViewModePager
    private LiveViewModePagerAdapter mSwitchModeAdapter;

    /**
     * Scale-up and fade-in animation for the winner group; its start callback makes the group
     * visible.
     */
    private Animation mWinnerScaleUpWithFadeInAnimation;
    // 自動截圖
    private ScreenshotDelegate mScreenshotDelegate = new ScreenshotDelegate(this);
    /**
     * Root of the inflated binding; the keyboard listener and the debug list attach to it.
     */
    private View mRootView;

    /**
     * Creates the fragment with the live room stored as a Parcelable argument; this is the only
     * path that sets the argument onCreate reads.
     */
    public static LivePlayerForHostFragment newInstance(ECLiveRoom liveRoom) {
        LivePlayerForHostFragment fragment = new LivePlayerForHostFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIVE_ROOM, liveRoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null when the fragment was not created through newInstance, and this
        // line would then throw.
        mPresenter = new LivePlayerForHostPresenter(getArguments().getParcelable(ARG_LIVE_ROOM));
        // Adding the layouts in this order fixes the page indices: clean mode is 0 and normal mode
        // is 1, which setupSwitchMode and switchViewMode rely on.
        ArrayList<Integer> views = new ArrayList<>();
        views.add(R.layout.auc_live_host_player_clean_mode);
        views.add(R.layout.auc_live_host_player_normal_mode);
        mSwitchModeAdapter = new LiveViewModePagerAdapter(views);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sends the system back press to the presenter instead of dismissing the dialog directly,
        // so the presenter decides whether and how the live player closes.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                mPresenter.onBackPressedOrCloseClicked();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; DialogFragment adds the returned root to
        // its dialog.
        mBinding = AucFragmentStartLiveBinding.inflate(inflater, container, false);
        mRootView = mBinding.getRoot();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is non-null here because the fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            // Make sure no window animations are played when dismissed.
            window.getAttributes().windowAnimations = R.anim.auc_no_anim;
            // ADJUST_RESIZE shrinks the window above the keyboard, so the message input row stays
            // visible and the root's global layout reports the change.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind views
        mCloseButton = mBinding.btnClose;
        mPreparationLayout = mBinding.preparationLayout;
        mLiveProductRv = mBinding.liveProductRv;
        mPreviewVg = mBinding.tvPreview;
        mSwitchPager = mBinding.switchPager;
        mDrawerLayout = mBinding.drawerLayout;
        mLoadingIv = mBinding.ivLoading;
        mWonBidLottieAnimationView = mBinding.lottieAnimationView;
        mBidWinnersVg = mBinding.vgLiveBiddingWinners;
        mWinningBidderName = mBinding.tvBidderName;
        mBiddingPriceDesc = mBinding.tvBiddingDesc;
        // Read once per view creation; the celebration listener below scales it by the animation's
        // width ratio.
        mWinnerViewDimension = ResourceResolverKt.pixelOffset(R.dimen.auc_live_bidding_winner_view_group_dimension);
        // Registered on the root's global layout so every relayout, such as a keyboard opening, is
        // checked; onDestroyView removes it.
        mKeyboardStateChangeListener = new KeyboardStateChangeListener(mRootView, this);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardStateChangeListener);
        // One-shot listener because the root's width and height are only known after the first
        // layout pass.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Guards against the root being released before the first layout happens.
                if (mRootView == null) {
                    return;
                }
                // Removed right away so the sizing and the animator listener are set up only once.
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 設定 Layout 為螢幕寬*高度兩倍
                final int rootViewWidth = mRootView.getWidth();
                final int rootViewHeight = mRootView.getHeight();
                RelativeLayout.LayoutParams wonBidLayoutParam = (RelativeLayout.LayoutParams) mWonBidLottieAnimationView.getLayoutParams();
                wonBidLayoutParam.width = rootViewWidth;
                wonBidLayoutParam.height = rootViewWidth * 2;
                mWonBidLottieAnimationView.setLayoutParams(wonBidLayoutParam);
                // Software rendering is used for this large canvas, which is twice the screen
                // width tall.
                mWonBidLottieAnimationView.setRenderMode(RenderMode.SOFTWARE);
                // When the celebration ends, the winner group and the animation view are hidden
                // together, undoing what showWonBidAnimation made visible.
                mWonBidLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBidWinnersVg.setVisibility(View.GONE);
                        mWonBidLottieAnimationView.setVisibility(View.GONE);
                    }
                });
                // Parses the celebration asset in the background; the listener runs once the
                // composition is ready and may run after layout has finished.
                LottieCompositionFactory.fromAsset(requireContext(), "lottie/live_bidding_celebration_3sec.json")
                        .addListener((LottieComposition composition) -> {
                            // Without bounds no scale can be computed, so the view keeps its
                            // default sizing and no composition is set.
                            if (composition != null && composition.getBounds() != null) {
                                //計算當前偏移量
                                float scaling = ((float) rootViewHeight / composition.getBounds().bottom);
                                mWonBidLottieAnimationView.setComposition(composition);
                                // Worked example: a composition 500 wide and 1000 tall on a
                                // 1080x2000 root gives scaling 2.0, lotteWidth 1000 and
                                // lotteOffsetHeight 2000.
                                int lotteWidth = (int) (composition.getBounds().right * scaling);
                                int lotteOffsetHeight = (int) (composition.getBounds().bottom * scaling);

                                // With lotteWidth 1000 and root width 1080, scaleRatio is 1.08,
                                // the factor by which the composition must grow to fill the width.
                                float scaleRatio = (float) rootViewWidth / (float) lotteWidth;
                                //因為將螢幕 拉長一倍 偏移=建立一個Padding且一半為 ：1-等比
                                mWonBidLottieAnimationView.setPadding(0, 0, 0, (int) (rootViewHeight * (scaleRatio - 1)));
                                // The winner group grows by the same ratio, so a 200 px base
                                // becomes 216 px.
                                int finalWinnerViewDimension = (int) (mWinnerViewDimension * scaleRatio);
                                RelativeLayout.LayoutParams bidWinnerVgLp = (RelativeLayout.LayoutParams) mBidWinnersVg.getLayoutParams();
                                bidWinnerVgLp.width = finalWinnerViewDimension;
                                bidWinnerVgLp.height = finalWinnerViewDimension;
                                // lotteOffsetHeight works out to the root height up to rounding,
                                // so the group sits at 0.382 of the root height from the bottom
                                // (about 764 px in the example); the params object is changed in
                                // place.
                                bidWinnerVgLp.bottomMargin = (int) (lotteOffsetHeight * 0.382f);
                            }
                        });
            }
        });

        // Only onAnimationStart does work: it shows the group, and the Lottie end listener hides
        // it again.
        mWinnerScaleUpWithFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.auc_live_bid_winners_scale_up_with_fade_in);
        mWinnerScaleUpWithFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBidWinnersVg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // initialize product list
        if (mProductModuleAdapter == null) {
            // Starts with an empty product list plus the presenter's bidding-closing ids, with the
            // presenter as item event handler.
            mProductModuleAdapter = new LiveAllProductAdapter(LiveStreamManager.ViewerRole.HOST, new ArrayList<>(), mPresenter.getBiddingClosingIds(), mPresenter);
        }

        mLiveProductRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter is attached before the presenter starts so product updates have a list to land
        // in.
        mLiveProductRv.setAdapter(mProductModuleAdapter);
        // attach presenter to this view
        mPresenter.attachView(this);
        // set drawer listener for drawer layout
        mDrawerLayout.addDrawerListener(mPresenter);
        // to make preview vg never get blocked by drawer layout
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // The drawer starts locked; it unlocks when products arrive (updateProductModule) or when
        // the last pager page is selected while the keyboard is hidden.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // close button
        FastClickUtils.fastClicks(mCloseButton)
                .subscribe(this::onCloseClicked);
        // Runs after attachView because instantiating the normal page calls back into the
        // presenter through onInitializePager.
        setupSwitchMode();
        // Preparation layout events (countdown, share and start controls) go directly to the
        // presenter.
        mPreparationLayout.setEventHandler(mPresenter);
        // after layout
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // update the height of the preview acccording to remaining visible display area
                Window window = getDialog().getWindow();
                // No window means there is nothing to measure against; the listener then stays
                // registered and tries again on the next layout.
                if (window == null) {
                    return;
                }
                Rect visibleFrameArea = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(visibleFrameArea);
                int visibleTop = visibleFrameArea.top;
                // The preview is full device width and device height minus the top of the visible
                // frame; for example, 1080x2340 with a 63 px top gives 1080x2277, centered.
                Point deviceSize = DeviceUtils.getDeviceSize();
                mPreviewVg.setLayoutParams(
                        new FrameLayout.LayoutParams(deviceSize.x,
                                deviceSize.y - visibleTop, Gravity.CENTER));
                // remove listener
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // listen to animation
        mAnimatorCompositeDisposable.add(mPresenter.getAnimationPublishSubject()
                .filter(pair -> {
                    // Pairs with an empty type or null attributes are dropped here, which keeps
                    // startAnimation's model non-null.
                    String type = pair.first;
                    return !TextUtils.isEmpty(type) && pair.second != null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startAnimationFromPair));
        // Called last, once every view, listener and subscription above exists, so the presenter's
        // first callbacks find them.
        mPresenter.startPresenting();
    }

    /**
     * Called by the pager adapter as each page is created; only here do the normal-mode fields get
     * their values.
     */
    @Override
    public void onViewInstantiate(int viewRes, View view) {
        if (viewRes == R.layout.auc_live_host_player_normal_mode) {
            mFooterBtnView = view.findViewById(R.id.btn_panel);
            mChatBtn = view.findViewById(R.id.btn_chat);
            mLikeBtn = view.findViewById(R.id.btn_normal_like);
            // Click streams go through FastClickUtils so rapid repeat taps collapse into one
            // presenter call.
            FastClickUtils.fastClicks(mLikeBtn).subscribe(this::onLikeClicked);
            // chat room retry
            mChatRetryView = view.findViewById(R.id.chat_retry);
            mChatRetryView.setEventHandler(mPresenter);
            mChatRetryView.setType(1, null);
            mLiveBannerCv = view.findViewById(R.id.vg_live_banner);
            // 初始化商品介紹
            mLiveProductEntryView = view.findViewById(R.id.vg_product_entry);
            FastClickUtils.fastClicks(mLiveProductEntryView)
                    .subscribe(this::onProductEntryClicked);
            // Fast Post Entry View
            compositeDisposable.add(FastClickUtils.fastClicks(view.findViewById(R.id.iv_fast_post_entry))
                    .subscribe(this::onFastPostClicked));
            mLiveHostInfoView = view.findViewById(R.id.vg_host_info);
            mLiveHostInfoView.setLiveHostInfoEventListener(mPresenter);
            // 初始化 Carousel 資訊
            mCarouselVg = view.findViewById(R.id.vg_carousel_text);
            // The argument is read again here because the presenter, not this fragment, keeps the
            // live room.
            ECLiveRoom liveRoom = getArguments().getParcelable(ARG_LIVE_ROOM);
            if (liveRoom != null) {
                String carousel = liveRoom.getDescription();
                mCarouselVg.setText(carousel);
            }
            // Carousel taps are handled by the presenter, which can answer with
            // showCarouselEditingDialog.
            mCarouselVg.setCarouselEventListener(mPresenter);
            mCarouselVg.setVisibility(View.VISIBLE);

            // 初始化聊天視圖
            mMsgOutputViewVg = view.findViewById(R.id.vg_message_output_view);
            mMsgOutputViewVg.setViewRole(LiveStreamManager.ViewerRole.HOST);
            mMsgOutputViewVg.setEventListener(mPresenter);
            // send message vg
            mMsgInputViewView = view.findViewById(R.id.vg_send_msg);
            mMsgContentEt = view.findViewById(R.id.et_msg);
            // Local to this page; the text watcher below enables and disables it.
            Button messageConfirmBtn = view.findViewById(R.id.btn_msg_confirm);
            /** hide carousel if the edit text is focused */
            mMsgContentEt.setOnFocusChangeListener((v, hasFocus) -> onMessageFocusChanged(v, hasFocus));
            /** enable send button if edit text isn't empty **/
            mMsgContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Disabled for empty or whitespace-only text, so "   " keeps the send button
                    // off.
                    if (TextUtils.isEmpty(s) || s.toString().trim().length() == 0) {
                        messageConfirmBtn.setEnabled(false);
                    } else {
                        messageConfirmBtn.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Replacing the text fires this watcher again, but the new text has no line
                    // separator, so the second pass does nothing.
                    if (s.toString().contains(System.lineSeparator())) {
                        // replace the space and line separators with space and update edit text
                        s.replace(0, s.length(), StringUtils.removeLineSeparator(s.toString()));
                    }
                }
            });
            // set message and sticky message
            mMsgOutputViewVg.setTopStickyMessages(mPresenter.getTopStickyMessages());
            // Seeded from the presenter's stored lists so messages received before this page
            // existed are shown.
            mMsgOutputViewVg.setLiveMessages(mPresenter.getLiveMessages());
            // message confirm button listener
            FastClickUtils.fastClicks(messageConfirmBtn).subscribe(this::onSendMessageClicked);
            // chat bar click listener
            FastClickUtils.fastClicks(view.findViewById(R.id.btn_chat)).subscribe(this::onChatButtonClicked);
            // share button
            FastClickUtils.fastClicks(view.findViewById(R.id.btn_share)).subscribe(this::onShareButtonClicked);
            // more button
            mMoreBtn = view.findViewById(R.id.btn_more);
            FastClickUtils.fastClicks(mMoreBtn).subscribe(this::onMoreButtonClicked);
            // Switch camera
            FastClickUtils.fastClicks(view.findViewById(R.id.btn_switch_camera)).subscribe(this::onSwitchCameraClicked);

            // Called last, after every normal-mode field above is assigned.
            mPresenter.onInitializePager();
        } else if (viewRes == R.layout.auc_live_host_player_clean_mode) {
            // The clean page only has a button back to the normal page.
            FastClickUtils.fastClicks(view.findViewById(R.id.btn_back_normal)).subscribe(this::onBackNormalClicked);
        }
    }

    //region for presenter to call
    @Override
    public void addMsg(final LiveMessage liveMessage) {
        // Messages that arrive before the normal page exists are not appended here; the page seeds
        // itself from the presenter's list.
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.appendMessage(liveMessage);
        }
    }

    @Override
    public void addSocketDebugMsg(final String msg) {
        // Messages are always stored, but the list refreshes only while it is visible;
        // switchSocketDebugView refreshes when the list is shown.
        if (mSocketDebugAdapter != null) {
            mSocketDebugAdapter.appendMsg(msg);
            if (mSocketDebugRv.getVisibility() == View.VISIBLE) {
                // Posted through UiThreadUtils so the refresh runs on the UI thread whatever
                // thread the message came from.
                UiThreadUtils.runOnUiThread(this::refreshSocketDebugList);
            }
        }
    }

    @Override
    public void clearBidTopStickyMessage() {
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.clearBidTopStickyMessage();
        }
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void dismissChatRetryView() {
        if (mChatRetryView != null) {
            mChatRetryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissPlayerWithPostFragment(boolean isPostBlank) {
        // The post fragment is refreshed before this dialog closes so it shows current listings.
        if (mLivePostFragment != null) {
            mLivePostFragment.refreshListings();
        }
        dismiss();
        if (isPostBlank) {
            LivePostFragment livePostFragment = LivePostFragment.newInstance();
            // Uses the parent fragment manager because this fragment is being dismissed and its
            // child manager goes with it.
            livePostFragment.show(getParentFragmentManager(), livePostFragment.toString());
        }
    }

    @Override
    public TextureView getPreview() {
        return mPreviewVg;
    }

    @Override
    public void hideLiveBanner() {
        if (mLiveBannerCv != null) {
            // INVISIBLE keeps the banner's layout space, so the views around it don't shift.
            mLiveBannerCv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingIv == null) {
            return;
        }
        mLoadingIv.setVisibility(View.GONE);
    }

    @Override
    public void increaseLikeCount(int countValue) {
        if (mLikeBtn != null) {
            mLikeBtn.addLikeCount(countValue);
        }
    }

    @Override
    public void initSocketDebugView() {
        // Idempotent: a second call keeps the existing list and adapter.
        if (mSocketDebugRv != null) {
            return;
        }
        mSocketDebugRv = new RecyclerView(getContext());
        ((ViewGroup) mRootView).addView(mSocketDebugRv);
        ViewGroup.LayoutParams params = mSocketDebugRv.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.auc_live_debug_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.auc_live_debug_height);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mSocketDebugRv.getLayoutParams();
        marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.auc_live_debug_top_margin);
        marginLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.auc_common_margin_s);
        mSocketDebugRv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.auc_transparent_50_black));
        // Starts hidden; switchSocketDebugView toggles it.
        mSocketDebugRv.setVisibility(View.GONE);

        mSocketDebugAdapter = new LiveSocketDebugMsgAdapter();
        mSocketDebugLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mSocketDebugRv.setLayoutManager(mSocketDebugLayoutManager);
        mSocketDebugRv.setAdapter(mSocketDebugAdapter);
    }

    @Override
    public void initializeProductEntry(@NonNull List<ECLiveListing> liveListings) {
        if (mLiveProductEntryView != null) {
            mLiveProductEntryView.setVisibility(View.VISIBLE);
            // Also made visible here, since the entry may be hidden in the layout until products
            // arrive.
            mLiveProductEntryView.initialize(liveListings);
        }
    }

    @Override
    public void onChatRoomRetryFail() {
        if (mChatRetryView != null) {
            mChatRetryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardVisibilityChange(boolean isVisible) {
        // Swiping is blocked while typing so the host can't leave the normal page with the
        // keyboard open.
        if (mSwitchPager != null) {
            // only swipeable if keyboard isn't visible
            mSwitchPager.setSwipeable(!isVisible);
        }

        if (mDrawerLayout != null) {
            // don't shown the product information panel if keyboard is visible
            if (isVisible) {
                // Locked closed while the keyboard is up; it unlocks again as soon as the keyboard
                // hides, whatever the current page.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }

        // When the keyboard closes while the input row is showing (for example on system back),
        // the row collapses and the carousel returns after the delay.
        if (mMsgInputViewView != null && mMsgInputViewView.getVisibility() == View.VISIBLE && !isVisible) {
            showMessageInput(false);
            getHandler().postDelayed(this::restoreCarouselAfterHide, CAROUSEL_SHOW_UP_DELAY);
        }
    }

    @Override
    public void onLiveStreamStarted() {
        // Not null-checked: this assumes the view still exists when the presenter reports the
        // stream started.
        mDrawerLayout.setVisibility(View.VISIBLE);
        mPreparationLayout.setVisibility(View.GONE);
        // Fetches the CMS banner only once the stream is live; the result comes back through
        // showCmsLiveBanner.
        mPresenter.getECCmsLiveBanner();
        // 開播以後將發文 dialog 給 dismiss 掉
        if (mLivePostFragment != null) {
            mLivePostFragment.dismiss();
        }
    }

    @Override
    public void onLiveStreamReady() {
    }

    @Override
    public void onPause() {
        // The presenter is told before super.onPause so it treats the fragment as paused from here
        // on.
        mPresenter.setFragmentIsResume(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume so the fragment is fully resumed when the presenter sees the
        // flag.
        mPresenter.setFragmentIsResume(true);
    }

    @Override
    public void onDestroyView() {
        // The presenter stops and detaches first so no callback arrives while the views below are
        // being released.
        mPresenter.stopPresenting();
        mPresenter.detachView();
        // clear rather than dispose keeps the composite reusable if the view is created again.
        mAnimatorCompositeDisposable.clear();
        mSwitchModeAdapter.setOnViewInstantiateListener(null);
        if (mMsgContentEt != null) {
            mMsgContentEt.setOnFocusChangeListener(null);
        }

        // mRootView is still set here; only the listener reference is dropped.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardStateChangeListener);
        mKeyboardStateChangeListener = null;
        mLivePostFragment = null;
        // Detaching the adapter lets the kept mProductModuleAdapter drop its reference to this
        // RecyclerView.
        mLiveProductRv.setAdapter(null);

        if (mSocketDebugRv != null) {
            mSocketDebugRv.setAdapter(null);
        }

        // Fields bound in onViewCreated are released here; those bound in onViewInstantiate keep
        // their references.
        mCloseButton = null;
        mPreparationLayout = null;
        mLiveProductRv = null;
        mPreviewVg = null;
        mSwitchPager = null;
        mDrawerLayout = null;
        mLoadingIv = null;
        mWonBidLottieAnimationView = null;
        mBidWinnersVg = null;
        mWinningBidderName = null;
        mBiddingPriceDesc = null;
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void scrollToCurrentProduct() {
        // The adapter resolves the listing id to a position; a negative result means the listing
        // is not in the list and nothing scrolls.
        String currentAppListingId = mPresenter.getCurrentLiveListing();
        if (mProductModuleAdapter != null) {
            int adapterPosition = mProductModuleAdapter.getCurrentProductAdapterPosition(currentAppListingId);
            if (adapterPosition >= 0) {
                mLiveProductRv.scrollToPosition(adapterPosition);
            }
        }
    }

    //endregion

    private void onCloseClicked(final Object object) throws Exception {
        mPresenter.onBackPressedOrCloseClicked();
    }

    private void setupSwitchMode() {
        // The instantiate listener is set right after the adapter so the normal page's controls
        // get bound when pages are created.
        mSwitchPager.setAdapter(mSwitchModeAdapter);
        mSwitchModeAdapter.setOnViewInstantiateListener(this);
        mSwitchPager.setSwipeable(true);
        // setup initial page
        mSwitchPager.setCurrentItem(1);
        mSwitchPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With two pages the last one is the normal page, the only page where the product
                // drawer may open.
                if (position == mSwitchModeAdapter.getCount() - 1) {
                    // the last page
                    if (!isKeyboardVisible()) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @NonNull
    private Completable slideInAnimationCompletable(View childView) {
        // Slide-in step of the banner animation over SLIDE_ANIMATION_DURATION.
        return Completable.create(
                new LiveBannerViewOnSubscribe(childView, 1, SLIDE_ANIMATION_DURATION));
    }

    @NonNull
    private Completable slideOutAnimationCompletable(View childView) {
        // Slide-out step of the banner animation, the same wrapper with the opposite direction
        // argument.
        return Completable.create(
                new LiveBannerViewOnSubscribe(childView, -1, SLIDE_ANIMATION_DURATION));
    }

    @NonNull
    private Completable createAnimationCompletable(@NonNull View bannerView) {
        Completable slideInAnimationCompletable = slideInAnimationCompletable(bannerView);
        Completable slideOutAnimationCompletable = slideOutAnimationCompletable(bannerView);
        // andThen subscribes the slide-out only after the slide-in completes, and disposing the
        // result stops whichever step is running.
        return slideInAnimationCompletable.andThen(slideOutAnimationCompletable);
    }

    private void startAnimationFromPair(Pair<String, SocketLiveAttributes> pair) throws Exception {
        String type = pair.first;
        SocketLiveAttributes attr = pair.second;
        startAnimation(type, attr);
    }

    private void startAnimation(String type, @NonNull SocketLiveAttributes model) {
        // Skipped when the normal page, and with it the banner, has not been bound yet.
        if (mLiveBannerCv != null) {
            // push value of order to animation
            Disposable disposable = createAnimationCompletable(mLiveBannerCv)
                    .doOnSubscribe(disposable1 -> onAnimationSubscribed(type, model, disposable1))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            // doOnSubscribe fills the banner before the slide-in starts; the Disposable is kept so
            // onDestroyView can cancel a running banner.
            mAnimatorCompositeDisposable.add(disposable);
        }
    }

    private void onAnimationSubscribed(String type, SocketLiveAttributes attr,
                                       Disposable disposable) throws Exception {
        // For example, "addCart" fills the banner with the buyer and image, "createOrder" adds the
        // price, and any other type disposes the chain so the banner never slides.
        switch (type) {
            case "addCart":
                updateLiveBannerCardViewWithAddToCartAttrs(attr);
                break;
            case "createOrder":
                updateLiveBannerCardViewWithOrderCreatedAttrs(attr);
                break;
            default:
                // unknown type: cancel the animation
                disposable.dispose();
                break;
        }
    }

    private void updateLiveBannerCardViewWithAddToCartAttrs(SocketLiveAttributes attr) {
        // Falls back to the ecid when the nickname is null or empty.
        String displayName = TextUtils.isEmpty(attr.getNickname()) ? attr.getEcid() : attr.getNickname();
        String imageLink = attr.getImage();
        mLiveBannerCv.setSocketAddedToCartData(displayName, imageLink);
    }

    private void updateLiveBannerCardViewWithOrderCreatedAttrs(SocketLiveAttributes attr) {
        String displayName = TextUtils.isEmpty(attr.getNickname()) ? attr.getEcid() : attr.getNickname();
        String imageLink = attr.getImage();
        int priceValue = 0;
        try {
            // Unparseable prices such as "1,200" or null throw NumberFormatException; the error is
            // logged and the banner shows a price of 0.
            priceValue = Integer.valueOf(attr.getPrice());
        } catch (NumberFormatException e) {
            Log.e(TAG, "Process socket error: Type = [createOrder], message = [" + e + "]");
        }
        mLiveBannerCv.setSocketOrderCreatedData(displayName, imageLink, priceValue);
    }

    private void onProductEntryClicked(Object object) throws Exception {
        // Opens the product panel only when the input row exists and is hidden; otherwise,
        // including before the normal page is bound, the tap only collapses the input row.
        if (mMsgInputViewView != null && mMsgInputViewView.getVisibility() != View.VISIBLE) {
            mPresenter.onProductEntryClicked();
        } else {
            // discard the new product info if the message input layout is visible, and force close
            // message input view
            showMessageInput(false);
        }
    }

    private void onFastPostClicked(Object object) throws Exception {
        mPresenter.onFastPostClicked();
    }

    private void onLikeClicked(final Object object) throws Exception {
        mPresenter.onClickLikeButton();
    }

    private void onMessageFocusChanged(View view, boolean hasFocus) {
        // Focus gain delays the keyboard by KEYBOARD_SHOW_UP_DELAY; focus loss hides keyboard and
        // input row and brings the carousel back after CAROUSEL_SHOW_UP_DELAY.
        if (hasFocus) {
            // hide carousel text view and show keyboard
            getHandler().postDelayed(this::hideCarouselShowKeyboard, KEYBOARD_SHOW_UP_DELAY);
        } else {
            // Receives the current keyboard state read from the layout listener.
            KeyBoardUtils.hideKeyboard(isKeyboardVisible());
            showMessageInput(false);
            // set carousel text view show up
            getHandler().postDelayed(this::restoreCarousel, CAROUSEL_SHOW_UP_DELAY);
        }
    }

    private void hideCarouselShowKeyboard() {
        showCarousel(false);
        // The carousel is hidden first so the keyboard opens over a cleared area.
        KeyBoardUtils.showKeyBoard(isKeyboardVisible());
    }

    private void restoreCarousel() {
        showCarousel(true);
    }

    private boolean isKeyboardVisible() {
        // Reports false once onDestroyView has released the listener.
        return mKeyboardStateChangeListener != null && mKeyboardStateChangeListener.isOpen();
    }

    private void onSendMessageClicked(Object object) throws Exception {
        // The text is trimmed before sending, the field is then cleared and the input row
        // collapses.
        if (mMsgContentEt != null && !TextUtils.isEmpty(mMsgContentEt.getText())) {
            String msg = mMsgContentEt.getText().toString().trim();
            mPresenter.onConfirmSendMessage(msg);
            mMsgContentEt.setText("");
            showMessageInput(false);
        }
    }

    private void onChatButtonClicked(Object object) throws Exception {
        mPresenter.onChatButtonClicked();
    }

    private void onShareButtonClicked(Object object) throws Exception {
        mPresenter.onShareButtonClicked();
    }

    private void onMoreButtonClicked(Object object) throws Exception {
        mPresenter.onMoreButtonClicked();
    }

    private void onSwitchCameraClicked(Object object) throws Exception {
        mPresenter.onSwitchCameraBtnClicked();
    }

    private void onBackNormalClicked(Object object) throws Exception {
        mPresenter.onBackNormalButtonClicked();
    }

    private void onCloseLiveConfirmed(DialogInterface dialog, int which) {
        // Closing from the confirm dialog ends the stream the same way as giving up in the network
        // error dialog.
        mPresenter.terminateLivePlayer();
    }

    private void onResumeLiveConfirmed(DialogInterface dialog, int which) {
        mPresenter.resumeLivePlayer();
    }

    private void onTerminateLiveConfirmed(DialogInterface dialog, int which) {
        mPresenter.terminateLivePlayer();
    }

    private void onCloseBiddingConfirmed(@NonNull ECLiveListing liveListing, DialogInterface dialog
            , int which) {
        // The listing comes from showCloseBiddingPanel, which captured it when the dialog was
        // built.
        mPresenter.onCloseBidConfirm(liveListing);
    }

    private void refreshSocketDebugList() {
        // Scrolls to the newest message after the adapter rebinds.
        mSocketDebugAdapter.notifyDataSetChanged();
        mSocketDebugLayoutManager.scrollToPosition(mSocketDebugAdapter.getLastItemPosition());
    }

    //region Normal View Mode===========================================================================
    public void setLivePostFragment(LivePostFragment livePostFragment) {
        // Kept so the post fragment can be refreshed or dismissed when the stream starts or this
        // player closes.
        mLivePostFragment = livePostFragment;
    }

    @Override
    public void shareToFacebook(String shareUrl) {
        IntentUtils.shareTextToFb(getActivity(), shareUrl);
    }

    @Override
    public void shareToLine(String shareUrl) {
        IntentUtils.shareTextToLine(getActivity(), shareUrl);
    }

    @Override
    public void showBackSubmitErrorDialog(String error) {
        // Not cancelable, so the only way out is the button that returns to the post screen.
        new ECDialogBuilder(getActivity())
                .setMessage(error)
                .setPositiveButton(R.string.auc_error_live_try_again_back_to_post
                        , (dialog, which) -> {
                            onBackToPostConfirmed(dialog, which);
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * On confirm to exit live player and back to live post
     */
    private void onBackToPostConfirmed(DialogInterface dialog, int which) {
        mPresenter.backToPostFragment();
    }

    @Override
    public void showBlockUserConfirmDialog(LiveMessage liveMessage) {
        Context context = requireContext();
        // Resolves the theme's link color attribute into a color resource for the dialog buttons.
        int linkActiveColor = StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.aucLinkActive);
        Dialogue dialog = new Dialogue.Builder(0)
                .setPositiveButtonText(
                        getString(R.string.auc_live_block_user_confirm_dialog_button))
                .setNegativeButtonText(getString(R.string.auc_btn_cancel))
                .setTitle(getString(R.string.auc_live_block_user_confirm_dialog_title,
                        liveMessage.getNickname()))
                .setTitleTextColorRes(R.color.text_main)
                .setGroupActionButtonTextColorRes(linkActiveColor)
                .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                    @Override
                    public void onNegativeButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveButtonClicked(Dialog dialog) {
                        // Blocking goes through the presenter, and the dialog closes only after
                        // the call returns.
                        mPresenter.onConfirmBlockUser(liveMessage);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog dialog) {
                        // do nothing.
                    }
                }).build();
        // Shown in the child manager so it lives and dies with this fragment.
        dialog.show(getChildFragmentManager(), "BlockUserConfirmDialog");
    }

    @Override
    public void showCarousel(boolean isShown) {
        if (mCarouselVg != null) {
            // GONE frees the carousel's space for the message input row.
            mCarouselVg.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCarousel(String carouselMessage) {
        if (mCarouselVg != null) {
            mCarouselVg.setText(carouselMessage);
        }
    }

    @Override
    public void showCarouselEditingDialog() {
        // Returns early when the fragment is not in a usable state, since an activity is needed
        // for the inflater.
        if (!isFragmentValid()) {
            return;
        }
        Activity activity = getActivity();
        AlertDialog.Builder builder =
                new ECDialogBuilder(activity, R.style.Theme_ECAuction_Dialog);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.auc_carousel_edit_text_dialog, null);
        // finding the edit text field and displaying current text
        EditText carouselEditText = dialogView.findViewById(R.id.carousel_editor_et);
        // Prefilled with the current carousel text, with the cursor placed at its end.
        carouselEditText.setText(mCarouselVg.getText());
        // set the cursor location
        carouselEditText.setSelection(carouselEditText.length());
        // setting upper limit of carousel edit text
        carouselEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCarouselVg.getMaxTextLength())});
        // OK applies the edit both locally and through the presenter; Cancel only dismisses.
        AlertDialog alertDialog = builder.setView(dialogView)
                .setPositiveButton(R.string.auc_btn_ok, (dialogInterface, which) -> {
                    onCarouselEditConfirmed(carouselEditText, dialogInterface, which);
                })
                .setNegativeButton(R.string.auc_btn_cancel,
                        (dialogInterface, which) -> dialogInterface.dismiss()
                )
                .show();
        // The keyboard is forced open after the delay only if the dialog is still showing, so a
        // quick cancel doesn't leave it open.
        getHandler().postDelayed(() -> {
            // force to show keyboard
            if (alertDialog.isShowing()) {
                KeyBoardUtils.showKeyBoard(false);
            }
        }, KEYBOARD_SHOW_UP_DELAY);
    }

    @Override
    public void showCloseBiddingError(List<ECError> error) {
        // Turns the error list into a single user-facing message.
        ToastUtils.showToast(ErrorHandleUtils.getErrorMsgToUser(error, TAG));
    }

    @Override
    public void showCloseBiddingPanel(@NonNull final ECLiveListing listing) {
        new ECDialogBuilder(getActivity())
                .setMessage(R.string.auc_live_host_close_bidding_text)
                .setPositiveButton(R.string.auc_btn_ok,
                        (dialog, which) -> onCloseBiddingConfirmed(listing, dialog, which))
                .setNegativeButton(R.string.auc_btn_cancel, null)
                .show();
    }

    @Override
    public void showCloseBiddingSuccess() {
        ToastUtils.showToast(R.string.auc_live_host_close_bidding_success);
    }

    @Override
    public void showCloseConfirmDialog() {
        new ECDialogBuilder(getActivity())
                .setMessage(R.string.auc_live_close_confirm_dialog_text)
                .setPositiveButton(R.string.auc_btn_ok,
                        (dialog, which) -> onCloseLiveConfirmed(dialog, which))
                .setNegativeButton(R.string.auc_btn_cancel, null)
                .show();
    }

    @Override
    public void showCmsLiveBanner(final ECCmsLiveBanner ecCmsLiveBanner) {
        if (mLiveBannerCv != null) {
            // No secondary listener is passed for the CMS banner.
            mLiveBannerCv.setCmsData(ecCmsLiveBanner, null);
            mLiveBannerCv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCopyLinkToast(String copyLink) {
        // The toast appears only when the copy to the clipboard succeeded.
        if (StringUtils.copyToClipBoard(copyLink, getContext(), TAG)) {
            ToastUtils.showToast(R.string.auc_message_copy_to_clipboard);
        }
    }

    @Override
    public void showFragment(ECModalDialogFragment modalDialogFragment) {
        // The dialog's toString() is used as its tag.
        modalDialogFragment.show(getChildFragmentManager(), modalDialogFragment.toString());
    }

    @Override
    public void showLiveHost(ECLiveHost liveHost, boolean isFollowed) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.initialize(liveHost, getActivity(), isFollowed);
        }
    }

    @Override
    public void showLivePanel(final boolean isLive) {
        // Returns early until the normal page has bound its chat views.
        if (mMsgOutputViewVg == null || mChatBtn == null) {
            return;
        }
        if (isLive) {
            mMsgOutputViewVg.setVisibility(View.VISIBLE);
            mChatBtn.setVisibility(View.VISIBLE);
            mLikeBtn.setLikeCountVisibility(true);
        } else {
            mMsgOutputViewVg.setVisibility(View.GONE);
            mChatBtn.setVisibility(View.GONE);
            mLikeBtn.setLikeCountVisibility(false);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingIv == null) {
            return;
        }
        mLoadingIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageInput(boolean isShown) {
        // Does nothing until all four normal-mode views exist.
        if (mMsgInputViewView == null || mFooterBtnView == null || mLikeBtn == null || mMsgContentEt == null) {
            return;
        }
        // update Normal mode panel view.
        mFooterBtnView.setVisibility(isShown ? View.INVISIBLE : View.VISIBLE);
        mLikeBtn.setVisibility(isShown ? View.GONE : View.VISIBLE);
        mMsgInputViewView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        if (isShown) {
            // Requesting focus fires onMessageFocusChanged, which then schedules the keyboard.
            mMsgContentEt.requestFocus();
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        // Continue resumes the live player and give up terminates it.
        new ECDialogBuilder(getActivity())
                .setMessage(R.string.auc_live_host_exception)
                .setPositiveButton(R.string.auc_live_continues
                        , (dialog, which) -> onResumeLiveConfirmed(dialog, which))
                .setNegativeButton(R.string.auc_live_giveup
                        , (dialog, which) -> onTerminateLiveConfirmed(dialog, which))
                .show();
    }

    @Override
    public void showShareIconForPreparationView() {
        mPreparationLayout.showShareIcons();
    }

    @Override
    public void showShareLiveChooser(String liveUrl) {
        // Plain-text ACTION_SEND wrapped in a chooser so the host picks the target app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, liveUrl);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.auc_live_share_title)));
    }

    @Override
    public void showMoreOptions(ArrayList<ECLiveMorePopupWindow.LiveMoreOption> moreOptions) {
        if (mMoreBtn == null) {
            return;
        }
        // Option taps go to the presenter; the popup is anchored to the more button.
        ECLiveMorePopupWindow optionsView = ECLiveMorePopupWindow.newInstance(getContext(), moreOptions, mPresenter);
        optionsView.show(mMoreBtn);
    }

    @Override
    public void showToast(@StringRes int messageResId) {
        ToastUtils.showToast(messageResId);
    }

    @Override
    public void showToast(String message) {
        // Skipped when the fragment is detached.
        if (getContext() == null) {
            return;
        }
        ToastUtils.showToast(message);
    }

    @Override
    public void showWonBidAnimation(@NonNull SocketLiveAttributes attributes, @NonNull ECLiveListing listing) {
        // Texts are filled only for bidding listings; the animation below plays in every case.
        if (listing.isBidding()) {
            String bidderName = TextUtils.isEmpty(attributes.getNickname()) ? attributes.getEcid() :
                    attributes.getNickname();
            mWinningBidderName.setText(bidderName);
            int numberOfWinners;
            try {
                // For example wonCount "3" selects the multiple-winners text showing 3, while "1",
                // "abc" or null fall back to 1 and the single-winner price text.
                numberOfWinners = Integer.parseInt(attributes.getWonCount());
            } catch (NumberFormatException e) {
                numberOfWinners = 1;
            }
            String biddingPriceDesc = numberOfWinners > 1 ? getString(
                    R.string.auc_live_bidding_animation_multiple_bidders_closed,
                    attributes.getWonCount())
                    : getString(R.string.auc_live_bidding_animation_single_bidder_closed
                    , StringUtils.getPrice(attributes.getPrice()));
            mBiddingPriceDesc.setText(biddingPriceDesc);
        }
        // The winner group's animation start makes it visible, and the Lottie end listener hides
        // both views.
        if (mWonBidLottieAnimationView != null) {
            mWonBidLottieAnimationView.setVisibility(View.VISIBLE);
            mBidWinnersVg.startAnimation(mWinnerScaleUpWithFadeInAnimation);
            mWonBidLottieAnimationView.playAnimation();
        }
    }

    /**
     * Requires initSocketDebugView to have run first, since mSocketDebugRv and its adapter are
     * used without checks.
     */
    @Override
    public void switchSocketDebugView() {
        // 開發者工具
        if (mSocketDebugRv.getVisibility() == View.VISIBLE) {
            // 關閉開發者工具
            mSocketDebugRv.setVisibility(View.GONE);
            // Hiding needs no refresh; messages keep collecting in the adapter.
            return;
        }
        // 開啟開發者工具
        mSocketDebugRv.setVisibility(View.VISIBLE);
        // 強制刷新
        mSocketDebugAdapter.notifyDataSetChanged();
        // Messages appended while the list was hidden were never refreshed, so the adapter rebinds
        // on show and jumps to the newest.
        mSocketDebugLayoutManager.scrollToPosition(mSocketDebugAdapter.getLastItemPosition());
    }
    //endregion======================================================================================

    private void onCarouselEditConfirmed(EditText editText, DialogInterface dialogInterface, int
            which) {
        // Updates the view right away rather than waiting for the presenter.
        mCarouselVg.setText(editText.getText().toString());
        mPresenter.onConfirmChangeCarousel(editText.getText().toString());
    }

    @Override
    public void switchViewMode(int mode) {
        // 1 selects the normal page and 0 the clean page, matching the layout order in onCreate;
        // any other value is ignored.
        switch (mode) {
            case 1:
                // normal mode page
                mSwitchPager.setCurrentItem(1, true);
                break;
            case 0:
                // clean mode page
                mSwitchPager.setCurrentItem(0, true);
                break;
        }
    }

    @Override
    public void takeScreenshot() {
        // The capture result returns through onActivityResult.
        mScreenshotDelegate.takeScreenshot();
    }

    @Override
    public void toggleCountDown(boolean isStartCountDown) {
        if (isStartCountDown) {
            mPreparationLayout.startCountDown();
        } else {
            mPreparationLayout.stopCountDown();
        }
    }

    @Override
    public void toggleProductModuleView(boolean isOpen) {
        if (isOpen) {
            // Opens the drawer anchored at the end edge, where the product list lives.
            mDrawerLayout.openDrawer(Gravity.END);
        } else {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void updateCurrentLiveProduct(ECLiveListing liveListing) {
        // The adapter marks the given listing as the current one.
        mProductModuleAdapter.updateLiveProduct(liveListing.getAppListingId());
        if (mLiveProductEntryView != null) {
            mLiveProductEntryView.setVisibility(View.VISIBLE);
            mLiveProductEntryView.bindData(liveListing);
        }
    }

    @Override
    public void updateFollowStatus(boolean isFollowed) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.updateFollowStatus(isFollowed);
        }
    }

    @Override
    public void updateOnlineUserCount(int count) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.updateOnLineCount(count);
        }
    }

    @Override
    public void updateProduct(@NonNull ECLiveListing liveListing, boolean needUpdateProductEntry) {
        // The product entry is updated only when the caller asks for it.
        mProductModuleAdapter.updateProduct(liveListing);
        if (needUpdateProductEntry) {
            mLiveProductEntryView.updateProduct(liveListing);
        }
    }

    @Override
    public void updateProductModule(List<ECLiveListing> update) {
        // Products arriving is what first unlocks the drawer, unless the keyboard is up.
        mProductModuleAdapter.updateProducts(update);

        if (mDrawerLayout != null && !isKeyboardVisible()) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (mLiveProductEntryView != null) {
            mLiveProductEntryView.setVisibility(View.VISIBLE);
            mLiveProductEntryView.updateSelectedProduct(update);
        }
    }

    @Override
    public void updateProductStatus(String statusInfo) {
        mProductModuleAdapter.updateProductStatus(statusInfo);
    }

    @Override
    public void updateViewCount(int count) {
        if (mLiveHostInfoView != null) {
            mLiveHostInfoView.updateViewCount(count);
        }
    }

    /**
     * update the top sticky message
     */
    @Override
    public void progressTopStickyMessage() {
        // Advances the sticky message shown at the top of the chat.
        if (mMsgOutputViewVg != null) {
            mMsgOutputViewVg.progressTopStickyMessage();
        }
    }

    /**
     * Shows the success toast 500 ms after the fast-post fragment reports success; it returns null
     * for the Kotlin Unit callback type.
     */
    private Unit showFastPostSuccessToast() {
        getHandler().postDelayed(() -> ToastUtils.showToast(R.string.auc_fast_post_success), 500);
        return null;
    }

    private Unit showFastPostFragment(String screenShotPath) {
        ECProductDetail fastPostBasicProductDetail = mPresenter.getFastPostBasicProductDetail();
        // Needs both a basic product detail from the presenter and a non-empty screenshot path;
        // otherwise nothing is shown.
        if (fastPostBasicProductDetail != null && !TextUtils.isEmpty(screenShotPath)) {
            FastPostFragment fragment = FastPostFragment.newInstance(
                    mPresenter.getLiveRoomId(),
                    fastPostBasicProductDetail,
                    screenShotPath);
            fragment.setSuccessListener(this::showFastPostSuccessToast);
            // The tag is the instance's hash code, so each fast-post dialog gets its own tag.
            fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
        }
        return null;
    }

    /**
     * Used after the keyboard hides with the input row open; it does the same as restoreCarousel.
     */
    private void restoreCarouselAfterHide() {
        showCarousel(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // screenshot request
        if (requestCode == 111) {
            mScreenshotDelegate.handleRequestScreenshot(requestCode, resultCode, data, this::showFastPostFragment);
        }
    }
}
