/*
 * Draws a translucent dark disc, a light wedge whose angle is the progress in degrees, and
 * optionally the percentage as text centred on it. setProgress and setShowPercent store the value
 * and redraw.
 */
package com.melrador.ddenglish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that fills with the progress, 0 to 360 degrees, and can show it as a percentage.
 */
public class PieProgress extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private boolean showPercent = true;

    public PieProgress(Context context) {
        this(context, null);
    }

    public PieProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x66000000);
        foregroundPaint.setColor(0xCCFFFFFF);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // The value is in degrees, not percent: 360 fills the pie.
        this.progress = progress;
        invalidate();
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pie fills the area inside the padding, so an area that is not square gives an
        // ellipse.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawOval(bounds, backgroundPaint);
        // Starting at -90 puts 0 at the top, and the wedge grows clockwise; useCenter true closes
        // it to the centre.
        canvas.drawArc(bounds, -90, progress, true, foregroundPaint);
        if (showPercent) {
            // Integer division: 90 gives 25% and 100 gives 27%. Subtracting half of descent plus
            // ascent, where ascent is negative, moves the baseline so the text is centred
            // vertically.
            canvas.drawText(progress * 100 / 360 + "%", bounds.centerX(),
                    bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
