package e2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.View;

import java.io.File;

/**
 * The app's shared helpers: the click sound, view capture, unit conversion and file removal.
 * Creating one keeps the application context for the helpers that need it.
 */
public class AdManager {
    private static Context appContext;

    public AdManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isReady() {
        return appContext != null;
    }

    /**
     * Plays the system click.
     */
    public static void playSound(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    /**
     * Draws the view into a new bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * appContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Maps value, out of max, onto the range from..to.
     */
    public static float mapRange(int max, int value, float from, float to) {
        return from + (to - from) * value / max;
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
