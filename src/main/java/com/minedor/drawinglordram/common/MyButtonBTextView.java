/*
 * Gives a button the typeface from the font asset "b.ttf". The font is loaded into a static
 * Typeface once and shared by every instance in the process.
 */
package com.minedor.drawinglordram.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MyButtonBTextView extends AppCompatButton {
    private static Typeface cachedFont = null; // Static cache for the font

    public MyButtonBTextView(Context context, AttributeSet attrs) {
        // Passes the AppCompat buttonStyle attribute so that inflated buttons keep the normal
        // button look before the font is applied.
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public MyButtonBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (cachedFont == null) {
            // Load and cache the font only once
            cachedFont = Typeface.createFromAsset(context.getAssets(), "b.ttf");
        }

        // Every instance shares one Typeface object.
        setTypeface(cachedFont);
    }
}
