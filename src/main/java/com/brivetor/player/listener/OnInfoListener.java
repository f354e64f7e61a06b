/*
 * Info callback carrying the player and two int codes.
 */
package com.brivetor.player.listener;

public interface OnInfoListener extends PlayerListener {
    <T> void onInfo(T player, int what, int extra);
}
