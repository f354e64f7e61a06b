/*
 * Base for players that keeps at most one listener per callback type plus one catch-all
 * PlayerListenerAdapter, all in protected fields that subclasses read when an event arrives.
 * setListener sorts a listener into its slot by runtime type and replaces any listener of that
 * type that was set before.
 */
package com.brivetor.player.base;

import com.brivetor.player.listener.OnBufferingUpdateListener;
import com.brivetor.player.listener.OnCompletionListener;
import com.brivetor.player.listener.OnErrorListener;
import com.brivetor.player.listener.OnInfoListener;
import com.brivetor.player.listener.OnPreparedListener;
import com.brivetor.player.listener.OnSeekCompleteListener;
import com.brivetor.player.listener.OnVideoSizeChangedListener;
import com.brivetor.player.listener.PlayerListener;

/**
 * Holds one slot for each callback type plus the adapter slot. Subclasses send each event to its
 * dedicated slot first and fall back to playerListenerAdapter.
 */
public abstract class BasePlayer implements PlayerControl {

    protected OnBufferingUpdateListener playBufferingListener;//缓冲监听器
    protected OnErrorListener playErrorListener;//播放错误监听器
    protected OnSeekCompleteListener playSeekListener;//进度监听器
    protected OnInfoListener playInfoListener;//监听信息监听器
    protected OnVideoSizeChangedListener playVideoChangedListener;//视频改变监听器
    protected OnCompletionListener playCompletionListener;//完成监听器
    protected OnPreparedListener playPreparedListener;//准备事件监听器
    /**
     * Unlike the seven single-event slots, this one takes every event type, each through a method
     * that does nothing unless a subclass overrides it.
     */
    protected PlayerListenerAdapter playerListenerAdapter;


    /**
     * 设置播放器状态监听
     *
     * @param playerListener
     * @param <T>
     */
    public <T extends PlayerListener> void setListener(T playerListener) {
        // The checks run in a fixed order and stop at the first match, so a listener implementing
        // several of these interfaces fills only the first matching slot. For example, one
        // implementing both OnErrorListener and OnInfoListener lands in playErrorListener and
        // receives no info events. A null argument matches no check and leaves every slot as it
        // was, so this method cannot clear a slot.
        if (playerListener instanceof OnBufferingUpdateListener) {
            this.playBufferingListener = (OnBufferingUpdateListener) playerListener;
        } else if (playerListener instanceof OnErrorListener) {
            this.playErrorListener = (OnErrorListener) playerListener;
        } else if (playerListener instanceof OnInfoListener) {
            this.playInfoListener = (OnInfoListener) playerListener;
        } else if (playerListener instanceof OnPreparedListener) {
            this.playPreparedListener = (OnPreparedListener) playerListener;
        } else if (playerListener instanceof OnSeekCompleteListener) {
            this.playSeekListener = (OnSeekCompleteListener) playerListener;
        } else if (playerListener instanceof OnVideoSizeChangedListener) {
            this.playVideoChangedListener = (OnVideoSizeChangedListener) playerListener;
        } else if (playerListener instanceof OnCompletionListener) {
            this.playCompletionListener = (OnCompletionListener) playerListener;
        } else if (playerListener instanceof PlayerListenerAdapter) {
            this.playerListenerAdapter = (PlayerListenerAdapter) playerListener;
        }


    }

}
