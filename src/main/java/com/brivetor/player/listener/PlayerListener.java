package com.brivetor.player.listener;

/**
 * Marker for every player callback type (BasePlayer.setListener).
 */
public interface PlayerListener {
}
