/*
 * Turns an element type and value into a router URL and opens it. setSkipTargetWithExtras clears
 * the previous target and parameters, and one setter per type fills targetActivity and the params
 * map. It then builds "<routerScheme>://<target>?<params>" and hands it to Routers. The two
 * shorter overloads forward with empty extras. targetActivity and params are instance state reset
 * at the start of each jump, and an empty target at the end means no router URL is opened.
 */
package com.brivetor.common._base.universal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.brivetor.common.config.ConstantCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 页面跳转的工具类
 */

public class SkipHelper {

    String tag = getClass().getSimpleName();

    private String routerUrl;
    private Context context;

    public SkipHelper(Context context) {
        this.context = context;
    }

    public String targetActivity;
    public Map<String, String> params = new HashMap<>();

    public void setSkipTarget(String eleType, String eleValue, int resType) {
        setSkipTargetWithExtra(eleType, eleValue, resType, "");
    }

    public void setSkipTargetWithExtra(String eleType, String eleValue, int resType, String extra) {
        setSkipTargetWithExtras(eleType, eleValue, resType, extra, "");
    }

    public void setSkipTargetWithExtras(String eleType, String eleValue, int resType, String extra, String extra2) {
        LogUtil.log(tag, "setSkip: eleType = " + eleType + ",,eleValue = " + eleValue
                + ",,resType = " + resType + ",,extra = " + extra + ",,extra2 = " + extra2);
        reset();
        // A zero resource type is treated as 1, so it reaches the resType parameter as "1"; only 2
        // changes the player choice.
        if (resType == 0) resType = 1;
        // After this switch the router URL is always attempted; an empty target (unknown type,
        // unmatched page value, non-web link) makes openRouterUrl do nothing.
        switch (eleType) {
            case "act":
                setWebTarget(eleValue);
                break;
            case "page":
                resolveActivityByValue(eleValue, resType);
                break;
            case "vlist":
                setMenuDetailTarget(eleValue, extra, extra2);
                break;
            case "res":
            case "plist":
                setVideoOrAudioTarget(eleType, eleValue, resType, extra, extra2);
                break;
            case "link":
                openLink(eleValue);
                break;
            default:
                // Unknown types show a "not open" toast; targetActivity stays empty, so nothing is
                // opened afterwards.
                ToastUtil.show(context, context.getResources().getString(R.string.function_no_open));
                break;
        }

        // 直接跳转
        openRouterUrl(targetActivity, joinParams(params));
    }

    public void resolveActivityByValue(String value, int resType) {
        // The first match wins among the substring checks, and only the search and album screens
        // receive value and resType: value "album_12" with resType 2 gives value=album_12 and
        // resType=2.
        if (value.contains("search")) {
            targetActivity = "SearchActivity";
            // 混入搜素码&资源类型
            params.put("value", value);
            params.put("resType", resType + "");
        } else if (value.contains("album")) {
            targetActivity = "AlbumActivity";
            // 混入专辑码&资源类型
            params.put("value", value);
            params.put("resType", resType + "");
        } else if (value.contains("member")) {
            targetActivity = "MemberActivity";
        } else if (value.contains("history")) {
            targetActivity = "HistoryActivity";
        } else if (value.contains("collect")) {
            targetActivity = "CollectActivity";
        } else if (value.contains("ad_mbxk_zjjh")) {
            targetActivity = "RecommendSetActivity";
        }
    }


    /**
     * Called with extra as the menu name and extra2 as type; "menu_detail_image" picks the image
     * screen and also passes the menu name, while anything else passes only the value.
     */
    public void setMenuDetailTarget(String value, String extra, String type) {
        // 用来区分是列表形式还是图片样式
        if ("menu_detail_image".equals(type)) {
            targetActivity = "MenuDetailImageActivity";
            // 混入菜单码&菜单栏名
            params.put("value", value);
            params.put("extra", extra);
        } else {
            targetActivity = "MenuDetailMoreActivity";
            // 混入菜单码
            params.put("value", value);
        }
    }

    public void setWebTarget(String value) {
        targetActivity = "WebActivity";
        params.put("value", value);
        params.put("type", "act");
    }

    public void setVideoOrAudioTarget(String eleType, String eleValue, int resType, String extra, String extra2) {
        // 构建播放页相关信息
        // 设置目标页  ( resType 为 2 时为音频页，其余默认视频页 )
        if (resType == 2) {
            targetActivity = "AudioActivity";
        } else {
            targetActivity = "VideoActivity";
        }
        // 混入媒资码
        params.put("value", eleValue);
        // position 为空时默认从 0 开始播放
        String position = extra;
        // An empty or null extra becomes "0", so playback starts from the first item; extra2 is
        // passed as circulation even when empty.
        if (TextUtils.isEmpty(extra)) position = "0";
        // 拼接信息 ： ( position--> 开始播放的课程序号  )
        params.put("position", position);
        // 拼接信息 ：循环播放是否开启
        params.put("circulation", extra2);
        // 混入视频类型
        params.put("type", eleType);
    }

    public void openLink(String value) {
        // The scheme check is a substring test anywhere in the value, not a prefix. Web links go
        // to WebActivity through the URL built later. Other values are opened by Routers directly
        // and leave targetActivity empty, so nothing is opened twice.
        if (!TextUtils.isEmpty(value)) {
            // 若能调取到网页界面，则打开webview
            if (value.contains("http://") || value.contains("https://")) {
                // 设置网址
                params.put("value", value);
                // 设置资源类型
                params.put("type", "link");
                // 设置目标界面
                targetActivity = "WebActivity";
            } else {
                // 非网页链接直接交给路由打开
                Routers.open(context, value);
            }
        }
    }


    // 在进行跳转及其他操作前，将跳转类所拥有的变量全部重置（避免在切换页面时出错）
    public void reset() {
        targetActivity = "";
        params.clear();
    }

    // 拼接参数
    public String joinParams(Map<String, String> map) {
        // Values are %-encoded, so a link with its own query stays whole. Pairs come in HashMap
        // order rather than insertion order. {value=12, type=res} gives "value=12&type=res" or the
        // reverse.
        String backStr = "";
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // The first pair gets no leading "&"; an empty map returns an empty string, so
            // openRouterUrl appends no query.
            if (TextUtils.isEmpty(backStr)) {
                backStr += key + "=" + Uri.encode(map.get(key));
            } else {
                backStr += "&" + key + "=" + Uri.encode(map.get(key));
            }
        }
        return backStr;
    }

    // 根据 RouterUrl 打开Activity
    public void openRouterUrl(String routersClassName, String params) {
        // Target VideoActivity with params "value=12&position=0" yields
        // "<routerScheme>://VideoActivity?value=12&position=0"; with no params the "?" is omitted.
        if (!TextUtils.isEmpty(routersClassName)) {
            // 把路由表中定义的关键字编入该方法
            routerUrl = ConstantCommon.routerScheme + "://" + routersClassName;
            // 若带参数，则拼接到地址后
            if (!TextUtils.isEmpty(params)) routerUrl += "?" + params;
            LogUtil.log(tag, "routersOpenUrl: routersUrl = " + routerUrl);
            Routers.open(context, routerUrl);
        }
    }

}
