package com.brivetor.common._base.universal;

/**
 * Runnable that carries one value for its run()
 */
public abstract class DataRunnable implements Runnable {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
