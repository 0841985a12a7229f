package core;

import app.core.LevelLayouts;

import java.util.ArrayList;

/**
 * The guide paths of each drawing. The drawings' own art is not part of this build: every path is
 * a plain placeholder stroke, one in each cell of a grid over the 1150 x 590 drawing area, so
 * every path of every step shows where it is drawn.
 */
public class LevelData {
    static final int DRAW_WIDTH = 1150;
    static final int DRAW_HEIGHT = 590;

    /**
     * Returns [level, the SVG path data of each path, null (no per-path stroke widths)]. There is
     * one path for each that the level's steps in LevelLayouts count.
     */
    public static ArrayList<Object> loadStep(int level) {
        int count = 0;
        for (int parts : LevelLayouts.getLayout(level)) {
            count += parts;
        }
        int columns = (int) Math.ceil(Math.sqrt(count * (double) DRAW_WIDTH / DRAW_HEIGHT));
        int rows = (count + columns - 1) / columns;
        int cellWidth = DRAW_WIDTH / columns;
        int cellHeight = DRAW_HEIGHT / rows;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int left = i % columns * cellWidth + cellWidth / 5;
            int right = (i % columns + 1) * cellWidth - cellWidth / 5;
            int top = i / columns * cellHeight + cellHeight / 5;
            int bottom = (i / columns + 1) * cellHeight - cellHeight / 5;
            // An arch from the cell's lower left to its lower right, pulled up to its top.
            paths.add("M" + left + "," + bottom + " Q" + (left + right) / 2 + "," + top
                    + " " + right + "," + bottom);
        }
        ArrayList<Object> step = new ArrayList<>();
        step.add(level);
        step.add(paths);
        step.add(null);
        return step;
    }
}
