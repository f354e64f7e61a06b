package com.brivetor.mbxk_ott.fragment;

import android.os.Bundle;
import android.util.Log;

import com.brivetor.common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.PlayInfoFetcher;
import com.brivetor.process.vo.GetPlayInfoResponse;
import com.brivetor.process.vo.PlayInfo;
import com.brivetor.process.vo.PlayInfoList;

/**
 * Full-screen player. It resolves a play value into a stream address the same way as
 * SmallPlayerFragment_OTT.
 */
public class VideoFragment extends VideoPlayFragment {

    /**
     * 初始化(进入页面的动态对象)
     */
    public static VideoFragment newInstance(String type, String value, int website, int pordID, int episode, int point) {
        // The bundle keys differ from the parameter names: website goes to "search_or_point",
        // pordID to "position", episode to "playProgressPosition", and point to "playCirculation".
        // Readers must use these keys.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("value", value);
        args.putInt("search_or_point", website);
        args.putInt("position", pordID);
        args.putInt("playProgressPosition", episode);
        args.putInt("playCirculation", point);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void playUrl(String PlayUrl) {
        loadPlayUrl(PlayUrl);
    }

    /**
     * 加载视频播放的阿里地址
     */
    private void loadPlayUrl(String PlayUrl) {
        Log.i(tag, "getPlayUrl: 请求播放视频的阿里地址");
        //如果拿到的属性值包含http字符串，则直接播放，不需要再发起请求去获取阿里地址的url地址
        if (PlayUrl.startsWith("http")) {
            playUrlInService(PlayUrl);
        } else {
            PlayInfoFetcher playInfoManager = new PlayInfoFetcher(context);
            // Only onSuccess is handled; a failed or null response starts nothing.
            playInfoManager.getPlayInfo(PlayUrl, new JsonCallback<GetPlayInfoResponse>(GetPlayInfoResponse.class) {
                @Override
                public void onSuccess(GetPlayInfoResponse response) {
                    if (response != null && response.PlayInfoList != null) {
                        PlayInfoList playInfoList = response.PlayInfoList;
                        boolean playUrlHasSD = false; //是否拿到清晰度为SD时的url地址
                        // The first non-null entry with Definition "SD" wins, and break ensures
                        // only one playUrlInService call.
                        for (PlayInfo playInfo : playInfoList.PlayInfo) {
                            if (playInfo != null) {
                                //播放清晰度为标清的视频
                                if ("SD".equals(playInfo.Definition)) {  //播放清晰度为SD时的url
                                    playUrlHasSD = true;
                                    String newRealPlayUrl = playInfo.PlayURL;
                                    playUrlInService(newRealPlayUrl);
                                    break;
                                }
                            }
                        }

                        //播放服务器端提供的第一个url视频地址
                        if (!playUrlHasSD && playInfoList.PlayInfo.size() > 0) {
                            String newRealPlayUrl = response.PlayInfoList.PlayInfo.get(0).PlayURL;
                            playUrlInService(newRealPlayUrl);
                        }
                    }
                }

            });
        }
    }

}
