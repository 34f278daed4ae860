/*
 * Shows the user's saved videos from one folder on external storage in a three-column grid, with a
 * banner ad above it, and lets the user open, share or delete them one at a time or as a
 * multi-selection. VideoList scans the folder and fills the list field that the adapter displays.
 * addMyCreation builds that list and the adapter, onResume refreshes the list when the file count
 * changes, and deletions rebuild it from disk. The adapter holds the multi-selection state: its
 * selection count controls whether the share, delete and select-all controls are shown, and the
 * back button leaves that mode before leaving the screen. Sharing and bulk deleting run as
 * AsyncTasks on the thread pool, and their completion callbacks reset the selection and update the
 * grid on the main thread.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.video.Avl_MyCreationAdapterAvl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Avl_MyCreationActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Paths shown by the grid. The same instance is handed to the adapter, so it is cleared and
     * refilled in place before notifyDataSetChanged, except when addMyCreation replaces it with a
     * new list and a new adapter.
     */
    private ArrayList<String> list;

    private Toolbar toolbar;
    private ImageView back;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Avl_MyCreationAdapterAvl myCreationAdapter;
    TextView txtLong;
    /**
     * Bulk-delete control, visible only while at least one item is selected, as set in
     * onMultiSelectionChanged.
     */
    View multiDelete;

    Dialog dialogTransparent;
    ImageView imgShare;
    CheckBox cbSelectAll;
    private ImageView bgImage;
    private ProgressBar progressBar;
    private TextView bgText;

    String TAG = "Full_ads";

    @Override
    public void onPause() {
        // adView is created only once loadBanner runs after layout, so it can still be null if the
        // screen pauses or is destroyed first.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates a fresh AdView on each call and replaces whatever the container holds, so the
     * container never shows more than one banner. The ad size is set before loadAd is called.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Derives an adaptive anchored banner size from the container width converted to dp. For
     * example, a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, which is truncated
     * to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.avl__activity_my_creation);

        toolbar = findViewById(R.id.toolbar);
        txtLong = findViewById(R.id.txtLong);
        imgShare=findViewById(R.id.imgShare);
        cbSelectAll=findViewById(R.id.cbCheckAll);
        setSupportActionBar(toolbar);
        adContainerView = findViewById(R.id.ad_view_container);
        // Create a new ad view.
        adContainerView.post(this::loadBanner);
        // init must run before addMyCreation, because addMyCreation uses recyclerView, bgImage and
        // bgText, which init looks up.
        init();
        addMyCreation();

    }

    private void init() {
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressbar);
        multiDelete = findViewById(R.id.multiDelete);
        progressBar.setVisibility(View.GONE);
        bgImage = findViewById(R.id.bgImage);
        bgImage.setVisibility(View.GONE);
        bgText = findViewById(R.id.bgText);
        bgText.setVisibility(View.GONE);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares every currently selected path in one chooser. The adapter already exists
                // here, because onCreate runs addMyCreation before any click can arrive.
                new performShare(myCreationAdapter.getMultiSelected()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        multiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != myCreationAdapter) {


                    new AlertDialog.Builder(Avl_MyCreationActivity.this, R.style.MyAlertDialog)
                            .setMessage("Are you sure, you want to delete selected Video(s)?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion runs off the main thread, and the grid is rebuilt
                                    // in performDelete.onPostExecute once the files are gone.
                                    new performDelete(myCreationAdapter.getMultiSelected()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Only the file count is compared. Five listed paths and six files on disk trigger a
        // refresh, but a change that keeps the count the same does not.
        ArrayList<String> files = VideoList();

        if (null != list && list.size() != files.size()) {
            list.clear();
            list.addAll(VideoList());
            if (list.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                bgText.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.GONE);
                bgText.setVisibility(View.GONE);
            }
            myCreationAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the list from disk and a new adapter bound to it, then wires the selection callbacks
     * and the select-all checkbox. It runs from onCreate and again after each bulk delete, so each
     * call replaces the adapter and the checkbox listener.
     */
    private void addMyCreation() {
        list = new ArrayList<>();
        list.addAll(VideoList());
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            txtLong.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);
            bgText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtLong.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);
            bgText.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(Avl_MyCreationActivity.this, 3));

        // Each tap reports one of three actions: share, delete, or, with neither flag set, open
        // the video in the preview screen.
        myCreationAdapter = new Avl_MyCreationAdapterAvl(this, list, "gfgb", new Avl_MyCreationAdapterAvl.OnItemClickListener() {
            @Override
            public void onItemClick(String path, int position, boolean isShare, boolean isDelete) {
                if (isShare) {


                    Log.d("share", "share");
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Avl_MyCreationActivity.this, "com.talrovo.animatedlogotxtphoto.provider", new File(path)));
                    if (path.endsWith(".gif")) {
                        shareIntent.setType("image/*");
                    } else {
                        shareIntent.setType("video/*");
                    }
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share via..."));


                } else if (isDelete) {
                    //Delete
                    AlertDialog.Builder builder = new AlertDialog.Builder(Avl_MyCreationActivity.this);
                    builder.setMessage("Are you sure you want to delete?");
                    // Runs on the main thread. The file is removed, the media scanner is told
                    // about the path, and the list is reloaded from disk rather than dropping a
                    // single entry, so it matches what is actually stored.
                    builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                        progressBar.setVisibility(View.VISIBLE);
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                            MediaScannerConnection.scanFile(Avl_MyCreationActivity.this, new String[]{file.getAbsolutePath()}, null, null);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        if (null != list) {
                            list.clear();
                            list.addAll(VideoList());
                            if (list.isEmpty()) {
                                recyclerView.setVisibility(View.GONE);
                                bgText.setVisibility(View.VISIBLE);
                                bgImage.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                bgImage.setVisibility(View.GONE);
                                bgText.setVisibility(View.GONE);
                            }
                            myCreationAdapter.notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The buttons are styled only after show(), once the dialog's views have been
                    // created.
                    Typeface typeface = ResourcesCompat.getFont(Avl_MyCreationActivity.this, R.font.regular);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_gray));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);

                    // ResourcesCompat.getFont can return null, in which case the message text
                    // keeps its default font.
                    if (typeface != null) {
                        TextView textView = dialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setTypeface(typeface);
                        }
                    }


                } else {
                    if (path != null) {
                        Intent intent = new Intent(Avl_MyCreationActivity.this, Avl_MyPreviewActivity.class);
                        intent.putExtra("VideoPath", path);
                        intent.putExtra("isFromMain", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onMultiSelectionChanged(int count) {
                // count is the number of selected items. At 0 the bulk controls hide and
                // multi-select mode ends, and when every item in the list is selected the
                // select-all box is ticked.
                multiDelete.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                imgShare.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                cbSelectAll.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                if (count == 0) {
                    // Unticking the box also fires its listener, which clears the adapter's
                    // selection and turns multi-select off.
                    cbSelectAll.setChecked(false);
                    myCreationAdapter.setMultiSelected(false);
                }
                if (count == list.size()) {
                    // If the box was unticked, ticking it here fires the listener below, which
                    // calls selectAll on the adapter.
                    cbSelectAll.setChecked(true);
                }
            }
        });
        recyclerView.setAdapter(myCreationAdapter);

        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every change, including the programmatic ones in
                // onMultiSelectionChanged. Unticking clears the whole selection, not just the last
                // item.
                if (isChecked) {
                    myCreationAdapter.selectAll();
                } else {
                    myCreationAdapter.clear();
                    myCreationAdapter.setMultiSelected(false);
                }
            }
        });

    }

    /**
     * Lists video files in the directory named by R.string.storageDirectory under external
     * storage, newest first by last-modified time. Empty files are skipped, and an extension is
     * accepted only in all-lowercase or all-uppercase form, so a name ending in .Mp4 is left out.
     * A missing directory, or one where listFiles returns null, gives an empty list.
     */
    public ArrayList<String> VideoList() {
        ArrayList<String> files = new ArrayList<String>();
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + this.getResources().getString(R.string.storageDirectory);
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            File[] myList = directory.listFiles();
            if (myList == null) {
                return files;
            }
            Arrays.sort(myList, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified())); // Sort by latest first
            for (File item : myList) {
                if (item.length() > 0) {
                    // Takes the name after the last slash, so a/b/clip.mp4 gives clip.mp4.
                    String last_path = (item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                    if (last_path.endsWith(".3gp") || last_path.endsWith(".3GP") || last_path.endsWith(".mp4") || last_path.endsWith(".MP4") || last_path.endsWith(".mkv") || last_path.endsWith(".MKV") || last_path.endsWith(".webm") || last_path.endsWith(".WEBM") || last_path.endsWith(".mov") || last_path.endsWith(".MOV") || last_path.endsWith(".m4v") || last_path.endsWith(".M4V") || last_path.endsWith(".avi") || last_path.endsWith(".AVI")) {
                        String pathOfVideo = item.getAbsolutePath();
                        files.add(pathOfVideo);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Returns true only when the retriever reports that the file has a video track. Any error
     * while opening or reading the file yields false.
     */
    private boolean checkforValidFiles(String pathOfVideo) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean hasVideo = false;
        try {
            retriever.setDataSource(pathOfVideo);
            hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (Error | Exception e) {
        }
        return hasVideo;
    }

    @Override
    public void onBackPressed() {
        // A first back press only leaves multi-select mode, and the next one returns to the main
        // screen.
        if (myCreationAdapter.isMultiSelected()) {
            myCreationAdapter.setMultiSelected(false);
        } else {

            Intent intent = new Intent(Avl_MyCreationActivity.this, Avl_MainActivity.class);
            // CLEAR_TOP brings back an existing main activity in the task by closing the
            // activities above it, and finish removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds content URIs for the paths on a worker thread and opens a share chooser, starting it
     * through runOnUiThread because doInBackground is off the main thread. Each constructor sets
     * isMulti, which chooses between the path list and the single path.
     */
    private class performShare extends AsyncTask<Void, Void, Void> {

        String model;
        int index;
        boolean isMulti;
        ArrayList<String> models;

        public performShare(String model) {
            this.model = model;
            isMulti = false;
        }

        public performShare(ArrayList<String> models) {
            this.models = models;
            isMulti = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (isMulti) {
                for (int i = 0; i < models.size(); i++) {
                    uris.add(FileProvider.getUriForFile(Avl_MyCreationActivity.this, getPackageName() + ".provider", new File(models.get(i))));

                }
            } else {
                uris.add(FileProvider.getUriForFile(Avl_MyCreationActivity.this, getPackageName() + ".provider", new File(model)));
            }
            final Intent intent = new Intent();
            // The multiple-send action with an EXTRA_STREAM list is used for a single URI as well
            // as for many.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(Intent.createChooser(intent, "Share Via"));
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once the task finishes, multi-select mode ends and the grid is redrawn.
            myCreationAdapter.setMultiSelected(false);
            myCreationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the given files on a worker thread, and the UI work and media scanning happen in
     * onPostExecute on the main thread. A failed delete is not reported, and the rebuilt list
     * shows whatever remains on disk.
     */
    private class performDelete extends AsyncTask<Void, Void, Void> {

        String model;
        int index;
        boolean isMulti;
        ArrayList<String> models;

        public performDelete(String model) {
            this.model = model;
            isMulti = false;
        }

        public performDelete(ArrayList<String> models) {
            this.models = models;
            isMulti = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (isMulti) {
                for (int i = 0; i < models.size(); i++) {
                    File file = new File(models.get(i));
                    file.delete();
                }
            } else {
                File file = new File(model);
                file.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reads the deleted paths first, since leaving multi-select on the old adapter empties
            // its selection list (models); then rebuilds the list and adapter from disk before
            // scanning, so the grid shows only the files that remain.
            String[] paths = isMulti ? models.toArray(new String[models.size()]) : null;
            myCreationAdapter.setMultiSelected(false);
            addMyCreation();
            if (isMulti) {
                MediaScannerConnection.scanFile(Avl_MyCreationActivity.this, paths, null, null);
            } else {
                MediaScannerConnection.scanFile(Avl_MyCreationActivity.this, new String[]{model}, null, null);
            }
            if (list.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                txtLong.setVisibility(View.GONE);
                bgText.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
