/*
 * Checks the level data and two helper calculations. Every level's layout must add up to its
 * expected path count, and each path must parse and fit the drawing area. The other tests check
 * the signed angle and the range mapping used for brush sizes.
 */
package com.minedor.drawinglordram;

import static org.junit.Assert.*;

import android.graphics.Path;
import android.graphics.RectF;

import app.core.DirectionPoint;
import app.core.LevelLayouts;
import core.LevelData;
import e2.AdManager;
import parser.PathParser;

import org.junit.Test;

import java.util.List;

public class RulesTest extends AppDriver {
    /**
     * The expected path count for each of the 14 levels, indexed by level.
     */
    private static final int[] PATHS = {9, 503, 125, 70, 38, 147, 34, 115, 98, 52, 19, 12, 40, 21};

    @Test
    public void everyLevelHasOneDrawablePathPerLayoutPartInsideTheArea() {
        for (int level = 0; level < PATHS.length; level++) {
            int parts = 0;
            // The layout entries add up to the number of drawable parts in the level.
            for (int n : LevelLayouts.getLayout(level)) parts += n;
            assertEquals("level " + level, PATHS[level], parts);

            // loadStep returns [level, list of path strings, null]. Each path string must parse to
            // a non-empty path whose exact bounds have width and lie within 0..1150 by 0..590.
            List<Object> step = LevelData.loadStep(level);
            assertEquals(3, step.size());
            assertEquals(level, step.get(0));
            assertNull(step.get(2));
            List<?> paths = (List<?>) step.get(1);
            assertEquals("level " + level, parts, paths.size());
            for (Object data : paths) {
                Path path = PathParser.parse((String) data);
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                assertFalse(data.toString(), path.isEmpty());
                assertTrue(data + " " + bounds, bounds.width() > 0 && bounds.left >= 0 && bounds.top >= 0
                        && bounds.right <= 1150 && bounds.bottom <= 590);
            }
        }
    }

    @Test
    public void angleBetweenIsSignedDegrees() {
        // The sign follows the order of the arguments, and length does not matter: (3,0) and (2,2)
        // differ in length yet meet at 45 degrees.
        assertEquals(90f, DirectionPoint.angleBetween(point(1, 0), point(0, 1)), 1e-3f);
        assertEquals(-90f, DirectionPoint.angleBetween(point(0, 1), point(1, 0)), 1e-3f);
        assertEquals(45f, DirectionPoint.angleBetween(point(3, 0), point(2, 2)), 1e-3f);
    }

    @Test
    public void mapRangeMapsOntoBrushSizes() {
        // The mapping is linear: 50 of 100 is half way from 2 to 12, so 2 + 0.5 × 10 = 7, and the
        // ends map to 2 and 12.
        assertEquals(7f, AdManager.mapRange(100, 50, 2, 12), 1e-4f);
        assertEquals(2f, AdManager.mapRange(100, 0, 2, 12), 1e-4f);
        assertEquals(12f, AdManager.mapRange(100, 100, 2, 12), 1e-4f);
    }

    private static DirectionPoint point(float x, float y) {
        DirectionPoint p = new DirectionPoint();
        p.set(x, y);
        return p;
    }
}
