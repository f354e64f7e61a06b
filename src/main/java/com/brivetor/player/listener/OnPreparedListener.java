/*
 * Prepared callback taking only the player, typed by T.
 */
package com.brivetor.player.listener;

public interface OnPreparedListener extends PlayerListener {
    <T> void onPrepared(T player);
}
