/*
 * Gates autoplay on the current network, with a setting of never, Wi-Fi only or always. While the
 * PlayerView is attached, a receiver listens for connectivity broadcasts, caches the active
 * network and its metered flag, and asks AutoPlayControls to play on each change. That call then
 * consults videoCanPlay of every rule, including this one.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;

/**
 * <p>
 * Network based controller for AutoPlay configuration.
 * Currently allows for configuration of autoplay based on network type.
 * </p>
 */
public class NetworkAutoPlayConnectionRule implements AutoManagedPlayerViewBehavior.Rule {

    public enum Type {
        AUTO_PLAY_NEVER,
        AUTO_PLAY_WIFI,
        AUTO_PLAY_ALWAYS
    }

    // ConnectivityMonitor that will update network properties upon receiving a connectivity change.
    private class ConnectivityMonitor extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cache is refreshed before calling play, so this rule's own videoCanPlay sees the
            // new network.
            NetworkAutoPlayConnectionRule.this.activeNetworkInfo =
                    NetworkAutoPlayConnectionRule.this.connectivityManager.getActiveNetworkInfo();
            NetworkAutoPlayConnectionRule.this.activeNetworkMetered =
                    NetworkAutoPlayConnectionRule.this.connectivityManager.isActiveNetworkMetered();
            NetworkAutoPlayConnectionRule.this.autoPlayControls.play();
        }
    }

    private static final String logTag = "NetworkAutoPlayConnectionRule";

    /**
     * Read on every videoCanPlay call; a null value would throw in the switch.
     */
    private Type type;

    private final AutoManagedPlayerViewBehavior.AutoPlayControls autoPlayControls;
    private final ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor();

    private ConnectivityManager connectivityManager;
    private NetworkInfo activeNetworkInfo;
    private boolean activeNetworkMetered;

    /**
     * Attempts play on bind only when this rule allows it; AutoPlayControls.play still checks
     * every rule and the player state.
     */
    @Override
    public void bind(VDMSPlayer player) {
        if (player != null && this.videoCanPlay())
            this.autoPlayControls.play();
    }

    /**
     * For AUTO_PLAY_WIFI, a connected, unmetered Wi-Fi network gives true. A metered Wi-Fi
     * network, a cellular network, or no cached network info (before attach or after detach) gives
     * false.
     */
    @Override
    public boolean videoCanPlay() {
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        switch (this.type) {
            case AUTO_PLAY_ALWAYS:
                return true;
            case AUTO_PLAY_WIFI:
                boolean wifiMetered = activeNetworkInfo != null && activeNetworkInfo.getType() ==
                        ConnectivityManager.TYPE_WIFI && !activeNetworkMetered;
                return connected && wifiMetered;
            case AUTO_PLAY_NEVER:
            default:
                return false;
        }
    }


    // Get the current network state type
    public Type getType() {
        return this.type;
    }

    @Override
    public void onViewAttachedToWindow(PlayerView playerView) {
        Context ctx = playerView.getContext();
        // The receiver is registered before the first read, so any change after this point updates
        // the cache.
        ctx.registerReceiver(this.connectivityMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        this.connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        this.activeNetworkMetered = this.connectivityManager.isActiveNetworkMetered();
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * only logged here.
     */
    @Override
    public void onViewDetachedFromWindow(PlayerView playerView) {
        // Don't leak the context...
        try {
            playerView.getContext().unregisterReceiver(this.connectivityMonitor);
        } catch (IllegalArgumentException ex) {
            Log.e(logTag, "onViewDetachedFromWindow: ", ex);
        } finally {
            // drop all cached network state
            this.connectivityManager = null;
            this.activeNetworkInfo = null;
            this.activeNetworkMetered = false;
        }
    }

    /**
     * Changing the type does not trigger play; the new value takes effect at the next videoCanPlay
     * call.
     */
    public void updateRule(Type type) {
        this.type = type;
    }

    public NetworkAutoPlayConnectionRule(
            AutoManagedPlayerViewBehavior.AutoPlayControls autoPlayControls,
            Type type) {
        this.autoPlayControls = autoPlayControls;
        this.type = type;
    }
}
