package com.minedor.drawinglordram.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that also fills its share of the width, from the left, for the progress in percent. Its
 * background colour is set by the caller.
 */
public class ButtonProgressBar extends TextView {
    private final Paint fillPaint = new Paint();
    private int progress;

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(70, 0, 0, 0));
    }

    public void setProgress(int percent) {
        progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100.0F, getHeight(), fillPaint);
        super.onDraw(canvas);
    }
}
