/*
 * A single-line text view that always reports itself focused, so setMyFocus alone starts or stops
 * the endless marquee by switching the ellipsize mode.
 */
package com.brivetor.lib_view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ScTextview extends AppCompatTextView {
    public ScTextview(Context context) {
        this(context,null);
    }

    public ScTextview(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // -1 makes TextView repeat the marquee without limit.
        setMarqueeRepeatLimit(-1);

        setSingleLine(true);

    }

    public void setMyFocus(boolean isFocus){
        //有焦点时跑马灯滚动
        setEllipsize(isFocus?TextUtils.TruncateAt.MARQUEE:null);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
