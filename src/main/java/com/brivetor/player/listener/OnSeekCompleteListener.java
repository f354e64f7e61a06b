/*
 * Seek-complete callback taking only the player, typed by T.
 */
package com.brivetor.player.listener;

public interface OnSeekCompleteListener extends PlayerListener {
    <T> void onSeekComplete(T player);
}
