/*
 * Runs a home tab with a grid of tiles and a small video window that plays a short-video playlist
 * through a bound PlayerService. onCreateView inflates the layout, sets up views and the surface,
 * requests the page and binds the service. The service connection installs a MediaPlayerWrapper
 * and registers a HomePlayerListener. When the page loads, loadPlayList asks a ShortVideoLoader
 * for the playlist. Message 102 resets playback and requests the current item's address, then
 * handlePlayRes and startPlay hand the URL to the service. Message 99, posted by scheduleRefresh,
 * attaches the surface once canAutoPlay holds. The handler's messages, surfaceReady and the
 * current item fields are the state these steps share.
 */
package com.brivetor.common.fragment.home_page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.R;
import com.brivetor.common.activity.player.PlayTimerManager;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.common.service.player.HomePlayerListener;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.service.player.ShortVideoLoader;
import com.brivetor.common.util.DisplayHelper;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.player.MediaPlayerWrapper;
import com.brivetor.player.base.BasePlayer;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.util.RecordId;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.open.androidtvwidget.view.ReflectItemView;

public class HomeFragment extends BaseHomeFragment {
    /**
     * Taken from the video SurfaceView in initSurface, and used both to start playback and to
     * clear the picture in stopPlayer.
     */
    public SurfaceHolder surfaceHolder;
    public HomePlayerListener playerCallback;
    public ShortVideoLoader playHelper;
    public PlayerService playerService;

    public RelativeLayout videoLayout;
    public TextView smallVideoBg;
    public String videoCode;
    public ImageView leftImage1;
    public ImageView leftImage2;
    public ImageView leftImage3;
    public SurfaceView smallVideoSurface;
    public ImageView centreImage3;
    public ImageView centreImage2;
    public ImageView centreImage4;
    public ImageView rightImage1;
    public ImageView rightImage2;

    public ReflectItemView reflectLeft1;
    public ReflectItemView reflectLeft2;
    public ReflectItemView reflectLeft3;
    public ReflectItemView reflectCentre1;
    public ReflectItemView reflectCentre3;
    public ReflectItemView reflectCentre2;
    public ReflectItemView reflectCentre4;
    public ReflectItemView reflectRight1;
    public ReflectItemView reflectRight2;
    public FrameLayout frameCentre3;
    public FrameLayout frameRight1;
    /**
     * True only between surfaceCreated and surfaceDestroyed, and canAutoPlay requires it.
     */
    public boolean surfaceReady = false;
    // 播放器对应的源
    public String definition = "SD";
    /**
     * Stays true until message 100 runs. While it is true, onResume keeps posting 100 and
     * setUserVisibleHint skips updateFocus.
     */
    private boolean autoStart = true;
    // 重试延时
    public int retryDelay = 2000;
    /**
     * Incremented on each empty play address and only read by the log line.
     */
    public int errorCount = 0;
    /**
     * The playlist item being played. handlePlayRes ignores any address whose code differs from
     * it, so a late reply for an earlier item is dropped.
     */
    public ResVo currentRes;
    public PlayResVo currentPlayRes;

    /**
     * The messages are: 99 attaches the surface and starts playing, 101 moves to a random next
     * item, 102 resets and requests the current item, 103 hides the backdrop, and 100 ends the
     * start-up focus phase.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 99:
                    if (canAutoPlay()) {

                        attachSurface();
                    }
                    break;
                case 101:
                    playNextMedia();
                    break;
                case 102:// 显示小视频背景并重新请求播放

                    showSmallVideoBg();
                    resetPlay();
                    // Read after resetPlay has cleared it, so the request below targets the
                    // loader's current item.
                    currentRes = playHelper.getCurrentItem();
                    requestCurrentPlay();
                    break;

                case 103:// 隐藏小视频背景
                    hideSmallVideoBg();
                    break;
                case 100:
                    // Runs 100 ms after a resume while autoStart is true, and setting autoStart
                    // false stops any later resume from posting it again.
                    FocusUtil.clearFocus(videoLayout);
                    autoStart = false;

                    break;
            }
        }
    };
    int showCount = 0;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtil.log(tag, "onServiceConnected: fragment的activity与播放服务已连接");
            playerService = ((PlayerService.LocalBinder) binder).getService();
            // A fresh player is installed on every connection, before the listener is added.
            playerService.setPlayer(createPlayerCallback());
            playerCallback = new HomePlayerListener(HomeFragment.this);
            playerService.addListener(playerCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.log(tag, "onServiceDisconnected: fragment的activity与播放服务已断开连接");
            // Called only when the connection is lost, so the listener is dropped and
            // playerService goes back to null until the service reconnects.
            playerService.removeListener(playerCallback);
            playerService = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.log(tag, "homeFragment onCreateView: ");
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        // Binding is asynchronous, so playerService stays null until onServiceConnected. That is
        // why every player call here checks for null.
        bindPlayService();
        return rootView;
    }

    public void initViews() {
        findViews();
        addViewsToLists();
        bindItemClicks();
        initSurface();
        // The page request goes last, and its result comes back later through onPageLoaded.
        loadPage(eleValue);
    }

    private void findViews() {
        leftImage1 = (ImageView) rootView.findViewById(R.id.iv_left_1);
        leftImage2 = (ImageView) rootView.findViewById(R.id.iv_left_2);
        leftImage3 = (ImageView) rootView.findViewById(R.id.iv_left_3);
        smallVideoSurface = (SurfaceView) rootView.findViewById(R.id.sv_small_video);
        centreImage3 = (ImageView) rootView.findViewById(R.id.iv_centre_3);
        centreImage2 = (ImageView) rootView.findViewById(R.id.iv_centre_2);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_video);
        smallVideoBg = (TextView) rootView.findViewById(R.id.tv_bg_small_video);
        centreImage4 = (ImageView) rootView.findViewById(R.id.iv_centre_4);

        rightImage1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
        rightImage2 = (ImageView) rootView.findViewById(R.id.iv_right_2);

        reflectLeft1 = (ReflectItemView) rootView.findViewById(R.id.riv_left_1);
        reflectLeft2 = (ReflectItemView) rootView.findViewById(R.id.riv_left_2);
        reflectLeft3 = (ReflectItemView) rootView.findViewById(R.id.riv_left_3);
        reflectCentre1 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_1);
        reflectCentre3 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_3);
        reflectCentre2 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_2);
        reflectCentre4 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_4);
        reflectRight1 = (ReflectItemView) rootView.findViewById(R.id.riv_right_1);
        reflectRight2 = (ReflectItemView) rootView.findViewById(R.id.riv_right_2);
        frameCentre3 = (FrameLayout) rootView.findViewById(R.id.fl_centre_3);
        frameRight1 = (FrameLayout) rootView.findViewById(R.id.fl_right_1);
    }

    public BasePlayer createPlayerCallback() {
        // Returns a new player on each call, both at connection and when surfaceCreated sees state
        // 10.
        return new MediaPlayerWrapper(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home timer is started on resume and stopped on pause, so it only runs while the
        // fragment is resumed.
        PlayTimerManager.getInstance().startHomeTimer(this, handler);
        if (autoStart) {

            HandlerUtil.postEmptyMessageDelayed(handler, 100, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
        PlayTimerManager.getInstance().stopHomeTimer();
        // Playback is paused first and then stopped when the player is a MediaPlayerWrapper. For
        // that player stopPlayer leaves the surface as is.
        if (playerService != null && playerService.getPlayer() != null
                && playerService.getPlayer() instanceof MediaPlayerWrapper) {
            stopPlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.log(tag, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        // Stored even before the view exists, so canAutoPlay always sees the latest visibility.
        visible = isVisibleToUser;
        if (viewCreated) {
            if (isVisibleToUser && !autoStart) {
                updateFocus();
            }

            if (isVisibleToUser) {
                // Every return to the tab re-arms message 99 for 300 ms later, so playback
                // restarts once canAutoPlay holds.
                scheduleRefresh();
            } else {
                // With startPage 1 this pauses when the service is bound, because visible is false
                // here. With 2 it also pauses whenever the service is bound, and with any other
                // value it never pauses.
                if (canPlayHidden()) {
                    pausePlayer();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a queued next-item load, so no new item is fetched while stopped.
        HandlerUtil.removeMessages(handler, 101);
    }

    @Override
    public void onDestroyView() {
        Log.i(tag, "onDestroyView: ");
        HandlerUtil.removeMessages(handler, 101);
        unbindPlayService();
        super.onDestroyView();
    }

    public void unbindPlayService() {
        Log.i(tag, "unbindService: activity解绑播放服务");
        // An explicit unbind does not trigger onServiceDisconnected, so the listener is removed
        // and the reference cleared here.
        activity.unbindService(serviceConnection);

        if (playerService != null) {
            playerService.removeListener(playerCallback);
            playerService = null;
        }
    }

    /**
     * 隐藏小视频背景
     */
    public void hideSmallVideoBg() {
        showCount++;
        smallVideoBg.setVisibility(View.GONE);
    }

    protected void pausePlayer() {
        if (playerService != null) {
            playerService.pause();
        }
    }

    public void attachSurface() {
        // Without a bound service nothing happens, and the next message 99 tries again.
        if (playerService != null) {
            playerService.start(surfaceHolder);
            // 已经有播放后隐藏背景
            if (smallVideoBg.getVisibility() == View.VISIBLE) {
                hideSmallVideoBg();
            }
        }
    }

    @Override
    protected void onPageLoaded() {
        super.onPageLoaded();
        // The playlist is loaded only after the page response exists, because loadPlayList reads
        // the video code from it.
        loadPlayList();
    }

    /**
     * 加载播放列表
     */
    public void loadPlayList() {
        if (videoCode == null) {
            // The code is read from the page only once, and later reloads reuse it.
            videoCode = pageResponse.getPage().getVideo();
        }
        if (videoCode != null) {
            if (playHelper == null) {
                playHelper = new ShortVideoLoader(AppCommon.getInstance(), this, 1000);
            }
            // Always starts from position 0 of the playlist.
            playHelper.loadDataWithRefresh(true, "plist", videoCode, 0);
        }
    }

    /**
     * 播放下一首
     */
    public void playNextMedia() {
        Log.i(tag, "playNextMedia: 播放下一首");
        int index = 0;
        // With one item the index stays 0. Otherwise FocusUtil picks a random index from the
        // current position and the total count, and the same playlist reloads at that index.
        if (playHelper.getTotalCount() > 1) {
            index = FocusUtil.randomIndex(playHelper.getAllPosition(), playHelper.getTotalCount());
        }
        playHelper.loadDataWithRefresh(true, "plist", videoCode, index);
    }

    /**
     * 播放指定资源
     */
    public void playAppointMedia() {
        Log.i(tag, "playAppointMedia: 发送消息：重置和播放");
        // Goes through the handler so the reset and request run as one handler step.
        HandlerUtil.postEmptyMessage(handler, 102);
    }

    /**
     * 请求当前资源的播放地址
     */
    public void requestCurrentPlay() {
        if (currentRes != null) {
            requestPlayRes(currentRes.getCode());
        }
    }

    // 重新设置定时器，移除原有消息
    public void scheduleRefresh() {
        // Removing before posting collapses several calls within 300 ms into a single attempt.
        HandlerUtil.removeMessages(handler, 99);
        HandlerUtil.postEmptyMessageDelayed(handler, 99, 300);
    }

    /**
     * 请求播放地址
     */
    private void requestPlayRes(String code) {
        new PlayInfoProcess(context).getPlayRes(code, 1, ConstantCommon.defaultSource, new JsonCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onSuccess(PlayResResponse playResResponse) {
                // Only a response with code errCommon0 is acted on.
                if (playResResponse.getCode() == ErrorCodes.errCommon0) {
                    currentPlayRes = playResResponse.getPlayres();
                    if (currentPlayRes != null) {
                        // The total time is multiplied by 1000, so 90 becomes 90000.
                        currentPlayRes.setAllTime(currentPlayRes.getAllTime() * 1000);
                    }
                    handlePlayRes(currentPlayRes);
                }
            }
        }, false);
    }

    private void addViewsToLists() {
        LogUtil.log(tag, "addViewToList: ");

        // itemViews and imageViews list the tiles in the same order, so index i names the same
        // tile in both. Centre 3 and right 1 enter itemViews as their FrameLayouts, while
        // reflectCentre1, reflectCentre3 and reflectRight1 are left out.
        itemViews.add(reflectLeft1);
        itemViews.add(reflectLeft2);
        itemViews.add(reflectLeft3);
        itemViews.add(reflectCentre2);
        itemViews.add(frameCentre3);
        itemViews.add(reflectCentre4);
        itemViews.add(frameRight1);
        itemViews.add(reflectRight2);


        imageViews.add(leftImage1);
        imageViews.add(leftImage2);
        imageViews.add(leftImage3);
        imageViews.add(centreImage2);
        imageViews.add(centreImage3);
        imageViews.add(centreImage4);
        imageViews.add(rightImage1);
        imageViews.add(rightImage2);

        focusViews.add(reflectLeft1);
        focusViews.add(frameRight1);
    }

    // 处理返回的播放地址数据
    public void handlePlayRes(PlayResVo vo) {
        // A null result, no current item or a code mismatch means the reply belongs to no item
        // being played, so it is ignored.
        if (vo == null || currentRes == null || !vo.getCode().equals(currentRes.getCode())) {
            return;
        }
        String playUrl = vo.getPlayurl();
        LogUtil.log(tag, "handlerResVo: ");
        // With autoPlay set, the address is always replaced by streamUrl. In testMode, only an
        // empty address is replaced.
        if (DefaultConstants.autoPlay) {
            playUrl = DefaultConstants.streamUrl;
        }
        if (TextUtils.isEmpty(playUrl) && DefaultConstants.testMode) {
            playUrl = DefaultConstants.streamUrl;
        }
        if (TextUtils.isEmpty(playUrl)) {
            // An empty address counts as an error, and message 101 after retryDelay (2000 ms by
            // default) moves on to another item.
            errorCount += 1;
            LogUtil.log(tag, "handlerResVo: 播放小视频路径为空，第" + errorCount + "次出错");
            handler.sendEmptyMessageDelayed(101, retryDelay);
        } else {
            setColumnFromPosition(playUrl);
        }
    }

    public void setColumnFromPosition(String url) {

            startPlay(url);

    }

    /**
     * 设置播放器为下一个播放源
     */
    public void startPlay(String url) {
        // The catch also covers playerService still being null; once bound, a failure goes the way
        // of a player error (retry after 5 s).
        try {
            // Reset comes before setSource, and the picture appears only when message 99 attaches
            // the surface.
            playerService.reset();
            playerService.setSource(url);
        } catch (Exception e) {
            if (playerCallback != null) playerCallback.onError();
        }
    }

    protected View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only once a playlist code and a current item exist, and it passes the loader's
            // current position as a string.
            if (v.getId() == R.id.rl_video && videoCode != null && currentRes != null) {
                reportHelper.sendRequestWithCallbacks(pageType, columnType, RecordId.ZoneType.record_zone_smallVideo, "plist", videoCode, 1, 0);
                skipHelper.setSkipTargetWithExtra("plist",
                        videoCode, 1, playHelper.getAllPosition() + "");
            }
        }
    };

    @Override
    protected void bindItemClicks() {
        super.bindItemClicks();
        // The base class binds the tiles, and the video layout gets its own listener on top.
        videoLayout.setOnClickListener(videoClickListener);
    }

    /**
     * 显示小视频背景
     */
    public void showSmallVideoBg() {
        smallVideoBg.setVisibility(View.VISIBLE);
    }

    public void resetPlay() {
        stopPlayer();
        // Clearing the current item makes handlePlayRes reject replies for the old item until 102
        // sets a new one.
        currentRes = null;
        currentPlayRes = null;
    }

    public void stopPlayer() {
        if (playerService != null) {

            playerService.stop();
            // 非 MediaPlayerWrapper 播放器时清除 surface
            if (!(playerService.getPlayer() instanceof MediaPlayerWrapper)) {
                DisplayHelper.clearSurfaceView(surfaceHolder);
            }
        }
    }

    public boolean canAutoPlay() {
        // startPage 1 needs the tab visible, the activity resumed, the surface ready and the
        // service bound. Mode 2 drops the first two conditions, and any other value never
        // autoplays.
        if (DefaultConstants.startPage == 1) {
            return visible && activity.resumed && surfaceReady && playerService != null;
        } else if (DefaultConstants.startPage == 2) {
            // 后台可以播放
            return surfaceReady && playerService != null;
        }
        return false;
    }

    public boolean canPlayHidden() {
        if (DefaultConstants.startPage == 1) {
            return !visible && playerService != null;
        } else if (DefaultConstants.startPage == 2) {
            return playerService != null;
        }
        return false;
    }

    public void bindPlayService() {
        Log.i(tag, "bindPlayService: activity绑定播放服务");
        Intent intent = new Intent(activity, PlayerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and the connection callbacks
        // arrive later.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void initSurface() {
        // The holder is kept for playback, and the callback below tracks when its surface exists.
        surfaceHolder = smallVideoSurface.getHolder();
        smallVideoSurface.setZOrderOnTop(true);
        smallVideoSurface.setZOrderMediaOverlay(true);

        if (Integer.valueOf(Build.VERSION.SDK) <= 14) {
            // SDK 版本不高于 14 时为兼容设置 Type
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                LogUtil.log(tag, "surfaceChanged: ");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                LogUtil.log(tag, "surfaceCreated: holder = " + holder);
                // Set before the checks below, so a message 99 queued earlier can now pass
                // canAutoPlay.
                surfaceReady = true;
                // This acts only once a play address exists. States 3, 4 and 5 re-arm message 99,
                // states 1 and 11 load another item, and state 10 gets a new player first. Any
                // other state is left alone.
                if (currentPlayRes != null) {
                    if (playerService == null) {
                        return;
                    }
                    if (playerService.getState() == 4
                            || playerService.getState() == 5 ||
                            playerService.getState() == 3) {
                        scheduleRefresh();
                    } else if (playerService.getState() == 1 ||
                            playerService.getState() == 11) {

                        playNextMedia();
                    } else if (playerService.getState() == 10) {
                        // 重新创建播放器
                        playerService.setPlayer(createPlayerCallback());
                        playNextMedia();
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.log(tag, "surfaceDestroyed: ");
                // canAutoPlay fails from here until the surface is created again.
                surfaceReady = false;
            }
        });
    }
}
