/*
 * Lets one object accept each listener kind; LoginPresenter acts only on Callback.
 */
package com.brivetor.common.callback;

public interface CallbackRegistry {
    void register(Signal signal);

    void register(ErrorListener errorListener);

    void register(Callback callback);

    void register(Action action);

}
