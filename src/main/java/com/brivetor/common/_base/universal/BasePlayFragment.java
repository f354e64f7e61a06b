/*
 * Base fragment that drives one bound PlayerService. It binds when its view is created, unbinds
 * when the view is destroyed, and in onPause logs the play position and then tears playback down.
 * Playing an item goes from a resource code through requestPlayAddress, handlePlayResVo and
 * playUrl to playUrlInService. Separately, the surface callback and checkPlayState decide whether
 * to attach the surface or ask playController for the next item. Shared state is playerService,
 * playRes, surfaceReady and playState, and every service call checks playerService for null
 * because binding completes asynchronously.
 */
package com.brivetor.common._base.universal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.R;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.service.player.DefaultPlayerController;
import com.brivetor.common.service.player.PlayerEventAdapter;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.player.DefaultPlayerViewFactory;
import com.brivetor.player.base.PlayerViewFactory;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;

/**
 * 基本的通用播放Fragment<br>
 * 提供通用播放功能、播放进度更新以及添加播放记录封装
 */
public abstract class BasePlayFragment extends BaseFragment {
	/**
	 * Set in onServiceConnected and cleared on disconnect or unbind; it is null from bindService
	 * until the connection callback arrives.
	 */
	public PlayerService playerService;
	public DefaultPlayerController playController;
	/**
	 * Cleared by resetPlayState and when its URL is empty; once requestPlayAddress has loaded it,
	 * its allTime is in milliseconds.
	 */
	public PlayResVo playRes;// 播放资源对象

	/**
	 * Set to 10 here and in resetPlayState, and canAttachSurface requires 10. The local of the
	 * same name in checkPlayState holds the service's state instead and leaves this field alone.
	 */
	public int playState = 10;

	public SurfaceHolder surfaceHolder;
	/**
	 * True only between surfaceCreated and surfaceDestroyed.
	 */
	public boolean surfaceReady = false;
	public boolean released = false;
	/**
	 * Reassigned on each connection; removal from the service uses this reference, so it must
	 * still be the instance that was added.
	 */
	public PlayerService.PlayerListener playerListener;
	public int resType = 1;// 资源类型：1 视频，2 音频

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Binding is asynchronous, so playerService is still null when this returns and the
		// controller is built before any service exists.
		bindPlayService();
		playController = createPlayController();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// The play log is sent, then the player is stopped, paused and released, in that order.
		if (playerService != null && playerService.isPrepared()) {
			addPlayLog();
		}
		stopPlayer();
		pausePlayer();
		releasePlayer();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		unbindPlayService();
		super.onDestroyView();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.log(tag, "onServiceConnected: activity与播放服务已连接");
			playerService = ((PlayerService.LocalBinder) service).getService();

			// 首次开始播放的时候，给播放服务设置播放适配器和监听
			if (playerService.getPlayerViewFactory() == null) {
				// A factory already on the service is kept across rebinding; only checkPlayState,
				// on state 10, replaces an existing one.
				playerService.setPlayerViewFactory(createPlayCallback());
			}

			playerListener = createServiceListener();
			playerService.addListener(playerListener);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.log(tag, "onServiceDisconnected: activity与播放服务已断开连接");

			playerService.removeListener(playerListener);
			playerService = null;

		};

	};

	/**
	 * 创建播放器回调
	 * 
	 * @return
	 */
	public PlayerViewFactory createPlayCallback() {
		return new DefaultPlayerViewFactory(context);
	}

	/**
	 * 初始化ServiceListener
	 * 
	 * @return
	 */
	public PlayerService.PlayerListener createServiceListener() {
		return new PlayerEventAdapter(this);
	}

	/**
	 * 创建PlayController
	 * 
	 * @return
	 */
	public DefaultPlayerController createPlayController() {
		DefaultPlayerController controller = new DefaultPlayerController(context, new Handler(), this, 7);
		return controller;
	}

	/**
	 * 绑定--activity播放服务
	 */
	public void bindPlayService() {
		Log.i(tag, "bindPlayService: activity绑定播放服务");
		Intent intent = new Intent(activity, PlayerService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑-activity播放服务
	 */
	public void unbindPlayService() {
		Log.i(tag, "unbindService: activity解绑播放服务");
		// Android calls onServiceDisconnected only when the connection is lost, not for an
		// ordinary unbind, so the listener is removed and the reference cleared here.
		activity.unbindService(serviceConnection);
		if (playerService != null) {
			playerService.removeListener(playerListener);
			playerService = null;
		}
	}

	/**
	 * 设置surfaceView
	 * 
	 * @param surfaceView
	 */
	public void setSurfaceView(SurfaceView surfaceView) {
		Log.i(tag, "setSurfaceView: 初始化surfaceView");
		surfaceHolder = surfaceView.getHolder();// 获得SurfaceHolder对象
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				LogUtil.log(tag, "surfaceChanged: 改变SurfaceHolder");
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				LogUtil.log(tag, "surfaceCreated: 创建SurfaceHolder");

				// Set before checkPlayState, because canAttachSurface reads it.
				surfaceReady = true;
				checkPlayState();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.i(tag, "surfaceDestroyed: 销毁SurfaceHolder");

				surfaceReady = false;
			}
		});
	}// setSurfaceView

	/**
	 * 根据播放服务的当前状态关联surface或切换到下一个视频
	 */
	public void checkPlayState() {
		if ((playerService != null) && (playRes != null)) {
			int playState = playerService.getState();

			// States 3, 4 and 5 only attach the surface. States 1, 7 and 10 (released) move to the
			// next item, and state 10 installs a new view factory first. Any other state does nothing.
			switch (playState) {
			case 4:
			case 5:
			case 3:
				attachSurface();
				break;
			case 1:
			case 7:
				playNextOrPrevious(2);
				break;
			case 10:
				playerService.setPlayerViewFactory(createPlayCallback());
				playNextOrPrevious(2);
				break;
			}
		}
	}// checkPlayState

	/**
	 * 跳转到指定播放位置
	 * 
	 * @param seekPosition
	 */
	public void seekTo(int seekPosition) {
		Log.i(tag, "seekToMedia: 父类seekPosition = " + seekPosition);
		if (playerService != null) {
			// The player is paused before the seek is issued.
			pausePlayer();
			playerService.seekTo(seekPosition);
		}
	}

	/**
	 * 播放器关联surfaceView
	 */
	public void attachSurface() {
		if ((playerService != null) && canAttachSurface()) {
			// Hands the holder from setSurfaceView to the service, so setSurfaceView must have run
			// first; canAttachSurface ensures the surface has been created.
			playerService.start(surfaceHolder);
		}
	}

	/**
	 * 停播服务
	 */
	public void stopPlayer() {
		if (playerService != null) {
			playerService.stop();
		}
	}

	/**
	 * 暂停服务
	 */
	public void pausePlayer() {
		if (playerService != null) {
			playerService.pause();
		}
	}

	/**
	 * 释放解码器
	 */
	public void releasePlayer() {
		if (playerService != null) {
			playerService.release();
		}
	}

	/**
	 * 播放服务播放url
	 * 
	 * @param url
	 */
	public void playUrlInService(String url) {
		// The request is dropped silently unless the service is bound, a resource is loaded and the
		// activity is resumed. An exception from play goes the way of a player error.
		if (playerService != null && playRes != null && activity.resumed) {
			try {
				// Any earlier decoder is released before the new URL is given to the service.
				releasePlayer();
				playerService.play(url);
			} catch (Exception e) {
				playerListener.onError();
			}
		}
	}

	/**
	 * 判断surfaceView是否可以正常使用
	 * 
	 * @return
	 */
	public boolean canAttachSurface() {
		// 播放器状态 && 视图显示 && surfaceView准备好
		return playState == 10 && activity.resumed && surfaceReady;
	}

	/**
	 * 播放上一个或者下一个视频<br>
	 * 2：下一个；1：上一个
	 * 
	 * @param switchoverMedia
	 */
	public void playNextOrPrevious(int switchoverMedia) {
		resetPlayState();
		Log.i(tag, "playLastAndNextMedia: 播放上一首或下一首 switchover_media = " + switchoverMedia);
		// resetPlayState runs first so the old item is logged and released; getSwitchPosition then
		// turns the direction into the list index passed to playMedia.
		playController.playMedia(playController.getSwitchPosition(switchoverMedia));
	}

	/**
	 * 播放指定视频
	 * 
	 * @param index
	 */
	public void playAppointMedia(int index) {
		resetPlayState();
		Log.i(tag, "playAppointMedia: 播放指定视频 position = " + index);
		playController.playMedia(index);
	}

	/**
	 * 初始化发生播放状态异常或播放视频状态
	 */
	public void resetPlayState() {
		if (playerService != null && playerService.isPrepared()) {
			// Logging must come before playRes is cleared below, since addPlayLog reads the code
			// and total time from playRes.
			addPlayLog();
		}
		stopPlayer();

		playState = 10;

		playRes = null;

		pausePlayer();
		releasePlayer();
	}

	/**
	 * 添加播放记录<br>
	 * 记录类型：1. 播放历史 2. 播放日记
	 */
	public void addPlayLog() {
		if (playRes != null && playerService != null) {
			// The cast binds before the division; e.g. a position of 65400 ms gives 65 seconds.
			int stopSeconds = (int) playerService.getCurrentPosition() / 1000;// 当前播放的时间，记录当前的播放位置
			// allTime was scaled to milliseconds in requestPlayAddress, so dividing restores the
			// server's seconds: 5400 becomes 5400000 and then 5400 again.
			int allSeconds = playRes.getAllTime() / 1000;// 视频全部播放时间

			new UserStoreProcess(context).addUserPlayLog(playRes.getCode(), resType, AppConstants.userId, stopSeconds, allSeconds, AppConstants.logDate, AppConstants.logTime, new JsonCallback<PlayLogAddResponse>(
					PlayLogAddResponse.class) {

				@Override
				public void onSuccess(PlayLogAddResponse bean) {
					LogUtil.log(tag, "添加播放记录：历史播放，播放日记");
				}

			});
		}
	}

	/**
	 * 更新当前播播放资源
	 */
	public void updatePlayProgress() {

		if (playRes != null && playerService != null) {
			int stopTime = (int) playerService.getCurrentPosition();
			// Under one second of playback nothing is recorded, neither on the controller item nor
			// on the server.
			if (stopTime < 1000) {
				return;
			}
			final int stopSeconds = stopTime / 1000;// 当前播放的时间，记录当前的播放位置
			final int allSeconds = playRes.getAllTime() / 1000;// 视频全部播放时间

			if (playController != null) {
				// The current list item keeps the same seconds value that is sent to the server
				// below.
				playController.getCurrentItem().setProcess(stopSeconds);
			}

			// Same server call as addPlayLog, but the reply is parsed as a plain Response.
			new UserStoreProcess(context).addUserPlayLog(playRes.getCode(), resType, AppConstants.userId, stopSeconds, allSeconds, AppConstants.logDate, AppConstants.logTime, new JsonCallback<Response>(Response.class) {

				@Override
				public void onSuccess(Response bean) {

					LogUtil.log(tag, "更新播放进度成功 stopSeconds = " + stopSeconds + ",   allSeconds = " + allSeconds);
				}

			});
		}
	}// updatePlayProgress

	public void playResource(ResVo resVo) {
		if (resVo != null) {
			// A null resource is ignored; otherwise only its code is used to look up the play
			// address.
			requestPlayAddress(resVo.getCode());
		}
	}

	/**
	 * 请求播放地址
	 * 
	 * @param resCode
	 */
	protected void requestPlayAddress(String resCode) {
		new PlayInfoProcess(context).getPlayRes(resCode, resType, AppConstants.userId, new JsonCallback<PlayResResponse>(PlayResResponse.class) {

			@Override
			public void onSuccess(PlayResResponse bean) {
				LogUtil.log(tag, "onSuccess: 获取资源播放地址成功" + "bean.getCode() = " + bean.getCode());

				// Any other result code leaves playRes unchanged and plays nothing.
				if (bean.getCode() == ErrorCodes.errCommon0) {
					playRes = bean.getPlayres();
					/**
					 * 将后台返回的总时间转换单位：秒->毫秒。为了进度条的计算准确性
					 */
					if (playRes != null) {
						// E.g. 120 from the server becomes 120000, matching the millisecond
						// positions the player reports.
						playRes.setAllTime(playRes.getAllTime() * 1000);
					}
					handlePlayResVo(playRes);
				}

			}

		}, false);

	}

	/**
	 * 处理播放资源VO<br>
	 * 对播放路径是否为空，进行处理
	 * 
	 * @param playResVo
	 */
	public void handlePlayResVo(PlayResVo playResVo) {
		if (null != playResVo) {

			String playurl = playResVo.getPlayurl();

			Log.i(tag, "handlerPlayResVo: 对播放路径是否为空，进行处理");
			if (TextUtils.isEmpty(playurl)) {
				// 对播放路径是否为空，进行处理
				if (playController.getPageBean() != null && playController.getPageBean().getDataList().size() > 1) {

					// Skipping ahead is tried only when the page list holds at least two items;
					// otherwise only the no-resource toast is shown.
					ToastUtil.show(context, R.string.playNext_because_play_error);
					playNextOrPrevious(2);// 尝试播放下一首

					
				} else {
					ToastUtil.show(AppCommon.getInstance(), R.string.none_play_res);
				}
				// Cleared in both branches, so a resource without a URL is never kept as the one
				// playing.
				playRes = null;

			} else { // 播放视频
				playUrl(playurl);
			}

		}
	}

	/**
	 * 播放指定地址
	 * 
	 * @param url
	 */
	public void playUrl(String url) {
		// The single step between a resolved URL and the service, so a subclass can override it to
		// change how a URL is played.
		playUrlInService(url);
	}// playUrl

}
