/*
 * Checks the drawing-selection list: how each card shows progress from the step saved in the
 * "drawapp" prefs, when a saved drawing image shows, and what the card dialog starts. savedDrawing
 * writes the same file and pref that a drawing session leaves behind, so each test sets its state
 * before the list is opened or tapped. The second test also checks that continuing on screen
 * copies the saved step into DrawSession's static fields.
 */
package com.minedor.drawinglordram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.core.DrawSession;
import e2.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class DrawingListTest extends AppDriver {

    /** Saves a drawing for the index as the draw screen does, with its step in the prefs. */
    static void savedDrawing(int index, int step) throws Exception {
        // The folder is keyed by drawing index under the app's files dir. mkdirs returns false
        // when the folder already exists, which does no harm here because DRAW.png is overwritten.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Saved Draw/" + index);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        // Draws a red line so the PNG is not blank. x runs from 10 to 59 and y = 10 + x/2 with
        // integer division, so the line goes from (10, 15) to (59, 39).
        for (int x = 10; x < 60; x++) {
            bitmap.setPixel(x, 10 + x / 2, Color.RED);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "DRAW.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pref key is the index as text, for example "3" for drawing 3, and it holds the step
        // reached.
        PrefsHelper.putInt(RuntimeEnvironment.getApplication(), "drawapp", "" + index, step);
    }

    static int background(View view) {
        // Throws ClassCastException if the view's background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void cardsShowThumbProgressAndSavedDrawing() throws Exception {
        // Drawing 0 gets a step but no saved image, so its card reads 9/9 and still has its
        // thumbnail.
        PrefsHelper.putInt(RuntimeEnvironment.getApplication(), "drawapp", "0", 9);
        savedDrawing(3, 40);
        RecyclerView cards = openList();
        assertEquals(15, cards.getAdapter().getItemCount());
        assertEquals("9/9", ((TextView) card(cards, 0, R.id.draw_progress)).getText().toString());
        // Expects green for the card whose step equals its total (9/9) and orange for the
        // untouched card 1 (0/230).
        assertEquals(Color.parseColor("#0E9F2B"), background(card(cards, 0, R.id.draw_progress)));
        assertNotNull(((ImageView) card(cards, 0, R.id.img1)).getDrawable());
        assertEquals("0/230", ((TextView) card(cards, 1, R.id.draw_progress)).getText().toString());
        assertEquals(Color.parseColor("#FFC58C"), background(card(cards, 1, R.id.draw_progress)));
        assertEquals(View.GONE, card(cards, 1, R.id.savedimage).getVisibility());
        // Positions 3 and 4 both show drawing 3; position 5 shows drawing 4.
        for (int position : new int[]{3, 4}) {
            assertEquals("40/55", ((TextView) card(cards, position, R.id.draw_progress)).getText().toString());
            assertEquals(View.VISIBLE, card(cards, position, R.id.savedimage).getVisibility());
        }
        assertEquals("0/36", ((TextView) card(cards, 5, R.id.draw_progress)).getText().toString());
    }

    @Test
    public void cardDialogStartsOnPaperOrContinuesOnScreen() throws Exception {
        SelectionListActivity list = tapCard(4);
        dialog().findViewById(R.id.imgOnPaper).performClick();
        Intent paper = shadowOf(list).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(true, paper.getBooleanExtra("isOnPaper", false));
        assertEquals("3", paper.getStringExtra("image_id"));
        assertEquals(3, paper.getIntExtra("imgPos", -1));
        assertEquals("Ram Sita Laxman", paper.getStringExtra("data"));

        // Saved after the first tap, so the second tapCard finds drawing 2 at step 5 to continue
        // from.
        savedDrawing(2, 5);
        list = tapCard(2);
        dialog().findViewById(R.id.imgOnScreen).performClick();
        // Choosing on screen for a card with a saved step first asks in a "Select Option" dialog.
        // Pressing secondbtn continues, which starts the draw screen with the saved progress.
        assertEquals("Select Option", ((TextView) dialog().findViewById(R.id.header_txt)).getText().toString());
        dialog().findViewById(R.id.secondbtn).performClick();
        Intent screen = shadowOf(list).getNextStartedActivity();
        assertEquals(false, screen.getBooleanExtra("isOnPaper", false));
        assertEquals("2", screen.getStringExtra("image_id"));
        // Continuing restores step 5 into both currentStep and pathIndex, and savedStep is 0
        // afterwards.
        assertEquals(5, DrawSession.currentStep);
        assertEquals(5, DrawSession.pathIndex);
        assertEquals(0, DrawSession.savedStep);
    }
}
