package com.brivetor.common.callback;

/**
 * 信号
 */
public interface Signal {
}
