package com.minedor.drawinglordram.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.minedor.drawinglordram.R;

public class PenView extends View {

    public float x,y;

    /**
     * These are static, so they hold the size of the most recently loaded bitmap for every
     * instance.
     */
    public static int width;
    public static int height;
    Bitmap bitmap;

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    /**
     * Setting the minimum size to the bitmap makes wrap_content measure at least the image size.
     */
    public void loadBitmap(){
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pen_3);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        setMinimumHeight(bitmap.getHeight());
        setMinimumWidth(bitmap.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (canvas != null && bitmap != null) {
            // The top-left corner sits at (x, y). Changing x or y repaints nothing until the
            // caller invalidates.
            canvas.drawBitmap(bitmap,x,y,null);
        }
    }
}
