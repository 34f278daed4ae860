/*
 * Stand-in for ViewPagerBottomSheetBehavior of the vpbs library, which is not served here. It is
 * a material BottomSheetBehavior that leaves a drag starting on a scrolling view (the list of
 * whichever ViewPager page is shown) to that view instead of moving the sheet, since the plain
 * behavior only knows the first page's list.
 */
package biz.laenger.android.vpbs;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior for a sheet that holds a ViewPager of scrolling pages.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private final Rect hitRect = new Rect();
    private final int[] parentLocation = new int[2];
    private boolean touchOnScrollingView;

    public ViewPagerBottomSheetBehavior() {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The event is in the parent's coordinates; visible rectangles are in the window's.
            parent.getLocationInWindow(parentLocation);
            touchOnScrollingView = isOnScrollingView(child, parentLocation[0] + (int) event.getX(),
                    parentLocation[1] + (int) event.getY());
        }
        return !touchOnScrollingView && super.onInterceptTouchEvent(parent, child, event);
    }

    /**
     * True if a shown, nested-scrolling view under window point (x, y) lies inside view. Pages the
     * ViewPager has moved off screen have no visible rectangle and are skipped.
     */
    private boolean isOnScrollingView(View view, int x, int y) {
        if (!view.isShown() || !view.getGlobalVisibleRect(hitRect) || !hitRect.contains(x, y)) {
            return false;
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isOnScrollingView(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
