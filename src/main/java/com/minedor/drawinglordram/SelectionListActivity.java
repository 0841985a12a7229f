/*
 * Lists the available tracing drawings in a two-column grid and starts DrawActivity for the one
 * tapped. onCreate shows a progress dialog and builds the titles, ids and saved-drawing thumbnails
 * off the main thread in loadDrawings. It then attaches SubCategoryAdapter, wrapped in a
 * NativeAdAdapter given an interval of 3. Each bound row reads the stored step count for its
 * drawing index through PrefsHelper to show progress against stepCounts, plus a prepared thumbnail
 * and any saved drawing. Tapping a row opens a choice dialog. Every launch path clears
 * DrawSession's drawBitmap, sessionPath and savedStep and sets imageIndex before starting
 * DrawActivity with the image_id, data and imgPos extras.
 */
package com.minedor.drawinglordram;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minedor.drawinglordram.common.ButtonProgressBar;

import e2.AdManager;
import e2.PrefsHelper;

import ads.NativeAdAdapter;

import app.core.DrawSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectionListActivity extends AppCompatActivity {

    RecyclerView subCategoryList;
    /**
     * Drawing titles, parallel to ids: entry i of one belongs with entry i of the other. Both are
     * filled on the background thread in loadDrawings and read by the adapter, which is only
     * attached after that work finishes.
     */
    ArrayList<String> titles;
    ArrayList<Integer> ids;
    /**
     * One entry per drawing index 0 to 14. Each holds a trimmed, half-size copy of the saved
     * drawing, or null when no saved file exists or it could not be processed. The adapter uses
     * null to hide the saved-image view.
     */
    ArrayList<Bitmap> thumbnails = new ArrayList<>();
    ImageView backButton;
    Dialog dialog;

    /**
     * Total step count per drawing index, 14 entries for indices 0 to 13. A drawing counts as
     * complete when its stored step count equals this total, and progress is shown as stored over
     * total.
     */
    int stepCounts[] = new int[]{9, 230, 83, 55, 36, 67, 29, 69, 42, 38, 19, 12,  35, 21};
    /**
     * Set in onCreate; the adapter inflates every row from it.
     */
    public static SelectionListActivity instance;
    ProgressDialog progressDialog;
    List<Object> items = new ArrayList<>();
    /**
     * Overwritten by every SubCategoryHolder constructor, so it refers to the layout of the most
     * recently created row.
     */
    public static RelativeLayout mainLayout;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted row tap or launch. Row taps
     * within 1000 ms of it are ignored.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_list);
        new AdManager(this);
        instance = this;
        backButton = findViewById(R.id.imgBack);
        subCategoryList = findViewById(R.id.rcSubCategory);

        backButton.setOnClickListener(v -> {
            if (v == backButton) {
                AdManager.playSound(this);
                onBackPressed();
            }
        });
        // Loading runs in doInBackground, while the progress dialog and the RecyclerView setup run
        // on the main thread before and after it. The adapter therefore only ever sees fully built
        // lists.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Showing the dialog is wrapped so a failure here does not stop the load. The
                // catch in onPostExecute then covers a dialog that is null or never showed.
                try {
                    progressDialog = new ProgressDialog(SelectionListActivity.this);
                    progressDialog.setMessage("Preparing drawing....");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception e) {
                }
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            protected Void doInBackground(Void... params) {
                loadDrawings();
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                super.onPostExecute(param);
                // progressDialog ends up null whether or not dismissing succeeds.
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception e) {
                    progressDialog = null;
                }
                try {
                    subCategoryList.setLayoutManager(new GridLayoutManager(SelectionListActivity.this, 2));
                    SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter();


                    // The list adapter is wrapped rather than set directly. The native ad unit id
                    // comes from a string resource, and the builder is given an ad interval of 3
                    // and a "medium" style argument.
                    NativeAdAdapter adAdapter = NativeAdAdapter.NativeAdAdapterBuilder
                            .create(getString(R.string.native_ads_id_bottom), subCategoryAdapter, "medium")
                            .withAdInterval(3)
                            .build();

                    subCategoryList.setAdapter(adAdapter);
                } catch (Exception e) {

                }

            }
        }.execute();
    }

    /**
     * Builds the parallel titles and ids lists for 15 drawings, then prepares a thumbnail slot for
     * each index 0 to 14. It is called from doInBackground, so it works with files and bitmaps but
     * touches no views.
     */
    private void loadDrawings() {
        titles = new ArrayList<>();
        ids = new ArrayList<>();

        // Entry order is display order. Ids do not always equal their position: position 0 holds
        // id 1 and position 1 holds id 0.
        titles.add("Temple Outline");
        ids.add(1);

        titles.add("Ram Mandir");
        ids.add(0);


        titles.add("Rameshwaram");
        ids.add(2);


        titles.add("Ram Sita Laxman");
        ids.add(3);



        titles.add("Ram Sita Laxman");
        ids.add(4);


        titles.add("Ram & Hanuman");
        ids.add(5);

        titles.add("Hanumanji");
        ids.add(6);

        titles.add("God Ram");
        ids.add(7);

        titles.add("Jay Shri Ram");
        ids.add(8);

        titles.add("Shri Ram");
        ids.add(9);

        titles.add("Ram-Dhanush");
        ids.add(10);

        titles.add("Ram");
        ids.add(11);


        titles.add("Ram-Hanumanji");
        ids.add(12);


        titles.add("Hanumanji 2");
        ids.add(13);

        titles.add("Ram Sita");
        ids.add(14);

        items = new ArrayList<>(ids.size());

        items.addAll(ids);
        thumbnails = new ArrayList<>();

        // The bound of 15 matches the number of entries added above, so thumbnails ends the same
        // size as titles. Here the index is the folder name under Saved Draw, not the id.
        for (int index = 0; index < 15; index++) {
            if (new File(getFilesDir() + "/Saved Draw/" + index + "/DRAW.png").exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir() + "/Saved Draw/" + index + "/DRAW.png");
                    // A fully transparent image trims from x -1, which createBitmap rejects. The
                    // catch below then stores null.
                    bitmap = trimBitmap(bitmap);
                    // Halves both sides with integer division, e.g. a trimmed 301x200 image
                    // becomes 150x100, with filtering off. A side of 1 pixel halves to 0, which
                    // createScaledBitmap rejects, and the catch then stores null.
                    Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
                    thumbnails.add(thumbnail);
                } catch (Exception e) {
                    // Any failure while decoding, trimming or scaling leaves a null slot,
                    // including a file that decodes to null. This keeps every slot aligned with
                    // its drawing index.
                    thumbnails.add(null);
                }
            } else {
                thumbnails.add(null);
            }
        }
    }

    /**
     * Crops to the bounds of the non-transparent pixels by scanning columns from the left and
     * right and rows from the top and bottom. The left and top scans start from -1 and stop at the
     * first column or row with content, even at 0; the right and bottom scans stop once non-zero,
     * which at 0 is their last column or row anyway. The crop keeps both edge columns and rows.
     */
    Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        //TRIM WIDTH - LEFT
        int startWidth = -1;
        for(int x = 0; x < imgWidth; x++) {
            if (startWidth == -1) {
                for (int y = 0; y < imgHeight; y++) {
                    // Compares the whole ARGB value with Color.TRANSPARENT, which is 0. Only
                    // pixels that are entirely 0 count as empty, so a pixel with zero alpha but
                    // non-zero colour bits still counts as content.
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        startWidth = x;
                        break;
                    }
                }
            } else break;
        }

        //TRIM WIDTH - RIGHT
        int endWidth = 0;
        for(int x = imgWidth - 1; x >= 0; x--) {
            if (endWidth == 0) {
                for (int y = 0; y < imgHeight; y++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        endWidth = x;
                        break;
                    }
                }
            } else break;
        }

        //TRIM HEIGHT - TOP
        int startHeight = -1;
        for(int y = 0; y < imgHeight; y++) {
            if (startHeight == -1) {
                for (int x = 0; x < imgWidth; x++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        startHeight = y;
                        break;
                    }
                }
            } else break;
        }
        //TRIM HEIGHT - BOTTOM
        int endHeight = 0;
        for(int y = imgHeight - 1; y >= 0; y--) {
            if (endHeight == 0) {
                for (int x = 0; x < imgWidth; x++) {
                    if(bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        endHeight = y;
                        break;
                    }
                }
            } else break;
        }
        // For a 10x8 bitmap whose non-transparent pixels span columns 2 to 6 and rows 1 to 4, this
        // crops from (2, 1) with width 6 - 2 + 1 = 5 and height 4 - 1 + 1 = 4.
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                endWidth - startWidth + 1,
                endHeight - startHeight + 1
        );
    }

    /**
     * Scales by densityDpi over DENSITY_DEFAULT (160), e.g. 10 dp at 480 dpi gives 10 * 3 = 30 px.
     * The float cast keeps fractional ratios, so 213 dpi gives 1.33125 rather than 1.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Binds one row per entry in titles. Each position it receives is mapped to a drawing index
     * before any lookup: positions 0 to 3 use the same number, and positions above 3 use position
     * - 1.
     */
    private class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubCategoryHolder(LayoutInflater.from(instance)
                    .inflate(R.layout.item_sub_category_list, parent, false));
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubCategoryHolder subCategoryHolder = (SubCategoryHolder) holder;
            // Position 4 reads index 3 and position 14 reads index 13, so for positions 0 to 14
            // every lookup in stepCounts, thumbnails and titles stays within 0 to 13. The same
            // mapping is repeated in every branch below, so it must be changed in all of them
            // together.
            if (position > 3) {

                // Shows stored steps over the total, e.g. 40 stored steps at index 2 show "40/83".
                // The key is the index as a string, with 0 passed as the default.
                subCategoryHolder.progressBar.setText(PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position - 1 + "", 0) + "/" + stepCounts[position - 1]);
                // Integer percentage, truncated: 40 * 100 / 83 = 48.
                subCategoryHolder.progressBar.setProgress((PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position - 1 + "", 0) * 100) / stepCounts[position - 1]);


                // Shows the prepared preview from the files dir at LordRam/thumb/<index>.webp. A
                // missing file makes decodeFile return null, which leaves the view without an
                // image.
                subCategoryHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(new File(getFilesDir(), "LordRam").getAbsolutePath() + "/thumb/" + ((position - 1) + ".webp")));
            } else {
                subCategoryHolder.progressBar.setText(PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position + "", 0) + "/" + stepCounts[position]);
                subCategoryHolder.progressBar.setProgress((PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position + "", 0) * 100) / stepCounts[position]);

                subCategoryHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(new File(getFilesDir(), "LordRam").getAbsolutePath() + "/thumb/" + (position + ".webp")));
            }


            // The green background appears only when the stored count equals the total exactly.
            // Any other count, including 0, gets the light orange one.
            if (position > 3) {
                if (PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position - 1 + "", 0) != stepCounts[position - 1]) {
                    subCategoryHolder.progressBar.setBackgroundColor(Color.parseColor("#FFC58C"));
                } else {
                    subCategoryHolder.progressBar.setBackgroundColor(Color.parseColor("#0E9F2B"));
                }
            } else {
                if (PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position + "", 0) != stepCounts[position]) {
                    subCategoryHolder.progressBar.setBackgroundColor(Color.parseColor("#FFC58C"));
                } else {
                    subCategoryHolder.progressBar.setBackgroundColor(Color.parseColor("#0E9F2B"));
                }
            }

            // A null thumbnail slot hides the saved-drawing view. Visibility is set in both
            // branches because a recycled holder keeps the state of the row it showed before.
            if (position > 3) {
                if (thumbnails.get(position - 1) == null) {
                    subCategoryHolder.savedImage.setVisibility(View.GONE);
                } else {
                    subCategoryHolder.savedImage.setVisibility(View.VISIBLE);
                    subCategoryHolder.savedImage.setImageBitmap(thumbnails.get(position - 1));
                }

            } else {
                if (thumbnails.get(position) == null) {
                    subCategoryHolder.savedImage.setVisibility(View.GONE);
                } else {
                    subCategoryHolder.savedImage.setVisibility(View.VISIBLE);
                    subCategoryHolder.savedImage.setImageBitmap(thumbnails.get(position));
                }

            }


            // A new listener is set on every bind, replacing the one from the holder's previous
            // row, so the position captured here belongs to this row.
            subCategoryHolder.selectLayout.setOnClickListener(v -> {
                // Debounce: a tap less than 1000 ms after lastClickTime does nothing, which stops
                // rapid taps from stacking dialogs.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                AdManager.playSound(SelectionListActivity.this);
                // Stored in the shared dialog field so the launch handlers below can dismiss it
                // after starting DrawActivity.
                dialog = new Dialog(SelectionListActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                // FEATURE_NO_TITLE is requested before setContentView because window features cannot be
                // added after the content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_select_drawing);


                dialog.findViewById(R.id.imgClose).setOnClickListener(v1 -> {
                    AdManager.playSound(SelectionListActivity.this);
                    dialog.dismiss();
                });

                dialog.findViewById(R.id.imgOnScreen).setOnClickListener(v1 -> {
                    AdManager.playSound(SelectionListActivity.this);

                    // Complete means the stored count equals the total for this index.
                    boolean isCompleted = false;

                    if (position > 3) {
                        if (PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position - 1 + "", 0) == stepCounts[position - 1]) {
                            isCompleted = true;
                        }
                    } else {
                        if (PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position + "", 0) == stepCounts[position]) {
                            isCompleted = true;
                        }
                    }

                    // An unfinished drawing with a visible saved image asks whether to continue or
                    // start over, and the return below skips the direct launch. Otherwise,
                    // including for a finished drawing, it starts fresh at once.
                    if (!isCompleted && subCategoryHolder.savedImage.getVisibility() == View.VISIBLE) {
                        Dialog dialog1 = new Dialog(SelectionListActivity.this);
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.popup_alert_dialog);
                        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        ((TextView) dialog1.findViewById(R.id.header_txt)).setText("Select Option");
                        ((TextView) dialog1.findViewById(R.id.info_txt)).setText("Continue your drawing or start a new drawing?");

                        ImageView close = dialog1.findViewById(R.id.imgClose);
                        close.setOnClickListener(v12 -> {
                            AdManager.playSound(SelectionListActivity.this);
                            dialog1.dismiss();
                        });

                        // Starting over sets pathIndex and currentStep to 0, as well as clearing
                        // the bitmap, path and savedStep.
                        ImageView newDrawing = dialog1.findViewById(R.id.firstbtn);
                        newDrawing.setImageResource(R.drawable.newbtn);
                        newDrawing.setOnClickListener(v12 -> {
                            AdManager.playSound(SelectionListActivity.this);
                            dialog1.dismiss();
                            Intent intent = new Intent(SelectionListActivity.this, DrawActivity.class);
                            lastClickTime = SystemClock.elapsedRealtime();
                            DrawSession.drawBitmap = null;
                            DrawSession.sessionPath = null;
                            DrawSession.savedStep = 0;
                            DrawSession.pathIndex = 0;
                            DrawSession.currentStep = 0;
                            if (position > 3) {
                                DrawSession.imageIndex = position - 1;
                                intent.putExtra("image_id", DrawSession.imageIndex + "");
                            } else {
                                DrawSession.imageIndex = position;
                                intent.putExtra("image_id", DrawSession.imageIndex + "");
                            }
                            // data carries the title and imgPos carries the index as an int, while
                            // image_id carries the same index as a string. All three use the
                            // mapped index.
                            intent.putExtra("data", titles.get(position > 3 ? position - 1 : position));
                            intent.putExtra("imgPos", position > 3 ? position - 1 : position);
                            startActivity(intent);
                            dialog.dismiss();
                        });

                        dialog1.show();

                        ImageView continueDrawing = dialog1.findViewById(R.id.secondbtn);
                        continueDrawing.setImageResource(R.drawable.continuebtn);
                        continueDrawing.setOnClickListener(v12 -> {
                            AdManager.playSound(SelectionListActivity.this);
                            dialog1.dismiss();
                            Intent intent = new Intent(SelectionListActivity.this, DrawActivity.class);
                            lastClickTime = SystemClock.elapsedRealtime();
                            DrawSession.drawBitmap = null;
                            DrawSession.sessionPath = null;
                            DrawSession.savedStep = 0;

                            // Continuing seeds pathIndex and currentStep with the stored step count,
                            // so drawing resumes where it stopped. savedStep still starts at 0.
                            if (position > 3) {
                                DrawSession.pathIndex = PrefsHelper.getInt(SelectionListActivity.this, "drawapp", (position - 1) + "", 0);
                                DrawSession.currentStep = PrefsHelper.getInt(SelectionListActivity.this, "drawapp", (position - 1) + "", 0);
                                DrawSession.imageIndex = position - 1;
                                intent.putExtra("image_id", DrawSession.imageIndex + "");
                            } else {
                                DrawSession.pathIndex = PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position + "", 0);
                                DrawSession.currentStep = PrefsHelper.getInt(SelectionListActivity.this, "drawapp", position + "", 0);
                                DrawSession.imageIndex = position;
                                intent.putExtra("image_id", DrawSession.imageIndex + "");
                            }

                            intent.putExtra("data", titles.get(position > 3 ? position - 1 : position));
                            intent.putExtra("imgPos", position > 3 ? position - 1 : position);
                            startActivity(intent);
                            dialog.dismiss();
                        });
                        return;
                    }
                    // Direct launch for a drawing with no visible saved image, or one already
                    // complete. Every progress field starts at 0.
                    Intent intent = new Intent(SelectionListActivity.this, DrawActivity.class);
                    lastClickTime = SystemClock.elapsedRealtime();
                    DrawSession.drawBitmap = null;
                    DrawSession.sessionPath = null;
                    DrawSession.savedStep = 0;
                    DrawSession.pathIndex = 0;
                    DrawSession.currentStep = 0;
                    if (position > 3) {
                        DrawSession.imageIndex = position - 1;
                        intent.putExtra("image_id", DrawSession.imageIndex + "");
                    } else {
                        DrawSession.imageIndex = position;
                        intent.putExtra("image_id", DrawSession.imageIndex + "");
                    }


                    intent.putExtra("data", titles.get(position > 3 ? position - 1 : position));
                    intent.putExtra("imgPos", position > 3 ? position - 1 : position);
                    startActivity(intent);
                    dialog.dismiss();
                });
                // Drawing on paper always starts fresh without asking about saved progress, and
                // adds the isOnPaper extra set to true. It also skips the completion and
                // saved-image checks used by the on-screen option.
                dialog.findViewById(R.id.imgOnPaper).setOnClickListener(v1 -> {
                    Intent intent = new Intent(SelectionListActivity.this, DrawActivity.class);
                    intent.putExtra("isOnPaper", true);
                    lastClickTime = SystemClock.elapsedRealtime();
                    AdManager.playSound(SelectionListActivity.this);

                    DrawSession.drawBitmap = null;
                    DrawSession.sessionPath = null;
                    DrawSession.savedStep = 0;
                    DrawSession.pathIndex = 0;
                    DrawSession.currentStep = 0;
                    if (position > 3) {
                        DrawSession.imageIndex = position - 1;
                        intent.putExtra("image_id", DrawSession.imageIndex + "");
                    } else {
                        DrawSession.imageIndex = position;
                        intent.putExtra("image_id", DrawSession.imageIndex + "");
                    }
                    intent.putExtra("data", titles.get(position > 3 ? position - 1 : position));
                    intent.putExtra("imgPos", position > 3 ? position - 1 : position);
                    startActivity(intent);
                    dialog.dismiss();
                });
                dialog.show();
            });

        }

        /**
         * The count comes from titles, which holds 15 entries, so positions 0 to 14 are bound.
         */
        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them instead
     * of searching the view tree again.
     */
    public class SubCategoryHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, savedImage;
        LinearLayout selectLayout;
        ButtonProgressBar progressBar;

        SubCategoryHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlyoutt);
            selectLayout = itemView.findViewById(R.id.llSelect);
            thumbnail = itemView.findViewById(R.id.img1);
            savedImage = itemView.findViewById(R.id.savedimage);
            progressBar = itemView.findViewById(R.id.draw_progress);

        }
    }
}
