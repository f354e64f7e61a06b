/*
 * The static initializer runs once, when the class is first used, and fills the HTTP client's app
 * id and secret key fields, a player error limit of 15 with a retry count of 0, and the ad switch,
 * title and slot names. Fields it leaves unset keep their Java defaults unless other code assigns
 * them.
 */
package com.brivetor.common.config;

import android.util.Log;

import com.brivetor.http.callback.HttpClient;
import com.brivetor.process.config.BaseConstants;

/**
 * 全局通用常量
 */


public class ConstantCommon extends BaseConstants {
     //广告开关
     public static boolean adEnabled;

     //广告默认标题
     public static String adTitle;
     //广告位指定
     public static String homeAdSlot;		//首页
     //ip广告
     public static String ipAdImage;
     public static String adPlaceholder;

     static {
         Log.i("ConstantCommon", "static initializer: ......................................");
         HttpClient.APP_ID="YOUR_APP_ID";
         HttpClient.SECRET_KEY="YOUR_APP_KEY";
         playErrorMaxCount=15;                     //默认播放器播放错误最大次数
         playErrorRetryCount=0;                 //默认播放器播放错误已重试次数
         adEnabled=true;
         adTitle="";
         homeAdSlot="ad_mbxk_home_2_4";
         ipAdImage="ad_mb_ip_Image";
     }
}
