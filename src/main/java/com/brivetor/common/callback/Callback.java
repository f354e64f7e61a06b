/*
 * Receives a login outcome: the computed state code and the response, null on failure.
 */
package com.brivetor.common.callback;

public interface Callback {
    void onResult(int loginState, Object loginResponse);
}
