/*
 * Buffering callback; the player arrives as a per-call generic T.
 */
package com.brivetor.player.listener;

public interface OnBufferingUpdateListener extends PlayerListener {
    <T> void onBufferingUpdate(T player, int percent);
}
