/*
 * Drives a remote-control player screen for video (playMode 1) or audio (playMode 2) items that
 * come from a paged list. initBackgrounds sets everything up in a fixed order and ends by asking
 * playController for the starting page. Choosing an item, by click, previous/next or a list load,
 * ends in PlayHandler message 34, which resets the screen, releases the player, takes the new
 * current item, refreshes the list and requests its play resource; handlePlayRes then hands the
 * URL to playerService. playerService and playerHelper exist only while playerConnection is bound,
 * which is why many methods check playerService for null. Seek-key holds, the bottom bar
 * auto-hide, the free-time limit and closing the page all run as delayed messages on the shared
 * handler, and they read the same shared fields, mainly playState (10 playing, 11 paused),
 * isSeeking, currentRes and playRes.
 */
package com.brivetor.common.activity.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.TimeLogger;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.common.service.player.PlayDataLoader;
import com.brivetor.common.service.player.PlayerEventListener;
import com.brivetor.common.util.DisplayHelper;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.anim.AnimationEndListener;
import com.brivetor.common.util.anim.ViewAnimHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.text.ScTextview;
import com.brivetor.player.MediaPlayerWrapper;
import com.brivetor.player.base.BasePlayer;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.UserStoreProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面父类
 */
public abstract class BasePlayActivity extends BaseActivity implements PlayTimerManager.PlayStateListener {
    //视图控件
    FrameLayout frameLayout;
    ImageView bgImage;
    ProgressBar loadingBar;
    ImageView playIcon;
    ImageView exitImage;

    //播放列表控件
    ListView playListView;

    ImageView leftArrow;
    ImageView rightArrow;
    TextView curPageText;

    //播放信息显示控件
    ScTextview nameText;

    //按钮控件
    Button previousButton;
    Button playPauseButton;
    Button nextButton;
    Button circulationButton;
    Button vocalButton;
    Button lrcButton;
    ImageView gifImage;
    Button collectButton;

    //时间条和时间文字
    SeekBar seekBar;
    TextView timeText;

    RelativeLayout playUiLayout;
    RelativeLayout bottomControlLayout;
    RelativeLayout playListLayout;

    //播放参数
    protected int playMode;                                                             //1视频，2音频
    /**
     * Passed unchanged to every playController load, together with playType; filled from the
     * "value" extra.
     */
    protected String playValue = "";                                                    //根据播放类型传递id值或关键字
    private String playType = "";                                                       //播放类型
    /**
     * Read from the "search_or_point" extra, defaulting to 1 when the extra is missing or not a
     * number.
     */
    private int searchOrPoint;                                                          //来源自搜索页面或点播页面

    //播放列表默认参数
    public int position;                                                           //视频在列表中的位置，默认0
    protected List<ResVo> resList = new ArrayList<>();                                //播放列表数据源
    protected com.brivetor.utils.adapter.CommonAdapter<ResVo> listAdapter;                          //播放列表适配器
    /**
     * Rows per list page. Every page-to-absolute index conversion uses it: row 2 on page 3 is item
     * (3 - 1) * 7 + 2 = 16.
     */
    protected int pageSize = 7;

    /**
     * Fixed part of each seek-key step, added to seekStepCount * seekCoefficient on every repeated
     * key-down.
     */
    protected int seekBase = 500;
    /**
     * Overwritten in checkFreeTime with freeTimeSeconds * 1000 before each comparison, so this
     * start value only holds until the first check.
     */
    protected int freeTimeLimit = 10000;
    /**
     * Delay of message 27; each showBottomControl call restarts it, so the bar hides 8000 after
     * the last navigation key.
     */
    protected long hideDelay = 8000;
    protected long fastDelay = 500;
    protected long idleDelay = 2000;
    /**
     * Delay before message 18 closes the page after the "no play path" toast on a single-item
     * list.
     */
    public long toastDelay = 2000;
    /**
     * Starts true, so the first back press hides the bar rather than showing the exit image.
     */
    protected boolean isBottomShown = true;

    /**
     * Inflated once in showToast and reused for every later toast; only the image background
     * changes.
     */
    protected View toastView;
    protected ImageView toastImage;

    /**
     * newFocus and oldFocus come from the global focus listener; lastFocus keeps newFocus when the
     * bar hides, so showing it again restores that focus.
     */
    protected View newFocus;
    protected View oldFocus;
    protected View lastFocus;

    //播放帮助类对象
    public PlayerEventListener playerHelper;
    public PlayDataLoader playController;

    public PlayerService playerService;

    /**
     * checkFreeTime acts only while this is zero or below.
     */
    public int waitCount;
    /**
     * Passed to playerService.start and cleared in releaseMedia when the player is not a
     * MediaPlayerWrapper.
     */
    protected SurfaceHolder surfaceHolder;

    //播放数据
    protected int circulationMode = 1;                                                  //循环模式：1-列表循环，2-列表随机，3-单个循环
    public int playState = 10;                                                  //播放器状态：10-播放，11-暂停
    public ResVo currentRes;                                                //当前播放视频对象（列表中的）
    public PlayResVo playRes;                                                     //播放对象（包含资源信息和播放信息）
    /**
     * Written by updateTimeText and updateSeekBar, then read by checkFreeTime in the same tick.
     */
    protected long currentPosition = 0;                                                 //当前播放位置

    //控制标志位
    boolean isPrepared = false;                                                         //播放准备标志
    /**
     * While true, updateTimeText and updateSeekBar skip the player position, so the position
     * picked with the keys stays on screen.
     */
    public boolean isSeeking = false;                                                  //正在拖拽进度的标志
    /**
     * updatePlaybackUi refreshes time, bar and free-time check only while this is true.
     */
    public boolean isStopped = false;

    /**
     * Carries every message code handled in PlayHandler; releaseHandler sets it to null.
     */
    public PlayHandler handler = new PlayHandler();


    //拖拽参数
    public boolean isSeekKeyDown = false;
    /**
     * Grows by one on each repeated key-down while seeking, so each step is longer than the one
     * before; the reset value is 10.
     */
    public int seekStepCount = 10;                                          //每次按键的累积次数---> 会影响跳转到的间隔
    /**
     * Target position built during a key hold and sent as arg1 of message 38 on key-up.
     */
    public int seekBarPosition = 0;                                            //拖拽时进度条的当前位置
    /**
     * A value of 1 means "not yet worked out"; the key handler picks the real value from the total
     * time on the first moving step of a hold.
     */
    public int seekCoefficient = 1;

    int loadingCounter = 0;

    /**
     * Only the layout is set here; views are looked up later in initBackgrounds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_play);
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();

        // Order matters: views must exist before any method touches them, the extras set playType
        // (and circulation, which updates circulationButton) before updateLayoutByMode reads
        // playType, and the adapter must be in place before startPlayList brings the first page.
        initViews();
        initHelpers();
        readIntentExtras();
        updateLayoutByMode();
        initListAdapter();
        bindListeners();
        startPlayList();
    }

    /**
     * Looks up every view used by the class; all other methods assume these fields are set.
     */
    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        bgImage = (ImageView) findViewById(R.id.iv_bg_video);
        loadingBar = (ProgressBar) findViewById(R.id.pb_null_progressBar);
        playIcon = (ImageView) findViewById(R.id.iv_play_icon);
        exitImage = (ImageView) findViewById(R.id.iv_exit_img);

        playListView = (ListView) findViewById(R.id.lv_play_list);
        leftArrow = (ImageView) findViewById(R.id.iv_left);
        rightArrow = (ImageView) findViewById(R.id.iv_right);
        curPageText = (TextView) findViewById(R.id.tv_cur);
        nameText = (ScTextview) findViewById(R.id.tv_name);

        previousButton = (Button) findViewById(R.id.bt_play_previous);
        playPauseButton = (Button) findViewById(R.id.bt_play_or_pause);
        nextButton = (Button) findViewById(R.id.bt_play_next);
        circulationButton = (Button) findViewById(R.id.bt_circulation);
        vocalButton = (Button) findViewById(R.id.bt_vocal_tract);
        lrcButton = (Button) findViewById(R.id.bt_lrc);
        gifImage = (ImageView) findViewById(R.id.iv_gif);
        collectButton = (Button) findViewById(R.id.bt_collect);
        seekBar = (SeekBar) findViewById(R.id.sb_seekBar);
        timeText = (TextView) findViewById(R.id.tv_show_time);//时间显示textView

        playUiLayout = (RelativeLayout) findViewById(R.id.rl_play_ui);
        bottomControlLayout = (RelativeLayout) findViewById(R.id.rl_bottom_control);//播放底部控制栏
        playListLayout = (RelativeLayout) findViewById(R.id.rl_play_list);
    }

    /**
     * Implemented by subclasses; it runs after the views are found and before the intent extras
     * are read.
     */
    public abstract void initHelpers();

    // ---> 播放控制---------------------------------------------------------------------------------------------
    public void checkFreeLimit() {
        // With loopPlay set the user gets the dialog; otherwise the member page opens at once and
        // playback is not paused here.
        if (DefaultConstants.loopPlay) {
            showFreeLimitDialog();
        } else {
            skipHelper.openRouterUrl("MemberActivity", "");
        }
    }

    /**
     * 免费时间限制提示dialog
     */
    public void showFreeLimitDialog() {
        LogUtil.log(tag, "dialogPay: \u63d0\u793a\u514d\u8d39\u65f6\u95f4\u5df2\u7528\u5b8c");
        // Pauses without a play log, then forces the paused state so the icon and button show
        // "start".
        pauseMedia(false);
        playState = 11;
        updatePlayIcon(playState);
        updatePlayButton(playState);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u4eca\u5929\u7684\u514d\u8d39\u6b21\u6570\u5df2\u7528\u5b8c\uff0c\u8bf7\u8ba2\u8d2d");
        // The neutral button closes both the dialog and this activity.
        builder.setNeutralButton("\u56de\u9996\u9875", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // The negative button opens the member route but leaves this activity open and paused.
        builder.setNegativeButton("\u53bb\u8ba2\u8d2d", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                skipHelper.openRouterUrl("MemberActivity", "");

            }
        });

        AlertDialog dialog = builder.create();
        // The dialog is only shown while the activity is resumed; otherwise it is built and
        // dropped.
        if (resumed) {
            dialog.show();
        }
    }

    public void pauseIfPlaying() {
        // Service states 4 and 5 are the only ones that cause a pause here, and that pause records
        // a play log.
        if (playerService.getState() == 4 || playerService.getState() == 5) {
            pauseMedia(true);
        }
    }

    public BasePlayer createMediaPlayer() {
        // Called on each service connection to give the service a new player; subclasses may
        // return another BasePlayer, which also makes releaseMedia clear the surface.
        return new MediaPlayerWrapper(context);
    }

    public void resetPlayState() {
        // Puts the screen back to a fresh "loading, playing" state before a new item starts: flags
        // cleared, state 10, placeholder texts, cover image, loading bar, bottom bar and an empty
        // seek bar.
        isSeeking = false;
        isStopped = false;
        playState = 10;
        // Hidden first because showPauseIcon only acts on an icon that is already visible, so
        // state 10 leaves the big icon hidden.
        playIcon.setVisibility(View.GONE);
        updatePlayIcon(playState);
        updatePlayButton(playState);

        currentPosition = 0;
        timeText.setText("--:-- / --:--");
        nameText.setText("- - - - -");

        bgImage.setVisibility(View.VISIBLE);
        showLoading();
        showBottomControl();
        resetSeekBar();
    }

    // ---> 参数处理    ---------------------------------------------------------------------------------------------
    protected void readIntentExtras() {
        // All extras arrive as strings; with no extras bundle, every field keeps its default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playType = bundle.getString("type", "");
            playValue = bundle.getString("value", "");
            searchOrPoint = parseInt(bundle.getString("search_or_point", "1"), 1);

            String positionStr = bundle.getString("position", "0");
            // "3" gives 3; a missing or non-numeric value gives 0.
            position = parseInt(positionStr, 0);
            Log.i(tag, "getIntentId: position = " + positionStr);


            String circulationStr = bundle.getString("circulation", "1");
            // An empty value maps to 1, and so does any other non-number through parseInt.
            int circulationValue = parseInt(TextUtils.isEmpty(circulationStr) ? "1" : circulationStr, 1);
            // Applies the mode without a toast, only setting the circulation button background.
            switchCirculation(false, circulationValue);
        }
    }

    // Router extras are strings; a non-number gives the default.
    private static int parseInt(String value, int defaultValue) {
        // Any NumberFormatException gives the default: "abc", an overflowing "99999999999" and a
        // null all return defaultValue.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---> 列表相关 -------------------------------------------------------------------------------------------------------

    public void startPlayList() {
        // The loader is created once with pageSize and reused; later loads go through the same
        // instance.
        TimeLogger.logTimeAndContent("");
        if (playController == null) {
            playController = new PlayDataLoader(this, pageSize);
        }
        playController.loadDataWithRefresh(true, playType, playValue, position);
    }

    // ---> 协议处理    ---------------------------------------------------------------------------------------------
    // 平台播放资源信息获取接口
    protected void requestPlayRes(String resCode) {
        // The request is sent with the current playMode and the global user id; the last argument
        // passed to getPlayRes is false.
        reportHelper.logPageTime("reqPlayResInfo", this);
        new PlayInfoProcess(this).getPlayRes(resCode, playMode, com.brivetor.common.config.ConstantCommon.userId, new JsonCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onSuccess(PlayResResponse bean) {
                LogUtil.log(tag, "onSuccess: \u83b7\u53d6\u8d44\u6e90\u64ad\u653e\u5730\u5740\u6210\u529fbean.getCode() = " + bean.getCode());
                // Only code errCommon0 is handled; any other code leaves the screen waiting, with
                // nothing shown.
                if (bean.getCode() == ErrorCodes.errCommon0) {
                    playRes = bean.getPlayres();
                    if (playRes != null) {
                        // The total time is scaled by 1000, so 245 becomes 245000; seek bar max,
                        // time text, seek steps and the free-time limit all use the scaled value.
                        playRes.setAllTime(playRes.getAllTime() * 1000);
                    }
                    // Called even when playres is null; handlePlayRes ignores that case.
                    handlePlayRes(playRes);
                }
            }
        }, false);
    }

    //播放历史增加
    public void addPlayLog(final int playedTime) {
        // Logs only when a play resource is loaded; positions go back down by 1000, so 125400
        // becomes 125 and a 245000 total becomes 245.
        if (playRes != null) {
            int time = playedTime / 1000;
            int allTime = playRes.getAllTime() / 1000;

            new UserStoreProcess(context).addUserPlayLog(currentRes.getCode(), playMode, com.brivetor.common.config.ConstantCommon.userId, time, allTime,
                    com.brivetor.common.config.ConstantCommon.logDate, com.brivetor.common.config.ConstantCommon.logTime, new JsonCallback<PlayLogAddResponse>(PlayLogAddResponse.class) {
                        @Override
                        public void onSuccess(PlayLogAddResponse bean) {
                            LogUtil.log(tag, "\u6dfb\u52a0\u64ad\u653e\u8bb0\u5f55\uff1a\u5386\u53f2\u64ad\u653e\uff0c\u64ad\u653e\u65e5\u8bb0");
                        }
                    });
        }
    }

    //收藏提交回调
    JsonCallback storeAddCallback = new JsonCallback<StoreAddResponse>(StoreAddResponse.class) {
        @Override
        public void onSuccess(StoreAddResponse bean) {
            // Shared by add and delete, so any of the three accepted codes flips the local flag
            // whichever request was sent; other codes show the failure toast and keep the flag.
            int code = bean.getCode();
            if (code == ErrorCodes.errCommon0 || code == ErrorCodes.errService1 || code == ErrorCodes.errService2) {
                toggleCollectState();//收藏或取消收藏成功
            } else {
                showToast(R.mipmap.word_operate_fail);
            }
        }
    };

    //收藏接口提交
    protected void toggleCollect() {
        // Flag 0 means not collected and sends an add; any other flag sends a delete for a
        // one-element code array.
        if (currentRes != null) {
            UserStoreProcess userStore = new UserStoreProcess(this);
            if (currentRes.getFlag() == 0) {
                userStore.addUserStore(currentRes.getCode(), playMode, com.brivetor.common.config.ConstantCommon.userId, storeAddCallback, false);
            } else {
                userStore.delUserStore(new String[]{currentRes.getCode()},
                        playMode, com.brivetor.common.config.ConstantCommon.userId, storeAddCallback, false);
            }
        }
    }

    // ---> 按键相关    ---------------------------------------------------
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Previous maps to 1 and next to 2 in playPreviousOrNext; circulation passes -1 so
            // switchCirculation moves to the next mode.
            if (v.getId() == R.id.bt_play_or_pause) {
                togglePlayPause();
            } else if (v.getId() == R.id.bt_play_previous) {
                playPreviousOrNext(1);
            } else if (v.getId() == R.id.bt_play_next) {
                playPreviousOrNext(2);
            } else if (v.getId() == R.id.bt_circulation) {
                switchCirculation(true, -1);
            } else if (v.getId() == R.id.bt_collect) {
                toggleCollect();
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row is relative to the visible page; page 2, row 3 with pageSize 7 gives
            // absolute index 10.
            int positionSelect = (playController.getCurrentPage() - 1) * pageSize + position;
            playController.loadDataWithRefresh(true, playType, playValue, positionSelect);
        }
    };

    protected void bindListeners() {
        playPauseButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        circulationButton.setOnClickListener(clickListener);
        collectButton.setOnClickListener(clickListener);

        //播放列表按键翻页
        playListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Both down and repeat events count; the key is consumed only when moveIndex
                // returns a different page, so other keys keep normal list focus movement.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    int page = DisplayHelper.moveIndex(keyCode, playController.getCurrentPage(), playController.getTotalPages());
                    if (page != playController.getCurrentPage()) {
                        playController.loadData(playType, playValue, page);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        seekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // keyInterval is 50 while the seek bar has focus and 120 otherwise.
                    keyInterval = 50;
                } else {
                    keyInterval = 120;
                }
            }
        });

        //左右键拖拽进度条
        seekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left and right are consumed on both down and up, so focus cannot leave the seek
                // bar sideways; any other key returns false.
                boolean handled = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    // The first key-down of a press only marks the key as held; movement starts
                    // with the repeated key-downs of a held key, so one short tap moves nothing.
                    if (!isSeekKeyDown) {
                        isSeekKeyDown = true;
                    } else if (playRes != null && playerService.isPrepared()) {
                        seekStepCount++;
                        int progress = seekBar.getProgress();
                        // The coefficient is worked out once per hold, since it stays above 1
                        // until key-up or a seek resets it.
                        if (seekCoefficient <= 1) {
                            // 按总时长（分钟）确定每步的跳转系数
                            for (int minute = 1; minute <= 60; minute++) {
                                if (playRes.getAllTime() > (minute - 1) * 60 * 1000
                                        && playRes.getAllTime() <= minute * 60 * 1000) {
                                    seekCoefficient = minute * 10 + 10;
                                } else if (playRes.getAllTime() > 3600000) {
                                    seekCoefficient = 610;
                                }
                            }
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // First moving step with coefficient 60: count 11 gives 500 + 660 =
                            // 1160 past the bar; the next gives 500 + 720 = 1220, so the jump
                            // grows while the key is held.
                            seekBarPosition = progress + (seekBase + seekStepCount * seekCoefficient);
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            seekBarPosition = progress - (seekBase + seekStepCount * seekCoefficient);
                        }
                        Log.i(tag, "seekOnKey:ACTION_DOWN forwardTime * 1000 + t1 * seekToCoefficient = "
                                + seekBase + seekStepCount * seekCoefficient
                                + " ============== seekBarPosition = " + seekBarPosition);
                        // A target at or below 0, or at or past the total, does not move the bar
                        // or pause the player on that step.
                        if (seekBarPosition > 0 && seekBarPosition < playRes.getAllTime()) {
                            seekBar.setProgress(seekBarPosition);
                            timeText.setText(FocusUtil.formatTime(seekBarPosition) + " / " + FocusUtil.formatTime(playRes.getAllTime()));
                            isSeeking = true;
                            // Playback pauses, without a log, while the user picks a position.
                            pauseMedia(false);
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    Log.i(tag, "seekOnKey:ACTION_UP forwardTime * 1000 + t1 * seekToCoefficient = "
                            + seekBase + seekStepCount * seekCoefficient
                            + " ============== seekBarPosition = " + seekBarPosition);
                    // The seek is sent 200 after key-up, and any earlier pending message 38 is
                    // removed first, so only the last release seeks.
                    if (isSeeking) {
                        HandlerUtil.removeMessages(handler, 38);
                        Message message = handler.obtainMessage(38, seekBarPosition, 0);
                        HandlerUtil.postMessageDelayed(handler, message, 200);
                    }
                    // Resets the hold so the next press starts again from step 10 and a fresh
                    // coefficient.
                    isSeekKeyDown = false;
                    seekStepCount = 10;
                    seekBarPosition = 0;
                    seekCoefficient = 1;
                } else {
                    handled = false;
                }
                return handled;
            }
        });

        // Records the views that gain and lose focus inside the play UI; hideBottomControl keeps
        // newFocus for the next show.
        playUiLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.i(tag, "onGlobalFocusChanged: isShowBottomControl = " + isBottomShown
                        + " ------ newFocus = " + newFocus + " ------ oldFocus = " + oldFocus);
                BasePlayActivity.this.newFocus = newFocus;
                BasePlayActivity.this.oldFocus = oldFocus;
            }
        });
    }

    // ---> 加载相关函数    ---------------------------------------------------------------------------------------------
    public void initListAdapter() {
        // Rows carry absolute numbers: row 0 on page 2 with pageSize 7 reads "8." followed by name
        // and artist.
        listAdapter = new com.brivetor.utils.adapter.CommonAdapter<ResVo>(this, resList, R.layout.item_list_play) {
            @Override
            public void convert(com.brivetor.utils.adapter.ViewHolder holder, ResVo resVo) {
                if (resList.size() != 0) {
                    int cur = 1;
                    if (playController != null) {
                        cur = playController.getCurrentPage();
                    }

                    holder.setText(R.id.tv_name, (holder.getPosition() + 1 + (cur - 1) * pageSize) + "." + resVo.getName() + "-" + resVo.getArtistName());
                    //add gif
                    ImageView gifImage = (ImageView) holder.getView(R.id.iv_item_gif);
                    // Matches by code, so the playing item is marked even when the page data holds
                    // a different object; the animated image loads only in audio mode.
                    if (currentRes != null && currentRes.getCode().equals(resVo.getCode())) {
                        gifImage.setVisibility(View.VISIBLE);
                        //当前播放的音频，设置闪烁音频的动画
                        if (playMode == 2) {
                            GlideHelper.loadResource(context, true, gifImage, R.drawable.gif_music2);
                        }
                        holder.setTextColor(R.id.tv_name, R.color.colorPrimary);
                    } else {
                        gifImage.setVisibility(View.INVISIBLE);
                        holder.setTextColor(R.id.tv_name, R.color.white);
                    }
                }
            }
        };

        playListView.setAdapter(listAdapter);
        playListView.setOnItemClickListener(itemClickListener);
    }

    public void handlePlayRes(PlayResVo playRes) {
        // Only a resource whose code matches the current item is used, so a late answer for an
        // earlier item is ignored.
        if (playRes != null && currentRes != null && playRes.getCode().equals(currentRes.getCode())) {
            String playPath = playRes.getPlayurl();

            // autoPlay replaces any URL with streamUrl; testMode only fills in an empty one.
            if (DefaultConstants.autoPlay) {
                playPath = DefaultConstants.streamUrl;
            }

            if (TextUtils.isEmpty(playPath) && DefaultConstants.testMode) {
                playPath = DefaultConstants.streamUrl;
            }

            Log.i(tag, "handlerResVo: \u5bf9\u64ad\u653e\u8def\u5f84\u662f\u5426\u4e3a\u7a7a\uff0c\u8fdb\u884c\u5904\u7406");
            if (TextUtils.isEmpty(playPath)) {
                // With more than one item on the page data only a toast is shown; otherwise a
                // different toast is shown and message 18 closes the page after toastDelay.
                if (playController.getPageBean() != null && playController.getPageBean().getDataList().size() > 1) {
                    ToastUtil.show(context, R.string.playNext_unFind_playRes_path);
                } else {
                    ToastUtil.show(context, R.string.finish_unFind_playRes_path);
                    HandlerUtil.postEmptyMessageDelayed(handler, 18, toastDelay);
                }
                // Both are cleared so later collect, log and reload calls see no item.
                currentRes = null;
                this.playRes = null;
            } else {
                playUrl(playPath);
            }
        }
    }

    /**
     * 子类如有需要可进行播放地址是否有效的判断
     */
    public void playUrl(String playPath) {
        // Subclasses can check the path before starting; this default starts it directly.
        startPlayback(playPath);
    }

    public void startPlayback(String playPath) {
        // The player is reset before each new path, and any exception from reset or play goes to
        // playerHelper.onError.
        try {
            playerService.reset();
            playerService.play(playPath);
        } catch (Exception e) {
            playerHelper.onError();
        }
    }

    //show when playing video or audio
    protected void showPlayingTitle() {
        if (currentRes != null) {
            // Shows a prefix string, then the name and artist of the current item.
            nameText.setText(getResources().getString(R.string.isPlayer) + " " + currentRes.getName() + "-" + currentRes.getArtistName());
        }
    }

    public void updatePlayButton(int playState) {
        // State 10 shows the pause selector and 11 the start selector; any other value leaves the
        // button as it is.
        if (playState == 10) {
            playPauseButton.setBackgroundResource(R.drawable.selector_play_pause);
        } else if (playState == 11) {
            playPauseButton.setBackgroundResource(R.drawable.selector_play_start);
        }
    }

    // ---> 清除播放数据--------------------------------------------------------------------------------------------
    protected void releaseAndClear() {
        // After this, playRes and currentRes are null until message 34 takes the next item.
        releaseMedia();
        playRes = null;
        currentRes = null;
    }

    // ---> 内部媒体播放器播放相关   ---------------------------------------------------------------------------------------------
    public void resetSeekBar() {
        // Max 0 empties the bar until updateSeekBar sets the real total.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    /**
     * Removes the cover image and loading bar once playback really starts; loadingCounter ends at
     * 0 on every call.
     */
    public void onVideoStart() {
        ++loadingCounter;
        bgImage.setVisibility(View.GONE);
        hideLoading();
        loadingCounter = 0;
    }

    public void releaseMedia() {
        if (playerService != null) {
            // The player type is read before release() drops the player.
            boolean clearSurface = !(playerService.getPlayer() instanceof MediaPlayerWrapper);
            playerService.release();
            if (clearSurface) {
                DisplayHelper.clearSurfaceView(surfaceHolder);
            }
        }
    }

    /**
     * Logs the position reached only when addLog is true; without a bound service nothing happens.
     */
    protected void pauseMedia(boolean addLog) {
        LogUtil.log(tag, "pauseMedia: " + addLog);
        if (playerService != null) {
            playerService.pause();
            if (addLog) {
                addPlayLog((int) playerService.getCurrentPosition());
            }
        }
    }

    public void startMedia(boolean addLog) {
        LogUtil.log(tag, "startMedia: " + addLog);
        if (playerService != null) {
            // The first start after resetPlayState still shows the cover or loading bar, so only
            // that start calls onVideoStart.
            playerService.start(surfaceHolder);
            if (bgImage.getVisibility() == View.VISIBLE || loadingBar.getVisibility() == View.VISIBLE) {
                onVideoStart();
            }

            if (addLog) {
                addPlayLog((int) playerService.getCurrentPosition());
            }
        }
    }

    /**
     * Pauses before seeking and resets the seek-key state, so the next hold starts again from step
     * 10.
     */
    public void seekToMedia(int seekPosition) {
        Log.i(tag, "seekToMedia: \u7236\u7c7bseekPosition = " + seekPosition);
        pauseMedia(false);
        playerService.seekTo(seekPosition);
        seekStepCount = 10;
        seekBarPosition = 0;
        seekCoefficient = 1;
    }

    // ---> 播放界面操作显示 ----------------------------------------------------
    public boolean handleBack() {
        // Back works in three stages: it first hides the bar, then shows the exit image for 2000,
        // and a press while that image shows closes the page.
        if (isBottomShown) {
            hideBottomControl();// 隐藏控制界面
        } else if (exitImage.getVisibility() == View.GONE) {
            exitImage.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitImage.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            if (exitImage.getVisibility() == View.VISIBLE) {
                finish();
            }
            // Returns false only in the last branch; true means the press was used to hide the bar
            // or show the exit image.
            return false;
        }
        return true;
    }

    /**
     * 子类进行dispatchKeyEvent时，进行调用
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down is checked; back is always consumed, whatever handleBack did.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                handleBack();
                return true;
            }
            if (DisplayHelper.isNavigationKey(event.getKeyCode())) {
                // A navigation key is consumed only when it brought a hidden bar back, so the
                // first press wakes the UI without moving focus.
                if (showBottomControl()) {
                    return true;
                }
            }
        }
        return super.handleKeyEvent(event);
    }

    public void updateTimeText() {
        // Skipped while seeking, so the position chosen with the keys is not overwritten.
        if (!isSeeking && playRes != null) {
            currentPosition = playerService.getCurrentPosition();
            timeText.setText(FocusUtil.formatTime(currentPosition) + " / " + FocusUtil.formatTime(playRes.getAllTime()));
        }
    }

    public void updateSeekBar() {
        // Max is set each tick from the total; buffered progress is shown only once it reaches
        // 3000, so smaller values leave the last secondary progress as it was.
        if (!isSeeking && playRes != null) {
            seekBar.setMax(playRes.getAllTime());
            currentPosition = playerService.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            if (playerService.getBufferedPosition() >= 3000) {
                seekBar.setSecondaryProgress((int) playerService.getBufferedPosition());
            }
        }
    }

    /**
     * 播放过程中免费时间判断
     */
    public void checkFreeTime() {
        // This runs only while the player state is 4, the list is not free (freeFlag 1), the user
        // has not paid (auth 1 or 5) and waitCount is at or below zero. The limit comes from freeTimeSeconds in
        // ms, so 30 s gives 30000. Message 21 is posted on every check once the position passes
        // it.
        if (playerService != null && playerService.getState() == 4 && playController.getFreeFlag()
                != 1 && com.brivetor.common.config.ConstantCommon.auth != 1 && com.brivetor.common.config.ConstantCommon.auth != 5 && waitCount <= 0) {
            freeTimeLimit = com.brivetor.common.config.ConstantCommon.freeTimeSeconds * 1000;
            if (currentPosition >= freeTimeLimit) {
                HandlerUtil.postEmptyMessage(handler, 21);
            }
        }
    }

    // ---> 上一首、下一首，播放列表切换、收藏
    protected void toggleCollectState() {
        // abs(flag - 1) flips 0 to 1 and 1 to 0; a flag of 2 would also become 1.
        currentRes.setFlag(Math.abs(currentRes.getFlag() - 1));
        showCollectToast(currentRes);
        updateCollectButton(currentRes);
    }

    // ---> 显示按键提示
    public void showCollectToast(ResVo media) {
        // Flag 1 shows the "added" image; any other flag shows the "cancelled" image.
        if (media.getFlag() == 1) {
            showToast(R.mipmap.word_add_collect);
        } else {
            showToast(R.mipmap.word_cancel_collect);
        }
    }

    protected void updateCollectButton(ResVo currentMedia) {
        // A null item or any flag other than 1 shows the not-collected selector.
        if (currentMedia != null && currentMedia.getFlag() == 1) {
            collectButton.setBackgroundResource(R.drawable.selector_play_collect_true);
        } else {
            collectButton.setBackgroundResource(R.drawable.selector_play_collect_false);
        }
    }

    protected void showToast(@DrawableRes int drawableId) {
        // Inflated on first use; the image view is also looked up only once.
        if (toastView == null) {
            toastView = LinearLayout.inflate(context, R.layout.toast_show_one, null);
        }
        if (toastImage == null) {
            toastImage = (ImageView) toastView.findViewById(R.id.iv_toast);
        }
        toastImage.setBackgroundResource(drawableId);

        ToastUtil.show(context, toastView);
    }

    public void fadePlayIcon() {
        // Fades the icon out over 800; at the end it stays visible only when paused (11) and is
        // removed while playing.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(800);
        playIcon.startAnimation(animation);
        animation.start();

        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (playState == 11) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * "left" moves 14 left, "right" 14 right and any other value 0; repeat count 2 plays the
     * overshoot move three times in total, 400 each.
     */
    public void shakeView(ImageView view, String direction) {
        int startOffset = 0;

        if (direction.equals("left")) {
            startOffset = -14;
        } else if (direction.equals("right")) {
            startOffset = 14;
        }

        view.clearAnimation();

        TranslateAnimation animation = new TranslateAnimation(0, startOffset, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(400);
        animation.setRepeatCount(2);
        view.startAnimation(animation);
        animation.start();
    }

    public void showLoading() {
        // Audio mode never shows the loading bar.
        if (playMode != 2) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    //隐藏加载loading
    public void hideLoading() {
        if (playMode != 2) {
            if (loadingBar.getVisibility() == View.VISIBLE) {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    protected void refreshPlayList() {
        // Compares the shown list with the loader page data by size and by each item's hashCode;
        // the list is replaced only on a difference, an empty list always is, and the adapter is
        // notified either way so the playing marker moves.
        boolean isChange = false;

        if (resList.size() <= 0) {
            isChange = true;
        } else {
            if (resList.size() == playController.getPageBean().getDataList().size()) {
                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).hashCode() != playController.getPageBean().getDataList().get(i).hashCode()) {
                        isChange = true;
                        break;
                    }
                }
            } else {
                isChange = true;
            }
        }

        if (isChange) {
            resList.clear();
            resList.addAll(playController.getPageBean().getDataList());
        }

        listAdapter.notifyDataSetChanged();
        updatePageIndicator();
    }

    protected void updatePageIndicator() {
        // Both arrows are hidden first, then shown per side: page 1 of 3 shows only the right
        // arrow, page 3 of 3 only the left.
        if (playController.getPageBean() != null) {
            curPageText.setText(playController.getCurrentPage() + " / " + playController.getTotalPages());
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);

            if (playController.getCurrentPage() > 1) {
                leftArrow.setVisibility(View.VISIBLE);
                shakeView(leftArrow, "left");
            }
            if (playController.getCurrentPage() < playController.getTotalPages()) {
                rightArrow.setVisibility(View.VISIBLE);
                shakeView(rightArrow, "right");
            }
        }
    }

    public void reloadCurrentRes() {
        // Asks for the play resource again for the current item; without one nothing is sent.
        if (currentRes != null) {
            requestPlayRes(currentRes.getCode());
        }
    }

    // ---> 播放控制按钮操作    ---------------------------------------------------------------------------------------------------------------------
    protected boolean showBottomControl() {
        // Each call restarts the hide timer, even when the bar is already shown, so any navigation
        // key keeps it up for another hideDelay.
        HandlerUtil.removeMessages(handler, 27);
        HandlerUtil.postEmptyMessageDelayed(handler, 27, hideDelay);

        boolean isDone = false;
        if (!isBottomShown) {
            isBottomShown = true;
            playUiLayout.setVisibility(View.VISIBLE);
            playUiLayout.bringToFront();

            // On the first show there is no saved focus, so play/pause gets it.
            if (lastFocus == null) {
                lastFocus = playPauseButton;
            }
            FocusUtil.requestFocus(lastFocus);
            ViewAnimHelper.slide(bottomControlLayout, "up", null);//slideup
            ViewAnimHelper.slide(playListLayout, "left", null);//items pop-up

            isDone = true;
        }
        return isDone;
    }

    protected boolean hideBottomControl() {
        // Returns true only when the bar was shown; the layout is removed only after the
        // slide-down ends, so the animation stays visible.
        boolean isDone = false;
        if (isBottomShown) {
            isBottomShown = false;
            // Saves the current focus so the next showBottomControl restores it.
            lastFocus = newFocus;

            ViewAnimHelper.slide(playListLayout, "right", null);//playListLayout  popup back
            ViewAnimHelper.slide(bottomControlLayout, "down", new AnimationEndListener() {// hidebottomcontrol
                @Override
                public void onAnimationEnd(Animation animation) {
                    playUiLayout.setVisibility(View.GONE);
                }
            });
            isDone = true;
        }
        return isDone;
    }

    public void updatePlayIcon(int playState) {
        // State 10 goes to the pause icon and 11 to the start icon; any other value changes
        // nothing.
        if (playState == 10) {
            showPauseIcon();
        } else if (playState == 11) {
            showStartIcon();
        }
    }

    public void showPauseIcon() {
        // Acts only in non-audio mode and on an icon already visible, so after resetPlayState
        // hides it, playing shows no big icon.
        if (playMode != 2 && playIcon.getVisibility() != View.INVISIBLE && playIcon.getVisibility() != View.GONE) {
            playIcon.clearAnimation();
            playIcon.setImageResource(R.mipmap.icon_play_pause_big);
            playIcon.setVisibility(View.VISIBLE);
            fadePlayIcon();
        }
    }

    public void showStartIcon() {
        // Unlike the pause icon, this one stays on screen until the state changes.
        if (playMode != 2) {
            playIcon.clearAnimation();
            playIcon.setImageResource(R.mipmap.icon_play_start_big);
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    //播放上一首、下一首
    public void playPreviousOrNext(int switchoverMedia) {
        Log.i(tag, "playLastAndNextMedia: \u64ad\u653e\u4e0a\u4e00\u9996\u6216\u4e0b\u4e00\u9996 switchoverMedia" + switchoverMedia);
        // 1 means previous and 2 means next, counted on the absolute position in the whole list,
        // not the page.
        int position = playController.getAllPosition();//获取当前音频的position

        if (switchoverMedia == 1) {
            showToast(R.mipmap.word_play_previous);

        } else if (switchoverMedia == 2) {
            showToast(R.mipmap.word_play_next);
        }

        if (circulationMode == 1) {
            // List
            if (switchoverMedia == 1) {
                // In list mode, previous stops at 0 and does not wrap.
                position -= 1;
                if (position < 0) {
                    position = 0;
                }
            } else if (switchoverMedia == 2) {
                position += 1;
                // Next stops at the last item: with 20 items, position 19 goes to 20, which is
                // past 19, so max(19, 19) keeps 19.
                if (position > (playController.getTotalCount() - 1)) {
                    // The total is 0 while a page loads: the position then stays.
                    position = Math.max(playController.getTotalCount() - 1, position - 1);
                }
            }
        } else if (circulationMode == 2) {
            // Random
            if (playController.getTotalCount() > 1) {
                // Random mode picks another index only with more than one item; single repeat
                // keeps the position, so the same item loads again.
                position = FocusUtil.randomIndex(position, playController.getTotalCount());
            }
        } else if (circulationMode == 3) {
            // Single Repeat
        }

        // Each branch, including single repeat, reloads through the loader at the new position.
        playController.loadDataWithRefresh(true, playType, playValue, position);
    }

    // 播放指定音频
    public void playAppointMedia() {
        Log.i(tag, "playAppointMedia: \u53d1\u9001\u6d88\u606f\uff1a\u91cd\u7f6e\u548c\u64ad\u653e");
        // Message 34 does the full reset and switch on the handler thread.
        HandlerUtil.postEmptyMessage(handler, 34);
    }

    //播放、暂停音频或视频
    protected void togglePlayPause() {
        LogUtil.log(tag, "playOrPauseMedia: ");
        // The state flips before pause or start so the icons and button match it; a state other
        // than 10 or 11 changes nothing.
        if (playState == 10) {
            playState = 11;
            pauseMedia(false);
        } else if (playState == 11) {
            playState = 10;
            startMedia(false);
        }

        updatePlayIcon(playState);
        updatePlayButton(playState);
    }

    //设置 循环设置
    public void switchCirculation(boolean showToast, int mode) {
        int textMode = 0;
        int playbackMode = 0;

        // -1 cycles 1 to 2 to 3 and back to 1; any other value is stored as given.
        if (mode == -1) {
            if (circulationMode == 1) {
                circulationMode = 2;
            } else if (circulationMode == 2) {
                circulationMode = 3;
            } else if (circulationMode == 3) {
                circulationMode = 1;
            }
        } else {
            circulationMode = mode;
        }

        // Values outside 1 to 3 leave both resources at 0 for the toast image and the button
        // background.
        if (circulationMode == 1) {
            playbackMode = R.drawable.selector_circulation_sequence;
            textMode = R.mipmap.word_play_sequence;
        } else if (circulationMode == 2) {
            textMode = R.mipmap.word_play_random;
            playbackMode = R.drawable.selector_circulation_random;
        } else if (circulationMode == 3) {
            textMode = R.mipmap.word_play_single;
            playbackMode = R.drawable.selector_circulation_single;
        }

        if (showToast) {
            showToast(textMode);
        }

        circulationButton.setBackgroundResource(playbackMode);
    }

    public void updateLayoutByMode() {
        // Audio mode shows the audio-only controls and hides loading bar and big icon; video mode
        // hides the audio-only controls; any other mode keeps the layout defaults.
        if (playMode == 2) {
            circulationButton.setVisibility(View.VISIBLE);
            vocalButton.setVisibility(View.VISIBLE);
            lrcButton.setVisibility(View.VISIBLE);
            gifImage.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.VISIBLE);

            loadingBar.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        } else if (playMode == 1) {
            circulationButton.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.VISIBLE);

            vocalButton.setVisibility(View.GONE);
            lrcButton.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);

            playIcon.setVisibility(View.GONE);
        }

        // With type "res" the list panel is hidden.
        if (playType.equals("res")) {
            playListLayout.setVisibility(View.GONE);
        }
    }

    // ---> 播放器状态判断-------  -------------------------------------------------------------------------------------------
    public boolean isPlayable() {
        // All four must hold: playing state, resumed activity, prepared flag and a bound service.
        return playState == 10 && resumed && isPrepared && playerService != null;
    }

    public void releaseHandler() {
        // Pending close, next-track and hide-bar messages are dropped before the handler reference
        // is cleared.
        HandlerUtil.removeMessages(handler, 19);
        HandlerUtil.removeMessages(handler, 18);
        HandlerUtil.removeMessages(handler, 27);
        handler = null;
    }

    @Override
    protected void onDestroy() {
        // Messages are cleared and the service is unbound before the base class tears down.
        releaseHandler();
        unbindPlayService();
        super.onDestroy();
    }

    public void unbindPlayService() {
        Log.i(tag, "unbindService: activity解绑播放服务");
        // Unbinding comes first, then the listener is removed from the service instance still
        // held.
        unbindService(playerConnection);
        if (playerService != null) {
            playerService.removeListener(playerHelper);
            playerService = null;
        }
    }

    // 绑定播放服务
    public void bindPlayService() {
        Log.i(tag, "bindPlayService: activity绑定播放服务");
        // BIND_AUTO_CREATE creates the service if it is not already running; the fields are filled
        // in onServiceConnected.
        bindService(new Intent(this, PlayerService.class), playerConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.debug(tag, "onServiceConnected: activity与播放服务已连接");
            // Each connection sets a new player and a new event listener, which unbindPlayService
            // removes later.
            playerService = ((PlayerService.LocalBinder) service).getService();
            playerService.setPlayer(createMediaPlayer());
            playerHelper = new PlayerEventListener(BasePlayActivity.this);
            playerService.addListener(playerHelper);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.debug(tag, "onServiceDisconnected: activity与播放服务已断开连接");
            // The listener is removed and the reference cleared, so the null checks elsewhere
            // treat the service as gone.
            playerService.removeListener(playerHelper);
            playerService = null;
        }
    };

    public void updatePlayState() {
        // Time text and seek bar update currentPosition before checkFreeTime compares it with the
        // limit.
        updateTimeText();
        updateSeekBar();
        checkFreeTime();
    }

    // Ticker of PlayTimerManager (1 s, then every 500 ms), the same work as its video poll.
    @Override
    public void updatePlaybackUi() {
        if (isStopped) {
            updatePlayState();
        }
    }

    @Override
    public void finish() {
        Log.i(tag, "finish: \u64ad\u63a7\u9875\u5173\u95ed");
        // Scans the open activities by simple class name; when no HomeActivity is among them, the
        // home route opens before this page closes.
        boolean isHomeStart = false;
        for (Activity homeActivity : AppActivityManager.activityList) {
            if (homeActivity.getClass().getSimpleName().equals("HomeActivity")) {
                isHomeStart = true;
                break;
            }
        }
        if (!isHomeStart) {
            skipHelper.openRouterUrl("HomeActivity", "");
        }
        super.finish();
    }

    // ---> 定时发送信息    ---------------------------------------------------------------------------------------------
    public class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 21 free time used up, 18 close, 19 next item, 16 start if playable,
            // 27 hide bar, 39 refresh list, 34 switch item, 38 seek to arg1.
            switch (msg.what) {
                case 21: // 免费时间已用完
                    checkFreeLimit();
                    break;
                case 18: // 关闭播放页
                    finish();
                    break;
                case 19: // 播放下一首
                    playPreviousOrNext(2);
                    break;
                case 16: // 开始播放
                    if (isPlayable()) {
                        startMedia(false);
                    }
                    break;
                case 27: // 隐藏底部控制栏
                    hideBottomControl();
                    break;
                case 39: // 刷新播放列表
                    refreshPlayList();
                    break;
                case 34: // 重置并切换播放资源
                    // Pauses with a log before the reset, so the old item's position is recorded
                    // while playRes still exists.
                    pauseIfPlaying();
                    resetPlayState();
                    releaseAndClear();

                    // The new item is taken only after releaseAndClear, then the list, title and
                    // collect button follow it before its play resource is requested.
                    currentRes = playController.getCurrentItem();
                    refreshPlayList();
                    showPlayingTitle();
                    updateCollectButton(currentRes);
                    reloadCurrentRes();
                    break;
                case 38: // 跳转到指定位置
                    seekToMedia(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
