/*
 * Gives a TextView the typeface from the font asset "r.ttf" when the view is inflated from a
 * layout.
 */
package com.minedor.drawinglordram.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularMyTextView extends TextView {

    //This is the constructor which we are gonna user
    public RegularMyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    private void setCustomFont() {
        // The font is not cached, so each inflated instance creates its own Typeface from assets.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "r.ttf");
        setTypeface(customFont);
    }
}
