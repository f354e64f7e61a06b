/*
 * Hosts a WebView that opens a portal URL built from ApiConfig.epgUrl and the user id; a "link"
 * extra holding an http or https address replaces it. Every navigation the page starts is
 * intercepted: URIs with the app's own scheme and host go to the activity router, other web URLs
 * load in the same view, and any other link is dropped. Key presses are passed to the page's
 * Epg.eventHandler script, and the page can call back through the AndroidWebView object.
 * initBackgrounds must run initUrl, then initHelpers, then initWebView, because the extras may
 * replace the default URL and the view loads whatever url holds at the end.
 */
package com.brivetor.common.activity.mytest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.process.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseActivity {

    private WebView webView;

    private String type;
    private String value;

    /**
     * Every URI handled by shouldOverrideUrlLoading is appended here; the list is never cleared
     * while the activity lives.
     */
    private List<Uri> visitedUris = new ArrayList<>();
    private String loginUrl = "http://203.0.113.87:8081/epg/login.jsp?UserID=test001_204";
    /**
     * Becomes "1" in initUrl when ConstantCommon.loginType is above zero, otherwise stays "0".
     */
    private String loginFlag = "0";
    private String url;


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initBackgrounds();
    }


    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        // initUrl sets the default first so that initHelpers can replace it before initWebView
        // loads it.
        initUrl();
        initHelpers();
        initWebView();
    }

    private void initUrl() {
        if (ConstantCommon.loginType > 0) {
            loginFlag = "1";
        }
        url = ApiConfig.epgUrl + "?userId=" + ConstantCommon.userId;
    }

    protected void initHelpers() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        type = bundle.getString("type");
        value = bundle.getString("value");
        // The default URL is replaced only when type is "link" and value has an http or https
        // scheme.
        if (!"act".equals(type) && "link".equals(type) && isWebUrl(value)) {
            url = value;
        }
    }

    /**
     * Returns false for null, and for anything whose parsed scheme is not http or https, compared
     * without regard to case; a file or javascript link therefore returns false.
     */
    private static boolean isWebUrl(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        /**设置属性*/
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持Javascript
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setBuiltInZoomControls(true);//是否支持缩放
        settings.setDatabaseEnabled(true);//开启数据库存储
        settings.setSavePassword(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JavaScript可以打开windows
        webView.setVerticalScrollbarOverlay(true);
        LogUtil.log(tag, "initWeb: url = " + url);
        /**注入js接口*/
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        // Each dialog hook only logs and then defers to the default WebChromeClient handling.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.log(tag, "onJsAlert: ");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.log(tag, "onJsConfirm: ");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtil.log(tag, "onJsPrompt: ");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                LogUtil.log(tag, "onJsBeforeUnload: ");
                return super.onJsBeforeUnload(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
                Uri uri = Uri.parse(urlStr);
                for (int i = 0; i < visitedUris.size(); i++) {
                    if (visitedUris.get(i).compareTo(uri) > 0) {

                    }
                }
                visitedUris.add(uri);
                LogUtil.log(tag, "shouldOverrideUrlLoading: uri = " + uri.toString());
                // Links with the app's own scheme and host open a screen through the router and
                // never load in the page; other http or https links load in this view, and any
                // other link is ignored.
                if (uri.getScheme().equals(ConstantCommon.scheme) && uri.getHost().equals(ConstantCommon.host)) {
                    Routers.open(getApplicationContext(), uri);
                } else if (isWebUrl(urlStr)) {
                    webView.loadUrl(urlStr);
                }
                // Returning true means the WebView never follows a link by itself; only the
                // explicit loadUrl above moves the page.
                return true;
            }
        });
        webView.loadUrl(url);
    }


    public void sendInfoToJs(View view) {
        LogUtil.log(tag, "sendInfoToJs: ");
        // Calls the page's global eventHandler with the fixed argument '111'.
        webView.loadUrl("javascript:eventHandler('111')");
    }


    /**
     * @param keyCode 点击的keyCOde
     * @param event 事件
     * @return 是否处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.log(tag, "onKeyDown: keyCode =" + keyCode);

        // Back steps through the page's history while there is one; once it runs out, back falls
        // through to the branch below like any other key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        } else {
            // Every other key is sent to the page as a string key code and then still goes to the
            // base class, so the page and the activity both see it.
            webView.loadUrl("javascript:Epg.eventHandler('" + keyCode + "')");
        }
        return super.onKeyDown(keyCode, event);

    }


    private class JsInterface {
        private Context context;

        public JsInterface(Context ctx) {
            this.context = ctx;
        }

        @JavascriptInterface
        public void showInfoFromJs(final String url) {
            // Anything that is not an http or https URL is ignored, so page scripts can only open
            // web addresses this way.
            if (!isWebUrl(url)) {
                return;
            }
            // Called on the page's script thread; the page and the toast belong to the main thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                    Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
