/*
 * Shows the drawings saved in an app-named folder under the first external media directory as a
 * two-column grid, newest first, and lets the user open, share or delete one, or pick several to
 * share or delete together. loadDrawing fills two parallel lists, drawingPaths and selectedStates,
 * and builds a new DrawingAdapter that reads them by position. Which toolbar is visible is the
 * mode flag: tollBar2 showing means selection mode, and the adapter, onStart and onBackPressed all
 * test it. The selection count, the header checkbox tag and the "n/total" label are kept in step
 * by updateSelectionState. A banner ad is loaded on create, and an interstitial is loaded then and
 * shown on leaving.
 */
package com.minedor.drawinglordram;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e2.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyDrawingActivity extends AppCompatActivity {

    /**
     * Normal toolbar; while it is visible, onStart reloads the folder.
     */
    Toolbar tollBar1;
    /**
     * Selection toolbar; its visibility is what marks selection mode for the adapter and for
     * onBackPressed.
     */
    Toolbar tollBar2;

    ImageView imgBack;
    ImageView imgDeleteAll;
    ImageView imgClose;
    ImageView imgTopChk;
    ImageView imgDelete;
    ImageView imgShare;

    RecyclerView rcMyDrawing;
    LinearLayout imgEmpty;

    /**
     * Same length and order as selectedStates: entry i of one belongs to entry i of the other, so
     * every removal must hit both lists at the same index.
     */
    ArrayList<String> drawingPaths;
    /**
     * One flag per drawing telling whether it is selected; all entries start false after each
     * load.
     */
    ArrayList<Boolean> selectedStates;

    TextView txtSelect;
    DrawingAdapter adapter;
    /**
     * Count of true entries in selectedStates, kept by the toggle, select-all and enter-selection
     * handlers rather than recounted.
     */
    int selectedCount = 0;
    /**
     * Whether closing selection mode plays the click sound; code that closes it programmatically
     * sets this false first, and the close handler sets it back to true.
     */
    boolean selectionMode = true;

    private AdView bannerView;
    private FrameLayout adContainer;
    private InterstitialAd interstitial;
    /**
     * Log tag for interstitial load results.
     */
    String adTag = "Full_ads";

    /**
     * Width is passed in dp: raw pixels divided by density and truncated, e.g. 1080 px at density
     * 2.75 gives 392.
     */
    private AdSize getBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float widthPixels = metrics.widthPixels;
        float density = metrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_drawing);
        loadInterstitialAdmob();

        // The banner view is built in code, added to the layout's container, and then sized and
        // loaded by loadBanner.
        adContainer = findViewById(R.id.ad_view_container);
        bannerView = new AdView(this);
        bannerView.setAdUnitId(getString(R.string.ad_banner));
        adContainer.addView(bannerView);
        loadBanner();

        // Installs a VM policy built with no checks enabled, replacing whatever VM policy was set
        // before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        tollBar1 = findViewById(R.id.tollBar1);
        tollBar2 = findViewById(R.id.tollBar2);

        imgBack = findViewById(R.id.imgBack);
        imgDeleteAll = findViewById(R.id.imgDeleteAll);
        rcMyDrawing = findViewById(R.id.rcMyDrawing);
        imgEmpty = findViewById(R.id.imgEmpty);

        imgClose = findViewById(R.id.imgClose);
        imgTopChk = findViewById(R.id.imgTopChk);
        imgDelete = findViewById(R.id.imgDeleteB);
        imgShare = findViewById(R.id.imgShareB);

        txtSelect = findViewById(R.id.txtSelect);

        // Each button gets its own listener instance, but all come from the same factory, which
        // branches on the clicked view.
        imgBack.setOnClickListener(clickListener());
        imgDeleteAll.setOnClickListener(clickListener());
        imgClose.setOnClickListener(clickListener());
        imgTopChk.setOnClickListener(clickListener());
        imgDelete.setOnClickListener(clickListener());
        imgShare.setOnClickListener(clickListener());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped while in selection mode, so returning from another screen keeps the current list
        // and checkmarks instead of rereading the folder.
        if (tollBar1.getVisibility() == View.VISIBLE)
            loadDrawing();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadDrawing() {
        // Each run replaces both lists and the adapter. The directory listing runs off the main
        // thread into new lists, which replace the adapter's only in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            // Stays null if the activity is already finishing, which is why onPostExecute checks
            // it before dismissing.
            ProgressDialog progressDialog = null;
            final ArrayList<String> paths = new ArrayList<>();
            final ArrayList<Boolean> states = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                if (!isFinishing()) {
                    progressDialog = new ProgressDialog(MyDrawingActivity.this);
                    progressDialog.setMessage("Please wait....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Folder is the first external media dir plus "/" plus the app name; if it does
                // not exist the lists stay empty and the empty view is shown.
                String path = getExternalMediaDirs()[0].getAbsolutePath();
                path = path + "/" + getResources().getString(R.string.app_name);
                File directory = new File(path);
                if (directory.exists()) {
                    String[] names = directory.list();
                    for (String name : names) {
                        File f = new File(directory.getPath() + "/" + name);
                        // Any entry whose name contains "temp" is left out of the grid.
                        if (!f.getName().contains("temp")) {
                            paths.add(f.getPath());
                            states.add(false);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                drawingPaths = paths;
                selectedStates = states;
                // Newest first by modification time; only the paths are sorted, which keeps the
                // pairing valid because every selection flag is still false here. A missing file
                // reports 0 and so sorts last.
                Collections.sort(drawingPaths, (path1, path2) -> {
                    long lastModified1 = new File(path1).lastModified();
                    long lastModified2 = new File(path2).lastModified();

                    return Long.compare(lastModified2, lastModified1); // Descending order
                });
                // A fresh two-column layout manager and adapter are installed on every load.
                rcMyDrawing.setLayoutManager(new GridLayoutManager(MyDrawingActivity.this, 2));
                adapter = new DrawingAdapter();
                rcMyDrawing.setAdapter(adapter);
                // Switches between the grid plus delete-all button and the empty placeholder.
                if (drawingPaths.size() > 0) {
                    imgDeleteAll.setVisibility(View.VISIBLE);
                    rcMyDrawing.setVisibility(View.VISIBLE);
                    imgEmpty.setVisibility(View.GONE);
                } else {
                    imgDeleteAll.setVisibility(View.GONE);
                    rcMyDrawing.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.VISIBLE);
                }
            }

        }.execute();
    }

    /**
     * Binds drawingPaths and selectedStates by position; its look depends on whether tollBar2 is
     * visible, so mode changes are shown by calling notifyDataSetChanged.
     */
    private class DrawingAdapter extends RecyclerView.Adapter<DrawingAdapter.DrawingViewHolder> {


        @Override
        public DrawingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrawingAdapter.DrawingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_drawing_list, null));
        }
        private class DrawingViewHolder extends RecyclerView.ViewHolder {
            FrameLayout flSelect;
            LinearLayout llBottom;
            ImageView img1;
            ImageView img2;
            ImageView imgShare;
            ImageView imgDelete;
            ImageView imgChk;

            DrawingViewHolder(View itemView) {
                super(itemView);
                flSelect = itemView.findViewById(R.id.flSelect);
                llBottom = itemView.findViewById(R.id.llBottom);
                img1 = itemView.findViewById(R.id.img1);
                img2 = itemView.findViewById(R.id.img2);
                imgShare = itemView.findViewById(R.id.imgShare);
                imgDelete = itemView.findViewById(R.id.imgDelete);
                imgChk = itemView.findViewById(R.id.imgChk);
            }
        }

        @Override
        public void onBindViewHolder(DrawingViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Selection mode: show the checkbox and hide the share/delete bar, with img2 drawn
            // only over selected tiles. Normal mode hides the checkbox and the overlay.
            if (tollBar2.getVisibility() == View.VISIBLE) {
                holder.llBottom.setVisibility(View.GONE);
                holder.imgChk.setVisibility(View.VISIBLE);
                holder.imgChk.setImageResource(selectedStates.get(position) ? R.mipmap.ic_checkbox_press : R.mipmap.ic_checkbox_normal);
                holder.img2.setVisibility(selectedStates.get(position) ? View.VISIBLE : View.GONE);
            } else {
                holder.imgChk.setVisibility(View.GONE);
                holder.llBottom.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.GONE);
            }
            com.bumptech.glide.Glide
                    .with(MyDrawingActivity.this)
                    .load(drawingPaths.get(position))
                    .into(holder.img1);
            // The listener is rebuilt on every bind and captures this position, so after a removal
            // the data-set change rebind is what keeps positions correct.
            View.OnClickListener clickListener = v -> {
                if (v == holder.flSelect) {
                    // In selection mode a tap on the tile is forwarded to the checkbox, toggling
                    // it exactly as a direct tap would.
                    if (holder.imgChk.getVisibility() == View.VISIBLE) {
                        holder.imgChk.callOnClick();
                    } else {
                        AdManager.playSound(MyDrawingActivity.this);
                        Intent intent = new Intent(MyDrawingActivity.this, PreviewActivity.class);
                        // The preview screen gets the file path and a false isFromEditor flag.
                        intent.putExtra("path", drawingPaths.get(position));
                        intent.putExtra("isFromEditor", false);
                        startActivity(intent);
                    }
                } else if (v == holder.imgShare) {
                    AdManager.playSound(MyDrawingActivity.this);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I drew this lord ram drawing using this amazing application " + getString(R.string.app_name) + ". Click on link to download now : http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.setType("image/*");
                    // The file is shared through a content URI from the FileProvider registered at
                    // the package name plus ".provider".
                    Uri screenshotUri = FileProvider.getUriForFile(MyDrawingActivity.this, getPackageName() + ".provider", new File(drawingPaths.get(position)));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } else if (v == holder.imgDelete) {
                    AdManager.playSound(MyDrawingActivity.this);
                    Dialog dialog = new Dialog(MyDrawingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_alert_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView header_txt = dialog.findViewById(R.id.header_txt);
                    header_txt.setText("Delete");
                    TextView info_txt = dialog.findViewById(R.id.info_txt);
                    info_txt.setText("Do you want to delete this drawing?");
                    ImageView imgClose = dialog.findViewById(R.id.imgClose);
                    imgClose.setOnClickListener(v1 -> {
                        AdManager.playSound(MyDrawingActivity.this);
                        dialog.dismiss();
                    });
                    ImageView btnDialogNocancel = dialog.findViewById(R.id.firstbtn);
                    btnDialogNocancel.setImageResource(R.drawable.nobtn);
                    btnDialogNocancel.setOnClickListener(v1 -> {
                        AdManager.playSound(MyDrawingActivity.this);
                        dialog.dismiss();
                    });
                    ImageView btnDialogOK = dialog.findViewById(R.id.secondbtn);
                    btnDialogOK.setImageResource(R.drawable.yesbtn);
                    btnDialogOK.setOnClickListener(v1 -> {
                        // Confirming deletes the file if present and asks the media scanner to
                        // rescan its path; the list entries are removed even when the file was
                        // already gone.
                        dialog.dismiss();
                        AdManager.playSound(MyDrawingActivity.this);
                        File file = new File(drawingPaths.get(position));
                        if (file.exists()) {
                            file.delete();
                            MediaScannerConnection.scanFile(MyDrawingActivity.this, new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
                            });
                        }
                        // Removes the same index from both lists to keep them paired, then rebinds
                        // everything so other tiles get their new positions.
                        drawingPaths.remove(position);
                        selectedStates.remove(position);
                        notifyDataSetChanged();
                        // The last removal switches to the empty placeholder and hides delete-all.
                        if (drawingPaths.size() == 0) {
                            imgDeleteAll.setVisibility(View.GONE);
                            rcMyDrawing.setVisibility(View.GONE);
                            imgEmpty.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                    });
                    dialog.show();
                } else if (v == holder.imgChk) {
                    AdManager.playSound(MyDrawingActivity.this);
                    // Flips this tile's flag and adjusts the count by one in the matching
                    // direction, e.g. 2 of 5 selected plus one newly checked gives 3 and the label
                    // "3/5".
                    selectedStates.set(position, !selectedStates.get(position));
                    selectedCount = selectedStates.get(position) ? selectedCount + 1 : selectedCount - 1;
                    updateSelectionState();
                    notifyDataSetChanged();
                }
            };
            holder.flSelect.setOnClickListener(clickListener);
            holder.imgShare.setOnClickListener(clickListener);
            holder.imgDelete.setOnClickListener(clickListener);
            holder.imgChk.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            // drawingPaths is always set by loadDrawing before this adapter is attached.
            return drawingPaths.size();
        }
    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Ad size must be set before loadAd; the adaptive size depends on the current screen
        // width.
        AdSize adSize = getBannerSize();
        bannerView.setAdSize(adSize);
        bannerView.loadAd(adRequest);

    }
        /**
         * Runs only from onCreate, so at most one interstitial is loaded per activity instance.
         */
        private void loadInterstitialAdmob() {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.ad_interstitial), adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(adTag, loadAdError.getMessage());
                            // Leaving this null makes showInterstitialAdmob skip showing.
                            interstitial = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                                interstitial = interstitialAd;
                                Log.i(adTag, "onAdLoaded");

                        }
                    });
        }


    @Override
    public void onBackPressed() {
        // In selection mode, back just leaves the mode: selectionMode is cleared first so the
        // close handler does not play its sound.
        if (tollBar2.getVisibility() == View.VISIBLE) {
            selectionMode = false;
            imgClose.callOnClick();
        } else {
            // Otherwise the interstitial is shown if one has loaded, and the activity finishes.
            showInterstitialAdmob();
            finish();
        }
    }

    private View.OnClickListener clickListener() {
        // One handler for all toolbar buttons, choosing its action by comparing the clicked view
        // with the fields.
        return v -> {
            if (v == imgBack) {
                // The back icon plays the sound here and then takes the same path as the system
                // back key.
                AdManager.playSound(MyDrawingActivity.this);
                onBackPressed();
            } else if (v == imgDeleteAll) {
                // Enters selection mode by swapping toolbars, showing the "n/total" label and
                // resetting the count; the rebind shows checkboxes on every tile.
                AdManager.playSound(MyDrawingActivity.this);
                tollBar1.setVisibility(View.GONE);
                tollBar2.setVisibility(View.VISIBLE);
                txtSelect.setVisibility(View.VISIBLE);
                selectedCount = 0;
                updateSelectionState();
                adapter.notifyDataSetChanged();
            } else if (v == imgClose) {
                // Plays the sound only for a user tap; programmatic closes clear selectionMode
                // beforehand. Resets the header checkbox to "0" and every flag to false.
                if(selectionMode){
                    AdManager.playSound(MyDrawingActivity.this);
                }
                selectionMode = true;
                tollBar2.setVisibility(View.GONE);
                tollBar1.setVisibility(View.VISIBLE);
                txtSelect.setVisibility(View.GONE);
                imgTopChk.setTag("0");
                imgTopChk.setImageResource(R.mipmap.ic_top_checkbox_normal);

                for (int i = 0; i < selectedStates.size(); i++) {
                    selectedStates.set(i, false);
                }
                adapter.notifyDataSetChanged();
            } else if (v == imgTopChk) {
                // Tag "0" means not all are selected, so the tap selects all; tag "1" clears all.
                // E.g. with 4 drawings and tag "0", count becomes 4, all flags become true and
                // updateSelectionState sets the tag to "1".
                AdManager.playSound(MyDrawingActivity.this);

                if (imgTopChk.getTag().toString().equals("0")) {
                    selectedCount = drawingPaths.size();
                } else {
                    selectedCount = 0;
                }
                for (int i = 0; i < selectedStates.size(); i++) {
                    selectedStates.set(i, imgTopChk.getTag().toString().equals("0"));
                }
                updateSelectionState();
                adapter.notifyDataSetChanged();
            } else if (v == imgDelete) {
                // Bulk delete needs at least one selected flag; otherwise only a toast is shown.
                AdManager.playSound(MyDrawingActivity.this);
                boolean notSelected = true;
                for (boolean s : selectedStates) {
                    if (s) {
                        notSelected = false;
                        break;
                    }
                }
                if (!notSelected) {
                    Dialog dialog = new Dialog(MyDrawingActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_alert_dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView header_txt = dialog.findViewById(R.id.header_txt);
                    header_txt.setText("Delete");
                    TextView info_txt = dialog.findViewById(R.id.info_txt);
                    info_txt.setText("Do you want to delete selected drawing?");
                    ImageView imgClose = dialog.findViewById(R.id.imgClose);
                    imgClose.setOnClickListener(v1 -> {
                        AdManager.playSound(MyDrawingActivity.this);
                        dialog.dismiss();
                    });
                    ImageView btnDialogNocancel = dialog.findViewById(R.id.firstbtn);
                    btnDialogNocancel.setImageResource(R.drawable.nobtn);
                    btnDialogNocancel.setOnClickListener(v1 -> {
                        AdManager.playSound(MyDrawingActivity.this);
                        dialog.dismiss();
                    });
                    ImageView btnDialogOK = dialog.findViewById(R.id.secondbtn);
                    btnDialogOK.setImageResource(R.drawable.yesbtn);
                    btnDialogOK.setOnClickListener(v1 -> {
                        // Deletes each selected file that exists and rescans its path, walking
                        // both lists by the same index.
                        AdManager.playSound(MyDrawingActivity.this);
                        for (int i = 0; i < selectedStates.size(); i++) {
                            if (selectedStates.get(i)) {
                                File file = new File(drawingPaths.get(i));
                                if (file.exists()) {
                                    file.delete();
                                    MediaScannerConnection.scanFile(MyDrawingActivity.this, new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
                                    });
                                }
                            }
                        }
                        // Both lists are emptied instead of removing single entries. The
                        // unselected drawings come back through loadDrawing, which rereads the
                        // folder.
                        drawingPaths.clear();
                        selectedStates.clear();
                        adapter.notifyDataSetChanged();
                        // selectionMode is cleared so the programmatic close of selection mode
                        // makes no sound.
                        imgDeleteAll.setVisibility(View.GONE);
                        selectionMode = false;
                        MyDrawingActivity.this.imgClose.callOnClick();
                        Toast.makeText(MyDrawingActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
                        loadDrawing();
                        dialog.dismiss();
                    });
                    dialog.show();
                } else {
                    Toast.makeText(this, "Please select drawing", Toast.LENGTH_SHORT).show();
                }
            } else if (v == imgShare) {
                // Bulk share also needs at least one selection; it collects a content URI for each
                // selected file in list order.
                AdManager.playSound(MyDrawingActivity.this);
                boolean notSelected = true;
                for (boolean s : selectedStates) {
                    if (s) {
                        notSelected = false;
                        break;
                    }
                }
                if (!notSelected) {
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (int i = 0; i < selectedStates.size(); i++) {
                        if (selectedStates.get(i)) {
                            Uri screenshotUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(drawingPaths.get(i)));
                            imageUris.add(screenshotUri);
                        }
                    }
                    // Several files go out together through ACTION_SEND_MULTIPLE with the URI list
                    // as a parcelable extra.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I drew this lord ram drawing using this amazing application " + getString(R.string.app_name) + ". Click on link to download now : http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.setType("image/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } else {
                    Toast.makeText(MyDrawingActivity.this, "Please select drawing", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Sets the header checkbox to "1" when the count equals the number of drawings, else "0", and
     * writes "count/total". With no drawings and a count of 0 the two match, so the tag becomes
     * "1".
     */
    private void updateSelectionState() {
        if (selectedCount == selectedStates.size()) {
            imgTopChk.setTag("1");
            imgTopChk.setImageResource(R.mipmap.ic_checkbox);
        } else {
            imgTopChk.setTag("0");
            imgTopChk.setImageResource(R.mipmap.ic_top_checkbox_normal);
        }
        txtSelect.setText(selectedCount + "/" + drawingPaths.size());
    }

    private void showInterstitialAdmob() {
            // Does nothing if no interstitial loaded or loading failed.
            if (interstitial != null) {
                interstitial.show(this);
            }

    }


}
