/*
 * Forwards PlayerService events to one play fragment. Prepare and seek completion reattach the
 * video surface, completion and errors move on with playNextOrPrevious(2), and info events toggle
 * the loading view of a VideoPlayFragment. The fragment's playerService must be set before
 * onPrepared arrives, because it is read directly there.
 */
package com.brivetor.common.service.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.utils.ToastUtil;

/**
 * Service listener of the play fragments: start on prepared/seek, next on completion or error.
 */
public class PlayerEventAdapter implements PlayerService.PlayerListener {
    String tag = getClass().getSimpleName();
    BasePlayFragment fragment;

    public PlayerEventAdapter(BasePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        Log.i(tag, "onPrepared: 已准备好资源文件，开始播放");
        fragment.attachSurface();
        // A duration of 3000 ms or less is not stored, so short or unknown lengths keep the
        // resource's previous total.
        int allTime = (int) fragment.playerService.getDuration();
        if (allTime > 3000 && fragment.playRes != null) {
            fragment.playRes.setAllTime(allTime);
        }
    }

    @Override
    public void onCompletion() {
        fragment.playNextOrPrevious(2);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onError() {
        ToastUtil.show(fragment.context, R.string.playNext_because_play_error);
        fragment.playNextOrPrevious(2);
    }

    @Override
    public void onInfo(int what, int extra) {
        // 701: 开始缓冲
        if (fragment instanceof VideoPlayFragment) {
            // Any info code other than buffering start hides the loading view, not only buffering
            // end.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                ((VideoPlayFragment) fragment).showLoading();
            } else {
                ((VideoPlayFragment) fragment).hideLoading();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        fragment.attachSurface();
    }
}
