/*
 * Turns touches on a view into changes to that view's own transform. One finger adds its movement
 * to the translation. Two fingers scale and rotate the view from the scale, rotation and finger
 * vector captured when the second finger lands. The fields carry that gesture state from one event
 * to the next, so one instance serves one view.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view with one finger; scales and rotates it with two. Positions are taken in the
 * parent's coordinates, so the view's own transform does not feed back into the gesture.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    /** How much of the fingers' spread reaches the scale: 1 follows the fingers. */
    public float zoomSensitivity = 1.0F;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private float startSpread;
    private float startScale;
    private float startDirectionX;
    private float startDirectionY;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // The view's matrix maps its local coordinates to the parent's. Without this, each step of
        // translation would shift the next touch by the same amount, and a drag would stall.
        parentEvent.transform(view.getMatrix());
        float x = parentEvent.getX(0);
        float y = parentEvent.getY(0);
        float directionX = event.getPointerCount() > 1 ? parentEvent.getX(1) - x : 0.0F;
        float directionY = event.getPointerCount() > 1 ? parentEvent.getY(1) - y : 0.0F;
        parentEvent.recycle();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                // The vector from finger 0 to finger 1, for example (100, 0), gives a starting
                // spread of 100 that later moves are divided by.
                startSpread = (float) Math.hypot(directionX, directionY);
                startScale = view.getScaleX();
                startDirectionX = directionX;
                startDirectionY = directionY;
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spread = (float) Math.hypot(directionX, directionY);
                    // Example: the spread grows from 100 to 300, a ratio of 3. At sensitivity 1
                    // the scale triples; at 0.5 it doubles, since 1 + (3 - 1) × 0.5 = 2.
                    float scale = startScale * (1.0F + (spread / startSpread - 1.0F) * zoomSensitivity);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    DirectionPoint start = new DirectionPoint();
                    start.set(startDirectionX, startDirectionY);
                    DirectionPoint now = new DirectionPoint();
                    now.set(directionX, directionY);
                    view.setRotation(startRotation + DirectionPoint.angleBetween(start, now));
                } else {
                    // After a two-finger gesture, dragging is false, so the first one-finger move
                    // only records where pointer 0 now is and applies no jump.
                    if (dragging) {
                        view.setTranslationX(view.getTranslationX() + x - lastX);
                        view.setTranslationY(view.getTranslationY() + y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                    dragging = true;
                }
                break;
            default:
                // After a finger lifts, the next move starts a new drag.
                dragging = false;
        }
        return true;
    }
}
