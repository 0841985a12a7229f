package parser;

import android.graphics.Path;

/**
 * Turns SVG path data into a Path.
 */
public class PathParser {
    public static Path parse(String pathData) {
        return androidx.core.graphics.PathParser.createPathFromPathData(pathData);
    }
}
