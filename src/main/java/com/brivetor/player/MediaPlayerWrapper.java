/*
 * Wraps one Android MediaPlayer behind the PlayerControl methods, passing each call straight to
 * it, and sends the platform's seven callbacks to the listener slots inherited from BasePlayer.
 * The constructor builds and configures the player through initPlayer. setDataSource then starts
 * preparation itself, so the prepared callback, not the return of setDataSource, signals that
 * start may be called.
 */
package com.brivetor.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.brivetor.player.base.BasePlayer;

import java.io.IOException;

/**
 * Adapts android.media.MediaPlayer to PlayerControl. Each MediaPlayer callback goes to the
 * matching dedicated listener if one is set, otherwise to playerListenerAdapter, never to both.
 */
public class MediaPlayerWrapper extends BasePlayer {

    private MediaPlayer player;
    // 上下文
    private Context context;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
        initPlayer();
    }

    /**
     * Creates a MediaPlayer only when none exists, so a second call keeps the current player and
     * only reapplies the stream type and listeners. The stream type is set here, before any data
     * source or prepare, which is when MediaPlayer accepts it.
     */
    public void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.reset();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        bindListeners();
    }

    /**
     * Each listener reads the slot fields when its event fires, not when it is bound, so a
     * listener given to setListener after construction still receives events.
     */
    private void bindListeners() {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (playVideoChangedListener != null) {
                    // MediaPlayer supplies only width and height, so -1 fills the adapter's two
                    // extra size parameters.
                    playVideoChangedListener.onVideoSizeChanged(mp, width, height, -1, -1);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onVideoSizeChanged(mp, width, height, -1, -1);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playErrorListener != null) {
                    playErrorListener.onError(mp, what, extra);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onError(mp, what, extra);
                }
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the completion listener and a playback error also reaches onCompletion. The
                // listeners' own return values are ignored.
                return false;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (playSeekListener != null) {
                    playSeekListener.onSeekComplete(mp);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onSeekComplete(mp);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (playInfoListener != null) {
                    playInfoListener.onInfo(mp, what, extra);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onInfo(mp, what, extra);
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (playBufferingListener != null) {
                    playBufferingListener.onBufferingUpdate(mp, percent);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playCompletionListener != null) {
                    playCompletionListener.onCompletion(mp);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onCompletion(mp);
                }
            }
        });//当有视频准备就绪，这个回调接口被执行
        // Because setDataSource calls prepareAsync, this callback arrives after setDataSource has
        // returned and marks the point from which start is valid.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPreparedListener != null) {
                    playPreparedListener.onPrepared(mp);
                } else if (playerListenerAdapter != null) {
                    playerListenerAdapter.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setDataSource(String sourcePath) {
        // Only IOException becomes an error callback; unchecked exceptions from setDataSource or
        // prepareAsync, such as IllegalStateException when the player is not idle, reach the
        // caller.
        try {
            player.setDataSource(sourcePath);
            prepareAsync();
        } catch (IOException e) {
            // A failed source skips prepareAsync and goes to the error listener, as a failed
            // prepare would; no exception reaches the caller.
            e.printStackTrace();
            if (playErrorListener != null) {
                // MEDIA_ERROR_UNKNOWN as what and MEDIA_ERROR_IO as extra follow the layout of
                // MediaPlayer's own error callback, but this call runs synchronously inside
                // setDataSource.
                playErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            } else if (playerListenerAdapter != null) {
                playerListenerAdapter.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int i) {
        player.seekTo(i);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // MediaPlayer returns -1 when no duration is available, for example for live streams, and
        // that value is passed through widened to long.
        return player.getDuration();
    }

    @Override
    public void release() {
        // The field is cleared, so initPlayer creates a new MediaPlayer for the next source.
        player.release();
        // Until initPlayer runs again, the wrapper has no player for its other methods to delegate
        // to.
        player = null;
    }

    @Override
    public void reset() {
        try {
            // Every exception is swallowed, so reset never throws, even after release has cleared
            // the field.
            player.reset();
        } catch (Exception e) {
        }
    }

    public void prepareAsync() {
        // setDataSource already calls this, so calling it again for the same source meets a player
        // that is already preparing.
        player.prepareAsync();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void stop() {
        // After stop, MediaPlayer must be prepared again before start can resume playback.
        player.stop();
    }

}
