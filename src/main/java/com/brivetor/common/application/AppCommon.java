/*
 * Application entry point that stores itself as a static singleton in onCreate and then runs
 * initModules: crash reporting and analytics, the HTTP disk cache, key sounds, then logging. The
 * instance must be set before initModules, because KeySoundManager.init reads it back through
 * getInstance. Most setup steps are protected, so a subclass can replace one step while keeping
 * the order. It also serves as the router callback provider, returning a new SimpleRouterCallback
 * on each request.
 */
package com.brivetor.common.application;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.github.mzule.activityrouter.router.SimpleRouterCallback;
import com.http.client.core.HttpManager;
import com.brivetor.common._base.sound.KeySoundManager;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.config.StoragePaths;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.PrefsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;

/**
 * 通用工程--application
 */
public class AppCommon extends Application implements RouterCallbackProvider {
    public String tag="AppCommon";
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static AppCommon instance;
    private boolean cacheEnabled=true;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "onCreate: 开始应用");
        instance=this;
        initModules();
    }

    public static AppCommon getInstance() {
        return instance;
    }

    protected void initModules(){
        initCrashReport();
        initCache();
        KeySoundManager.init(AppCommon.getInstance(), !DefaultConstants.offlineMode);
        initLog();
    }

    protected void initCrashReport() {
        if (!DefaultConstants.crashReportDisabled) {
            Map reportParams = buildReportParams();
            // The report is written to a file named "crash_" plus adPlaceholder plus ".txt" in the
            // crash directory, and the map from buildReportParams is handed to the reporter
            // through setParams.
            CrashReporter mCrashReporter = new CrashReporter(this, new File(StoragePaths.crashDir, "crash_" + ConstantCommon.adPlaceholder + ".txt"));
            mCrashReporter.setParams(reportParams);
        }
        if (!DefaultConstants.analyticsDisabled) {
            AnalyticsManager.getInstance().init(getApplicationContext());
        }
    }

    //初始化日志
    private void initLog(){
        // Does nothing unless logging is enabled. The upload config is read from preferences
        // first; only when upload is on and preferences hold nothing is it read through FocusUtil,
        // and a non-empty result is saved back so later starts find it in preferences.
        if (DefaultConstants.logEnabled) {
            String localLogConfig = PrefsUtils.getString(getApplicationContext(), "daoranLog", "");

            if(DefaultConstants.logUploadEnabled && TextUtils.isEmpty(localLogConfig)){
                localLogConfig = FocusUtil.readString(getApplicationContext(), "daoranLog");
                if(!TextUtils.isEmpty(localLogConfig)){
                    PrefsUtils.putString(getApplicationContext(), "daoranLog",localLogConfig );
                }
            }

            // An empty config switches upload off in the shared DefaultConstants flag, so both
            // LogUtil.init below and any later reader see upload disabled.
            if(TextUtils.isEmpty(localLogConfig)){
                //如果没有获取到上报配置，则表示没有上报，所以关闭上报功能
                DefaultConstants.logUploadEnabled = false;
            }

            // The log file name joins project and node code, so project "a" with node code "b"
            // gives "a_b_log.txt".
            LogUtil.init(getApplicationContext(),
                    DefaultConstants.logEnabled,
                    DefaultConstants.logUploadEnabled,
                    localLogConfig,
                    ConstantCommon.project+"_"+ConstantCommon.nodeCode+"_log.txt");    //日志文件名
        }
    }

    protected void initCache(){
        // cacheEnabled is private and set only at its declaration to true, so the HTTP cache is
        // built on every start.
        if (cacheEnabled) {
            File cacheFile = FocusUtil.getDiskCacheDir(getApplicationContext(), "cache");
            //初始化http缓存
            initHttpCache(cacheFile);
        }
    }

    //构建闪退崩溃信息的参数
    protected Map buildReportParams(){
        // Values are read at call time, so they reflect whatever config was set before onCreate
        // reached initCrashReport; platform and resolution are turned into strings by
        // concatenation.
        Map reportParams = new HashMap();
        reportParams.put("Constan.nodeCode", ConstantCommon.nodeCode);
        reportParams.put("Constan.project", ConstantCommon.project);
        reportParams.put("Constan.entryId", ConstantCommon.entryId);
        reportParams.put("Constan.platform", "" + ConstantCommon.platform);
        reportParams.put("Constan.midwareVersion", ConstantCommon.midwareVersion);
        reportParams.put("Constan.stbType", ConstantCommon.stbType);
        reportParams.put("Constan.resolution", "" + ConstantCommon.resolution);
        reportParams.put("ConstansCommon.contentId", ConstantCommon.contentId);
        reportParams.put("ConstansCommon.ttpProCode", ConstantCommon.ttpProCode);
        reportParams.put("ConstansCommon.productType", ConstantCommon.productType);
        reportParams.put("ConstansCommon.thirdAppId", ConstantCommon.thirdAppId);
        reportParams.put("ConstansCommon.thirdAppName", ConstantCommon.thirdAppName);
        reportParams.put("ConstansCommon.productType", ConstantCommon.productType);
        reportParams.put("appid", ConstantCommon.appId);
        reportParams.put("appkey", ConstantCommon.appKey);
        reportParams.put(" Okhttps_host.Host_xml", ApiConfig.hostXml);
        reportParams.put(" Okhttps_host.Host_rop", ApiConfig.hostRop);
        reportParams.put(" Okhttps_host.Host_img", ApiConfig.hostImg);
        reportParams.put(" Okhttps_host.Host_ubp", ApiConfig.hostUbp);
        reportParams.put(" Okhttps_host.Host_act", ApiConfig.hostAct);
        reportParams.put(" Okhttps_host.Host_file", ApiConfig.hostFile);
        return reportParams;
    }

    protected void initHttpCache(File cacheFile){
        // 100 * 1024 * 1024 bytes is a 100 MiB cap. newBuilder copies the existing client's
        // settings, so only the cache is added before the rebuilt client replaces the old one in
        // HttpManager.
        Cache cacheConfig = new Cache(cacheFile, 100 * 1024 * 1024);
        HttpManager.getInstance().setHttpClient(HttpManager.getInstance().getHttpClient().newBuilder().cache(cacheConfig).build());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    //活动路由器
    @Override
    public RouterCallback provideRouterCallback() {
        return new SimpleRouterCallback();
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }
}
