/*
 * Shows the app's bundled HTML privacy policy from its assets in a WebView with JavaScript
 * enabled, and gives it a back button that calls AdManager.playSound and then runs the normal back
 * behaviour.
 */
package com.minedor.drawinglordram;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import e2.AdManager;

public class PrivacyPolicyActivity extends AppCompatActivity {
    ImageView backButton;
    WebView privacyWebView;

    /**
     * Only a click on backButton acts, so attaching this listener to any other view has no effect.
     */
    private void onBackButtonClick(View view) {
        if (view == backButton) {
            AdManager.playSound(this);
            onBackPressed();
        }
    }

    private View.OnClickListener createBackClickListener() {
        return (v) -> onBackButtonClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(createBackClickListener());
        privacyWebView = findViewById(R.id.webPrivacyPolicy);
        privacyWebView.getSettings().setJavaScriptEnabled(true);
        privacyWebView.loadUrl("file:///android_asset/privacypolicy.html");
    }
}
