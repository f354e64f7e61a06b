/*
 * Mutable static defaults shared across the app: fallback media addresses, a default id and
 * feature switches, with every boolean starting false, so crash reports and analytics are on by
 * default while logging is off. Other code reads and can change them at runtime: AppCommon
 * consults the crash report, analytics, offline and logging switches and turns logUploadEnabled
 * off when no upload config is found, and BaseLoginState copies debugMode when it initializes.
 * streamUrl is built from ApiConfig.server when this class initializes, so a later change to that
 * server value does not reach it.
 */
package com.brivetor.common.config;

import com.brivetor.process.config.ApiConfig;

/**
 * 默认常量配置
 */

public class DefaultConstants {
    /**播放器默认URL*/
    public  static  String streamUrl=ApiConfig.server + "88888891/16/20170411/269094870/269094870.ts";
    public  static  String defaultId="4080776112";
    /**默认音频播放URL*/
    public static String audioUrl="http://sc1.111ttt.com/2017/1/05/09/298092039176.mp3";
    /**默认歌词URL*/
    public static String lyricUrl="http://203.0.113.11:20259/data/kyys/kyys_lrc/21010090000469.lrc";

    public static String localLyricUrl = "http://203.0.113.12:8080/lrc/21010090001000.lrc";

    public static String sampleVideoUrl="http://html5demos.com/assets/dizzy.mp4";

    /**
     * demo视频
     */
    public static String demoVideoUrl = "http://www.youxt.cn/resource/file/tvbox/1414724362410hd.mp4";
    public static String backupStreamUrl="http://203.0.113.10/88888891/16/20170221/269054093/269054093.ts";
    //默认广告音频ID
    public static String defaultAdAudioId = "ad_lxyy_audio_default";

    /**
     * 调试模式
     */
    public static boolean debugMode = false;
    /**
     * 是否禁用崩溃报告
     */
    public static boolean crashReportDisabled=false;
    /**
     * 是否禁用统计
     */
    public static boolean analyticsDisabled=false;
    /**
     * 是否启用测试模式
     */
    public static boolean testMode=false;
    /**
     * 启动页面
     */
    public static int startPage = 1;

    /**
     * 离线模式
     */
    public static boolean offlineMode = false;

    /**
     * 是否自动播放
     */
    public static boolean autoPlay = false;

    /**
     * 是否启用日志
     */
    public static boolean logEnabled=false;

    /**
     * 是否上传日志
     */
    public static boolean logUploadEnabled=false;

    public static boolean liveMode = false;

    public static boolean vodMode = false;


    public static boolean adEnabledFlag = false;

    /**
     *
     *是否全屏
     */
    public static boolean fullScreen = false;


    public static boolean loopPlay = false;
}
