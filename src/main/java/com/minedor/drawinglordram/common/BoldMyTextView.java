/*
 * Gives a TextView the typeface loaded from the font asset "b.ttf" as soon as the view is inflated
 * from a layout.
 */
package com.minedor.drawinglordram.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldMyTextView extends TextView {


    //This is the constructor which we are gonna user
    public BoldMyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    private void setCustomFont() {
        // A new Typeface is created from assets for every instance, and createFromAsset throws if
        // "b.ttf" is missing from assets.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "b.ttf");
        setTypeface(customFont);
    }
}
