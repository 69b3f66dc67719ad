/*
 * Draws one fixed blue filled wedge on every draw, whatever the view's size.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularScaleView extends View{
    //用来画笔刷
    private Paint mBgPaint = new Paint();

    public CircularScaleView(Context context) {
        super(context);
        initPaints();
    }

    public CircularScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    private void initPaints() {
        mBgPaint.setColor(Color.BLUE);
        mBgPaint.setStyle(Paint.Style.FILL);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The box is a fixed 140 by 140 pixels, so the arc belongs to a circle of radius 70
        // centred at (130, 170).
        RectF oval3 = new RectF(60, 100, 200, 240);
        // Sweeps 200 degrees clockwise from the 3 o'clock direction; passing true joins both arc
        // ends to the centre, which gives a filled sector.
        canvas.drawArc(oval3, 0, 200, true, mBgPaint);// 绘制圆弧
    }
}
