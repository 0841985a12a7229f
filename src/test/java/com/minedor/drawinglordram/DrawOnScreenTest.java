/*
 * Drives the on-screen mode, where the user traces each step on a canvas. It covers the pen
 * animation and the stroke that unlocks Next, the drawing tools, saving through Done, and resuming
 * a saved drawing at its stored step. The static helpers read the step counter, the latest
 * dialog's title and whether a bitmap has any ink. DrawOnPaperTest reuses the first two.
 */
package com.minedor.drawinglordram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minedor.drawinglordram.draw.LineDraw;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.core.DrawSession;
import e2.AdManager;
import e2.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawOnScreenTest extends AppDriver {

    static String counter() {
        return DrawActivity.txtTotalImg.getText().toString();
    }

    /**
     * Returns an empty string when the latest dialog has no title view, so a wrong dialog fails
     * the comparison instead of throwing.
     */
    static String dialogTitle() {
        TextView title = dialog().findViewById(R.id.header_txt);
        return title == null ? "" : title.getText().toString();
    }

    /**
     * Returns at the first pixel that is not 0 (transparent black). Only a fully blank bitmap is
     * scanned to the end.
     */
    static boolean inked(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void nextAnimatesEachStepWithThePenAndWaitsForTracing() throws Exception {
        openDrawing(0, R.id.imgOnScreen);
        waitForStep(1);
        assertEquals("1/9", counter());
        // The pen walked to the end of the step's path, and the path stays on the guide image.
        assertEquals(View.GONE, DrawActivity.penView.getVisibility());
        assertTrue(DrawActivity.penView.getTranslationX() > 0);
        assertTrue(inked(((BitmapDrawable) DrawActivity.imgBackground.getDrawable()).getBitmap()));
        // Next stays hidden until the user has traced something.
        assertEquals(View.GONE, DrawActivity.imgNext.getVisibility());

        stroke(DrawActivity.paintView);
        assertEquals(1, LineDraw.strokes.size());
        assertEquals(View.VISIBLE, DrawActivity.imgNext.getVisibility());
        DrawActivity.imgNext.performClick();
        // The counter advances on the click itself; the guide for step 2 is awaited afterwards.
        assertEquals("2/9", counter());
        waitForStep(2);
    }

    @Test
    public void toolsDrawUndoEraseSizeColourAndReset() throws Exception {
        DrawActivity draw = openDrawing(0, R.id.imgOnScreen);
        waitForStep(1);
        LineDraw canvas = DrawActivity.paintView;
        stroke(canvas);
        DrawActivity.imgUndo.performClick();
        assertEquals(0, LineDraw.strokes.size());
        DrawActivity.imgRedo.performClick();
        assertEquals(1, LineDraw.strokes.size());

        draw.findViewById(R.id.imgStrokeEraser).performClick();
        stroke(canvas);
        assertTrue(LineDraw.strokes.get(1).erasing);
        // (200, 150) lies on the stroke from (100, 100) to (300, 200), so the eraser stroke over
        // the first stroke leaves that pixel transparent.
        assertEquals(0, AdManager.captureView(canvas).getPixel(200, 150));
        draw.findViewById(R.id.imgStrokedraw).performClick();
        assertFalse(LineDraw.eraserMode);

        DrawActivity.imgPenSize.performClick();
        assertEquals(View.VISIBLE, DrawActivity.llPenSize.getVisibility());
        ((SeekBar) draw.findViewById(R.id.sbPenSize)).setProgress(100);
        // Full progress on the seek bar gives a brush size of 12.
        assertEquals(12.0F, canvas.getBrushSize(), 0.0F);
        idle(100);
        assertNotNull(((ImageView) draw.findViewById(R.id.imgShowPenSize)).getDrawable());

        DrawActivity.imgDrawColor.performClick();
        assertEquals(View.GONE, DrawActivity.llPenSize.getVisibility());
        assertEquals(View.VISIBLE, DrawActivity.llDrawColor.getVisibility());
        idle(600);
        RecyclerView colours = draw.findViewById(R.id.rcDrawColor);
        colours.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img1).performClick();
        // The colour list's tag records the chosen position as a string.
        assertEquals("3", colours.getTag());
        stroke(canvas);
        int colour = draw.getResources().getIntArray(R.array.draw_colors)[3];
        assertEquals(colour, AdManager.captureView(canvas).getPixel(200, 150));

        // Two fingers on the canvas zoom and turn the drawing.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 400, 300, 500, 300);
        // The finger vector changes as in DrawOnPaperTest, from (100, 0) to (0, 300). The turn is
        // again 90 degrees, but the tripled spread brings the scale only to 1.4.
        touch(canvas, MotionEvent.ACTION_MOVE, 400, 300, 400, 600);
        assertEquals(1.4F, DrawActivity.zoomContainer.getScaleX(), 0.001F);
        assertEquals(90.0F, DrawActivity.zoomContainer.getRotation(), 0.001F);

        DrawActivity.imgReset.performClick();
        assertEquals("Reset Draw", dialogTitle());
        dialog().findViewById(R.id.secondbtn).performClick();
        // Confirming with secondbtn removes every stroke and returns to step 0.
        assertEquals(0, LineDraw.strokes.size());
        assertEquals(0, DrawSession.currentStep);
        // With nothing left to reset, a second confirm shows the toast instead.
        DrawActivity.imgReset.performClick();
        dialog().findViewById(R.id.secondbtn).performClick();
        assertEquals("No more reset item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneAsksThenSavesAndOpensPreview() throws Exception {
        DrawActivity draw = openDrawing(0, R.id.imgOnScreen);
        waitForStep(1);
        DrawActivity.imgDone.performClick();
        // Done with no strokes is refused with a toast.
        assertEquals("Please draw on screen to save", ShadowToast.getTextOfLatestToast());

        stroke(DrawActivity.paintView);
        DrawActivity.imgBack.performClick();
        assertEquals("Close Drawing", dialogTitle());
        dialog().findViewById(R.id.firstbtn).performClick();
        assertFalse(draw.isFinishing());

        idle(600);
        DrawActivity.imgDone.performClick();
        // With strokes on step 1 of 9, Done asks before saving an unfinished drawing.
        waitFor(() -> dialog().isShowing() && "Save Draw".equals(dialogTitle()));
        assertEquals("Save without completing all steps?",
                ((TextView) dialog().findViewById(R.id.info_txt)).getText().toString());
        dialog().findViewById(R.id.secondbtn).performClick();
        waitFor(draw::isFinishing);
        Intent preview = shadowOf(draw).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isFromEditor", false));
        File saved = new File(preview.getStringExtra("path"));
        // The file is named DRAW- plus digits and sits in the external media folder named after
        // the app.
        assertTrue(saved.getName().matches("DRAW-\\d+\\.png") && saved.exists());
        assertEquals(new File(draw.getExternalMediaDirs()[0], "Drawing Lord Ram"), saved.getParentFile());
        // A copy is also kept under files/Saved Draw/ for the level, and the drawapp preferences
        // store 1 under the level's index.
        assertTrue(new File(draw.getFilesDir(), "Saved Draw/0/DRAW.png").exists());
        assertEquals(1, PrefsHelper.getInt(draw, "drawapp", "0", 0));
    }

    @Test
    public void continueResumesAtTheSavedStepOverTheSavedImage() throws Exception {
        // Prepares a saved drawing for the third card, with five steps stored, so the session
        // later resumes at step 6.
        DrawingListTest.savedDrawing(2, 5);
        SelectionListActivity list = tapCard(2);
        dialog().findViewById(R.id.imgOnScreen).performClick();
        // On a card with a saved drawing, choosing on-screen opens a second dialog, whose
        // secondbtn continues that drawing.
        dialog().findViewById(R.id.secondbtn).performClick();
        DrawActivity draw = startDraw(shadowOf(list).getNextStartedActivity());
        ImageView savedImage = draw.findViewById(R.id.upparimage);
        // The saved image is shown in its own view, above the guide.
        assertEquals(View.VISIBLE, savedImage.getVisibility());
        assertNotNull(savedImage.getDrawable());
        idle(300);
        // Resuming after five saved steps puts the counter at 6 of this drawing's 83 steps.
        assertEquals("6/83", counter());
        waitForStep(6);
    }
}
