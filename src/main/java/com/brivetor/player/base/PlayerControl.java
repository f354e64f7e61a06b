package com.brivetor.player.base;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * @Description :媒体播放器控制接口
 */
public interface PlayerControl {
    /**
     * media路径
     *
     * @param sourcePath
     */
    void setDataSource(String sourcePath) throws IOException;

    /**
     * 播放
     */
    void start();

    /**
     * 暂停
     */
    void pause();

    /**
     * seekTo
     *
     * @param millis 根据时间开始播放
     */
    void seekTo(int millis);

    /**
     * 获取当前播放位置
     */
    long getCurrentPosition();

    /**
     * 获取播放时长
     */
    long getDuration();

    /**
     * 销毁资源
     */
    void release();

    /**
     * Clears the current source, so that setDataSource can be called again on the same player.
     */
    void reset();

    /**
     * Binds the surface holder on which the video frames are drawn.
     */
    void setDisplay(SurfaceHolder surfaceHolder);

    /**
     * 停止播放
     */
    void stop();

}
