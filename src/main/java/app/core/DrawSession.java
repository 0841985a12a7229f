package app.core;

import android.graphics.Bitmap;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * The drawing session's state, shared by the draw screen, its views and the drawing list.
 */
public class DrawSession {
    /** The step being drawn; -1 once every step is finished. */
    public static int currentStep;
    /** The index of the next path in the level's path list; -1 once every step is finished. */
    public static int pathIndex;
    /** The step a saved drawing is resumed from. */
    public static int savedStep;
    /** The number of paths of each step. */
    public static ArrayList<Integer> stepParts = new ArrayList<>();
    /** The paths of the current step that are still to be drawn. */
    public static int remainingPaths;
    public static int imageIndex;
    public static int opacity;
    /** The scale that fits the drawing area into the container. */
    public static float fitScale;
    public static int containerWidth;
    public static int containerHeight;
    /** The offset that centres the drawing area in the container. */
    public static int offsetX;
    public static int offsetY;
    /** The container's centre, where each path's centre is moved to. */
    public static int limitX;
    public static int limitY;
    public static int screenCenterX;
    public static int screenCenterY;
    public static float penX;
    public static float penY;
    /** The guide paths drawn so far, and all of them with the background. */
    public static Bitmap drawBitmap;
    public static Bitmap fullBitmap;
    /** The bitmap under the user's strokes. */
    public static Bitmap canvasBitmap;
    public static ArrayList<Path> pathList = new ArrayList<>();
    public static ArrayList<Path> stepPaths = new ArrayList<>();
    public static Path sessionPath;
}
