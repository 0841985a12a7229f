/*
 * Lets a single finger draw strokes. Each gesture builds a Path that is kept with its own Paint in
 * the static strokes list. redraw() composites DrawSession.canvasBitmap plus every stroke into
 * layerBitmap, and draw() shows that bitmap with a cursor dot at the last touch. Undo and redo
 * move the last stroke between strokes and redoStrokes. Events with more than one pointer go to
 * DrawActivity's zoom listener instead. Touch handling shows and hides DrawActivity's static
 * controls, so those must exist before touches arrive, and every touch is ignored while
 * DrawActivity.drawMode is false.
 */
package com.minedor.drawinglordram.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.minedor.drawinglordram.DrawActivity;
import com.minedor.drawinglordram.R;

import app.core.DrawSession;

import e2.AdManager;

import java.util.ArrayList;

@SuppressLint("ResourceType")
public class LineDraw extends View implements View.OnTouchListener {
    public static boolean clearBackground = true;
    protected static boolean strokesVisible;
    public static boolean eraserMode;
    /**
     * Static, so the stroke history is shared by every LineDraw in the process and survives
     * recreation of the view. clearAll, undo, redo and ACTION_MOVE all edit this list.
     */
    public static ArrayList<Stroke> strokes = new ArrayList();
    /**
     * Grows only through undo. Adding a new stroke does not clear it, so redo can append an undone
     * stroke after newer ones.
     */
    public static ArrayList<Stroke> redoStrokes = new ArrayList();
    public Path currentPath;
    public Path tempPath;
    public boolean disabled = false;
    /**
     * The first draw() uses this to park the cursor at minus half the brush size, and it skips
     * drawing the cursor that time.
     */
    public boolean firstMove = true;
    public boolean touchDown = false;
    float touchX;
    float touchY;
    float cursorX;
    float cursorY;
    /**
     * True from the first real move of a gesture until ACTION_UP. It decides whether a move starts
     * a new Stroke or extends currentPath.
     */
    boolean strokeStarted = false;
    /**
     * Set when a second pointer appears and cleared by the next ACTION_DOWN. While it is set,
     * ACTION_MOVE neither extends the path nor redraws.
     */
    boolean multiTouch = false;
    private float lastX;

    private float lastY;

    private float brushSize;

    private int brushColor = Color.BLACK;
    /**
     * After the first redraw this refers to layerBitmap itself, so both fields point at the same
     * pixels from then on.
     */
    private Bitmap displayBitmap;
    private Bitmap cacheBitmap;

    private Bitmap layerBitmap;
    private final Bitmap savedBitmap = null;
    private Context context;
    private Paint paint;

    public LineDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private static void clearBrushSizeAnimation() {
        DrawActivity.llPenSize.clearAnimation();
    }

    private static void clearColorAnimation() {
        DrawActivity.llDrawColor.clearAnimation();
    }

    /**
     * Only tempPath is reset. currentPath belongs to the Stroke that was added during the moves,
     * so the finished stroke stays in the history.
     */
    private void finishStroke() {
        tempPath.lineTo(0, 0);
        tempPath.reset();
    }
    /**
     * Returns false without redrawing when there are no strokes. Otherwise it empties both lists,
     * so a clear cannot be redone.
     */
    public final boolean clearAll() {
        if (strokes.size() > 0) {
            strokesVisible = false;
            strokes.clear();
            redoStrokes.clear();
            redraw();
            return true;
        }
        return false;
    }

    @SuppressLint({"Range"})
    public void init(Context context) {
        this.context = context;
        // The context must be an Activity or this cast fails. The three bitmaps match the display
        // size in pixels, not the view's size. At 1080x2340, each ARGB_8888 bitmap takes
        // 1080*2340*4 ≈ 10.1 MB.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        displayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        brushSize = 5.0f;
        tempPath = new Path();
        setOnTouchListener(this);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeWidth(brushSize);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // A corner radius of half the brush width rounds sharp path corners, for example 2.5 px
        // for the default size of 5.
        this.paint.setPathEffect(new CornerPathEffect(brushSize / 2.0f));
        this.paint.setColor(brushColor);
        this.paint.setShadowLayer(1.0f, 0.0f, 0.0f, brushColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the view's own background first, and the stroke bitmap and cursor are
        // drawn over it.
        super.draw(canvas);
        Paint fingerPaint = new Paint();
        fingerPaint.setColor(Color.RED);
        if (clearBackground) {
            canvas.drawColor(Color.TRANSPARENT);
        } else if (savedBitmap != null) {
            canvas.drawBitmap(savedBitmap, 0.0f, 0.0f, null);
        }
        // clearAll sets this back to false, and it becomes true again on the next frame.
        strokesVisible = true;
        canvas.drawBitmap(displayBitmap, 0.0f, 0.0f, null);
        // The cursor is drawn only in drawing mode. touchX and touchY hold the latest touch from
        // onTouch, so the cursor follows the finger.
        if (!disabled && DrawActivity.drawMode) {
            if (this.firstMove) {
                this.firstMove = false;
                touchX = (-brushSize) / 2.0f;
                touchY = (-brushSize) / 2.0f;
                return;
            }
            cursorX = touchX;
            cursorY = touchY;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(brushColor);
            // The eraser cursor is an outline of radius brushSize, which matches the doubled
            // eraser width (diameter 10 for size 5). The normal cursor is a filled dot of diameter
            // brushSize.
            if (eraserMode) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(brushColor);
                canvas.drawCircle(cursorX, cursorY, brushSize, paint);
                return;
            }
            canvas.drawCircle(cursorX, cursorY, brushSize / 2.0f, paint);
        }
    }

    public float getBrushSize() {
        return brushSize;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed so that other handlers can process it while
        // the view is not in drawing mode.
        if (!DrawActivity.drawMode) {
            return false;
        }
        // Any event with two or more pointers goes to the zoom listener and sets multiTouch, so a
        // pinch never adds ink.
        if (event.getPointerCount() > 1) {
            multiTouch = true;
            DrawActivity.zoomTouchListener.onTouch(DrawActivity.zoomContainer, event);
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        float x = touchX;
        float y = touchY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (multiTouch) {
                    multiTouch = false;
                }
                touchDown = true;
                DrawActivity.imgNext.setVisibility(View.GONE);
                DrawActivity.txtTotalImg.setVisibility(View.GONE);
                // Only one panel is closed per touch. The size panel takes precedence if both are
                // visible.
                if (DrawActivity.llPenSize.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translateAnimation;
                    // Slides the panel right by dpToPx(200) + dpToPx(55) over 500 ms. The
                    // clearAnimation posted for 500 ms later removes the retained fillAfter
                    // transform once the panel is GONE.
                    translateAnimation = new TranslateAnimation(0.0f, AdManager.dpToPx(200) + AdManager.dpToPx(55), 0.0f, 0.0f);
                    translateAnimation.setDuration(500L);
                    translateAnimation.setFillAfter(true);
                    DrawActivity.llPenSize.startAnimation(translateAnimation);
                    DrawActivity.llPenSize.setVisibility(View.GONE);
                    DrawActivity.imgPenSize.setImageResource(R.mipmap.brushsize_unpress);
                    new Handler().postDelayed(LineDraw::clearBrushSizeAnimation, 500);
                } else if (DrawActivity.llDrawColor.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translateAnimation;
                    translateAnimation = new TranslateAnimation(0.0f, AdManager.dpToPx(200) + AdManager.dpToPx(55), 0.0f, 0.0f);
                    translateAnimation.setDuration(500L);
                    translateAnimation.setFillAfter(true);
                    DrawActivity.llDrawColor.startAnimation(translateAnimation);
                    DrawActivity.llDrawColor.setVisibility(View.GONE);
                    DrawActivity.imgDrawColor.setImageResource(R.mipmap.color_unpress);
                    new Handler().postDelayed(LineDraw::clearColorAnimation, 500);
                }
                // A fresh Path and Paint for each gesture keep earlier strokes unchanged when the
                // size, colour or eraser setting changes later.
                currentPath = new Path();
                currentPath.reset();
                lastX = x;
                lastY = y;

                // setBrushSize and setBrushColor only store values, and those values take effect
                // here at the next ACTION_DOWN.
                this.paint = new Paint();
                this.paint.setAntiAlias(true);
                this.paint.setDither(true);
                this.paint.setStrokeWidth(brushSize);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeJoin(Paint.Join.ROUND);
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setPathEffect(new CornerPathEffect(brushSize / 2.0f));
                this.paint.setColor(brushColor);
                this.paint.setShadowLayer(1.0f, 0.0f, 0.0f, brushColor);
                break;

            case MotionEvent.ACTION_UP:
                // When DrawSession.currentStep is -1, the next button and step counter stay hidden
                // after lifting. They are also not shown after an eraser stroke.
                if (DrawSession.currentStep != -1) {
                    if (DrawActivity.imgNext != null && !eraserMode) {
                        DrawActivity.imgNext.setVisibility(View.VISIBLE);
                        if (!DrawActivity.drawMode) {
                            DrawActivity.imgNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.inout));
                            DrawActivity.imgNext.setImageResource(R.drawable.img_next);
                        } else {
                            DrawActivity.imgNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.inout));
                            DrawActivity.imgNext.setImageResource(R.drawable.img_nxt);
                        }
                        DrawActivity.imgNext.setEnabled(true);
                    }
                    DrawActivity.txtTotalImg.setVisibility(View.VISIBLE);
                }
                // Clearing this flag makes the first move of the next gesture start a new Stroke.
                strokeStarted = false;
                finishStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    // A sample that moves less than 0.01 px on both axes does not extend the path,
                    // but the view still redraws.
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    if (dx >= 0.01f || dy >= 0.01f) {
                        touchDown = false;
                        // The stroke is added on the first real move, not on ACTION_DOWN, so a tap
                        // without movement adds no stroke. moveTo followed by lineTo to the same
                        // point gives the path a drawable start.
                        if (!strokeStarted) {
                            currentPath.moveTo(x, y);
                            currentPath.lineTo(x, y);
                            if (eraserMode) {
                                // This changes this.paint itself. Eraser strokes are twice
                                // brushSize wide, for example 10 px for size 5.
                                this.paint.setColor(Color.TRANSPARENT);
                                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                this.paint.setStrokeWidth(brushSize * 2.0f);
                                strokes.add(new Stroke(currentPath, this.paint, 1, true));
                            } else {
                                strokes.add(new Stroke(currentPath, this.paint, 3, false));
                            }
                            strokeStarted = true;
                        } else {
                            // A quadTo whose control point equals its end point draws a straight
                            // segment to each new sample, and CornerPathEffect softens the joins.
                            currentPath.quadTo(x, y, x, y);
                        }
                        lastX = x;
                        lastY = y;
                    }
                    // The whole history is replayed on every move sample, so the cost grows with
                    // the number of strokes.
                    redraw();
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Appends the most recently undone stroke back onto strokes. It redraws even when there is
     * nothing to redo.
     */
    public final void redo() {
        if (redoStrokes.size() > 0) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
        } else {
            Toast.makeText(this.context, "No more redo", Toast.LENGTH_SHORT).show();
        }
        redraw();
    }

    /**
     * Rebuilds layerBitmap from scratch. It clears it, copies DrawSession.canvasBitmap at the
     * origin if one exists, and replays every stroke in order. Eraser strokes therefore clear both
     * earlier ink and the base image beneath them.
     */
    public void redraw() {
        Canvas canvas = new Canvas(layerBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Reassigned on every call, so the bitmap allocated in init is replaced by the session
        // bitmap or by null.
        cacheBitmap = DrawSession.canvasBitmap;
        if (cacheBitmap != null)
            canvas.drawBitmap(cacheBitmap, 0, 0, null);

        for (int i = 0; i < strokes.size(); i++) {
            strokes.get(i).drawStroke(canvas, strokes.get(i).erasing, strokes.get(i).mode);

        }
        // This is the same object, not a copy, so draw() always shows the latest rebuild.
        displayBitmap = layerBitmap;
        invalidate();
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * Moves the last stroke to redoStrokes. The Stroke keeps its own Path and Paint, so redo
     * restores it exactly.
     */
    public final void undo() {
        if (strokes.size() > 0) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
        } else {
            Toast.makeText(this.context, "No more undo", Toast.LENGTH_SHORT).show();
        }
        redraw();
        System.gc();
    }

}
