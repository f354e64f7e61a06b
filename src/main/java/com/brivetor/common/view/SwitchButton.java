/*
 * Toggle switch drawn from four bitmaps. The background and pressed images show through a
 * frame-sized window, the frame is drawn on top, and a DST_IN mask trims everything to the mask's
 * alpha inside an offscreen layer. onMeasure scales all four bitmaps to the measured width and
 * creates the rects and mask paint that onDraw uses. The visible part of the background depends on
 * checked: the right end when on, the left end when off. Taps reach onClick through the default
 * touch handling. onClick and setSwitchOn set checked, notify the listener and request a redraw.
 */
package com.brivetor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivetor.common.R;

/**
 * 自定义switch button 控件
 */

public class SwitchButton extends View implements View.OnClickListener {

    private Bitmap backgroundBitmap;//背景图
    private Bitmap pressedBitmap;//按钮图-选中状态
    private Bitmap frameBitmap;//边框图
    private Bitmap maskBitmap;//滑块蒙版图
    private Rect frameRect;//边框位置
    private Rect clipRect;//裁剪位置


    private float progress = 0.0f;//滑动进度
    private boolean checked = false;//开关状态
    private float downX = 0.0f;//按下位置
    private int offset;//偏移量
    /**
     * How far the window slides: the background width minus the frame width, after scaling.
     */
    private int maxOffset;
    private Paint maskPaint;
    /**
     * Layer bounds for onDraw, reset to the frame rect on every measure pass.
     */
    private RectF saveBounds = new RectF(frameRect);//图层范围
    private OnChangeListener changeListener;//开关状态改变事件监听
    private boolean pressed = false;
    String tag = SwitchButton.class.getSimpleName();

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frameRect = null;
        clipRect = null;
        offset = 0;
        maskPaint = null;
        changeListener = null;
        initResources();
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initResources() {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_bottom);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_btn_pressed);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_frame);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_mask);
        setOnClickListener(this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to onTouchEvent, which turns taps into clicks.
                return false;
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        // Without an exact size the view wraps the frame plus padding, which makes the scale below
        // equal 1.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = getPaddingLeft() + frameBitmap.getWidth() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + frameBitmap.getHeight() + getPaddingBottom();
        }
        // All bitmaps scale by the width inside the padding divided by frame width, so the frame
        // fills it. For example, a frame 100 wide and a width of 150 give a scale of 1.5. Once
        // scaled, a later pass gives 1 and the bitmaps stay as they are.
        float scale = (width - getPaddingLeft() - getPaddingRight()) * 1.0f / frameBitmap.getWidth();
        // Each pass replaces the bitmaps with scaled copies.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int) (backgroundBitmap.getWidth() * scale), (int) (backgroundBitmap.getHeight() * scale), true);
        pressedBitmap = Bitmap.createScaledBitmap(pressedBitmap, (int) (pressedBitmap.getWidth() * scale), (int) (pressedBitmap.getHeight() * scale), true);
        frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) (frameBitmap.getWidth() * scale), (int) (frameBitmap.getHeight() * scale), true);
        maskBitmap = Bitmap.createScaledBitmap(maskBitmap, (int) (maskBitmap.getWidth() * scale), (int) (maskBitmap.getHeight() * scale), true);
        // For example, a background 200 wide and a frame 120 wide give 80. The window then covers
        // columns 80 to 200 when checked and 0 to 120 when not.
        maxOffset = backgroundBitmap.getWidth() - frameBitmap.getWidth();
        // Destination for the background and pressed windows, placed at the view's origin.
        frameRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        saveBounds.set(frameRect);
        clipRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setAlpha(255);
        // DST_IN keeps the layer's pixels only where the mask has alpha, scaled by that alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With offset at 0 both branches can apply, and the window follows checked alone. If
        // neither matches, the previous window is reused.
        if (offset >= 0 && checked) {
            if (clipRect != null) {
                clipRect.set(maxOffset - offset, 0, backgroundBitmap.getWidth() - offset, frameBitmap.getHeight());
            }
        } else if (offset <= 0 && !checked) {
            if (clipRect != null) {
                clipRect.set(-offset, 0, frameBitmap.getWidth() - offset, frameBitmap.getHeight());
            }
        }
        // Drawing into a separate layer lets the mask cut only the switch's own pixels, not
        // whatever lies behind the view.
        int saved = canvas.saveLayer(saveBounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The background and pressed images share the same window, so the pressed image sits
        // exactly over the background.
        canvas.drawBitmap(backgroundBitmap, clipRect, frameRect, null);
        canvas.drawBitmap(pressedBitmap, clipRect, frameRect, null);
        canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, maskPaint);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // invalidate only schedules a draw, and offset is back to 0 before that draw runs, so the
        // drawn window depends on checked.
        checked = !checked;
        offset = checked ? -(maxOffset) : maxOffset;
        if (changeListener != null) {
            changeListener.onSwitchChanged(this, checked);
        }
        invalidate();
        offset = 0;
    }


    /**
     * 设置开关是否打开的状态
     */
    public void setSwitchOn(boolean isOn) {
        // The listener is notified even when the state doesn't change.
        checked = isOn;
        offset = checked ? (maxOffset) : -maxOffset;
        if (changeListener != null) {
            changeListener.onSwitchChanged(this, checked);
        }
        invalidate();
        offset = 0;
    }


    /**
     * 监听接口
     */
    public interface OnChangeListener {
        /**
         * Called after the new state is stored and before the redraw.
         */
        void onSwitchChanged(SwitchButton sb, boolean checked);
    }
}
