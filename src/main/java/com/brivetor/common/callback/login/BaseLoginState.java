/*
 * Login state shared by all presenters: every field except tag is static, so every instance sees
 * one state, -10 until a result is computed. debugMode copies DefaultConstants.debugMode once, at
 * class initialization.
 */
package com.brivetor.common.callback.login;

import com.brivetor.common.callback.CallbackRegistry;
import com.brivetor.common.config.DefaultConstants;

/**
 * 登录状态
 */
public abstract class BaseLoginState implements CallbackRegistry {

    //默认登录状态常量
    protected static int loginState = -10;
    /**
     * 计费状态是否开启
     */
    protected static boolean orderCheckEnabled;
    /**
     * 调试模式
     */
    protected static boolean debugMode= DefaultConstants.debugMode;
    protected static int defaultState=1;
    protected String tag=this.getClass().getSimpleName();
    protected static String lastAccount;
    protected static String currentUser;
}
