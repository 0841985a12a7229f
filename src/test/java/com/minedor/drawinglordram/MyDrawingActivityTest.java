/*
 * Checks the saved-drawings gallery: the empty state, newest-first order by file time, opening a
 * preview, deleting one drawing, and a selection mode that shares or deletes several at once. Each
 * test writes its files before open(), then reads tiles only through tile(), which lays the grid
 * out first. Deletes go through the "Delete" dialog that confirm() accepts.
 */
package com.minedor.drawinglordram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyDrawingActivityTest extends AppDriver {
    /**
     * Set by writeThree and named by file time, so the assertions read as order checks.
     */
    private File oldest, middle, newest;

    private void writeThree() throws Exception {
        // Names in another order than their times, so a listing order cannot pass for newest first.
        middle = drawing("DRAW-a.png", 2_000_000L);
        newest = drawing("DRAW-b.png", 3_000_000L);
        oldest = drawing("DRAW-c.png", 1_000_000L);
    }

    /**
     * Waits until the grid has an adapter before returning, so drawingPaths and the tiles are read
     * only after the gallery has loaded its list.
     */
    private MyDrawingActivity open() throws InterruptedException {
        MyDrawingActivity screen = Robolectric.buildActivity(MyDrawingActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rcMyDrawing);
        waitFor(() -> grid.getAdapter() != null);
        return screen;
    }

    private static View tile(MyDrawingActivity screen, int position, int id) {
        RecyclerView grid = screen.findViewById(R.id.rcMyDrawing);
        // A RecyclerView binds no holders until it is measured and laid out. An exact 1080 by 1920
        // pass creates the first tiles, so findViewHolderForAdapterPosition does not return null
        // for them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void confirm() {
        // Takes the most recent dialog, checks by its header that it is the delete confirmation,
        // then presses secondbtn to confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.header_txt)).getText().toString());
        dialog.findViewById(R.id.secondbtn).performClick();
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        MyDrawingActivity screen = open();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgEmpty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rcMyDrawing).getVisibility());
    }

    @Test
    public void listsNewestFirstOpensPreviewAndDeletesOne() throws Exception {
        writeThree();
        MyDrawingActivity screen = open();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rcMyDrawing).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.imgEmpty).getVisibility());
        // Expected order by time, newest first: b (3,000,000), then a (2,000,000), then c
        // (1,000,000).
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), oldest.getPath()), screen.drawingPaths);

        tile(screen, 1, R.id.flSelect).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(middle.getPath(), preview.getStringExtra("path"));
        // The default here is true, so this passes only if the gallery puts false in the extra.
        assertFalse(preview.getBooleanExtra("isFromEditor", true));

        tile(screen, 2, R.id.imgDelete).performClick();
        confirm();
        // After sorting, position 2 is the oldest drawing, so only that file goes and the list
        // shrinks to two.
        assertFalse(oldest.exists());
        assertTrue(newest.exists() && middle.exists());
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath()), screen.drawingPaths);
    }

    @Test
    public void selectionModePicksSharesAndDeletes() throws Exception {
        writeThree();
        MyDrawingActivity screen = open();
        TextView counter = screen.findViewById(R.id.txtSelect);

        // imgDeleteAll enters selection mode, which shows the second toolbar.
        screen.findViewById(R.id.imgDeleteAll).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tollBar2).getVisibility());
        screen.findViewById(R.id.imgDeleteB).performClick();
        assertEquals("Please select drawing", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check reads the share toast and not the delete one.
        ShadowToast.reset();
        screen.findViewById(R.id.imgShareB).performClick();
        assertEquals("Please select drawing", ShadowToast.getTextOfLatestToast());
        // With nothing selected, neither button starts an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        tile(screen, 0, R.id.flSelect).performClick();
        // The counter reads selected/total. imgTopChk then selects all three.
        assertEquals("1/3", counter.getText().toString());
        screen.findViewById(R.id.imgTopChk).performClick();
        assertEquals("3/3", counter.getText().toString());

        screen.findViewById(R.id.imgShareB).performClick();
        // Share starts a chooser. Its wrapped intent carries all three selected files as content
        // URIs from the app's file provider.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        for (Uri uri : uris) assertEquals("com.minedor.drawinglordram.provider", uri.getAuthority());

        screen.findViewById(R.id.imgDeleteB).performClick();
        confirm();
        assertFalse(oldest.exists() || middle.exists() || newest.exists());
        // The empty view may appear only after the deletion finishes, hence the wait. Selection
        // mode then ends and the first toolbar shows again.
        waitFor(() -> screen.findViewById(R.id.imgEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tollBar1).getVisibility());
    }
}
