/*
 * Draws the image, then, when the tag text is not empty, a translucent red box with white text in
 * the top left corner, sized from the text.
 */
package com.melrador.ddenglish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a tag in its top left corner.
 */
public class SimpleTagImageView extends ImageView {

    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so no tag is drawn until setTagText is called.
     */
    private String tagText = "";

    public SimpleTagImageView(Context context) {
        this(context, null);
    }

    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagPaint.setColor(0xCCE53935);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tagText.length() > 0) {
            // The padding is a third of the text size: at 36 px it is 12, so the box is the text
            // width plus 24 wide and 60 high.
            float padding = textPaint.getTextSize() / 3;
            float width = textPaint.measureText(tagText) + 2 * padding;
            float height = textPaint.getTextSize() + 2 * padding;
            canvas.drawRect(0, 0, width, height, tagPaint);
            // The baseline sits the padding plus the descent above the box's bottom, so descenders
            // stay inside the box.
            canvas.drawText(tagText, padding, height - padding - textPaint.descent(), textPaint);
        }
    }
}
