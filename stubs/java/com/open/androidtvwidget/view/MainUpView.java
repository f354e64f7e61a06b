/*
 * Creates its own OpenEffectBridge and invalidates on each global layout and scroll change, so the
 * frame is redrawn where the focused view now is; the focus and padding calls only forward to the
 * bridge.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.open.androidtvwidget.bridge.OpenEffectBridge;

/**
 * Stand-in for AndroidTVWidget's MainUpView: a view laid over the screen that draws its bridge's
 * focus frame around the focused view (see OpenEffectBridge).
 */
public class MainUpView extends View {
    private OpenEffectBridge bridge;

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEffectBridge(new OpenEffectBridge());
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                invalidate();
            }
        });
        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                invalidate();
            }
        });
    }

    public void setEffectBridge(OpenEffectBridge bridge) {
        this.bridge = bridge;
        bridge.onInitBridge(this);
        invalidate();
    }

    public OpenEffectBridge getEffectBridge() {
        return bridge;
    }

    public void setFocusView(View view, float scale) {
        bridge.onFocusView(view, null, scale);
    }

    public void setFocusView(View newView, View oldView, float scale) {
        bridge.onFocusView(newView, oldView, scale);
    }

    public void setUnFocusView(View view) {
        bridge.onOldFocusView(view);
    }

    public void setDrawUpRectPadding(Rect rect) {
        bridge.setDrawUpRectPadding(new RectF(rect));
    }

    public void setDrawUpRectPadding(RectF rect) {
        bridge.setDrawUpRectPadding(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bridge.onDrawMainUpView(canvas);
    }
}
