package com.dratemex.mobile.client.android.player.ui;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.VDMSPlayer;

/**
 * A control inside a {@link PlayerView}: the view binds it to its player, or to null when it lets
 * the player go.
 */
public interface IPlayerControl {

    void bind(@Nullable VDMSPlayer player);
}
