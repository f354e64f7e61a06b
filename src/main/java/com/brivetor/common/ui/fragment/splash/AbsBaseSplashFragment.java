/*
 * Runs startup work and then opens the next screen. A chain of handler messages checks the
 * network, initialises a subclass SDK and the paymentManager registry, and stores user, province
 * and auth values in AppConstants. It then requests the home page into PageHolder. Each step posts
 * the next one in the order 105, 103, 102, 99, 101. Independently, a 1500 ms timer sets
 * delayElapsed, and goMainIfReady opens the next screen only once the timer has fired and a page
 * response is stored. No network, or a failed page request, shows a toast and finishes the
 * activity 2 seconds later through message 106.
 */
package com.brivetor.common.ui.fragment.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dr.iptv.msg.res.page.PageResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.page.PageHolder;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.callback.Callback;
import com.brivetor.common.callback.CallbackRegistry;
import com.brivetor.common.callback.ErrorListener;
import com.brivetor.common.bean.VideoIntentDataBean;
import com.brivetor.common.util.CityIpFetcher;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.common.util.DisplayHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ErrorCodes;

public abstract class AbsBaseSplashFragment extends BaseFragment {

    /**
     * initPayment and initAuth use this without a null check, and nothing here assigns it, so a
     * subclass must set it before message 103 is handled. initSdk runs just before the first use.
     */
    public CallbackRegistry paymentManager;
    /**
     * Kept only to log how long the splash lasted before the next screen opened.
     */
    long openTime;
    ImageView logoView;
    TextView versionNameView;
    TextView versionCodeView;

    /**
     * The raw "data" argument, filled by loadArguments right before goActivity parses it.
     */
    public String videoData;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The case order here has no effect; the run order comes from which step posts which
            // message.
            switch (msg.what) {
                case 105:
                    checkNetworkAndLoad();
                    break;
                case 103:
                    initPayment();
                    break;
                case 102:
                    initAuth();
                    break;
                case 99:
                    requestHomePage();
                    break;
                case 101:
                    goMainIfReady();
                    break;
                case 106:
                    activity.finish();
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i(tag, "onCreate: 打开引导页fragment");
        rootView = inflater.inflate(R.layout.activity_splash, container, false);
        startInit();
        return rootView;
    }

    protected void startInit() {
        openTime = System.currentTimeMillis();
        // Clearing the shared page first keeps goMainIfReady from acting on a response left from
        // an earlier launch.
        PageHolder.pageResponse = null;
        findViews();
        showVersionInfo();
        DisplayHelper.logDeviceInfo(context);
        // Loading starts now while the 1500 ms timer runs separately; whichever finishes later
        // triggers the move to the next screen.
        HandlerUtil.postEmptyMessage(handler, 105);
        delayGoMain(1500);
    }

    private void findViews() {
        logoView = (ImageView) rootView.findViewById(R.id.iv_splash);
        versionNameView = (TextView) rootView.findViewById(R.id.tv_version_name);
        versionCodeView = (TextView) rootView.findViewById(R.id.tv_version_code);
        // Called here because it needs logoView, which is assigned just above.
        changeSplashImage();
    }

    public void showVersionInfo() {
        try {
            String versionName = "";
            int version = 0;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // A null versionName is shown as the text "null". If info were null, the labels
                // would show "" and 0.
                versionName = info.versionName == null ? "null" : info.versionName;
                version = info.versionCode;
            }
            versionNameView.setText("版本:" + versionName);
            versionCodeView.setText("版码:" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void delayGoMain(int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the check so this call can open the screen if the page
                // has already arrived. Otherwise the page request's message 101 makes the final
                // check.
                delayElapsed = true;
                goMainIfReady();
            }
        }, delayMillis);
    }

    private void checkNetworkAndLoad() {
        // Without a network the chain stops here: a toast, then finishing after 2000 ms, with no
        // later step posted.
        if (!FocusUtil.isNetworkConnected(context)) {
            ToastUtil.show(AppCommon.getInstance(), getString(R.string.no_network));
            HandlerUtil.postEmptyMessageDelayed(handler, 106, 2000L);
        } else {
            // The result of fetchNetIp is not awaited; payment init is posted straight after.
            CityIpFetcher.fetchNetIp();
            HandlerUtil.postEmptyMessage(handler, 103);
        }

    }

    /**
     * The request code for the app settings screen, separate from the 321 that
     * onRequestPermissionsResult checks.
     */
    private int settingsRequestCode = 123;
    String[] requiredPermissions = {Manifest.permission.ACCESS_NETWORK_STATE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handled only for request code 321 on API 23 and above, and not when the request was
        // interrupted (empty result). Only the first permission in the result is checked.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a "don't ask again" denial the rationale check is false and only the
                // settings screen can grant the permission. With the rationale still allowed, the
                // activity finishes.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivityForResult(intent, settingsRequestCode);
                } else {
                    activity.finish();
                }
            } else {
                Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == settingsRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first required permission is rechecked. While it stays denied, the settings
            // screen reopens with the same code, so this repeats until it is granted.
            if (ContextCompat.checkSelfPermission(context, requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                startActivityForResult(intent, settingsRequestCode);
            } else {
                Toast.makeText(context, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void changeSplashImage() {
        String appName = getString(R.string.app_name);
        String stringDuolachengbao = getString(R.string.string_duolachengbao);
        String stringDuomichengbao = getString(R.string.string_duomichengbao);
        LogUtil.log(tag, "changIvSplash: appName = " + appName);
        // The app name resource chooses one of three splash images; any name other than the two
        // compared strings gets the default image.
        if (appName.equals(stringDuolachengbao)) {
            logoView.setImageResource(R.mipmap.bg_splash_dlcb);
        } else if (appName.equals(stringDuomichengbao)) {
            logoView.setImageResource(R.mipmap.bg_splash_dmcb);
        } else {
            logoView.setImageResource(R.mipmap.bg_splash);
        }
    }

    public abstract void initSdk();

    public void initPayment() {
        // initSdk runs synchronously, before anything is registered on paymentManager.
        initSdk();
        paymentManager.register(new ErrorListener() {
            @Override
            public void onError(final String userId, String provinceId) {
                // Both ids are stored globally before message 102 moves the chain on to auth.
                AppConstants.userId = userId;
                AppConstants.provinceId = provinceId;
                LogUtil.log(tag, "payInitResult: userId = " + AppConstants.userId + " ---------- provinceId = " + AppConstants.provinceId);
                HandlerUtil.postEmptyMessage(handler, 102);
            }
        });
    }

    public void initAuth() {
        paymentManager.register(new Callback() {
            @Override
            public void onResult(int auth, Object o) {
                // Any auth value moves the chain on to the home page request, so no result here
                // stops startup.
                AppConstants.auth = auth;
                LogUtil.log(tag, "authResult: auth = " + auth);
                HandlerUtil.postEmptyMessage(handler, 99);
            }
        });
    }


    private void requestHomePage() {
        String pageCode = AppConstants.homePageCode;
        LogUtil.log(tag, "reqHomePage: code = " + pageCode);
        new PageProcess(context).getPage(pageCode, new JsonCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                // A response code other than errCommon0 goes through handleError with a null
                // exception, so it ends the same way as a request failure.
                if (response.getCode() != ErrorCodes.errCommon0) { handleError(null); return; }
                // Stored before 101 is posted so that goMainIfReady finds it. If the 1500 ms timer
                // has not fired yet, that check does nothing and the timer's call opens the
                // screen.
                PageHolder.pageResponse = response;
                HandlerUtil.postEmptyMessage(handler, 101);
            }

            @Override
            public void handleError(Exception e) {
                // e is null when this is reached from onSuccess.
                super.handleError(e);
                LogUtil.log(tag, "onError: e = " + e);
                ToastUtil.show(AppCommon.getInstance(), R.string.get_first_data_fail_and_finish);
                HandlerUtil.postEmptyMessageDelayed(handler, 106, 2000L);
            }
        }, false);
    }

    boolean delayElapsed = false;

    public void goMainIfReady() {
        // Reached both from the timer and from message 101. A call made after both the delay has
        // elapsed and a page is stored opens the next screen.
        if (delayElapsed && PageHolder.pageResponse != null) {
            goActivity();
            LogUtil.log(tag, "loadMainUI: System.currentTimeMillis() - openTime = " + (System.currentTimeMillis() - openTime));
        }
    }

    public void loadArguments(){
        Bundle args = getArguments();
        if (args!=null){
            videoData =args.getString("data","");
        }
    }

    public void goActivity() {
        loadArguments();
        VideoIntentDataBean videoIntentDataBean = null;
        // Empty or missing data skips parsing, and the home screen opens.
        if (!TextUtils.isEmpty(videoData)) {
            try {
                videoIntentDataBean = new Gson().fromJson(videoData, VideoIntentDataBean.class);
            } catch (JsonSyntaxException e) { // not JSON: home opens
            }
        }
        Log.i(tag, "goActivity: videoIntentDataBean = " + videoIntentDataBean);
        // Only a parsed bean whose actionActivity equals "VideoActivity" routes to video; a null
        // bean, malformed JSON or any other name goes home.
        if (videoIntentDataBean != null && "VideoActivity".equals(videoIntentDataBean.getActionActivity())) {
            // For example, type "movie" and value "42" give "type=movie&value=42".
            String data = "type=" + videoIntentDataBean.getType() + "&" + "value=" + videoIntentDataBean.getValue();
            skipHelper.openRouterUrl("VideoActivity", data);
        } else {
            skipHelper.openRouterUrl("HomeActivity", "");
        }
        // The splash finishes after routing, so it is removed from the back stack of the next
        // screen.
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Pending chain messages and the timer are removed here, so no startup step runs after
        // destruction.
        cleanUp();
        super.onDestroy();
    }


    /**
     * 结束前的回收工作
     */
    public void cleanUp() {
        HandlerUtil.removeMessages(handler, 103);
        HandlerUtil.removeMessages(handler, 102);
        HandlerUtil.removeMessages(handler, 99);
        HandlerUtil.removeMessages(handler, 101);
        // Passing null removes every pending message and runnable, including the 1500 ms timer and
        // messages 105 and 106, which the calls above do not cover.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

}
