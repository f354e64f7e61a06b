/*
 * Base screen for the app's activities: it makes the window full-screen and kept on, lists the
 * activity in a shared activity manager for its lifetime, and creates page-jump and reporting
 * helpers. Key input passes through one chain. dispatchKeyEvent first drops key-downs that arrive
 * too soon after the last accepted one, then offers the event to the listeners' onKeyEvent, then
 * to the subclass hook handleKeyEvent. Only if none of these consumes it does the framework
 * deliver it, and onKeyDown then offers the key code to the listeners' onKey.
 */
package com.brivetor.common._base.universal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common._base.sound.KeySoundManager;
import com.brivetor.common.application.AppActivityManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    protected String tag = getClass().getSimpleName();

    /*
    * 生命周期的判定
    * 在 onResume() 中置为 true, 在 onPause() 中置为 false */
    public boolean resumed = true;

    /**
     * 按键间隔的时长（Ms为单位），<= 该时长的两次按键视为无效
     */
    public int keyInterval = 120;

    /**
     * 上一次按键的时间 ( ms )
     */
    protected long lastKeyTime;

    /**
     * 上一次按键的键码
     */
    public int keyCode;

    /*-------- 跳转目标页逻辑相关 *//*-------------------------------------------------------------*/

    // 页面跳转相关
    protected SkipHelper skipHelper;

    // 上下文对象
    protected Context context;

    /*-------- 上报相关 *//*-----------------------------------------------------------------*/

    protected ReportHelper reportHelper;

    /*-------- 按键监听接口 *//*-------------------------------------------------------------*/

    // 按键事件监听
    public List<KeyEventListener> keyListeners;

    /*-------- 流程控制 *//*-----------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature request below must precede any setContentView, so subclasses should
        // set their content only after this super call returns.
        super.onCreate(savedInstanceState);
        LogUtil.log(tag, "onCreate: 打开页面，openActivity = " + getClass().getName());

        // 屏幕全屏设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 添加activity到activity管理器中
        AppActivityManager.addActivity(this);

        // Runs last, so the helpers exist for subclass code after super.onCreate, and each page
        // opening sends one access report named after the concrete class.
        initHelpers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(tag, "onResume: ");
        // The flag starts true even before the first onResume and goes false on every onPause, so
        // it reads false only between onPause and the next onResume.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(tag, "onPause: ");
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(tag, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(tag, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        Log.i(tag, "onDestroy: 销毁开始");
        // 移除activity从activity管理器中
        AppActivityManager.removeActivity(this);
        super.onDestroy();
        Log.i(tag, "onDestroy: 销毁结束");
    }

    /**
     * 调用设置背景的方法
     */
    protected void initBackgrounds() {
        // Both lookups use findViewById, so this should run after the subclass has set its content
        // view; views that are absent are skipped.
        setLogo();
        setBackground();
    }

    /*-------- 按键相关处理 *//*------------------------------------------------------------*/

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        LogUtil.debug(tag, "dispatchKeyEvent: keyCode = " + keyCode);
        // 判断按键的间隔是否在指定时长内
        boolean dispatch = isKeyTooFrequent(event)
                // 监听返回方法
                || notifyKeyListeners(event)
                // 针对keyCode做特殊处理的方法
                || handleKeyEvent(event);
        // Short-circuit order matters: a throttled key-down never reaches the listeners or
        // handleKeyEvent, and a listener returning true hides the event from handleKeyEvent and
        // from the framework, including onKeyDown.
        if (dispatch) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug(tag, "onKeyDown: keyCode = " + keyCode);
        // 封装好的KeyCode监听方法
        if (dispatchKeyToListeners(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Base 子类的特殊按键处理
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // The default consumes nothing; subclasses override it to claim keys that the listeners
        // have declined.
        return false;
    }

    /**
     * 判断按键是否过于频繁 （这个默认是有方法调用的，因此不做返回值false）
     */
    public boolean isKeyTooFrequent(KeyEvent event) {
        // Only key-downs are throttled; key-ups always continue down the chain, even for a press
        // that was swallowed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 计算按键间隔时长
            long time = System.currentTimeMillis();
            LogUtil.debug(tag, "baseDispatchKeyEvent 按下的相隔时间 = " + (time - lastKeyTime));
            // A swallowed press does not update lastKeyTime, so the window is measured from the
            // last accepted press: after one accepted at 1000 ms, a press at 1100 (gap 100 ≤ 120)
            // is dropped and one at 1130 (gap 130) is accepted.
            if ((time - lastKeyTime) <= keyInterval) return true;
            // 记录下按键事件
            lastKeyTime = time;
            // 每次点击遥控器播放按键音
            KeySoundManager.playKeySound();
            // 记录下最后一次按键角标
            keyCode = event.getKeyCode();
        }
        return false;
    }

    /*-------- 快捷操作的通过方法 *//*------------------------------------------------------------*/

    /**
     * 初始化上下文相关的工具类
     */
    private void initHelpers() {
        context = this;
        // 初始化页面跳转工具类
        skipHelper = new SkipHelper(context);
        /*-------- 上报相关 *//*-------------------------------------------------------------*/
        // 初始化上报工具类
        reportHelper = new ReportHelper(this);
        // Sends an empty event name with the class's simple name as access name; ReportHelper
        // sends nothing while no user id is set.
        reportHelper.reportEvent("", getClass().getSimpleName());
    }

    /*-------- 通用处理方法 *//*------------------------------------------------------------*/

    /**
     * 设置页面的logo
     */
    public void setLogo() {
        ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo_mbxk);
        if (ivLogo != null) {
            // The logo is chosen by comparing two string resources, so only a build whose app name
            // equals the second resource gets the first logo.
            if (getString(R.string.app_name).equals(getString(R.string.app_name_duolachengbao))) {
                ivLogo.setBackgroundResource(R.mipmap.logo_dlcb_2_4);
            } else {
                ivLogo.setBackgroundResource(R.mipmap.logo_mbxk_2_4);
            }
        }
    }

    /**
     * 设置页面的背景
     */
    public void setBackground() {
        // 给当前页面设置背景图
        ImageView ivBg = (ImageView) findViewById(R.id.iv_activity_bg);
        if (ivBg != null) {
            ivBg.setBackgroundResource(R.mipmap.bg_mbxk_2_3);
        }
    }

    /*-------- 按键监听相关方法 *//*-------------------------------------------------------------*/

    public void addKeyListener(KeyEventListener listener) {
        if (listener != null) {
            if (keyListeners == null) {
                keyListeners = new ArrayList<KeyEventListener>();
            }
            // Duplicates are not filtered, and listeners are consulted in the order they were
            // added.
            keyListeners.add(listener);
        }
    }

    public void removeKeyListener(KeyEventListener listener) {
        if (listener != null) {
            if (keyListeners != null) {
                keyListeners.remove(listener);
            }
        }
    }

    public boolean notifyKeyListeners(KeyEvent event) {
        if (keyListeners != null && keyListeners.size() > 0) {
            for (KeyEventListener keyListener : keyListeners) {
                // The first listener returning true stops the loop, so later listeners never see
                // that event.
                if (keyListener != null && keyListener.onKeyEvent(event)) return true;
            }
        }
        return false;
    }

    // 若相应了该按键事件则返回真
    public boolean dispatchKeyToListeners(int keyCode, KeyEvent event) {
        if (keyListeners != null && keyListeners.size() > 0) {
            for (KeyEventListener keyListener : keyListeners) {
                // Same first-wins rule as notifyKeyListeners, but through the key-code callback
                // reached from onKeyDown.
                if (keyListener != null && keyListener.onKey(keyCode, event)) return true;
            }
        }
        return false;
    }


}
