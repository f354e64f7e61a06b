package com.brivetor.common.application;

import android.content.Context;

/**
 * Stand-in for the analytics service client (not rebuilt): init only keeps the context.
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private Context context;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
