/*
 * Callback contract through which fragments receive an activity's key events, consuming an event
 * by returning true.
 */
package com.brivetor.common._base.listener;

import android.view.KeyEvent;

public interface KeyEventListener {

    // 若是keyEvent直接监听（若设置该接口，则不再返回键码）
    boolean onKeyEvent(KeyEvent keyEvent) ;

    // 对返回按键的监听（若监听，则返回真）
    // 返回值为真时，表示已经接受该按键不再分发给子界面
    boolean onKey(int keyCode, KeyEvent keyEvent);

}
