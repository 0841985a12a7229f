/*
 * Draws the handgesture3 bitmap at a position that callers set through the public x and y fields.
 * The view's minimum size is the bitmap's size.
 */
package com.minedor.drawinglordram.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.minedor.drawinglordram.R;

public class HintPenView extends View {

    public float x,y;
    /**
     * These are static, so they hold the bitmap size of the most recently constructed HintPenView
     * and are shared by all instances.
     */
    public static int width;
    public static int height;
    Bitmap bitmap;

    public HintPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }


    public void loadBitmap(){
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handgesture3);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        setMinimumHeight(bitmap.getHeight());
        setMinimumWidth(bitmap.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (canvas != null && bitmap != null) {
            // The image is shifted down by its own height: with a 120 px tall bitmap and y = 40,
            // its top edge sits at 160. After changing x or y, callers must invalidate the view
            // for it to move.
            canvas.drawBitmap(bitmap,x,y+bitmap.getHeight(),null);
        }
    }
}
