/*
 * Draws a vertical scroll indicator: a line bitmap centered horizontally, and a thumb bitmap whose
 * height shows which row of a grid is current. Attribute drawables, or fallback resources, are
 * turned into bitmaps; onSizeChanged then scales the thumb to the view width and stretches the
 * line to the view height. setProgress turns item counts into a 1-based row position and a row
 * count, and onDraw maps them onto scrollRange. The thumb image switches with focus. Up and down
 * keys go to an optional ProgressKeyListener, and the view redraws after each one.
 */
package com.brivetor.lib_view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.brivetor.common.R;

public class ProgressImage extends View {
    float viewHeight;
    float viewWidth;
    Drawable thumbDrawable;
    Drawable thumbFocusDrawable;
    Drawable lineDrawable;
    Paint paint;
    float scrollRange;
    Bitmap thumbBitmap;
    Bitmap lineBitmap;
    Bitmap focusBitmap;
    float lineWidth;
    private RectF bounds;
    int bitmapTop;
    /**
     * 1-based row index. With count at 1, drawThumb computes 0f/0, which is NaN, and the int cast
     * turns it into 0, so the thumb sits at the top.
     */
    int position = 1;
    int count = 1;

    ProgressKeyListener keyListener;

    public interface ProgressKeyListener {//上下按键的监听接口
        boolean onUp();

        boolean onDown();
    }

    public ProgressImage(Context context) {
        this(context, null, 0);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);

        setBackgroundResource(0);//清除背景
    }

    /**
     * Each drawable falls back to a bundled resource when the attribute is absent. All three must
     * be BitmapDrawables, or the casts below throw ClassCastException.
     */
    public void loadAttributes(AttributeSet attrs) {
        //数据获取
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTestProgressImage);
        thumbDrawable = typedArray.getDrawable(R.styleable.MyTestProgressImage_progressImageThumb);
        if (thumbDrawable == null) {
            thumbDrawable = getResources().getDrawable(R.mipmap.scrollbar_focus2_circle);
        }
        thumbFocusDrawable = typedArray.getDrawable(R.styleable.MyTestProgressImage_progressImageThumbFocus);
        if (thumbFocusDrawable == null) {
            thumbFocusDrawable = getResources().getDrawable(R.mipmap.image_progress_thumb);
        }
        lineDrawable = typedArray.getDrawable(R.styleable.MyTestProgressImage_progressImageLine);
        if (lineDrawable == null) {
            lineDrawable = getResources().getDrawable(R.mipmap.bg_progress_line);
        }
        lineWidth = typedArray.getDimension(R.styleable.MyTestProgressImage_line_width, getResources().getDimension(R.dimen.px6));
        // The array is released once all values are read and is not used after this.
        typedArray.recycle();

        //初始化
        thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        focusBitmap = ((BitmapDrawable) thumbFocusDrawable).getBitmap();
        lineBitmap = ((BitmapDrawable) lineDrawable).getBitmap();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("hmy", "onSizeChanged(int w, int h, int oldw, int oldh)");
        // Only the width and height of these bounds are used, so the parent offset cancels out.
        bounds = new RectF(getLeft(), getTop(), getRight(), getBottom());

        viewHeight = bounds.bottom - bounds.top;
        viewWidth = bounds.right - bounds.left;

        //放大滑块宽度铺满 根据滑块的比例 获取滑块的高度
        float scale = viewWidth / thumbBitmap.getWidth();
        Log.d("ProgressImage", "onSizeChanged: scale = " + scale);
        int bitmapWidth = (int) (thumbBitmap.getWidth() * scale);
        int bitmapHeight = (int) (thumbBitmap.getHeight() * scale);

        // Replaces the fields, so a later size change scales the already scaled bitmaps.
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, bitmapWidth, bitmapHeight, true);
        focusBitmap = Bitmap.createScaledBitmap(focusBitmap, bitmapWidth, bitmapHeight, true);

        lineBitmap = Bitmap.createScaledBitmap(lineBitmap, (int) lineWidth, (int) viewHeight, true);
        // Distance the thumb's top can travel: a 300-high view with a 60-high thumb gives 240.
        scrollRange = viewHeight - bitmapHeight;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawThumb(canvas);
    }

    public void drawLine(Canvas canvas) {//画进度条线
        // Example: view width 40 and line width 6 give left 17, centering the line.
        float left = (viewWidth / 2) - lineWidth / 2;//使进度条在自定义控件中间
        canvas.drawBitmap(lineBitmap, left, 0, paint);
    }

    public void drawThumb(Canvas canvas) {//画滑动块
        // Example: position 3, count 5 and scrollRange 240 give (2 × 240) / 4 = 120.
        bitmapTop = (int) ((position - 1) * scrollRange / (count - 1));
        Log.d("hmy", "bitmapTop:" + bitmapTop);
        if (hasFocus()) {
            canvas.drawBitmap(focusBitmap, 0, bitmapTop, paint);
        } else {
            canvas.drawBitmap(thumbBitmap, 0, bitmapTop, paint);
        }
    }

    public void setProgress(int menuSize, int dataSize, int hengSum) {
        Log.d("hmy", "setProgress(int dataSize, int intentPosition, int hengSum)");
        // Invalid input is ignored. Example: menuSize 10, dataSize 7, hengSum 3 give position
        // 7/3+1 = 3 and count 9/3+1 = 4.
        if (menuSize > 0 && dataSize >= 0 && dataSize < menuSize && hengSum > 0) {
            position = dataSize / hengSum + 1;
            count = (menuSize - 1) / hengSum + 1;
            // postInvalidate requests a redraw and may be called from any thread.
            postInvalidate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i("ProgressImage", "onKeyDown: 进度条的按下事件");

        boolean result = false;
        // Up and down go to the listener only when one is set, and its return value tells the
        // caller whether the key was used. Any other key, or a missing listener, goes to View's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyListener != null) {
            result = keyListener.onUp();
            postInvalidate();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyListener != null) {
            result = keyListener.onDown();
            postInvalidate();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Passing null sends up and down back to default handling.
     */
    public void setOnKeyUpAndDownListener(ProgressKeyListener listener) {
        keyListener = listener;
    }
}
