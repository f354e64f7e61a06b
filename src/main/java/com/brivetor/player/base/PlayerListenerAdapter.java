package com.brivetor.player.base;

/**
 * @Description :播放事件监听适配器
 */
public abstract class PlayerListenerAdapter implements PlayerEventListener {
    /**
     * 当播放一个网络视频的时候，在这个回调接口会通知视频缓时长
     *
     * @param mediaPlayer 媒体播放类
     * @param percent     缓冲进度
     */
    public <T> void onBufferingUpdate(T mediaPlayer, int percent) {

    }


    /**
     * 当有视频准备就绪，这个回调接口被执行
     *
     * @param mediaPlayer 播放类
     */
    public <T> void onPrepared(T mediaPlayer) {

    }

    /**
     * 播放结束   当需要连续播放几个视频时候，在这个回调接口中准备播放下一个视频，
     *
     * @param mediaPlayer 播放类
     */
    public <T> void onCompletion(T mediaPlayer) {

    }

    /**
     * 跳转完成时回调
     *
     * @param mediaPlayer 播放类
     */
    public <T> void onSeekComplete(T mediaPlayer) {

    }

    /**
     * 每当视频画面大小或者比例发生变化的时候，这个回调接口会被执行
     *
     * @param mediaPlayer 播放类
     */
    public <T> void onVideoSizeChanged(T mediaPlayer, int width, int height, int width1, int height1) {

    }

    /**
     * 当播放过程中产生了一些信息的时候例如view 大小改变，开始渲染，开始缓存等的信息的时候会执行
     *
     * @param mediaPlayer 播放类
     */
    public <T> void onInfo(T mediaPlayer, int what, int extra) {

    }

    /**
     * 当播放过程中出现一些错误的时候,在这个回调接口会有错误信息
     *
     * @param mediaPlayer 播放类
     * @return false 表示事件未处理
     */
    public <T> boolean onError(T mediaPlayer, int what, int extra) {
        // By default the error is reported as unhandled. MediaPlayerWrapper ignores this value and
        // returns false to MediaPlayer either way.
        return false;
    }

}
