/*
 * Routes player events from PlayerService to a HomeFragment: on preparation it decides whether to
 * show video and records the length, and on completion or error it schedules message 101 on the
 * fragment's handler.
 */
package com.brivetor.common.service.player;

import android.util.Log;

import com.brivetor.common.fragment.home_page.HomeFragment;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.player.MediaPlayerWrapper;

public class HomePlayerListener implements PlayerService.PlayerListener {
    String tag = getClass().getSimpleName();
    HomeFragment fragment;

    public HomePlayerListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        Log.i(tag, "onPrepared: 已准备好资源文件，开始播放");

        // Players other than MediaPlayerWrapper are paused right after preparation. Playback then only
        // starts if the fragment reports it playable.
        if (!(fragment.playerService.getPlayer() instanceof MediaPlayerWrapper)) {
            fragment.playerService.pause();
        }

        if (fragment.canAutoPlay()) {
            fragment.attachSurface();
        }

        // getDuration returns -1 unless the service reports prepared; only values above 3000
        // overwrite allTime.
        int allTime = (int) fragment.playerService.getDuration();
        if (allTime > 3000) {
            fragment.currentPlayRes.setAllTime(allTime);
        }
    }

    @Override
    public void onCompletion() {
        // Removing first keeps a single 101 pending; completion posts it after 200 ms and an error
        // after 5000 ms, so both end in the same message.
        HandlerUtil.removeMessages(fragment.handler, 101);
        HandlerUtil.postEmptyMessageDelayed(fragment.handler, 101, 200);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onError() {
        HandlerUtil.removeMessages(fragment.handler, 101);
        HandlerUtil.postEmptyMessageDelayed(fragment.handler, 101, 5000);
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onSeekComplete() {

    }
}
