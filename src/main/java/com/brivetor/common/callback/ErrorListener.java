/*
 * Listener for failures, given a message text and a return code.
 */
package com.brivetor.common.callback;

public interface ErrorListener {
    void onError(String errorMessage, String returnCode);
}
