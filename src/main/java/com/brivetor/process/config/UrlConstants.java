/*
 * Absolute endpoint URLs for the backend, built by appending path suffixes to ApiConfig base
 * roots: user and product calls use userApiRoot, lottery and activity calls use activityApiRoot,
 * and page, list, search, resource, user-record, play, media and log calls use apiRoot, mostly
 * through private prefixes. All values are computed once when the class initializes, so later
 * changes to the ApiConfig roots do not reach them.
 */
package com.brivetor.process.config;

public class UrlConstants {
    /**
     * Static initializers run in textual order, so these prefixes must stay above the fields that
     * append to them.
     */
    private static String pagePrefix = ApiConfig.apiRoot + "page/";
    private static String listPrefix = ApiConfig.apiRoot + "list/";
    private static String searchPrefix = ApiConfig.apiRoot +"search/";
    private static String mediaPrefix = ApiConfig.apiRoot +"media/";
    private static String userPrefix = ApiConfig.apiRoot + "user/";
    private static String resPrefix = ApiConfig.apiRoot + "res/";
    /**
     * Already includes play/get/, so playResUrl resolves to apiRoot + play/get/playres, unlike the
     * history calls under user/play/.
     */
    private static String playPrefix = ApiConfig.apiRoot + "play/get/";

    /**
     * A content-scheme URI string with authority stbconfig, not an HTTP endpoint, and independent
     * of ApiConfig.
     */
    public static String usernameUri =
            "content://stbconfig/authentication/username";
    public static String emptyValue = "";

    // 接口地址总集

    //apkVersion
    public static String apkVersionGetUrl = ApiConfig.apiRoot + "apkversion/get"; // 获取版本更新地址
    //user

    public static String loginInitUrl = ApiConfig.userApiRoot + "user/login/init"; // 获取初始地址
    public static String userInfoSynUrl = ApiConfig.userApiRoot + "user/info/syn"; // 同步清空用户信息
    public static String userInfoGetUrl = ApiConfig.userApiRoot + "user/info/get"; // 获取用户信息

    //product
    public static String productAuthUrl = ApiConfig.userApiRoot + "product/auth"; // 用户产品包权限验证
    public static String productOrderUrl = ApiConfig.userApiRoot + "product/order"; //用户产品包订购
    public static String productCancelUrl = ApiConfig.userApiRoot + "product/cancle"; //用户产品包退订

    public static String productUserProSynUrl = ApiConfig.userApiRoot + "product/userpro/syn"; //用户信息产品同步

    public static String productUserProAuthSynUrl = ApiConfig.userApiRoot + "product/userpro/auth/syn"; // 用户产品鉴权信息同步

    public static String productUserProOrderSynUrl =     ApiConfig.userApiRoot + "product/userpro/order/syn";//用户产品订购状态同步

    public static String productSsoOrderUrl =ApiConfig.userApiRoot + "product/sso/order"; //用户产品单点登录

    public static String productAuthVasUrl = ApiConfig.userApiRoot + "product/auth/vas"; // 产品是否可以点播接口

    public static String productAuthSynUrl = ApiConfig.userApiRoot + "product/auth_syn";//产品是否可以点播接口

    // activity 抽奖, 活动

    public static String winInfoUrl = ApiConfig.activityApiRoot + "wininfo/get"; // 获取中奖名单、列表

    public static String lottInfoUrl = ApiConfig.activityApiRoot + "lottinfo/get"; //获取电话号码，用户名等信息

    public static String telAddUrl =ApiConfig.activityApiRoot + "tel/add"; //验证手机号码

    public static String timesUpdateUrl =ApiConfig.activityApiRoot + "times/update";//更新剩余抽奖次数

    public static String lotteryUrl = ApiConfig.activityApiRoot + "lottery"; // 抽奖接口

    // page
    public static String pageGetUrl = pagePrefix + "get"; // 页面获取
    public static String pageElementGetUrl = pagePrefix + "element/get"; // 页面元素获取

    // list
    public static String listDetailUrl = listPrefix + "detail"; // 详情页查询

    // search
    public static String searchResListUrl = searchPrefix + "reslist"; // 搜索资源列表获取
    /**
     * Built on searchPrefix, so this is apiRoot + search/artist/list.
     */
    public static String searchArtistListUrl = searchPrefix + "artist/list";
// 人物搜索列表

    // res
    public static String resInfoGetUrl = resPrefix + "get/info";// 资源信息获取
    public static String resArtistListUrl = resPrefix + "artist/reslist"; // 获取人物视频列表


    // user
    // 加入收藏记录
    public static String storeAddResUrl = userPrefix + "store/add/res";
    // 删除收藏记录
    public static String  storeDelResUrl = userPrefix + "store/del/res";
    // 获取收藏记录ID集合
    public static String storeGetCodesUrl = userPrefix + "store/get/codes";
    // 获取收藏记录资源列表
    public static String storeGetResListUrl = userPrefix + "store/get/reslist";
    // 加入播放历史记录
    public static String playAddResUrl = userPrefix + "play/add/res";
    // 删除播放历史记录
    public static String playDelResUrl = userPrefix + "play/del/res";
    // 获取播放历史记录
    public static String playGetResListUrl = userPrefix + "play/get/reslist";

    // play
    // 获取资源播放地址
    public static String playResUrl = playPrefix + "playres";
    // 获取背景图片地址列表
    public static String playBgListUrl = playPrefix + "bglist";

    // media
    // 添加播放资源
    public static String mediaAddResUrl = mediaPrefix + "add/res";
    // 获取后台添加资源列表
    public static String mediaOptResListUrl = mediaPrefix + "opt/reslist";
    // 获取后台推荐资源列表
    public static String mediaControlResListUrl = mediaPrefix + "control/reslist";
    // 获取媒体视频列表， 大屏， 小屏
    public static String mediaGetResListUrl = mediaPrefix + "get/reslist";

    // root url
    public static String mediaRootUri = ApiConfig.mediaApiRoot;
    public static String baseUrl = ""+ ApiConfig.apiRoot;

    // log
    public static String  logAccessUrl = ApiConfig.apiRoot + "log/access"; // 统计播放实际信息
    public static String clickLogUrl = ApiConfig.apiRoot + "log/click";
}
