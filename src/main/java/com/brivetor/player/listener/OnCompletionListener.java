/*
 * Completion callback taking only the player, typed by T.
 */
package com.brivetor.player.listener;

public interface OnCompletionListener extends PlayerListener {
    <T> void onCompletion(T player);
}
