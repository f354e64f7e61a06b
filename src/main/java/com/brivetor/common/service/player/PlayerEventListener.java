/*
 * Reacts to playback events from PlayerService for one BasePlayActivity. It reads and writes that
 * activity's fields directly (isSeeking, isStopped, waitCount, playRes) and calls its startMedia,
 * showLoading and hideLoading. Preparation clears seek state, charges one free play for
 * non-members, starts playback when the activity allows it and records the duration. Completion is
 * passed to the activity's handler as a debounced message, and a finished seek restarts playback
 * the same way preparation does.
 */
package com.brivetor.common.service.player;

import android.util.Log;

import com.brivetor.utils.LogUtil;
import com.brivetor.utils.PrefsUtils;
import com.brivetor.utils.TimeUtils;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.activity.player.BasePlayActivity;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.player.MediaPlayerWrapper;

import java.text.ParseException;

public class PlayerEventListener implements PlayerService.PlayerListener {

    BasePlayActivity activity;

    String tag = getClass().getSimpleName();

    public PlayerEventListener(BasePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        LogUtil.log(tag, "onPrepared: 已准备好资源文件，开始播放");
        // With playState 11, any player other than MediaPlayerWrapper is paused right after
        // preparing, but the free-play charge and the isPlayable check below still run.
        if (activity.playState == 11) {
            if(!(activity.playerService.getPlayer() instanceof MediaPlayerWrapper)){
                activity.playerService.pause();
            }
        }
        // Runs on every prepare, so each prepared item costs non-members one free play, including
        // a re-prepare of the same item.
        setFreeCount();
        activity.isSeeking = false;
        activity.isStopped = true;
        // startMedia gets true here and false after a seek, which separates the two starts.
        if (activity.isPlayable()) {
            activity.startMedia(true);
        }
        int allTime = (int)activity.playerService.getDuration();
        // Only durations over 3000 replace playRes's stored time, so a zero or short value from
        // the player leaves the earlier value in place.
        if (allTime > 3000 && activity.playRes != null){
            activity.playRes.setAllTime(allTime);
            Log.i(tag, "onPlayPrepared: allTime = " + activity.playRes.getAllTime());
        }
    }

    @Override
    public void onCompletion() {
        // Any pending message 19 is dropped before a new one is posted 200 ms later, so several
        // completions inside that window produce one message.
        HandlerUtil.removeMessages(activity.handler,19);
        HandlerUtil.postEmptyMessageDelayed(activity.handler, 19, 200);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onError() {
        ToastUtil.show(activity, "播放出错，请手动播放下一首");
    }

    @Override
    public void onInfo(int what, int extra) {
        // 701: 开始缓冲
        if (what == 701 && extra == 0) {
            activity.showLoading();
        } else {
            // Every other info code, and 701 with a nonzero extra, hides the loading view.
            activity.hideLoading();
        }
    }

    @Override
    public void onSeekComplete() {
        activity.isSeeking = false;
        if (activity.isPlayable()) {
            activity.startMedia(false);
        }
    }

    // 当天第一次播放时重置免费播放次数，然后扣减一次
    public void setFreeCount() {
        // Members (memberLevel above 0) skip the whole count and leave waitCount untouched.
        if (ConstantCommon.memberLevel <= 0) {
            try {
                String oldDate = TimeUtils.formatDate(System.currentTimeMillis());
                String lastDate = PrefsUtils.getString(AppCommon.getInstance(), "LastPlayMediaTime", "");
                // Today's date is saved before the comparison, so lastDate holds the previous
                // play's date and only the first play of a day resets the count.
                PrefsUtils.putString(AppCommon.getInstance(), "LastPlayMediaTime", oldDate);
                Log.i(tag, "setFreeCount: ");
                if (!TimeUtils.isToday(lastDate)) {
                    Log.i(tag, "setFreeCount: 重置播放的次数");
                    PrefsUtils.putInt(AppCommon.getInstance(), "memble_count", ConstantCommon.freePlayCount);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The count is read after any reset and stored minus one, while waitCount keeps the
            // value before the decrement. With freePlayCount 3, the first play of a day sets
            // waitCount to 3 and stores 2, and the next play sets 2 and stores 1. If the date
            // can't be parsed, the reset is skipped but the decrement still happens.
            activity.waitCount = PrefsUtils.getInt(activity, "memble_count", -1);
            PrefsUtils.putInt(activity, "memble_count", activity.waitCount - 1);
            Log.i(tag, "setFreeCount: activity.waitCount = " + activity.waitCount);
        }
    }
}
