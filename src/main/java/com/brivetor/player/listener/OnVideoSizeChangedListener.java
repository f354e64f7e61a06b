/*
 * Size callback passing the player and two width-height pairs.
 */
package com.brivetor.player.listener;

public interface OnVideoSizeChangedListener extends PlayerListener {
    <T> void onVideoSizeChanged(T player, int width, int height, int width1, int height1);
}
