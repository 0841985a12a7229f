package app.core;

import android.graphics.PointF;

public class DirectionPoint extends PointF {

    // Signed angle in degrees from a to b; both points are normalized in place.
    public static float angleBetween(DirectionPoint a, DirectionPoint b){
        a.normalize();
        b.normalize();
        double angleA = Math.atan2(b.y, b.x);
        double angleB = Math.atan2(a.y, a.x);
        // Radians times 180/π, not wrapped, so results range from -360 to 360.
        return (float)((angleA - angleB) * 57.29577951308232);
    }

    /**
     * A zero-length point gives NaN coordinates.
     */
    public void normalize(){
        float mag = (float)Math.sqrt(x*x + y*y);
        x /= mag;
        y /= mag;
    }
}
