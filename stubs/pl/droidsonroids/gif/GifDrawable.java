// Stands in for android-gif-drawable's GifDrawable. The library decodes in native code the JVM
// cannot load, so this shows the GIF's first frame through Android's own decoder and times the
// loops from the frame delays written in the file, telling the listeners as each loop ends.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final long loopMillis;
    private int loopCount = 1;
    private int loopsPlayed;

    /** Starts playing at once. Throws IOException if the resource is not a decodable GIF. */
    public GifDrawable(Resources res, int id) throws IOException {
        this(res, read(res, id));
    }

    private GifDrawable(Resources res, byte[] data) throws IOException {
        super(res, BitmapFactory.decodeByteArray(data, 0, data.length));
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F'
                || getBitmap() == null) {
            throw new IOException("Not a decodable GIF");
        }
        loopMillis = loopDuration(data);
        handler.postDelayed(this::endLoop, loopMillis);
    }

    /** How many times the GIF plays (at least once); the listeners hear about each loop. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    private void endLoop() {
        int loopNumber = loopsPlayed++;
        for (AnimationListener listener : listeners) {
            listener.onAnimationCompleted(loopNumber);
        }
        if (loopsPlayed < loopCount) {
            handler.postDelayed(this::endLoop, loopMillis);
        }
    }

    private static byte[] read(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    /**
     * Walks the GIF's blocks and adds up the frame delays of the Graphic Control Extensions
     * (0x21 0xF9, delay in 1/100 s, little-endian, after the block size and flags bytes).
     */
    private static long loopDuration(byte[] gif) {
        long hundredths = 0;
        int p = 13 + colorTableSize(gif[10]);
        while (p + 9 < gif.length && gif[p] != 0x3B) {
            if (gif[p] == 0x2C) {
                // Image descriptor, its local colour table, then the LZW code size byte.
                p += 10 + colorTableSize(gif[p + 9]) + 1;
            } else {
                if ((gif[p + 1] & 0xFF) == 0xF9) {
                    hundredths += (gif[p + 4] & 0xFF) | (gif[p + 5] & 0xFF) << 8;
                }
                p += 2;
            }
            // Data sub-blocks, each led by its size, ended by a zero size.
            while (p < gif.length && gif[p] != 0) {
                p += (gif[p] & 0xFF) + 1;
            }
            p++;
        }
        return hundredths * 10;
    }

    private static int colorTableSize(byte flags) {
        return (flags & 0x80) != 0 ? 3 << ((flags & 7) + 1) : 0;
    }
}
