/*
 * Drives the on-paper mode of the first drawing, whose guide has nine steps. It covers moving back
 * and forth between steps, the per-step images, the completion overlay and sharing the guide. It
 * then checks one- and two-finger gestures on the zoom container and the button that undoes them.
 */
package com.minedor.drawinglordram;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.io.File;

import app.core.DrawSession;

import static com.minedor.drawinglordram.DrawOnScreenTest.counter;
import static com.minedor.drawinglordram.DrawOnScreenTest.dialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawOnPaperTest extends AppDriver {

    @Test
    public void stepsBackAndForthThenCompletesAndSharesTheGuide() throws Exception {
        DrawActivity draw = openDrawing(0, R.id.imgOnPaper);
        waitForStep(1);
        assertEquals("1/9", counter());
        assertEquals(View.VISIBLE, DrawActivity.imgNext.getVisibility());
        assertEquals(View.GONE, DrawActivity.imgDone.getVisibility());
        DrawActivity.imgBack.performClick();
        assertEquals("Close Session", dialogTitle());
        // firstbtn dismisses the close dialog and keeps the screen open.
        dialog().findViewById(R.id.firstbtn).performClick();
        assertFalse(draw.isFinishing());

        DrawActivity.imgNext.performClick();
        waitForStep(2);
        assertEquals(View.VISIBLE, DrawActivity.imgPrevious.getVisibility());
        DrawActivity.imgPrevious.performClick();
        assertEquals("1/9", counter());
        // Going back rewinds the path index to 1, the path that follows step 1's.
        assertEquals(1, DrawSession.pathIndex);
        // The counter changes on the click, before the guide animation ends. waitForStep then
        // waits for the step's guide and for the controls to come back.
        for (int step = 2; step <= 9; step++) {
            DrawActivity.imgNext.performClick();
            assertEquals(step + "/9", counter());
            waitForStep(step);
        }
        // Each step's image is kept under the count of steps drawn, the name Previous reads back.
        for (int step = 1; step <= 9; step++) {
            // The images are written in the background, so each file is waited for.
            waitFor(new File(draw.getFilesDir(), "step/IMG_" + step + ".png")::exists);
        }

        DrawActivity.imgNext.performClick();
        RelativeLayout completion = draw.findViewById(R.id.completedolayout);
        assertEquals(View.VISIBLE, completion.getVisibility());
        // After the last step, the background shows the whole guide at the full drawing width of
        // 1150 from LevelData.
        assertEquals(1150, ((BitmapDrawable) DrawActivity.imgBackground.getDrawable()).getBitmap().getWidth());
        View share = draw.findViewById(R.id.imgShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        idle(1000);
        assertEquals(View.GONE, completion.getVisibility());
        assertEquals(-1, DrawSession.currentStep);

        share.performClick();
        waitFor(() -> shadowOf(draw).peekNextStartedActivity() != null);
        // The share button starts a chooser. The send intent it wraps carries a FileProvider
        // content URI for the guide image in temp.
        Intent send = shadowOf(draw).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri guide = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.minedor.drawinglordram.provider", guide.getAuthority());
        assertTrue(guide.getPath().endsWith("/temp/DRAW-Temple Outline.png"));
    }

    @Test
    public void fingersMoveZoomAndTurnTheGuideAndShowWholeRestoresIt() throws Exception {
        openDrawing(0, R.id.imgOnPaper);
        waitForStep(1);
        RelativeLayout zoom = DrawActivity.zoomContainer;
        touch(zoom, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoom, MotionEvent.ACTION_MOVE, 150, 130);
        touch(zoom, MotionEvent.ACTION_UP, 150, 130);
        // A one-finger drag from (100, 100) to (150, 130) moves the container by (50, 30).
        assertEquals(50.0F, zoom.getTranslationX(), 0.001F);
        assertEquals(30.0F, zoom.getTranslationY(), 0.001F);
        touch(zoom, MotionEvent.ACTION_DOWN, 400, 300);
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 400, 300, 500, 300);
        // The finger vector goes from (100, 0) to (0, 300). The spread grows from 100 to 300,
        // which triples the scale, and the vector turns 90 degrees. The earlier translation does
        // not change the vector.
        touch(zoom, MotionEvent.ACTION_MOVE, 400, 300, 400, 600);
        assertEquals(3.0F, zoom.getScaleX(), 0.001F);
        assertEquals(90.0F, zoom.getRotation(), 0.001F);

        DrawActivity.imgShowImg.performClick();
        assertEquals(1.0F, zoom.getScaleX(), 0.0F);
        assertEquals(0.0F, zoom.getRotation(), 0.0F);
        assertEquals(0.0F, zoom.getTranslationX(), 0.0F);
    }
}
