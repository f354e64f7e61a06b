/*
 * Error callback carrying the player and two int codes.
 */
package com.brivetor.player.listener;

public interface OnErrorListener extends PlayerListener {
    <T> void onError(T player, int what, int extra);
}
