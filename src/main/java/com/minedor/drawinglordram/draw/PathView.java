/*
 * Animates one stroke of a drawing step at a time. The current path is drawn through a dash effect
 * whose phase runs from 1 to 0, so the line grows from its start while a pen view moves along the
 * same path. loadStepPath parses the path string at DrawSession.pathIndex and calls
 * startStepAnimation, which moves the container and posts PenStartRunnable and then
 * PenTrackRunnable. When the stroke ends, PenEndListener rasterises it into DrawSession's bitmaps,
 * updates DrawActivity's controls and advances pathIndex, remainingPaths and currentStep, or first
 * replays the stroke on hintPenView through the Hint classes. Finished steps are saved as PNGs
 * under files/step.
 */
package com.minedor.drawinglordram.draw;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.minedor.drawinglordram.DrawActivity;
import com.minedor.drawinglordram.R;

import app.core.DrawSession;
import core.LevelData;
import app.core.LevelLayouts;

import e2.PrefsHelper;

import parser.PathParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads and writes static fields of DrawActivity and DrawSession throughout, so those must be set
 * up before a path is loaded. The Context passed in must be an Activity, since loadStepImage casts
 * it to post results with runOnUiThread.
 */
public class PathView extends View {

    /**
     * Stroke currently shown. onDraw draws nothing once it is set to null after a stroke finishes,
     * and loadStepPath replaces it with an empty Path before parsing.
     */
    private Path path;
    private File stepFile;
    /**
     * Length of the current path, measured just before the phase animation starts; setPhase uses
     * it as both dash and gap length.
     */
    private float pathLength;
    /**
     * Path strings of the loaded step, indexed by DrawSession.pathIndex; comparing pathIndex with
     * size() - 1 tells whether the finished stroke was the last one in the list.
     */
    public ArrayList<String> pathStrings = new ArrayList<>();
    Canvas canvas;
    /**
     * pathMeasure is built in startStepAnimation and gives the length that sets every animation's
     * duration; animMeasure is rebuilt by each track runnable to find pen positions along the
     * path.
     */
    PathMeasure animMeasure = null, pathMeasure = null;
    private Paint paint;
    /**
     * Default width, reapplied before each path so that a per-path width from level data does not
     * carry over to the next path.
     */
    float strokeWidth = 5;
    /**
     * Shared across instances. It is created when the first stroke starts and restarted by its
     * completion listener so it loops. It is stopped, released and nulled when a stroke ends while
     * it is playing.
     */
    public static MediaPlayer drawSound;
    /**
     * Static, so these values survive across views: the largest path bounds and the container
     * target position recorded for the current step, which zoomToFit reads.
     */
    public static float maxPathHeight, maxPathWidth, targetX, targetY;
    public static boolean isCompleted;
    /**
     * totalsComputed lets the saved-drawing conversion of pathIndex run once per view;
     * drawingActive picks black or gray in edit mode and is set by the animation callbacks.
     */
    boolean totalsComputed=false, drawingActive = true;
    Context context;

    /**
     * paint stays null until initPaint runs, so initPaint must be called before the first draw or
     * path load.
     */
    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * Both dash and gap equal dashLength, so when dashLength is the path length the visible part
     * is (1 - phase) of the path. Example with length 200: phase 1 gives offset 200, the start of
     * the gap, so nothing shows; phase 0.5 gives offset 100, the second half of the dash, so the
     * first 100 units show; phase 0 draws the whole path. The max with scale keeps the offset from
     * going below scale.
     */
    private static PathEffect createDashEffect(float dashLength, float phase, float scale) {
        return new DashPathEffect(new float[]{dashLength, dashLength}, Math.max(phase * dashLength, scale));
    }

    /**
     * Runs on the UI thread; result is null when BitmapFactory could not decode the file.
     */
    private static void deliverBitmap(BitmapCallback callback, Bitmap result) {
        callback.onBitmapReady(result);
    }

    /**
     * Delivers the same null result as deliverNull, so a caller cannot tell a read failure from a
     * missing file.
     */
    private static void deliverNullError(BitmapCallback callback) {
        callback.onBitmapReady(null);
    }

    private static void deliverNull(BitmapCallback callback) {
        callback.onBitmapReady(null);
    }

    // Callback interface
    public interface BitmapCallback {
        /**
         * Called on the UI thread with a mutable bitmap, or with null when the file is missing,
         * unreadable or not decodable.
         */
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Runs on the worker thread started by loadImageAsync and reads files/step/IMG_<step>.png.
     * Each branch hands its outcome back through runOnUiThread, so the callback may touch views.
     * The cast means the context must be an Activity.
     */
    private void loadStepImage(int step, BitmapCallback callback) {
        String stepImageName = "IMG_" + step + ".png";
        stepFile = new File(context.getFilesDir(), "step/" + stepImageName);

        if (stepFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inMutable asks for a bitmap that a Canvas can draw into.
            options.inMutable = true;
            try (FileInputStream in = new FileInputStream(stepFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                // Post the result back to the main thread.
                ((Activity) context).runOnUiThread(() -> deliverBitmap(callback, bitmap));
            } catch (IOException e) {
                ((Activity) context).runOnUiThread(() -> deliverNullError(callback));
                e.printStackTrace();
            }
        } else {
            ((Activity) context).runOnUiThread(() -> deliverNull(callback));
        }
    }

    /**
     * Writes drawBitmap to files/step/IMG_<step>.png, matching the name loadStepImage reads.
     * Any existing file is replaced, and any exception is swallowed.
     */
    private void saveStepImage(int step) {
        stepFile = new File(context.getFilesDir(), "step");
        if (!stepFile.exists()) {
            stepFile.mkdir();
        }
        String stepImageName = "IMG_" + step + ".png";
        stepFile = new File(stepFile, stepImageName);
        if (stepFile.exists()) {
            stepFile.delete();
        }
        try {
            stepFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(stepFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            DrawSession.drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
    }


    /**
     * The result takes its size and config from background. overlay is drawn at the top-left
     * corner with no scaling, so any part past background's bounds is cut off. Neither input is
     * changed, and the caller receives a new bitmap.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap overlay) {
        Bitmap combined = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(overlay, 0, 0, null);
        return combined;
    }

    /**
     * x and y are the offsets from loadStepPath that would put the path centre on the limit point.
     * They are adjusted into container coordinates and stored as the zoom target, and then the pen
     * runnables are posted.
     */
    private void startStepAnimation(float x, float y) {

        // The width factors cancel, leaving scaleX times x truncated toward zero; with scaleX 1.5
        // and x 201 the result is 301.
        x = (int) (DrawActivity.pathView.getScaleX() * DrawActivity.pathView.getWidth() * x / DrawActivity.pathView.getWidth());
        // Removes half the spare width around the draw area; with containerWidth 1080 and
        // drawWidth 900, an x of 300 becomes 210.
        x = x - (DrawSession.containerWidth - DrawActivity.drawWidth) / 2;

        y = y - (DrawSession.containerHeight - DrawActivity.drawHeight) / 2;


        // On the final step outside edit mode, use the default position
        if (DrawSession.stepParts.size() - 1 == DrawSession.currentStep) {
            if(!DrawActivity.drawMode) {
                x = DrawActivity.initScaleX;
                y = DrawActivity.initScaleY;
            }
        }

        // The target is recorded only while remainingPaths still equals the step's part count, so
        // later paths of the same step leave it unchanged.
        if (DrawSession.remainingPaths == DrawSession.stepParts.get(DrawSession.currentStep)) {
            targetX = x;
            targetY = y;
        }

        // initScaleX and initScaleY are used here as the x and y position of drawContainer.
        float targetZoomX = DrawActivity.initScaleX;
        float targetZoomY = DrawActivity.initScaleY;

        // Move the container back to its default position
        ObjectAnimator zoomToFitAnimatorX = ObjectAnimator.ofFloat(DrawActivity.drawContainer, "x", targetZoomX);
        ObjectAnimator zoomToFitAnimatorY = ObjectAnimator.ofFloat(DrawActivity.drawContainer, "y", targetZoomY);

        AnimatorSet zoomToFitAnimatorSet = new AnimatorSet();
        zoomToFitAnimatorSet.setDuration(100);
        zoomToFitAnimatorSet.playTogether(zoomToFitAnimatorX, zoomToFitAnimatorY);
        zoomToFitAnimatorSet.start();

        // This must exist before the runnables run, since both read pathMeasure.getLength() for
        // their durations.
        pathMeasure = new PathMeasure(path, false);
        // Handler() binds to the calling thread's Looper, so this must run on the UI thread.
        // PenStartRunnable (50 ms) runs before PenTrackRunnable (100 ms).
        new Handler().postDelayed(new PenTrackRunnable(), 100);
        new Handler().postDelayed(new PenStartRunnable(), 50);
    }

    /**
     * Returns at once; the callback runs later on the UI thread.
     */
    public void loadImageAsync(int step, BitmapCallback callback) {
        new Thread(() -> loadStepImage(step, callback)).start();
    }

    /**
     * Builds the stroke paint, then clears path through loadStepPath(null), which only replaces it
     * with an empty Path.
     */
    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        // Set after setColor, because setColor also replaces the alpha.
        paint.setAlpha(140);
        loadStepPath(null);
    }

    /**
     * step is a step number held as a string. The method reads level data index 1 as path strings
     * and index 2 as per-path widths. Any exception, such as a bad number or an index past a list,
     * is swallowed, so the load stops where it fails with no error shown. A failure before parsing
     * leaves path as an empty Path with no animation started.
     */
    public void loadStepPath(String step) {
        try {
            path = new Path();
            if (step != null) {
                pathStrings = (ArrayList<String>) LevelData.loadStep(Integer.parseInt(step)).get(1);

                // When resuming a saved drawing, this sums the first pathIndex entries of the
                // step's layout into pathIndex, once per view. Example: with layout [3, 2, 4] and
                // pathIndex 2 the result is 3 + 2 = 5.
                if (DrawActivity.hasSavedDraw && !totalsComputed) {
                    totalsComputed = true;
                    int tot=0;
                    for (int i = 0; i < DrawSession.pathIndex; i++)
                        tot += LevelLayouts.getLayout(Integer.parseInt(step)).get(i);
                    DrawSession.pathIndex = tot;
                }

                // When pathIndex equals size(), get below throws and the catch ends the load.
                if (pathStrings.size() >= DrawSession.pathIndex) {
                    paint.setStrokeWidth(strokeWidth);
                    // In edit mode, a width entry for this path other than 0 overrides
                    // strokeWidth; the entry must parse as an int.
                    if (DrawActivity.drawMode && LevelData.loadStep(Integer.parseInt(step)).get(2)!=null && !((ArrayList<String>) LevelData.loadStep(Integer.parseInt(step)).get(2)).get(DrawSession.pathIndex).equals("0")) {
                        paint.setStrokeWidth(Integer.parseInt(((ArrayList<String>) LevelData.loadStep(Integer.parseInt(step)).get(2)).get(DrawSession.pathIndex)));
                    }
                    path = PathParser.parse(pathStrings.get(DrawSession.pathIndex));
                    // Get the bounds of the path
                    RectF pathBounds = new RectF();
                    path.computeBounds(pathBounds, true);

                    // The pen starts at the centre of the path bounds shifted by the session
                    // offset.
                    DrawSession.penX = pathBounds.centerX() + DrawSession.offsetX;
                    DrawSession.penY = pathBounds.centerY() + DrawSession.offsetY;

                    // Keeps the largest width and height seen across paths loaded while
                    // remainingPaths equals the step's part count. The values are static and are
                    // never reset in this class, so zoomToFit sizes against them.
                    if (DrawSession.remainingPaths == DrawSession.stepParts.get(DrawSession.currentStep)) {
                        float pathWidth = pathBounds.width();
                        float pathHeight = pathBounds.height();
                        if (maxPathWidth == 0 || maxPathWidth < pathWidth)
                            maxPathWidth = pathWidth;
                        if (maxPathHeight == 0 || maxPathHeight < pathHeight)
                            maxPathHeight = pathHeight;
                    }

                    // Both branches of each pair compute offset + limit - pen, the shift that
                    // moves the pen point onto the limit point, truncated to int. Example: offsetX
                    // 0, limitX 540 and penX 300 give dx 240; a penX of 700 gives -160.
                    int dx = 0, dy = 0;
                    // Offset that moves the path centre onto the limit point
                    if (DrawSession.penX <= DrawSession.limitX)
                        dx = (int) (DrawSession.offsetX + DrawSession.limitX - DrawSession.penX);
                    else if (DrawSession.penX > DrawSession.limitX)
                        dx = (int) (DrawSession.offsetX - (DrawSession.penX - DrawSession.limitX));

                    if (DrawSession.penY <= DrawSession.limitY)
                        dy = (int) (DrawSession.offsetY + DrawSession.limitY - DrawSession.penY);
                    else if (DrawSession.penY > DrawSession.limitY)
                        dy = (int) (DrawSession.offsetY - (DrawSession.penY - DrawSession.limitY));

                    DrawSession.penX = pathBounds.centerX() + DrawSession.offsetX;
                    DrawSession.penY = pathBounds.centerY() + DrawSession.offsetY;

                    // Moves the container and posts the pen animations; nothing is started when
                    // loading fails earlier.
                    startStepAnimation(dx, dy);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps the canvas of the last frame in the field.
        this.canvas = canvas;

        // In edit mode, setColor also resets alpha to opaque, so strokes drawn there lose the 140
        // alpha set in initPaint.
        if(DrawActivity.drawMode) {
            if (drawingActive)
                paint.setColor(Color.BLACK);
            else
                paint.setColor(Color.GRAY);
        }

        // Draws with the dash effect set by setPhase, so only the revealed part of the path shows.
        if (canvas != null && path != null)
            canvas.drawPath(path, paint);
    }

    /**
     * Moves penView along the path over the stroke duration; it is scheduled 50 ms after
     * PenStartRunnable.
     */
    class PenTrackRunnable implements Runnable {

        @Override
        public void run() {
            DrawActivity.imgNext.setVisibility(View.GONE);
            animMeasure=null;
            float[] pos = {0,0};

            ValueAnimator.AnimatorUpdateListener listener;
            listener = animation -> {
                // Maps the animated fraction to a distance along the path and reads the point at
                // that distance.
                animMeasure.getPosTan(animMeasure.getLength() * animation.getAnimatedFraction(), pos, null);
                DrawActivity.penView.setTranslationX(pos[0]);
                // Raises the pen by its height so that its bottom edge sits on the path point.
                DrawActivity.penView.setTranslationY(pos[1] - PenView.height);
            };

            animMeasure = new PathMeasure(path, false);

            ValueAnimator penAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

            // About 4.13 ms per unit of length: a path of length 400 gives 1650 ms, shortened to
            // 1550 here, with 100 ms as the floor. Because it starts 50 ms after the stroke and
            // runs 100 ms shorter, the pen reaches the end 50 ms before the stroke does.
            long duration = (long) (pathMeasure.getLength() * 0.00825050 * 500);
            penAnimator.setDuration(duration - 100 > 0 ? duration - 100 : 100);
            penAnimator.addUpdateListener(listener);
            penAnimator.start();

        }
    }

    /**
     * Starts the stroke. It loops the draw sound, shows penView at the start point and animates
     * the phase property from 1 to 0 through setPhase.
     */
    class PenStartRunnable implements Runnable {

        @Override
        public void run() {

            drawingActive = true;

            // Only one player is created; later strokes reuse it until an end listener releases
            // it.
            if (drawSound == null) {
                drawSound = MediaPlayer.create(context, R.raw.draw);
                drawSound.start();
                drawSound.setOnCompletionListener(mp -> drawSound.start());
            }
            DrawActivity.imgNext.setVisibility(View.GONE);

            // Measured before the animator starts, since setPhase reads pathLength on each
            // animation update.
            pathLength = new PathMeasure(path, false).getLength();
            // ObjectAnimator finds setPhase by the property name through reflection, so renaming
            // setPhase breaks the animation without a compile error.
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator anim = ObjectAnimator.ofFloat(PathView.this, "phase", 1.0f, 0.0f);
            // Uses the same formula as the track runnable without the 100 ms cut, so the stroke
            // runs longer than the pen.
            anim.setDuration((long) (pathMeasure.getLength() * 0.00825050 * 500));
            float[] point;
            point = new float[]{DrawSession.penX, DrawSession.penY};
            DrawActivity.penView.setTranslationX(point[0]);
            DrawActivity.penView.setTranslationY(point[1] - PenView.height);
            DrawActivity.penView.setVisibility(View.VISIBLE);
            anim.start();
            anim.addListener(new PenEndListener());
        }

        /**
         * Handles the end of a stroke. Its end handler either hands off to the hint replay or
         * commits the stroke and advances the session.
         */
        class PenEndListener implements Animator.AnimatorListener {

            @Override
            public void onAnimationStart(Animator animation) {
                DrawActivity.imgNext.clearAnimation();
                DrawActivity.imgNext.setVisibility(View.GONE);
                DrawActivity.penView.setVisibility(View.GONE);
                DrawActivity.paintView.setEnabled(false);
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void onAnimationEnd(Animator animation) {
                // Runs on an edit-mode stroke while the hint preference is unset. It marks the
                // hint as shown, commits this stroke to the bitmaps and replays the same path on
                // hintPenView. path, pathIndex and remainingPaths are left unchanged here;
                // HintEndListener updates them.
                if (DrawActivity.drawMode && !PrefsHelper.getBoolean(context, "drawapp", "ishintshowed", false)) {
                    PrefsHelper.putBoolean(context, "drawapp", "ishintshowed", true);
                    DrawActivity.textInfoLayout.setVisibility(View.VISIBLE);

                    drawingActive = false;

                    // The player is stopped and released only if it is playing at this moment.
                    if (drawSound != null && drawSound.isPlaying()) {
                        drawSound.stop();
                        drawSound.release();
                        drawSound = null;
                    }

                    // Renders this view, with the path fully revealed, into a new bitmap the size
                    // of the draw area. The bitmap is then laid over drawBitmap and fullBitmap, or
                    // becomes the first layer of whichever one is null.
                    Bitmap loadedBitmap = Bitmap.createBitmap(DrawActivity.drawWidth, DrawActivity.drawHeight, Bitmap.Config.ARGB_8888);
                    Canvas offscreen = new Canvas(loadedBitmap);
                    draw(offscreen);
                    DrawSession.drawBitmap = DrawSession.drawBitmap == null ?
                            loadedBitmap : mergeBitmaps(DrawSession.drawBitmap, loadedBitmap);
                    // Save full bitmap copy afterwards
                    DrawSession.fullBitmap = DrawSession.fullBitmap != null ?
                            mergeBitmaps(DrawSession.fullBitmap, loadedBitmap) : loadedBitmap;

                    // Edit mode shows fullBitmap; otherwise drawBitmap is shown.
                    DrawActivity.imgBackground.setImageBitmap(DrawActivity.drawMode ? DrawSession.fullBitmap : DrawSession.drawBitmap);
                    DrawActivity.penView.setVisibility(View.GONE);

                    // Introduce a delay before starting the HintTrackRunnable
                    new Handler().postDelayed(new HintTrackRunnable(), 100);
                    // As with the pen, the start runnable runs first at 50 ms and the tracker runs
                    // at 100 ms.
                    new Handler().postDelayed(new HintStartRunnable(), 50);
                } else {
                    // Normal end: stops the sound, commits the stroke, hides this view and the
                    // pen, and advances to the next path.
                    drawingActive = false;

                    if (drawSound != null && drawSound.isPlaying()) {
                        drawSound.stop();
                        drawSound.release();
                        drawSound = null;
                    }

                    // Enable all Draw Controls
                    DrawActivity.imgNext.setVisibility(View.VISIBLE);
                    DrawActivity.imgDone.setEnabled(true);
                    DrawActivity.imgBack.setEnabled(true);
                    DrawActivity.imgUndo.setEnabled(true);
                    DrawActivity.imgRedo.setEnabled(true);
                    DrawActivity.imgReset.setEnabled(true);
                    DrawActivity.imgShowImg.setEnabled(true);

                    Bitmap loadedBitmap = Bitmap.createBitmap(DrawActivity.drawWidth, DrawActivity.drawHeight, Bitmap.Config.ARGB_8888);
                    Canvas offscreen = new Canvas(loadedBitmap);
                    draw(offscreen);
                    DrawSession.drawBitmap = DrawSession.drawBitmap == null ?
                            loadedBitmap : mergeBitmaps(DrawSession.drawBitmap, loadedBitmap);
                    // Save full bitmap copy afterwards
                    DrawSession.fullBitmap = DrawSession.fullBitmap != null ?
                            mergeBitmaps(DrawSession.fullBitmap, loadedBitmap) : loadedBitmap;

                    DrawActivity.imgBackground.setImageBitmap(DrawActivity.drawMode ? DrawSession.fullBitmap : DrawSession.drawBitmap);

                    DrawActivity.paintView.setEnabled(true);
                    // This view is hidden once its stroke is in the bitmaps.
                    setVisibility(View.GONE);
                    DrawActivity.penView.setVisibility(View.GONE);

                    // Cleared only after draw(offscreen) above, since the offscreen render needs
                    // the path.
                    path = null;
                    // True when the finished path is the last one in pathStrings; the next icon
                    // then changes according to the mode.
                    if (pathStrings.size() - 1 == DrawSession.pathIndex) {
                        if (!DrawActivity.drawMode)
                            DrawActivity.imgNext.setImageResource(R.drawable.img_next);
                        else
                            DrawActivity.imgNext.setImageResource(R.drawable.img_nxt);
                    }
                    // Set zoomListener
                    DrawActivity.zoomContainer.setOnTouchListener(DrawActivity.zoomTouchListener);

                    // After the step's last path outside edit mode, show the step controls and save the step image
                    if (!DrawActivity.drawMode) {
                        // remainingPaths still holds its value from before the decrement, so 1
                        // means this was the step's last path. The step controls are shown and the
                        // step image is saved before currentStep advances below.
                        if(DrawSession.remainingPaths == 1) {
                            DrawActivity.txtTotalImg.setVisibility(View.VISIBLE);
                            if (!DrawActivity.drawMode) {
                                DrawActivity.imgNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.inout));
                                DrawActivity.imgNext.setImageResource(R.drawable.img_next);
                            } else {
                                DrawActivity.imgNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.inout));
                                DrawActivity.imgNext.setImageResource(R.drawable.img_nxt);
                            }
                            DrawActivity.imgNext.setEnabled(true);
                            DrawActivity.imgPrevious.setEnabled(true);
                            if(DrawSession.currentStep<1)
                                DrawActivity.imgPrevious.setVisibility(View.GONE);
                            else
                                DrawActivity.imgPrevious.setVisibility(View.VISIBLE);
                            saveStepAsync();
                        }
                        else {
                            // More paths remain. imgNext is enabled only when paintView is hidden;
                            // paintView's disabled flag is cleared and the view is redrawn.
                            if(DrawActivity.paintView.getVisibility() == View.GONE)
                                DrawActivity.imgNext.setEnabled(true);
                            DrawActivity.paintView.disabled = false;
                            DrawActivity.paintView.invalidate();
                            if (DrawSession.remainingPaths == 1) {
                                if(!PrefsHelper.getBoolean(context, "drawapp", "ishintshowed", false)) {
                                    PrefsHelper.putBoolean(context, "drawapp", "ishintshowed", true);

                                }
                                else
                                    zoomToFit();
                            }
                        }
                    }else{
                        if(DrawActivity.paintView.getVisibility() == View.GONE)
                            DrawActivity.imgNext.setEnabled(true);
                        DrawActivity.paintView.disabled = false;
                        DrawActivity.paintView.invalidate();
                        if (DrawSession.remainingPaths == 1) {
                            if(!PrefsHelper.getBoolean(context, "drawapp", "ishintshowed", false)) {
                                PrefsHelper.putBoolean(context, "drawapp", "ishintshowed", true);
                            }
                            else
                                zoomToFit();
                        }
                    }

                    // Advanced only after all the checks above, which rely on the old values.
                    DrawSession.pathIndex++;
                    DrawSession.remainingPaths--;

                    // If more paths remain, this triggers imgNext's click handler to continue the
                    // step; otherwise it marks the start of the next step and moves currentStep
                    // on.
                    if (DrawSession.remainingPaths > 0) {
                        DrawActivity.imgNext.callOnClick();
                    } else {
                        DrawActivity.firstStep = true;
                        DrawSession.currentStep++;
                    }
                }
            }

            /**
             * Repeat and cancel only toggle drawingActive, which picks black or gray in edit mode.
             */
            @Override
            public void onAnimationRepeat(Animator animation) {
                drawingActive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                drawingActive = false;
            }
        }
    }

    /**
     * Works like PenTrackRunnable but moves hintPenView, offset by HintPenView.height.
     */
    class HintTrackRunnable implements Runnable {

        @Override
        public void run() {
            animMeasure=null;
            float[]pos = {0,0};

            ValueAnimator.AnimatorUpdateListener listener;
            listener = animation -> {
                animMeasure.getPosTan(animMeasure.getLength() * animation.getAnimatedFraction(), pos, null);
                DrawActivity.hintPenView.setTranslationX(pos[0]);
                DrawActivity.hintPenView.setTranslationY(pos[1] - HintPenView.height);
            };

            animMeasure = new PathMeasure(path, false);

            ValueAnimator penAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

            // Uses the pathMeasure from the last startStepAnimation, which still describes the
            // path being replayed.
            long duration = (long) (pathMeasure.getLength() * 0.00825050 * 500);
            penAnimator.setDuration(duration - 100 > 0 ? duration - 100 : 100);
            penAnimator.addUpdateListener(listener);
            penAnimator.start();

        }
    }

    /**
     * Replays the stroke on hintPenView without the draw sound, revealing the path again as phase
     * runs from 1 to 0.
     */
    class HintStartRunnable implements Runnable {

        @Override
        public void run() {

            drawingActive = true;

            // Measured again so that setPhase uses this path's length during the replay.
            pathLength = new PathMeasure(path, false).getLength();
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator anim = ObjectAnimator.ofFloat(PathView.this, "phase", 1.0f, 0.0f);
            anim.setDuration((long) (pathMeasure.getLength() * 0.00825050 * 500));
            float[] point;
            point = new float[]{DrawSession.penX, DrawSession.penY};
            DrawActivity.hintPenView.setTranslationX(point[0]);
            DrawActivity.hintPenView.setTranslationY(point[1] - HintPenView.height);
            DrawActivity.hintPenView.setVisibility(View.VISIBLE);
            anim.start();
            anim.addListener(new HintEndListener());
        }

        /**
         * Ends the hint replay and does the work that PenEndListener skipped: it commits the
         * stroke, updates the controls and advances pathIndex and remainingPaths.
         */
        class HintEndListener implements Animator.AnimatorListener {

            @Override
            public void onAnimationStart(Animator animation) {
                DrawActivity.hintPenView.setVisibility(View.GONE);
                DrawActivity.paintView.setEnabled(false);
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void onAnimationEnd(Animator animation) {
                // The sound was released before the replay when it was playing, so the null check
                // usually makes this block do nothing.
                drawingActive = false;

                if (drawSound != null && drawSound.isPlaying()) {
                    drawSound.stop();
                    drawSound.release();
                    drawSound = null;
                }

                // Enable Next Button
                DrawActivity.imgNext.setVisibility(View.VISIBLE);

                if(!DrawActivity.drawMode) {
                    // Previous is hidden here when currentStep is 1 or less, while the other
                    // checks hide it only when currentStep is below 1.
                    if(DrawSession.currentStep<=1)
                        DrawActivity.imgPrevious.setVisibility(View.GONE);
                    else
                        DrawActivity.imgPrevious.setVisibility(View.VISIBLE);
                }

                DrawActivity.textInfoLayout.setVisibility(View.GONE);

                // Enable all Draw Controls
                DrawActivity.imgDone.setEnabled(true);
                DrawActivity.imgBack.setEnabled(true);
                DrawActivity.imgUndo.setEnabled(true);
                DrawActivity.imgRedo.setEnabled(true);
                DrawActivity.imgReset.setEnabled(true);
                DrawActivity.imgShowImg.setEnabled(true);

                // The stroke was already merged before the replay, so this merge lays the same
                // stroke over it again.
                Bitmap loadedBitmap = Bitmap.createBitmap(DrawActivity.drawWidth, DrawActivity.drawHeight, Bitmap.Config.ARGB_8888);
                Canvas offscreen = new Canvas(loadedBitmap);
                draw(offscreen);
                DrawSession.drawBitmap = DrawSession.drawBitmap == null ?
                        loadedBitmap : mergeBitmaps(DrawSession.drawBitmap, loadedBitmap);
                // Save full bitmap copy afterwards
                DrawSession.fullBitmap = DrawSession.fullBitmap != null ?
                        mergeBitmaps(DrawSession.fullBitmap, loadedBitmap) : loadedBitmap;

                DrawActivity.imgBackground.setImageBitmap(DrawActivity.drawMode ? DrawSession.fullBitmap : DrawSession.drawBitmap);

                DrawActivity.paintView.setEnabled(true);
                setVisibility(View.GONE);
                DrawActivity.hintPenView.setVisibility(View.GONE);

                path = null;
                // On the last path of the list, the next icon animates and changes according to
                // the mode.
                if (pathStrings.size() - 1 == DrawSession.pathIndex) {
                    if (!DrawActivity.drawMode) {
                        DrawActivity.imgNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.inout));
                        DrawActivity.imgNext.setImageResource(R.drawable.img_next);
                    } else {
                        DrawActivity.imgNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.inout));
                        DrawActivity.imgNext.setImageResource(R.drawable.img_nxt);
                    }
                }
                // Set zoomListener
                DrawActivity.zoomContainer.setOnTouchListener(DrawActivity.zoomTouchListener);

                // After the step's last path outside edit mode, show the step controls and save the step image
                if (!DrawActivity.drawMode && DrawSession.remainingPaths == 1) {
                    DrawActivity.txtTotalImg.setVisibility(View.VISIBLE);
                    if (!DrawActivity.drawMode)
                        DrawActivity.imgNext.setImageResource(R.drawable.img_next);
                    else
                        DrawActivity.imgNext.setImageResource(R.drawable.img_nxt);
                    DrawActivity.imgNext.setEnabled(true);
                    DrawActivity.imgPrevious.setEnabled(true);
                    if(DrawSession.currentStep<1)
                        DrawActivity.imgPrevious.setVisibility(View.GONE);
                    else
                        DrawActivity.imgPrevious.setVisibility(View.VISIBLE);
                    saveStepAsync();
                } else {
                    if(DrawActivity.paintView.getVisibility() == View.GONE)
                        DrawActivity.imgNext.setEnabled(true);
                    DrawActivity.paintView.disabled = false;
                    DrawActivity.paintView.invalidate();
                    if (DrawSession.remainingPaths == 1)
                        zoomToFit();
                }

                // Same advance as in the pen listener: if more paths remain, imgNext's click is
                // triggered; otherwise currentStep moves on.
                DrawSession.pathIndex++;
                DrawSession.remainingPaths--;

                if (DrawSession.remainingPaths > 0) {
                    DrawActivity.imgNext.callOnClick();
                } else {
                    DrawActivity.firstStep = true;
                    DrawSession.currentStep++;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                drawingActive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                drawingActive = false;
            }
        }
    }

    /**
     * Runs saveStepImage on a new thread so PNG compression stays off the UI thread. The name is
     * fixed here, on the UI thread, as the count of steps drawn: the caller advances currentStep
     * right after this, and Previous loads IMG_<currentStep> as the image before that step.
     */
    public void saveStepAsync(){
        // Example: finishing with currentStep 2 writes IMG_3.png.
        int step = DrawSession.currentStep + 1;
        new Thread(() -> saveStepImage(step)).start();
    }

    /**
     * Target of the phase animation. The dash effect is rebuilt on each update and invalidate
     * schedules onDraw to show it, so paint must already exist.
     */
    public void setPhase(float phase) {
        paint.setPathEffect(createDashEffect(pathLength, phase, 0.0f));
        invalidate();
    }

    /**
     * Zooms drawContainer so the largest recorded path fits with 250 and 150 px of margin, and
     * moves drawView to the recorded target.
     */
    public void zoomToFit() {
        DrawActivity.imgNext.setVisibility(View.GONE);
        DrawActivity.txtTotalImg.setVisibility(View.GONE);
        // Example: a 1080 x 1920 container and a largest path of 415 x 300 give 830 / 415 = 2 and
        // 1770 / 300 = 5.9, so the scale is 2. With a largest size of 0 and a positive margin, the
        // quotient is infinite and the cap below applies.
        float scaleX = (DrawSession.containerWidth - 250) / maxPathWidth;
        float scaleY = (DrawSession.containerHeight - 150) / maxPathHeight;
        float finalScale = Math.min(scaleX, scaleY);
        finalScale = Math.min(10.990598f, finalScale);
        float targetZoomX = targetX;
        float targetZoomY = targetY;
        // Mirrored drawings flip only the horizontal scale
        float mirroredScale = finalScale;
        // A tag of 1 on imgSwap means the drawing is mirrored, so scaleX becomes negative while
        // scaleY stays positive.
        if (DrawActivity.imgSwap.getTag().toString().equals("1"))
            mirroredScale = -1.0f * finalScale;

        // Scale is applied to drawContainer while translation goes to drawView.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(DrawActivity.drawContainer, "scaleX", mirroredScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(DrawActivity.drawContainer, "scaleY", finalScale);
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(DrawActivity.drawView, "x", targetZoomX);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(DrawActivity.drawView, "y", targetZoomY);

        AnimatorSet animatorSet = new AnimatorSet();
        // Below 1 only the position moves, so this method never shrinks the container.
        if (finalScale < 1)
            animatorSet.playTogether(translateXAnimator, translateYAnimator);
        else
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translateXAnimator, translateYAnimator);
        animatorSet.setDuration(500);

        // When the current scaleX exactly equals the target, the move happens almost instantly.
        if (DrawActivity.drawContainer.getScaleX() == mirroredScale)
            animatorSet.setDuration(1);

        animatorSet.start();
    }

    /**
     * Returns to DrawSession.fitScale and to the initScaleX, initScaleY position, with the same
     * mirroring and the same near-instant rule when scaleX already matches as zoomToFit.
     */
    public void resetZoom() {
        float defaultZoom = DrawSession.fitScale;
        // Mirrored drawings flip only the horizontal scale
        float mirroredZoom = defaultZoom;

        if (DrawActivity.imgSwap.getTag().toString().equals("1"))
            mirroredZoom = -1.0f * defaultZoom;

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(DrawActivity.drawContainer, "scaleX", mirroredZoom);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(DrawActivity.drawContainer, "scaleY", defaultZoom);
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(DrawActivity.drawView, "x", DrawActivity.initScaleX);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(DrawActivity.drawView, "y", DrawActivity.initScaleY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translateXAnimator, translateYAnimator);
        animatorSet.setDuration(500);

        if (DrawActivity.drawContainer.getScaleX() == mirroredZoom)
            animatorSet.setDuration(1);

        animatorSet.start();
    }


}
