/*
 * Subclass of AbsBaseSplashFragment. newInstance stores the given string under "data" in the
 * fragment's arguments, and initSdk installs a SplashPresenter as the inherited paymentManager.
 * startInit adds nothing beyond the parent's behaviour.
 */
package com.brivetor.mbxk_ott.fragment;

import android.os.Bundle;

import com.brivetor.common.ui.fragment.splash.AbsBaseSplashFragment;
import com.brivetor.mbxk_ott.presenter.SplashPresenter;

public class SplashFragment extends AbsBaseSplashFragment {
    /**
     * 初始化（获取动态对象）
     */
    public static SplashFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initSdk() {
        paymentManager = new SplashPresenter();
    }


    /**
     * 初始化工作
     */
    @Override
    protected void startInit() {
        super.startInit();
    }
}
