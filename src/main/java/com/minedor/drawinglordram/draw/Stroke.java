/*
 * Holds one recorded path together with the Paint it was drawn with, and replays it onto a canvas.
 * Mode 3 paints the path normally, mode 1 clears pixels along it, and any other mode draws
 * nothing.
 */
package com.minedor.drawinglordram.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class Stroke {
    public Boolean erasing;
    public int mode;
    private Path path;
    private Paint paint;

    public Stroke(Path path, Paint paint,int mode, boolean erasing) {
        this.path = path;
        this.erasing = erasing;
        this.paint = paint;
        this.mode = mode;
    }

    /**
     * The erasing argument is not read, and only mode selects the behaviour.
     */
    protected void drawStroke(Canvas canvas, Boolean erasing, int mode) {
        switch(mode)
        {
            case 3:
                canvas.drawPath(path, paint);
                break;
            case 1:
                // tmpPaint is the same object as the stored paint, so these settings change the
                // Stroke's Paint in place instead of changing a copy.
                Paint tmpPaint = paint;
                tmpPaint.setColor(Color.TRANSPARENT);
                tmpPaint.setAntiAlias(true);
                tmpPaint.setDither(true);
                tmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                tmpPaint.setStrokeWidth(paint.getStrokeWidth());
                canvas.drawPath(path, tmpPaint);
                break;
            default:

        }
    }
}
