/*
 * Base screen for the monthly membership page: it reads the global auth code left in
 * ConstantCommon.auth and shows the matching membership UI through MemberUiHelper. initBackgrounds
 * fixes the order of setup. It creates the helper, finds the image and about views, lets the
 * subclass build its content in setupContent, and then dispatches on the auth code. The guest view
 * starts a delayed message on the shared handler that leads to onAuthTimeout, and pressing key
 * code 164 three times opens the pay dialog. Both dialog hooks go through dialogManager, which
 * subclasses must set before either is called.
 */
package com.brivetor.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.callback.Action;
import com.brivetor.common.callback.Signal;
import com.brivetor.common.callback.login.BaseLoginState;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.member.MemberUiHelper;
import com.brivetor.common.util.HandlerUtil;

/*
 * 包月
 */
public abstract class BaseMemberActivity extends BaseActivity {
    /**
     * Log tag; it is static, so a subclass that reassigns it changes it for every instance.
     */
    protected static String TAG = "BaseMemberActivity";
    public RelativeLayout aboutLayout;
    public ImageView image;
    /**
     * Created in initBackgrounds before any show method runs; each show method passes the two
     * views found in initHelpers.
     */
    MemberUiHelper authPresenter;

    //按键次数
    protected int keyPressCount;

    /**
     * Not assigned here; showAdDialog and showPayDialog use it, so it must be non-null before the
     * guest timeout fires or the key is pressed a third time.
     */
    protected BaseLoginState dialogManager;
    /**
     * Delay in milliseconds before message 2 fires after the guest view is shown; a subclass can
     * change it before showGuestView runs.
     */
    protected int timeoutMillis = 12000;
    protected int initialState = 1;
    protected String defaultValue = ConstantCommon.defaultValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBackgrounds, because initHelpers looks up views in it.
        setContentView(R.layout.activity_pay);
        initBackgrounds();
    }

    @Override
    protected void onDestroy() {
        // Drops pending exit and timeout messages so neither callback runs on a destroyed
        // activity.
        HandlerUtil.removeMessages(handler, 1);
        HandlerUtil.removeMessages(handler, 2);
        super.onDestroy();
    }

    protected abstract void setupContent();

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        // The presenter must exist before dispatchAuthState, which calls it.
        authPresenter = new MemberUiHelper();
        initHelpers();
        // Subclass content is built before the auth UI is applied, so the auth view is drawn over
        // the finished layout.
        setupContent();
        dispatchAuthState();
    }

    protected void initHelpers() {
        image = (ImageView) findViewById(R.id.iv_img);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_button_about);
    }

    /**
     * Codes 1 and 5 show the paid UI, and 2, 3 and 4 all show the free UI. 0 shows the
     * pay-or-cancel UI and starts the timeout, and -1 shows the cannot-pay UI. Any other value
     * changes nothing.
     */
    public void dispatchAuthState() {
        LogUtil.debug(TAG, "authState: auth = " + ConstantCommon.auth);
        if (ConstantCommon.auth == 1) {
            showAuthorizedView();
        } else if (ConstantCommon.auth == 2) {
            showTrialView();
        } else if (ConstantCommon.auth == 3) {
            showUnpaidView();
        } else if (ConstantCommon.auth == 4) {
            showExpiredView();
        } else if (ConstantCommon.auth == 0) {
            showGuestView();
        } else if (ConstantCommon.auth == -1) {
            showErrorView();
        } else if (ConstantCommon.auth == 5) {
            showAuthorizedView();
        }
    }

    public void showAuthorizedView() {
        authPresenter.showYetPayUi(this, image, aboutLayout);
    }

    public void showExpiredView() {
        authPresenter.showFreeUi((BaseActivity) this, image, aboutLayout);
    }

    public void showUnpaidView() {
        authPresenter.showFreeUi((BaseActivity) this, image, aboutLayout);
    }

    public void showTrialView() {
        authPresenter.showFreeUi((BaseActivity) this, image, aboutLayout);
    }

    /**
     * Only the guest path schedules message 2; after timeoutMillis (12000 ms by default) the
     * handler calls onAuthTimeout.
     */
    public void showGuestView() {
        authPresenter.showPayOrCancelUi(this, image, aboutLayout);
        handler.sendEmptyMessageDelayed(2, timeoutMillis);
    }

    public void showErrorView() {
        authPresenter.showCannotPayUi(this, image, aboutLayout);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug(TAG, "onKeyDown: keyCode = " + keyCode);
        // 连按三次该键后弹出支付弹窗
        if (keyCode == 164) {
            // Other keys do not reset the counter, so any three presses of this key open the
            // dialog, and the count starts again from 0.
            keyPressCount++;
            if (keyPressCount == 3) {
                keyPressCount = 0;
                showPayDialog();
            }
            // The key is consumed on every press, not only the third, so the base class never
            // receives it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. Message 1 finishes the activity. Message 2 first clears both
     * pending messages, so a queued exit cannot follow the timeout, and then runs onAuthTimeout.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    exitActivity();
                    break;
                case 2:
                    HandlerUtil.removeMessages(handler, 1);
                    HandlerUtil.removeMessages(handler, 2);
                    onAuthTimeout();
                    break;
            }
        }
    };

    /**
     * Hook that subclasses can override; by default it opens the ad dialog.
     */
    protected void onAuthTimeout() {
        showAdDialog();
    }

    protected void showAdDialog() {
        dialogManager.register(new Action() {
        });
    }

    /**
     * Registers an empty Signal with dialogManager; what is shown depends on that object's
     * implementation.
     */
    protected void showPayDialog() {
        dialogManager.register(new com.brivetor.common.callback.Signal() {
        });
    }

    protected void exitActivity() {
        finish();
    }

}
