/*
 * Runs a step-by-step tracing session for one image: it loads the level's per-step part counts,
 * zooms the drawing area into place before each step, and then hands off to PathView to animate
 * that step's guide path. In on-screen mode it also lets the user draw on LineDraw with color,
 * size, eraser, undo and redo tools. State is shared through static fields here and in
 * DrawSession, PathView and LineDraw, so those classes read and write flags and views such as
 * paintView, imgNext and drawMode directly. onCreate binds the views and calls initDrawCanvas,
 * which builds the canvas and picks up any saved drawing; a one-shot layout listener then sizes
 * the views, restores progress and clicks Next. Each Next click runs nextStep, and the final one
 * plays a completion animation that sets pathIndex and currentStep to -1. Done checks the canvas
 * in the background, and saveDrawing then writes two PNGs and the progress preferences before
 * opening PreviewActivity.
 */
package com.minedor.drawinglordram;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minedor.drawinglordram.draw.HintPenView;
import com.minedor.drawinglordram.draw.LineDraw;
import com.minedor.drawinglordram.draw.PathView;
import com.minedor.drawinglordram.draw.PenView;

import e2.AdManager;
import e2.PrefsHelper;

import app.core.DrawSession;
import app.core.LevelLayouts;
import app.core.ZoomTouchListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("SetTextI18n")
public class DrawActivity extends AppCompatActivity {

    /**
     * True in on-screen mode and false in paper mode (the "isOnPaper" extra), as set near the end
     * of onCreate. It decides whether Next builds its zoom animator and clears the background
     * bitmap.
     */
    public static boolean drawMode;
    /**
     * One-shot sound suppressor. Code that calls callOnClick on Next or Show sets this to false
     * first, so the simulated click makes no sound; those handlers set it back to true.
     */
    public static boolean playClickSound = true;
    /**
     * onCreate first sets these from the display metrics. The layout listener then replaces them
     * with drawContainer's measured size, before setupDrawLayout sizes the views from them.
     */
    public static int viewWidth;
    public static int viewHeight;
    public static ZoomTouchListener zoomTouchListener;
    /**
     * Snapshot of zoomContainer's transform, taken in initDrawCanvas before any pinch zoom. The
     * Next and Show buttons write these values back to undo the user's zoom.
     */
    public static float initPivotX;
    public static float initPivotY;
    public static float initScaleX;
    public static float initScaleY;
    public static float initTranslationX;
    public static float initTranslationY;
    public static float initRotation;
    public static float initRotationX;
    public static float initRotationY;
    /**
     * Fixed at 1150 by 590 in initDrawCanvas. This is the size of canvasBitmap, pathView and
     * imgBackground, and LayoutSizeListener divides the container size by it to get fitScale.
     */
    public static int drawWidth;
    public static int drawHeight;
    public static boolean firstStep = true;
    public static LinearLayout llPenSize;
    public static LinearLayout llDrawColor;
    /**
     * Count of steps in the level layout. restoreProgress compares the saved step with it, and
     * nextStep uses totalSteps - 1 to detect the last step.
     */
    public static int totalSteps;
    /**
     * True when an earlier saved DRAW.png is shown in imgUpper. restoreProgress then keeps
     * currentStep as it is, and saveDrawing merges imgUpper into both captures.
     */
    public static boolean hasSavedDraw;
    /**
     * Set to this activity in onCreate and cleared in onDestroy, so it is non-null only while an
     * instance is alive.
     */
    public static DrawActivity instance;
    public static boolean drawingSaved;
    public static RelativeLayout textInfoLayout;
    public static TextView txtTotalImg;
    public static ImageView imgUpper;
    public static ImageView imgBack;
    public static ImageView imgDone;
    public static ImageView imgSwap;
    public static ImageView imgShowImg;
    public static ImageView imgDrawColor;
    public static ImageView imgPenSize;
    public static ImageView imgCloseDrawColor;
    public static ImageView imgUndo;
    public static ImageView imgRedo;
    public static ImageView imgReset;
    public static ImageView imgPrevious;
    public static ImageView imgNext;
    public static ImageView imgBackground;
    public static RelativeLayout zoomContainer;
    public static FrameLayout drawContainer;
    public static LineDraw paintView;
    public static PenView penView;
    public static HintPenView hintPenView;
    public static PathView pathView;
    public static View drawView;
    public ImageView imgShare;
    RelativeLayout completeLayout;
    public LinearLayout llDrawBottom;
    SeekBar sbPenSize;
    ImageView imgShowPenSize;
    RecyclerView rcDrawColor;
    ArrayList<Integer> colors;
    String drawData;
    RelativeLayout rlPaint;
    RelativeLayout rlDraw;
    RelativeLayout rlDraw2;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    AnimatorSet animatorSet;
    private ImageView imgStrokeDraw;
    private ImageView imgStrokeEraser;
    private ImageView imgClosePenSize;
    private ImageView imgOpacity;
    private InterstitialAd interstitialAd;
    private String imageId;
    private Point screenSize;
    GifImageView completeAnim;
    /**
     * Becomes true when nextStep reaches its completion branch and false again on reset or a
     * normal step. Done uses it to decide whether to ask for confirmation before saving.
     */
    public boolean stepsCompleted = false;
    String adTag = "Full_ads";
    /**
     * Indexed by DrawSession.imageIndex. When a save happens after completion (currentStep -1),
     * the entry at that index is stored as the progress value. An imageIndex of 14 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] totalParts = {9, 230, 83, 55, 36, 67, 29, 69, 42, 38, 19, 12, 35, 21};
    /**
     * Debounce state for the Done button; onViewClick compares the current elapsedRealtime with
     * lastClickTime.
     */
    private long lastClickTime = 0L;
    private boolean clicked = false;

    /**
     * Called once from onCreate's layout listener, after setupDrawLayout and before the first
     * simulated Next click. It clears pathList and derives the step state from
     * DrawSession.savedStep.
     */
    private void restoreProgress() {
        DrawSession.pathList.clear();
        int savedStep = DrawSession.savedStep;
        boolean completed;
        // A saved step equal to the step count means the drawing was finished. -1 in pathIndex and
        // currentStep is the "complete" marker the rest of the class checks.
        if (savedStep == totalSteps) {
            DrawSession.pathIndex = -1;
            DrawSession.currentStep = -1;
            completed = true;
        } else {
            // With a saved drawing, currentStep keeps the value DrawSession held before
            // initDrawCanvas, because that method only zeroes it on a fresh start. Without one,
            // the saved step is used.
            if (!hasSavedDraw) {
                DrawSession.currentStep = savedStep;
            }
            completed = false;
        }
        // When progress says completed, pathIndex is already -1. The Next click that the layout
        // listener posts therefore goes straight to the Done handler instead of starting a step.
        PathView.isCompleted = completed;
    }

    /**
     * Posted 500 ms after the close slide starts, so the finished TranslateAnimation is detached
     * from the panel.
     */
    private static void clearPenSizeAnimation() {
        llPenSize.clearAnimation();
    }

    private static void clearDrawColorAnimation() {
        llDrawColor.clearAnimation();
    }

    /**
     * The Close and Stay buttons of the Close Drawing dialog both just play the click sound and
     * dismiss, which keeps the user in the activity.
     */
    private void onCloseDrawingClose(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    private void onCloseDrawingStay(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    /**
     * Leave clears the shared step layout, shows the interstitial only if one has loaded, and
     * finishes without saving the strokes.
     */
    private void onCloseDrawingLeave(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
        DrawSession.stepParts.clear();
        showInterstitialAd();
        finish();
    }

    private void onCloseSessionClose(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    private void onCloseSessionStay(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    /**
     * Leave for the no-strokes dialog. Unlike onCloseDrawingLeave, it leaves DrawSession.stepParts
     * untouched.
     */
    private void onCloseSessionLeave(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
        showInterstitialAd();
        finish();
    }

    /**
     * Callback for pathView.loadImageAsync in the Previous branch. The loaded step bitmap becomes
     * the shared drawBitmap and the visible background.
     */
    private static void onStepBitmapLoaded(Bitmap bitmap) {
        DrawSession.drawBitmap = bitmap;
        imgBackground.setImageBitmap(bitmap);
    }

    /**
     * Same cleanup as clearPenSizeAnimation, posted 500 ms after the open slide so the panel stays
     * at its final position without a lingering animation.
     */
    private static void clearPenSizeOpenAnimation() {
        llPenSize.clearAnimation();
    }

    private static void clearDrawColorOpenAnimation() {
        llDrawColor.clearAnimation();
    }

    /**
     * Close and Cancel both dismiss the Reset dialog without changing anything.
     */
    private void onResetClose(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    private void onResetCancel(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    /**
     * Runs after the user confirms Reset. Open tool panels are closed first, so a panel is not
     * left visible over the reset canvas.
     */
    private void onResetConfirm(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
        if (llPenSize.getVisibility() == View.VISIBLE || llDrawColor.getVisibility() == View.VISIBLE) {
            onBackPressed();
        }
        // The toast appears only when clearAll reports nothing to clear and the session is still
        // at step 0. Otherwise the full reset runs, even if clearAll returned false at a later
        // step.
        if (!paintView.clearAll() && DrawSession.currentStep == 0) {
            Toast.makeText(this, "No more reset item", Toast.LENGTH_SHORT).show();
        } else {
            imgUpper.setVisibility(View.GONE);
            // Zeroes PathView's segment bounds and DrawSession's step counters, so the next
            // nextStep call starts the level from step 0 with no remaining paths.
            PathView.maxPathWidth = 0.0F;
            PathView.maxPathHeight = 0.0F;
            PathView.targetX = 0.0F;
            PathView.targetY = 0.0F;
            DrawSession.pathIndex = 0;
            DrawSession.currentStep = 0;
            DrawSession.remainingPaths = 0;
            PathView.isCompleted = false;
            stepsCompleted = false;
            imgBackground.setImageBitmap(null);
            txtTotalImg.setText(DrawSession.currentStep + "/" + DrawSession.stepParts.size());
            txtTotalImg.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            // Paper mode and on-screen mode use different Next icons; the same choice must be kept
            // wherever the icon is reset.
            if (getIntent().getBooleanExtra("isOnPaper", false)) {
                imgNext.setImageResource(R.drawable.img_next);
            } else {
                imgNext.setImageResource(R.drawable.img_nxt);
            }
            imgNext.startAnimation(AnimationUtils.loadAnimation(this, R.anim.inout));
            imgNext.setEnabled(true);
            paintView.firstMove = true;
            paintView.invalidate();
            pathView.resetZoom();
            // Replays step 0 through a silent simulated Next click. Because remainingPaths is now
            // 0, that click also clears the segment coordinates again.
            playClickSound = false;
            DrawSession.fullBitmap = null;
            imgNext.callOnClick();
        }
    }

    /**
     * Single click dispatcher for all toolbar buttons. It matches the view by identity, and each
     * branch returns, so only one action runs per click.
     */
    private void onViewClick(View view) {
        if (view == imgBack) {
            AdManager.playSound(this);
            onBackPressed();
            return;
        }
        if (view == imgSwap) {
            AdManager.playSound(this);
            // The tag toggles between "0" and "1" and must be set on the view beforehand, because
            // a null tag throws on toString. Other animators read this tag to keep the mirror
            // sign.
            imgSwap.setTag(imgSwap.getTag().toString().equals("0") ? "1" : "0");
            // Mirrors the drawing horizontally
            if (imgSwap.getTag().toString().equals("1")) {
                // Negating keeps the current zoom magnitude: a scale of 1.3 becomes -1.3, and abs
                // turns it back into 1.3.
                drawContainer.setScaleX(-drawContainer.getScaleX());
            } else {
                drawContainer.setScaleX(Math.abs(drawContainer.getScaleX()));
            }
            return;
        }
        if (view == imgDone) {
            // Ignores repeated taps within half a second
            if (SystemClock.elapsedRealtime() - lastClickTime < 500L && clicked) {
                return;
            }
            // clicked is only ever set to true, so after the first tap the 500 ms window alone
            // decides whether a tap is ignored.
            lastClickTime = SystemClock.elapsedRealtime();
            clicked = true;
            AdManager.playSound(this);
            if (llPenSize.getVisibility() == View.VISIBLE || llDrawColor.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            // Without any recorded stroke, the capture is skipped and the toast below is shown
            // right away.
            if (LineDraw.strokes.size() > 0) {
                // onPreExecute shows a non-cancelable progress dialog on the UI thread.
                // doInBackground captures paintView and measures its cropped height. onPostExecute
                // dismisses the dialog and then shows a toast, asks for confirmation, or saves.
                new AsyncTask<Void, Void, Void>() {
                    ProgressDialog progressDialog;
                    boolean isEmpty = false;

                    private void onSaveDialogClose(Dialog dialog, View view) {
                        AdManager.playSound(DrawActivity.this);
                        dialog.dismiss();
                    }

                    private void onSaveDialogCancel(Dialog dialog, View view) {
                        AdManager.playSound(DrawActivity.this);
                        dialog.dismiss();
                    }

                    private void onSaveDialogConfirm(Dialog dialog, View view) {
                        AdManager.playSound(DrawActivity.this);
                        dialog.dismiss();
                        saveDrawing();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // The canvas counts as empty when its cropped content is 20 px tall or
                            // less. Any exception also counts as empty. This includes a fully
                            // transparent capture, where the crop starts at -1 and createBitmap
                            // throws.
                            isEmpty = cropToContent(AdManager.captureView(paintView)).getHeight() <= 20;
                            return null;
                        } catch (Exception e) {
                            isEmpty = true;
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        progressDialog.dismiss();
                        if (isEmpty) {
                            isEmpty = false;
                            Toast.makeText(DrawActivity.this, "Please draw on screen to save", Toast.LENGTH_SHORT).show();
                        } else {
                            // If steps remain, the user must confirm saving an unfinished drawing;
                            // after completion, saveDrawing runs directly.
                            if (!stepsCompleted) {
                                Dialog dialog = new Dialog(DrawActivity.this);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.popup_alert_dialog);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                TextView title = dialog.findViewById(R.id.header_txt);
                                title.setText("Save Draw");
                                TextView description = dialog.findViewById(R.id.info_txt);
                                description.setText("Save without completing all steps?");
                                ImageView close = dialog.findViewById(R.id.imgClose);
                                close.setOnClickListener(v -> onSaveDialogClose(dialog, v));
                                ImageView cancel = dialog.findViewById(R.id.firstbtn);
                                cancel.setImageResource(R.drawable.nobtn);
                                cancel.setOnClickListener(v -> onSaveDialogCancel(dialog, v));
                                ImageView confirm = dialog.findViewById(R.id.secondbtn);
                                confirm.setImageResource(R.drawable.yesbtn);
                                confirm.setOnClickListener(v -> onSaveDialogConfirm(dialog, v));
                                dialog.show();
                            } else {
                                saveDrawing();
                            }
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(DrawActivity.this);
                        progressDialog.setMessage("Checking Drawing....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }.execute();
                return;
            }
            Toast.makeText(this, "Please draw on screen to save", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view == imgShare) {
            AdManager.playSound(this);
            shareDrawing();
            return;
        }
        if (view == imgPrevious) {
            AdManager.playSound(this);
            // The counter text shows the new currentStep directly. Example: going back from step 3
            // displays "2/n".
            DrawSession.currentStep--;
            // The step is decremented first, then that step's part count is subtracted from
            // pathIndex. Example: at step 3, currentStep becomes 2 and pathIndex drops by
            // stepParts.get(2). The button is hidden at step 1 or lower, so the index never goes
            // below 0 through this path.
            DrawSession.pathIndex -= DrawSession.stepParts.get(DrawSession.currentStep);
            txtTotalImg.setVisibility(View.VISIBLE);
            txtTotalImg.setText(DrawSession.currentStep + "/" + DrawSession.stepParts.size());
            PathView.isCompleted = false;
            // Hiding the button at step 1 or lower keeps currentStep from reaching -1, which would
            // make stepParts.get throw.
            if (DrawSession.currentStep <= 1) {
                imgPrevious.setVisibility(View.GONE);
            } else {
                imgPrevious.setVisibility(View.VISIBLE);
            }
            // The step's bitmap loads asynchronously. imgBackground updates only when
            // onStepBitmapLoaded runs, which can be after the Show click below.
            pathView.loadImageAsync(DrawSession.currentStep, bitmap -> onStepBitmapLoaded(bitmap));
            playClickSound = false;
            // A silent simulated Show click resets the zoom and the view offsets for the restored
            // step.
            imgShowImg.callOnClick();
            return;
        }
        if (view == imgNext) {
            // A remainingPaths of 0 means a new step starts, so the previous segment coordinates
            // are cleared.
            if (DrawSession.remainingPaths == 0) {
                if (playClickSound) {
                    AdManager.playSound(this);
                }
                PathView.maxPathWidth = 0.0F;
                PathView.maxPathHeight = 0.0F;
                PathView.targetX = 0.0F;
                PathView.targetY = 0.0F;
                if (drawMode) {
                    DrawSession.fullBitmap = null;
                    imgBackground.setImageBitmap(null);
                }
            }
            playClickSound = true;
            if (drawMode) {
                // Zoom target of 1.3, negated when the drawing is mirrored so the flip survives
                // the animation. Example: swap tag "1" gives a scaleX target of -1.3.
                float scaleX = imgSwap.getTag().toString().equals("1") ? -1.3F : 1.3F;
                scaleXAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleX", scaleX);
                scaleYAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleY", 1.3F);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                animatorSet.setDuration(500L);
                // When drawContainer is already at the target scale, the duration drops to 1 ms so
                // the set ends almost at once.
                if (drawContainer.getScaleX() == scaleX) {
                    animatorSet.setDuration(1L);
                }
            }
            // In on-screen mode, Next refuses to advance while the paint layer is hidden.
            if (drawMode && paintView.getVisibility() == View.GONE) {
                Toast.makeText(this, "Visible the draw", Toast.LENGTH_SHORT).show();
                return;
            }
            // The zoom is restored only when the scale differs exactly from the snapshot. Rotation
            // is not touched here, unlike in the Show branch.
            if (zoomContainer.getScaleX() != initScaleX || zoomContainer.getScaleY() != initScaleY) {
                zoomContainer.setPivotX(initPivotX);
                zoomContainer.setPivotY(initPivotY);
                zoomContainer.setScaleX(initScaleX);
                zoomContainer.setScaleY(initScaleY);
                zoomContainer.setTranslationX(initTranslationX);
                zoomContainer.setTranslationY(initTranslationY);
                zoomContainer.invalidate();
            }
            // A pathIndex of -1 means every step is finished (set by CompleteAnimationListener and
            // restoreProgress). Next then acts as the Done button.
            if (DrawSession.pathIndex == -1) {
                paintView.setEnabled(true);
                imgDone.performClick();
                return;
            }
            // Next hides itself after starting the step. The counter shows the step in progress,
            // so with currentStep 0 and 12 steps it reads "1/12".
            nextStep();
            imgNext.setVisibility(View.GONE);
            txtTotalImg.setText((DrawSession.currentStep + 1) + "/" + DrawSession.stepParts.size());
            return;
        }
        if (view == imgStrokeEraser) {
            AdManager.playSound(this);
            if (llPenSize.getVisibility() == View.VISIBLE || llDrawColor.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            // LineDraw reads the static eraserMode flag when handling strokes. The icons swap so
            // that only the eraser shows as pressed.
            LineDraw.eraserMode = true;
            imgStrokeDraw.setImageResource(R.mipmap.draw_unpress);
            imgStrokeEraser.setImageResource(R.mipmap.eraser_press);
            paintView.invalidate();
            return;
        }
        if (view == imgStrokeDraw) {
            AdManager.playSound(this);
            if (llPenSize.getVisibility() == View.VISIBLE || llDrawColor.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            // Switches back to drawing and swaps the icons to show the pen as pressed.
            LineDraw.eraserMode = false;
            imgStrokeDraw.setImageResource(R.mipmap.draw_press);
            imgStrokeEraser.setImageResource(R.mipmap.eraser_unpress);
            paintView.invalidate();
            return;
        }
        // Toggles the pen size panel. An open color panel is closed first, because onBackPressed
        // closes the pen panel before it looks at the color panel.
        if (view == imgPenSize) {
            AdManager.playSound(this);
            if (llDrawColor.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            if (llPenSize.getVisibility() != View.VISIBLE) {
                // The panel slides in from 200 dp to the right over 500 ms, and the posted clear
                // runs once it finishes.
                Animation animation = new TranslateAnimation(AdManager.dpToPx(200), 0.0F, 0.0F, 0.0F);
                animation.setDuration(500L);
                llPenSize.startAnimation(animation);
                llPenSize.setVisibility(View.VISIBLE);
                imgPenSize.setImageResource(R.mipmap.brushsize_press);
                new Handler().postDelayed(() -> clearPenSizeOpenAnimation(), 500L);
                // Redraws the brush preview so it reflects the current brush size.
                updateBrushPreview();
                return;
            }
            onBackPressed();
            return;
        }
        if (view == imgClosePenSize) {
            onBackPressed();
            return;
        }
        // Toggles the color panel, mirroring the pen size branch. An open pen panel is closed
        // first so only one panel shows at a time.
        if (view == imgDrawColor) {
            AdManager.playSound(this);
            if (llPenSize.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            if (llDrawColor.getVisibility() != View.VISIBLE) {
                Animation animation = new TranslateAnimation(AdManager.dpToPx(200), 0.0F, 0.0F, 0.0F);
                animation.setDuration(500L);
                llDrawColor.startAnimation(animation);
                llDrawColor.setVisibility(View.VISIBLE);
                imgDrawColor.setImageResource(R.mipmap.color_press);
                new Handler().postDelayed(() -> clearDrawColorOpenAnimation(), 500L);
                return;
            }
            onBackPressed();
            return;
        }
        if (view == imgCloseDrawColor) {
            onBackPressed();
            return;
        }
        if (view == imgUndo) {
            AdManager.playSound(this);
            if (llPenSize.getVisibility() == View.VISIBLE || llDrawColor.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            // Undo and redo are delegated to LineDraw; open panels are closed first, as with the
            // other tools.
            paintView.undo();
            return;
        }
        if (view == imgRedo) {
            AdManager.playSound(this);
            if (llPenSize.getVisibility() == View.VISIBLE || llDrawColor.getVisibility() == View.VISIBLE) {
                onBackPressed();
            }
            paintView.redo();
            return;
        }
        // Builds the shared popup_alert_dialog as a Reset confirmation; only the Yes button runs
        // onResetConfirm.
        if (view == imgReset) {
            AdManager.playSound(this);
            Dialog dialog = new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_alert_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView title = dialog.findViewById(R.id.header_txt);
            title.setText("Reset Draw");
            TextView description = dialog.findViewById(R.id.info_txt);
            description.setText("Do you want to reset this drawing?");
            ImageView close = dialog.findViewById(R.id.imgClose);
            close.setOnClickListener(v -> onResetClose(dialog, v));
            ImageView cancel = dialog.findViewById(R.id.firstbtn);
            cancel.setImageResource(R.drawable.nobtn);
            cancel.setOnClickListener(v -> onResetCancel(dialog, v));
            ImageView confirm = dialog.findViewById(R.id.secondbtn);
            confirm.setImageResource(R.drawable.yesbtn);
            confirm.setOnClickListener(v -> onResetConfirm(dialog, v));
            dialog.show();
            return;
        }
        if (view == imgShowImg) {
            if (playClickSound) {
                AdManager.playSound(this);
            }
            playClickSound = true;
            // Restores all nine saved transform values, including the rotations, and zeroes the
            // view offsets, giving a full return to the initial view.
            zoomContainer.setPivotX(initPivotX);
            zoomContainer.setPivotY(initPivotY);
            zoomContainer.setScaleX(initScaleX);
            zoomContainer.setScaleY(initScaleY);
            zoomContainer.setTranslationX(initTranslationX);
            zoomContainer.setTranslationY(initTranslationY);
            zoomContainer.setRotation(initRotation);
            zoomContainer.setRotationX(initRotationX);
            zoomContainer.setRotationY(initRotationY);
            zoomContainer.invalidate();
            drawContainer.clearAnimation();
            paintView.setTranslationX(0.0F);
            drawView.setTranslationX(0.0F);
            drawView.setTranslationY(0.0F);
            drawView.invalidate();
            // Builds a 1-second 1.2x scale set in animatorSet, with the mirror sign taken from the
            // swap tag, and then resets PathView's own zoom.
            float scaleX = imgSwap.getTag().toString().equals("1") ? -1.2F : 1.2F;
            scaleXAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleX", scaleX);
            scaleYAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleY", 1.2F);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.setDuration(1000L);
            pathView.resetZoom();
        }
    }

    // Intentionally does nothing
    private static void onTextInfoClick(View view) {
    }

    /**
     * Each call creates its own player for the raw sound, which releases itself when playback
     * completes.
     */
    private void playCompletedSound() {
        MediaPlayer completedSound = MediaPlayer.create(this, R.raw.completed);
        completedSound.setOnCompletionListener(MediaPlayer::release);
        completedSound.start();
    }

    /**
     * Listener for the completion GIF. Because the loop count is 1, this runs after a single play
     * and hides the overlay; loopNumber is not used.
     */
    private void onCompleteAnimationEnd(int loopNumber) {
        completeLayout.setVisibility(View.GONE);
    }

    /**
     * Posted by nextStep. It hides the step controls and starts the animatorSet that nextStep
     * stored, whose end listener shows pathView and loads the step path.
     */
    private void startStepAnimation() {
        txtTotalImg.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);
        imgPrevious.setVisibility(View.GONE);
        animatorSet.start();
    }

    /**
     * Draws a dot of radius brushSize * 1.5 at the center of a 47-pixel square, then clips it into
     * a 55-pixel framed circle with a 3-pixel ring. With a brush size of 12 the dot radius is 18,
     * which fits inside the 23-pixel clip circle.
     */
    private void createBrushPreview() {
        Bitmap bitmap = Bitmap.createBitmap(47, 47, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#1B1C3A"));
        float center = 23;
        canvas.drawCircle(center, center, paintView.getBrushSize() * 1.5F, paint);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        // For 47 by 47, both halves are 23, so the clip circle has radius 23 and is centered at
        // (27, 27) in the padded bitmap.
        int min = Math.min(halfHeight, halfWidth);
        Bitmap framedBitmap = Bitmap.createBitmap(width + 8, height + 8, Bitmap.Config.ARGB_8888);
        Paint framePaint = new Paint();
        framePaint.setAntiAlias(true);
        Canvas frameCanvas = new Canvas(framedBitmap);
        float centerX = halfWidth + 4;
        float centerY = halfHeight + 4;
        float radius = min;
        frameCanvas.drawCircle(centerX, centerY, radius, framePaint);
        // SRC_IN keeps brush pixels only where the circle just drawn is opaque, so anything
        // outside radius 23 is cut off.
        framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        frameCanvas.drawBitmap(bitmap, 4.0F, 4.0F, framePaint);
        // The transfer mode is cleared before the ring is stroked, so the ring is drawn normally
        // instead of being masked.
        framePaint.setXfermode(null);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.parseColor("#1B1C3A"));
        framePaint.setStrokeWidth(3.0F);
        frameCanvas.drawCircle(centerX, centerY, radius, framePaint);
        imgShowPenSize.setImageBitmap(framedBitmap);
    }

    /**
     * Ensures the preview bitmap is drawn and set on the UI thread.
     */
    private void createBrushPreviewOnUi() {
        runOnUiThread(() -> createBrushPreview());
    }

    /**
     * Called on every onResume. The callback stores the loaded ad or null, and showInterstitialAd
     * shows only a non-null ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(adTag, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(adTag, "onAdLoaded");
            }
        });
    }

    /**
     * Each call returns a new listener that forwards to onViewClick.
     */
    @SuppressLint("StaticFieldLeak")
    private View.OnClickListener createButtonClickListener() {
        return view -> onViewClick(view);
    }

    /**
     * Also reads the "data" extra, which shareDrawing later uses as the share file name. The
     * colors come from R.array.draw_colors and appear in a 5-column grid.
     */
    private void initColorList() {
        drawData = getIntent().getStringExtra("data");
        colors = new ArrayList<>();
        for (int color : getResources().getIntArray(R.array.draw_colors)) {
            colors.add(color);
        }
        rcDrawColor.setLayoutManager(new GridLayoutManager(this, 5));
        rcDrawColor.setAdapter(new ColorAdapter());
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /**
     * Waits 30 ms on the calling thread's looper before rebuilding the preview on the UI thread.
     */
    private void updateBrushPreview() {
        new Handler().postDelayed(() -> createBrushPreviewOnUi(), 30L);
    }

    /**
     * Sizes drawView to the measured container. pathView and imgBackground are centered at 1150 by
     * 590, and penView and hintPenView cover the whole view with an offset equal to the margin.
     */
    private void setupDrawLayout() {
        drawView.getLayoutParams().width = viewWidth;
        drawView.getLayoutParams().height = viewHeight;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawWidth, drawHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        pathView.setLayoutParams(layoutParams);
        imgBackground.setLayoutParams(layoutParams);
        // The margin centers the pens over pathView. Example: a 1920 by 1080 container gives x =
        // (1920 - 1150) / 2 = 385 and y = (1080 - 590) / 2 = 245.
        penView.x = (viewWidth - drawWidth) / 2;
        penView.y = (viewHeight - drawHeight) / 2;
        penView.setLayoutParams(layoutParams2);
        hintPenView.x = (viewWidth - drawWidth) / 2;
        hintPenView.y = (viewHeight - drawHeight) / 2;
        hintPenView.setLayoutParams(layoutParams2);
        // LayoutSizeListener stays registered, so DrawSession's bounds and fitScale are recomputed
        // on every layout pass.
        rlDraw.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener());
    }

    /**
     * onPreExecute disables drawing and gives rlPaint a white background. doInBackground writes
     * two PNGs and stores progress, and onPostExecute opens the preview or shows a toast.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveDrawing() {
        new AsyncTask<Void, Void, File>() {
            ProgressDialog progressDialog;
            Bitmap fullBitmap;
            Bitmap drawBitmap;

            @Override
            protected File doInBackground(Void... voids) {
                // rlPaint captures the full composed picture for the gallery copy; paintView
                // captures only the user's strokes for the resume copy.
                fullBitmap = AdManager.captureView(rlPaint);
                drawBitmap = AdManager.captureView(paintView);
                if (hasSavedDraw) {
                    // mergeBitmaps recycles both of its inputs, so each merge captures imgUpper
                    // afresh instead of reusing one bitmap.
                    fullBitmap = mergeBitmaps(fullBitmap, AdManager.captureView(imgUpper));
                    drawBitmap = mergeBitmaps(drawBitmap, AdManager.captureView(imgUpper));
                }
                File mediaDir = new File(getExternalMediaDirs()[0].getAbsolutePath());
                File appDir = new File(mediaDir + "/" + getString(R.string.app_name));
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                // The millisecond timestamp gives each gallery save its own file name.
                String fileName = "DRAW-" + System.currentTimeMillis() + ".png";
                File imageFile = new File(appDir, fileName);
                try {
                    imageFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    fullBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The media scan makes the new file visible to gallery apps.
                    MediaScannerConnection.scanFile(DrawActivity.this, new String[]{imageFile.getAbsolutePath()},
                            new String[]{"image/*"}, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // Progress is stored twice in "drawapp": under the file name as "index_step", and
                // under the index as the step. Example: imageIndex 2 at step 5 stores "2_5" and 5;
                // after completion it stores "2_83" and 83.
                if (DrawSession.currentStep == -1) {
                    PrefsHelper.putString(DrawActivity.this, "drawapp", fileName,
                            DrawSession.imageIndex + "_" + totalParts[DrawSession.imageIndex]);
                    PrefsHelper.putInt(DrawActivity.this, "drawapp", "" + DrawSession.imageIndex,
                            totalParts[DrawSession.imageIndex]);
                } else {
                    PrefsHelper.putString(DrawActivity.this, "drawapp", fileName,
                            DrawSession.imageIndex + "_" + DrawSession.currentStep);
                    PrefsHelper.putInt(DrawActivity.this, "drawapp", "" + DrawSession.imageIndex,
                            DrawSession.currentStep);
                }
                // The strokes-only copy always overwrites the same internal path, which
                // initDrawCanvas reads back into imgUpper on the next visit.
                File savedDir = new File(getFilesDir() + "/Saved Draw/" + DrawSession.imageIndex);
                savedDir.mkdirs();
                File savedFile = new File(savedDir, "DRAW.png");
                try {
                    savedFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(savedFile);
                    drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    MediaScannerConnection.scanFile(DrawActivity.this, new String[]{savedFile.getAbsolutePath()},
                            new String[]{"image/*"}, null);
                    // The gallery file is returned, not the internal copy, and it is this path
                    // that goes to PreviewActivity.
                    return imageFile;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                progressDialog.dismiss();
                // On success the session ends by opening PreviewActivity with the path and the
                // isFromEditor flag, then showing any loaded interstitial and finishing.
                if (file != null) {
                    drawingSaved = true;
                    Toast.makeText(DrawActivity.this, "Drawing saved", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(DrawActivity.this, PreviewActivity.class);
                    intent.putExtra("path", file.getPath());
                    intent.putExtra("isFromEditor", true);
                    startActivity(intent);
                    showInterstitialAd();
                    finish();
                } else {
                    Toast.makeText(DrawActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(DrawActivity.this);
                progressDialog.setMessage("Saving Drawing...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                paintView.disabled = true;
                paintView.invalidate();
                rlPaint.setVisibility(View.VISIBLE);
                rlPaint.setBackgroundColor(Color.WHITE);
            }
        }.execute();
    }

    /**
     * imgBackground is captured in onPreExecute on the UI thread. The background task only writes
     * the PNG into the temp folder, and onPostExecute shares it through FileProvider.
     */
    @SuppressLint("StaticFieldLeak")
    private void shareDrawing() {
        new AsyncTask<Void, Void, File>() {
            ProgressDialog progressDialog;
            Bitmap captureView;
            String name;

            @Override
            protected File doInBackground(Void... voids) {
                File externalFileDir = new File(getExternalMediaDirs()[0].getAbsolutePath());
                File tempDir = new File(externalFileDir.getAbsolutePath() + "/" + getString(R.string.app_name) + "/temp");
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                // The name comes from the "data" extra, so repeated shares of one image overwrite
                // the same temp file. A null extra gives "DRAW-null.png".
                File imageFile = new File(tempDir, "DRAW-" + name + ".png");
                try {
                    imageFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    captureView.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return imageFile;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                progressDialog.dismiss();
                if (file != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "I drew this lord ram drawing on my paper using this amazing application " + getString(R.string.app_name) + ". Click on link to download now : http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.setType("image/*");
                    // The content URI uses the authority package name plus ".provider", which must
                    // match the provider that the app declares.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DrawActivity.this, getPackageName() + ".provider", file));
                    startActivity(Intent.createChooser(intent, "Share via"));
                } else {
                    Toast.makeText(DrawActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(DrawActivity.this);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
                name = drawData;
                captureView = AdManager.captureView(imgBackground);
            }
        }.execute();
    }

    /**
     * Called once from onCreate after all toolbar views are bound, because it writes txtTotalImg
     * and creates paintView, which the mode setup in onCreate then uses.
     */
    private void initDrawCanvas() {
        PathView.maxPathWidth = 0.0F;
        PathView.maxPathHeight = 0.0F;
        PathView.targetX = 0.0F;
        PathView.targetY = 0.0F;
        DrawSession.remainingPaths = 0;
        PathView.isCompleted = false;
        drawContainer = findViewById(R.id.flDrawContainer);
        drawView = getLayoutInflater().inflate(R.layout.content_draw_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        drawContainer.addView(drawView);
        drawView.setLayoutParams(layoutParams);
        imgUpper = drawView.findViewById(R.id.upparimage);
        rlDraw = drawView.findViewById(R.id.rlDraw);
        rlDraw2 = drawView.findViewById(R.id.rlDraw2);
        zoomContainer = drawView.findViewById(R.id.ll_zoom_contain);
        pathView = drawView.findViewById(R.id.pathView);
        penView = drawView.findViewById(R.id.penView);
        hintPenView = drawView.findViewById(R.id.hintPenView);
        imgBackground = drawView.findViewById(R.id.imgBackground);
        // Continues from a previously saved drawing when one exists
        if (!getIntent().getBooleanExtra("isOnPaper", false)
                && new File(getFilesDir() + "/Saved Draw/" + DrawSession.imageIndex + "/DRAW.png").exists()
                && DrawSession.pathIndex != 0) {
            hasSavedDraw = true;
            imgUpper.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(new File(getFilesDir() + "/Saved Draw/" + DrawSession.imageIndex + "/DRAW.png")
                    .getAbsolutePath());
            imgUpper.setImageBitmap(bitmap);
        } else {
            hasSavedDraw = false;
            // A fresh start zeroes both step counters and hides the saved overlay.
            DrawSession.pathIndex = 0;
            imgUpper.setVisibility(View.GONE);
            DrawSession.currentStep = 0;
        }
        imgOpacity = drawView.findViewById(R.id.imgOpacity);
        paintView = drawView.findViewById(R.id.paintView);
        rlPaint = drawView.findViewById(R.id.rlPaint);
        LineDraw.eraserMode = false;
        // Opacity is a 0 to 100 value inverted into alpha. Example: 30 gives alpha 0.7.
        imgOpacity.setAlpha(1.0F - DrawSession.opacity / 100.0F);
        imageId = getIntent().getStringExtra("image_id");
        pathView.initPaint();
        DrawSession.stepParts.clear();
        // The level layout is chosen by the "image_id" extra. A missing or non-numeric id makes
        // parseInt throw NumberFormatException.
        DrawSession.stepParts = LevelLayouts.getLayout(Integer.parseInt(imageId));
        DrawSession.canvasBitmap = null;
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        drawWidth = 1150;
        drawHeight = 590;
        totalSteps = DrawSession.stepParts.size();
        DrawSession.canvasBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        // Clearing the strokes means Done and Back treat the new session as having no drawing
        // until the user draws.
        LineDraw.strokes.clear();
        // The transform snapshot must be taken before any touch handling changes zoomContainer.
        initPivotX = zoomContainer.getPivotX();
        initPivotY = zoomContainer.getPivotY();
        initScaleX = zoomContainer.getScaleX();
        initScaleY = zoomContainer.getScaleY();
        initTranslationX = zoomContainer.getTranslationX();
        initTranslationY = zoomContainer.getTranslationY();
        initRotation = zoomContainer.getRotation();
        initRotationX = zoomContainer.getRotationX();
        initRotationY = zoomContainer.getRotationY();
        txtTotalImg.setText(DrawSession.currentStep + "/" + DrawSession.stepParts.size());
        initColorList();
    }

    /**
     * Has two paths. If PathView already flagged completion, it plays the finish sequence;
     * otherwise it locks input, zooms to fit, and starts the next step's path after the animation.
     */
    public void nextStep() {
        imgNext.clearAnimation();
        if (PathView.isCompleted) {
            stepsCompleted = true;
            txtTotalImg.setVisibility(View.GONE);
            zoomContainer.setOnTouchListener(null);
            imgShowImg.setVisibility(View.GONE);
            imgPrevious.setVisibility(View.GONE);
            imgNext.setVisibility(View.GONE);
            imgSwap.setVisibility(View.GONE);
            if (drawMode) {
                imgShowImg.setVisibility(View.GONE);
            }
            // A hidden Done button means paper mode, where the finished preview image fades in.
            // The webp file must exist, because decodeFile returns null otherwise and getWidth
            // throws.
            if (imgDone.getVisibility() == View.GONE) {
                imgOpacity.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeFile(new File(getFilesDir(), "LordRam").getAbsolutePath()
                        + "/preview/" + getIntent().getIntExtra("imgPos", 0) + ".webp");
                // Scaling to the bitmap's own size yields a filtered copy at a scale of 1.
                imgBackground.setImageBitmap(scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()));
                imgBackground.setAlpha(0.0F);
                imgBackground.animate().alpha(1.0F);
            } else {
                paintView.setVisibility(View.VISIBLE);
            }
            // Share appears only when Done is not visible, that is in paper mode.
            imgShare.setVisibility(imgDone.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            completeAnim = findViewById(R.id.complete_anim);
            try {
                new Handler().postDelayed(() -> playCompletedSound(), 200L);
            } catch (Exception ignored) {
            }
            try {
                // The GIF plays once, and its listener hides the completion overlay afterwards.
                GifDrawable gifDrawable = new GifDrawable(getResources(), R.mipmap.complete_animation);
                gifDrawable.setLoopCount(1);
                completeAnim.setImageDrawable(gifDrawable);
                gifDrawable.addAnimationListener(loopNumber -> onCompleteAnimationEnd(loopNumber));
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawContainer.clearAnimation();
            paintView.setTranslationX(0.0F);
            drawView.setTranslationX(0.0F);
            drawView.setTranslationY(0.0F);
            drawView.invalidate();
            // Completion zooms to fitScale with the mirror sign kept. CompleteAnimationListener
            // then sets the -1 markers that turn Next into Done.
            float scale = DrawSession.fitScale;
            float scaleX = imgSwap.getTag().toString().equals("1") ? -1.0F * scale : scale;
            scaleXAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleX", scaleX);
            scaleYAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleY", scale);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.setDuration(1000L);
            animatorSet.start();
            animatorSet.addListener(new CompleteAnimationListener());
            return;
        }
        paintView.setEnabled(true);
        stepsCompleted = false;
        DrawSession.stepPaths.clear();
        // Only the first call seeds remainingPaths from the current step's part count. A count of
        // 0 leaves remainingPaths unchanged. firstStep is static and nothing in this class sets it back to
        // true, so it stays false for later instances of this activity.
        if (firstStep) {
            int parts = DrawSession.stepParts.get(DrawSession.currentStep);
            if (parts != 0) {
                DrawSession.remainingPaths = parts;
            }
            firstStep = false;
        }
        // Marks the upcoming path as the final one. Example: with 12 steps, currentStep 11 and
        // remainingPaths 1, this is true, so the following nextStep call takes the completion
        // branch.
        PathView.isCompleted = totalSteps - 1 == DrawSession.currentStep && DrawSession.remainingPaths == 1;
        // Touch zoom, Next, Previous and drawing are all disabled while the step animation and
        // path playback run.
        zoomContainer.setOnTouchListener(null);
        imgNext.setVisibility(View.GONE);
        imgNext.setEnabled(false);
        imgPrevious.setEnabled(false);
        paintView.setEnabled(false);
        paintView.disabled = true;
        paintView.invalidate();
        pathView.setVisibility(View.GONE);
        float scale = DrawSession.fitScale;
        float scaleX;
        if (imgSwap.getTag().toString().equals("1")) {
            scaleX = -1.0F * scale;
        } else {
            scaleX = scale;
        }
        scaleXAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleX", scaleX);
        scaleYAnimator = ObjectAnimator.ofFloat(drawContainer, "scaleY", scale);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(drawView, "x", initScaleX);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(drawView, "y", initScaleY);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xAnimator, yAnimator);
        animatorSet.setDuration(500L);
        // When the container already matches the fit scale, the 1 ms duration makes the animation
        // end almost at once.
        if (drawContainer.getScaleX() == scaleX && drawContainer.getScaleY() == scale) {
            animatorSet.setDuration(1L);
        }
        // A fresh step, where remainingPaths still equals the step's full part count, waits 200 ms
        // before animating; continuing paths start without delay.
        new Handler().postDelayed(() -> startStepAnimation(),
                DrawSession.remainingPaths == DrawSession.stepParts.get(DrawSession.currentStep) ? 200 : 0);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                pathView.setVisibility(View.VISIBLE);
                // Posting runs the runnable after the current frame. It disables the navigation
                // and editing buttons and then calls pathView.loadStepPath.
                drawContainer.post(new StartPathRunnable());
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            class StartPathRunnable implements Runnable {
                @Override
                public void run() {
                    imgNext.setVisibility(View.GONE);
                    imgPrevious.setVisibility(View.GONE);
                    imgDone.setEnabled(false);
                    imgBack.setEnabled(false);
                    imgUndo.setEnabled(false);
                    imgRedo.setEnabled(false);
                    imgReset.setEnabled(false);
                    imgShowImg.setEnabled(false);
                    pathView.loadStepPath(imageId);
                }
            }
        });
        imgNext.setVisibility(View.GONE);
        imgPrevious.setVisibility(View.GONE);
    }

    /**
     * Reacts only to sbPenSize. The brush size comes from AdManager.mapRange(100, progress, 2,
     * 12), after which paintView redraws and the preview refreshes.
     */
    public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == sbPenSize) {
                    paintView.setBrushSize(AdManager.mapRange(100, progress, 2.0F, 12.0F));
                    paintView.invalidate();
                    updateBrushPreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    /**
     * The result has the base bitmap's size and config, and the overlay is drawn at the origin, so
     * any part beyond the base is cut off. Both inputs are recycled, so callers must not use them
     * afterwards.
     */
    public Bitmap mergeBitmaps(Bitmap bitmap, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(overlay, 0.0F, 0.0F, null);
        bitmap.recycle();
        overlay.recycle();
        return result;
    }

    /**
     * Handled in priority order: close the pen panel, close the color panel, ignore the press
     * while Back is disabled, then leave directly or through a dialog depending on strokes and
     * mode.
     */
    @Override
    public void onBackPressed() {
        if (llPenSize.getVisibility() == View.VISIBLE) {
            // Slides the panel 255 dp to the right over 500 ms; the visibility change takes effect
            // at once and the posted clear removes the animation.
            Animation animation = new TranslateAnimation(0.0F, AdManager.dpToPx(200) + AdManager.dpToPx(55), 0.0F, 0.0F);
            animation.setDuration(500L);
            llPenSize.startAnimation(animation);
            llPenSize.setVisibility(View.GONE);
            imgPenSize.setImageResource(R.mipmap.brushsize_unpress);
            new Handler().postDelayed(() -> clearPenSizeAnimation(), 500L);
            return;
        }
        if (llDrawColor.getVisibility() == View.VISIBLE) {
            Animation animation = new TranslateAnimation(0.0F, AdManager.dpToPx(200) + AdManager.dpToPx(55), 0.0F, 0.0F);
            animation.setDuration(500L);
            llDrawColor.startAnimation(animation);
            llDrawColor.setVisibility(View.GONE);
            imgDrawColor.setImageResource(R.mipmap.color_unpress);
            new Handler().postDelayed(() -> clearDrawColorAnimation(), 500L);
            return;
        }
        // imgBack is disabled while a step path plays, so the back key is ignored then, except for
        // closing panels.
        if (!imgBack.isEnabled()) {
            return;
        }
        // Without strokes, on-screen mode leaves at once, and paper mode leaves at once if Share
        // is showing. Otherwise the user must confirm leaving the session.
        if (LineDraw.strokes.size() <= 0) {
            if (!getIntent().getBooleanExtra("isOnPaper", false)) {
                DrawSession.stepParts.clear();
                showInterstitialAd();
                finish();
                return;
            }
            if (imgShare.getVisibility() == View.VISIBLE) {
                showInterstitialAd();
                finish();
                return;
            }
            Dialog dialog = new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_alert_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView title = dialog.findViewById(R.id.header_txt);
            title.setText("Close Session");
            TextView description = dialog.findViewById(R.id.info_txt);
            description.setText("Leave without completing the drawing session?");
            ImageView close = dialog.findViewById(R.id.imgClose);
            close.setOnClickListener(v -> onCloseSessionClose(dialog, v));
            ImageView stay = dialog.findViewById(R.id.firstbtn);
            stay.setImageResource(R.drawable.staybtn);
            stay.setOnClickListener(v -> onCloseSessionStay(dialog, v));
            ImageView leave = dialog.findViewById(R.id.secondbtn);
            leave.setImageResource(R.drawable.leavebtn);
            leave.setOnClickListener(v -> onCloseSessionLeave(dialog, v));
            dialog.show();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_alert_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView title = dialog.findViewById(R.id.header_txt);
            title.setText("Close Drawing");
            TextView description = dialog.findViewById(R.id.info_txt);
            description.setText("Leave without saving this drawing?");
            ImageView close = dialog.findViewById(R.id.imgClose);
            close.setOnClickListener(v -> onCloseDrawingClose(dialog, v));
            ImageView stay = dialog.findViewById(R.id.firstbtn);
            stay.setImageResource(R.drawable.staybtn);
            stay.setOnClickListener(v -> onCloseDrawingStay(dialog, v));
            ImageView leave = dialog.findViewById(R.id.secondbtn);
            leave.setImageResource(R.drawable.leavebtn);
            leave.setOnClickListener(v -> onCloseDrawingLeave(dialog, v));
            dialog.show();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature and fullscreen flag are set before setContentView, as the platform
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_draw);
        instance = this;
        new AdManager(this);
        // Installs a VM policy built with no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        drawMode = false;
        // Display metrics give an initial size; the layout listener later replaces it with
        // drawContainer's real size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
        textInfoLayout = findViewById(R.id.textinfolayout);
        textInfoLayout.setOnClickListener(view -> onTextInfoClick(view));
        imgBack = findViewById(R.id.imgBack);
        imgSwap = findViewById(R.id.imgSwap);
        imgDone = findViewById(R.id.imgDone);
        imgShare = findViewById(R.id.imgShare);
        completeLayout = findViewById(R.id.completedolayout);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        txtTotalImg = findViewById(R.id.txtTotalImg);
        llDrawBottom = findViewById(R.id.llDrawBottom);
        imgStrokeEraser = findViewById(R.id.imgStrokeEraser);
        imgStrokeDraw = findViewById(R.id.imgStrokedraw);
        imgPenSize = findViewById(R.id.imgPenSize);
        imgClosePenSize = findViewById(R.id.imgClosePenSize);
        imgDrawColor = findViewById(R.id.imgDrawColor);
        imgCloseDrawColor = findViewById(R.id.imgCloseDrawColor);
        imgUndo = findViewById(R.id.imgUndo);
        imgRedo = findViewById(R.id.imgRedo);
        imgReset = findViewById(R.id.imgReset);
        imgShowImg = findViewById(R.id.imgShowImg);
        llPenSize = findViewById(R.id.llPenSize);
        sbPenSize = findViewById(R.id.sbPenSize);
        imgShowPenSize = findViewById(R.id.imgShowPenSize);
        llDrawColor = findViewById(R.id.llDrawColor);
        rcDrawColor = findViewById(R.id.rcDrawColor);
        playClickSound = false;
        imgNext.callOnClick();
        imgNext.startAnimation(AnimationUtils.loadAnimation(this, R.anim.inout));
        sbPenSize.setOnSeekBarChangeListener(createSeekBarListener());
        imgBack.setOnClickListener(createButtonClickListener());
        imgSwap.setOnClickListener(createButtonClickListener());
        imgDone.setOnClickListener(createButtonClickListener());
        imgShare.setOnClickListener(createButtonClickListener());
        imgPrevious.setOnClickListener(createButtonClickListener());
        imgNext.setOnClickListener(createButtonClickListener());
        imgStrokeEraser.setOnClickListener(createButtonClickListener());
        imgStrokeDraw.setOnClickListener(createButtonClickListener());
        imgPenSize.setOnClickListener(createButtonClickListener());
        imgClosePenSize.setOnClickListener(createButtonClickListener());
        imgDrawColor.setOnClickListener(createButtonClickListener());
        imgCloseDrawColor.setOnClickListener(createButtonClickListener());
        imgUndo.setOnClickListener(createButtonClickListener());
        imgRedo.setOnClickListener(createButtonClickListener());
        imgReset.setOnClickListener(createButtonClickListener());
        imgShowImg.setOnClickListener(createButtonClickListener());
        // Must run after the view lookups above and before the mode setup below, because it
        // creates paintView and writes txtTotalImg.
        initDrawCanvas();
        // When AdManager reports it is not ready, Next starts disabled.
        if (!AdManager.isReady()) {
            imgNext.setEnabled(false);
        }
        // One-shot listener: it removes itself at once, then sizes the views, restores progress
        // and posts a silent Next click. The 200 ms delay lets onCreate's mode setup finish first.
        drawContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void nextStepOnPaper() {
                playClickSound = false;
                imgNext.callOnClick();
            }

            private void nextStepOnScreen() {
                playClickSound = false;
                imgNext.callOnClick();
            }

            @Override
            public void onGlobalLayout() {
                drawContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = drawContainer.getWidth();
                viewHeight = drawContainer.getHeight();
                setupDrawLayout();
                restoreProgress();
                if (getIntent().getBooleanExtra("isOnPaper", false)) {
                    new Handler().postDelayed(() -> nextStepOnPaper(), 200L);
                } else {
                    new Handler().postDelayed(() -> nextStepOnScreen(), 200L);
                }
            }
        });
        // Touch zoom is active from the start; nextStep removes it by setting the listener to
        // null.
        zoomTouchListener = new ZoomTouchListener();
        zoomContainer.setOnTouchListener(zoomTouchListener);
        imgPrevious.setVisibility(View.GONE);
        // Paper mode hides Done, the paint layer and the bottom toolbar and shows the Show button.
        // On-screen mode enables drawing and sets zoom sensitivity to 0.2.
        if (getIntent().getBooleanExtra("isOnPaper", false)) {
            drawMode = false;
            imgDone.setVisibility(View.GONE);
            paintView.setEnabled(false);
            paintView.invalidate();
            paintView.setVisibility(View.GONE);
            imgSwap.setVisibility(View.GONE);
            imgShowImg.setVisibility(View.VISIBLE);
            llDrawBottom.setVisibility(View.GONE);
        } else {
            llDrawBottom.setVisibility(View.VISIBLE);
            drawMode = true;
            zoomTouchListener.zoomSensitivity = 0.2F;
            imgDone.setVisibility(View.VISIBLE);
            imgSwap.setVisibility(View.GONE);
            imgShowImg.setVisibility(View.GONE);
            paintView.setVisibility(View.VISIBLE);
            paintView.setEnabled(true);
            paintView.disabled = false;
            paintView.invalidate();
        }
    }

    /**
     * Deletes the temporary share files and the "step" directory under internal files. Any
     * exception, such as list returning null, is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        try {
            File externalFileDir = new File(getExternalMediaDirs()[0].getAbsolutePath());
            File tempDir = new File(externalFileDir.getAbsolutePath() + "/" + getString(R.string.app_name) + "/temp");
            if (tempDir.exists()) {
                String[] names = tempDir.list();
                for (String name : names) {
                    new File(tempDir, name).delete();
                }
            }
            AdManager.deleteRecursive(new File(getFilesDir(), "step"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops and releases PathView's shared draw sound only if it is playing, and nulls it so it is
     * not reused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            MediaPlayer mediaPlayer = PathView.drawSound;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                PathView.drawSound.stop();
                PathView.drawSound.release();
                PathView.drawSound = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A new interstitial is requested on every resume, replacing any earlier one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd();
    }

    /**
     * Same cleanup as onPause, covering the case where the sound is still playing when the
     * activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            MediaPlayer mediaPlayer = PathView.drawSound;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                PathView.drawSound.stop();
                PathView.drawSound.release();
                PathView.drawSound = null;
            }
        } catch (Exception ignored) {
        }
    }

    // Crops the bitmap to the area holding non-transparent pixels
    Bitmap cropToContent(Bitmap bitmap) {
        // The scan goes inward from each edge to the first pixel that is not fully transparent
        // (value 0). A fully transparent bitmap leaves left at -1, and createBitmap throws.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int left = -1;
        for (int x = 0; x < width && left == -1; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    left = x;
                    break;
                }
            }
        }
        // right and bottom start at 0 and the scan stops at the first hit, so content in column or
        // row 0 alone still gives 0, which is correct.
        int right = 0;
        for (int x = width - 1; x >= 0 && right == 0; x--) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                    break;
                }
            }
        }
        int top = -1;
        for (int y = 0; y < height && top == -1; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    top = y;
                    break;
                }
            }
        }
        int bottom = 0;
        for (int y = height - 1; y >= 0 && bottom == 0; y--) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    bottom = y;
                    break;
                }
            }
        }
        // Example: a 100 by 100 bitmap with content in columns 5 to 60 and rows 10 to 40 crops to
        // 56 by 31; with a height of 31, above 20, Done treats the canvas as not empty.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * The scale factors map the source onto the target size. Example: 200 by 100 into 400 by 100
     * gives scaleX 2 and scaleY 1.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, 0.0F, 0.0F);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * Adapter for the brush color list.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        /**
         * The selected index is kept as a string tag on rcDrawColor, which must be set beforehand.
         * Tapping the selected color does nothing; other taps set the brush color and rebind all
         * items to move the check mark.
         */
        private void onColorClick(int position, View view) {
            if (rcDrawColor.getTag().toString().equals("" + position)) {
                return;
            }
            paintView.setBrushColor(colors.get(position));
            paintView.invalidate();
            updateBrushPreview();
            rcDrawColor.setTag("" + position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, int position) {
            if (rcDrawColor.getTag().toString().equals("" + position)) {
                colorViewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                colorViewHolder.checkImage.setVisibility(View.GONE);
            }
            colorViewHolder.colorImage.setBackgroundResource(R.drawable.custom_circle);
            ((GradientDrawable) colorViewHolder.colorImage.getBackground().getCurrent()).setColor(colors.get(position));
            colorViewHolder.colorImage.setOnClickListener(view -> onColorClick(position, view));
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so layout parameters from the item's root are not
            // applied.
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_draw_color, null));
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView checkImage;
            ImageView colorImage;

            ColorViewHolder(View view) {
                super(view);
                this.checkImage = view.findViewById(R.id.checkimg);
                this.colorImage = view.findViewById(R.id.img1);
            }
        }
    }

    /**
     * At the end of the completion zoom, drawing is re-enabled and both step counters are set to
     * -1, which Next and saveDrawing treat as finished.
     */
    class CompleteAnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            paintView.setEnabled(true);
            DrawSession.pathIndex = -1;
            DrawSession.currentStep = -1;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    }

    /**
     * Publishes container geometry into DrawSession on each layout pass, and the zoom and path
     * code reads it.
     */
    class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            DrawSession.limitX = drawContainer.getWidth() / 2;
            DrawSession.limitY = drawContainer.getHeight() / 2;
            DrawSession.screenCenterX = screenSize.x / 2;
            DrawSession.screenCenterY = screenSize.y / 2;
            DrawSession.containerWidth = drawContainer.getWidth();
            DrawSession.containerHeight = drawContainer.getHeight();
            // Offsets give pathView's top-left corner inside the centered container. Example: a
            // 1920-pixel-wide container and a 1150-pixel pathView give 960 - 575 = 385.
            DrawSession.offsetX = drawContainer.getWidth() / 2 - pathView.getWidth() / 2;
            DrawSession.offsetY = drawContainer.getHeight() / 2 - pathView.getHeight() / 2;
            // The smaller ratio makes the 1150 by 590 drawing fit. Example: a 1920 by 1000
            // container gives min(1.670, 1.695) = 1.670.
            DrawSession.fitScale = Math.min((float) DrawSession.containerWidth / drawWidth,
                    (float) DrawSession.containerHeight / drawHeight);
        }
    }
}
