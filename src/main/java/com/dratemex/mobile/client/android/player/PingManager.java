/*
 * Requests ping information for the player's current media item, driven by the player's play-time,
 * playback and seek events. The constructor registers three inner listeners on the player, and
 * clear() removes them again. Playback start and seek completion each request a ping. Play-time
 * updates request one only after a reply has set nextPingTime and the playback time in seconds has
 * reached it. Each reply stores the next ping time and appends any break items to the current
 * media item.
 */
package com.dratemex.mobile.client.android.player;

import android.util.Log;

import com.dratemex.mobile.client.android.mediaitemprovider.api.PingResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.ping.PingInfo;

import java.util.List;

public class PingManager {
    private static final String TAG = "PingManager";
    /**
     * Listener instances are kept in fields so clear() can remove the same objects that the
     * constructor added.
     */
    private PlaybackPlayTimeChangedListener playTimeChangedListener;
    private PlaybackEventListener playbackEventListener;
    private QoSEventListener qoSEventListener;
    private VDMSPlayer player;
    /**
     * The player position in whole seconds when the latest seek began; it is sent as the start
     * position once that seek completes.
     */
    private long seekStartSeconds;
    /**
     * -1 means no reply has set a time yet, so play-time updates send no pings until the first
     * reply arrives. The value is compared against play time in whole seconds.
     */
    private long nextPingTime = -1;
    private long playTimeSeconds;
    
    public PingManager(VDMSPlayer player){
        this.player = player;
        playTimeChangedListener = new PlaybackPlayTimeChangedListener();
        this.player.addPlaybackPlayTimeChangedListener(playTimeChangedListener);
        playbackEventListener = new PlaybackEventListener();
        this.player.addPlaybackEventListener(playbackEventListener);
        qoSEventListener = new QoSEventListener();
        this.player.addQoSEventListener(qoSEventListener);
    }

    /**
     * Stores the reply's next time, truncated to a long, and appends a non-empty break list to the
     * player's current media item. A null reply is only logged and leaves nextPingTime as it was.
     */
    private PingResponseListener pingResponseListener = new PingResponseListener() {
        @Override
        public void onPing(PingInfo pingInfo){
            if(pingInfo != null) {
                nextPingTime = (long) pingInfo.getNextTime();
                if (pingInfo.getBreakItems() != null && !pingInfo.getBreakItems().isEmpty()) {
                    List<BreakItem> breakItemList = pingInfo.getBreakItems();
                    ((VDMSPlayerImpl) player).getCurrentMediaItem().addBreaks(breakItemList);
                }
            }else{
                Log.v(TAG,"pingInfo null");
            }
        }
    };

    /**
     * Positions are in whole seconds. The request goes through the current media item's delegate,
     * and the reply comes back to pingResponseListener. Nothing is sent when the player has no
     * source items or no current media item. The casts require the player to be a VDMSPlayerImpl.
     */
    private void requestPing(final long currentPosition, final long startPosition){
        List<MediaItem> mediaItemList = ((VDMSPlayerImpl) player).getSourceItems();
        if (mediaItemList != null && !mediaItemList.isEmpty() && ((VDMSPlayerImpl) player).getCurrentMediaItem() != null) {
            ((VDMSPlayerImpl) player).getCurrentMediaItem().getMediaItemDelegate().getPingInformation(currentPosition,
                    startPosition, ((VDMSPlayerImpl) player).getCurrentMediaItem(),pingResponseListener);
        }

    }

    public void clear(){
        player.removePlaybackEventListener(playbackEventListener);
        player.removePlaybackPlayTimeChangedListener(playTimeChangedListener);
        player.removeQoSEventListener(qoSEventListener);
    }

    private class PlaybackPlayTimeChangedListener extends com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener.Base {
        @Override
        public void onPlayTimeChanged(long playTime, long timeTotal) {
            // Until the first reply sets nextPingTime, play-time updates are ignored.
            if(nextPingTime!=-1){
                // Integer division truncates. For example, 95400 becomes 95, which reaches a
                // nextPingTime of 95.
                playTimeSeconds = playTime/1000;
                if(playTimeSeconds >= nextPingTime){
                    // The ping carries the player's current position rather than playTime, and a
                    // start position of 0, as at playback start.
                    long currentPositionSeconds = player.getCurrentPositionMs()/1000;
                    requestPing(currentPositionSeconds,0);
                }
            }
        }
    }

    private class PlaybackEventListener extends com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener.Base {
        @Override
        public void onPlaybackBegun() {
            // The first ping of a playback uses 0 for both the current and the start position.
            requestPing(0,0);
        }

    }

    private class QoSEventListener extends com.dratemex.mobile.client.android.player.listeners.QoSEventListener.Base {
        @Override
        public void onSeekStart(long seekStartPositionMs, long seekEndPositionMs) {

            // The player's own position is read here rather than the seekStartPositionMs argument.
            seekStartSeconds = player.getCurrentPositionMs()/1000;
        }

        @Override
        public void onSeekComplete(long durationMillis) {
            long currentPositionSeconds = player.getCurrentPositionMs()/1000;
            // This pairs the post-seek position with the value recorded in onSeekStart. If no seek
            // start was seen, it is 0, or whatever the previous seek left.
            requestPing(currentPositionSeconds,seekStartSeconds);
        }
    }
}
