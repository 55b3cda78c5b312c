/*
 * Draws a centered row of dots and animates one highlighted dot that bounces from end to end,
 * moving one step every 400 ms. A Handler-posted ticker moves the active index and invalidates the
 * view. startAnimation resets and restarts it, and detaching from the window stops it.
 */
package com.garmedor.marathhikeyboard_indic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {

    private int dotCount = 4;

    /**
     * Nothing is redrawn here; the new count takes effect at the next tick and draw.
     */
    public void setDotsCount(int count ) {

        dotCount = count;
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Java runs field initializers like this one and ticker before any constructor body, so init
     * can already post the ticker.
     */
    private Handler handler = new Handler();

    private float dotRadius;

    private int activeDot = 0;

    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int width, height;

    private void init(Context context) {

        dotRadius = 6;

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#8C9EF3"));

        startAnimation();
    }

    public void startAnimation() {

        // Starting at -1 makes the first tick highlight dot 0.
        activeDot = -1;
        direction = 1;

        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private int dotSpacing = 7;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The int cast applies to dotRadius before doubling, so a radius of 6 gives 12, plus
        // vertical padding.
        height = (int)dotRadius*2+getPaddingBottom()+getPaddingTop();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 4 dots of radius 6 with spacing 7 give 4*12 + 3*7 = 69. In a 200-pixel-wide
        // view x starts at 65.5, and each step adds 19.
        float totalWidth = dotRadius*2*dotCount + (dotCount-1)*dotSpacing;
        float x = (width-totalWidth)/2f;
        float y = height/2;
        for(int i = 0;i < dotCount;i++) {
            if(i == activeDot) {
                canvas.drawCircle(x, y, dotRadius, activePaint);
            } else {
                canvas.drawCircle(x, y, dotRadius, inactivePaint);
            }
            x+= dotRadius*2+dotSpacing;
        }
    }

    private int direction = 1;

    private Runnable ticker = new AnimationTicker();

    class AnimationTicker implements Runnable {
        @Override
        public void run() {
            // With 4 dots the sequence is 0, 1, 2, 3, 2, 1, 0, 1 and so on: passing the end turns
            // back to the second-to-last dot, and passing the start goes to dot 1. With one dot
            // the index stays at 0, and with two it alternates between 0 and 1.
            activeDot += direction;
            if(activeDot < 0) {
                activeDot = 1;
                direction = 1;
            } else if(activeDot > dotCount-1) {
                if(dotCount-2 >= 0) {
                    activeDot = dotCount-2;
                    direction = -1;
                } else {
                    activeDot = 0;
                    direction = 1;
                }
            }
            invalidate();
            // Reposts until the view is detached. startAnimation removes any pending ticker first,
            // so two loops never run at once.
            handler.postDelayed(ticker, 400);
        }
    }

}
