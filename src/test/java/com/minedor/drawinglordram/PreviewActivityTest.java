/*
 * Checks the single-drawing preview, opened with a file path and an isFromEditor flag. It shows
 * the image, holds one empty banner, shares the file through the file provider and deletes it
 * after confirmation. The flag changes what back does: from the editor, back opens the gallery and
 * also closes the selection list.
 */
package com.minedor.drawinglordram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class PreviewActivityTest extends AppDriver {
    private File png;

    @Before
    public void setUp() throws Exception {
        // Makes a fresh file for each test, because the first test deletes it.
        png = drawing("DRAW-1.png", 1_000_000L);
    }

    private PreviewActivity open(boolean fromEditor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("path", png.getPath()).putExtra("isFromEditor", fromEditor);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsSharesAndDeletesTheDrawing() {
        PreviewActivity preview = open(false);

        ImageView image = preview.findViewById(R.id.imgPreview);
        // A bitmap 40 pixels wide shows that the file named in "path" was decoded into the view.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        ViewGroup ads = preview.findViewById(R.id.ad_view_container);
        assertEquals(1, ads.getChildCount());
        assertEquals(0, ((AdView) ads.getChildAt(0)).getChildCount());

        preview.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A single-file share is an ACTION_SEND inside a chooser, with a content URI whose path
        // ends in the file name.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.minedor.drawinglordram.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/DRAW-1.png"));

        preview.findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.header_txt)).getText().toString());
        dialog.findViewById(R.id.secondbtn).performClick();
        assertFalse(png.exists());
        // Confirming the delete removes the file and closes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backFromEditorOpensMyDrawings() {
        // Started first so the test can check that back from the editor also finishes this list.
        SelectionListActivity list = Robolectric.buildActivity(SelectionListActivity.class).setup().get();
        PreviewActivity preview = open(true);

        preview.findViewById(R.id.imgBack).performClick();

        assertEquals(MyDrawingActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        assertTrue(list.isFinishing());
    }
}
