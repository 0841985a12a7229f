// Stands in for android-gif-drawable's AnimationListener.
package pl.droidsonroids.gif;

public interface AnimationListener {

    /** Called each time the GIF finishes a loop; loopNumber counts from 0. */
    void onAnimationCompleted(int loopNumber);
}
