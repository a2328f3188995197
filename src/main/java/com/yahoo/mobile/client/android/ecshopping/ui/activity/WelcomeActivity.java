/*
 * Runs a three-page onboarding pager over a gradient background, with an ignore button and, on the
 * last page only, an action button that either continues to shopping or asks the user to sign in.
 * onCreate looks up the views, then sets up the background, the pager and the ignore button, and
 * may turn internal push notifications back on. Every exit, whether ignore, back on the first
 * page, the action button, or sign-in success or failure, goes through navigateToShoppingActivity,
 * which starts ECShoppingActivity and finishes this one. The ignore button fades out on the last
 * page only when the user is already signed in, because the action button then offers the way
 * forward.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils;
import com.yahoo.mobile.client.share.logging.Log;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = "WelcomeActivity";
    /**
     * Adapter page count; PAGE_SIZE - 1, which is 2, is the last page index used to decide whether
     * the ignore button shows.
     */
    public static final int PAGE_SIZE = 3;
    private ECViewPager mViewPager;
    private Button mIgnoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyShpTheme(this);

        setContentView(R.layout.shp_activity_welcome);

        mViewPager = (ECViewPager) findViewById(R.id.view_pager);
        mIgnoreButton =  (Button) findViewById(R.id.ignore_button);

        // The views must be looked up first, because these helpers use the mViewPager and
        // mIgnoreButton fields.
        setBackground();
        initViewPager();
        initIgnoreButton();
        resetPushNotificationSetting();

        // skip all cold start logging
        ColdStartTracker.setColdStartNoContentTimeLogged();
        ColdStartTracker.setColdStartRefreshContentTimeLogged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewPager != null) {
            // Removes the listener added in initViewPager, which holds a reference back to this
            // activity.
            mViewPager.clearOnPageChangeListeners();
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves for the shopping activity; on any later page it moves
        // back one page, for example from 2 to 1.
        if (mViewPager == null || mViewPager.getCurrentItem() == 0) {
            navigateToShoppingActivity();
        } else{
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    private void onIgnoreButtonClick(View view) {
        navigateToShoppingActivity();
    }

    /**
     * Both callbacks navigate away, so a failed or cancelled sign-in never keeps the user on the
     * welcome screen.
     */
    private void askUserLogin() {
        ECAccountUtils.displaySignInActivity(this, new ECAccountUtils.OnAccountSignInResponse() {
            @Override
            public void onSignInSuccess() {
                navigateToShoppingActivity();
            }

            @Override
            public void onSignInFailure(int errorCode) {
                navigateToShoppingActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in result goes to ECAccountUtils, and it is logged only when that call reports
        // it was handled.
        if (ECAccountUtils.handleAccountSignInResponse(requestCode, resultCode, data)) {
            Log.d(TAG, "handleAccountSignInResponse(" + requestCode + ", "+ resultCode + ", " + data);
        }
    }

    private void initIgnoreButton() {
        mIgnoreButton.setOnClickListener(this::onIgnoreButtonClick);
    }

    private void initViewPager() {
        mViewPager.enableSelectionIndicator(true);
        mViewPager.enableIndicatorMask(false);
        mViewPager.setIndicatorColor(Color.WHITE, 0xFFC495E4);
        mViewPager.setIndicatorYOffset(getResources().getDimensionPixelSize(R.dimen.shp_welcome_pager_indicator_y_offset));
        mViewPager.setAdapter(new WelcomePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Checked only when scrolling settles. The button is visible unless the
                        // pager is on page 2 and the user is signed in, so a signed-out user on
                        // page 2 still sees it.
                        setIgnoreButtonVisible(mViewPager.getCurrentItem() != PAGE_SIZE - 1 || (!ECAccountUtils.isLogin()));
                        break;
                }
            }
        });
    }

    // Gradient background ending in the primary color.
    private void setBackground() {
        int primaryColor = ContextCompat.getColor(this, R.color.shp_primary);
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient runs from the bottom-left corner to (width, height / 4), for
                // example from (0, 800) to (400, 200) on a 400x800 view, with stops at 0, 0.5 and
                // 1 ending in the primary color. CLAMP repeats the end colors past those points.
                // The factory is called again on each resize, so the gradient always fits the
                // view.
                return new LinearGradient(0, height, width, height / 4,
                        new int[]{0xFFCD64BD, 0xFF8C66FD, primaryColor},
                        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            }
        };
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(shaderFactory);

        findViewById(R.id.root_layout).setBackground(drawable);
    }

    private void setIgnoreButtonVisible(boolean visible) {
        // The enabled state doubles as the visibility flag, so repeated idle events with the same
        // answer do not restart the fade. A faded-out button keeps its layout space but is
        // disabled, so it cannot be tapped.
        if (mIgnoreButton.isEnabled() != visible) {
            mIgnoreButton.animate()
                    .alpha(visible ? 1f : 0f)
                    .setDuration(100)
                    .start();

            mIgnoreButton.setEnabled(visible);
        }
    }

    /**
     * Finishing here keeps back on the shopping screen from returning to the welcome pages.
     */
    private void navigateToShoppingActivity() {
        startActivity(new Intent(this, ECShoppingActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void resetPushNotificationSetting() {
        // Force enable internal push notifications once when a reset is needed.
        if (NotificationCheckerUtils.isNeedToResetPushNotificationSetting()) {
            // The force-enable dialog only shows when internal notifications were off. They are
            // enabled either way and the reset is recorded, so later launches skip this block.
            if (!NotificationCheckerUtils.areAppInternalNotificationsEnabled()) {
                NotificationCheckerUtils.createForceEnableNotificationCheckerDialog(this)
                        .show(getSupportFragmentManager(), "NotificationCheckerForceEnableDialog");
            }

            NotificationCheckerUtils.enableAppInternalNotifications();
            NotificationCheckerUtils.recordCurrentVersionHasReseted();
        }
    }

    /**
     * Builds the three welcome pages on demand; each page's view is also the key object the pager
     * tracks.
     */
    private class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Valid because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with no parent and added to the container by hand below; destroyItem
            // removes it again when the pager drops the page.
            View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.shp_layout_welcome_page, null);
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            TextView subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
            Button actionButton = (Button) contentView.findViewById(R.id.action_button);
            actionButton.setOnClickListener(this::onActionButtonClick);

            // Pages 0 and 1 hide the action button with INVISIBLE, which keeps its space so the
            // layouts match. Any other position is treated as the last page.
            switch (position){
                case 0:
                    titleView.setText(R.string.shp_welcome_title_1);
                    subtitleView.setText(R.string.shp_welcome_subtitle_1);
                    imageView.setImageResource(R.drawable.shp_welcome_image_1);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    titleView.setText(R.string.shp_welcome_title_2);
                    subtitleView.setText(R.string.shp_welcome_subtitle_2);
                    imageView.setImageResource(R.drawable.shp_welcome_image_2);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                default:
                    titleView.setText(R.string.shp_welcome_title_3);
                    subtitleView.setText(R.string.shp_welcome_subtitle_3);
                    imageView.setImageResource(R.drawable.shp_welcome_image_3);
                    // The label reflects the sign-in state at the moment the page is built, not
                    // when it is tapped.
                    actionButton.setText(ECAccountUtils.isLogin() ? R.string.shp_welcome_action_go : R.string.shp_welcome_action_login);
                    actionButton.setVisibility(View.VISIBLE);
                    break;
            }

            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        /**
         * Sign-in state is checked again at click time, so a user who signed in meanwhile goes
         * straight to shopping.
         */
        private void onActionButtonClick(View view) {
            if (ECAccountUtils.isLogin()) {
                navigateToShoppingActivity();
            } else {
                askUserLogin();
            }
        }
    }
}
