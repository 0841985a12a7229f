package com.minedor.drawinglordram;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minedor.drawinglordram.draw.LineDraw;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: the host's part (external media, sound lengths), the first
 * start, the drawing list's cards and dialogs, touches and the passing of time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public abstract class AppDriver {

    @Before
    public void prepareHost() {
        ShadowEnvironment.addExternalDir("media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The media folder can outlive a test on this host, so each starts without drawings.
        File[] left = drawings().listFiles();
        for (File file : left == null ? new File[0] : left) {
            file.delete();
        }
        // The draw screen's statics outlive an activity, as in one app process; each test is a
        // new process here.
        DrawActivity.firstStep = true;
        LineDraw.strokes.clear();
        LineDraw.redoStrokes.clear();
        app.core.DrawSession.drawBitmap = null;
        app.core.DrawSession.fullBitmap = null;
    }

    static File drawings() {
        Context context = RuntimeEnvironment.getApplication();
        return new File(context.getExternalMediaDirs()[0], context.getString(R.string.app_name));
    }

    /** Writes a small PNG where the app keeps saved drawings. */
    static File drawing(String name, long modified) throws Exception {
        File file = new File(drawings(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, and lets background tasks finish, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Timed out");
        }
    }

    /** Starts the app and opens the drawing list, with every card laid out at once. */
    static RecyclerView openList() throws InterruptedException {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The first start's permission request is not the screen the button starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.btnDrawings).performClick();
        SelectionListActivity list = Robolectric.buildActivity(SelectionListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.rcSubCategory);
        waitFor(() -> cards.getAdapter() != null);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1280, 10000);
        return cards;
    }

    static View card(RecyclerView cards, int position, int viewId) {
        return cards.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Opens the drawing list and taps the card at the position; returns the list. */
    static SelectionListActivity tapCard(int position) throws InterruptedException {
        RecyclerView cards = openList();
        // Taps within a second of the last are ignored.
        idle(1000);
        card(cards, position, R.id.llSelect).performClick();
        return (SelectionListActivity) cards.getContext();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the card, then the dialog's button; starts the draw screen with the intent sent. */
    static DrawActivity openDrawing(int position, int buttonId) throws InterruptedException {
        SelectionListActivity list = tapCard(position);
        dialog().findViewById(buttonId).performClick();
        return startDraw(shadowOf(list).getNextStartedActivity());
    }

    static DrawActivity startDraw(Intent intent) {
        return Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
    }

    /** Waits until the guide of the step before this one is drawn and the controls are back. */
    static void waitForStep(int step) throws InterruptedException {
        waitFor(() -> app.core.DrawSession.currentStep == step && DrawActivity.imgBack.isEnabled());
        idle(1000);
    }

    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** One finger from (100, 100) to (300, 200). */
    static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 200, 150);
        touch(view, MotionEvent.ACTION_MOVE, 300, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
    }
}
