package com.brivetor.mbxk_ott.presenter;

import com.brivetor.common.callback.ErrorListener;
import com.brivetor.common.callback.login.LoginPresenter;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.util.UserIdHelper;

/**
 * The splash's payment manager: the user id for pay init, then the login state (user/login/init) for auth.
 */
public class SplashPresenter extends LoginPresenter {

    public SplashPresenter() {
        orderCheckEnabled = true;
    }

    @Override
    public void register(ErrorListener errorListener) {
        errorListener.onError(UserIdHelper.normalizeUserId(ConstantCommon.userId), "");
    }
}
