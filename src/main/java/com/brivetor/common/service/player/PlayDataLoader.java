/*
 * Connects the data loader to a playback activity. After a refresh load it either reports an empty
 * list and posts message 18, or waits for the activity's player service and then calls
 * playAppointMedia. A plain page load only posts message 39, and any failure shows a toast and
 * posts message 18 after the toast delay.
 */
package com.brivetor.common.service.player;

import android.util.Log;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.R;
import com.brivetor.common.activity.player.BasePlayActivity;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.utils.ToastUtil;

public class PlayDataLoader extends DataLoader {
    BasePlayActivity activity;

    public PlayDataLoader(BasePlayActivity activity, int pageSize) {
        super(activity, pageSize);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(boolean isRefresh, PageBean<ResVo> pageBean) {
        Log.i(tag, "getDataSuccessAfter: 播控页请求数据回调成功");
        if (isRefresh) {
            // Reads the loader's field, which holds the same page that was passed in as pageBean.
            if (this.pageBean.getDataList().size() <= 0) {
                ToastUtil.show(activity, R.string.finish_none_playRes);
                HandlerUtil.postEmptyMessageDelayed(activity.handler, 18, activity.toastDelay);
            } else {
                //等待播放服务就绪后再准备播放
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.playerService == null) {
                            // Re-posts this same Runnable every 500 ms until the service is bound,
                            // with no limit on retries.
                            activity.handler.postDelayed(this, 500);
                        } else {
                            Log.i(tag, "run: 在子线程里准备好播放之前的操作");
                            activity.playAppointMedia();
                        }
                    }
                });
            }
        } else {
            HandlerUtil.postEmptyMessage(activity.handler, 39);
        }
    }

    @Override
    public void onDataFailure(boolean isRefresh, PageBean<ResVo> pageBean) {
        Log.i(tag, "getDataFailAfter: 播控页请求数据回调失败");
        ToastUtil.show(activity, "获取播放数据失败，退出播放");
        HandlerUtil.postEmptyMessageDelayed(activity.handler, 18, activity.toastDelay);
    }
}
