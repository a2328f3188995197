/*
 * Shows a four-page introduction over a gradient background, then hands off to ECShoppingActivity.
 * onCreate builds the background, pager and skip button, runs the notification check, and sets the
 * two ECShoppingApplication welcome flags. The skip button, back on the first page, the last
 * page's action button when logged in, and the success, error and cancel login callbacks all reach
 * goToMain, which finishes this activity. Login state from AccountSession sets the last page's
 * button label and decides whether the skip button stays visible on that page.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.util.AccountSession;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationChecker;

/**
 * 歡迎頁面，以 ViewPager 顯示四頁介紹
 */
public class WelcomeActivity extends AppCompatActivity {
    private ECViewPager viewPager;
    private Button ignoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        viewPager = (ECViewPager) findViewById(R.id.view_pager);
        ignoreButton = (Button) findViewById(R.id.ignore_button);

        setupBackground();
        setupViewPager();
        setupIgnoreButton();
        checkNotifications();

        // Both flags are set as soon as the page is created, before the user leaves it.
        ECShoppingApplication.welcomeShown = true;
        ECShoppingApplication.welcomeChecked = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (viewPager != null) {
            viewPager.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves one page toward the start; on page 0 it goes to the main screen instead of
        // just closing.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            goToMain();
        }
    }

    //region --- Setup
    private void setupBackground() {
        // The factory builds the shader for the drawable's current size, so the gradient follows
        // the root layout's size. It runs from the bottom-left corner (0, height) to (width,
        // height/4), with the three colors at the start, halfway and the end; CLAMP extends the
        // edge colors beyond those points.
        final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(
                        0, height,
                        width, height / 4,
                        new int[]{0xFFCD64BD, 0xFF8C66FD, 0xFF7A4DFF},
                        new float[]{0, 0.5f, 1},
                        Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);

        View rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackground(paintDrawable);
    }

    private void setupViewPager() {
        viewPager.setIndicatorVisible(true);
        viewPager.setAutoScrollEnabled(false);
        viewPager.setIndicatorColor(0xFFFFFFFF, 0xFFC495E4);
        viewPager.setIndicatorYOffset(getResources().getDimensionPixelSize(R.dimen.welcome_pager_indicator_y_offset));
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the settled state is acted on, so the button is not toggled partway through
                // a swipe.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
                // Hidden only on the last page (index 3) while logged in: page 3 logged in gives
                // false, while page 3 logged out or any other page gives true.
                setIgnoreButtonEnabled(viewPager.getCurrentItem() != 3 || !AccountSession.isLoggedIn());
            }
        });
    }

    private void setupIgnoreButton() {
        ignoreButton.setOnClickListener(view -> onIgnoreClicked(view));
    }

    private void setIgnoreButtonEnabled(boolean enabled) {
        // The check stops repeated calls from restarting the 100 ms fade; disabling also fades
        // alpha to 0, leaving the button invisible and unclickable.
        if (ignoreButton.isEnabled() != enabled) {
            ignoreButton.animate().alpha(enabled ? 1 : 0).setDuration(100).start();
            ignoreButton.setEnabled(enabled);
        }
    }

    private void checkNotifications() {
        // When a check is due, the force-enable dialog appears only if notifications are off, but
        // the check is marked and its time saved either way.
        if (NotificationChecker.shouldCheck()) {
            if (!NotificationChecker.isEnabled()) {
                NotificationChecker.createForceEnableDialog().show(getSupportFragmentManager(), "NotificationCheckerForceEnableDialog");
            }

            NotificationChecker.markChecked();
            NotificationChecker.saveCheckTime();
        }
    }
    //endregion

    //region --- Pager View
    private class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed at four pages; the page-change listener treats index 3 as the last.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Inflated without a parent and attached by addView below, since the adapter must add
            // each page to the container itself.
            View view = inflater.inflate(R.layout.layout_welcome_page, null);

            TextView titleView = (TextView) view.findViewById(R.id.title);
            TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            Button actionButton = (Button) view.findViewById(R.id.action_button);
            actionButton.setOnClickListener(view1 -> onActionButtonClicked(view1));

            // Pages 0 to 2 hide the action button but keep its space (INVISIBLE); default covers
            // index 3.
            switch (position) {
                case 0:
                    titleView.setText(R.string.welcome_title_1);
                    subtitleView.setText(R.string.welcome_subtitle_1);
                    imageView.setImageResource(R.drawable.icon_welcome_image_1);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    titleView.setText(R.string.welcome_title_2);
                    subtitleView.setText(R.string.welcome_subtitle_2);
                    imageView.setImageResource(R.drawable.icon_welcome_image_2);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    titleView.setText(R.string.welcome_title_3);
                    subtitleView.setText(R.string.welcome_subtitle_3);
                    imageView.setImageResource(R.drawable.icon_welcome_image_3);
                    actionButton.setVisibility(View.INVISIBLE);
                    break;
                default:
                    titleView.setText(R.string.welcome_title_4);
                    subtitleView.setText(R.string.welcome_subtitle_4);
                    imageView.setImageResource(R.drawable.icon_welcome_image_4);
                    // The label reflects login state when the page is built, while
                    // onActionButtonClicked checks it again at click time.
                    actionButton.setText(AccountSession.isLoggedIn() ? R.string.welcome_action_go : R.string.welcome_action_login);
                    actionButton.setVisibility(View.VISIBLE);
                    break;
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // Each page object is the View returned by instantiateItem, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) item);
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return view == item;
        }
        //endregion

        //region --- Actions
        private void onActionButtonClicked(View view) {
            if (AccountSession.isLoggedIn()) {
                goToMain();
            } else {
                showLogin();
            }
        }
        //endregion
    }

    private void onIgnoreClicked(View view) {
        goToMain();
    }

    //region --- Flows
    private void goToMain() {
        // Uses a fade transition and finishes, so back from the main screen does not return to the
        // welcome pages.
        startActivity(new Intent(this, ECShoppingActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void showLogin() {
        // Success, error and cancel all continue to the main screen, so a failed login never
        // leaves the user on the welcome pages; onLoginStart does nothing.
        AccountSession.login(this, new AccountSession.LoginCallback() {
            @Override
            public void onLoginSuccess(String y_id) {
                goToMain();
            }

            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginError(int statusCode, String message) {
                goToMain();
            }

            @Override
            public void onLoginCanceled(String y_id) {
                goToMain();
            }
        });
    }
    //endregion
}
