/*
 * Runs a login through LoginProcess and turns the result into a shared state code for one
 * registered Callback. Registering a Callback stores it and starts login at once; the other
 * register overloads do nothing. Success passes the response to onLoginResult and failure passes
 * null, and updateLoginState writes the static loginState before the callback receives it.
 */
package com.brivetor.common.callback.login;

import android.util.Log;

import com.dr.iptv.msg.res.user.init.LoginInitResponse;
import com.brivetor.common.callback.Action;
import com.brivetor.common.callback.Callback;
import com.brivetor.common.callback.ErrorListener;
import com.brivetor.common.callback.Signal;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.LoginProcess;

public class LoginPresenter extends BaseLoginState {
    protected Callback callback;

    @Override
    public void register(Signal signal) {

    }

    @Override
    public void register(ErrorListener errorListener) {

    }

    @Override
    public void register(Callback callback) {
        this.callback=callback;
        login();
    }

    @Override
    public void register(Action action) {

    }

    public void login(){
        new  LoginProcess().loginInit(new JsonCallback<LoginInitResponse>(LoginInitResponse.class) {

            @Override
            public void onSuccess(LoginInitResponse response) {
                Log.i(tag, "onSuccess: 登陆成功");
                onLoginResult(response);
            }

            @Override
            public void handleError(Exception e) {
                super.handleError(e);
                Log.i(tag, "onError: 登陆失败");
                onLoginResult(null);
            }
        });
    }

    public void onLoginResult(LoginInitResponse initResponse){
        updateLoginState(initResponse);
        if(callback!=null){
            callback.onResult(loginState,initResponse);
        }
    }

    //根据调试、计费开关和订购信息计算登录状态
    public void updateLoginState(LoginInitResponse initResponse) {
        // Checks run in this order: debug mode gives 4; with order checking off, or a null
        // response, the state is -1; freeFlag 1 gives 2 before order status is examined; order
        // status 1, 2 and 0 give 1, 5 and 0, anything else -1. Example: order checking on,
        // freeFlag 0, orderStatus 2 gives 5.
        if(debugMode){
             loginState=4;
        }else if(orderCheckEnabled){
            if(initResponse==null){
                loginState=-1;
            }else if(initResponse.getFreeFlag()==1){
                loginState=2;
            }else if(initResponse.getOrderStatus()==1){
                loginState=1;
            }else if(initResponse.getOrderStatus()==2){
                loginState=5;
            }else if(initResponse.getOrderStatus()==0){
                loginState=0;
            }else{
                loginState=-1;
            }
        }else{
            loginState=-1;
        }
    }
}
