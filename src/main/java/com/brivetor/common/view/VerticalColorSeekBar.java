/*
 * Draws a vertical slider: a rounded track filled with a three-color gradient and a circular thumb
 * whose height follows a progress value from 0 at the bottom to 100 at the top. onDraw recomputes
 * all track and thumb geometry from the current size on every pass. The touch handler turns the
 * finger's y position back into progress and reports drags and release to an
 * OnStateChangeListener.
 */
package com.brivetor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalColorSeekBar extends View {
    private static final String TAG = VerticalColorSeekBar.class.getSimpleName();
    //渐变颜色值
    private int startColor = 0xFF000000;
    private int midColor = 0xFF888888;
    private int endColor = 0xFFFFFFFF;
    //小圆柄的填充和线框颜色
    private int thumbFillColor = 0xFF000000;
    private int thumbStrokeColor = 0xFFFFFFFF;

    /**
     * Built from the three color fields above, which are already set because field initializers
     * run in order; changing those fields later does not change this array.
     */
    private int[] gradientColors = {startColor,  midColor,endColor };

    protected OnStateChangeListener listener;

    private float progress;
    private float maxProgress = 100;
    private float thumbY;
    private float trackHeight;
    private float trackWidth;
    private float trackTop;
    private float trackBottom;
    private float trackLeft;
    private float trackRight;
    private float centerX;
    private float thumbRadius;

    private Paint paint = new Paint();
    private LinearGradient gradient;

    public VerticalColorSeekBar(Context context) {
        this(context, null);
    }

    public VerticalColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Example with a 40 by 200 view: thumb radius 20, track from x 10 to 30 at full height, so
        // the 20-wide track gets corner radius 10 and fully round ends.
        thumbRadius = width / 2f;
        trackLeft = width * 0.25f;
        trackRight = width * 0.75f;
        trackTop = 0;
        trackBottom = height;

        trackWidth = trackRight - trackLeft;
        trackHeight = trackBottom - trackTop;
        centerX = width / 2f;
        // Progress is read as a 0 to 100 percentage measured down from the top: progress 25 in a
        // 200-high view puts the thumb centre at 0.75 × 200 = 150.
        thumbY = (float)(1 - 0.01 * progress) * trackHeight;
        drawTrack(canvas);
        drawThumb(canvas);
        // Clears the shader set in drawTrack so the shared paint starts clean on the next pass.
        paint.reset();
    }

    private void drawTrack(Canvas canvas) {
        RectF trackRectF = new RectF(trackLeft, trackTop, trackRight, trackBottom);
        gradient = new LinearGradient(trackLeft, trackTop, trackWidth, trackHeight, gradientColors, null, Shader.TileMode.MIRROR);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient);
        canvas.drawRoundRect(trackRectF, trackWidth / 2f, trackWidth / 2f, paint);
    }

    private void drawThumb(Canvas canvas) {
        Paint paint = new Paint();
        // Clamped to [radius, height − radius] so the circle stays inside the view; in the
        // 200-high example progress 100 gives y 0, which is raised to 20.
        thumbY = thumbY < thumbRadius ? thumbRadius : thumbY;
        thumbY = thumbY > trackHeight - thumbRadius ? trackHeight - thumbRadius : thumbY;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbFillColor);
        canvas.drawCircle(centerX, thumbY, thumbRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(thumbStrokeColor);
        paint.setStrokeWidth(2);
        canvas.drawCircle(centerX, thumbY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked example: in a 200-high view a touch at y 50 gives (200 − 50) / 200 × 100 = 75.
        thumbY = event.getY();
        // Touches above or below the view are held at 100 or 0. trackHeight is 0 until the first
        // onDraw.
        progress = Math.max(0, Math.min(100, (trackHeight - thumbY) / trackHeight * 100));

        // ACTION_DOWN only updates progress; release reports it without a redraw, while each move
        // reports, stores and redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onStopTracking(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                setProgress(progress);
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the later move and up events keep arriving here.
        return true;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    public interface OnStateChangeListener {
        public void onStopTracking(View view, float progress);

        public void onProgressChanged(View view, float progress);
    }
}
