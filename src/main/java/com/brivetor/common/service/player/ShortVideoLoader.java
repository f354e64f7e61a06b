/*
 * Connects the data loader to the home page's short-video area: a refresh load waits for the
 * fragment's player service and then calls playAppointMedia, while a failure only shows a toast.
 */
package com.brivetor.common.service.player;

import android.content.Context;
import android.util.Log;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.fragment.home_page.HomeFragment;
import com.brivetor.utils.ToastUtil;

public class ShortVideoLoader extends DataLoader {
    HomeFragment homeFragment;

    public ShortVideoLoader(Context context, HomeFragment homeFragment, int pageSize) {
        super(context, pageSize);
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDataSuccess(boolean isRefresh, PageBean<ResVo> pageBean) {
        Log.i(tag, "getDataSuccessAfter: 小视频页请求数据回调成功");
        if (isRefresh) {
            // Checks the cache size rather than the page's item count, so a cached page with no
            // items still goes on to playback.
            if (pageCache.size() <= 0) {
                ToastUtil.show(context, "小视频没有播放资源");
            } else {
                //等待播放服务就绪后再准备播放
                homeFragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (homeFragment.playerService == null) {
                            // Re-posts itself every 500 ms until the fragment has a player
                            // service; a non-refresh load does nothing at all.
                            homeFragment.handler.postDelayed(this, 500);
                        } else {
                            Log.i(tag, "run: 在子线程里准备好播放之前的操作");
                            homeFragment.playAppointMedia();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDataFailure(boolean isRefresh, PageBean<ResVo> pageBean) {
        Log.i(tag, "getDataFailAfter: 小视频页请求数据回调失败");
        ToastUtil.show(context, "小视频资源获取失败");
    }
}
