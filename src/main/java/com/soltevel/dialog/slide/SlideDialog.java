/*
 * Hosts caller content inside a slide-out sheet in a full-screen dialog. Each setContentView
 * overload passes its view or layout to wrapContent, which inflates a container, places the
 * content in the sheet view, attaches a SlideBehavior and wires outside taps to onOutsideClick.
 * Sheet state changes come back through behaviorCallback: a hide that follows a drag calls
 * onSlideHidden, and any hide dismisses the dialog. hideSheet and outside taps are the
 * programmatic ways to close, and onSlideHidden and onDismissed are empty hooks for subclasses.
 * The outside-touch flag is cached, and onCreate sets it to false.
 */
package com.soltevel.dialog.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.config.DialogAttrs;
import app.config.SlideLayoutIds;
import app.config.SlideLayouts;
import app.config.SlideStyles;
import app.dialog.DialogUtils;

public class SlideDialog extends AppCompatDialog {

    /**
     * Read only by wrapContent, so it must be set before setContentView to take effect.
     */
    public boolean fitContent;
    /**
     * Null until first read or set; null means the theme value has not been looked up yet.
     */
    public Boolean cancelableOnTouchOutside;
    /**
     * Set by wrapContent, so it stays null until setContentView has been called.
     */
    public SlideBehavior behavior;

    public SlideBehavior.SlideStateCallback behaviorCallback =
            new SlideBehavior.SlideStateCallback() {
                // Records whether the current hide was started by a user drag, so that only
                // drag-driven hides reach onSlideHidden.
                private boolean wasDragging = false;

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 1: dragging
                    if (newState == 1) {
                        wasDragging = true;
                    }

                    // 5: hidden
                    if (newState == 5) {
                        // Example: states 1 then 5 call onSlideHidden, while hideSheet going
                        // straight to 5 skips it; both cases dismiss the dialog.
                        if (wasDragging) {
                            onSlideHidden();
                        }
                        DialogUtils.INSTANCE.dismissSafely(SlideDialog.this);
                    }

                    // 3: expanded
                    // 4: collapsed
                    if (newState == 5 ||
                            newState == 3 ||
                            newState == 4) {
                        // Reset once the sheet settles in the hidden, expanded or collapsed state, so a later
                        // programmatic hide is not taken for a drag.
                        wasDragging = false;
                    }
                }

                @Override
                public void onSlideOffset(@NonNull View v, float offset) {
                }
            };

    /**
     * Passing 0 makes getThemeResId pick the theme.
     */
    public SlideDialog(@NonNull Context context) {
        this(context, 0);
    }

    public static SlideBehavior getBehavior(SlideDialog dialog) {
        return dialog.behavior;
    }

    /**
     * Calls onSlideHidden, then cancel, then onDismissed, in that order; nothing happens if the
     * dialog is no longer showing or outside taps are disabled.
     */
    private void onOutsideClick(View v) {
        if (isShowing() && isCancelableOnTouchOutside()) {
            onSlideHidden();
            cancel();
            onDismissed();
        }
    }

    /**
     * Returning true consumes every touch on the sheet, so it is not dispatched to the views
     * behind it.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * A non-zero id is returned as is; 0 resolves the slideDialogTheme attribute from the context
     * theme and falls back to SlideStyles.defaultTheme when that attribute is absent.
     */
    public static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(DialogAttrs.slideDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = SlideStyles.defaultTheme;
            }
        }
        return themeId;
    }

    public SlideDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, getThemeResId(context, themeResId));
        // Requested in the constructor because window features must be set before any content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Stateの状態を /STATE_HIDDEN/ にして閉じる動作をする。
     */
    public void hideSheet() {
        SlideBehavior be = behavior;
        // The callback then sees the hidden state and dismisses; since no drag came first,
        // onSlideHidden is not called.
        if (be != null) {
            // 5: hidden
            be.setState(5);
        } else {
            // Without a behavior, wrapContent never ran, so there is no sheet to animate and the
            // dialog is dismissed directly.
            DialogUtils.INSTANCE.dismissSafely(SlideDialog.this);
        }
    }

    /* ______                     _     _               __
       \ \     _____   _____ _ __(_) __| | ___  ___    / /
        \ \   / _ \ \ / / _ \ '__| |/ _` |/ _ \/ __|  / /
        / /  | (_) \ V /  __/ |  | | (_| |  __/\__ \ / /
       /_/    \___/ \_/ \___|_|  |_|\__,_|\___||___//_/   函 数 重 写
    */

    /**
     * Called when the dialog disappears due to slide down or outside touch.
     */
    public void onSlideHidden() {
        // Do nothing.
    }

    /**
     * 将会在 cancel() 之后调用
     */
    public void onDismissed() {
        // Do nothing.
    }

    public void setFitContent(boolean fitContent) {
        this.fitContent = fitContent;
    }

    public final boolean isCancelableOnTouchOutside() {
        // Looked up once from the dialog context's theme, defaulting to true when the attribute is
        // not set, then cached.
        if (cancelableOnTouchOutside == null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            cancelableOnTouchOutside = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        return cancelableOnTouchOutside;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final View wrapContent(@LayoutRes int layoutResId, View contentView, ViewGroup.LayoutParams params) {
        // The container is created detached; setContentView attaches it as the window content.
        final FrameLayout container = (FrameLayout) View.inflate(getContext(), SlideLayouts.slideDialogContainer, null);
        final CoordinatorLayout mCoordinator = container.findViewById(SlideLayoutIds.coordinator);
        if (layoutResId != 0 && contentView == null) {
            // Inflated with the coordinator as parent but not attached, so its root layout params
            // are built for that parent.
            contentView = getLayoutInflater().inflate(layoutResId, mCoordinator, false);
        }
        final FrameLayout bottomSheet = mCoordinator.findViewById(SlideLayoutIds.bottomSheet);
        // Replaces any behavior left from an earlier setContentView call.
        behavior = SlideBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(behaviorCallback);
        if (fitContent) {
            // Runs once after the first layout, when the sheet has a real height: the peek height
            // becomes the full sheet height, then the listener removes itself so later layouts do
            // not reset it.
            bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getBehavior(SlideDialog.this).setPeekHeight(bottomSheet.getHeight());
                    bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        if (params == null) {
            bottomSheet.addView(contentView);
        } else {
            bottomSheet.addView(contentView, params);
        }
        // Taps on the touchOutside view count as taps outside the sheet.
        mCoordinator.findViewById(SlideLayoutIds.touchOutside).setOnClickListener(v -> onOutsideClick(v));
        bottomSheet.setOnTouchListener((v, event) -> consumeTouch(v, event));
        return container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The override below also stores this value, so after creation onOutsideClick ignores
        // outside taps until setCanceledOnTouchOutside(true) is called.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen, so taps beside the sheet land on this dialog's own
            // views rather than outside its window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Keeps the cached flag read by isCancelableOnTouchOutside in step with the platform
        // setting.
        cancelableOnTouchOutside = cancel;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Each overload wraps the content before handing the container to the base dialog.
        super.setContentView(wrapContent(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(0, view, params));
    }
}
