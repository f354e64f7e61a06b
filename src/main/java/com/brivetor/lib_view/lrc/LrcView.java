package com.brivetor.lib_view.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 歌词控件 (lyrics area; no lyrics are fed to it yet)
 */
public class LrcView extends View {
    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
