/*
 * Plays a small inline video on a SurfaceView, using type and value read from the arguments and
 * passed to the base class's playController. A background view covers the surface until an attach
 * succeeds and comes back whenever the play state resets. visibleToUser gates attaching.
 * canAttachSurface requires it. setVisibleToUser re-attaches through a delayed handler message
 * when the fragment is shown and may pause the player when it is hidden. checkPlayState re-checks
 * every 500 ms while the fragment is hidden.
 */
package com.brivetor.common.ui.fragment.small_player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.service.player.PlayerEventAdapter;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.util.HandlerUtil;

public class SmallPlayerFragment extends BasePlayFragment {

    SurfaceView surfaceView;
    View bgView;

    public String value = "";
    public String type = "";

    /**
     * Defaults to true so that an attach can happen before any visibility change is reported.
     */
    public boolean visibleToUser = true;//Fragment是否对用户展示

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 100: attach the surface again once the fragment is visible
                case 100:
                    // The null check and the state test run when the message is delivered, which
                    // is 500 ms after setVisibleToUser posted it, so they see the current player.
                    if (playerService != null && (playerService.getState() == 5 || playerService.getState() == 3)) {
                        attachSurface();
                    }
                    break;
            }
        }
    };


    public void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys default to "", which playVideo treats as nothing to play.
            type = args.getString("type", "");
            value = args.getString("value", "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_small_player, container, false);
        setUp();
        return rootView;
    }

    private void setUp() {
        // findViews runs first so the surface is handed to the base class through setSurfaceView
        // before playback is requested.
        findViews();
        loadArguments();
        // Starts at position 0. If either argument is empty, playVideo returns without loading.
        playVideo(type, value, 0);
    }

    private void findViews() {
        surfaceView = (SurfaceView) rootView.findViewById(R.id.sv_little_video);
        setSurfaceView(surfaceView);
        bgView = rootView.findViewById(R.id.view_bg_video);
    }


    public void playVideo(java.lang.String type, String value, int startPosition) {
        // TextUtils.isEmpty treats null and "" alike, so both values must hold text.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
            Log.i(tag, "playLittleVideo: 开始播放小视频");
            playController.loadDataWithRefresh(true, type, value, startPosition);
        }
    }

    @Override
    public boolean canAttachSurface() {
        // Visibility is added to the base rule, so a hidden fragment never attaches even when the
        // base would allow it.
        return super.canAttachSurface() && visibleToUser;
    }

    @Override
    public void attachSurface() {
        super.attachSurface();
        // super.attachSurface always runs. The background is hidden only when a player exists and
        // canAttachSurface passes, so a hidden fragment keeps its cover.
        if (playerService != null && canAttachSurface()) {
            bgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetPlayState() {
        super.resetPlayState();
        // Shows the background again so it covers the surface until the next successful attach.
        bgView.setVisibility(View.VISIBLE);
    }

    public void onBufferingStart() {
        if (playState == 2) {
        }
    }

    public void onBufferingEnd() {
        if (playState == 2) {
        }
    }

    @Override
    public PlayerService.PlayerListener createServiceListener() {
        return new PlayerEventAdapter(this) {
            @Override
            public void onInfo(int what, int extra) {
                // Only MEDIA_INFO_BUFFERING_START with extra 0 counts as a start. Every other info
                // code, and that code with any other extra, goes to onBufferingEnd.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && extra == 0) {
                    onBufferingStart();
                } else {
                    onBufferingEnd();
                }
            }
        };
    }


    public void setVisibleToUser(boolean visible) {
        Log.i(tag, "onSetVisibleToUser: ");
        this.visibleToUser = visible;
        if (visibleToUser) {
            // Attaching is deferred through message 100 instead of happening here, and the handler
            // re-checks the player state when the message arrives.
            HandlerUtil.postEmptyMessageDelayed(handler, 100, 500L);
        } else {
            // When the fragment is hidden, the player is paused only in state 4.
            if (playerService != null && playerService.getState() == 4) {
                pausePlayer();
            }
        }
    }

    @Override
    public void checkPlayState() {
        // The runnable runs on the handler's thread and posts itself again while the fragment is
        // hidden, so the check repeats until the fragment becomes visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(tag, "run: 循环判断是否就要加载小视频");
                // A missing prerequisite ends the loop outright without a re-post, so a later call
                // to checkPlayState must start it again.
                if (!surfaceReady || !activity.resumed || playRes == null || playerService == null) {
                    return;
                }
                if (visibleToUser) {
                    int playBackState = playerService.getState();
                    // States 3, 4 and 5 attach the surface. States 1 and 7 call
                    // playNextOrPrevious(2). State 10 (released) first re-registers the play
                    // callback. Any other state does nothing.
                    if (playBackState == 4 || playBackState == 5 || playBackState == 3) {
                        attachSurface();
                    } else if (playBackState == 1 || playBackState == 7) {
                        playNextOrPrevious(2);
                    } else if (playBackState == 10) {
                        playerService.setPlayerViewFactory(createPlayCallback());
                        playNextOrPrevious(2);
                    }
                } else {
                    handler.postDelayed(this, 500L);//不可见的情况下，500毫秒后再判断
                }
            }
        });
    }
}
