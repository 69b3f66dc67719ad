/*
 * Draws a gauge made of a fixed translucent track, a white arc on top of it and three centred
 * lines of text sized to the oval. The white arc's length, currentAngle, grows from 0 during
 * start(). setAngle only stores the target, and the arc does not change until start animates
 * towards it. onSizeChanged computes the oval and tells the listener how far the arc's lowest
 * point sits above the view's bottom edge.
 */
package com.welbetia.store.ui.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 钱包额度圆盘：200 度的圆弧，已用部分按可用额度占比画出；中间是可用额度，上方是说明，下方是总额度。
 */
public class CustormBoworrWheel extends View {

    /* 量好尺寸后告知圆弧下方空出的高度（负值），下面的视图据此上移 */
    public interface IBottomMarginListener {
        void onBottomMargin(int margin);
    }

    /**
     * Canvas angles run clockwise from 3 o'clock with y pointing down. So 170 is 10 degrees below
     * the left horizontal, and a 200-degree sweep ends 10 degrees below the right horizontal,
     * leaving the arc open at the bottom.
     */
    private static final int START_ANGLE = 170;
    private static final int SWEEP_ANGLE = 200;

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float amount;
    private String centerText = "";
    private String textTop = "";
    private int centerTextColor = Color.WHITE;
    private int angle;
    private int currentAngle;
    private IBottomMarginListener bottomMarginListener;

    public CustormBoworrWheel(Context context) {
        this(context, null);
    }

    public CustormBoworrWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0x55FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIbottomMarginListener(IBottomMarginListener listener) {
        this.bottomMarginListener = listener;
    }

    /* 总额度 */
    public void setAmount(float amount) {
        this.amount = amount;
        invalidate();
    }

    public void setCenterText(String text) {
        this.centerText = text;
        invalidate();
    }

    /* 颜色资源 id */
    public void setCenterTextColor(int colorResId) {
        this.centerTextColor = getResources().getColor(colorResId);
        invalidate();
    }

    public void setTextTop(String text) {
        this.textTop = text;
        invalidate();
    }

    /* 0 到 200 */
    public void setAngle(int angle) {
        // The value is clamped, so -5 becomes 0 and 250 becomes 200. This does not redraw; start()
        // must be called to show the new angle.
        this.angle = Math.max(0, Math.min(SWEEP_ANGLE, angle));
    }

    /* 圆弧从 0 长到设定的角度 */
    public void start() {
        // Each call runs a new 800 ms animation from 0, so the arc always regrows from empty.
        ValueAnimator animator = ValueAnimator.ofInt(0, angle);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float stroke = trackPaint.getStrokeWidth();
        // The stroke is drawn centred on the oval's edge. Subtracting a whole stroke width keeps
        // it inside the view, with half a stroke to spare.
        float radius = Math.min(w, h) / 2f - stroke;
        oval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        if (bottomMarginListener != null) {
            // Worked example: w = h = 300 and density 3 give a stroke of 24 and a radius of 126.
            // sin 10° × 126 ≈ 21.9, so arcBottom ≈ 150 + 21.9 + 24 = 195.9, and the reported
            // margin is (int)(195.9 − 300) = −104.
            float arcBottom = h / 2f + radius * (float) Math.sin(Math.toRadians(180 - START_ANGLE)) + stroke;
            bottomMarginListener.onBottomMargin((int) (arcBottom - h));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(oval, START_ANGLE, currentAngle, false, arcPaint);
        float cx = oval.centerX();
        float cy = oval.centerY();
        // Text scales with the oval. An oval 252 px tall gives a unit of 21 px: the top line and
        // the amount are 21 px and the centre text is 42 px.
        float unit = oval.height() / 12f;
        // The colour is reset on every draw because the same paint is switched to centreTextColor
        // further down.
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(unit);
        canvas.drawText(textTop, cx, cy - unit * 1.5f, textPaint);
        // %.0f rounds the total to a whole number, so 1234.6 prints as 1235. The amount's baseline
        // sits 2 units below the centre, under the centre text at 0.5 units.
        canvas.drawText(String.format("%.0f", amount), cx, cy + unit * 2f, textPaint);
        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(unit * 2f);
        canvas.drawText(centerText, cx, cy + unit * 0.5f, textPaint);
    }
}
