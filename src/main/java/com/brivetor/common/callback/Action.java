package com.brivetor.common.callback;

/**
 * 动作
 */
public interface Action {
}
