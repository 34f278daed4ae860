/*
 * Builds a two-color gradient, either linear in one of four orientations or radial with a radius
 * given as a percent of the preview width, and renders it into a 160x160 preview in img_result.
 * The edited state lives in colors, ortnIs, typeGradient, prog_radious and ratioIs. Each control
 * changes one of them and then calls applyGradientBackground, which rebuilds the drawable from all
 * of them. Fragment arguments with a non-empty "typeGradient" restore an earlier gradient before
 * the controls are wired. The Set button sends the whole state to the host activity through
 * Avl_ANWOnGetImageOnTouch, which the activity must implement.
 */
package com.talrovo.animatedlogotxtphoto.sticker_fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.main.Avl_ANWOnGetImageOnTouch;
import com.talrovo.animatedlogotxtphoto.main.Avl_Constants;

public class Avl_FragmentGradientSmall extends Fragment implements View.OnClickListener , SeekBar.OnSeekBarChangeListener{

    private ImageView back, set;
    ImageView img_start, img_end,img_result;
    /**
     * Start color at index 0 and end color at index 1; every reader uses only these two indexes.
     */
    int colors[] = new int[]{Color.parseColor("#ffb400"), Color.parseColor("#f50c0c")};
    /**
     * Starts as TOP_BOTTOM in onCreateView unless arguments replace it.
     */
    GradientDrawable.Orientation ortnIs;
    Typeface ttf;
    LinearLayout lay_orintation,lay_radius;
    SeekBar seekBarRadial;
    RadioButton radio_linear,radio_radial;
    Avl_ANWOnGetImageOnTouch getGradient;
    /**
     * The four orientation buttons, filled after their click listeners are set; setSelected walks
     * all four.
     */
    ImageView [] imgArr=new ImageView[4];
    /**
     * Radial radius as a percent of the preview width: the default 50 on a 160 px preview gives
     * 160 * 50 / 100 = 80 px.
     */
    private int prog_radious = 50;
    String ratioIs="1:1";
    /**
     * Either "LINEAR" or "RADIAL"; any other value takes the radial branch in
     * applyGradientBackground and shows the radius controls.
     */
    String typeGradient="LINEAR";

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.avl_fragment_gradient_small,container,false);

        // img_result is looked up first because the argument handling below already draws the
        // preview into it.
        img_result=view.findViewById(R.id.img_result);
        img_start=view.findViewById(R.id.img_start);
        img_end=view.findViewById(R.id.img_end);

        getGradient =(Avl_ANWOnGetImageOnTouch) getActivity();

        ortnIs= GradientDrawable.Orientation.TOP_BOTTOM;

        img_start.setOnClickListener(this);
        img_end.setOnClickListener(this);

        back=view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGradient.closeFragment();
            }
        });

        if (getArguments()!=null){
            // An empty "typeGradient" means a fresh start with the default yellow-to-red linear
            // gradient.
            if (getArguments().getString("typeGradient").equals("")){
                img_start.setBackgroundColor(colors[0]);
                img_end.setBackgroundColor(colors[1]);
                typeGradient="LINEAR";
                applyGradientBackground();
            }else {
                typeGradient = getArguments().getString("typeGradient");
                // Restores an earlier gradient. The array is read at indexes 0 and 1, so it needs
                // at least two entries; without one the default colors stay.
                if (getArguments().getIntArray("colorArr") != null)
                    colors = getArguments().getIntArray("colorArr");
                // If this orientation is null, setOrientationImageSelection matches no branch and
                // no button gets highlighted.
                ortnIs = (GradientDrawable.Orientation) getArguments().get("orintation");
                prog_radious = getArguments().getInt("prog_radious");
                // Previews the restored colors, or the defaults when none came.
                img_start.setBackgroundColor(colors[0]);
                img_end.setBackgroundColor(colors[1]);
                applyGradientBackground();
            }
        }

        lay_orintation=view.findViewById(R.id.lay_orintation);
        lay_radius=view.findViewById(R.id.lay_radius);

        seekBarRadial=view.findViewById(R.id.seek_radial);
        seekBarRadial.setOnSeekBarChangeListener(this);

        view.findViewById(R.id.img_1).setOnClickListener(this);
        view.findViewById(R.id.img_3).setOnClickListener(this);
        view.findViewById(R.id.img_5).setOnClickListener(this);
        view.findViewById(R.id.img_6).setOnClickListener(this);
        view.findViewById(R.id.img_flip).setOnClickListener(this);
        view.findViewById(R.id.done_Go).setOnClickListener(this);

        set=view.findViewById(R.id.set);
        set.setOnClickListener(this);

        radio_linear=view.findViewById(R.id.radio_linear);
        radio_radial=view.findViewById(R.id.radio_radial);

        radio_linear.setOnClickListener(this);
        radio_radial.setOnClickListener(this);

        imgArr[0]=view.findViewById(R.id.img_1);
        imgArr[1]=view.findViewById(R.id.img_3);
        imgArr[2]=view.findViewById(R.id.img_5);
        imgArr[3]=view.findViewById(R.id.img_6);

        // Posting defers the work until after layout, when getHeight is measured; setting the
        // width to the height makes the preview square.
        img_result.post(new Runnable() {
            @Override
            public void run() {
                img_result.getLayoutParams().width = img_result.getHeight();
                img_result.postInvalidate();
                img_result.requestLayout();
            }
        });

        // The listener is already attached, so a value that differs from the current progress
        // reaches onProgressChanged and redraws the preview.
        seekBarRadial.setProgress(prog_radious);

        // Linear gradients show the orientation row and radial ones show the radius row, matching
        // the restored or default type.
        if (typeGradient.equals("LINEAR")){
            radio_linear.setChecked(true);
            radio_radial.setChecked(false);

            lay_orintation.setVisibility(View.VISIBLE);
            lay_radius.setVisibility(View.GONE);
        }else {
            radio_linear.setChecked(false);
            radio_radial.setChecked(true);

            lay_orintation.setVisibility(View.GONE);
            lay_radius.setVisibility(View.VISIBLE);
        }

        ttf = Avl_Constants.getTextTypeface(getActivity());
        setOrientationImageSelection(ortnIs);

        return view;
    }

    /**
     * Highlights the button for one of the four supported orientations; any other orientation, or
     * null, changes no highlight.
     */
    private void setOrientationImageSelection(GradientDrawable.Orientation ortnIs) {
        if (ortnIs== GradientDrawable.Orientation.TOP_BOTTOM){
            setSelected(R.id.img_1);
        }else if (ortnIs== GradientDrawable.Orientation.LEFT_RIGHT){
            setSelected(R.id.img_3);
        }
        else if (ortnIs== GradientDrawable.Orientation.TL_BR){
            setSelected(R.id.img_5);
        }
        else if (ortnIs== GradientDrawable.Orientation.TR_BL){
            setSelected(R.id.img_6);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image1:
                ratioIs = "1:1";
                applyGradientBackground();
                break;
            case R.id.img_1:
                ortnIs = GradientDrawable.Orientation.TOP_BOTTOM;
                setSelected(R.id.img_1);
                applyGradientBackground();
                break;
            case R.id.img_3:
                ortnIs = GradientDrawable.Orientation.LEFT_RIGHT;
                setSelected(R.id.img_3);
                applyGradientBackground();
                break;
            case R.id.img_5:
                ortnIs = GradientDrawable.Orientation.TL_BR;
                setSelected(R.id.img_5);
                applyGradientBackground();
                break;
            case R.id.img_6:
                ortnIs = GradientDrawable.Orientation.TR_BL;
                setSelected(R.id.img_6);
                applyGradientBackground();
                break;

            case R.id.img_start:
                showColorPicker("start");
                break;
            case R.id.img_end:
                showColorPicker("end");
                break;
            // Swaps the start and end colors and redraws, so a yellow-to-red gradient becomes
            // red-to-yellow in the same orientation.
            case R.id.img_flip:
                int tempColor=colors[0];
                colors[0]=colors[1];
                colors[1]=tempColor;
                img_start.setBackgroundColor(colors[0]);
                img_end.setBackgroundColor(colors[1]);
                applyGradientBackground();
                break;
            // The radio buttons are checked by hand here, so exactly one stays checked and the
            // matching control row is shown.
            case R.id.radio_linear:
                radio_linear.setChecked(true);
                radio_radial.setChecked(false);
                typeGradient="LINEAR";
                lay_orintation.setVisibility(View.VISIBLE);
                lay_radius.setVisibility(View.GONE);
                applyGradientBackground();
                break;
            case R.id.radio_radial:
                radio_linear.setChecked(false);
                radio_radial.setChecked(true);
                typeGradient="RADIAL";
                lay_orintation.setVisibility(View.GONE);
                lay_radius.setVisibility(View.VISIBLE);
                applyGradientBackground();
                break;
            case R.id.set:
                // Sends a new two-entry array, so later edits to colors in this fragment do not
                // change what the activity received; "0" and "Gradient" tag the pick as a
                // gradient.
                getGradient.ongetPosition("0", "Gradient", "",ortnIs,new int[]{colors[0],colors[1]}, typeGradient,prog_radious, ratioIs, "hideVideo", false);
                break;
        }
    }

    /**
     * Opens a flower-wheel color dialog seeded with the color being edited; live selections do
     * nothing, and only the ok button applies the choice.
     */
    private void showColorPicker(final String color_i){
        int showColor=colors[1];
        if (color_i.equals("start")){
            showColor= colors[0];
        }

        ColorPickerDialogBuilder
                .with(getContext(), R.style.ColorPicker)
                .setTitle("Choose color")
                .initialColor(showColor)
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
                        updateColor(selectedColor,color_i);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Stores the picked color in the start or end slot, paints its swatch and redraws the preview.
     */
    private void updateColor(int selectedColor,String color_i){
        if (color_i.equals("start")){
            colors[0]=selectedColor;
            // An opaque color survives the hex round trip: 0xFF00FF00 becomes "#ff00ff00", which
            // parses back to the same value.
            img_start.setBackgroundColor(Color.parseColor("#"+ Integer.toHexString(selectedColor)));
        }else {
            colors[1]=selectedColor;
            img_end.setBackgroundColor(Color.parseColor("#"+ Integer.toHexString(selectedColor)));
        }
        applyGradientBackground();
    }

    /**
     * Rebuilds a new drawable on every call from the current orientation and colors; mutate keeps
     * its state separate from any other drawable sharing the same constant state.
     */
    private void applyGradientBackground(){
        final GradientDrawable gd = new GradientDrawable(ortnIs, new int[]{colors[0],colors[1]});
        gd.mutate();

        if (typeGradient.equals("LINEAR")) {
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            Bitmap bitmap = Avl_Constants.drawableToBitmap(gd, 160, 160);
            if (bitmap != null)
                img_result.setImageBitmap(bitmap);

        }else {
            // For radial gradients this bitmap only supplies the 160x160 size used for the radius
            // and the render.
            Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            if (bitmap != null)
                getBitmap(gd,bitmap);
        }
    }

    /**
     * Switches the drawable to radial and sets the radius in integer math, multiplying before
     * dividing: progress 1 gives 160 * 1 / 100 = 1 px rather than 0.
     */
    private void getBitmap(GradientDrawable gd, Bitmap bitmap){
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setGradientRadius((bitmap.getWidth() * prog_radious / 100));
        img_result.setImageBitmap(Avl_Constants.drawableToBitmap(gd, bitmap.getWidth(), bitmap.getHeight()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is ignored, so the radius keeps its last positive value and never becomes 0.
        if (progress > 0) {
            prog_radious=progress;
            applyGradientBackground();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Gives the button with this id the selected background and resets the other three; an id not
     * in imgArr resets all four.
     */
    public void setSelected(int id){
        for (int i=0; i<imgArr.length; i++){
            if (imgArr[i].getId()==id){
                imgArr[i].setBackgroundResource(R.drawable.ic_orientation_selected);
            }else {
                imgArr[i].setBackgroundResource(R.drawable.ic_orientation);
            }
        }
    }
}
