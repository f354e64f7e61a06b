package com.brivetor.player.base;

/**
 * Creates the player the play service uses.
 */
public interface PlayerViewFactory {
    BasePlayer createPlayer();
}
