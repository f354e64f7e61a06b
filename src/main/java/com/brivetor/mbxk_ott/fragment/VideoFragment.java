/*
 * Builds a VideoPlayFragment subclass and resolves its play value into an address. newInstance
 * packs type, value, searchOrPoint, position, playProgressPosition and playCirculation into the
 * argument bundle under fixed keys. playUrl delegates to loadPlayUrl: "http" values go straight to
 * playUrlInService, while others are fetched and the SD entry, or else the first entry, is played.
 */
package com.brivetor.mbxk_ott.fragment;

import android.os.Bundle;
import android.util.Log;

import com.brivetor.common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.PlayInfoFetcher;
import com.brivetor.process.vo.GetPlayInfoResponse;
import com.brivetor.process.vo.PlayInfo;
import com.brivetor.process.vo.PlayInfoList;

public class VideoFragment extends VideoPlayFragment {

    /**
     * 初始化(进入页面的动态对象)
     */
    public static VideoFragment newInstance(String type, String value, int searchOrPoint, int position, int playProgressPosition, int playCirculation) {
        // Values are stored in the arguments rather than in fields so that they are kept when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("value", value);
        args.putInt("search_or_point", searchOrPoint);
        args.putInt("position", position);
        args.putInt("playProgressPosition", playProgressPosition);
        args.putInt("playCirculation", playCirculation);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void playUrl(String playValue) {
        loadPlayUrl(playValue);
    }

    /**
     * 加载视频播放的阿里地址
     */
    private void loadPlayUrl(String playValue) {
        Log.i(tag, "getPlayUrl: 请求播放视频的阿里地址");
        //如果拿到的属性值包含http字符串，则直接播放，不需要再发起请求去获取阿里地址的url地址
        if (playValue.startsWith("http")) {
            playUrlInService(playValue);
        } else {
            PlayInfoFetcher playInfoFetcher = new PlayInfoFetcher(context);
            playInfoFetcher.getPlayInfo(playValue, new JsonCallback<GetPlayInfoResponse>(GetPlayInfoResponse.class) {
                @Override
                public void onSuccess(GetPlayInfoResponse response) {
                    if (response != null && response.PlayInfoList != null) {
                        PlayInfoList playInfoList = response.PlayInfoList;
                        boolean playUrlHasSD = false; //是否拿到清晰度为SD时的url地址
                        for (PlayInfo playInfo : playInfoList.PlayInfo) {
                            if (playInfo != null) {
                                //播放清晰度为标清的视频
                                if ("SD".equals(playInfo.Definition)) {  //播放清晰度为SD时的url
                                    playUrlHasSD = true;
                                    playUrlInService(playInfo.PlayURL);
                                    break;
                                }
                            }
                        }

                        //播放服务器端提供的第一个url视频地址
                        if (!playUrlHasSD && playInfoList.PlayInfo.size() > 0) {
                            playUrlInService(playInfoList.PlayInfo.get(0).PlayURL);
                        }
                    }
                }

            });
        }
    }

}
