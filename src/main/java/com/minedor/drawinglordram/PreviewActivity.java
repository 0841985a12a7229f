/*
 * Shows a saved drawing from the file path in the "path" extra, lets the user share it through a
 * chooser or delete it after a confirmation dialog, and shows an adaptive banner ad. The static
 * flag DrawActivity.drawingSaved drives the orientation and fullscreen setup in onCreate and the
 * ad width in buildAdSize, and onDestroy resets it to false. Every button click goes to
 * onActionButtonClick, which dispatches by comparing the clicked view with the stored button
 * fields. When the "isFromEditor" extra is true, both back and a confirmed delete finish
 * SelectionListActivity.instance and start MyDrawingActivity before this activity finishes.
 */
package com.minedor.drawinglordram;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import e2.AdManager;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {
    ImageView backButton, shareButton, deleteButton, previewImage;
    TextView headerText;
    LinearLayout headerLayout;
    String filePath;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Converts the display width from pixels to density-independent pixels for the adaptive
     * banner. When drawingSaved is true it takes heightPixels as the width and asks for a
     * landscape banner. Example: 1080 pixels at density 2.75 gives 392.7, which the int cast
     * truncates to 392.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = DrawActivity.drawingSaved ? outMetrics.heightPixels : outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return DrawActivity.drawingSaved ? AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(this, adWidth)
                : AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void onCloseDialogClicked(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    private void onCancelDeleteClicked(Dialog dialog, View view) {
        AdManager.playSound(this);
        dialog.dismiss();
    }

    private static void onMediaScanCompleted(String path, Uri uri) {
    }

    /**
     * The dialog is dismissed first, then the file is deleted only if it exists, and the media
     * scanner is asked to rescan that path so the media store updates its entry. The "Deleted"
     * toast still shows when the file was already missing.
     */
    private void onConfirmDeleteClicked(Dialog dialog, View v) {
        AdManager.playSound(this);
        dialog.dismiss();
        final File file = new File(filePath);
        if (file.exists()) {
            file.delete();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, (path, uri) -> onMediaScanCompleted(path, uri));
        }
        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
        // Same navigation as onBackPressed, so leaving by delete and leaving by back end on the
        // same screen.
        if (getIntent().getBooleanExtra("isFromEditor", false)) {
            SelectionListActivity.instance.finish();
            startActivity(new Intent(this, MyDrawingActivity.class));
        }
        finish();
    }

    /**
     * Buttons are matched by reference, so a click from any view other than the three stored
     * buttons does nothing.
     */
    private void onActionButtonClick(View currentButton) {
        if (currentButton == backButton) {
            AdManager.playSound(this);
            onBackPressed();
            return;
        }
        if (currentButton == shareButton) {
            AdManager.playSound(this);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "I drew this lord ram drawing using this amazing application " + getString(R.string.app_name) + ". Click on link to download now : http://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("image/*");
            // The content URI comes from the FileProvider registered under the package name plus
            // ".provider". getUriForFile throws IllegalArgumentException if filePath lies outside
            // that provider's configured paths.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath)));
            startActivity(Intent.createChooser(intent, "Share via"));
            return;
        }
        if (currentButton == deleteButton) {
            AdManager.playSound(this);
            // Touching outside does not close the dialog; the close, No and Yes buttons each
            // dismiss it, and only Yes deletes.
            final Dialog dialog = new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_alert_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) dialog.findViewById(R.id.header_txt)).setText("Delete");
            ((TextView) dialog.findViewById(R.id.info_txt)).setText("Do you want to delete this drawing?");
            dialog.findViewById(R.id.imgClose).setOnClickListener((v) -> onCloseDialogClicked(dialog, v));
            ImageView cancelButton = dialog.findViewById(R.id.firstbtn);
            cancelButton.setImageResource(R.drawable.nobtn);
            cancelButton.setOnClickListener((v) -> onCancelDeleteClicked(dialog, v));
            ImageView confirmButton = dialog.findViewById(R.id.secondbtn);
            confirmButton.setImageResource(R.drawable.yesbtn);
            confirmButton.setOnClickListener((v) -> onConfirmDeleteClicked(dialog, v));
            dialog.show();
        }
    }

    private static void onAdsInitialized(InitializationStatus status) {
    }

    @Override
    public void onBackPressed() {
        // SelectionListActivity.instance is read through a static field, so the extra must only be
        // true when that activity has been created.
        if (getIntent().getBooleanExtra("isFromEditor", false)) {
            SelectionListActivity.instance.finish();
            startActivity(new Intent(this, MyDrawingActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);


        // The banner is built in code and added to the container before loadBannerAd sets its
        // size. The size has to be set before loadAd is called.
        MobileAds.initialize(this, (status) -> onAdsInitialized(status));
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_banner));
        adContainer.addView(adView);
        loadBannerAd();

        // Reset the VM policy to an empty one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.imgShare);
        deleteButton = findViewById(R.id.imgDelete);
        previewImage = findViewById(R.id.imgPreview);
        headerText = findViewById(R.id.header_txt);
        headerLayout = findViewById(R.id.headerbg);

        // drawingSaved selects the landscape, fullscreen layout with a transparent header.
        // buildAdSize reads the same flag, so both must agree.
        if (!DrawActivity.drawingSaved) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            headerLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        backButton.setOnClickListener(createButtonClickListener());
        shareButton.setOnClickListener(createButtonClickListener());
        deleteButton.setOnClickListener(createButtonClickListener());
        // filePath is stored here because share and delete read it later. decodeFile returns null
        // when the file cannot be decoded, which leaves the preview empty.
        filePath = getIntent().getStringExtra("path");
        previewImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private View.OnClickListener createButtonClickListener() {
        return (v) -> onActionButtonClick(v);
    }

    @Override
    protected void onDestroy() {
        // drawingSaved is cleared here, so a later preview that does not follow a fresh save opens
        // in portrait.
        adView.destroy();
        super.onDestroy();
        DrawActivity.drawingSaved = false;
    }
}
