/*
 * Keeps the focused view and its scale. onFocusView snapshots the current frame and restarts a 0
 * to 1 animator that only stores the fraction and invalidates upView. onDrawMainUpView then blends
 * the old frame linearly into the new one by that fraction. Frames are recomputed on every draw by
 * summing each parent's position and translation less its scroll, so the frame follows a moving
 * view. onInitBridge must run before drawing, since drawing reads upView's resources.
 */
package com.open.androidtvwidget.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

/**
 * Stand-in for AndroidTVWidget's effect bridge: the focus frame MainUpView draws. The frame is the
 * up-rect drawable around the focused view (scaled by the factor, grown by the padding; a negative
 * padding draws inside). A move slides the frame over the animation time and tells the
 * NewAnimatorListener when it starts and ends.
 */
public class OpenEffectBridge {
    public interface NewAnimatorListener {
        void onAnimationStart(OpenEffectBridge bridge, View view, Animator animation);

        void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animation);
    }

    private View upView;
    private int upRectRes;
    private Drawable upRect;
    private final RectF padding = new RectF();
    private int animTime = 300;
    private boolean hidden;
    private boolean drawUpRectEnabled = true;
    private NewAnimatorListener listener;
    private ValueAnimator animator;
    private View focusView;
    private float scale = 1f;
    private RectF from;
    private float fraction = 1f;

    /** called by MainUpView.setEffectBridge */
    public void onInitBridge(View upView) {
        this.upView = upView;
    }

    public void setTranDurAnimTime(int time) {
        animTime = time;
    }

    public void setUpRectResource(int resId) {
        upRectRes = resId;
        upRect = null;
        invalidate();
    }

    /** true hides the frame */
    public void setVisibleWidget(boolean isHide) {
        hidden = isHide;
        invalidate();
    }

    public void setDrawUpRectEnabled(boolean enabled) {
        drawUpRectEnabled = enabled;
        invalidate();
    }

    public void setDrawUpRectPadding(RectF rect) {
        padding.set(rect);
        invalidate();
    }

    public void setOnAnimatorListener(NewAnimatorListener listener) {
        this.listener = listener;
    }

    public void clearAnimator() {
        if (animator != null) animator.cancel();
    }

    /** moves the frame to newView, scaling it up and oldView back */
    public void onFocusView(final View newView, View oldView, float scale) {
        if (oldView != null && oldView != newView) oldView.animate().scaleX(1f).scaleY(1f).setDuration(animTime).start();
        if (newView == null) return;
        newView.animate().scaleX(scale).scaleY(scale).setDuration(animTime).start();
        from = focusView == null ? null : frameOf(focusView, this.scale);
        focusView = newView;
        this.scale = scale;
        clearAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                fraction = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                if (listener != null) listener.onAnimationStart(OpenEffectBridge.this, newView, a);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                fraction = 1f;
                invalidate();
                if (listener != null) listener.onAnimationEnd(OpenEffectBridge.this, newView, a);
            }
        });
        animator.start();
    }

    /** scales the view back to 1 */
    public void onOldFocusView(View view) {
        if (view != null) view.animate().scaleX(1f).scaleY(1f).setDuration(animTime).start();
    }

    /** called by MainUpView.onDraw */
    public void onDrawMainUpView(Canvas canvas) {
        if (hidden || !drawUpRectEnabled || focusView == null || upRectRes == 0 || !focusView.isShown()) return;
        if (upRect == null) upRect = upView.getResources().getDrawable(upRectRes);
        RectF to = frameOf(focusView, scale);
        if (from != null && fraction < 1f) {
            to.set(from.left + (to.left - from.left) * fraction, from.top + (to.top - from.top) * fraction,
                    from.right + (to.right - from.right) * fraction, from.bottom + (to.bottom - from.bottom) * fraction);
        }
        upRect.setBounds(new Rect(Math.round(to.left), Math.round(to.top), Math.round(to.right), Math.round(to.bottom)));
        upRect.draw(canvas);
    }

    /** the view's frame in upView coordinates, scaled about its centre and grown by the padding */
    private RectF frameOf(View view, float scale) {
        float[] v = offset(view), u = offset(upView);
        float dw = view.getWidth() * (scale - 1) / 2, dh = view.getHeight() * (scale - 1) / 2;
        float left = v[0] - u[0], top = v[1] - u[1];
        return new RectF(left - dw - padding.left, top - dh - padding.top,
                left + view.getWidth() + dw + padding.right, top + view.getHeight() + dh + padding.bottom);
    }

    private static float[] offset(View view) {
        float x = 0, y = 0;
        View v = view;
        while (true) {
            x += v.getLeft() + v.getTranslationX();
            y += v.getTop() + v.getTranslationY();
            ViewParent p = v.getParent();
            if (!(p instanceof View)) break;
            v = (View) p;
            x -= v.getScrollX();
            y -= v.getScrollY();
        }
        return new float[]{x, y};
    }

    private void invalidate() {
        if (upView != null) upView.invalidate();
    }
}
