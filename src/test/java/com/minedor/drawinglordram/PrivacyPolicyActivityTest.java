/*
 * Checks that the privacy page loads the policy bundled in assets into its WebView and that back
 * closes the page.
 */
package com.minedor.drawinglordram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

public class PrivacyPolicyActivityTest extends AppDriver {
    @Test
    public void showsBundledPolicyAndBackCloses() throws Exception {
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();

        WebView web = page.findViewById(R.id.webPrivacyPolicy);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("privacypolicy.html")) {
            // read returns -1 at end of stream, so this passes only if the asset has at least one
            // byte.
            assertTrue(in.read() >= 0);
        }

        page.findViewById(R.id.imgBack).performClick();
        assertTrue(page.isFinishing());
    }
}
