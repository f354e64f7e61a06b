/*
 * A playback screen for a remote-driven player. It reads its arguments, binds views and asks the
 * play controller to load a page of resources. When the controller posts WHAT_AFTER_SET_DATA to
 * playHandler, the handler takes the current item, refreshes the list, shows its name and collect
 * state, and plays it. Seeking with left/right on the seek bar only moves the bar, and a delayed
 * task seeks the player when the key is released; isKeyPress and isSeeking block progress
 * refreshes until then. The bottom controls auto-hide through a delayed handler message, and any
 * navigation key brings them back.
 */
package com.brivetor.common.ui.fragment.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.player.base.PlayerViewFactory;
import com.brivetor.player.DefaultPlayerViewFactory;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common._base.universal.DataRunnable;
import com.brivetor.common.activity.player.PlayTimerManager;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.service.player.DefaultPlayerController;
import com.brivetor.common.service.player.PlayerEventAdapter;
import com.brivetor.common.service.player.PlayerService.PlayerListener;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.common.util.DisplayHelper;
import com.brivetor.common.util.anim.AnimationEndListener;
import com.brivetor.common.util.anim.ViewAnimHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.text.ScTextview;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放Fragment
 */
public class VideoPlayFragment extends BasePlayFragment implements PlayTimerManager.PlayStateListener, KeyEventListener {
	
	ImageView ivBackground;
	ImageView ivPlayIcon;
	public ImageView ivPopupImage;
	public Button btnPrevious;
	public Button btnPlayOrPause;
	public Button btnNext;
	public Button btnCirculation;	// 循环模式
	public Button btnVocalTract; //导音
	public Button btnLrc;//歌词
	public ImageView ivGif; //动态音乐
	public Button btnCollect;
	
	SeekBar sbSeekBar;
	TextView tvShowTime;
	RelativeLayout rlPlayUi;
	RelativeLayout rlBottomControl;
	public RelativeLayout rlPlayList;
	SurfaceView surfaceView;
	TextView tvSeeBarToast;
	ProgressBar loadingProgress;
	
	ListView playListView;
	ImageView ivLeftArrow;
	ImageView ivRightArrow;
	TextView tvCurPage;
	ScTextview tvName;
	
	public String playType = "";// 播放类型，"res" 时不显示播放列表
	public String playValue = "";
	/**
	 * Index of the item to start at, passed to the controller's first load in startPlay.
	 */
	public int position = 0; //播放索引
	public int playProgressPosition = 0;// 播放进度位置
	/**
	 * Applied through setCirculationMode in readArguments even when no arguments exist, so the
	 * circulation button always gets an icon.
	 */
	public int playCirculation = 1;// 播放模式：1--顺序；2--随机；3--单曲
	protected List<ResVo> playResList = new ArrayList<>();
	
	/**
	 * Items per list page, used both to number rows and to turn a clicked row into an absolute
	 * index.
	 */
	protected int pageSize = 7;
	protected CommonAdapter<ResVo> listAdapter;
	
	public ResVo currentResVo;// 当前播放资源
	protected View focusView, oldFocusView, savedFocusView;
	protected int freeTimeMillis = 0; //免费模式播放的总毫秒数
	/**
	 * Milliseconds the bottom controls stay up after the last navigation key before
	 * WHAT_HIDE_CONTROL hides them.
	 */
	protected long hideControlDelay = 8 * 1000;
	public long popupDuration = 2 * 1000;
	/**
	 * Starts true because the controls are visible in the inflated layout; showBottomControl and
	 * hideBottomControl toggle it.
	 */
	protected boolean isShowBottomControl = true;
	
	AlertDialog payDialog;
	/**
	 * Set to null in releaseHandler, which is why the seek tasks check it before using it.
	 */
	public PlayHandler playHandler = new PlayHandler();
	/**
	 * The free-time limit in checkFreeTimeLimit applies only while this is zero or less.
	 */
	public int startCount;
	protected boolean isKeyPress = false;
	/**
	 * Fixed jump used for a short press; a held key instead moves by the growing step in
	 * forwardTask.
	 */
	protected int forwardCount = 10000; // 单次快进/快退的毫秒数
	protected int forwardStep; // 按键次数
	protected int forwardKeyCode; // 按键键码
	
	/**
	 * Runs every 100 ms while a left/right key is held and moves only the bar and time text, not
	 * the player. Each tick moves by forwardStep * 100 + 500 ms, so ticks one to three move 600,
	 * 700 and 800 ms (2100 ms in total). A move that would land at or before 10 s, or at or past
	 * the end, leaves the bar where it is instead of clamping.
	 */
	DataRunnable forwardTask = new DataRunnable() {
        @Override
        public void run() {
            Log.i(tag, "runForward: isKeyPress = " + isKeyPress);
            if (isKeyPress && playHandler != null && playRes != null && currentResVo != null) {
                forwardStep++;
                int targetSeeProgress;

                int lumit = 500; // 基础步长(毫秒)
                int progress = 100; // 每次按键增加的步长(毫秒)
                if (forwardKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    targetSeeProgress = sbSeekBar.getProgress() - (forwardStep * progress + lumit);
                    if (targetSeeProgress <= 10000) { // 不快退到前10秒内
                        targetSeeProgress = sbSeekBar.getProgress();
                    }
                } else {
                    targetSeeProgress = sbSeekBar.getProgress() + (forwardStep * progress + lumit);
                    if (targetSeeProgress >= playRes.getAllTime()) {
                        targetSeeProgress = sbSeekBar.getProgress();
                    }
                }

                sbSeekBar.setProgress(targetSeeProgress);
                tvShowTime.setText(FocusUtil.formatTime(targetSeeProgress) + " / "
                        + FocusUtil.formatTime(playRes.getAllTime()));

                // Reposts itself; the loop ends once endForward clears isKeyPress and the next run
                // fails the check.
                playHandler.postDelayed(this, 100);
            }
        }
    };
	/**
	 * Performs the real seek with the position endForward stored through setData, so the player is
	 * seeked once per key release.
	 */
	DataRunnable endForwardTask = new DataRunnable() {
        @Override
        public void run() {
            if (playHandler != null && playRes != null && currentResVo != null) {
                int position = (int) getData();
                seekTo(position);
            }
        }
    };
	
	/**
	 * True from key release until seekTo runs, so the periodic refresh doesn't pull the bar back
	 * to the old player position during the 300 ms delay.
	 */
	protected boolean isSeeking = false;
	/**
	 * Previous passes 1 and next passes 2 to playNextOrPrevious, the same value WHAT_PLAY_NEXT
	 * uses.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_play_or_pause) {
                playOrPauseMedia();
            } else if (v.getId() == R.id.bt_play_previous) {
                showPopupImage(R.mipmap.word_play_previous,
                        getString(R.string.dialog_tag_play_previous));
                playNextOrPrevious(1);
            } else if (v.getId() == R.id.bt_play_next) {
                showPopupImage(R.mipmap.word_play_next,
                        getString(R.string.dialog_tag_play_next));
                playNextOrPrevious(2);
            } else if (v.getId() == R.id.bt_circulation) {
                setCirculationMode(true, -1);
            }else if(v.getId() == R.id.bt_collect) {
                collectResource();
            }
        }
    };
	
	int clickCount = 0;
	
	/**
	 * Refreshes the time text and seek bar and checks the free-time limit only when the service
	 * reports state 4 or 5; other states leave the UI untouched.
	 */
	@Override
	public void updatePlaybackUi() {
		if(playerService == null) {
			return;
		}
		
		if(playerService.getState() == 4
				|| playerService.getState() == 5) {
			updateTimeText();
			updateSeekBar();
			
			checkFreeTimeLimit();
		}
	}
	
	@Override
	public PlayerViewFactory createPlayCallback() {
		return new DefaultPlayerViewFactory(context);
	};

	@Override
	public PlayerListener createServiceListener() {
		return new PlayerEventAdapter(this);
	}

	@Override
	public DefaultPlayerController createPlayController() {
		// Creates a fresh Handler for the controller and passes pageSize so its paging matches
		// this list's numbering.
		return new DefaultPlayerController(context, new Handler(), this, pageSize);
	}
	
	/**
	 * resType falls back to 1 when missing or 0, and playCirculation falls back to 1 when 0.
	 * Because the closing setCirculationMode call uses playController and btnCirculation, this
	 * must run after the controller exists and after bindViews.
	 */
	public void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			playType = args.getString("type", "");
			playValue = args.getString("value", "");
			
			resType = 1;
			resType = args.getInt("resType", 1);
			if (resType == 0) {
				resType = 1;
			}
			
			position = args.getInt("position", 0);
			playProgressPosition = args.getInt("playProgressPosition", 0);
			playCirculation = args.getInt("playCirculation", 1);
			//防止传入的参数值为0
			if(playCirculation == 0){
			playCirculation = 1;
			}
		}
		
		setCirculationMode(false, playCirculation);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// resType is forced to 1 before initView; readArguments inside initView may then replace
		// it from the arguments.
		rootView =  inflater.inflate(R.layout.fragment_video_play, container, false);
		
		resType = 1;
		
		initView();
		// Routes activity key events to onKeyEvent, which handles back and shows the controls on
		// navigation keys.
		registerKeyListener(this);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Focus goes to play/pause first, and the timer is started with this fragment and
		// playHandler; onPause stops it again.
		FocusUtil.requestFocus(btnPlayOrPause);
		PlayTimerManager.getInstance().startVideoTimer(this, playHandler);
	}

	@Override
	public void onPause() {
		// Stops the ticker on every pause; onResume starts it again.
		PlayTimerManager.getInstance().stopVideoTimer();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Pending handler messages are dropped before the views go away.
		releaseHandler();
		super.onDestroyView();
	}

	/**
	 * Order matters: views must be bound before readArguments sets the circulation icon, arguments
	 * must be read before initViewVisibility checks resType and playType, and the adapter must
	 * exist before startPlay's data can refresh the list.
	 */
	protected void initView() {
		bindViews();
		readArguments();
		initViewVisibility();
		initPlayListAdapter();
		setListeners();
		startPlay();
	}
	
	public void startPlay() {
		resetPlayUi();
		// The loaded data comes back through playHandler as WHAT_AFTER_SET_DATA, which starts
		// playback.
		playController.loadDataWithRefresh(true, playType, playValue, position);
	}
	
	public void bindViews() {
		surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
		setSurfaceView(surfaceView);
		
		ivBackground = (ImageView) rootView.findViewById(R.id.iv_bg_video);
		loadingProgress = (ProgressBar) rootView.findViewById(R.id.pb_null_progressBar);
		
		ivPlayIcon = (ImageView) rootView.findViewById(R.id.iv_play_icon);
		ivPopupImage = (ImageView) rootView.findViewById(R.id.iv_popup_img);
		playListView = (ListView) rootView.findViewById(R.id.lv_play_list);
		ivLeftArrow = (ImageView) rootView.findViewById(R.id.iv_left);
		ivRightArrow = (ImageView) rootView.findViewById(R.id.iv_right);
		tvCurPage = (TextView) rootView.findViewById(R.id.tv_cur);
		tvName = (ScTextview) rootView.findViewById(R.id.tv_name);
		
		btnPrevious = (Button) rootView.findViewById(R.id.bt_play_previous);
		btnPlayOrPause = (Button) rootView.findViewById(R.id.bt_play_or_pause);
		btnNext = (Button) rootView.findViewById(R.id.bt_play_next);
		btnCirculation = (Button) rootView.findViewById(R.id.bt_circulation);
		btnVocalTract = (Button) rootView.findViewById(R.id.bt_vocal_tract);
		btnLrc = (Button) rootView.findViewById(R.id.bt_lrc);
		ivGif = (ImageView) rootView.findViewById(R.id.iv_gif);
		btnCollect = (Button) rootView.findViewById(R.id.bt_collect);
		
		sbSeekBar = (SeekBar) rootView.findViewById(R.id.sb_seekBar);
		tvShowTime = (TextView) rootView.findViewById(R.id.tv_show_time);
		rlPlayUi = (RelativeLayout) rootView.findViewById(R.id.rl_play_ui);
		rlBottomControl = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_control);
		rlPlayList = (RelativeLayout) rootView.findViewById(R.id.rl_play_list);
		
		tvSeeBarToast = (TextView) rootView.findViewById(R.id.tv_see_bar_toast);
	}
	
	/**
	 * 点播播放免费时间结束后，判断是否需要跳转到支付页面
	 */
	public void checkPayment(){
		stopPlayer();
		if(DefaultConstants.loopPlay){
			showFreeTimeDialog();
        }else{
        	openMemberPage();
        }
	}
	
	public void openMemberPage() {
		skipHelper.openRouterUrl("MemberActivity", "");
	}
	
	public void showFreeTimeDialog() {
		LogUtil.debug(tag, "dialogPay: 提示免费时间已用完");
		// State 11 gives both play icons the paused look while the dialog is up.
		playState = 11;
		
		updatePlayPauseIconBig(playState);
		updatePlayPauseIcon(playState);
		// The dialog is built once and kept; each button clears payDialog so the next call builds
		// a new one.
		if (payDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("今天的免费次数已用完，请订购");
	        builder.setNeutralButton("回首页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    payDialog = null;
                    exitPlayer();
                }
            });
	        
        	builder.setNegativeButton("去订购", new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.dismiss();
	        		payDialog = null;
					openMemberPage();
	        	}
        	});
        	payDialog = builder.create();
        }
		
		// checkFreeTimeLimit can post the payment check again on later updates, so an already
		// shown dialog is not shown twice.
		if (!payDialog.isShowing()) {
			payDialog.show();
        }
	}
	
	/**
	 * Puts the screen back into its loading look: placeholder text, background image and spinner
	 * shown, controls visible and the seek bar emptied.
	 */
	public void resetPlayUi() {
		ivPlayIcon.setVisibility(View.GONE);
		updatePlayPauseIconBig(playState);
		updatePlayPauseIcon(playState);
		tvShowTime.setText("--:-- / --:--");
		tvName.setText("- - - - -");
		ivBackground.setVisibility(View.VISIBLE);
		showLoading();
		
		showBottomControl();
		resetSeekBar();
	}
	
	/*
	 * 收藏
	 */
	protected void collectResource() {
		// A flag of 0 means not collected, so the item is added; any other flag removes it. Both
		// requests report to collectCallback, and nothing happens when no item is playing.
		if (currentResVo != null) {
			UserStoreProcess request = new UserStoreProcess(context);
			if (currentResVo.getFlag() == 0) {
				request.addUserStore(currentResVo.getCode(), resType, AppConstants.userId,
						collectCallback, false);
			} else {
				request.delUserStore(new String[] { currentResVo.getCode() }, resType,
						AppConstants.userId, collectCallback, false);
			}
		}
	}
	
	/**
	 * Three result codes count as success and flip the local flag through toggleCollect; any other
	 * code shows the failure popup and keeps the flag as it was.
	 */
	JsonCallback collectCallback = new JsonCallback<StoreAddResponse>(StoreAddResponse.class) {
		@Override
		public void onSuccess(StoreAddResponse response) {
			int code = response.getCode();
			if (code == ErrorCodes.errCommon0 || code == ErrorCodes.errService1
					|| code == ErrorCodes.errService2) {
				toggleCollect();
			} else {
				showPopupImage(R.mipmap.word_operate_fail,
						getString(R.string.dialog_tag_operate_fail));
			}
		}
		
	};
	
	protected void setListeners() {
		btnPlayOrPause.setOnClickListener(clickListener);
		btnPrevious.setOnClickListener(clickListener);
		btnNext.setOnClickListener(clickListener);
		btnCirculation.setOnClickListener(clickListener);
		btnCollect.setOnClickListener(clickListener);
		
		// On any non-UP event, DisplayHelper.moveIndex maps the key to a target page; if it
		// differs from the current page that page is loaded and the key consumed, otherwise the
		// list handles the key itself.
		playListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() != KeyEvent.ACTION_UP) {
					int nextIndex = DisplayHelper.moveIndex(keyCode, playController.getCurrentPage(),
							playController.getTotalPages());
					if (nextIndex != playController.getCurrentPage()) {
						playController.loadData(playType, playValue, nextIndex);
						return true;
					}
				}
				return false;
			}
		});

		sbSeekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvSeeBarToast.setVisibility(View.GONE);

				} else {
					tvSeeBarToast.setVisibility(View.GONE);
				}
			}
		});

		// Left and right are always consumed here so focus never leaves the bar sideways: DOWN
		// (including repeats while held) starts seeking and any other action ends it. Other keys
		// return false and keep default handling.
		sbSeekBar.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isKeyEvent = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					isKeyEvent = true;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (startForward(keyCode)) {
						}
					} else {
						if (endForward(keyCode)) {
						}
					}
				}
				return isKeyEvent;
			}
		});

		// Tracks the focused view across the whole play UI so hideBottomControl can save it and
		// showBottomControl can restore it.
		rlPlayUi.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				Log.i(tag, "onGlobalFocusChanged: isShowBottomControl = " + isShowBottomControl
						+ " ------ newFocus = " + newFocus + " ------ oldFocus = " + oldFocus);

				focusView = newFocus;
				oldFocusView = oldFocus;
			}
		});
	}
	
	/**
	 * Repeated DOWN events while held only refresh forwardKeyCode, because the isKeyPress guard
	 * lets the setup run once per press. The player is paused, any pending seek is cancelled, and
	 * forwardTask first runs after 500 ms, so a quick tap never reaches it.
	 */
	public boolean startForward(int keyCode) {
		if (playRes != null &&
				(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			forwardKeyCode = keyCode;
			if (!isKeyPress) {
				isKeyPress = true;
				pausePlayer();
				playHandler.removeCallbacks(forwardTask);
				playHandler.removeCallbacks(endForwardTask);
				playHandler.postDelayed(forwardTask, 500);
			}
			return true;
		}
		return false;
	}

	/**
	 * Computes the final bar position and schedules the real seek 300 ms later through
	 * endForwardTask. Returns false when nothing is loaded or no press is active.
	 */
	public boolean endForward(int keyCode) {
		Log.i(tag, "endForward: isKeyPress = " + isKeyPress);

		if (playRes == null) {
			return false;
		}

		if (isKeyPress) {
			isKeyPress = false;
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				playHandler.removeCallbacks(endForwardTask);
				//设置同步状态
				isSeeking = true;

				int relProgress;
				//长按时进度已由快进任务更新
				if (forwardStep >= 3) {
					relProgress = sbSeekBar.getProgress();
				} else {
					if (forwardKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						relProgress = sbSeekBar.getProgress() - forwardCount;
						if (relProgress <= 10000) { // 不快退到前10秒内
							relProgress = sbSeekBar.getProgress();
						}
					} else {
						relProgress = sbSeekBar.getProgress() + forwardCount;
						if (relProgress >= playRes.getAllTime()) {
							relProgress = sbSeekBar.getProgress();
						}
					}
					sbSeekBar.setProgress(relProgress);
					tvShowTime.setText(FocusUtil.formatTime(relProgress) + " / "
							+ FocusUtil.formatTime(playRes.getAllTime()));
				}

				forwardStep = 0;

				Log.i(tag, "endForward: progress = " + relProgress);

				endForwardTask.setData(relProgress);
				// If a new press starts within 300 ms, startForward cancels this task, so only the
				// last release actually seeks.
				playHandler.postDelayed(endForwardTask, 300);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void seekTo(int progress) {
		isSeeking = false;
		super.seekTo(progress);
	}
	
	/**
	 * Rows are numbered across pages as (page - 1) * pageSize + row + 1; for example page 2, row 0
	 * with pageSize 7 shows "8.". The row whose code matches currentResVo is highlighted, and its
	 * animated icon is loaded only when resType is 2.
	 */
	public void initPlayListAdapter() {
		listAdapter = new CommonAdapter<ResVo>(context, playResList, R.layout.item_list_play) {
			@Override
			public void convert(ViewHolder holder, ResVo item) {
				// 获取列表空值，防止窗体销毁空指针异常
				if (playResList.size() != 0) {
					holder.setText(R.id.tv_name, (playController.getCurrentPage() - 1) * pageSize
							+ holder.getPosition() + 1 + "." + item.getName()
							+ "-" + item.getArtistName());
					ImageView iv = (ImageView) holder.getView(R.id.iv_item_gif);
					if (currentResVo != null && currentResVo.getCode().equals(item.getCode())) {
						iv.setVisibility(View.VISIBLE);
						if (resType == 2) {
							GlideHelper.loadResource(context, true, iv, R.drawable.gif_music2);
						}
						holder.setTextColor(R.id.tv_name, R.color.colorPrimary);
					} else {
						iv.setVisibility(View.INVISIBLE);
						holder.setTextColor(R.id.tv_name, R.color.white);
					}
				}
			}
		};

		playListView.setAdapter(listAdapter);
		playListView.setOnItemClickListener(itemClickListener);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Converts the row to an absolute index, for example row 3 on page 3 with pageSize 7
			// gives 17.
			int currPosition = (playController.getCurrentPage() - 1) * pageSize + position;
			playAppointMedia(currPosition);
		}
	};
	
	protected void showCurrentName() {
		if (currentResVo != null) {
			String name = getResources().getString(R.string.isPlayer);
			tvName.setText(name + " " + currentResVo.getName() + "-" + currentResVo.getArtistName());
		}
	}
	
	/**
	 * 10 shows the pause look and 11 the start look; any other state leaves the button unchanged.
	 */
	public void updatePlayPauseIcon(int state) {
		if (state == 10) {
			btnPlayOrPause.setBackgroundResource(R.drawable.selector_play_pause);
		} else if (state == 11) {
			btnPlayOrPause.setBackgroundResource(R.drawable.selector_play_start);
		}
	}
	
	/**
	 * A max of 0 makes updateSeekBar set the real duration on its next pass.
	 */
	public void resetSeekBar() {
		sbSeekBar.setMax(0);
		sbSeekBar.setProgress(0);
		sbSeekBar.setSecondaryProgress(0);
	}
	
	public void showPlayingView() {
		clickCount += 1;
		ivBackground.setVisibility(View.GONE);
		hideLoading();
		clickCount = 0;
	}
	
	/**
	 * Back first hides the controls. With them hidden, the first press shows the exit popup for 2
	 * s and a second press while it is still shown exits. Always returns true so back never
	 * reaches the default handler.
	 */
	public boolean handleBackPress(){
		if (isShowBottomControl) {
			hideBottomControl();
		} else {
			if (ivPopupImage.getVisibility() == View.VISIBLE
					&& getString(R.string.dialog_tag_play_exit).equals(ivPopupImage.getTag(R.id.tag_pop_img_first))) {
				exitPlayer();
			} else {
				showPopupImage(R.mipmap.img_player_exit, getString(R.string.dialog_tag_play_exit));
			}
		}
		
		return true;
	}

	/**
	 * Only DOWN events are looked at. Navigation keys are consumed only when they actually
	 * revealed hidden controls, so while the controls are up they still move focus normally.
	 */
	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {	// 处理返回键事件
				return handleBackPress();
			}
			
			if (DisplayHelper.isNavigationKey(event.getKeyCode())) {
				if (showBottomControl()) {
					return handled;
				}
			}
		}
		
		handled = false;
		
		return handled;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// This listener method handles nothing; key handling goes through onKeyEvent.
		return false;
	}
	
	public void updateTimeText() {
		if (playerService != null && playRes != null && !isSeeking && !isKeyPress) {
			int current = (int) playerService.getCurrentPosition();
			tvShowTime.setText(FocusUtil.formatTime(current) + " / "
					+ FocusUtil.formatTime(playRes.getAllTime()));
		}
	}
	
	public void updateSeekBar() {
		if (playerService != null && playRes != null && !isSeeking && !isKeyPress) {
			// The max is reset whenever it is 1 or less or differs from the duration, which covers
			// the 0 set by resetSeekBar and a change of item.
			if (sbSeekBar.getMax() <= 1 || sbSeekBar.getMax() != playRes.getAllTime()) {
				sbSeekBar.setMax(playRes.getAllTime());
			}
			int current = (int) playerService.getCurrentPosition();
			sbSeekBar.setProgress(current);
			// Buffered progress is shown only once at least 3000 ms are buffered.
			if(playerService.getBufferedPosition() >= 3000){
				sbSeekBar.setSecondaryProgress((int) playerService.getBufferedPosition());
			}
			Log.d(tag, "updateSeeBar: playResVo.getAllTime() = " + playRes.getAllTime() + ",,"
					+ " playerService.getCurrentPosition() = " + playerService.getCurrentPosition());
		}
	}
	
	/**
	 * Applies only while in state 4, when the list is not free, the user has not paid, and when
	 * startCount is not positive. For example, a 300 s free limit becomes 300000 ms of play before
	 * the payment check is sent.
	 */
	public void checkFreeTimeLimit() {
		// 免费播放模式
		if(playerService != null && playerService.getState() == 4
				&& playController.getFreeFlag() != 1
				&& AppConstants.auth != 1 && AppConstants.auth != 5
				&& startCount <= 0) {
			// Recomputed on every check, so a changed AppConstants.freeTimeSeconds takes effect at
			// once.
			freeTimeMillis = AppConstants.freeTimeSeconds * 1000;
			if (playerService.getCurrentPosition() >= freeTimeMillis) {
				// The check runs through playHandler, so checkPayment runs from the handler queue
				// instead of inside this update call.
				HandlerUtil.postEmptyMessage(playHandler, PlayHandler.WHAT_CHECK_PAYMENT);
			}
		}
	}
	
	protected void toggleCollect() {
		// abs(flag - 1) turns 0 into 1 and 1 into 0.
		currentResVo.setFlag(Math.abs(currentResVo.getFlag() - 1));
		showCollectToast(currentResVo);
		updateCollectButton(currentResVo);
	}
	
	public void showCollectToast(ResVo currentResVo) {
		if (currentResVo.getFlag() == 1) {
			showPopupImage(R.mipmap.word_add_collect, getString(R.string.dialog_tag_add_collect));
		} else {
			showPopupImage(R.mipmap.word_cancel_collect, getString(R.string.dialog_tag_del_collect));
		}
	}
	
	protected void updateCollectButton(ResVo currentResVo) {
		if (currentResVo != null && currentResVo.getFlag() == 1) {
			btnCollect.setBackgroundResource(R.drawable.selector_play_collect_true);
		} else {
			btnCollect.setBackgroundResource(R.drawable.selector_play_collect_false);
		}
	}
	
	/**
	 * Shows a scaled hint image and hides it after 1.2 s, or after 2 s for the exit hint. The tag
	 * is stored on the view so handleBackPress can tell which hint is showing.
	 */
	public void showPopupImage(@DrawableRes int resId, String tag) {
		
		//图片缩放处理
		float designSize = getResources().getDimension(R.dimen.px1280);	// 设计尺寸 此处 px1280 替换成相应的设计尺寸px值
		// Scales from a 1280 px design; for example if px1280 resolves to 1920 px, a 200 x 100
		// image becomes 300 x 150.
		float scale = designSize / 1280.0F;	//图片缩放比例
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first decode reads only the size, so the scaled target is known before the full
		// bitmap is decoded.
		BitmapFactory.decodeResource(getResources(), resId, opts);
		
		int height = (int)(opts.outHeight * scale);
		int width = (int)(opts.outWidth * scale);
		
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, opts);
		
		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		if(newBitmap != bitmap) {
			bitmap.recycle();	// 释放大图
		}
		
		ivPopupImage.setImageBitmap(newBitmap);
		ivPopupImage.setTag(R.id.tag_pop_img_first, tag);
		ivPopupImage.setVisibility(View.VISIBLE);
		
		long duration = 1200L;	// 图片显示时长
		if (getString(R.string.dialog_tag_play_exit).equals(tag)) {	// 播控页返回键信息提示
			duration = 2000L;
		}

		// One hide Runnable is kept on the view itself, so removing it cancels the previous
		// pending hide and each new popup restarts the countdown.
		Runnable hideImg = (Runnable) ivPopupImage.getTag(R.id.tag_pop_img_second);
		if (hideImg == null) {	// 如果hideImage Runnable为空，则新建
			hideImg = new Runnable() {
				@Override
				public void run() {
					ivPopupImage.setVisibility(View.GONE);
				}
			};
		}
		ivPopupImage.setTag(R.id.tag_pop_img_second, hideImg);
		playHandler.removeCallbacks(hideImg);
		playHandler.postDelayed(hideImg, duration);
	}
	
	/**
	 * Fades the large icon out over 800 ms; when the fade ends the icon stays visible only while
	 * paused (state 11).
	 */
	public void fadePlayIcon() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(800);
		ivPlayIcon.startAnimation(alphaAnimation);
		alphaAnimation.start();
		alphaAnimation.setAnimationListener(new AnimationEndListener() { 
			@Override
			public void onAnimationEnd(Animation animation) {
				if(playState == 11) {
					ivPlayIcon.setVisibility(View.VISIBLE);
				}else {
					ivPlayIcon.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Nudges the arrow 14 px left or right with an overshoot, three runs in total because of two
	 * repeats; any other direction gives a zero offset.
	 */
	public void animateArrow(ImageView ivArrow, String direction) {
	    int sign = 0;
	    if(direction.equals("left")) {
	        sign = -14;
        } else if(direction.equals("right")) {
            sign = 14;
        }
        
        ivArrow.clearAnimation();
	    TranslateAnimation animation = new TranslateAnimation(0, sign, 0, 0);
	    animation.setInterpolator(new OvershootInterpolator());
	    animation.setDuration(400);
	    animation.setRepeatCount(2);	// 重复2次
	    ivArrow.startAnimation(animation);
	    animation.start();
	}
	
	/**
	 * Nothing happens for resType 2, which initViewVisibility also keeps without a spinner.
	 */
	public void showLoading() {
		if (resType != 2) {
			loadingProgress.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideLoading() {
		if (resType != 2 && loadingProgress.getVisibility() == View.VISIBLE) {
			loadingProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新播放列表
	 */
	protected void refreshPlayList() {
		// 1.数据源相同，刷新数据
		// 2.数据源不同，替换数据源
		boolean replaceData = false;	// 默认数据源没有发生变化
		// The new page replaces the list when the list is empty, the sizes differ, or any item's
		// hashCode differs at the same index. Otherwise the same objects are kept, and the adapter
		// is notified in both cases so the highlighted row follows currentResVo.
		if (playResList.size() <= 0) {	// 列表为空时直接替换数据源
			replaceData = true;
		} else {
			if (playController.getPageBean() == null) {
				return;
			}
			
			if (playResList.size() == playController.getPageBean().getDataList().size()) {
				for (int i = 0; i < playResList.size(); i++) {	// 判断数据源是否发生变化
					if (playResList.get(i).hashCode() != playController.getPageBean().getDataList().get(i).hashCode()) {
						replaceData = true;
						break;
					}
				}
			} else {
				replaceData = true;
			}
		}
		
		if (replaceData) {
			playResList.clear();
			playResList.addAll(playController.getPageBean().getDataList());
		}
		
		listAdapter.notifyDataSetChanged();
		
		updatePageArrows();
	}
	protected void updatePageArrows() {
		if(playController.getPageBean() == null) {
			return;
		}
		
		// Shows "current / total", for example "2 / 5"; the left arrow appears only after page 1
		// and the right arrow only before the last page.
		tvCurPage.setText(playController.getCurrentPage() + " / " + playController.getTotalPages());
		ivLeftArrow.setVisibility(View.INVISIBLE);
		ivRightArrow.setVisibility(View.INVISIBLE);
		if(playController.getCurrentPage() > 1) {
			ivLeftArrow.setVisibility(View.VISIBLE);
			animateArrow(ivLeftArrow, "left");
		}
		if(playController.getCurrentPage() < playController.getTotalPages()) {
			ivRightArrow.setVisibility(View.VISIBLE);
			animateArrow(ivRightArrow, "right");
		}
	}
	
	/**
	 * Restarts the auto-hide timer on every call, so each navigation key keeps the controls up for
	 * another hideControlDelay. Returns true only when the controls were hidden and have now been
	 * shown.
	 */
	protected boolean showBottomControl() {
		boolean handled = false;
		
		// 显示隐藏的底部控制页（播放控制UI和播放列表）
		HandlerUtil.removeMessages(playHandler, PlayHandler.WHAT_HIDE_CONTROL);
		HandlerUtil.postEmptyMessageDelayed(playHandler, PlayHandler.WHAT_HIDE_CONTROL,
				hideControlDelay);
		
		if (!isShowBottomControl) {
			isShowBottomControl = true;
			
			rlPlayUi.setVisibility(View.VISIBLE);
			rlPlayUi.bringToFront();

			// Focus returns to where it was when the controls were hidden, or to play/pause the
			// first time.
			if (savedFocusView == null) {
				savedFocusView = btnPlayOrPause;
			}
			FocusUtil.requestFocus(savedFocusView);
			
			ViewAnimHelper.slide(rlBottomControl, "up", null);
			ViewAnimHelper.slide(rlPlayList, "left", null);
			
			handled =  true;
		}
		
		return handled;
	};
	
	/**
	 * Saves the current focus for the next showBottomControl, slides both panels out, and sets the
	 * play UI to GONE only when the bottom panel's slide ends.
	 */
	protected boolean hideBottomControl() {
		boolean handled = false;
		
		if(isShowBottomControl) {
			isShowBottomControl = false;
			
			savedFocusView = focusView;
			
			ViewAnimHelper.slide(rlPlayList, "right", null);
			ViewAnimHelper.slide(rlBottomControl, "down", new AnimationEndListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					rlPlayUi.setVisibility(View.GONE);
				}
			});
			
			handled = true;
		}
		
		return handled;
	}
	
	public void updatePlayPauseIconBig(int state) {
		if (state == 10) {
			showPauseIcon();
		} else if (state == 11) {
			showStartIcon();
		}
	}

	/**
	 * Shows the pause icon only if the large icon is already visible, then fades it out.
	 */
	public void showPauseIcon() {
		if (resType != 2) {
			boolean showImg = (ivPlayIcon.getVisibility() != View.INVISIBLE) && (ivPlayIcon.getVisibility() != View.GONE);
			if (showImg) {
				ivPlayIcon.clearAnimation();
				ivPlayIcon.setImageResource(R.mipmap.icon_play_pause_big);
				ivPlayIcon.setVisibility(View.VISIBLE);
				fadePlayIcon();
			}
		}
	}

	/**
	 * Unlike the pause icon, the start icon stays up with no fade, marking the paused state.
	 */
	public void showStartIcon() {
		if (resType != 2) {
			ivPlayIcon.clearAnimation();
			ivPlayIcon.setImageResource(R.mipmap.icon_play_start_big);
			ivPlayIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 10 pauses and becomes 11; 11 calls attachSurface and becomes 10. Any other state is left as
	 * is, but the icons are still redrawn from it.
	 */
	protected void playOrPauseMedia() {
		LogUtil.debug(tag, "playOrPauseMedia: ");
		
		if (playState == 10) {
			playState = 11;
			pausePlayer();
		} else if (playState == 11) {
			playState = 10;
			attachSurface();
		}
		
		updatePlayPauseIconBig(playState);
		updatePlayPauseIcon(playState);
	}
	
	public void setCirculationMode(boolean showImg, int circulationType) {
		Integer imgResId = 0;
		String circulationTip = null;
		int circulationRes = 0;
		// -1 cycles 1 → 2 → 3 → 1; any other value is set directly, as readArguments does with the
		// argument.
		if (circulationType == -1) {
			if (playController.getCirculationMode() == 1) {	// 顺序 --> 随机
				playController.setCirculationMode(2);
			} else if (playController.getCirculationMode() == 2) {	// 随机 --> 单曲
				playController.setCirculationMode(3);
			} else if (playController.getCirculationMode() == 3) {	// 单曲 --> 顺序
				playController.setCirculationMode(1);
			}
		} else {
			playController.setCirculationMode(circulationType);
		}
		
		if (playController.getCirculationMode() == 1) {	// 顺序
			imgResId = R.mipmap.word_play_sequence;
			circulationRes = R.drawable.selector_circulation_sequence;
			circulationTip = getString(R.string.dialog_tag_model_sequence);
		} else if (playController.getCirculationMode() == 2) {	// 随机
			imgResId = R.mipmap.word_play_random;
			circulationRes = R.drawable.selector_circulation_random;
			circulationTip = getString(R.string.dialog_tag_model_random);
		} else if (playController.getCirculationMode() == 3) {	// 单曲
			imgResId = R.mipmap.word_play_single;
			circulationRes = R.drawable.selector_circulation_single;
			circulationTip = getString(R.string.dialog_tag_model_single);
		}
		
		if (showImg) {
			showPopupImage(imgResId, circulationTip);	// 显示改变播放模式提示图标
		}
		
		updateCirculationIcon(circulationRes, circulationTip);
	}
	
	public void updateCirculationIcon(@DrawableRes int  circulationRes, String circulationTip) {
		btnCirculation.setBackgroundResource(circulationRes);
	}
	
	/**
	 * Layout for resType 2 shows the vocal, lyrics and animated views and hides the spinner;
	 * resType 1 hides those three views.
	 */
	public void initViewVisibility() {
		tvSeeBarToast.setVisibility(View.GONE);
		btnCirculation.setVisibility(View.VISIBLE);
		btnCollect.setVisibility(View.VISIBLE);
		ivPlayIcon.setVisibility(View.GONE);
		if (resType == 2) {
			btnVocalTract.setVisibility(View.VISIBLE);
			btnLrc.setVisibility(View.VISIBLE);
			ivGif.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			ivPlayIcon.setVisibility(View.GONE);
		} else if (resType == 1) {
			btnVocalTract.setVisibility(View.GONE);
			btnLrc.setVisibility(View.GONE);
			ivGif.setVisibility(View.GONE);
		}
		//播放资源页列表不显示
		if (playType.equals("res")) {
			rlPlayList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void resetPlayState() {
		// The base state reset runs first, then the UI goes back to its loading look.
		super.resetPlayState();
		
		resetPlayUi();
	}

	@Override
	public void attachSurface() {
		super.attachSurface();
		
		// After the base call, the background and spinner are cleared only when a service exists
		// and canAttachSurface allows it.
		if (playerService != null && canAttachSurface()) {
			showPlayingView();
		}
	}

	/**
	 * Message codes sent to this handler by this fragment and, through the timer and controller,
	 * by other classes; each code maps to one fragment action.
	 */
	public class PlayHandler extends Handler {
		public static final int WHAT_CHECK_PAYMENT = 21;
		public static final int WHAT_EXIT_PLAYER = 18;
		public static final int WHAT_HIDE_CONTROL = 27;
		public static final int WHAT_PLAY_NEXT = 19;
		public static final int WHAT_AFTER_SET_DATA = 34;
		public static final int WHAT_REFRESH_PLAY_LIST = 39;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_HIDE_CONTROL:
				hideBottomControl();
				break;

			case WHAT_PLAY_NEXT:
				playNextOrPrevious(2);
				break;
				
			case WHAT_CHECK_PAYMENT:
				checkPayment();
				break;
				
			case WHAT_EXIT_PLAYER:
				exitPlayer();
				break;
				
			case WHAT_AFTER_SET_DATA:
				// The current item is set first because refreshPlayList, showCurrentName and
				// updateCollectButton all read it before playback starts.
				currentResVo = playController.getCurrentItem();
				refreshPlayList();
				showCurrentName();
				updateCollectButton(currentResVo);
				playResource(currentResVo);
				break;
				
			case WHAT_REFRESH_PLAY_LIST:
				refreshPlayList();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Drops pending next-track and auto-hide messages, then nulls the handler so the seek tasks
	 * stop at their null check.
	 */
	public void releaseHandler() {
		HandlerUtil.removeMessages(playHandler, PlayHandler.WHAT_PLAY_NEXT);
		HandlerUtil.removeMessages(playHandler, PlayHandler.WHAT_HIDE_CONTROL);
		
		playHandler = null;
	}
	
	public void exitPlayer() {
		// 结束播放器，返回上一页
		Log.i(tag, "finishActivity: 播控页关闭");
        // Opens the home screen when no HomeActivity is open, then always finishes this activity.
        boolean homeOpen = false;
        for (Activity openActivity : AppActivityManager.activityList) {
            // Matches by simple class name; the |= keeps the result true once any open activity
            // matches.
            homeOpen |= "HomeActivity".equals(openActivity.getClass().getSimpleName());
        }
        if(!homeOpen) {
            skipHelper.openRouterUrl("HomeActivity", "");
        }
        activity.finish();
	}
}
