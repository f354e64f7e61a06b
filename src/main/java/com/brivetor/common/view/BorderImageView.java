/*
 * Replaces ImageView drawing: the drawable is painted through a BitmapShader and clipped to a
 * rounded rectangle when type is 0, or to a centered circle otherwise. While the view is focused,
 * each draw also paints a border drawable and a white gradient band. The band moves a tenth of the
 * view size per frame and posts a redraw every 10 ms until it passes the far edge. Focus also
 * starts a single scale-up through the view's own property animator, and an unfocused draw scales
 * the view back and rewinds the band. onLayout caches the size that all drawing uses. The animator
 * callbacks set a flag that makes onKeyDown consume D-pad presses while a scale animation runs.
 */
package com.brivetor.common.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brivetor.common.R;

/**
 * ImageView drawn as a rounded rectangle or circle, with a border, shine and scale animation while focused
 */

public class BorderImageView extends AppCompatImageView implements Animator.AnimatorListener {
    private Drawable rectangleDrawable;
    private Drawable circleDrawable;
    /**
     * 0 selects the rounded rectangle and any other value selects the circle, both for clipping
     * and for choosing the border drawable.
     */
    private int type;
    private float borderWidth;
    private float borderRadius;
    private float scaleRatio;
    private float normalScale=  1.0f;
    /**
     * Set when the scale-up starts, so repeated shine frames don't restart it; each unfocused draw
     * clears it.
     */
    private boolean scaledUp;
    private int animateTime;

    /**
     * Fallback border shapes, used when no drawable for the current type came from attributes or a
     * setter.
     */
    @DrawableRes private int defaultCircleRes = R.drawable.shape_circle;
    @DrawableRes private int defaultRectangleRes = R.drawable.shape_rectangle;

    private Paint bitmapPaint;
    private BitmapShader bitmapShader;
    private Matrix shaderMatrix;

    private Paint gradientPaint;
    private Matrix gradientMatrix;

    /**
     * Start point of the shine gradient. It is rewound to minus the view size, so the band begins
     * off the top-left corner.
     */
    private float shineX;
    private float shineY;
    /**
     * Cached in onLayout; the shapes and border bounds use these instead of the live width and
     * height.
     */
    private float viewWidth;
    private float viewHeight;

    /**
     * True from the start callback to the end callback of the view's property animator.
     */
    private boolean animationActive  = false;

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderWidth = getDimen(R.dimen.px3);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.BorderImageView, defStyle, 0);
        // Attribute defaults are a radius from the px14 dimension, a scale of 1.05 and a 250 ms
        // animation.
        borderRadius = attr.getDimension(R.styleable.BorderImageView_BorderRadius, getDimen(R.dimen.px14));
        scaleRatio = attr.getFloat(R.styleable.BorderImageView_ScaleRatio, 1.05f);
        type = attr.getInt(R.styleable.BorderImageView_Type, 0);
        animateTime = attr.getInt(R.styleable.BorderImageView_AnimateTime, 250);
        // Only the drawable for the attribute's type is read. After a later setType, the other
        // drawable is null and the default shape is drawn instead.
        if (type ==0) {
            rectangleDrawable = attr.getDrawable(R.styleable.BorderImageView_RectangleRes);
        } else {
            circleDrawable = attr.getDrawable(R.styleable.BorderImageView_CircleRes);
        }
        attr.recycle();

        shaderMatrix = new Matrix();
        gradientMatrix = new Matrix();
        bitmapPaint = new Paint();
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bitmapPaint.setAntiAlias(true);
        // animate() returns the same animator each time, so this listener also hears the scale
        // animations started in drawFocusEffect.
        animate().setListener(this);

    }

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Rewinding here restarts the shine sweep after every layout pass.
        shineX = -viewWidth;
        shineY = -viewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so with no drawable the view paints nothing.
        if (getDrawable() != null) {
            Bitmap bitmap = toBitmap(getDrawable());

            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            float scale = 1.0f;
            if (bitmap.getWidth() != getWidth()
                    || bitmap.getHeight() != getHeight()) {
                // Takes the larger ratio so the bitmap covers both sides, anchored at the top-left
                // because the matrix only scales. For example, a 200x100 bitmap in a 300x300 view
                // gives max(1.5, 3) = 3, so it becomes 600x300 and its right 300 pixels fall
                // outside the shape.
                scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight()
                        * 1.0f / bitmap.getHeight());
            }

            shaderMatrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(bitmapShader);
            if (type == 0) {
                canvas.drawRoundRect(new RectF(0f, 0f, viewWidth, viewHeight), borderRadius, borderRadius, bitmapPaint);
                drawFocusEffect(rectangleDrawable, canvas, type);

            } else {
                // The radius is half the shorter side, so the circle fits inside the view.
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth > viewHeight) ? viewHeight / 2 : viewWidth / 2, bitmapPaint);
                drawFocusEffect(circleDrawable, canvas, type);
            }
        }
    }

    /**
     * Runs after each shape draw. The focused branch schedules its own next frame to drive the
     * shine, and the unfocused branch undoes the scale and rewinds the shine.
     */
    private void drawFocusEffect(Drawable drawable, Canvas canvas, int type) {
        if (isFocused()) {
           // Falls back to the default shape for the type; the resource is loaded again on every
           // focused draw.
           if (drawable ==null) {
               if (type ==0) {
                   drawable=  getContext().getResources().getDrawable(defaultRectangleRes);
               } else {
                   drawable = getContext().getResources().getDrawable(defaultCircleRes);
               }
           }

            drawable.setBounds(new Rect(0,0, (int)viewWidth, (int)viewHeight));
            drawable.draw(canvas);
            // The band is translucent white at both ends and opaque white in the middle. The local
            // matrix then shifts the already offset gradient by the same amount again. For
            // example, a width of 100 and a shineX of -100 put the gradient's x range at -200 to 0
            // on the first frame.
            LinearGradient linearGradient = new LinearGradient(shineX, shineY, viewWidth, viewHeight,
                    new int[]{0x22FFFFFF, Color.WHITE, 0x22FFFFFF},
                    new float[] {0.0f, 0.5f,1.0f},
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            gradientMatrix.setTranslate(shineX, shineY);
            linearGradient.setLocalMatrix(gradientMatrix);

            if (type == 0) {
                canvas.drawRoundRect(new RectF(0f, 0f, viewWidth, viewHeight), borderRadius, borderRadius, gradientPaint);
            } else {
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth > viewHeight) ? viewHeight / 2 : viewWidth / 2, gradientPaint);
            }

            // Each frame steps a tenth of the size, so starting from -width the band needs 20
            // steps to reach +width.
            shineX += viewWidth/10;
            shineY += viewHeight/10;

            // Progress is measured along the longer side, or the height when both sides are equal.
            // Once the band reaches the far edge, the start is rewound and no new frame is posted,
            // so the sweep repeats only when something else redraws the view.
            if (viewWidth>viewHeight) {
                if (shineX<viewWidth) {
                    postInvalidateDelayed(10);
                }   else {
                    shineX = -viewWidth;
                    shineY = -viewHeight;
                }
            } else {
                if (shineY<viewHeight) {
                    postInvalidateDelayed(10);
                }   else {
                    shineX = -viewWidth;
                    shineY = -viewHeight;
                }
            }


            // Starts the scale-up at most once per focused period.
            if (!scaledUp) {
                animate().scaleX(scaleRatio).scaleY(scaleRatio)
                        .setDuration(animateTime)
                        .start();
                scaledUp = true;
            }
         } else {
            // Runs on every unfocused draw and starts a new scale-to-normal animation each time.
            animate().scaleX(normalScale).scaleY(normalScale).setDuration(animateTime).start();
            scaledUp =false;
            shineX = -viewWidth;
            shineY = -viewHeight;
          }

    }

    /**
     * The setters only store the value; it takes effect on the next draw.
     */
    public void setCircleDrawable(Drawable circleDrawable) {
        this.circleDrawable = circleDrawable;
    }

    public void setRectangle(Drawable rectangleDrawable) {
        this.rectangleDrawable = rectangleDrawable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    /**
     * Returns a BitmapDrawable's own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap on every call.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, take the view's
        // size instead.
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * For the four D-pad keys the result is animationActive. While a scale runs the press is
     * consumed; otherwise false is returned without calling super. All other keys take the normal
     * path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
                return animationActive;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationActive = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationActive = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Resource dimension converted to pixels for the current display.
     */
    public float getDimen(@DimenRes int dimen) {
        return getResources().getDimension(dimen);
    }
}
