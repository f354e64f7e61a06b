/*
 * Splash screen that runs startup as a chain of handler messages, each step posting the next when
 * it finishes. The network check fetches the IP and moves on to pay setup, which calls the
 * subclass's prepareData and registers with payManager. Its callback stores userId and provinceId
 * and triggers the auth step, whose callback stores the auth code in ConstantCommon.auth. The home
 * page is then fetched and cached in PageHolder, and the app routes to the video or home screen
 * before finishing. A missing network or a failed home page request shows a toast and finishes the
 * activity after 2000 ms.
 */
package com.brivetor.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.bean.VideoIntentDataBean;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.callback.Callback;
import com.brivetor.common.callback.ErrorListener;
import com.brivetor.common.callback.login.BaseLoginState;
import com.brivetor.common.page.PageHolder;
import com.brivetor.common.util.CityIpFetcher;
import com.brivetor.common.util.DisplayHelper;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.PageProcess;

/**
 * 引导页：检查网络、支付初始化、鉴权、加载首页数据后跳转
 */
public abstract class BaseSplashActivity extends BaseActivity {
    /**引导页图片*/
    ImageView splashImage;
    /**记录首页加载开始时间*/
    long openTime;

    /**
     * Not assigned in this class; it must be non-null by the time initPay registers with it, and
     * prepareData runs just before that call.
     */
    public BaseLoginState payManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate: 打开引导页");
        setContentView(R.layout.activity_splash);
        initBackgrounds();
    }

    /**
     * The start time is taken before any step so that loadMainUi can log the total startup time in
     * milliseconds.
     */
    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        //-------------------1.记录首页加载开始时间record--------------
        openTime = System.currentTimeMillis();
        //----------------------第二步：初始化布局id-------------------
        initViews();
        DisplayHelper.logDeviceInfo(context);
        //----------------------第五步：检查网络状态---------------------------------
        HandlerUtil.postEmptyMessage(handler, CHECK_NETWORK);
    }

    private void initViews() {
        splashImage= (ImageView) findViewById(R.id.iv_splash);
        // splashImage has to be looked up first, because initHelpers sets its image.
        initHelpers();
    }


    /**
     * With no network it stops here: the toast shows and FINISH_ACTIVITY ends the screen 2 s
     * later. With a network it starts the IP fetch without waiting for it and posts INIT_PAY.
     */
    private void checkNetwork() {
        //-------------------------------（1）检查网络------------------------------------------
        if(!FocusUtil.isNetworkConnected(context)){
            //---无网络---
            //提示无网络
            ToastUtil.show(context, getString(R.string.no_network));
            HandlerUtil.postEmptyMessageDelayed(handler, FINISH_ACTIVITY, 2000);
        }else {
            //---有网络---
            CityIpFetcher.fetchNetIp();
            HandlerUtil.postEmptyMessage(handler, INIT_PAY);
        }
    }

    /**
     * 根据应用名设置引导页图片
     */
    public void initHelpers(){
        String appName = getString(R.string.app_name);
        String appNameDLCB = getString(R.string.app_name_duolachengbao);
        LogUtil.debug(tag,"changIvSplash: appName = "+appName+"------------------ appNameDLCB = "+appNameDLCB);
        // Uses the dlcb splash image only when the app name resource equals the duolachengbao name
        // resource; any other name gets the default image.
        if (appName.equals(appNameDLCB)){
            splashImage.setImageResource(R.mipmap.bg_splash_dlcb);
        }else {
            splashImage.setImageResource(R.mipmap.bg_splash);
        }

    }

    /**
     * Called at the start of initPay, before payManager is used.
     */
    public abstract void prepareData();

    public void initPay(){
        prepareData();

        // 支付初始化
        payManager.register(new ErrorListener() {
            @Override
            public void onError(String userId, String provinceId) {
                ConstantCommon.userId = userId;
                ConstantCommon.provinceId = provinceId;
                LogUtil.debug(tag, "payInitResult: userId = " + ConstantCommon.userId + " ---------- provinceId = " + ConstantCommon.provinceId);
                HandlerUtil.postEmptyMessage(handler, INIT_AUTH);
            }
        });
    }

    /*
     * 2 支付鉴权
     */
    public void initAuth(){
        payManager.register(new Callback() {
            @Override
            public void onResult(int auth, Object authResultContent) {
                // The auth code stored here is the global value that
                // BaseMemberActivity.dispatchAuthState later reads.
                ConstantCommon.auth = auth;
                LogUtil.debug(tag, "authResult: auth = " + auth);
                HandlerUtil.postEmptyMessage(handler, REQ_HOME_PAGE);
            }
        });
    }

    /**
     * 加载第一个首页,用于缓存
     */
    private void requestHomePage(){
        String pageCode = ConstantCommon.homePageCode;
        LogUtil.debug(tag, "reqHomePage: code = " + pageCode);
        // On success the response is cached in PageHolder.pageResponse for the home screen and
        // LOAD_MAIN_UI is posted.
        new PageProcess(context).getPage(pageCode, new JsonCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                PageHolder.pageResponse = response;
                HandlerUtil.postEmptyMessage(handler,LOAD_MAIN_UI);
            }

            @Override
            public void handleError(Exception e) {
                // On failure the base handling runs first; then a toast shows and the activity
                // finishes after 2000 ms, so no route is opened.
                super.handleError(e);
                ToastUtil.show(context, R.string.get_first_data_fail_and_finish);
                HandlerUtil.postEmptyMessageDelayed(handler, FINISH_ACTIVITY, 2000);
            }
        }, false);
    }

    /**
     * 首页数据已加载完成,跳转页面
     */
    public void loadMainUi(){
        goToActivity();
        //加载完成时间----------------------
        LogUtil.debug(tag, "loadMainUI: System.currentTimeMillis() - openTime = " + (System.currentTimeMillis() - openTime));
    }
    /*跳转,根据传入的json数据,跳转到对应的activity*/
    public void goToActivity() {
        // The "data" extra chooses the target. A missing bundle or an empty string opens the home
        // screen.
        Bundle bundle = getIntent().getExtras();
        String data = null;
        if (bundle != null) {
            data = bundle.getString("data", "");
        }
        VideoIntentDataBean videoIntentDataBean = null;
        // Text that is not valid JSON leaves the bean null, so the home screen opens.
        if (!TextUtils.isEmpty(data)) {
            try {
                videoIntentDataBean = new Gson().fromJson(data, VideoIntentDataBean.class);
            } catch (JsonSyntaxException e) { // not JSON: the home screen opens
            }
        }
        Log.i(tag,"goActivity: videoIntentDataBean = "+videoIntentDataBean);
        // Only a bean whose action activity is exactly "VideoActivity" opens video. For example,
        // type 2 and value abc give the route parameters "type=2&value=abc".
        if (videoIntentDataBean != null && "VideoActivity".equals(videoIntentDataBean.getActionActivity())) {
            String intent = "type=" + videoIntentDataBean.getType() + "&value=" + videoIntentDataBean.getValue();
            skipHelper.openRouterUrl("VideoActivity", intent);
        } else {
            // 直接进入到首页
            skipHelper.openRouterUrl("HomeActivity", "");
        }
        // Finishing after routing removes the splash screen from the back stack.
        finish();
    }


    @Override
    protected void onDestroy() {
        removeMessages();
        super.onDestroy();
    }

    /**
     * Message codes for the startup steps in run order: CHECK_NETWORK, INIT_PAY, INIT_AUTH,
     * REQ_HOME_PAGE, LOAD_MAIN_UI. FINISH_ACTIVITY is the failure exit. The values only need to be
     * distinct.
     */
    protected static final int CHECK_NETWORK = 105;//检查网络,先检查网路
    protected static final int LOAD_MAIN_UI = 101;//加载首页
    protected static final int REQ_HOME_PAGE = 99;//获取首页数据
    protected static final int INIT_AUTH = 102;//鉴权
    protected static final int INIT_PAY = 103;//支付初始化
    protected static final int FINISH_ACTIVITY = 106;//结束页面
    /**
     * Every step runs on the main thread through this handler, even when it is posted from a
     * network or pay callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_NETWORK:
                    checkNetwork();
                    break;
                case INIT_PAY:
                    initPay();
                    break;
                case INIT_AUTH:
                    initAuth();
                    break;
                case REQ_HOME_PAGE:
                    requestHomePage();
                    break;
                case LOAD_MAIN_UI:
                    loadMainUi();
                    break;
                case FINISH_ACTIVITY:
                    finish();
                    break;
            }
        }
    };
    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back cancels the HTTP requests that HttpClient holds for this activity and ends
                // the splash screen. The key is consumed, so the base class does not handle it.
                HttpClient.cancelAll(BaseSplashActivity.this);
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the queued pay, auth, home-page and load steps. The handler is then set to null, so
     * this must be its last use.
     */
    public void removeMessages() {
        HandlerUtil.removeMessages(handler, INIT_PAY);
        HandlerUtil.removeMessages(handler, INIT_AUTH);
        HandlerUtil.removeMessages(handler, REQ_HOME_PAGE);
        HandlerUtil.removeMessages(handler, LOAD_MAIN_UI);
        handler = null;
    }
}
