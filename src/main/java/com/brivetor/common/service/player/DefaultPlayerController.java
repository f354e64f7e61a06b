/*
 * Turns the results of the play-list loader inherited from DataLoader into steps of the play
 * fragment. A later page only tells the full player to take the new list page. An empty first page
 * shows a toast and asks for exit after two seconds. A filled first page waits until the
 * fragment's player service is bound and then starts playback. Messages go only to a
 * VideoPlayFragment's playHandler.
 */
package com.brivetor.common.service.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BasePlayFragment;
import com.brivetor.common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.utils.ToastUtil;

/**
 * Loader of the play fragments: the full player gets messages on its playHandler (34 play, 39
 * list page, 18 exit), the small player plays the current item directly.
 */
public class DefaultPlayerController extends DataLoader {
    /**
     * Runs the polling task that waits for the player service.
     */
    Handler handler;
    BasePlayFragment fragment;

    public DefaultPlayerController(Context context, Handler handler, BasePlayFragment fragment, int pageSize) {
        super(context, pageSize);
        this.handler = handler;
        this.fragment = fragment;
    }

    Handler playHandler() {
        // Returns null for any fragment that is not a VideoPlayFragment.
        return fragment instanceof VideoPlayFragment ? ((VideoPlayFragment) fragment).playHandler : null;
    }

    @Override
    public void onDataSuccess(boolean isRefresh, PageBean<ResVo> pageBean) {
        Log.i(tag, "onDataSuccess: 播放数据请求成功");
        if (!isRefresh) {
            HandlerUtil.postEmptyMessage(playHandler(), 39);
        } else if (pageBean.getDataList() == null || pageBean.getDataList().size() <= 0) {
            ToastUtil.show(context, R.string.finish_none_playRes);
            HandlerUtil.postEmptyMessageDelayed(playHandler(), 18, 2000);
        } else {
            // 等待播放服务绑定后再播放
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The service is not bound yet, so the task retries every 500 ms while the
                    // fragment's view exists; once viewCreated is false the polling stops and
                    // nothing plays.
                    if (fragment.playerService == null) {
                        if (fragment.viewCreated) {
                            handler.postDelayed(this, 500);
                        }
                    } else if (fragment instanceof VideoPlayFragment) {
                        HandlerUtil.postEmptyMessage(playHandler(), 34);
                    } else {
                        // Fragments other than VideoPlayFragment play the loader's current item
                        // themselves.
                        fragment.playResource(getCurrentItem());
                    }
                }
            });
        }
    }

    @Override
    public void onDataFailure(boolean isRefresh, PageBean<ResVo> pageBean) {
        Log.i(tag, "onDataFailure: 播放数据请求失败");
        ToastUtil.show(context, "获取播放数据失败，退出播放");
        // A failure on any page, the first or a later one, ends with the exit message after two
        // seconds.
        HandlerUtil.postEmptyMessageDelayed(playHandler(), 18, 2000);
    }
}
