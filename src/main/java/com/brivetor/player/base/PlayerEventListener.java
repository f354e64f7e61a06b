package com.brivetor.player.base;

import com.brivetor.player.listener.PlayerListener;

/**
 * @Description : 播放器回调接口
 */
public interface PlayerEventListener extends PlayerListener {

}
