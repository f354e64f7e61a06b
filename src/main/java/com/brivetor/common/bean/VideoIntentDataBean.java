/*
 * Carries the three string values of the launch data; it has getters only, and a field that is
 * never set stays null.
 */
package com.brivetor.common.bean;

/**
 * 启动参数 data (JSON): {"actionActivity":"VideoActivity","type":"…","value":"…"}
 */
public class VideoIntentDataBean {
    private String actionActivity;
    private String type;
    private String value;

    public String getActionActivity() {
        return actionActivity;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
