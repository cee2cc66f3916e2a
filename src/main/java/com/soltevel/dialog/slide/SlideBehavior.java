/*
 * from() finds the SlideBehavior attached to a sheet view through its CoordinatorLayout layout
 * params. setBottomSheetCallback adapts a SlideStateCallback into Material's BottomSheetCallback,
 * passing onSlide through as onSlideOffset.
 */
package com.soltevel.dialog.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom-sheet behaviour of SlideDialog's sheet: Material's BottomSheetBehavior with the state
 * callback in SlideDialog's form.
 */
public class SlideBehavior extends BottomSheetBehavior<View> {

    public SlideBehavior() {
    }

    /**
     * CoordinatorLayout calls this two-argument constructor when the behaviour is named in a
     * layout attribute.
     */
    public SlideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SlideBehavior from(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws IllegalArgumentException when the view sits outside a CoordinatorLayout or
        // carries a different behaviour, a plain BottomSheetBehavior included.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof SlideBehavior)) {
            throw new IllegalArgumentException("The view is not associated with SlideBehavior");
        }
        return (SlideBehavior) behavior;
    }

    public void setBottomSheetCallback(final SlideStateCallback callback) {
        // Each call adds another listener rather than replacing the last one, so two calls deliver
        // every event twice.
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlideOffset(bottomSheet, slideOffset);
            }
        });
    }

    public abstract static class SlideStateCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlideOffset(@NonNull View v, float offset);
    }
}
