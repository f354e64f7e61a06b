/*
 * Each createPlayer call returns a new MediaPlayerWrapper built from the stored context.
 */
package com.brivetor.player;

import android.content.Context;

import com.brivetor.player.base.BasePlayer;
import com.brivetor.player.base.PlayerViewFactory;

/**
 * Default factory: a MediaPlayerWrapper.
 */
public class DefaultPlayerViewFactory implements PlayerViewFactory {
    /**
     * Kept for the factory's lifetime and handed to every player it creates.
     */
    private Context context;

    public DefaultPlayerViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public BasePlayer createPlayer() {
        return new MediaPlayerWrapper(context);
    }
}
