package com.talrovo.animatedlogotxtphoto.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.divyanshu.colorseekbar.ColorSeekBar1;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talrovo.animatedlogotxtphoto.Avl_TranslateAnim;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_CustomAdapter;
import com.talrovo.animatedlogotxtphoto.create.Avl_GuidelineImageView;
import com.talrovo.animatedlogotxtphoto.create.Avl_ViewTemplateCanvasFinal;
import com.talrovo.animatedlogotxtphoto.main.Avl_Constants;
import com.talrovo.animatedlogotxtphoto.main.Avl_GetColorListener;
import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;
import com.talrovo.animatedlogotxtphoto.video.Avl_VideoViewCustom;
import com.talrovo.animatedlogotxtphoto.video.textstyling.Avl_LayoutResizerWithKeyboard;
import com.talrovo.animatedlogotxtphoto.video_service.Avl_VideoProperty;
import com.talrovo.animatedlogotxtphoto.video_service.Avl_WatermarkProperty;
import com.talrovo.demo.view.ANWComponentInfo;
import com.talrovo.demo.view.ANWResizableStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class Avl_AddWatermarkVideoActivity extends AppCompatActivity
        implements ANWResizableStickerView.TouchEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, Avl_GetColorListener {
    /**
     * Holds the banner. loadBanner empties it and adds a fresh AdView each time it runs, and
     * getAdSize reads its laid-out width.
     */
    private FrameLayout adContainerView;
    private AdView adView;

    private ImageView back;
    private Button btn_mute;
    private RelativeLayout txt_icon_rel;
    private ImageView btn_preview;
    private ImageView btn_previewcancel;
    private ImageView btn_save;
    private RelativeLayout logo_controller;
    private Spinner spinner;
    private LinearLayout cntrls_stkrclr_lay;
    private Avl_VideoViewCustom videoView;
    private SeekBar transparency_seekbar;
    private Typeface ttf;
    private Toolbar toolbar;
    private RelativeLayout sourceFrame;
    private RelativeLayout relativeLayout;
    private TextView process_txt;
    private Avl_GuidelineImageView guideline;
    /**
     * optimize_width is the screen width and optimize_height is the screen height minus 230dp,
     * both set in init. CreateWaterMarkAsync sizes the preview from them, and SaveTemplateAsync
     * uses optimize_height as the height bound when it loads or scales the user image.
     */
    private int optimize_width;
    private int optimize_height;
    /**
     * The single looping animation for modes 1 to 8. The six zigZag fields below hold the legs of
     * mode 9 and its reverse chain. They are kept as fields so the tap-to-pause handler in
     * previewAnimationListener can pause and resume whichever legs exist. Mode 10 builds local
     * TranslateAnimation objects instead, so these fields do not refer to its legs.
     */
    Avl_TranslateAnim animation;
    Avl_TranslateAnim zigZagAnim;
    Avl_TranslateAnim zigZagAnim2;
    Avl_TranslateAnim zigZagAnim3;
    Avl_TranslateAnim zigZagAnim4;
    Avl_TranslateAnim zigZagAnim5;
    Avl_TranslateAnim zigZagAnim6;
    /**
     * 25dp converted to pixels. Both geometry methods subtract it twice from the sticker view's
     * width and height to get the inner box that holds the image.
     */
    float margin;
    /**
     * Ends a running preview from the on-screen cancel button and resets both duration labels to
     * the full length in hms.
     */
    private final View.OnClickListener cancelAnimationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // cancelPreviewListener already shows imgPreview and hides imgPlay; the lines after it
            // also make videoDuration visible again, because MyAsync hid it during the preview.
            cancelPreviewListener();
            imgPreview.setVisibility(View.VISIBLE);
            videoDuration.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.GONE);
            // A no-op listener replaces the tap-to-pause handler, so taps on the video do nothing
            // until the next preview installs the handler again.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            videoDuration.setText("" + hms);
            videoDuration1.setText("" + hms);


        }
    };
    private RelativeLayout preview_lay;
    private int countSize = 0;
    /**
     * The watermark bitmap after SaveTemplateAsync crops away its transparent border. saveImage
     * always writes to the same temp file, so a tinted save overwrites the untinted PNG; this
     * in-memory copy is what a later save in "colored" mode writes back. onDestroy recycles it.
     */
    private Bitmap cropTransparencyBitmap = null;
    /**
     * The screen size in pixels, read in init. centerRelWidth also sets the first saveImageSize
     * and the canvas size passed to the template renderer.
     */
    private int centerRelHeight, centerRelWidth;
    /**
     * org_VW/org_VH are the video's size in its displayed orientation, org_WW/org_WH the watermark
     * bitmap's pixel size read in addSticker, and sc_VW/sc_VH the preview frame size set in
     * CreateWaterMarkAsync. The ratios org_VW/sc_VW and org_VH/sc_VH convert preview pixels to
     * video pixels. animateX/animateY hold the sticker's resting position while a preview moves
     * it.
     */
    private float org_VW, org_VH, org_WH, org_WW, sc_VW, sc_VH, orgvRotation, animateX, animateY;
    /**
     * fpsvideo starts at 30 and is used for the export. fpsvideo1 stays -1 until the FFmpeg log
     * callback in execFFmpegInfo parses a frame rate.
     */
    private float fpsvideo = 30, fpsvideo1 = -1;
    private SharedPreferences remove_ad_pref;
    /**
     * Shared by the zig-zag methods and their callbacks, which overwrite these four values before
     * each leg moves the view.
     */
    private float fromYValue = 0;
    private float fromXValue = 0;
    /**
     * True whenever no preview is running. The back button, onPause, onResume and the MyAsync loop
     * all branch on it. It is set to false only in previewAnimationListener and set back to true
     * in cancelPreviewListener and exitAlertDialog.
     */
    private boolean isAnimationCancelled = true;
    /**
     * True while the sticker sits where the user left it. clearAnimation stores that position and
     * clears the flag before a preview moves the view. cancelAnimation moves the view back and
     * sets the flag again.
     */
    private boolean isFirstTime = true;
    String[] transitionNameArray;
    boolean isLocked = false;
    long timeInMillisec;
    /**
     * Lets only the first preview force sound on; later previews keep whatever mute state the
     * button last set.
     */
    private boolean isPlayedFirstTime = true;
    boolean isStickerLayVisible = true;
    /**
     * Drawable id from the intent. 0 means the watermark comes from imageUri or a template and
     * keeps its own colours; any other value is decoded from resources and shown tinted white.
     */
    int resId;

    /**
     * Mutes the preview and swaps in unmuteListener, so one button toggles between the two
     * listeners.
     */
    private final View.OnClickListener muteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mediaPlayer.setVolume(0, 0);
            btn_mute.setBackgroundResource(R.drawable.mute);
            btn_mute.setOnClickListener(unmuteListener);
        }
    };
    private CheckBox reverse;
    private float toYValue = 0;
    private EditText ed_delay, ed_duration;
    private LineColorPicker horizontalPickerColor;
    private ColorSeekBar1 colorSeekBar1;
    private float toXValue = 0;
    private ImageView c1, c2, c3, c5, c6, c7, c8, c9, c10, c11;
    /**
     * Hex colours for the horizontal line picker. init parses them into ints in this order.
     */
    private String[] pallete = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
            "#ffee90", "#ffd700", "#daa520", "#b8860b", "#7C5B07",
            "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
            "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"
    };

    private int notification_id = 111;
    private ProgressBar progressBar;
    /**
     * Full video length as HH:MM:SS, built in getVideoInfo. It is the total shown in the labels
     * and restored when a preview ends.
     */
    private String hms;
    /**
     * Starts a preview. mediaPlayer is set only by the prepared listener registered in onResume or
     * by the completion listener, so a null player means the video never got ready and only a
     * dismissable error dialog is shown.
     */
    private final View.OnClickListener previewAnimationListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            hidesoftinput();
            if (mediaPlayer != null) {

                // The UI switch and the animation start wait 500 ms, after the keyboard has been
                // hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        imgPlay.setVisibility(View.VISIBLE);
                        imgPlay.setImageResource(R.drawable.ic_pause__1_);
                        // While previewing, a tap on the video toggles playback and pauses or
                        // resumes every stored animation leg, so the watermark stays in step with
                        // the frames.
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                imgPlay.setVisibility(View.VISIBLE);
                                if (videoView.isPlaying()) {
                                    imgPlay.setImageResource(R.drawable.ic_play);
                                    videoView.pause();
                                    if (animation != null) {
                                        animation.pause();
                                    }
                                    if (zigZagAnim != null) {
                                        zigZagAnim.pause();
                                    }
                                    if (zigZagAnim2 != null) {
                                        zigZagAnim2.pause();
                                    }
                                    if (zigZagAnim3 != null) {
                                        zigZagAnim3.pause();
                                    }
                                    if (zigZagAnim4 != null) {
                                        zigZagAnim4.pause();
                                    }
                                    if (zigZagAnim5 != null) {
                                        zigZagAnim5.pause();
                                    }
                                    if (zigZagAnim6 != null) {
                                        zigZagAnim6.pause();
                                    }
                                } else {

                                    imgPlay.setImageResource(R.drawable.ic_pause__1_);
                                    videoView.start();
                                    if (animation != null) {
                                        animation.resume();
                                    }
                                    if (zigZagAnim != null) {
                                        zigZagAnim.resume();
                                    }
                                    if (zigZagAnim2 != null) {
                                        zigZagAnim2.resume();
                                    }
                                    if (zigZagAnim3 != null) {
                                        zigZagAnim3.resume();
                                    }
                                    if (zigZagAnim4 != null) {
                                        zigZagAnim4.resume();
                                    }
                                    if (zigZagAnim5 != null) {
                                        zigZagAnim5.resume();
                                    }
                                    if (zigZagAnim6 != null) {
                                        zigZagAnim6.resume();
                                    }
                                    // After a resume the pause icon stays visible for 2 seconds
                                    // and is then hidden, so it does not cover the video.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            imgPlay.setVisibility(View.GONE);

                                        }
                                    }, 2000);
                                }
                            }
                        });

                        // The pause icon shown when the preview starts disappears the same way
                        // after 2 seconds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                imgPlay.setVisibility(View.GONE);

                            }
                        }, 2000);
                        imgPreview.setVisibility(View.GONE);
                        btn_save.setVisibility(View.VISIBLE);
                        btn_previewcancel.setVisibility(View.VISIBLE);
                        btn_mute.setVisibility(View.VISIBLE);
                        logo_controller.setVisibility(View.GONE);
                        preview_lay.setVisibility(View.VISIBLE);
                        // Has to be false before createPreviewAnimation runs, because the MyAsync
                        // loop it starts keeps running only while this flag is false.
                        isAnimationCancelled = false;

                        // Only the first preview turns sound on and points the button at
                        // muteListener; on later previews the mute button keeps its last state.
                        if (isPlayedFirstTime) {
                            mediaPlayer.setVolume(1, 1);
                            btn_mute.setBackgroundResource(R.drawable.unmute);
                            btn_mute.setOnClickListener(muteListener);
                            isPlayedFirstTime = false;
                        }
                        createPreviewAnimation();

                    }
                }, 500);

            } else {
                errorMediaPlayerAlertDialog();
            }
        }
    };
    /**
     * Export entry point. The steps run in this order for a reason: controls are hidden and the
     * preview is stopped first, so cancelAnimation has put the sticker back at its resting
     * position before createResizeWatermark reads its X, Y and rotation.
     */
    private final View.OnClickListener saveClickListenr = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Hides sticker borders. updateColor and the seek bar handlers only act on stickers
            // whose border is visible, so colour and alpha can no longer change during the export.
            removeImageViewControll();
            cancelPreviewListener();
            // Takes the geometry now, before the tinting thread and dialogs run, so later touches
            // cannot change the values passed to the export.
            Avl_WatermarkProperty watermarkProperty = createResizeWatermark();
            // A bare "-i path" probe. FFmpeg prints the stream details, including the frame rate,
            // to its log, and the callback set up in execFFmpegInfo reads them. The probe runs on
            // an AsyncTask, which by default shares one serial executor with MyAsync; stopping the
            // preview just above lets that loop end so the probe can start.
            String[] probeCommand = {"-i", selectedVideoUri.getPath()};
            execFFmpegInfo(probeCommand);
            if (selectedVideoUri == null)
                errorAlertDialog();
            else {
                // Mode 0 has no movement, so it always exports with a 0-second start and an
                // 8-second duration, whatever the seek bars show. Other modes pass the seek bar
                // values in whole seconds.
                if (transitionMode == 0) {
                    saveNewBitmapwithCOlorFilter(watermarkPath, watermarkProperty, 0, 8);
                } else {
                    saveNewBitmapwithCOlorFilter(watermarkPath, watermarkProperty, startSeekBar.getProgress(), durationSeekBar.getProgress());
                }
            }
        }
    };
    private TextView videoDuration;
    private TextView videoDuration1;
    /**
     * Target width for rendering the watermark. It starts at the screen width, and
     * SaveTemplateAsync lowers it by 20% on each failed attempt, e.g. 1080 → 864 → 691.2.
     */
    private float saveImageSize = 512;
    private Avl_CustomAdapter adapter;
    private Uri imageUri;
    private SaveTemplateAsync saveTemplateAsync = null;
    private int templateId;
    /**
     * The last tint applied to the sticker. It is also the first colour of the line picker and of
     * the colour wheel dialog.
     */
    private int stkrColorSet = Color.parseColor("#fff000");
    private Avl_VideoProperty videoPropertyFinal;
    private ImageView imgPreview, imgPlay;
    private SeekBar startSeekBar;
    private SeekBar durationSeekBar;
    private TextView txtStart;
    private RelativeLayout layoutColorPicker;
    private RelativeLayout layoutResetColor;
    private TextView txtDuration;
    long videoLengthInSec;

    /**
     * Icons for the transition spinner. Position i in this array, in transition_array and in the
     * spinner is transition mode i, which matches cases 0 to 10 of the switch in
     * setModeAndPreviewVIdeoWithAnim.
     */
    private int[] transitionDrawableArray = new int[]{R.drawable.no_anim, R.drawable.a_left, R.drawable.a_right, R.drawable.a_top, R.drawable.a_down, R.drawable.d_left,
            R.drawable.d_right, R.drawable.d_bottom_left, R.drawable.d_bottom_right, R.drawable.zig_zag, R.drawable.zig_zagn};
    /**
     * The spinner position. Read by createPreviewAnimation, by the save listener and by the
     * dismiss listener that starts the export.
     */
    private int transitionMode = 0;
    private final View.OnClickListener unmuteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mediaPlayer.setVolume(1, 1);
            btn_mute.setBackgroundResource(R.drawable.unmute);
            btn_mute.setOnClickListener(muteListener);
        }
    };
    /**
     * The player behind videoView, captured in onPrepared or onCompletion. It is null until the
     * video is prepared, so preview code treats null as "video not ready". onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Gets one entry each time executeAddWmCommand builds an export description.
     * videoPropertyFinal below is the entry fileNameDialog hands on.
     */
    private List<Avl_VideoProperty> videoPropertyList;
    private String videopath = null;
    private Uri selectedVideoUri;
    private String watermarkName;
    /**
     * Path of the temp PNG. saveImage sets it on every call, and addSticker,
     * saveNewBitmapwithCOlorFilter and the export all read the file it names.
     */
    private String watermarkPath = "";
    private Dialog videoProcessdialog;

    /**
     * Builds an adaptive banner sized to the container and loads it. onCreate runs this through
     * post() so the container has been laid out and getAdSize can read its real width.
     */
    private void loadBanner() {

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive size, e.g. 1080 px at
     * density 2.75 gives 392 dp. A container that is not yet measured reports width 0, and then
     * the full screen width is used instead.
     */
    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * initView must run before init, because init registers listeners on videoView and other views
     * that initView looks up. The colour swatch listeners are attached after both have run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode makes the layout shrink when the keyboard opens, so the text fields stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.avl_add_watermark_video1);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        adContainerView = findViewById(R.id.ad_view_container);
        // Deferred with post() because the container has width 0 until its first layout pass.
        adContainerView.post(() -> loadBanner());
        initView();
        init();
        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        c3.setOnClickListener(this);
        c5.setOnClickListener(this);
        c6.setOnClickListener(this);
        c7.setOnClickListener(this);
        c8.setOnClickListener(this);
        c9.setOnClickListener(this);
        c10.setOnClickListener(this);
        c11.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);
        layoutResetColor.setOnClickListener(this);
        imgPreview.setOnClickListener(previewAnimationListener);

        // On KitKat and older an extra helper from Avl_LayoutResizerWithKeyboard is attached to
        // this activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Avl_LayoutResizerWithKeyboard.assistActivity(this);
        }

    }

    private void initView() {

        c1 = findViewById(R.id.color1);
        c2 = findViewById(R.id.color2);
        c3 = findViewById(R.id.color3);
        c5 = findViewById(R.id.color5);
        c6 = findViewById(R.id.color6);
        c7 = findViewById(R.id.color7);
        c8 = findViewById(R.id.color8);
        c9 = findViewById(R.id.color9);
        c10 = findViewById(R.id.color10);
        c11 = findViewById(R.id.color11);
        imgPreview = findViewById(R.id.imgPreview);
        layoutColorPicker = findViewById(R.id.layoutColorPicker);
        layoutResetColor = findViewById(R.id.layoutResetColors);
        imgPlay = findViewById(R.id.imgPlay);
        videoView = findViewById(R.id.video_view);
    }

    /**
     * Reads the launch extras and sets up every control. It only builds the editor when both
     * videoPath is present and getVideoInfo succeeds; otherwise errorAlertDialog closes the
     * activity when the user taps OK.
     */
    private void init() {

        ttf = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Semibold.ttf");
        videoPropertyList = new ArrayList<>();
        // videoPath is the source file path, templateId picks a built-in template (-1 means the
        // user's image), resId picks a drawable, and getData() supplies the user's image URI.
        videopath = getIntent().getStringExtra("videoPath");
        templateId = getIntent().getIntExtra("templateId", 0);
        resId= getIntent().getIntExtra("resId",0);
        imageUri = getIntent().getData();

        if (videopath != null) {
            selectedVideoUri = Uri.parse(videopath);
            remove_ad_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


            sourceFrame = findViewById(R.id.sourceFrame);

            relativeLayout = findViewById(R.id.rel);

            back = findViewById(R.id.btn_back);
            txt_icon_rel = findViewById(R.id.txt_icon_rel);
            videoDuration = findViewById(R.id.text_videoduration);
            videoDuration1 = findViewById(R.id.text_videoduration1);

            startSeekBar = findViewById(R.id.start_seekBar);
            durationSeekBar = findViewById(R.id.duration_seekBar);

            txtStart = findViewById(R.id.txtStart);
            // The starting labels match the seek bar defaults of 0 seconds and 8 seconds;
            // getVideoInfo changes the duration label to "4" for short videos.
            txtStart.setText("00:00:00");
            txtDuration = findViewById(R.id.txtDuration);
            txtDuration.setText("8");
            // Progress is in whole seconds and only user drags update the label, e.g. 125 → 125000
            // ms → "00:02:05". getVideoInfo sets the maximum to the video length in seconds.
            startSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // The % 60 steps keep minutes and seconds in range, and hours are not
                        // wrapped.
                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(progress * 1000),
                                TimeUnit.MILLISECONDS.toMinutes(progress * 1000) % TimeUnit.HOURS.toMinutes(1)
                                , TimeUnit.MILLISECONDS.toSeconds(progress * 1000) % TimeUnit.MINUTES.toSeconds(1));
                        txtStart.setText(hms);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The duration can never go below 1 second: a drag to 0 or 1 sets the progress back to
            // 1 and shows "1". createPreviewAnimation applies the same floor.
            durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (progress <= 1) {
                            txtDuration.setText("1");
                            durationSeekBar.setProgress(1);
                        } else
                            txtDuration.setText(String.valueOf(progress));

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            transparency_seekbar = findViewById(R.id.trans_seekBar);
            logo_controller = findViewById(R.id.logo_container);
            preview_lay = findViewById(R.id.preview_lay);
            cntrls_stkrclr_lay = findViewById(R.id.clr_stkr);

            guideline = findViewById(R.id.guidelines);

            ed_delay = findViewById(R.id.ed_delay);
            ed_duration = findViewById(R.id.ed_duration);
            horizontalPickerColor = findViewById(R.id.picker1);
            colorSeekBar1 = findViewById(R.id.colorSeekbar1);
            btn_save = findViewById(R.id.apply);
            btn_previewcancel = findViewById(R.id.cancel);
            btn_mute = findViewById(R.id.mute);
            btn_preview = findViewById(R.id.previewAnim);
            reverse = findViewById(R.id.anim_reverse);
            btn_mute.setTypeface(ttf);
            reverse.setTypeface(ttf);
            // 100 means fully opaque. createResizeWatermark divides progress by 100 to get the
            // export transparency, e.g. 75 → 0.75.
            transparency_seekbar.setProgress(100);


            transparency_seekbar.setOnSeekBarChangeListener(this);

            // Besides returning {width, height, rotation}, getVideoInfo sets the seek bar ranges
            // and the duration labels, so the seek bars and labels looked up above must already
            // exist when it runs.
            float[] videoProperties = getVideoInfo(videopath);

            if (videoProperties != null) {

                orgvRotation = videoProperties[2];
                // Any non-zero rotation swaps the sides so org_VW/org_VH describe the picture as
                // shown, e.g. a 1920×1080 file with rotation 90 gives org_VW 1080 and org_VH 1920.
                if (orgvRotation == 0) {
                    org_VW = videoProperties[0];
                    org_VH = videoProperties[1];

                } else {

                    org_VW = videoProperties[1];
                    org_VH = videoProperties[0];

                }
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                centerRelWidth = metrics.widthPixels;
                centerRelHeight = metrics.heightPixels;
                optimize_width = centerRelWidth;
                // The preview may use the full screen width but only the height left after
                // subtracting 230dp.
                optimize_height = (centerRelHeight - Avl_ImageUtils.dpToPx(Avl_AddWatermarkVideoActivity.this, 230));
                saveImageSize = centerRelWidth;

                int noColors = pallete.length;
                int[] a = new int[noColors];
                for (int i = 0; i < a.length; i++) {
                    a[i] = Color.parseColor(pallete[i]);
                }
                horizontalPickerColor.setColors(a);

                // Marks the default yellow as selected before any sticker exists.
                horizontalPickerColor.setSelectedColor(stkrColorSet);

                // Returning false leaves every touch unhandled, so touches pass on to the views
                // that handle them.
                sourceFrame.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });


                // Outside a preview, back asks before leaving; during a preview it only stops the
                // preview. onBackPressed follows the same rule.
                back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (isAnimationCancelled) {
                            exitAlertDialog();
                        } else
                            cancelPreviewListener();
                    }
                });

                // The empty listener makes the colour panel clickable, so taps on it are consumed
                // instead of reaching the views behind it.
                cntrls_stkrclr_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Palette taps and the colour seek bar both go through updateColor, which tints
                // only the selected sticker.
                OnColorChangedListener listener = new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int c) {
                        updateColor(c);
                    }

                };
                btn_save.setOnClickListener(saveClickListenr);

                btn_previewcancel.setOnClickListener(cancelAnimationListener);

                btn_mute.setOnClickListener(muteListener);

                btn_preview.setOnClickListener(previewAnimationListener);


                horizontalPickerColor.setOnColorChangedListener(listener);

                colorSeekBar1.setOnColorChangeListener(new ColorSeekBar1.OnColorChangeListener() {
                    @Override
                    public void onColorChangeListener(int color) {
                        updateColor(color);
                    }
                });

                // When the video reaches its end it is rewound. If a player is already known the
                // preview animation is rebuilt, so the preview loops with the video; otherwise
                // this player is stored and the preview is stopped.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoDuration.setText("" + hms);
                        videoDuration1.setText("" + hms);
                        videoView.pause();
                        videoView.seekTo(0);

                        if (Avl_AddWatermarkVideoActivity.this.mediaPlayer != null) {
                            createPreviewAnimation();
                        } else {
                            Avl_AddWatermarkVideoActivity.this.mediaPlayer = mediaPlayer;
                            cancelPreviewListener();
                        }
                    }
                });


                // Only text that does not parse as an int sets an error; empty text sets none.
                // createPreviewAnimation will not start a moving preview while this field or
                // ed_duration shows an error.
                ed_delay.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() != 0) {
                            try {
                                Integer.parseInt(s.toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();

                                ed_delay.setError(getResources().getString(R.string.error_number));
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Unlike ed_delay, empty text counts as an error here.
                ed_duration.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (s.length() == 0) {
                            ed_duration.setError(getResources().getString(R.string.empty_number));
                            return;
                        }
                        try {
                            Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ed_duration.setError(getResources().getString(R.string.error_number));
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The chosen position becomes transitionMode directly, so the spinner order must
                // match the cases of the mode switch.
                spinner = findViewById(R.id.transitionSpinner);
                transitionNameArray = getResources().getStringArray(R.array.transition_array);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        transitionMode = position;
                        spinner.setSelection(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                adapter = new Avl_CustomAdapter(Avl_AddWatermarkVideoActivity.this, transitionDrawableArray, transitionNameArray);

                // Starts the chain that sizes the preview, renders the watermark and adds the
                // sticker. The spinner setup below does not depend on it.
                new CreateWaterMarkAsync().execute();
                spinner.setAdapter(adapter);
                // Makes position 1, the first moving transition, the default instead of the still
                // mode 0.
                spinner.setSelection(1, true);


            } else
                errorAlertDialog();
        } else
            errorAlertDialog();
    }


    /**
     * Reads duration, size and rotation with MediaMetadataRetriever and returns {width, height,
     * rotation}, or null if any step fails. As side effects it sets timeInMillisec,
     * videoLengthInSec, hms, both seek bar ranges and the labels. Example: a duration of 95400 ms
     * gives seek bar maximums of 95, a default duration of 8 and hms "00:01:35".
     */
    private float[] getVideoInfo(String videopath) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videopath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Long.valueOf throws when the duration key is missing; the catch blocks below turn
            // that into a null result.
            timeInMillisec = Long.valueOf(time);
            String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing rotation entry makes trim() throw, so such files also get null and lead to
            // the error dialog.
            int rotation = Integer.valueOf(orientation.trim());
            startSeekBar.setMax((int) (timeInMillisec / 1000));
            startSeekBar.setProgress(0);
            durationSeekBar.setMax((int) (timeInMillisec / 1000));
            // Videos of at least 8 seconds keep the default duration of 8; shorter ones get 4,
            // e.g. a 5-second clip gives progress 4 and label "4".
            if ((int) (timeInMillisec / 1000) >= 8)
                durationSeekBar.setProgress(8);
            else {
                durationSeekBar.setProgress(4);
                txtDuration.setText("4");
            }
            Log.i("videoProperties", width + " " + height + "   " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            // Whole seconds, rounded down. MyAsync and the export's total duration both use this
            // value.
            videoLengthInSec = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(time));
            hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMillisec),
                    TimeUnit.MILLISECONDS.toMinutes(timeInMillisec) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) % TimeUnit.MINUTES.toSeconds(1));

            videoDuration.setText("" + hms);
            videoDuration1.setText("" + hms);

            // Width and height are parsed from strings, so a non-numeric value also leads to null
            // through the catch blocks.
            return new float[]{Float.parseFloat(width), Float.parseFloat(height), rotation};
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release() runs whether or not the reads succeed. The IOException catch is there
                // because newer API levels declare that release() can throw it.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Adds the only sticker, showing the file at wmPath. The child-count check stops a second
     * sticker from being added. The first placement is a 140dp square centred in the preview:
     * sc_VW / 2 − 70dp on X and the same on Y. It also records the bitmap's pixel size in
     * org_WW/org_WH, which both geometry methods need.
     */
    private void addSticker(String wmPath) {

        if (txt_icon_rel.getChildCount() == 0) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Without density scaling, the decoded size is the file's own pixel size, not a value
            // adjusted for the screen.
            options.inScaled = false;
            Bitmap bmp = BitmapFactory.decodeFile(wmPath, options);
            org_WW = bmp.getWidth();
            org_WH = bmp.getHeight();
            ANWComponentInfo info = new ANWComponentInfo();

            info.setPOS_X((sc_VW / 2) - Avl_ImageUtils.dpToPx(this, 70));
            info.setPOS_Y((sc_VH / 2) - Avl_ImageUtils.dpToPx(this, 70));
            info.setWIDTH(Avl_ImageUtils.dpToPx(this, 140));
            info.setHEIGHT(Avl_ImageUtils.dpToPx(this, 140));
            info.setROTATION(0);
            info.setRES_ID(wmPath);
            info.setTYPE("WATERMARK");
            // Images from resources (resId non-zero) start as "white", meaning tinted; everything
            // else starts "colored". saveNewBitmapwithCOlorFilter reads this type to decide
            // whether to tint the exported PNG.
            if (resId==0)
            {
                info.setCOLORTYPE("colored");
            }
            else
            {
                info.setCOLORTYPE("white");
            }
            info.setSTC_OPACITY(100);
            info.setSTC_COLOR(0);
            info.setSTC_HUE(0);
            info.setFIELD_TWO("0,0");

            info.setXRotateProg(45);
            info.setYRotateProg(45);
            info.setZRotateProg(180);
            info.setScaleProg(10);
            info.setSTKR_PATH(watermarkPath);
            transparency_seekbar.setProgress(100);

            ANWResizableStickerView mCurrentView = new ANWResizableStickerView(this);
            mCurrentView.setComponentInfo(info);
            // Passes the container size to the sticker view; the container is already laid out by
            // the time SaveTemplateAsync finishes.
            mCurrentView.setMainLayoutWH(txt_icon_rel.getWidth(), txt_icon_rel.getHeight());
            mCurrentView.setBorderVisibility(true);

            if(resId!=0)
                mCurrentView.setColor(Color.WHITE);

            txt_icon_rel.addView(mCurrentView);
            mCurrentView.setOnTouchCallbackListener(Avl_AddWatermarkVideoActivity.this);

            // The bitmap was decoded only to read its size; the sticker view is given the file
            // path through the component info.
            if (bmp != null)
                bmp.recycle();
        }
    }

    /**
     * Tries the watermark render again after saveImageSize has been reduced. The task is kept in
     * saveTemplateAsync so onDestroy can cancel it.
     */
    private void createResampleSticker() {

        saveTemplateAsync = new SaveTemplateAsync(templateId);
        saveTemplateAsync.execute();
    }

    /**
     * Reads the timing in whole seconds from the seek bars and converts it to milliseconds, e.g.
     * start 3 and duration 5 give a 3000 ms offset and a 5000 ms pass. Mode 0 always uses 0 and
     * 8000. A moving mode whose text fields show an error stops the preview instead of starting
     * it.
     */
    public void createPreviewAnimation() {

        // The delay and duration come from the seek bars. The text fields still matter through
        // their error state below.
        String delay = String.valueOf(startSeekBar.getProgress());
        String duration;
        // Same floor as the duration seek bar listener: progress 0 or 1 becomes 1 second.
        if (durationSeekBar.getProgress() <= 1)
            duration = String.valueOf(1);
        else
            duration = String.valueOf(durationSeekBar.getProgress());

        int animationMode;
        // Animation.REVERSE when "reverse" is checked, otherwise Animation.RESTART.
        if (reverse.isChecked()) {
            animationMode = Animation.REVERSE;
        } else {
            animationMode = Animation.RESTART;
        }

        // String.valueOf never returns empty text, but an empty delay would fall back to 0.
        if (TextUtils.isEmpty(delay)) {
            delay = String.valueOf(0);
        }

        // MyAsync starts the video in its onPreExecute, right before the animation is set up, so
        // frames and movement begin together.
        if (transitionMode == 0) {
            new MyAsync().execute();
            setModeAndPreviewVIdeoWithAnim(transitionMode, 0, 8 * 1000, animationMode);
        } else {
            if (TextUtils.isEmpty(duration)) {
                ed_duration.setError(getResources().getString(R.string.empty_number));
                cancelPreviewListener();
            } else if (ed_delay.getError() == null && ed_duration.getError() == null) {

                // The int seconds are widened to long milliseconds before multiplying.
                long delayTime = Integer.parseInt(delay) * 1000L;
                long durationTime = Integer.parseInt(duration) * 1000L;
                new MyAsync().execute();
                setModeAndPreviewVIdeoWithAnim(transitionMode, delayTime, durationTime, animationMode);
            } else {
                cancelPreviewListener();
            }
        }
    }

    /**
     * Works out where the image sits inside the sticker view, then moves the view so the image
     * starts just outside an edge or corner, and starts the animation for the mode. The fit rule
     * matches createResizeWatermark: 200×200 inner box and an 800×400 image → height =
     * min(200×0.5625, 400×0.5625) = 112.5, width stays 200.
     */
    public void setModeAndPreviewVIdeoWithAnim(int mode, long delayTime, long durationTime, int anim_Type) {

        // The sticker is always child 0; addSticker never adds a second child.
        View mCurrentView = txt_icon_rel.getChildAt(0);

        // The inner box is the view size minus the margin on each side, e.g. a 300 px view with a
        // 50 px margin leaves 200 px.
        margin = Avl_ImageUtils.dpToPx(this, 25);
        float vwidth=mCurrentView.getWidth();
        float vheight=mCurrentView.getHeight();
        float width = mCurrentView.getWidth() - margin * 2;
        float height = mCurrentView.getHeight() - margin * 2;
        float org_RATIO;


            // Sides that differ by 30 px or less count as square and keep the full inner box size.
            // Otherwise the shorter side becomes 56.25% of the box or of the image, whichever is
            // smaller.
            if (org_WW > org_WH) {
                if ((org_WW - org_WH) <= 30) {
                    org_RATIO = width;
                } else {
                    float f_org = (float) ((width * 56.25) / 100);
                    float s_org = (float) ((org_WH * 56.25) / 100);
                    if ((f_org < s_org))
                        org_RATIO = f_org;
                    else
                        org_RATIO = s_org;
                }
                height = org_RATIO;
            } else if (org_WH > org_WW) {
                if ((org_WH - org_WW) <= 30) {
                    org_RATIO = height;
                } else {
                    float f_org = (float) ((height * 56.25) / 100);
                    float s_org = (float) ((org_WW * 56.25) / 100);
                    if ((f_org < s_org))
                        org_RATIO = f_org;
                    else
                        org_RATIO = s_org;
                }
                width = org_RATIO;
            } else {
                // An exactly square image fills the inner box's height, and the width is set equal
                // to it.
                org_RATIO = height;
                width = org_RATIO;
            }
        // hmargin/vmargin are the gaps between the view's edge and the image. fwidth/fheight are
        // the distances from the view's left and top to the image's right and bottom. With a 300
        // px view and a 200×112.5 image: hmargin 50, vmargin 93.75, fwidth 250, fheight 206.25.
        float hmargin = (vwidth - width) / 2;
        float vmargin = (vheight - height) / 2;
        float fwidth=hmargin+width;
        float fheight = vmargin + height;
        float swidth=0;
        float sheight=0;
        // These give the extra travel used on diagonal paths. A square 200 image: swidth =
        // 200×0.89×2 = 356, so xExtraMargin 156 and yExtraMargin 0. A 200×112.5 image: sheight =
        // (22 + 200) / 2 = 111, so yExtraMargin = (int)(−1.5) = −1.
        if (height == width) {

            swidth=(float)(height*.89 * 2);
            sheight=height;

        } else if (height < width) {

            swidth = width;
            sheight = (float)(width*.11 + width);
            sheight = sheight / 2;

        } else {

            swidth=(float)(height*.89 * 2);
            sheight=height;
        }
        // Cast to int, so the later divisions by 2 are integer divisions and odd values lose half
        // a pixel.
        int xExtraMargin = (int) (swidth - width);
        int yExtraMargin = (int) (sheight - height);
        // Stores the resting position before any setX/setY below moves the view; cancelAnimation
        // later puts the view back there.
        clearAnimation();
        ((ANWResizableStickerView) mCurrentView).setBorderVisibility(false);
        ((ANWResizableStickerView) mCurrentView).setDefaultTouchListener(false);
        // ABSOLUTE deltas in TranslateAnimation are measured from the view's position at the time,
        // so each case first places the view with setX/setY and then gives only the distance to
        // travel.
        switch (mode) {
            case 0:
                cancelAnimation();
                ((ANWResizableStickerView) mCurrentView).setBorderVisibility(false);
                ((ANWResizableStickerView) mCurrentView).setDefaultTouchListener(false);
                break;
            case 1: {
                // When sticker is out of bound from left of container to right of container
                float startX = 0 - fwidth;
                // The view starts at −fwidth, so the image's left edge is at −width, just hidden.
                // Adding containerWidth + width puts that edge at containerWidth, just past the
                // right side.
                float endX = txt_icon_rel.getWidth() + width;

                if (!isFirstTime) {
                    // Y returns to the resting row, so the sweep stays at the height where the
                    // user placed the sticker.
                    mCurrentView.setX(startX);
                    mCurrentView.setY(animateY);
                }

                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                break;
            }
            case 2: {
                // when sticker is out of bound from right of container to left of container
                float startX = txt_icon_rel.getWidth() - hmargin;
                // The mirror of case 1: the image's left edge starts at containerWidth and ends at
                // −width.
                float endX = 0 - txt_icon_rel.getWidth() - width;

                if (!isFirstTime) {
                    mCurrentView.setX(startX);
                    mCurrentView.setY(animateY);
                }
                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                break;
            }
            case 3: {
                // when sticker is out of bound from top of container to bottom of container
                float startY = 0 - fheight;
                // The image's top starts at −height and moves down by containerHeight + height, so
                // it leaves through the bottom edge.
                float endY = txt_icon_rel.getHeight() + height;

                if (!isFirstTime) {
                    mCurrentView.setX(animateX);
                    mCurrentView.setY(startY);
                }

                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endY);
                break;
            }
            case 4: {
                // when sticker is out of bound from bottom of container to top of container
                float startY = txt_icon_rel.getHeight() - vmargin;
                // The mirror of case 3: the image's top starts at containerHeight and ends at
                // −height.
                float endY = 0 - txt_icon_rel.getHeight() - height;

                if (!isFirstTime) {
                    mCurrentView.setX(animateX);
                    mCurrentView.setY(startY);
                }

                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endY);
                break;
            }
            case 5: {
                // when sticker is out of bound top left of container to bottom right of container
                float startY = 0 - (yExtraMargin / 2 + fheight);
                // On diagonals the start is pushed out by half the extra margin and the travel is
                // longer by the whole extra margin, so the overhang is split evenly before and
                // after the visible part.
                float endX = txt_icon_rel.getWidth() + width + xExtraMargin;
                float endY = txt_icon_rel.getHeight() + height + yExtraMargin;

                // Corner paths ignore the resting position and always start from a corner.
                mCurrentView.setX(0 - (xExtraMargin / 2 + fwidth));
                mCurrentView.setY(startY);
                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endY);
                break;
            }
            case 6: {
                // top right to bottom left
                float startY = 0 - (yExtraMargin / 2 + fheight);
                // Starts at the top right corner and travels left and down.
                float endX = 0 - txt_icon_rel.getWidth() - width - xExtraMargin;
                float endY = txt_icon_rel.getHeight() + height + yExtraMargin;

                mCurrentView.setX(txt_icon_rel.getWidth() + xExtraMargin / 2 - hmargin);
                mCurrentView.setY(startY);

                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endY);
                break;
            }
            case 7: {
                //bottom left to  top right
                float startY = txt_icon_rel.getHeight() + yExtraMargin / 2 - vmargin;
                // Starts at the bottom left corner and travels right and up.
                float endX = txt_icon_rel.getWidth() + width + xExtraMargin;
                float endY = -txt_icon_rel.getHeight() - yExtraMargin - height;

                mCurrentView.setX(0 - (xExtraMargin / 2 + fwidth));
                mCurrentView.setY(startY);

                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endY);
                break;
            }
            case 8: {
                //bottom right to top left
                float startY = txt_icon_rel.getHeight() + yExtraMargin / 2 - vmargin;
                // Starts at the bottom right corner and travels left and up; both deltas are
                // negative.
                float endX = 0 - txt_icon_rel.getWidth() - width - xExtraMargin;
                float endY = 0 - txt_icon_rel.getHeight() - height - yExtraMargin;

                mCurrentView.setX(txt_icon_rel.getWidth() + xExtraMargin / 2 - hmargin);
                mCurrentView.setY(startY);

                setUpAnimationwithVideo(mode, delayTime, durationTime, anim_Type, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, endY);
                break;
            }
            // Mode 9 runs three chained legs: down the left side, diagonally to the top right,
            // then down the right side.
            case 9:
                //zigZag_Animation
                setUpZigZagAnimation(delayTime, durationTime, anim_Type, fwidth, fheight, width, height, hmargin, vmargin, xExtraMargin, yExtraMargin);
                break;
            // Mode 10 runs three chained legs: up the left side, diagonally to the bottom right,
            // then up the right side.
            case 10:
                //zigZag_Animation
                setUpZigZagNAnimation(delayTime, durationTime, anim_Type, fwidth, fheight, width, height, hmargin, vmargin, xExtraMargin, yExtraMargin);
                break;
        }
    }

    /**
     * Handles the ten swatches, the colour wheel dialog and the colour reset. Swatch colours come
     * from the color1…color11 resources; there is no fourth swatch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.color1:
                changeColor(c1, getResources().getColor(R.color.color1));
                break;
            case R.id.color2:
                changeColor(c2, getResources().getColor(R.color.color2));
                break;
            case R.id.color3:
                changeColor(c3, getResources().getColor(R.color.color3));
                break;
            case R.id.color5:
                changeColor(c5, getResources().getColor(R.color.color5));
                break;
            case R.id.color6:
                changeColor(c6, getResources().getColor(R.color.color6));
                break;
            case R.id.color7:
                changeColor(c7, getResources().getColor(R.color.color7));
                break;
            case R.id.color8:
                changeColor(c8, getResources().getColor(R.color.color8));
                break;
            case R.id.color9:
                changeColor(c9, getResources().getColor(R.color.color9));
                break;
            case R.id.color10:
                changeColor(c10, getResources().getColor(R.color.color10));
                break;
            case R.id.color11:
                changeColor(c11, getResources().getColor(R.color.color11));
                break;
            // The wheel opens at stkrColorSet. Only the OK button applies a colour, through
            // updateColor; picking a colour in the wheel alone changes nothing.
            case R.id.layoutColorPicker:
                ColorPickerDialogBuilder
                        .with(this, R.style.ColorPicker)
                        .setTitle("Choose Color")
                        .initialColor(stkrColorSet)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                updateColor(selectedColor);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
                break;
            // The reset applies only while the sticker's border is visible, i.e. outside a preview
            // or an export. It turns off the palette highlight and sets the sticker back to
            // untinted "colored" with hue progress 1 and colour 0.
            case R.id.layoutResetColors:
                View view2 = txt_icon_rel.getChildAt(0);
                if (view2 instanceof ANWResizableStickerView) {
                    ANWResizableStickerView stkrImg = (ANWResizableStickerView) view2;
                    boolean isChild = stkrImg.getBorderVisbilty();
                    if (isChild) {

                        horizontalPickerColor.setSelected(false);
                        stkrImg.setColorType("colored");
                        stkrImg.setHueProgW(1);
                        stkrImg.setColor(0);
                    }
                }
                break;
        }

    }

    /**
     * Marks the chosen swatch by giving it a 2sdp padding after clearing the padding on all ten,
     * then applies its colour.
     */
    public void changeColor(ImageView iv, int color) {
        c1.setPadding(0, 0, 0, 0);
        c2.setPadding(0, 0, 0, 0);
        c3.setPadding(0, 0, 0, 0);
        c5.setPadding(0, 0, 0, 0);
        c6.setPadding(0, 0, 0, 0);
        c7.setPadding(0, 0, 0, 0);
        c8.setPadding(0, 0, 0, 0);
        c9.setPadding(0, 0, 0, 0);
        c10.setPadding(0, 0, 0, 0);
        c11.setPadding(0, 0, 0, 0);
        int p1 = (int) getResources().getDimension(R.dimen._2sdp);
        iv.setPadding(p1, p1, p1, p1);

        updateColor(color);
    }

    /**
     * Makes the sticker touchable and shows its border again. If a preview moved it (isFirstTime
     * false), it is put back at animateX/animateY and the flag is set, so the next preview stores
     * a fresh resting position.
     */
    private void cancelAnimation() {
        ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) txt_icon_rel.getChildAt(0);
        anwResizableStickerView.setAnimation(null);
        anwResizableStickerView.setBorderVisibility(true);
        anwResizableStickerView.setDefaultTouchListener(true);
       // Without this restore the sticker would stay wherever the last animation leg placed it,
       // often off-screen, and the export geometry would be read from that position.
       if (!isFirstTime) {
            anwResizableStickerView.setX(animateX);
            anwResizableStickerView.setY(animateY);
            isFirstTime = true;
        }
    }

    /**
     * Detaches any animation and stores the resting position, but only on the first call after
     * cancelAnimation. When the preview loops, the view may already be off-screen, and storing its
     * position then would lose the spot the user chose.
     */
    private void clearAnimation() {
        ANWResizableStickerView mCurrentView = (ANWResizableStickerView) txt_icon_rel.getChildAt(0);
        mCurrentView.setAnimation(null);
        if (isFirstTime) {
            animateX = mCurrentView.getX();
            animateY = mCurrentView.getY();
            isFirstTime = false;
        }
    }

    /**
     * Single-leg looping animation for modes 1-8, repeated forever. delayTime
     * is the start offset and durationTime is one pass, both in milliseconds.
     */
    private void setUpAnimationwithVideo(int mode, long delayTime, long durationTime, int anim_Type, int xFromType, float xFrom, int xToType, float xTo, int yFromType, float yFrom, int yToType, float yTo) {
        // Any earlier animation is removed before the new one starts, so two animations are never
        // attached at once.
        ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) txt_icon_rel.getChildAt(0);
        anwResizableStickerView.setAnimation(null);
        // From and to are deltas from the position the caller set with setX/setY; every mode
        // passes 0 as the start delta.
        animation = new Avl_TranslateAnim(xFromType, xFrom, xToType, xTo, yFromType, yFrom, yToType, yTo);
        animation.setDuration(durationTime);
        // Repeats until cancelAnimation or clearAnimation detaches it from the view; nothing ends
        // it otherwise.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(delayTime);
        // anim_Type is Animation.RESTART when "reverse" is unchecked and Animation.REVERSE when
        // checked, so checking it makes the mark travel back and forth.
        animation.setRepeatMode(anim_Type);
        // A constant speed lets the time spent on screen scale directly with durationTime.
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        anwResizableStickerView.startAnimation(animation);

    }

    /**
     * Mode 9 as three chained one-shot legs. 60% of durationTime goes to the two vertical legs,
     * split equally, and 40% to the diagonal: 5000 ms gives 1500, 2000 and 1500. Each leg's end
     * callback moves the view and starts the next leg. After the third leg, RESTART plays the
     * first leg again and REVERSE runs setUpZigZagReverseAnimation, which calls back into this
     * method, so the path goes back and forth.
     */
    private void setUpZigZagAnimation(long delayTime, final long durationTime, final int anim_Type, final float fwidth, final float fheight, final float width, final float height, final float hMargin, final float vMargin, final float xExtraMargin, final float yExtraMargin) {
        final long base = (long) (durationTime * 0.6);
        final long firstDuration = base / 2;
        final long thirdDuration = base / 2;
        final long secondDuration = durationTime - base;


        final View view = txt_icon_rel.getChildAt(0);
        // X = −hMargin puts the image flush with the left edge, and Y = −fheight puts its top just
        // above the container.
        fromXValue = 0 - hMargin;
        fromYValue = 0 - fheight;
        toXValue = fromXValue;
        toYValue = txt_icon_rel.getHeight() + height;
        view.setX(fromXValue);
        view.setY(fromYValue);
        final ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) view;
        // Removes the previous leg before the new one starts; the same is done before every later
        // leg.
        anwResizableStickerView.clearAnimation();
        // The first leg only moves vertically, by containerHeight + height, so the image leaves
        // through the bottom.
        zigZagAnim = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
        zigZagAnim.setDuration(firstDuration);
        zigZagAnim.setInterpolator(new LinearInterpolator());
        zigZagAnim.setStartOffset(delayTime);
        // With fill-after off the view returns to its set position when a leg ends, but the next
        // leg's setX/setY runs in the same callback and moves it at once.
        zigZagAnim.setFillAfter(false);
        // Keeps the first leg so RESTART can play it again without building it anew. Its start
        // offset applies again on each replay, so every loop waits delayTime before moving.
        final TranslateAnimation translateAnimation = zigZagAnim;


        zigZagAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The second leg starts at the bottom left corner, pushed out by half the extra
                // margin, and moves to past the top right, the same path as mode 7.
                fromXValue = 0 - (fwidth + xExtraMargin / 2);
                fromYValue = txt_icon_rel.getHeight() + yExtraMargin / 2 - vMargin;
                toXValue = txt_icon_rel.getWidth() + width + xExtraMargin;
                toYValue = -txt_icon_rel.getHeight() - yExtraMargin - height;

                view.setX(fromXValue);
                view.setY(fromYValue);

                anwResizableStickerView.clearAnimation();
                zigZagAnim2 = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXValue, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                zigZagAnim2.setDuration(secondDuration);
                zigZagAnim2.setInterpolator(new LinearInterpolator());
                zigZagAnim2.setStartOffset(0);
                zigZagAnim2.setFillAfter(false);
                zigZagAnim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The third leg starts with the image flush with the right edge
                        // (containerWidth − fwidth + hMargin = containerWidth − width) and its top
                        // just above the container.
                        fromXValue = txt_icon_rel.getWidth() - fwidth;
                        fromYValue = 0 - fheight;
                        toXValue = 0 - hMargin;
                        toYValue = txt_icon_rel.getHeight() + height;

                        view.setX(fromXValue);
                        view.setY(fromYValue);
                        anwResizableStickerView.clearAnimation();
                        // thirdDuration equals firstDuration, so both vertical legs move at the
                        // same speed.
                        zigZagAnim3 = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                        zigZagAnim3.setDuration(thirdDuration);
                        zigZagAnim3.setStartOffset(0);
                        zigZagAnim3.setInterpolator(new LinearInterpolator());
                        zigZagAnim3.setFillAfter(false);
                        zigZagAnim3.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // anim_Type comes from the reverse checkbox: RESTART replays the
                                // first leg, and any other value runs the mirrored chain.
                                if (anim_Type == Animation.RESTART) {
                                    fromXValue = 0 - hMargin;
                                    fromYValue = 0 - fheight;
                                    toXValue = 0 - hMargin;
                                    toYValue = txt_icon_rel.getHeight() + height;


                                    view.setX(fromXValue);
                                    view.setY(fromYValue);

                                    anwResizableStickerView.clearAnimation();

                                    anwResizableStickerView.startAnimation(translateAnimation);
                                } else
                                    setUpZigZagReverseAnimation(delayTime, durationTime, anim_Type, thirdDuration, secondDuration, fwidth, fheight, width, height, hMargin, vMargin, xExtraMargin, yExtraMargin);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        anwResizableStickerView.startAnimation(zigZagAnim3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                anwResizableStickerView.startAnimation(zigZagAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anwResizableStickerView.startAnimation(zigZagAnim);
    }

    /**
     * Mode 9 played backwards: up the right side, diagonally from the top right to the bottom
     * left, then up the left side. The durations are passed in, so it takes as long as the forward
     * chain. At the end it calls setUpZigZagAnimation, which recomputes the positions and starts
     * the forward chain again.
     */
    private void setUpZigZagReverseAnimation(long delayTime, final long durationTime, final int anim_Type, final long firstDuration, final long secondDuration, final float fwidth, final float fheight, final float width, final float height, final float hMargin, final float vMargin, final float xExtraMargin, final float yExtraMargin) {
        final View view = txt_icon_rel.getChildAt(0);
        // The image starts flush right with its top at the container's bottom edge.
        fromXValue = txt_icon_rel.getWidth() - fwidth;
        fromYValue = txt_icon_rel.getHeight() - vMargin;
        toXValue = 0 - hMargin;
        toYValue = -txt_icon_rel.getHeight() - height;
        view.setX(fromXValue);
        view.setY(fromYValue);

        final ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) view;
        anwResizableStickerView.clearAnimation();
        // Moves up by containerHeight + height, so the image leaves through the top.
        zigZagAnim4 = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
        zigZagAnim4.setDuration(firstDuration);
        zigZagAnim4.setInterpolator(new LinearInterpolator());
        // The delay is applied again at the start of the reverse chain, so each direction begins
        // after the same pause.
        zigZagAnim4.setStartOffset(delayTime);
        zigZagAnim4.setFillAfter(false);
        zigZagAnim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The diagonal starts at the top right corner, pushed out by half the extra
                // margin, like mode 6.
                fromXValue = txt_icon_rel.getWidth() + xExtraMargin / 2 - hMargin;
                fromYValue = 0 - (fheight + yExtraMargin / 2);
                toXValue = 0 - txt_icon_rel.getWidth() - width - xExtraMargin;
                toYValue = txt_icon_rel.getHeight() + height + yExtraMargin;

                view.setX(fromXValue);
                view.setY(fromYValue);

                anwResizableStickerView.clearAnimation();
                zigZagAnim5 = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXValue, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                zigZagAnim5.setDuration(secondDuration);
                zigZagAnim5.setInterpolator(new LinearInterpolator());
                zigZagAnim5.setStartOffset(0);
                zigZagAnim5.setFillAfter(false);
                zigZagAnim5.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The last leg rises along the left edge from the bottom.
                        fromXValue = 0 - hMargin;
                        fromYValue = txt_icon_rel.getHeight() - vMargin;
                        toXValue = 0 - hMargin;
                        toYValue = -txt_icon_rel.getHeight() - height;

                        view.setX(fromXValue);
                        view.setY(fromYValue);

                        anwResizableStickerView.clearAnimation();
                        zigZagAnim6 = new Avl_TranslateAnim(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                        zigZagAnim6.setDuration(firstDuration);
                        zigZagAnim6.setStartOffset(0);
                        zigZagAnim6.setInterpolator(new LinearInterpolator());
                        zigZagAnim6.setFillAfter(false);
                        zigZagAnim6.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Starting the forward chain again from here is what keeps the
                                // back-and-forth going with no end; only detaching the animation
                                // from the view stops it.
                                setUpZigZagAnimation(delayTime, durationTime, anim_Type, fwidth, fheight, width, height, hMargin, vMargin, xExtraMargin, yExtraMargin);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        anwResizableStickerView.startAnimation(zigZagAnim6);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                anwResizableStickerView.startAnimation(zigZagAnim5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anwResizableStickerView.startAnimation(zigZagAnim4);
    }

    /**
     * Mode 10 as three chained legs with the same 30/40/30 time split as mode 9. The legs are
     * local TranslateAnimation objects, not the stored fields, so the tap-to-pause handler does
     * not reach them. The RESTART and REVERSE handling after the third leg matches mode 9.
     */
    private void setUpZigZagNAnimation(long delayTime, final long durationTime, final int anim_Type, final float fwidth, final float fheight, final float width, final float height, final float hMargin, final float vMargin, final float xExtraMargin, final float yExtraMargin) {
        final long base = (long) (durationTime * 0.6);
        final long firstDuration = base / 2;
        final long thirdDuration = base / 2;
        final long secondDuration = durationTime - base;


        final View view = txt_icon_rel.getChildAt(0);
        // The image starts flush left with its top at the container's bottom edge and rises by
        // containerHeight + height.
        fromXValue = 0 - hMargin;
        fromYValue = txt_icon_rel.getHeight() - vMargin;
        toXValue = fromXValue;
        toYValue = 0 - txt_icon_rel.getHeight() - height;
        view.setX(fromXValue);
        view.setY(fromYValue);
        final ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) view;
        anwResizableStickerView.clearAnimation();
        // Kept final so the third leg's callback can replay it on RESTART; the start offset then
        // applies again.
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
        translateAnimation.setDuration(firstDuration);
        translateAnimation.setStartOffset(delayTime);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The diagonal runs from past the top left to past the bottom right, like mode 5.
                fromXValue = 0 - (fwidth + xExtraMargin / 2);
                fromYValue = 0 - (fheight + yExtraMargin / 2);
                toXValue = txt_icon_rel.getWidth() + width + xExtraMargin;
                toYValue = txt_icon_rel.getHeight() + height + yExtraMargin;

                view.setX(fromXValue);
                view.setY(fromYValue);

                anwResizableStickerView.clearAnimation();
                TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXValue, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                translateAnimation2.setDuration(secondDuration);
                translateAnimation2.setStartOffset(0);
                translateAnimation2.setInterpolator(new LinearInterpolator());
                translateAnimation2.setFillAfter(false);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The third leg starts flush right at the bottom; toXValue keeps the
                        // previous leg's value but is not used, because this leg moves only
                        // vertically.
                        fromXValue = txt_icon_rel.getWidth() - fwidth;
                        fromYValue = txt_icon_rel.getHeight() - vMargin;

                        toYValue = 0 - txt_icon_rel.getHeight() - height;

                        view.setX(fromXValue);
                        view.setY(fromYValue);

                        anwResizableStickerView.clearAnimation();
                        TranslateAnimation translateAnimation3 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                        translateAnimation3.setDuration(firstDuration);
                        translateAnimation3.setStartOffset(0);
                        translateAnimation3.setInterpolator(new LinearInterpolator());
                        translateAnimation3.setFillAfter(false);
                        translateAnimation3.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Chooses replay or mirror in the same way as mode 9.
                                if (anim_Type == Animation.RESTART) {
                                    fromXValue = 0 - hMargin;
                                    fromYValue = txt_icon_rel.getHeight() - vMargin;
                                    toXValue = 0 - hMargin;
                                    toYValue = 0 - txt_icon_rel.getHeight() - height;


                                    view.setX(fromXValue);
                                    view.setY(fromYValue);

                                    anwResizableStickerView.clearAnimation();
                                    anwResizableStickerView.startAnimation(translateAnimation);
                                } else
                                    setUpZigZagNReverseAnimation(delayTime, durationTime, anim_Type, thirdDuration, secondDuration, fwidth, fheight, width, height, hMargin, vMargin, xExtraMargin, yExtraMargin);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        anwResizableStickerView.startAnimation(translateAnimation3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                anwResizableStickerView.startAnimation(translateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anwResizableStickerView.startAnimation(translateAnimation);
    }

    /**
     * Mode 10 backwards: down the right side, diagonally from the bottom right to the top left,
     * then down the left side. At the end it starts setUpZigZagNAnimation again.
     */
    private void setUpZigZagNReverseAnimation(long delayTime, final long durationTime, final int anim_Type, final long firstDuration, final long secondDuration, final float fwidth, final float fheight, final float width, final float height, final float hMargin, final float vMargin, final float xExtraMargin, final float yExtraMargin) {
        final View view = txt_icon_rel.getChildAt(0);
        // Flush right with the image's top just above the container.
        fromXValue = txt_icon_rel.getWidth() - fwidth;
        fromYValue = 0 - fheight;
        toXValue = 0 - hMargin;
        toYValue = txt_icon_rel.getHeight() + height;
        view.setX(fromXValue);
        view.setY(fromYValue);
        final ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) view;
        anwResizableStickerView.clearAnimation();
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
        translateAnimation.setDuration(firstDuration);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setStartOffset(delayTime);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The diagonal starts from the bottom right corner, like mode 8.
                fromXValue = txt_icon_rel.getWidth() + xExtraMargin / 2 - hMargin;
                fromYValue = txt_icon_rel.getHeight() + yExtraMargin / 2 - vMargin;
                toXValue = 0 - txt_icon_rel.getWidth() - width - xExtraMargin;
                toYValue = 0 - txt_icon_rel.getHeight() - height - yExtraMargin;

                view.setX(fromXValue);
                view.setY(fromYValue);

                anwResizableStickerView.clearAnimation();
                TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXValue, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                translateAnimation2.setDuration(secondDuration);
                translateAnimation2.setInterpolator(new LinearInterpolator());
                translateAnimation2.setStartOffset(0);
                translateAnimation2.setFillAfter(false);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The last leg drops along the left edge from above the container.
                        fromXValue = 0 - hMargin;
                        fromYValue = 0 - fheight;
                        toXValue = 0 - hMargin;
                        toYValue = txt_icon_rel.getHeight() + height;

                        view.setX(fromXValue);
                        view.setY(fromYValue);

                        anwResizableStickerView.clearAnimation();
                        TranslateAnimation translateAnimation3 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYValue);
                        translateAnimation3.setDuration(firstDuration);
                        translateAnimation3.setStartOffset(0);
                        translateAnimation3.setInterpolator(new LinearInterpolator());
                        translateAnimation3.setFillAfter(false);
                        translateAnimation3.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Goes back to the forward mode 10 chain, so the two methods call
                                // each other until the animation is detached from the view.
                                setUpZigZagNAnimation(delayTime, durationTime, anim_Type, fwidth, fheight, width, height, hMargin, vMargin, xExtraMargin, yExtraMargin);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        anwResizableStickerView.startAnimation(translateAnimation3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                anwResizableStickerView.startAnimation(translateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anwResizableStickerView.startAnimation(translateAnimation);
    }

    /**
     * Tints the selected sticker: only a sticker with a visible border is changed. Borders are
     * hidden while exporting, so colour picks made then are ignored. The "white" colour type set
     * here is what makes saveNewBitmapwithCOlorFilter tint the exported PNG.
     */
    private void updateColor(int c) {

        int size = txt_icon_rel.getChildCount();
        for (int i = 0; i < size; i++) {

            View view = txt_icon_rel.getChildAt(i);

            if (view instanceof ANWResizableStickerView) {

                ANWResizableStickerView stkrImg = (ANWResizableStickerView) view;
                boolean isChild = stkrImg.getBorderVisbilty();
                if (isChild) {
                    stkrImg.setColorType("white");
                    stkrImg.setColor(c);

                    // Keeps the colour wheel's starting colour and the line picker's highlight in
                    // step with the last tint applied.
                    stkrColorSet = c;

                    horizontalPickerColor.setSelectedColor(c);
                }
            }
        }
    }

    /**
     * The guideline is shown while the sticker is being touched and hidden again in onTouchUp; the
     * keyboard is closed so it does not cover the preview.
     */
    @Override
    public void onTouchDown(View v) {

        isLocked = false;
        if (guideline.getVisibility() == View.GONE)
            guideline.setVisibility(View.VISIBLE);
        hidesoftinput();
    }

    @Override
    public void onTouchMove(View v) {

    }

    /**
     * Hides the guideline shown by onTouchDown.
     */
    @Override
    public void onTouchUp(View v) {
        if (guideline.getVisibility() == View.VISIBLE)
            guideline.setVisibility(View.GONE);
    }

    /**
     * Only clears watermarkName; the temp PNG and watermarkPath stay as they are.
     */
    @Override
    public void onDelete() {
        if (watermarkName != null)
            watermarkName = null;
    }

    @Override
    public void onEdit(View v, Uri uri) {
    }

    @Override
    public void onScaleDown(View v) {
    }

    @Override
    public void onScaleMove(View v) {
    }

    @Override
    public void onScaleUp(View v) {
    }

    @Override
    public void onRotateDown(View v) {
    }

    @Override
    public void onRotateMove(View v) {
    }

    @Override
    public void onRotateUp(View v) {
    }

    /**
     * The four centre callbacks tell the guideline which axes to mark: X only, Y only, both, or
     * neither for onOtherXY.
     */
    @Override
    public void onCenterX(View v) {
        guideline.setCenterValues(true, false);
    }

    @Override
    public void onCenterY(View v) {
        guideline.setCenterValues(false, true);
    }

    @Override
    public void onCenterXY(View v) {
        guideline.setCenterValues(true, true);
    }

    @Override
    public void onOtherXY(View v) {
        guideline.setCenterValues(false, false);
    }

    /**
     * Reports whether a service with this class name is in the running list. From API 26 the
     * platform lists only the calling app's own services here.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the sticker's on-screen box into video pixels. It removes the margin, fits the image
     * with the same rule as the preview, centres it in the box, rotates it about its centre, takes
     * the axis-aligned bounding box, and scales by org/sc. Example: a 200×200 box at (100,50) and
     * an 800×400 image give a 200×112.5 image at (100, 93.75); with a scale of 2 and no rotation
     * the export box is 400×225 at (200, 187.5).
     */
    private Avl_WatermarkProperty createResizeWatermark() {

        Avl_WatermarkProperty watermarkProperty = new Avl_WatermarkProperty();

        View mCurrentView = txt_icon_rel.getChildAt(0);
        ANWResizableStickerView anwResizableStickerView = (ANWResizableStickerView) mCurrentView;
        // Recomputed here so this method does not depend on a preview having run first.
        margin = Avl_ImageUtils.dpToPx(Avl_AddWatermarkVideoActivity.this, 25);
        float rot_x = mCurrentView.getX() + margin;
        float rot_y = mCurrentView.getY() + margin;
        // The box is measured at the resting position, because the save listener stops the preview
        // before calling this method.
        float width = mCurrentView.getWidth() - margin * 2;
        float height = mCurrentView.getHeight() - margin * 2;
        float boxWidth = width;
        float boxHeight = height;

        float rotation_x = mCurrentView.getRotation();
        float rotation_y = anwResizableStickerView.getComponentInfo().getY_ROTATION();
        // The starting 100 is overwritten in every branch below.
        float org_RATIO = 100f;
        Log.d("watermarkSize","-----"+org_WW+"----"+org_WH);
        // Unlike the preview code, equal sides fall into the second branch; their difference of 0
        // is within 30, so height is kept and width is set equal to it, the same result as the
        // preview's square case.
        if (org_WW > org_WH) {
            if ((org_WW - org_WH) <= 30) {
                org_RATIO = width;
            } else {
                float f_org = (float) ((width * 56.25) / 100);
                float s_org = (float) ((org_WH * 56.25) / 100);
                if ((f_org < s_org))
                    org_RATIO = f_org;
                else
                    org_RATIO = s_org;
            }
            height = org_RATIO;
        } else {
            // Sides within 30 px of each other count as square; otherwise the narrower side
            // becomes 56.25% of the box height or of the image width, whichever is smaller.
            if ((org_WH - org_WW) <= 30) {
                org_RATIO = height;
            } else {
                float f_org = (float) ((height * 56.25) / 100);
                float s_org = (float) ((org_WW * 56.25) / 100);
                if ((f_org < s_org))
                    org_RATIO = f_org;
                else
                    org_RATIO = s_org;
            }
            width = org_RATIO;
        }
        Log.d("watermarkSize","-----"+width+"----"+height);
        // center the resized watermark inside the sticker box
        rot_x = (rot_x + (boxWidth - width) / 2);
        rot_y = (rot_y + (boxHeight - height) / 2);
        Matrix matrix = new Matrix();
        // The rectangle is built at the centred position, so the rotation turns it about its own
        // centre.
        RectF rectF = new RectF(rot_x, rot_y, rot_x + width, rot_y + height);
        // mapRect gives the axis-aligned bounding box of the rotated rectangle, so rotation makes
        // the box larger: 200×112.5 at 45° gives about 221×221, since (200 + 112.5) × 0.7071 ≈
        // 221.
        matrix.postRotate(rotation_x, width / 2 + rot_x, height / 2 + rot_y);
        matrix.mapRect(rectF);
        // The bounding box's left and top give the export position, and its width and height give
        // the export size.
        float leftmost = Math.min(rectF.left, rectF.right);
        float rightmost = Math.max(rectF.left, rectF.right);
        float leftmostY = Math.min(rectF.top, rectF.bottom);


        // Converts preview pixels to video pixels, e.g. a 961.2 px wide preview of a 1920 px video
        // multiplies by about 2.
        float videoWidth = (rightmost - leftmost) * (org_VW / sc_VW);
        float videoHeight = Math.max(rectF.top, rectF.bottom) - leftmostY;

        videoHeight = (videoHeight * (org_VH / sc_VH));

        // The same ratios place the top-left corner in the video frame.
        float x_positon = leftmost * (org_VW / sc_VW);
        float y_positon = leftmostY * (org_VH / sc_VH);


        // Seek bar progress 0–100 becomes a transparency from 0 to 1.
        float trans_progress = transparency_seekbar.getProgress();
        float transparency = trans_progress / 100;
        float swidth = 0;
        float sheight = 0;
        // Extra margins worked out like the preview's, but in video pixels and with 0.87 and 0.13:
        // a 400×225 box gives sheight = (52 + 400) / 2 = 226, so ww 0 and hh 1.
        if (videoHeight == videoWidth) {
            swidth = (float)(videoHeight*0.87 * 2);
            sheight = videoHeight;

        } else if (videoHeight < videoWidth) {

            swidth = videoWidth;

            sheight =(float)( videoWidth*0.13+ videoWidth);
            sheight = sheight / 2;
        } else {
            swidth = (float)(videoHeight*0.87 * 2);
            sheight = videoHeight;
        }
        // Cast to int, so any fraction of a pixel is dropped before the values are stored.
        int ww = (int) (swidth - videoWidth);
        int hh = (int) (sheight - videoHeight);

        // Saturation 1 and brightness 0 are fixed values; hue is never set here and keeps the
        // default of Avl_WatermarkProperty.
        watermarkProperty.setPos_x(x_positon);
        watermarkProperty.setPos_y(y_positon);
        watermarkProperty.setWidth(videoWidth);
        watermarkProperty.setHeight(videoHeight);
        watermarkProperty.setRotation(rotation_x);
        watermarkProperty.setRotation_y(rotation_y);
        watermarkProperty.setSaturation_prog(1);
        watermarkProperty.setBrightnes_prog(0);
        watermarkProperty.setTransparency(transparency);
        watermarkProperty.setDiff_x(ww);
        watermarkProperty.setDiff_y(hh);

        return watermarkProperty;
    }

    /**
     * Any preview left running is stopped. The prepared listener is registered again on each
     * resume; it stores the player and holds the video paused on its first frame until a preview
     * starts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Stops a preview that onPause did not stop, so a resumed screen always shows the editor,
        // not a half-finished animation.
        if (isAnimationCancelled == false) {
            cancelPreviewListener();
        }
        // This listener is where mediaPlayer is first set; previews cannot start before it runs.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Avl_AddWatermarkVideoActivity.this.mediaPlayer = mp;
                videoView.pause();
                videoView.seekTo(0);
            }
        });
    }

    /**
     * Installs an FFmpeg log callback that reads the frame rate, then runs the command on an
     * AsyncTask. The callback is global in mobile-ffmpeg's Config and stays installed after this
     * probe ends.
     */
    private void execFFmpegInfo(String[] complexCommand) {

        String commandText = "";
        // The command is joined with commas only for the log line below.
        for (int i = 0; i < complexCommand.length; i++) {
            commandText += complexCommand[i] + ",";
        }
        Log.d("ffmpegInfo", commandText + "--->" + complexCommand.length);
        try {
            // The pattern matches a number, any one character and "fps", e.g. "29.97 fps".
            // Whitespace and "fps" are then removed, leaving "29.97". Only the first match is
            // used, because fpsvideo1 then stops being negative.
            Config.enableLogCallback(new LogCallback() {


                @Override
                public void apply(LogMessage message) {
                    Log.e("size", message.getText());
                    // read the frame rate from the FFmpeg log output

                    if (fpsvideo1 < 0) {
                        try {
                            Pattern p = Pattern.compile("(\\d*\\.*\\d+).fps");
                            String logtxt = message.getText();
                            Matcher matcher = p.matcher(logtxt);
                            if (matcher.find()) {
                                String matchingString = matcher.group(0);
                                String fps = matchingString.replaceAll("\\s", "").replaceAll("fps", "");
                                Log.d("FPS", "=======fps======== " + matchingString);

                                // The parsed value is copied into fpsvideo only when the next log
                                // message arrives, in the else branch below; until then the export
                                // uses the default of 30.
                                fpsvideo1 = Float.parseFloat(fps);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        fpsvideo = fpsvideo1;
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The FFmpeg command runs off the main thread; its return code is ignored.
        new executeCommand(complexCommand).execute();
    }

    /**
     * Cancels a save task that is still waiting or running, recycles the cached cropped bitmap,
     * releases the player and calls Avl_Constants.freeMemory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Only PENDING and RUNNING tasks are cancelled; a finished task is left alone.
        if (saveTemplateAsync != null) {
            if (saveTemplateAsync.getStatus() == AsyncTask.Status.PENDING)
                saveTemplateAsync.cancel(true);
            if (saveTemplateAsync.getStatus() == AsyncTask.Status.RUNNING)
                saveTemplateAsync.cancel(true);
        }

        if (cropTransparencyBitmap != null) {
            cropTransparencyBitmap.recycle();
            cropTransparencyBitmap = null;
        }
        // release() is wrapped because the player may already be released or in a state where
        // release throws.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Avl_Constants.freeMemory();
    }

    /**
     * Hides the soft keyboard if any view has focus; with no focused view there is nothing to
     * hide.
     */
    private void hidesoftinput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Writes the watermark PNG that will be exported, then moves on to the export. The work runs
     * on a plain thread behind a non-cancelable dialog. When the dialog is dismissed, the dismiss
     * listener either continues with executeAddWmCommand or shows errorAlertDialog, which closes
     * the activity. startTime and videoDuration are whole seconds.
     */
    private void saveNewBitmapwithCOlorFilter(final String file, final Avl_WatermarkProperty watermarkProperty, final int
            startTime, final int videoDuration) {

        // A one-element array lets the worker thread report success to the dismiss listener, since
        // an anonymous class can only capture final locals.
        final boolean[] isSaved = {false};

        final ProgressDialog ringProgressDialog = new ProgressDialog(Avl_AddWatermarkVideoActivity.this, R.style.AppProgressDialogTheme);
        ringProgressDialog.setMessage("Please wait ...");
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.show();
        new Thread(new Runnable() {
            public void run() {

                try {
                    View view = txt_icon_rel.getChildAt(0);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    // Decodes the current temp PNG. Whether a previous export tinted it does not
                    // matter, because tinting replaces every pixel's RGB.
                    Bitmap finalBitmap = BitmapFactory.decodeFile(file, options);
                    try {
                        // For "colored" stickers the untinted cropped bitmap is written back,
                        // undoing any tint an earlier export left in the temp file.
                        Bitmap bmOut = cropTransparencyBitmap;
                        ANWResizableStickerView stkrImg = (ANWResizableStickerView) view;
                        // Tinting applies only when the sticker's colour type is "white".
                        if (stkrImg.getColorType().equals("white")) {
                            bmOut = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), finalBitmap.getConfig());
                            Canvas c = new Canvas(bmOut);
                            Paint p = new Paint();
                            p.setAntiAlias(true);
                            p.setFilterBitmap(true);
                            // With a multiply of 0, every pixel's RGB becomes the add colour while
                            // alpha is kept. A red tint therefore turns the image into a solid red
                            // shape with the same transparent areas.
                            p.setColorFilter(new LightingColorFilter(0x00000000, stkrImg.getColor()));
                            c.drawBitmap(finalBitmap, 0f, 0f, p);//final new bitmap
                        }
                        // saveImage always writes to the same temp path, so the export later reads
                        // whichever version was written last.
                        isSaved[0]=saveImage(Avl_AddWatermarkVideoActivity.this, bmOut, true);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // The dialog stays up for at least 2 seconds, even when the save fails
                    // quickly.
                    Thread.sleep(2000);
                } catch (Exception ignored) {
                }
                // Dismissing the dialog is what continues the export, through the listener
                // registered below.
                ringProgressDialog.dismiss();
            }
        }).start();
        // The listener runs after the worker has finished and written isSaved[0].
        ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (isSaved[0]) {

                    executeAddWmCommand(transitionMode, watermarkProperty, startTime, videoDuration);
                }
                else
                {
                    errorAlertDialog();
                }
            }
        });
    }

    /**
     * Makes sure the output folder exists, then collects the source path, watermark file,
     * geometry, timing, frame rate and animation type into one Avl_VideoProperty. The encode
     * itself starts only after the user names the file in fileNameDialog. delay and completeTime
     * are seconds from the seek bars, or 0 and 8 for mode 0.
     */
    private void executeAddWmCommand(int mode, Avl_WatermarkProperty watermarkProperty, int delay, int completeTime) {

        // Output goes to a folder named by the storageDirectory string under external storage. If
        // it cannot be created, only a toast is shown and the method continues.
        File dir = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + getResources().getString(R.string.storageDirectory));

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.directory_error), Toast.LENGTH_LONG).show();
            }
        }

        String mi_path = selectedVideoUri.getPath();
        // Timestamped in milliseconds, so file names differ from one export to the next.
        File file = new File(dir, "WatermarkVideo_" + System.currentTimeMillis() + ".mp4");
        // If file with same name already exist then change name
        if (file.exists()) {
            // A clash is resolved by reading the clock again; within the same millisecond the name
            // would be unchanged.
            file = new File(dir, "WatermarkVideo_" + System.currentTimeMillis() + ".mp4");
        }

        String mo_path = file.getAbsolutePath();
        // Whole seconds, already truncated in getVideoInfo.
        int totalDuration = (int) videoLengthInSec;

        // Animation.RESTART or Animation.REVERSE, matching the preview.
        int anim_Type = reverse.isChecked() ? Animation.REVERSE : Animation.RESTART;

        // Uses the same direction rule as the preview: a checked "reverse" box means REVERSE, so
        // the export matches what the user saw.
        Avl_VideoProperty videoProperty = new Avl_VideoProperty();

        videoProperty.setSource_Path(mi_path);
        videoProperty.setWatermark_path(watermarkPath);
        videoProperty.setDest_path(mo_path);
        videoProperty.setPos_x(watermarkProperty.getPos_x());
        videoProperty.setPos_y(watermarkProperty.getPos_y());
        videoProperty.setWidth(watermarkProperty.getWidth());
        videoProperty.setHeight(watermarkProperty.getHeight());
        videoProperty.setRotation(watermarkProperty.getRotation());
        videoProperty.setRotation_y(watermarkProperty.getRotation_y());
        videoProperty.setHue(watermarkProperty.getHue());
        videoProperty.setSaturation_prog(watermarkProperty.getSaturation_prog());
        videoProperty.setBrightnes_prog(watermarkProperty.getBrightnes_prog());
        videoProperty.setTransparency(watermarkProperty.getTransparency());
        videoProperty.setTotal_duration(totalDuration);
        videoProperty.setMode(mode);
        videoProperty.setDelay(delay);
        videoProperty.setComplete_time(completeTime);
        // fpsvideo is whatever the log callback has set so far, or the default 30.
        videoProperty.setFps(fpsvideo);
        videoProperty.setDiff_x(watermarkProperty.getDiff_x());
        videoProperty.setDiff_y(watermarkProperty.getDiff_y());
        videoProperty.setAnim_type(anim_Type);
        // videoPropertyFinal is the entry the save button in fileNameDialog hands on.
        videoPropertyList.add(videoProperty);
        videoPropertyFinal = videoProperty;
        // The default name shown in the dialog has its own timestamp, separate from mo_path.
        String default_name = "WatermarkVideo_" + System.currentTimeMillis();
        fileNameDialog(default_name, dir);
    }

    /**
     * Works out the preview frame size, then on the main thread sizes the frame and the video view
     * to 89% of it, records sc_VW/sc_VH, loads the video and starts SaveTemplateAsync. Example on
     * a 1080 px wide screen with a landscape video: 1080×607.5 becomes 961.2×540.675, so the
     * layout is 961×540 while sc_VW keeps 961.2.
     */
    private class CreateWaterMarkAsync extends AsyncTask<String, String, float[]> {

        ProgressDialog ringProgressDialog;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ringProgressDialog = new ProgressDialog(Avl_AddWatermarkVideoActivity.this, R.style.AppProgressDialogTheme);
            ringProgressDialog.setMessage(Avl_ImageUtils.getSpannableString(Avl_AddWatermarkVideoActivity.this, ttf, getResources().getString(R.string.plzwait)));
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.setIndeterminate(true);
            ringProgressDialog.show();
        }

        /**
         * Only arithmetic on fields, so the background thread does no I/O here.
         */
        @Override
        public float[] doInBackground(String... strings) {

            float[] height_main = new float[2];

            float widthImg;
            float heightImg;
            // Landscape videos fill the width and get a height of 56.25% of it. Square and
            // portrait videos fill optimize_height and get a width of 56.25% of it, e.g. 1700 →
            // 956.25.
            if (org_VW > org_VH) {
                widthImg = optimize_width;
                double fby = optimize_width * 56.25 / 100;
                heightImg = (float) fby;

            } else {

                heightImg = optimize_height;
                double fby = optimize_height * 56.25 / 100;
                widthImg = (float) fby;

            }
            Log.e("videoFrame", "new---> " + widthImg + "height---> " + heightImg);
            height_main[0] = widthImg;
            height_main[1] = heightImg;
            return height_main;
        }

        /**
         * The dialog is dismissed before the layout changes; the changes are posted twice so they
         * run after sourceFrame and relativeLayout have been laid out.
         */
        @Override
        public void onPostExecute(final float[] size) {
            super.onPostExecute(size);
            ringProgressDialog.dismiss();

            sourceFrame.post(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (size != null) {
                                // doInBackground always returns an array, so size is never null
                                // here. Both sides are scaled by the same 0.89, which keeps the
                                // frame's shape.
                                double newWidth = size[0] * 0.89;
                                double newHeight = size[1] * 0.89;
                                RelativeLayout.LayoutParams lprams = new RelativeLayout.LayoutParams((int)newWidth, (int)newHeight);
                                lprams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                lprams.addRule(RelativeLayout.BELOW, R.id.text_videoduration_lay);
                                relativeLayout.setLayoutParams(lprams);

                                // The layout box and the surface get the same truncated size so
                                // the video fills the frame.
                                videoView.setDimensions((int)newWidth, (int)newHeight);
                                videoView.getHolder().setFixedSize((int)newWidth, (int)newHeight);
                                videoView.setVideoURI(Uri.parse(videopath));
                                videoView.seekTo(0);

                                // Kept as unrounded doubles so the org/sc scale factors used at
                                // export are exact.
                                sc_VW = (float) newWidth;
                                sc_VH = (float) newHeight;
                                videoView.start();

                            }
                        }
                    });
                }
            });
            // Starts the first render of the watermark at the full saveImageSize.
            saveTemplateAsync = new SaveTemplateAsync(templateId);
            saveTemplateAsync.execute();
        }
    }

    /**
     * Runs one FFmpeg command on a background thread. FFmpeg.execute blocks until the command
     * ends, and the return code is discarded in onPostExecute.
     */
    private class executeCommand extends AsyncTask<Void, Void, Integer> {

        String[] complexCommand;

        public executeCommand(String[] complexCommand) {
            this.complexCommand = complexCommand;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return FFmpeg.execute(complexCommand);
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);

        }
    }

    /**
     * Renders the watermark and writes it as the temp PNG. templateId −1 with an image URI uses
     * the user's picture, or the drawable when resId is set; any other id renders a built-in
     * template at saveImageSize. The transparent border is cropped and the result saved with
     * saveImage. Any Exception or OutOfMemoryError gives false, which onPostExecute retries at a
     * smaller size.
     */
    private class SaveTemplateAsync extends AsyncTask<String, String, Boolean> {

        int template_id;
        ProgressDialog dialogIs;

        public SaveTemplateAsync(int template_id) {
            this.template_id = template_id;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialogIs = new ProgressDialog(Avl_AddWatermarkVideoActivity.this, R.style.AppProgressDialogTheme);
            dialogIs.setMessage(Avl_ImageUtils.getSpannableString(Avl_AddWatermarkVideoActivity.this, ttf, getResources().getString(R.string.plzwait)));
            dialogIs.setCancelable(false);
            dialogIs.show();
        }

        @Override
        public Boolean doInBackground(String... fileDetails) {

            boolean success = false;
            try {

                Bitmap outputBitmap;
                // The user-image path applies only when both conditions hold; otherwise the
                // template renderer is used, even for id −1 without a URI.
                if (template_id == -1 && imageUri != null) {
                    if (resId==0)
                        outputBitmap = Avl_ImageUtils.getBitmapFromUri(Avl_AddWatermarkVideoActivity.this, imageUri, saveImageSize, optimize_height);
                    else
                        outputBitmap=BitmapFactory.decodeResource(getResources(),resId);
                    // Scales up only when both sides are below the target box, by one factor for both
                    // sides so the image keeps its shape; a bitmap already larger on either side is
                    // kept as decoded.
                    if (saveImageSize > outputBitmap.getWidth() && optimize_height > outputBitmap.getHeight()) {
                        // Example: a 300×200 image with saveImageSize 1080 and optimize_height
                        // 1700 gives min(3.6, 8.5) = 3.6, so it becomes 1080×720.
                        float scale = Math.min(saveImageSize / outputBitmap.getWidth(), (float) optimize_height / outputBitmap.getHeight());
                        outputBitmap = Avl_ImageUtils.resizeBitmap(Avl_AddWatermarkVideoActivity.this, outputBitmap, (int) (outputBitmap.getWidth() * scale), (int) (outputBitmap.getHeight() * scale));
                    }
                } else
                    outputBitmap = new Avl_ViewTemplateCanvasFinal(Avl_AddWatermarkVideoActivity.this, centerRelWidth, centerRelWidth,
                            saveImageSize, saveImageSize, null, false, 160).getTemplateBitmap(template_id);
                if (outputBitmap != null) {
                    Log.d("outputBitmap", "!null");

                    // The cropped bitmap is also kept in the field, because
                    // saveNewBitmapwithCOlorFilter writes it back for untinted exports.
                    cropTransparencyBitmap = Avl_ImageUtils.cropBitmapTransparency1(outputBitmap);

                    success = saveImage(Avl_AddWatermarkVideoActivity.this, cropTransparencyBitmap, true);

                } else {

                    Log.d("outputBitmap", "null");
                    errorAlertDialog();
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory counts as a failed attempt, so the smaller retry in
                // onPostExecute also covers large renders.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        /**
         * On success the sticker is added from the file just written. On failure saveImageSize is
         * cut by 20% and the task runs again, at most four times: countSize goes 0→1→2→3→4, and
         * the fifth failure shows the error dialog. From 1080 px the attempts are 1080, 864,
         * 691.2, 552.96 and 442.37.
         */
        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dialogIs.dismiss();
            Avl_Constants.freeMemory();
            // addSticker adds nothing if a sticker already exists, so an extra successful run does
            // not add a duplicate.
            if (success)
                addSticker(watermarkPath);
            else {
                if (countSize == 0) {
                    ++countSize;
                    saveImageSize = saveImageSize * 80 / 100;
                    createResampleSticker();
                } else if (countSize < 4) {
                    ++countSize;
                    saveImageSize = saveImageSize * 80 / 100;
                    createResampleSticker();
                } else {
                    errorAlertDialog();
                }
            }


        }
    }

    /**
     * Starts the video and, while a preview runs, keeps publishing the playback position for the
     * time labels. maxTime is read from videoLengthInSec when the task is created.
     */
    private class MyAsync extends AsyncTask<Void, String, Void> {

        int current = 0;
        long maxTime = TimeUnit.SECONDS.toMillis(videoLengthInSec);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            videoView.start();

        }

        /**
         * Polls without sleeping and stops once the position is past maxTime or the preview has
         * been cancelled.
         */
        @Override
        public Void doInBackground(Void... voids) {

            do {

                try {
                    current = videoView.getCurrentPosition();
                } catch (Exception e) {

                    e.printStackTrace();
                    current = 0;
                }
                // Formatting a millisecond count as a UTC date turns it into elapsed time with no
                // time-zone offset, e.g. 65000 → "00:01:05".
                Date date = new Date(current);
                DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateFormatted = formatter.format(date);

              try {
                    publishProgress(dateFormatted);
                    // When the preview was cancelled, the last position is written to the labels
                    // and the loop ends at once.
                    if (isAnimationCancelled) {
                        videoDuration.setText("" + dateFormatted);
                        videoDuration1.setText("" + dateFormatted);
                        return null;
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            } while (current <= maxTime && !isAnimationCancelled);
            return null;

        }

        /**
         * During a preview the main label is hidden and both labels show "current/total". After a
         * cancel the main label comes back showing only the total.
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            System.out.println(values[0]);
            if (isAnimationCancelled) {
                videoDuration.setVisibility(View.VISIBLE);
                videoDuration.setText("" + hms);
                videoDuration1.setText("" + hms);
            } else {
                videoDuration.setVisibility(View.GONE);
                videoDuration.setText("" + values[0] + "/" + hms);
                videoDuration1.setText("" + values[0] + "/" + hms);
            }
        }
    }

    /**
     * Generic error dialog. Its OK button ends the activity, so it is used where the editor cannot
     * continue.
     */
    public void errorAlertDialog() {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setTitle("Error");
        builder.setMessage("Oops! Something went wrong. Please try again.");

        // finish() runs before dismiss(); the dialog is closed together with the activity anyway.
        builder.setPositiveButton("OK", (dialog, which) -> {

            finish();
            dialog.dismiss();

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.regular);

        // Dialog buttons exist only after show(), so styling comes after it. The typeface may be
        // null, and then only the message view is left unstyled.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(getResources().getColor(R.color.colorPrimary));
        button.setTypeface(typeface);

        if (typeface != null) {
            TextView alertTextView = alertDialog.findViewById(android.R.id.message);
            if (alertTextView != null) {
                alertTextView.setTypeface(typeface);
            }
        }
    }

    /**
     * Same dialog, but OK only closes it, so the user can try again after a preview fails to
     * start.
     */
    public void errorMediaPlayerAlertDialog() {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setTitle("Error");
        builder.setMessage("Oops! Something went wrong. Please try again.");

        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.regular);

        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(getResources().getColor(R.color.colorPrimary));
        button.setTypeface(typeface);

        if (typeface != null) {
            TextView alertTextView = alertDialog.findViewById(android.R.id.message);
            if (alertTextView != null) {
                alertTextView.setTypeface(typeface);
            }
        }
    }

    /**
     * Prepares the sticker for export: hides its borders, which also blocks the colour and seek
     * bar handlers that require a visible border, hides the guideline and the controller panel,
     * and closes the keyboard.
     */
    public void removeImageViewControll() {

        int size = txt_icon_rel.getChildCount();
        for (int i = 0; i < size; i++) {

            View view = txt_icon_rel.getChildAt(i);
            if (view instanceof ANWResizableStickerView) {

                ANWResizableStickerView stkrImg = (ANWResizableStickerView) view;
                stkrImg.setBorderVisibility(false);
            }
        }

        if (guideline.getVisibility() == View.VISIBLE)
            guideline.setVisibility(View.GONE);
        // INVISIBLE keeps the panel's space in the layout; cancelPreviewListener makes it visible
        // again.
        logo_controller.setVisibility(View.INVISIBLE);
        isStickerLayVisible = false;
        isLocked = true;
        hidesoftinput();
    }

    /**
     * Always returns an empty array; nothing in this activity reads resource bytes through it.
     */
    @Override
    public byte[] getResBytes(Context context, String resName) {
        return new byte[0];
    }

    /**
     * Changes the selected sticker while a seek bar is dragged: transparency sets its alpha
     * progress, and hue switches it back to "colored" and sets the hue. Stickers with hidden
     * borders are skipped.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // This local holds the seek bar's id; it hides the resId field inside this method.
        int resId = seekBar.getId();

        switch (resId) {
            // Progress goes straight to the sticker; the export reads the seek bar itself in
            // createResizeWatermark.
            case R.id.trans_seekBar:

                int size = txt_icon_rel.getChildCount();
                for (int i = 0; i < size; i++) {

                    View view = txt_icon_rel.getChildAt(i);
                    if (view instanceof ANWResizableStickerView) {

                        ANWResizableStickerView stkrImg = (ANWResizableStickerView) view;
                        boolean isChild = stkrImg.getBorderVisbilty();
                        if (isChild) {

                            stkrImg.setAlphaProg(progress);

                        }
                    }
                }
        break;
            // Choosing a hue makes the sticker "colored", so an export no longer tints it with the
            // palette colour.
            case R.id.hue_seekBar:

                int size1 = txt_icon_rel.getChildCount();
                for (int i = 0; i < size1; i++) {

                    View view = txt_icon_rel.getChildAt(i);
                    if (view instanceof ANWResizableStickerView) {

                        ANWResizableStickerView stkrImg = (ANWResizableStickerView) view;
                        boolean isChild = stkrImg.getBorderVisbilty();
                        if (isChild) {
                            stkrImg.setColorType("colored");
                            stkrImg.setHueProgW(progress);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starting a hue drag removes the line picker's selection, since hue and palette tint exclude
     * each other.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        int resId = seekBar.getId();
        if (resId == R.id.hue_seekBar) {

            horizontalPickerColor.setSelected(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Same rule as the toolbar back button: stop a preview, otherwise confirm before leaving.
     */
    @Override
    public void onBackPressed() {
        if (isAnimationCancelled) {
            exitAlertDialog();
        } else
            cancelPreviewListener();


    }

    /**
     * Asks before leaving. Yes sets isAnimationCancelled to true first, so a running MyAsync loop
     * ends before the activity finishes.
     */
    public void exitAlertDialog() {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure to quit video editing?");

        builder.setPositiveButton("Yes", (dialog, which) -> {

            isAnimationCancelled = true;
            dialog.dismiss();

            finish();

        });
        // No only closes the dialog and leaves the editor as it was.
        builder.setNegativeButton("No", (dialog, which) -> {

            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.regular);
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(getResources().getColor(R.color.colorPrimary));
        button.setTypeface(typeface);
        Button button1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button1.setTextColor(getResources().getColor(R.color.light_gray));
        button1.setTypeface(typeface);
        if (typeface != null) {
            TextView alertTextView = alertDialog.findViewById(android.R.id.message);
            if (alertTextView != null) {
                alertTextView.setTypeface(typeface);
            }
        }
    }

    /**
     * A preview is not kept running in the background; it is stopped when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (!isAnimationCancelled)
            cancelPreviewListener();
    }

    /**
     * Ends a preview and returns to the editor. The flag is set first so the MyAsync loop exits.
     * The video is paused at its start, tap-to-pause is turned off, and cancelAnimation puts the
     * sticker back. When no preview has run, cancelAnimation skips the position restore and only
     * the visible controls change.
     */
    public void cancelPreviewListener() {
        isAnimationCancelled = true;
        logo_controller.setVisibility(View.VISIBLE);
        preview_lay.setVisibility(View.GONE);
        btn_previewcancel.setVisibility(View.GONE);
        btn_mute.setVisibility(View.GONE);
        videoView.pause();
        videoView.seekTo(0);
        imgPreview.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.GONE);
        // A no-op listener replaces the pause/resume handler installed by
        // previewAnimationListener.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Has to come last: it moves the sticker back and sets isFirstTime, which the next preview
        // and createResizeWatermark rely on.
        cancelAnimation();

    }


    /**
     * Writes the bitmap to a fixed file in a hidden ".temp" folder under the storage directory and
     * returns whether compression succeeded. An existing file is deleted first, so every call
     * replaces the last watermark. Any exception returns false.
     */
    private boolean saveImage(Activity activity, Bitmap bitmap, boolean isPNG) {

        try {
            // External storage path plus the storageDirectory string plus ".temp"; the leading dot
            // hides the folder in most file browsers.
            File dir = new File(Environment.getExternalStorageDirectory().toString() +
                    File.separator + getResources().getString(R.string.storageDirectory) + File.separator + ".temp");

            boolean success = true;
            if (!dir.exists()) {
                success = dir.mkdirs();
            }

            if (success) {
                String fileName;
                if (isPNG) {
                    fileName = "animated_watermark.png";
                } else {
                    fileName = "animated_watermark.jpg";
                }
                // The name depends only on the format, so every PNG save goes to the same path.
                File file = new File(dir.getPath() + File.separator + fileName);
                // Set before the write, so watermarkPath names this file even when the write below
                // fails.
                watermarkPath = file.getPath();
                if (file.exists())
                    file.delete();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    boolean compressed;
                    // PNG keeps the transparent areas, which the tinting and the sticker view
                    // depend on.
                    if (isPNG) {
                        compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        // JPEG has no alpha channel, so the bitmap is first drawn onto white to
                        // avoid transparent areas turning black.
                        Bitmap b1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas c1 = new Canvas(b1);
                        c1.drawColor(Color.WHITE);
                        c1.drawBitmap(bitmap, 0, 0, null);
                        compressed = b1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        b1.recycle();
                    }
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the new file.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    return compressed;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the file behind a file URI and asks the media scanner to refresh its entry. A
     * missing file returns false without a broadcast.
     */
    private boolean deleteFile(Uri file) {

        File fileI = new File(file.getPath());
        if (!fileI.exists())
            return false;

        boolean res = fileI.delete();

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileI)));
        return res;
    }

    /**
     * Applies a colour chosen elsewhere to the sticker at the given index. 0 is treated as "no
     * colour" and ignored. The border is made visible first so the selection check below applies
     * to this sticker; the tint then follows the same steps as updateColor.
     */
    @Override
    public void onColor(int color, String colorMode, int currentSticker) {

        if(color!=0) {
            final View view = txt_icon_rel.getChildAt(currentSticker);
            if (view instanceof ANWResizableStickerView) {
                ((ANWResizableStickerView) txt_icon_rel.getChildAt(currentSticker)).setBorderVisibility(true);
                ANWResizableStickerView stkrImg = (ANWResizableStickerView) view;

                boolean isChild = stkrImg.getBorderVisbilty();
                if (isChild) {
                    stkrImg.setColorType("white");
                    stkrImg.setColor(color);

                    stkrColorSet = color;

                    horizontalPickerColor.setSelectedColor(color);
                }
            }
        }
    }

    /**
     * Asks for the output name. Cancel only closes the dialog; the property already added to
     * videoPropertyList stays there. Save refuses an empty name or a name whose ".mp4" already
     * exists in the folder, and otherwise hands videoPropertyFinal, the name and the folder to
     * Avl_ImageUtils.executeAddWmCommand1.
     */
    private void fileNameDialog(final String videoName, final File directory) {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these flags lets the dialog's text field take focus and get the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.avl_dialog_file_name);

        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtSave = dialog.findViewById(R.id.txtSave);
        final EditText editText = dialog.findViewById(R.id.editText);
        TextView header = dialog.findViewById(R.id.header);
        header.setText("Save Video");

        editText.setText(videoName);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is checked under the name exactly as typed; trimming is used only for
                // the empty-name test, so leading or trailing spaces stay in the name.
                File file = new File(directory, editText.getText().toString() + ".mp4");
                if (editText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Avl_AddWatermarkVideoActivity.this, "Video name can not be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    if (file.exists()) {

                        Toast.makeText(Avl_AddWatermarkVideoActivity.this, "Video with this name already exist, please choose different name!", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        // The name is passed without ".mp4"; executeAddWmCommand1 receives the
                        // name and folder separately.
                        Avl_ImageUtils.executeAddWmCommand1(Avl_AddWatermarkVideoActivity.this, videoPropertyFinal, editText.getText().toString(), directory);
                    }

                }

            }
        });

        // Opens the keyboard together with the dialog, with the text selection placed after the
        // default name.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }
}
