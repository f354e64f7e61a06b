/*
 * Hosts a single BasePlayer behind a local binder and tracks its life cycle in the integer state
 * field. Clients call play(url) to create a player if needed, reset it and set the source, and the
 * player's callbacks move state and forward each event to the most recently added PlayerListener.
 * start, pause, stop, seekTo and the position getters act only while isPrepared holds, so calls
 * made in the wrong state return without effect. release drops the player, and the next play
 * builds a new one from the factory or a MediaPlayerWrapper.
 */
package com.brivetor.common.service.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.brivetor.player.MediaPlayerWrapper;
import com.brivetor.player.base.BasePlayer;
import com.brivetor.player.base.PlayerViewFactory;
import com.brivetor.player.listener.OnBufferingUpdateListener;
import com.brivetor.player.listener.OnCompletionListener;
import com.brivetor.player.listener.OnErrorListener;
import com.brivetor.player.listener.OnInfoListener;
import com.brivetor.player.listener.OnPreparedListener;
import com.brivetor.player.listener.OnSeekCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerService extends Service {

    String tag = getClass().getSimpleName();

    BasePlayer player;
    PlayerViewFactory playerViewFactory;

    // 1 空闲, 2 已设置路径, 3 已准备, 4 播放中, 5 暂停, 6 快进快退中, 7 播放结束, 9 出错, 10 已销毁, 11 已停止
    int state = 1;
    /**
     * Used as a stack: only the last listener added receives events, and removing it hands them
     * back to the one before.
     */
    List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Refreshed only by getDuration and zeroed by reset; buffering updates use this cached value.
     */
    long duration = 0;
    long bufferedPosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "onCreate: 播放服务创建");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, "onStartCommand: 播放服务开始");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(tag, "onBind: 播放服务绑定");
        // Each bind returns a new binder, but every one of them hands out this same service.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(tag, "onUnbind: 播放服务解绑");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(tag, "onDestroy: 播放服务销毁");
        // Releases the player so it does not outlive the service.
        release();
        super.onDestroy();
    }

    public void setPlayer(BasePlayer player) {
        Log.i(tag, "CreatePlayer: 通过参数设置播放器");
        // A player is accepted only while none is held and the argument is non-null; otherwise the
        // call returns before initListeners, so this path does not register callbacks on a player
        // a second time.
        if (player != null && this.player == null) {
            this.player = player;
        } else {
            return;
        }
        initListeners();
    }

    public void initListeners() {
        player.setListener(new OnPreparedListener() {
            @Override
            public <T> void onPrepared(T mediaPlayer) {
                Log.i(tag, "onPrepared: 多媒体资源已准备好");
                state = 3;
                if (getCurrentListener() != null) {
                    getCurrentListener().onPrepared();
                }
            }
        });

        player.setListener(new OnCompletionListener() {

            @Override
            public <T> void onCompletion(T mediaPlayer) {
                Log.i(tag, "onCompletion: 多媒体播放结束");
                // After an error, a completion callback is dropped so the listener sees onError
                // alone.
                if (state == 9) {
                    return;
                }
                state = 7;
                if (getCurrentListener() != null) {
                    getCurrentListener().onCompletion();
                }
            }
        });

        player.setListener(new OnBufferingUpdateListener() {
            @Override
            public <T> void onBufferingUpdate(T mediaPlayer, int percent) {
                Log.d(tag, "onBufferingUpdate: 缓冲更新 percent = " + percent);
                // Computed in long arithmetic: with percent 40 and duration 200000 the result is
                // 80000, and it stays 0 until getDuration has been called after a reset.
                bufferedPosition = (percent * duration / 100);
                if (getCurrentListener() != null) {
                    getCurrentListener().onBufferingUpdate(percent);
                }
            }
        });

        player.setListener(new OnErrorListener() {
            @Override
            public <T> void onError(T mediaPlayer, int what, int extra) {
                Log.i(tag, "onError: 多媒体播放出错");
                state = 9;
                if (getCurrentListener() != null) {
                    getCurrentListener().onError();
                }
            }
        });

        player.setListener(new OnInfoListener() {
            @Override
            public <T> void onInfo(T mediaPlayer, int what, int extra) {
                Log.d(tag, "onInfo: 获取到播放的信息 what = " + what + " ------- extra = " + extra);
                if (getCurrentListener() != null) {
                    getCurrentListener().onInfo(what, extra);
                }
            }
        });

        player.setListener(new OnSeekCompleteListener() {

            @Override
            public <T> void onSeekComplete(T mediaPlayer) {
                Log.i(tag, "onSeekComplete: 定点播放成功回调");
                // A finished seek sets state 3 whether or not playback was running before it;
                // while state is 6, isPrepared is false.
                state = 3;
                if (getCurrentListener() != null) {
                    getCurrentListener().onSeekComplete();
                }
            }
        });

    }

    public void setSource(String dataUrl) {
        if (player == null) {
            return;
        }
        try {
            // A source is set only while state is 1, so once per reset; an empty url or an
            // IOException leaves state at 1.
            if (!TextUtils.isEmpty(dataUrl) && state == 1) {
                Log.i(tag, "setSourceData: 设置播放器的播放路径url = " + dataUrl);
                player.setDataSource(dataUrl);
                state = 2;
            }
        } catch (IOException e) {
            Log.i(tag, "playMediaByUrl: 设置播放路径异常");
            e.printStackTrace();
        }
    }

    /**
     * Makes a player when there is none (after release), then sets the new source.
     */
    public void play(String url) {
        if (player == null) {
            setPlayer(playerViewFactory != null ? playerViewFactory.createPlayer() : new MediaPlayerWrapper(this));
        }
        // Reset brings any earlier state back to 1, which setSource needs; a player newly made
        // after release starts from state 10 and is reset here too.
        reset();
        setSource(url);
    }

    public void reset() {
        Log.i(tag, "playerReset: 重置播放器");
        if (player != null) {
            // player.reset() is skipped when already idle, but the display is detached in either
            // case.
            if (state != 1) {
                player.reset();
                state = 1;
            }
            player.setDisplay(null);
        }
        duration = 0;
    }

    public void release() {
        Log.i(tag, "playerRelease: 销毁播放器");
        if (player != null) {
            player.release();
            player = null;
            // State 10 keeps isPrepared false until a new player reaches state 3.
            state = 10;
        }
    }

    public void start(SurfaceHolder surfaceHolder) {
        Log.i(tag, "startMedia: ");
        // Ignored unless prepared and not already playing; a null holder keeps whatever display is
        // already set.
        if (!isPrepared() || state == 4) {
            return;
        }
        Log.i(tag, "startMedia: 执行播放mediaPlayer.start()");
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        player.start();
        state = 4;
    }

    public void pause() {
        Log.i(tag, "pauseMedia: ");
        if (!isPrepared() || state == 5) {
            return;
        }
        Log.i(tag, "pauseMedia: 执行暂停mediaPlayer.pause()");
        player.pause();
        state = 5;
    }

    public void stop() {
        Log.i(tag, "stopMedia: ");
        if (isPrepared()) {
            Log.i(tag, "stopMedia: 执行停止mediaPlayer.stop()");
            player.stop();
            // State 11 is outside isPrepared, so start, pause and seekTo do nothing until the
            // player is reset, given a source and reports prepared again.
            state = 11;
        }
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public void seekTo(int dest) {
        Log.i(tag, "seekToMedia: ");
        if (isPrepared()) {
            Log.i(tag, "seekToMedia: 执行快进快退mediaPlayer.seekTo(" + dest + ")");
            player.seekTo(dest);
            state = 6;
        }
    }

    public long getCurrentPosition() {
        if (isPrepared()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (isPrepared()) {
            duration = player.getDuration();
            return duration;
        }
        // -1 marks an unprepared player, unlike the 0 returned by getCurrentPosition.
        return -1;
    }

    public long getBufferedPosition() {
        if (isPrepared()) {
            return bufferedPosition;
        }
        return 0;
    }

    public PlayerViewFactory getPlayerViewFactory() {
        return playerViewFactory;
    }

    public void setPlayerViewFactory(PlayerViewFactory playerViewFactory) {
        this.playerViewFactory = playerViewFactory;
    }

    public BasePlayer getPlayer() {
        return player;
    }

    public boolean isPrepared() {
        // Prepared means state 3, 4, 5 or 7; every other state, including seeking (6), error (9),
        // released (10) and stopped (11), counts as not prepared.
        return player != null && (state == 4 || state == 5 || state == 3 || state == 7);
    }

    public int getState() {
        return state;
    }

    public void addListener(PlayerListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Null when no listener is registered, in which case player events only update the service's
     * own fields.
     */
    public PlayerListener getCurrentListener() {
        if (listeners.size() > 0) {
            return listeners.get(listeners.size() - 1);
        }
        return null;
    }

    public interface PlayerListener {
        /**
         * buffer size的百分比
         */
        void onBufferingUpdate(int percent);

        /**
         * 播放完成
         */
        void onCompletion();

        /**
         * 播放出错
         */
        void onError();

        /**
         * 指定信息
         */
        void onInfo(int what, int extra);

        /**
         * 播放器准备完毕
         */
        void onPrepared();

        /**
         * 定点播放完毕
         */
        void onSeekComplete();

    }

    public class LocalBinder extends Binder {
        /**
         * Lets a client in the same process reach the service instance directly after binding.
         */
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

}
