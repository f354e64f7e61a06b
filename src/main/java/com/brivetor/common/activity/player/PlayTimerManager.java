/*
 * Runs periodic polling for the player screens from one process-wide singleton that owns one
 * daemon Timer. Each start method schedules a task that first fires after 1 s and then every 500
 * ms, and posts a Runnable to the caller's Handler, so the work runs on that Handler's thread. The
 * video work refreshes play state and advances when playback sits still near the end, and the home
 * work applies the same end check. The stop methods cancel the task and drop the registered
 * target.
 */
package com.brivetor.common.activity.player;

import android.os.Handler;
import android.util.Log;

import com.brivetor.common.fragment.home_page.HomeFragment;

import java.util.Timer;
import java.util.TimerTask;

public class PlayTimerManager {

    private String tag = getClass().getSimpleName();

    private TimerTask homeTimerTask;
    private TimerTask videoTimerTask;
    private BaseVideoActivity videoActivity;
    private HomeFragment homeFragment;
    private PlayStateListener stateListener;

    /**
     * 播控页界面刷新回调
     */
    public interface PlayStateListener {
        void updatePlaybackUi();
    }

    private static PlayTimerManager instance = new PlayTimerManager();

    private PlayTimerManager() {
    }

    public static PlayTimerManager getInstance() {
        return instance;
    }

    /**
     * A daemon thread does not keep the process alive, and all tasks share it.
     */
    private Timer timer = new Timer(true);

    /**
     * 开启小视频播放定时器
     */
    public void startHomeTimer(HomeFragment fragment, Handler handler) {
        homeFragment = fragment;
        homeTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(homeTask);
            }
        };
        timer.schedule(homeTimerTask, 1000, 500);
    }

    /**
     * 开启点播控制页定时器
     */
    public void startVideoTimer(BaseVideoActivity activity, Handler handler) {
        videoActivity = activity;
        // Both video overloads write this field, which holds only the newest task, so
        // stopVideoTimer() can cancel only that one. The screens here stop in onPause() what they
        // start in onResume().
        videoTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(videoTask);
            }
        };
        timer.schedule(videoTimerTask, 1000, 500);
    }

    /**
     * 开启播控页界面刷新定时器
     */
    public void startVideoTimer(PlayStateListener listener, Handler handler) {
        stateListener = listener;
        videoTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(stateTask);
            }
        };
        timer.schedule(videoTimerTask, 1000, 500);
    }

    public void stopHomeTimer() {
        if (homeTimerTask != null) {
            homeTimerTask.cancel();
            homeTimerTask = null;
        }
        homeFragment = null;
    }

    public void stopVideoTimer() {
        if (videoTimerTask != null) {
            videoTimerTask.cancel();
            videoTimerTask = null;
        }
        // The targets are cleared too, so runnables already queued on the Handler find null and do
        // nothing.
        videoActivity = null;
        stateListener = null;
    }

    /**
     * 点播控制页定时器工作
     */
    Runnable videoTask = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: 轮循播控页的定时工作");
            // Runs only while the activity's isStopped flag is true.
            if (videoActivity != null && videoActivity.isStopped) {
                videoActivity.updatePlayState();
                checkVideoStall(videoActivity);
            }
        }
    };

    Runnable stateTask = new Runnable() {
        @Override
        public void run() {
            if (stateListener != null) {
                stateListener.updatePlaybackUi();
            }
        }
    };

    /**
     * 小视频页定时器工作
     */
    Runnable homeTask = new Runnable() {
        @Override
        public void run() {
            Log.d(tag, "run: 轮循小视频的定时工作");
            if (homeFragment != null) {
                checkHomeStall(homeFragment);
            }
        }
    };

    /**
     * The stall state lives in the singleton, so it carries over between stop and start calls.
     */
    private long lastVideoPosition = 0;
    private long lastHomePosition = 0;
    private int videoStallCount = 0;
    private int homeStallCount = 0;

    /**
     * 主页小视频卡顿检测
     */
    private void checkHomeStall(HomeFragment fragment) {
        if (fragment.playerService != null
                && fragment.playerService.getCurrentPosition() > 0) {
            if (fragment.playerService.getCurrentPosition() != lastHomePosition) {
                lastHomePosition = fragment.playerService.getCurrentPosition();
                homeStallCount = 0;
            } else {
                if (fragment.playerService.getState() == 4) {
                    // Counts only within 10*1000 of getAllTime(). With allTime 180000 and a stuck
                    // position of 175000 (above 170000), two unchanged ticks in a row, about 1 s
                    // apart, call playNextMedia() and reset the count.
                    if (lastHomePosition > (fragment.currentPlayRes.getAllTime() - 10*1000)) {
                        homeStallCount++;
                        if (homeStallCount >= 2) {
                            homeStallCount = 0;
                            fragment.playNextMedia();
                        }
                    }
                }
            }
        }
    }

    /**
     * 点播自动播放下一首检测
     */
    private void checkVideoStall(BaseVideoActivity activity) {
        if (activity.playerService != null
                && activity.playerService.getCurrentPosition() > 0) {
            // Unlike the home check, progress is compared through the activity's currentPosition
            // field, while the > 0 gate reads the service. The end rule is the same and ends in
            // playPreviousOrNext(2).
            if (activity.currentPosition != lastVideoPosition) {
                lastVideoPosition = activity.currentPosition;
                videoStallCount = 0;
            } else {
                if (activity.playerService.getState() == 4) {
                    if (lastVideoPosition > (activity.playRes.getAllTime() - 10*1000)) {
                        videoStallCount++;
                        if (videoStallCount >= 2) {
                            videoStallCount = 0;
                            activity.playPreviousOrNext(2);
                        }
                    }
                }
            }
        }
    }
}
