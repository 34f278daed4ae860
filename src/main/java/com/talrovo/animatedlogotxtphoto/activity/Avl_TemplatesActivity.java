/*
 * Shows a three-column grid of watermark templates for a video and routes each choice to the next
 * screen. A background task reads the user's saved templates from the database, appends ten
 * built-in drawable images, and installs a new grid adapter when it finishes. That task runs from
 * onCreate, again on every onResume, and after each successful delete. Taps on the grid come back
 * through the item-click callbacks, which start the video watermark screen or the poster editor
 * with the template id and the video path from the launching Intent. A gallery pick, a create
 * button and an adaptive banner ad complete the screen, and onDestroy cancels the load and clears
 * Glide's caches.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_RecyclerTemplateAdapter;
import com.talrovo.animatedlogotxtphoto.create.Avl_DatabaseHandler;
import com.talrovo.animatedlogotxtphoto.create.Avl_OnDataChanged;
import com.talrovo.animatedlogotxtphoto.create.Avl_TemplateInfo;
import com.talrovo.animatedlogotxtphoto.main.Avl_ANWOnTemplateItemClick;
import com.talrovo.animatedlogotxtphoto.main.Avl_Constants;

import java.util.ArrayList;

/**
 * Implements Avl_OnDataChanged so other code can ask it to rebuild the grid. It implements
 * Avl_ANWOnTemplateItemClick so the adapter, given this activity as its listener, can report item,
 * select, modify and delete taps back here.
 */
public class Avl_TemplatesActivity extends AppCompatActivity implements Avl_OnDataChanged, Avl_ANWOnTemplateItemClick {
    /**
     * Request code for the gallery picker started by the select button; onActivityResult forwards
     * a result only when this code matches.
     */
    public static final int SELECT_PICTURE_FROM_GALLERY = 907;
    RelativeLayout lay_dialog;
    ProgressBar progress_bar;
    /**
     * Most recently started load task; each new load replaces it, and onDestroy cancels it if it
     * is still pending or running.
     */
    LoadDataOperationAsync thumbLoadAsync;
    RecyclerView recylr_templates;
    TextView txt_dialog;
    private ImageView back;
    private ImageView createWatermark;
    /**
     * Grid contents in display order: user templates from the database first, then the ten
     * defaults from addDefaults. The load task swaps in a new list, so positions passed to the
     * click callbacks index whichever list was set last.
     */
    private ArrayList<Avl_TemplateInfo> templateList = new ArrayList<Avl_TemplateInfo>();
    Avl_RecyclerTemplateAdapter templateAdapter;
    private ImageView selectWatermark;
    LinearLayout layoutEmpty;
    private Animation animSlideUp, animSlideDown;
    /**
     * Half the screen width in pixels, computed with integer division before widening, e.g. 1081
     * px gives 540.0; handed to each new adapter.
     */
    float screenWidth;
    float sc_height, sc_width;
    private Toolbar toolbar;
    /**
     * Both come from the launching Intent, catName from extra categoryName and videoPath from
     * extra path; videoPath is passed on to every screen this activity starts.
     */
    String catName, videoPath;
    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    public void onPause() {
        // The banner only exists once the posted loadBanner has run, so it may still be null here.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Builds a fresh AdView, replaces whatever the container held, sizes it to the container width
     * and requests an ad. It reads adContainerView's width, so it has to run after that view is
     * laid out.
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

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // Container not laid out yet: fall back to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive banners take their width in dp: a 1080 px container at density 2.75 gives
        // 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.avl__activity_templates);

        toolbar = findViewById(R.id.layoutActionBar);
        toolbarSetup();
        adContainerView = findViewById(R.id.ad_view_container);

        // Posting defers loadBanner until the container has been measured, so getAdSize normally
        // sees its real width instead of zero.
        adContainerView.post(this::loadBanner);

        init();
        loadView();


    }

    private void init() {
        layoutEmpty = findViewById(R.id.layoutEmpty);
        layoutEmpty.setVisibility(View.GONE);
        createWatermark = findViewById(R.id.imgAdd);

        // The custom background is applied only from API 23 up; older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            createWatermark.setBackground(Avl_MainActivity.getBackgroundDrawable(Color.WHITE, getResources().getDrawable(R.drawable.create)));

        }

        // The create button starts a new design at a 1:1 ratio in the poster editor; see
        // callActivity for the extras it sends.
        createWatermark.setOnClickListener(view -> callActivity("1:1"));
        selectWatermark = findViewById(R.id.imgSelect);
        // Opens any app that can supply an image; the result comes back to onActivityResult under
        // SELECT_PICTURE_FROM_GALLERY.
        selectWatermark.setOnClickListener(view -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PICTURE_FROM_GALLERY));
    }


    private void loadView() {


        // getExtras() must be non-null here, so this activity expects to be started with extras; a
        // missing categoryName leaves catName null.
        catName = getIntent().getExtras().getString("categoryName", null);
        videoPath = getIntent().getStringExtra("path");
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
        animSlideUp = Avl_Constants.getAnimUp(this);
        animSlideDown = Avl_Constants.getAnimDown(this);
        // Starts the grid list empty; the load task below builds and fills a new list.
        templateList.clear();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        screenWidth = widthPixels / 2;
        sc_width = metrics.widthPixels;
        sc_height = metrics.heightPixels;
        recylr_templates = findViewById(R.id.rcWatermarks);
        // Three templates per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recylr_templates.setLayoutManager(gridLayoutManager);
        recylr_templates.setHasFixedSize(true);
        recylr_templates.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }
        });
        // First load. onResume, which follows onCreate, starts another, and AsyncTask.execute runs
        // the two one after the other on the shared serial executor.
        thumbLoadAsync = new LoadDataOperationAsync();
        thumbLoadAsync.execute(new String[]{""});
    }

    /**
     * Opens the video watermark screen for the tapped entry. A non-image entry is passed by its
     * template id. An image entry gets templateId -1, its drawable id as resId and an
     * android.resource Uri as the Intent data, the same -1 form used for gallery picks.
     */
    public void onItemClick(int position, boolean isImage) {

        // Raised before leaving the screen; onResume lowers it again when the user returns.
        Avl_RecyclerTemplateAdapter.isTemplateLoaded = true;


        if (!isImage) {

            Intent intent = new Intent(Avl_TemplatesActivity.this, Avl_AddWatermarkVideoActivity.class);
            intent.putExtra("templateId", templateList.get(position).getTEMPLATE_ID());
            intent.putExtra("videoPath", videoPath);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Avl_TemplatesActivity.this, Avl_AddWatermarkVideoActivity.class);
            intent.putExtra("templateId", -1);
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("resId", templateList.get(position).getTEMPLATE_ID());
            intent.setData(resourceToUri(Avl_TemplatesActivity.this, templateList.get(position).getTEMPLATE_ID()));
            startActivity(intent);
        }


    }

    /**
     * Sends the tapped template's id straight to the video watermark screen, the same as the
     * non-image branch of onItemClick.
     */
    public void onSelectClick(int position) {
        Avl_RecyclerTemplateAdapter.isTemplateLoaded = true;

        Intent intent = new Intent(Avl_TemplatesActivity.this, Avl_AddWatermarkVideoActivity.class);

        intent.putExtra("templateId", templateList.get(position).getTEMPLATE_ID());
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }

    /**
     * Opens the poster editor on an existing template with loadUserFrame false, where callActivity
     * passes true, and passes the category along as Temp_Type.
     */
    public void onModifyClick(int position) {
        int itemId = templateList.get(position).getTEMPLATE_ID();

        Intent p_act = new Intent(this, Avl_PosterActivity.class);
        p_act.putExtra("templateId", itemId);
        p_act.putExtra("loadUserFrame", false);
        p_act.putExtra("Temp_Type", catName);
        p_act.putExtra("videoPath", videoPath);
        startActivity(p_act);
    }

    /**
     * Deletion waits for the user to confirm in deleteAlertDialog.
     */
    public void onDeleteClick(int position) {
        deleteAlertDialog(position);
    }

    private void toolbarSetup() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon runs the normal back behaviour, which leaves this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks before finishing the activity: Yes calls finish() and No only dismisses the dialog.
     */
    public void exitAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to quit video editing?");
        builder.setPositiveButton("Yes", (dialog, which) -> finish());
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons and message are styled after show(), once the dialog has built those views; the
        // message font is set only when the font resource loaded.
        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.regular);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_gray));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);
        if (typeface != null) {
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            if (messageText != null) {
                messageText.setTypeface(typeface);
            }
        }
    }


    @Override
    public void updateAdapter() {
        // Rebuilds the grid on the calling thread from user templates only, ordered by the DESC
        // argument, without the built-in defaults that the load task appends.
        Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(this);
        templateList = dbHandler.getTemplateListDes("USER", "DESC");
        dbHandler.close();
        templateAdapter = new Avl_RecyclerTemplateAdapter(this, templateList, screenWidth);
        recylr_templates.setAdapter(templateAdapter);
        templateAdapter.setItemClickListener(this);
    }

    @Override
    public void updateInstLay(boolean installed) {
        // Only logs, and only when the grid holds no entries; the installed flag is not read.
        if (templateList.size() == 0)
            Log.i("testing", "Frame  LAy Updated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set by the click handlers now that this screen is visible again.
        Avl_RecyclerTemplateAdapter.isTemplateLoaded = false;
        if (adView != null) {
            adView.resume();
        }
        // Reloads on every resume, so the grid reflects the database each time the screen returns
        // to the foreground.
        thumbLoadAsync = new LoadDataOperationAsync();
        thumbLoadAsync.execute(new String[0]);
    }

    public void onDestroyView() {
        super.onDestroy();

        recylr_templates = null;
        templateAdapter = null;

        Avl_Constants.freeMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

        try {
            // Glide's disk cache has to be cleared off the main thread, so a separate thread does
            // it. The memory cache, which has to be cleared on the main thread, is cleared right
            // after.
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(Avl_TemplatesActivity.this).clearDiskCache(); // clears disk cache.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mThread.start();

            // We are clearing memory cache from here.
            Glide.get(this).clearMemory();

            // Only a task that has not finished is cancelled. cancel(true) may interrupt the
            // worker, and a cancelled task does not reach onPostExecute.
            if ((thumbLoadAsync != null)) {
                if (thumbLoadAsync.getStatus().equals(AsyncTask.Status.PENDING)) {
                    thumbLoadAsync.cancel(true);
                }
                if (thumbLoadAsync.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    thumbLoadAsync.cancel(true);
                }
            }

            // Dropping these references lets the views, adapter and list be collected once the
            // activity is gone.
            recylr_templates = null;
            templateAdapter = null;
            templateList.clear();
            progress_bar = null;
            animSlideUp = null;
            animSlideDown = null;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Avl_Constants.freeMemory();

    }


    /**
     * Starts the poster editor on a new design with the given ratio, profile and hex set to "no",
     * loadUserFrame true and _Type "watermark".
     */
    private void callActivity(String ratio) {

        Intent p_act = new Intent(this, Avl_PosterActivity.class);
        p_act.putExtra("ratio", ratio);
        p_act.putExtra("profile", "no");
        p_act.putExtra("hex", "no");
        p_act.putExtra("loadUserFrame", true);
        p_act.putExtra("_Type", "watermark");
        p_act.putExtra("videoPath", videoPath);
        startActivity(p_act);
    }

    /**
     * Confirms and deletes the template at position. The position is fixed when the dialog opens,
     * but the list is read only when Yes is tapped.
     */
    public void deleteAlertDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really want to delete?");
        builder.setPositiveButton("Yes", (dialog, which) -> {
            Avl_TemplateInfo info = templateList.get(position);
            Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(Avl_TemplatesActivity.this);
            // deleteTemplateInfo reports success. On success the grid is emptied at once and a new
            // load rebuilds it; on failure a toast is shown and the list is kept.
            boolean done = dbHandler.deleteTemplateInfo(info.getTEMPLATE_ID());
            dbHandler.close();
            if (done) {
                if (!templateList.isEmpty())
                    templateList.clear();
                templateAdapter.notifyDataSetChanged();
                thumbLoadAsync = new LoadDataOperationAsync();
                thumbLoadAsync.execute(new String[0]);
            } else
                Toast.makeText(this, getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.regular);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.light_gray));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);
        if (typeface != null) {
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            if (messageText != null) {
                messageText.setTypeface(typeface);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the picked image's Uri as Intent data with templateId -1, the same form
        // onItemClick uses for built-in images.
        if (data != null && requestCode == Avl_TemplatesActivity.SELECT_PICTURE_FROM_GALLERY) {
            Intent intent = new Intent(Avl_TemplatesActivity.this, Avl_AddWatermarkVideoActivity.class);
            intent.putExtra("templateId", -1);
            intent.putExtra("videoPath", videoPath);
            intent.setData(data.getData());
            startActivity(intent);
        }

    }

    /**
     * Appends the ten built-in watermark images w1 to w10 after whatever the list already holds.
     * Each is marked as a gallery entry and stores its drawable resource id in TEMPLATE_ID rather
     * than a database id, which onItemClick later turns into a resource Uri.
     */
    public void addDefaults() {
        Log.d("addDefaults", "yes");
        Avl_TemplateInfo templateInfo1 = new Avl_TemplateInfo();
        templateInfo1.setGallery(true);
        templateInfo1.setTEMPLATE_ID(R.drawable.w1);
        this.templateList.add(templateInfo1);

        Avl_TemplateInfo templateInfo2 = new Avl_TemplateInfo();
        templateInfo2.setGallery(true);
        templateInfo2.setTEMPLATE_ID(R.drawable.w2);
        this.templateList.add(templateInfo2);

        Avl_TemplateInfo templateInfo3 = new Avl_TemplateInfo();
        templateInfo3.setGallery(true);
        templateInfo3.setTEMPLATE_ID(R.drawable.w3);
        this.templateList.add(templateInfo3);

        Avl_TemplateInfo templateInfo4 = new Avl_TemplateInfo();
        templateInfo4.setGallery(true);
        templateInfo4.setTEMPLATE_ID(R.drawable.w4);
        this.templateList.add(templateInfo4);

        Avl_TemplateInfo templateInfo5 = new Avl_TemplateInfo();
        templateInfo5.setGallery(true);
        templateInfo5.setTEMPLATE_ID(R.drawable.w5);
        this.templateList.add(templateInfo5);

        Avl_TemplateInfo templateInfo6 = new Avl_TemplateInfo();
        templateInfo6.setGallery(true);
        templateInfo6.setTEMPLATE_ID(R.drawable.w6);
        this.templateList.add(templateInfo6);


        Avl_TemplateInfo templateInfo7 = new Avl_TemplateInfo();
        templateInfo7.setGallery(true);
        templateInfo7.setTEMPLATE_ID(R.drawable.w7);
        this.templateList.add(templateInfo7);

        Avl_TemplateInfo templateInfo8 = new Avl_TemplateInfo();
        templateInfo8.setGallery(true);
        templateInfo8.setTEMPLATE_ID(R.drawable.w8);
        this.templateList.add(templateInfo8);

        Avl_TemplateInfo templateInfo9 = new Avl_TemplateInfo();
        templateInfo9.setGallery(true);
        templateInfo9.setTEMPLATE_ID(R.drawable.w9);
        this.templateList.add(templateInfo9);

        Avl_TemplateInfo templateInfo10 = new Avl_TemplateInfo();
        templateInfo10.setGallery(true);
        templateInfo10.setTEMPLATE_ID(R.drawable.w10);
        this.templateList.add(templateInfo10);
    }

    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resID);
    }

    // Loads user templates from the database plus the built-in defaults
    public class LoadDataOperationAsync extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread before the load. progress_bar must already be set, which
         * loadView does before it starts the first task.
         */
        public void onPreExecute() {

            progress_bar.setVisibility(View.VISIBLE);

        }

        /**
         * Runs on a worker thread: reads the user templates, then appends the defaults. A
         * NullPointerException is only logged, and onPostExecute does not read the returned
         * string.
         */
        public String doInBackground(String... params) {
            try {

                // A fresh list: the one the grid's adapter holds stays as it is until the result
                // arrives.
                templateList = new ArrayList<>();
                Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(Avl_TemplatesActivity.this);
                templateList = dbHandler.getTemplateListDes("USER", "DESC");
                dbHandler.close();
                // Defaults go after the user's templates, so the user's own templates appear first
                // in the grid.
                addDefaults();


            } catch (NullPointerException e) {
                e.printStackTrace();
            }


            return "yes";
        }

        public void onPostExecute(String result) {
            progress_bar.setVisibility(View.GONE);
            // Each completed load builds a new adapter instead of updating the old one; an empty
            // list leaves the previous adapter in place.
            if (templateList.size() != 0) {
                templateAdapter = new Avl_RecyclerTemplateAdapter(Avl_TemplatesActivity.this, templateList, screenWidth);
                recylr_templates.setAdapter(templateAdapter);
                templateAdapter.setItemClickListener(Avl_TemplatesActivity.this);


            }
            try {
                // The empty layout is shown only when the list has exactly one entry and is hidden
                // otherwise.
                if (templateList.size() == 1) {
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else layoutEmpty.setVisibility(View.GONE);
                if (!catName.equals("MY_TEMP")) {
                    return;

                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
