/*
 * Stand-in for ViewPagerBottomSheetDialogFragment of the vpbs library, which is not served here.
 * Its dialog is a material BottomSheetDialog whose sheet (design_bottom_sheet) gets a
 * ViewPagerBottomSheetBehavior as its CoordinatorLayout behavior, so
 * ViewPagerBottomSheetBehavior.from(sheet) or the sheet's LayoutParams give that behavior.
 */
package biz.laenger.android.vpbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dialog fragment shown as a bottom sheet driven by ViewPagerBottomSheetBehavior.
 */
public class ViewPagerBottomSheetDialogFragment extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }

    /**
     * BottomSheetDialog that swaps the sheet's behavior once the content view is in place. The
     * new behavior takes the hideable flag and peek height the dialog gave the old one, and a
     * swipe to hidden cancels the dialog.
     */
    private static class ViewPagerBottomSheetDialog extends BottomSheetDialog {

        ViewPagerBottomSheetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            View sheet = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
            BottomSheetBehavior<View> old = BottomSheetBehavior.from(sheet);
            ViewPagerBottomSheetBehavior<View> behavior = new ViewPagerBottomSheetBehavior<>();
            behavior.setHideable(old.isHideable());
            behavior.setPeekHeight(old.getPeekHeight());
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            params.setBehavior(behavior);
        }
    }
}
