/*
 * Renders a horizontally scrolling row of tabs that follows a pager. It builds one child view per
 * page inside tabsContainer, either from the pager's adapter (optionally through a TabProvider) or
 * from a TabEntity list given to setTabData, and draws an underline, a moving indicator, dividers
 * and red dots over them. Page events arrive through PageChangeListener (scroll offsets, selection
 * and idle state) or PageSelectListener (selection only); both update currentPosition,
 * selectionOffset and selectedPosition, scroll the strip with scrollToTab, mark tabs with
 * selectTab and invalidate, so onDraw repaints from those fields. When animationEnabled is set and
 * tabMode is SCROLLABLE, tabs are TextAnimWrapper views whose text size and alpha are blended
 * between neighbours while the page scrolls (applyScrollOffset) or after a click
 * (animateTabSelection). Click, double-click and interceptor listeners are captured when tab views
 * are built, so they should be set before setViewPager or setTabData.
 */
package com.soltevel.component.tabhost.tabsctrip;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import callback.AnimatorEndAdapter;
import listener.IndexListener;
import listener.OnPageChangeListener;
import listener.OnPageScrollListener;
import com.soltevel.component.tabhost.DoubleClickListener;
import com.soltevel.component.tabhost.TabContainer;
import app.annotation.ViewExtKt;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import logging.LogManager;
import model.TabEntity;
import viewpager.listener.PageChangeDispatcher;
import viewpager.listener.ScrollOffsetNotifier;
import res.ColorRes2;
import res.DimenRes2;
import res.StyleableRes;
import app.ui.color.RgbColor;
import app.ui.color.StripClickCallback;
import app.ui.color.TabClickListener;

/**
 * ViewPager指示器
 */
public class PagerSlidingTabStrip extends HorizontalScrollViewWithListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 系统属性 textSize 和 textColor
     */
    public static final int[] TEXT_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    //listener callback
    public final PageChangeListener pageChangeListener = new PageChangeListener();
    /**
     * setViewPager registers one of these two listeners: pageChangeListener when the pager is a
     * PageChangeDispatcher, this one otherwise. addTabView also hands this one to every plain tab,
     * so its clicks select through it.
     */
    public final PageSelectListener pageSelectedListener = new PageSelectListener();

    /**
     * 指示器左右边界
     */
    public class IndicatorSpan {
        /**
         * Bounds in pixels, filled from a tab's getLeft and getRight, so they are relative to
         * tabsContainer rather than to the scrolled strip.
         */
        public float left;
        public float right;
    }

    /**
     * Declares no methods; createAnimatedView takes one as a parameter, and addTabViewAnimated
     * passes a StripClickCallback built on this strip.
     */
    public interface TabCallback {
    }

    // tab容器
    public LinearLayout tabsContainer;
    // tab fragment容器
    public TabContainer viewPager;
    // tab提供者
    public TabProvider tabProvider;
    // tab点击监听
    public OnTabClickListener tabClickListener;
    // tab选中状态改变监听
    public OnTabSelectChangeListener tabSelectChangeListener;
    // 页面滚动监听
    public OnPageScrollListener pageScrollListener;
    // tab双击监听
    public OnTabDoubleClickListener doubleClickListener;
    // tab 拦截器
    public TabInterceptor interceptor;
    // tab点击监听
    public OnTabItemClickListener tabItemClickListener;

    // 上一个位置
    public int previousPosition = 0;
    // 当前滑动的位置
    public int currentPosition = 0;
    // 当前滑动进度
    public float selectionOffset = 0F;
    // 当前选中的位置
    public int selectedPosition = 0;
    // tab个数
    public int tabCount;

    //指示器划过的范围
    public Rect indicatorRect = new Rect();
    //指示器动画，目标绘制区域
    public IndicatorSpan targetSpan = new IndicatorSpan();
    //指示器动画，初始绘制区域
    public IndicatorSpan startSpan = new IndicatorSpan();

    // FIXED模式下是否已分配tab的大小
    public boolean fixedMeasured = false;
    // 指示器色彩
    public int indicatorColor = 0xff666666;
    // 下滑线颜色
    public int underlineColor = 0x1A000000;
    // 指示器圆角
    public int indicatorRadius = 0;
    // tab分割线颜色
    public int dividerColor = 0x1A000000;
    // 文本是否大写
    public boolean allCaps = true;

    // 滚动时的左侧偏移量
    public int firstTabWidth = 0;
    // 指示器高度
    public int indicatorHeight = 8;
    // 指示器的宽度
    public int indicatorWidth = 0;
    // 指示器宽度是否跟随文本宽度
    public boolean indicatorInsetEnabled = false;
    // tab容器底部边距
    public int tabBottomMargin = 2;
    // tab 分隔线距离
    public int dividerPadding = 12;
    // tab第一个的padding
    public int firstTabPadding = 0;
    // tab左右的padding
    public int tabPaddingLeftRight = 24;
    //指示器距离底部的距离
    public int indicatorPaddingBottom = 0;
    //指示器距离底部的原始距离
    public int originIndicatorPaddingBottom = 0;

    // text默认大小
    public int textSize = 12;
    // text默认颜色
    public int textColor = 0xff666666;
    // 是否有下滑线
    public boolean underlineEnabled = true;
    // tab默认的最小宽度
    public int tabItemMinWidth = 0;
    // tab的样式
    public int typefaceStyle = 0;
    // tab字体
    public Typeface typeface = null;
    // tab背景资源
    public int tabBackgroundResId = 0;
    // tab背景
    public Drawable tabBackground = null;
    //指示器动画是否使用回弹效果
    public boolean indicatorAnimated;
    //使用矩形指示器
    public boolean useRectIndicator;
    //指示器动画时间
    public long indicatorAnimDuration;
    //文本状态列表 selector
    public ColorStateList textColorStateList;
    // tab的 layout
    public LinearLayout.LayoutParams tabLayoutParams;
    //指示器动画
    public ValueAnimator animator;
    //插补器
    public OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.5f);
    //文本动画颜色
    public RgbColor textAnimColors = new RgbColor();
    //是否启用文本动画
    public boolean animationEnabled;
    //tab模式
    public TabMode tabMode;
    //tab对齐
    public TabAlign tabAlign;
    //指示器距离底部的距离
    public int bottomOffset = 0;
    //tab数据集合
    public ArrayList<TabEntity> tabEntities = new ArrayList<>();
    //显示红点的tab位置
    public ArrayList<Integer> dotTabIndices;
    //红点大小
    public float dotRadius = ViewExtKt.dpToPx(6, getContext());
    //设置红点间距
    public float dotSpacing = ViewExtKt.dpToPx(1, getContext());
    //是否强制重建
    public boolean forceRebuild = true;
    // 页码滚动监听
    public ScrollOffsetNotifier scrollDispatcher = new ScrollOffsetNotifier();
    //是否压制动画
    public boolean suppressAnimation = false;
    //是否是点击滚动
    public boolean scrollingByClick = false;
    //tab容器的左侧偏移
    public float containerLeftOffset = 0;
    //没有选择的文本大小
    public float unselectedTextSize = ViewExtKt.getDimensionPx(this, DimenRes2.tabUnselectedTextSize);
    //已选择文本大小
    public float selectedTextSize = ViewExtKt.getDimensionPx(this, DimenRes2.tabSelectedTextSize);
    //触摸锁，true：拦截所有触摸事件，false：正常分发
    public boolean lockTouchEvent;
    //当前locale
    public Locale locale;

    //点击切换时文本动画时长
    public long clickAnimDuration = 100L;
    /**
     * Spacing values converted from dp once at construction; mediumSpacing and largeSpacing are
     * the two ends that animateTextOut and animateTextIn interpolate between.
     */
    public int smallSpacing = ViewExtKt.dpToPx(3, getContext());
    public int mediumSpacing = ViewExtKt.dpToPx(15, getContext());
    public int largeSpacing = ViewExtKt.dpToPx(19, getContext());
    public int compactSpacing = ViewExtKt.dpToPx(11, getContext());

    /**
     * Created in the constructor. indicatorPaint paints both the underline and the indicator, and
     * onDraw switches its colour between the two; dividerPaint gets a 1dp stroke; dotPaint fills
     * the red dots.
     */
    public Paint indicatorPaint;
    public Paint dividerPaint;
    public Paint dotPaint;
    /**
     * Pixels trimmed from each side of the indicator when indicatorInsetEnabled is true, read from
     * a dimension resource in the constructor.
     */
    public int indicatorInsetPx;

    /**
     * Delegates to the three-argument constructor with no attributes and style 0.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Values are resolved in layers: dp defaults are converted to pixels, then android:textSize
     * and android:textColor override them, then the strip's own styleable attributes override
     * everything again. setupTabsContainer runs last because the container layout depends on the
     * tabMode read from those attributes.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw unless setWillNotDraw(false) is called, and the indicator,
        // underline and dots are all painted in onDraw. setFillViewport stretches the container to
        // at least the viewport width.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFillViewport(true);
        setWillNotDraw(false);

        //屏幕密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Field defaults are written in dp and truncated to whole pixels, e.g. indicatorHeight 8
        // at density 3.0 becomes 24px. textSize is converted as dp, not sp.
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        tabBottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabBottomMargin, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        indicatorPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPaddingBottom, dm);
        // Only used as the divider stroke width; 1dp at density 2.0 gives 2px.
        int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // Indices 0 and 1 follow the order of TEXT_ATTRS; the pixel values computed above are the
        // fallbacks when an attribute is absent.
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);
        // The first TypedArray is recycled before the second is obtained.
        a.recycle();

        // Starts empty, so onDraw paints no dots until positions are added to this list.
        dotTabIndices = new ArrayList<>();

        // PagerSlidingTabStrip 标准属性
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.PagerSlidingTabStrip);
        // Each styleable read uses the field's current value as its fallback, so an attribute that
        // is absent keeps the value from the earlier layers.
        indicatorColor = ta.getColor(StyleableRes.PagerSlidingTabStrip_indicatorColor, indicatorColor);
        underlineColor = ta.getColor(StyleableRes.PagerSlidingTabStrip_underlineColor, underlineColor);
        dividerColor = ta.getColor(StyleableRes.PagerSlidingTabStrip_dividerColor, dividerColor);
        indicatorHeight = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_indicatorHeight, indicatorHeight);
        tabBottomMargin = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_tabBottomMargin, tabBottomMargin);
        indicatorWidth = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_indicatorWidth, indicatorWidth);
        indicatorRadius = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_indicatorRadius, indicatorRadius);
        indicatorInsetEnabled = ta.getBoolean(StyleableRes.PagerSlidingTabStrip_indicatorInsetEnabled, indicatorInsetEnabled);
        // The animated overshoot indicator is on by default; the rectangle indicator that uses it
        // is off by default.
        indicatorAnimated = ta.getBoolean(StyleableRes.PagerSlidingTabStrip_indicatorAnimated, true);
        useRectIndicator = ta.getBoolean(StyleableRes.PagerSlidingTabStrip_useRectIndicator, false);
        // -1 marks the duration as unset; animateIndicatorTo later replaces any negative value
        // with 500 ms when overshoot is on, or 250 ms when it is off.
        indicatorAnimDuration = ta.getInt(StyleableRes.PagerSlidingTabStrip_indicatorAnimDuration, -1);
        dividerPadding = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_dividerPadding, dividerPadding);
        firstTabPadding = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_firstTabPadding, firstTabPadding);
        tabPaddingLeftRight = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_tabPaddingLeftRight, tabPaddingLeftRight);
        indicatorPaddingBottom = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_indicatorPaddingBottom, indicatorPaddingBottom);
        // Keeps the attribute value; afterwards only setOriginIndicatorPaddingBottom changes it,
        // while setIndicatorPaddingBottom changes only the working value.
        originIndicatorPaddingBottom = indicatorPaddingBottom;
        tabBackgroundResId = ta.getResourceId(StyleableRes.PagerSlidingTabStrip_tabBackground, tabBackgroundResId);
        firstTabWidth = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_firstTabWidth, firstTabWidth);
        allCaps = ta.getBoolean(StyleableRes.PagerSlidingTabStrip_allCaps, allCaps);
        textColorStateList = ta.getColorStateList(StyleableRes.PagerSlidingTabStrip_textColorStateList);
        // Third read of textSize: the strip's own attribute wins over android:textSize and the dp
        // default.
        textSize = ta.getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_textSize, textSize);
        tabItemMinWidth = ta
                .getDimensionPixelSize(StyleableRes.PagerSlidingTabStrip_tabItemMinWidth, tabItemMinWidth);
        animationEnabled = ta.getBoolean(StyleableRes.PagerSlidingTabStrip_animationEnabled, false);
        typefaceStyle = ta.getInt(StyleableRes.PagerSlidingTabStrip_typefaceStyle, 0);
        underlineEnabled = ta.getBoolean(StyleableRes.PagerSlidingTabStrip_underlineEnabled, true);
        // The integer attribute indexes the enum directly: 0 gives FIXED and TabAlign.FIRST, and a
        // value outside the enum's range throws ArrayIndexOutOfBoundsException.
        tabMode = TabMode.values()[ta.getInt(StyleableRes.PagerSlidingTabStrip_tabMode, 0)];
        tabAlign = TabAlign.values()[ta.getInt(StyleableRes.PagerSlidingTabStrip_tabAlign, 0)];

        ta.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        // The dot colour is fixed here from a colour resource; no setter changes it later.
        dotPaint.setColor(getResources().getColor(ColorRes2.dotColor));
        dotPaint.setStyle(Paint.Style.FILL);

        indicatorInsetPx = getResources().getDimensionPixelSize(DimenRes2.indicatorInset);

        // A single shared instance with wrap-content width and full height, given to every
        // non-animated tab in applyTabStyles.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // Takes the locale from the current resource configuration.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        // Creates tabsContainer, which every other method reads; it must run after tabMode is
        // known.
        setupTabsContainer(context);
    }

    /**
     * The value goes straight to applyTabStyles, which passes it to setPadding as pixels without
     * any dp conversion.
     */
    public void setTabPaddingLeftRight(int paddingDp) {
        this.tabPaddingLeftRight = paddingDp;
        applyTabStyles(true, null);
    }

    /**
     * 指示器区域插值
     */
    public class IndicatorSpanEvaluator implements TypeEvaluator<IndicatorSpan> {

        /**
         * Linear interpolation of both edges, e.g. start (0, 100), end (200, 260) at fraction 0.5
         * gives (100, 180). With the overshoot interpolator the fraction can pass 1, so the bounds
         * briefly go past the target. Each frame gets a new span, so the start and end objects are
         * left unchanged.
         */
        @Override
        public IndicatorSpan evaluate(float fraction, IndicatorSpan startValue, IndicatorSpan endValue) {
            float left = startValue.left + fraction * (endValue.left - startValue.left);
            float right = startValue.right + fraction * (endValue.right - startValue.right);
            IndicatorSpan indicatorSpan = new IndicatorSpan();
            indicatorSpan.left = left;
            indicatorSpan.right = right;
            return indicatorSpan;
        }
    }


    /**
     * tab选中监听
     */
    public interface OnTabSelectListener {
        /**
         * Called when tab position is selected
         *
         * @param position tab position index
         */
        void onTabSelect(int position);

    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
    }

    /**
     * Restyles the tabs unless animation is suppressed, then posts the scroll so that it runs
     * after the layout for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!suppressAnimation) {
            applyTabStyles(true, null);
        }
        post(() -> scrollToSelected());
    }

    public class PageChangeListener implements OnPageChangeListener {

        /**
         * Runs on every scroll frame while the pager moves between pages.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Guards against pages that have no tab view yet, e.g. an adapter with more pages than
            // the children built so far.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            // The notifier gets the raw position and offset; the listener that
            // initScrollDispatcher installs receives a left index, a right index and an offset and
            // runs applyScrollOffset with them.
            scrollDispatcher.setOffset(position, positionOffset);
            currentPosition = position;
            selectionOffset = positionOffset;

            // Scrolls by the same fraction of the current tab's width: a 200px tab at offset 0.25
            // puts the strip 50px past that tab's left edge, before the firstTabWidth shift in
            // scrollToTab.
            scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));

            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Positions at or beyond the adapter's count are ignored.
            if (viewPager.getAdapter().getCount() <= position) {
                return;
            }

            selectTab(position);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 ends the motion: the strip snaps to the pager's current tab, and
            // scrollingByClick is cleared so applyScrollOffset blends text again on the next
            // swipe.
            if (state == 0) {
                scrollToTab(viewPager.getCurrentItem(), 0);
                scrollingByClick = false;
            }
        }
    }

    public class PageSelectListener implements IndexListener {

        /**
         * Receives only selected indices with no scroll offsets, so it moves the strip and the
         * indicator itself.
         */
        @Override
        public void onPageSelected(int position) {
            if (tabCount <= position) {
                return;
            }
            // The old position is kept as previousPosition because animateIndicatorTo starts its
            // animation from that tab's bounds.
            previousPosition = currentPosition;
            currentPosition = position;
            if (useRectIndicator) {
                // This path uses animator, created on first use when setTabData has not run. The
                // target tab is read from currentPosition, set just above.
                animateIndicatorTo(currentPosition);
            } else {
                // Without the rectangle indicator, the strip jumps straight to the tab.
                scrollToTab(position, 0);
            }

            selectTab(position);
            invalidate();
        }

    }

    /**
     * 按位置提供自定义的 TabItem
     */
    public interface TabProvider {
        /**
         * @param position tab位置
         * @return 该位置的TabItem，为null时使用默认标题
         */
        TabItem getTabItem(int position);

    }

    /**
     * 单独设置 Tab item属性
     */
    public static class TabItem {

        /**
         * Label used to build a TextView when customView is null.
         */
        public CharSequence title;

        /**
         * When set, this view is used as the tab view as it is, in place of a generated TextView.
         */
        public View customView;

        /**
         * The view last built by createView or createAnimatedView; bindClickListeners attaches its
         * listener to it.
         */
        public View view;

        public int position;

        /**
         * Set on the built view in createAnimatedView; the builders in this strip use the page
         * index as a string.
         */
        public String tag;

        public TabItem(String tag) {
            this.tag = tag;
        }

        public TabItem(String tag, CharSequence title) {
            this(tag);
            this.title = title;
        }

        public TabItem(String tag, View customView) {
            this(tag);
            this.customView = customView;
        }

        public String getTag() {
            return tag;
        }


        //点击事件
        public static void dispatchTabClick(TabInterceptor interceptor, int position, OnTabSelectListener clickListener
                , final PageSelectListener pageSelectedListener, View view) {
            // The interceptor can veto a click by throwing: the exception is printed and neither
            // the select listener nor the page listener runs. Otherwise the select listener is
            // notified before the page listener.
            if (interceptor != null) {
                try {
                    interceptor.intercept(position, view);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            }

            if (clickListener != null) {
                clickListener.onTabSelect(position);
            }
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position);
            }
        }

        /**
         * Forwards unchanged to dispatchTabClick.
         */
        public static void dispatchClick(TabInterceptor interceptor, int position, OnTabSelectListener clickListener
                , final PageSelectListener pageSelectedListener, View view) {
            dispatchTabClick(interceptor, position, clickListener, pageSelectedListener, view);
        }

        /**
         * 文本
         */
        public View createView(Context context, int position, OnTabSelectListener clickListener, TabInterceptor interceptor
                , final PageSelectListener pageSelectedListener) {
            // Builds the tab view for the non-animated entity path, and the position is recorded
            // for later lookups. A customView is used directly, so the same instance ends up in
            // the container.
            this.position = position;
            if (customView != null) {
                view = customView;
            } else {
                // 如果没有自定义的view 则生成text
                view = createTextView(context, title);
            }

            // 设置点击事件
            view.setOnClickListener(new TabClickListener(interceptor, position, clickListener
                    , pageSelectedListener));

            return view;
        }

        /**
         * 动画文本
         */
        public View createAnimatedView(Context context, boolean animate, int position, TabContainer viewPager, boolean forceRebuild
                , OnTabClickListener tabClickListener, TabInterceptor interceptor, OnTabDoubleClickListener doubleClickListener
                , TabCallback tabCallback) {
            // animate decides between a TextAnimWrapper and a plain TextView; a customView
            // overrides both choices.
            this.position = position;
            if (customView != null) {
                view = customView;
            } else {
                if (animate) {
                    // 生成动画文本
                    view = TextAnimWrapper.Companion.createWrapper(context, title);
                } else {
                    // 生成text
                    view = createTextView(context, title);
                }
            }

            // 绑定点击事件
            bindClickListeners(animate, position, viewPager, tabClickListener
                    , interceptor, doubleClickListener);

            view.setTag(tag);
            return view;
        }

        /**
         * 创建文本样式
         */
        public final TextView createTextView(Context context, CharSequence title) {
            // Single-line, centred and focusable, so longer titles stay on one line; size and
            // colour are applied later by applyTabStyle.
            TextView textView = new TextView(context);

            textView.setText(title);
            textView.setFocusable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();

            return textView;
        }

        public final void bindClickListeners(boolean animate, int position, TabContainer viewPager, OnTabClickListener tabClickListener
                , TabInterceptor interceptor, OnTabDoubleClickListener doubleClickListener) {
            // DoubleClickListener separates single clicks from multi clicks and calls back into
            // the two methods below.
            view.setOnClickListener(new DoubleClickListener(new DoubleClickListener.ClickCallback() {
                @Override
                public void onSingleClick(View view) {
                    // In animated mode a single click returns here, so the interceptor, the click
                    // listener and the pager are not reached through this path.
                    if (animate) {
                        return;
                    }
                    // As in dispatchTabClick, an interceptor that throws cancels the rest of the
                    // click.
                    if (interceptor != null) {
                        try {
                            interceptor.intercept(position, view);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position, view);
                    }
                    // The pager is moved only when the tapped tab is not already its current item,
                    // so tapping the current tab fires the listener but changes no page.
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem != position) {
                        //位置不一样时在进行设置
                        viewPager.setCurrentItem(position);
                    }
                }

                // Multi clicks reach the double-click listener in every mode, including animated
                // mode where single clicks are ignored.
                @Override
                public void onMultiClick(View v) {
                    // 双击事件
                    if (doubleClickListener != null) {
                        doubleClickListener.onDoubleClick(position, v);
                    }
                }
            }));
        }
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    /**
     * 绑定ViewPager，adapter实现TabProvider时作为tab提供者
     */
    public void setViewPager(TabContainer viewPager) {
        // Uses the adapter as tab provider when it implements TabProvider. A null adapter gives a
        // null provider here, and the other overload then throws.
        setViewPager(viewPager, viewPager.getAdapter() instanceof TabProvider
                ? (TabProvider) viewPager.getAdapter() : null);
    }

    /**
     * 绑定ViewPager和tab提供者
     */
    public void setViewPager(TabContainer viewPager, TabProvider tabProvider) {
        this.viewPager = viewPager;
        this.tabProvider = tabProvider;
        // The fields are assigned before this check, so they stay set even when the exception is
        // thrown.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // A PageChangeDispatcher delivers scroll offsets and idle state, so it gets the full
        // listener; any other container gets only selection events.
        if ((this.viewPager instanceof PageChangeDispatcher)) {
            ((PageChangeDispatcher) this.viewPager).setPageListener(pageChangeListener);
        } else {
            this.viewPager.setPageListener(pageSelectedListener);
        }

        // Every bind creates a new notifier, so the one from an earlier bind no longer drives
        // applyScrollOffset.
        initScrollDispatcher();

        // Measured widths exist only after layout. This one-shot listener removes itself on its
        // first call, copies the pager's current item, recomputes firstTabWidth and scrolls to
        // that tab.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PagerSlidingTabStrip.this.currentPosition = PagerSlidingTabStrip.this.viewPager.getCurrentItem();
                selectionOffset = 0;
                computeScrollOffset();
                scrollToTab(currentPosition, 0);
            }
        });
        // Tab views are built at once; scroll alignment waits for the layout listener above.
        refreshTabs();
    }

    /**
     * 设置tab 容器
     */
    public final void setupTabsContainer(Context context) {
        // In CENTER mode the container is wrap-content and centred inside a RelativeLayout, so its
        // left edge can be non-zero, which is why onDraw adds containerLeftOffset. In both modes
        // the bottom margin leaves tabBottomMargin of space for the underline drawn in onDraw.
        if (tabMode == TabMode.CENTER) {
            RelativeLayout frameLayout = new RelativeLayout(context);
            LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            llp.bottomMargin = tabBottomMargin;
            frameLayout.setLayoutParams(llp);

            tabsContainer = new LinearLayout(context);
            tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            hlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabsContainer.setLayoutParams(hlp);
            frameLayout.addView(tabsContainer);
            addView(frameLayout);
        } else {
            tabsContainer = new LinearLayout(context);
            tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            llp.bottomMargin = tabBottomMargin;
            tabsContainer.setLayoutParams(llp);
            addView(tabsContainer);
        }
    }

    /**
     * Wires the notifier's three-value callback to applyScrollOffset.
     */
    public final void initScrollDispatcher() {
        scrollDispatcher = new ScrollOffsetNotifier();
        scrollDispatcher.setListener((leftIndex, rightIndex, offset) ->
                applyScrollOffset(leftIndex, rightIndex, offset)
        );
    }

    /**
     * 锁定时拦截所有触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so neither the strip's own scrolling nor any tab
        // click sees a gesture while locked.
        if (lockTouchEvent) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * True only when the animationEnabled attribute is set and the mode is SCROLLABLE. This
     * decides whether wrappers are built, whether text sizes are blended and where the rounded
     * indicator is drawn.
     */
    public final boolean isAnimationActive() {
        return animationEnabled && tabMode == TabMode.SCROLLABLE;
    }

    /**
     * Rebuilds from tabEntities with plain views and tags "0", "1", and so on; tabCount follows
     * the list size.
     */
    public final void populateTabsFromEntities() {
        tabsContainer.removeAllViews();
        tabCount = tabEntities.size();
        for (int i = 0; i < tabCount; i++) {
            addTabView(i, new TabItem(Integer.toString(i), tabEntities.get(i).getTabContent()));
        }
        applyTabStyles(true, null);
    }

    /**
     * Sets forceRebuild, then rebuilds every tab from the adapter.
     */
    public void refreshTabs() {
        forceRebuild = true;
        populateTabsFromAdapter();
    }

    /**
     * The provider's item is used when it is non-null, otherwise the adapter's page title;
     * getTabItem is called twice for each index that it supplies.
     */
    public final void populateTabsFromAdapter() {
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            if (tabProvider != null && tabProvider.getTabItem(i) != null) {
                addTabViewAnimated(i, tabProvider.getTabItem(i));
            } else {
                addTabViewAnimated(i, new TabItem(Integer.toString(i), viewPager.getAdapter().getPageTitle(i)));
            }
        }
        applyTabStyles(true, null);
        // When the pager's item equals selectedPosition, selectTab only notifies the listener
        // again and does not move the selection.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Puts the tab's left edge plus positionOffset firstTabWidth pixels from the viewport's left
     * edge, e.g. tab left 400, offset 50, firstTabWidth 120 gives scrollTo(330). The first tab at
     * offset 0 is not shifted, so it scrolls to its own left edge.
     */
    public void scrollToTab(int tabPosition, int positionOffset) {
        int tabCount = this.tabCount;
        if (tabCount == 0) {
            return;
        }
        View tabView = tabsContainer.getChildAt(tabPosition);
        if (tabView == null) {
            return;
        }

        int nextScrollX = tabView.getLeft() + positionOffset;

        if (tabPosition > 0 || positionOffset > 0) {
            // 非首个tab时减去左侧偏移量
            nextScrollX -= firstTabWidth;
        }
        scrollTo(nextScrollX, 0);
    }

    /**
     * 选择器
     * 当点击以后就把指定的位置选择出来
     *
     * @param position tab选择的位置
     */
    public final void selectTab(int position) {
        // The method reads the old selectedPosition before changing it. Reselecting the same
        // position only tells the listener again that that tab is selected.
        int currentPosition = selectedPosition;

        // 位置相同时只通知选中状态
        if (currentPosition == position) {
            View oldView = tabsContainer.getChildAt(currentPosition);
            if (tabSelectChangeListener != null && oldView != null) {
                tabSelectChangeListener.onTabSelectChanged(selectedPosition, oldView, true);
            }
            return;
        }
        // Positions outside 0 to tabCount - 1 are ignored without notifying anyone.
        if (position < tabCount && position >= 0) {
            // Runs before selectedPosition changes, so it takes the old tab from selectedPosition.
            animateTabSelection(position);

            View oldTab = tabsContainer.getChildAt(currentPosition);
            if (oldTab != null) {
                oldTab.setSelected(false);
                if (tabSelectChangeListener != null) {
                    tabSelectChangeListener.onTabSelectChanged(currentPosition, oldTab, false);
                }
            }

            // 设置位置选择
            selectedPosition = position;
            View tabView = tabsContainer.getChildAt(position);
            if (tabView != null) {
                tabView.setSelected(true);
                if (tabSelectChangeListener != null) {
                    tabSelectChangeListener.onTabSelectChanged(selectedPosition, tabView, true);
                }
            }
        }
    }

    /**
     * The OnTabSelectListener slot is null, so clicks reach only the interceptor and
     * pageSelectedListener. The selected flag is set before the view is added so that its drawable
     * state is right from the first layout.
     */
    public final void addTabView(final int position, final TabItem tabItem) {
        View tabView = tabItem.createView(getContext(), position, null, interceptor, pageSelectedListener);

        if (position == selectedPosition) {
            tabView.setSelected(true);
        }
        tabsContainer.addView(tabView, position);
    }

    /**
     * Passes the animated-mode flag and the listeners as they are right now; listeners set later
     * do not reach tabs already built.
     */
    public final void addTabViewAnimated(final int position, final TabItem tabItem) {
        View tabView = tabItem.createAnimatedView(getContext(), isAnimationActive(), position
                , viewPager, forceRebuild, tabClickListener, interceptor, doubleClickListener
                , new StripClickCallback(this));

        if (position == selectedPosition) {
            tabView.setSelected(true);
        }
        tabsContainer.addView(tabView, position);
    }


    /**
     * Affects only TextView tabs; wrappers are styled through their text child by applyTabStyles.
     */
    public final void applyTabStyle(View tabView, int position, @Nullable Integer selectedPosition) {

        if (tabView instanceof TextView) {
            TextView tabTextView = (TextView) tabView;

            // A null selectedPosition falls back to currentPosition. In non-animated mode
            // isSelected is false whatever the position, so every tab gets textSize.
            int activeTab = (selectedPosition != null) ? selectedPosition : this.currentPosition;
            boolean isSelected = (position == activeTab) && isAnimationActive();

            if (isSelected) {
                // 处于动画状态
                if (suppressAnimation) {
                    // suppressAnimation keeps even the active tab at the unselected size.
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                } else {
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                }
            } else {
                // 静置状态
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            tabTextView.setTypeface(typeface, typefaceStyle);
            // A colour state list takes precedence over the plain textColor.
            if (textColorStateList != null) {
                tabTextView.setTextColor(textColorStateList);
            } else {
                tabTextView.setTextColor(textColor);
            }

            // allCaps can only turn capitals on here; clearing the flag does not undo it on tabs
            // already styled.
            if (allCaps) {
                tabTextView.setAllCaps(true);
            }
        }
    }

    /**
     * Sets firstTabWidth, the left gap that scrollToTab keeps before the target tab. FIRST uses
     * the first tab's measured width. CENTER uses half of the width that the first tab leaves
     * free, e.g. a 1080px strip and a 200px first tab give 440. CUSTOM keeps the attribute or
     * earlier value.
     */
    public final void computeScrollOffset() {
        switch (tabAlign) {
            case FIRST:
                if (tabsContainer.getChildCount() > 0) {
                    firstTabWidth = tabsContainer.getChildAt(0).getMeasuredWidth();
                }
                break;
            case CENTER:
                firstTabWidth = (this.getMeasuredWidth() - (tabsContainer.getChildCount() > 0
                        ? tabsContainer.getChildAt(0).getMeasuredWidth() : 0)) / 2;
                break;
            case CUSTOM:
                break;
            case INIT_TAB:
                // INIT_TAB at position 0 uses the first tab's width; out-of-range positions leave
                // firstTabWidth unchanged.
                if (currentPosition <= 0 || currentPosition >= tabCount) {
                    if (currentPosition == 0 && tabsContainer.getChildCount() > 0) {
                        firstTabWidth = tabsContainer.getChildAt(0).getMeasuredWidth();
                    }
                    break;
                }
                int winWidth = this.getMeasuredWidth();
                // 累加当前位置之前tab的宽度，直到下一个tab会超出可见宽度为止
                firstTabWidth = 0;
                // Adds the widths of the tabs before the current one while the next tab would
                // still fit. With widths 200, 250, 300, a 600px strip and position 2: 0+200+250 =
                // 450 fits, giving 200; then 200+250+300 = 750 does not fit, so firstTabWidth
                // stays 200.
                for (int i = 0; i < currentPosition; i++) {
                    int tw = tabsContainer.getChildAt(i).getMeasuredWidth();
                    int nextWidth = tabsContainer.getChildAt(i + 1).getMeasuredWidth();
                    if (firstTabWidth + tw + nextWidth > winWidth) {
                        break;
                    }
                    firstTabWidth += tw;
                }
                break;
        }
        // Recorded so that onDraw can shift the indicator in CENTER mode, where the container does
        // not start at x = 0.
        containerLeftOffset = tabsContainer.getLeft();
    }

    /**
     * Only acts when both the old tab at selectedPosition and the new tab are TextAnimWrappers.
     * Outside animated mode sizes and colours jump to their final values; under suppressAnimation
     * only the colours change.
     */
    public final void animateTabSelection(int position) {
        if (tabsContainer.getChildAt(selectedPosition) instanceof TextAnimWrapper && tabsContainer.getChildAt(position) instanceof TextAnimWrapper) {
            TextAnimWrapper oldTabView = (TextAnimWrapper) tabsContainer.getChildAt(selectedPosition);
            TextAnimWrapper newTabView = (TextAnimWrapper) tabsContainer.getChildAt(position);
            TextView oldTextView = oldTabView.getTextChild();
            TextView newTextView = newTabView.getTextChild();

            if (!isAnimationActive()) {
                oldTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
                applyUnselectedColor(1.0f, oldTextView);
                newTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                applySelectedColor(1.0f, newTextView);
                return;
            }

            if (suppressAnimation) {
                applyUnselectedColor(1.0f, oldTextView);
                applySelectedColor(1.0f, newTextView);
                return;
            }

            try {
                // Runs from 0 to 1 over clickAnimDuration, 100 ms by default, and each frame calls
                // onTabAnimationUpdate.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                        .setDuration(clickAnimDuration);

                animator.addUpdateListener(a -> onTabAnimationUpdate(oldTabView, oldTextView, newTabView, newTextView, a));

                // At the end the exact final sizes and full alphas are set, so truncation in the
                // per-frame steps leaves no drift.
                animator.addListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        setWrapperTextSize(oldTabView, unselectedTextSize, largeSpacing);
                        applyUnselectedColor(1.0f, oldTextView);
                        setWrapperTextSize(newTabView, selectedTextSize, mediumSpacing);
                        applySelectedColor(1.0f, newTextView);
                    }
                });

                animator.start();
            } catch (Exception e) {
                // Any exception while setting up the animator is logged and the text is left as it
                // is.
                LogManager.INSTANCE.log("PagerSlidingTabStrip", "updateTabSelection error: " + e.getMessage());
            }
        }
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        relayoutTabs();
    }

    public void relayoutTabs() {
        applyTabStyles(true, null);
    }

    /**
     * Re-applies size, colour, layout params, background and padding to each of the first tabCount
     * children. The activeTab argument matters only in animated mode; the non-animated path always
     * passes null so that currentPosition is used.
     */
    public final void applyTabStyles(boolean needInvalidate, Integer activeTab) {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (isAnimationActive()) {
                // Animated tabs get fresh wrap-content params instead of the shared
                // tabLayoutParams.
                v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
                        , LayoutParams.MATCH_PARENT));
                //如果是动画
                if (v instanceof TextAnimWrapper) {
                    applyTabStyle(((TextAnimWrapper) v).getTextChild(), i, activeTab);
                }
            } else {
                //非动画
                applyTabStyle(v, i, null);
                v.setLayoutParams(tabLayoutParams);
            }
            // A resource id of 0 clears the background; a tabBackground drawable, when set, then
            // replaces it.
            v.setBackgroundResource(tabBackgroundResId);
            if (tabBackground != null) {
                v.setBackground(tabBackground);
            }
            // Only the first tab can take a different left padding, e.g. firstTabPadding 16 and
            // tabPaddingLeftRight 24 give tab 0 padding 16/24 and all others 24/24.
            int paddingLeft = (firstTabPadding != 0 && i == 0
                    ? firstTabPadding : tabPaddingLeftRight);
            v.setPadding(paddingLeft, 0, tabPaddingLeftRight, 0);
        }
        // Clearing fixedMeasured lets the next FIXED-mode measure pass spread the width again from
        // these freshly reset paddings.
        if (needInvalidate) {
            fixedMeasured = false;
        }
    }

    public final void animateIndicatorTo(int targetPosition) {
        // The end bounds come from the tab at currentPosition and the start bounds from
        // previousPosition; both tabs must already exist as children.
        View targetTab = tabsContainer.getChildAt(currentPosition);
        targetSpan.left = targetTab.getLeft();
        targetSpan.right = targetTab.getRight();

        View previousTab = tabsContainer.getChildAt(previousPosition);
        startSpan.left = previousTab.getLeft();
        startSpan.right = previousTab.getRight();
        // When both tabs have the same bounds there is nothing to animate, so the view is only
        // redrawn.
        if (startSpan.left == targetSpan.left && startSpan.right == targetSpan.right) {
            invalidate();
            return;
        }
        if (animator == null) {
            createIndicatorAnimator();
        }
        animator.setObjectValues(startSpan, targetSpan);
        // The interpolator is only ever set, never cleared, so once overshoot is on it stays on
        // the shared animator.
        if (indicatorAnimated) {
            animator.setInterpolator(overshootInterpolator);
        }
        // The default is resolved once and stored in the field, so later calls reuse it.
        if (indicatorAnimDuration < 0) {
            indicatorAnimDuration = indicatorAnimated ? 500 : 250;
        }
        animator.setDuration(indicatorAnimDuration);
        animator.start();
    }

    /**
     * setTabData calls this on every call, replacing any earlier animator; animateIndicatorTo
     * calls it only when none exists yet. The strip is the update listener, so frames go to
     * onAnimationUpdate.
     */
    private void createIndicatorAnimator() {
        this.animator = ValueAnimator.ofObject(new IndicatorSpanEvaluator(), startSpan, targetSpan);
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resetting selectionOffset at the end keeps onDraw from blending toward the next
                // tab after the animation.
                selectionOffset = 0;
                invalidate();
            }

        });
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The rectangle only moves when a fixed indicatorWidth is set; with 0 the frames are
        // ignored.
        if (indicatorWidth <= 0) {
            return;
        }
        IndicatorSpan span = (IndicatorSpan) animation.getAnimatedValue();
        // Progress as a share of the left-edge travel: start 0, target 300 and a span left of 150
        // give 0.5. When moving left it is flipped to 1 - offset, computed in decimal from the
        // float's shortest string so that 0.7 gives exactly 0.3 before it becomes a float again.
        selectionOffset = (span.left - startSpan.left) / (targetSpan.left - startSpan.left);
        if (currentPosition < previousPosition) {
            selectionOffset = new BigDecimal("1.0").subtract(
                    new BigDecimal(Float.toString(selectionOffset))).floatValue();
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        indicatorRect.left = (int) span.left;
        indicatorRect.right = (int) span.right;
        // Centres the fixed-width rectangle in the current tab using integer division: span left
        // 150, tab width 200 and indicatorWidth 40 give left 230 and right 270.
        float newLeft = span.left + (currentTab.getWidth() - indicatorWidth) / 2;
        indicatorRect.left = (int) newLeft;
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        invalidate();
    }

    private void applyScrollOffset(int position, int next, float ratio) {
        // Text blending runs only in animated mode, and not while a click-driven scroll is in
        // progress, since handleTabClick set scrollingByClick.
        if (!isAnimationActive() || scrollingByClick) {
            return;
        }

        if (pageScrollListener != null) {
            pageScrollListener.onPageScroll(position, next, ratio);
        }

        View currentTab = tabsContainer.getChildAt(position);
        View nextTab = tabsContainer.getChildAt(next);

        // The size step is truncated to whole pixels: with selected 18px, unselected 14px and
        // ratio 0.25, the offset is 1, so the left tab becomes 15px and the right tab 17px.
        int textSizeOffset = (int) ((selectedTextSize - unselectedTextSize) * ratio);

        if (currentTab instanceof TextAnimWrapper) {
            if (!suppressAnimation) {
                animateTextOut(ratio, (TextAnimWrapper) currentTab, textSizeOffset);
            }
            // Colours are still applied under suppressAnimation; only the size change is skipped.
            applySelectedColor(ratio, ((TextAnimWrapper) currentTab).getTextChild());
        }

        if (nextTab instanceof TextAnimWrapper) {
            if (!suppressAnimation) {
                animateTextIn(ratio, (TextAnimWrapper) nextTab, textSizeOffset);
            }
            applyUnselectedColor(ratio, ((TextAnimWrapper) nextTab).textChild);
        }
    }


    /**
     * 从未选中文本大小开始，按偏移量变大
     */
    public final void animateTextOut(float progress, TextAnimWrapper oldWrapper, int textSizeOffset) {
        // Grows from the unselected size by the offset while the spacing moves from largeSpacing
        // toward mediumSpacing.
        float targetTextSize = unselectedTextSize + textSizeOffset;
        float targetSpacing = largeSpacing - ((largeSpacing - mediumSpacing) * progress);
        setWrapperTextSize(oldWrapper, targetTextSize, targetSpacing);
    }

    /**
     * 从选中文本大小开始，按偏移量变小
     */
    public final void animateTextIn(float progress, TextAnimWrapper newWrapper, int textSizeOffset) {
        // Shrinks from the selected size by the same offset while the spacing moves from
        // mediumSpacing toward largeSpacing, mirroring animateTextOut.
        float targetTextSize = selectedTextSize - textSizeOffset;
        float targetSpacing = mediumSpacing + ((largeSpacing - mediumSpacing) * progress);
        setWrapperTextSize(newWrapper, targetTextSize, targetSpacing);
    }

    /**
     * 设置TextView文本尺寸
     */
    public final void setWrapperTextSize(TextAnimWrapper wrapper, float textSize, float leftRightPadding) {
        TextView textView = wrapper.getTextChild();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Alpha rises from 153 at progress 0 to 222 at progress 1, truncated, e.g. 0.5 gives 187; RGB
     * comes from textAnimColors.
     */
    public final void applySelectedColor(float progress, TextView view) {
        int alpha = (int) (153 + (69 * progress));
        view.setTextColor(Color.argb(alpha, textAnimColors.getRed(),
                textAnimColors.getGreen(), textAnimColors.getBlue()));
    }

    /**
     * The reverse ramp, from 222 down to 153; at 0.5 it also gives 187, so both tabs meet halfway.
     */
    public final void applyUnselectedColor(float progress, TextView view) {
        int alpha = (int) (222 - (69 * progress));
        view.setTextColor(Color.argb(alpha, textAnimColors.getRed(),
                textAnimColors.getGreen(), textAnimColors.getBlue()));
    }

    /**
     * Posted from onConfigurationChanged so that it uses positions from the new layout.
     */
    private void scrollToSelected() {
        scrollToTab(selectedPosition, 0);
    }

    /**
     * The old tab shrinks from the selected size and fades while the new tab grows and brightens:
     * with 18px and 14px at progress 0.5 both tabs are 16px.
     */
    private void onTabAnimationUpdate(TextAnimWrapper oldWrapper, TextView oldTextView, TextAnimWrapper newWrapper, TextView newTextView, ValueAnimator animator) {
        float progress = (float) animator.getAnimatedValue();
        int expansionWidth = (int) ((selectedTextSize - unselectedTextSize) * progress);
        animateTextIn(progress, oldWrapper, expansionWidth);
        applyUnselectedColor(progress, oldTextView);
        animateTextOut(progress, newWrapper, expansionWidth);
        applySelectedColor(progress, newTextView);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // 绘制下划线
        indicatorPaint.setColor(underlineColor);
        // The underline covers the container's full width inside the bottom margin that
        // setupTabsContainer reserved.
        canvas.drawRect(0, height - tabBottomMargin, tabsContainer.getWidth(), height, indicatorPaint);
        indicatorPaint.setColor(indicatorColor);
        // 指示器绘制
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // A child must exist at currentPosition, since its width is read without a null check.
        int width = currentTab.getWidth();
        int textWidth = measureTextWidth(currentTab);

        // While scrolling toward the next tab, the tab width and the text width are both blended
        // by selectionOffset, and the text width is capped at the blended tab width.
        if (currentPosition + 1 < tabCount) {
            int nextTabWidth = tabsContainer.getChildAt(currentPosition + 1).getWidth();
            int nextTabTextWidth = measureTextWidth(tabsContainer.getChildAt(currentPosition + 1));
            width = (int) (width + (nextTabWidth - width) * selectionOffset);
            textWidth = (int) (textWidth + (nextTabTextWidth - textWidth) * selectionOffset);
            if (textWidth > width) {
                textWidth = width;
            }
        }

        // A fixed indicatorWidth wins over the tab width; in inset mode the text width replaces
        // both.
        int indicatorWidth = this.indicatorWidth != 0 ? this.indicatorWidth : width;
        if (indicatorInsetEnabled) {
            indicatorWidth = textWidth;
        }

        // Centres the indicator in the tab using integer division: tab left 100, width 200 and
        // indicator 40 give 180 to 220.
        float indicatorLeft = currentTab.getLeft() + (currentTab.getWidth() - indicatorWidth) / 2;
        float indicatorRight = currentTab.getRight() - (currentTab.getWidth() - indicatorWidth) / 2;
        if (tabMode == TabMode.CENTER) {
            indicatorLeft += containerLeftOffset;
            indicatorRight += containerLeftOffset;
        }
        // Blends linearly toward the same centred span in the next tab: at offset 0.5 the
        // indicator sits halfway between the two.
        if (selectionOffset > 0 && currentPosition < (tabCount - 1)) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            float nextIndicatorLeft = nextTab.getLeft() + (nextTab.getWidth() - indicatorWidth) / 2;
            float nextIndicatorRight = nextTab.getRight() - (nextTab.getWidth() - indicatorWidth) / 2;
            if (tabMode == TabMode.CENTER) {
                nextIndicatorLeft += containerLeftOffset;
                nextIndicatorRight += containerLeftOffset;
            }
            indicatorLeft = selectionOffset * nextIndicatorLeft + (1.0f - selectionOffset) * indicatorLeft;
            indicatorRight = selectionOffset * nextIndicatorRight + (1.0f - selectionOffset) * indicatorRight;
        }
        // In inset mode each side is trimmed by indicatorInsetPx.
        indicatorLeft = indicatorLeft + (indicatorInsetEnabled ? indicatorInsetPx : 0);
        indicatorRight = indicatorRight - (indicatorInsetEnabled ? indicatorInsetPx : 0);
        // The animated rectangle is used only once a frame has set indicatorRect.left above 0;
        // until then the regular indicator is drawn.
        if (useRectIndicator && indicatorRect.left > 0) {
            canvas.drawRect(indicatorRect.left, height - indicatorHeight - indicatorPaddingBottom
                    , indicatorRect.right, height - indicatorPaddingBottom, indicatorPaint);
        } else {
            if (indicatorRadius > 0) {
                // 如果使用动画
                if (isAnimationActive()) {
                    // In animation mode the indicator is placed from the view height, lifted by
                    // bottomOffset.
                    float indicatorTop = height - bottomOffset - indicatorHeight - indicatorPaddingBottom;
                    float indicatorBottom = height - bottomOffset - indicatorPaddingBottom;
                    canvas.drawRoundRect(indicatorLeft, indicatorTop
                            , indicatorRight, indicatorBottom
                            , indicatorRadius, indicatorRadius, indicatorPaint);
                } else {
                    canvas.drawRoundRect(indicatorLeft, height - indicatorHeight - indicatorPaddingBottom
                            , indicatorRight, height - indicatorPaddingBottom
                            , indicatorRadius, indicatorRadius, indicatorPaint);
                }
            } else {
                canvas.drawRect(indicatorLeft, height - indicatorHeight - indicatorPaddingBottom
                        , indicatorRight, height - indicatorPaddingBottom, indicatorPaint);
            }
        }

        // tab分割线
        dividerPaint.setColor(dividerColor);
        // Dividers go on the right edge of every tab except the last, inset by dividerPadding from
        // the top and the bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding,
                    tab.getRight(), height - dividerPadding, dividerPaint);
        }

        //tab文本的右上角显示红点
        if ((tabsContainer.getChildCount() <= 1) || (tabCount <= 1)) {
            return;
        }

        // Dot indices at or beyond tabCount are skipped; a negative index finds no child, so
        // nothing is drawn for it.
        Iterator<Integer> iterator = dotTabIndices.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Integer dotPosition = iterator.next();
            if (dotPosition >= tabCount) {
                continue;
            }

            View tabView = tabsContainer.getChildAt(dotPosition);
            TextView textView = null;
            float offsetX = 0;
            float offsetY = 0;
            // A plain TextView tab already has container coordinates; a wrapper's text child is
            // placed relative to the wrapper, so the wrapper's left and top are added.
            if (tabView instanceof TextView) {
                textView = (TextView) tabView;
            } else if (tabView instanceof TextAnimWrapper) {
                textView = ((TextAnimWrapper) tabView).getTextChild();
                offsetX = tabView.getLeft();
                offsetY = tabView.getTop();
            }


            if (textView != null) {
                String text = textView.getText().toString();
                Rect bounds = new Rect();
                TextPaint textPaint = textView.getPaint();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                float right = textView.getRight() + offsetX;
                float l = textView.getLeft() + offsetX;
                float top = textView.getTop() + offsetY;
                float bottom = textView.getBottom() + offsetY;
                // 结果
                float cx = ((right + l) / 2) + bounds.width() / 2 + dotRadius / 2 + dotSpacing;
                float cy = ((bottom + top) / 2) - bounds.height() / 2 - dotRadius / 2 + dotSpacing;
                canvas.drawCircle(cx, cy, dotRadius / 2, dotPaint);
            }
        }

    }

    /**
     * Measures the full text with the view's paint; any view that is not a TextView, such as a
     * wrapper, gives 0.
     */
    public final int measureTextWidth(View tabView) {
        if (tabView instanceof TextView) {
            TextView textView = (TextView) tabView;
            Paint pp = textView.getPaint();
            String text = textView.getText().toString();
            return (int) pp.measureText(text);
        }
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The redistribution runs once per invalidation in FIXED mode and only when the width is
        // constrained; every other case measures normally.
        if ((tabMode == TabMode.FIXED && !fixedMeasured)
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (tabItemMinWidth > 0) {
                for (int i = 0; i < tabCount; ++i)
                    tabsContainer.getChildAt(i).setMinimumWidth(tabItemMinWidth);
            }
            if (!fixedMeasured) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            int winWidth = getMeasuredWidth();
            int totalWidth = 0;
            for (int i = 0; i < tabCount; ++i) {
                // (1 << 30) - 1 is the largest size a measure spec can hold, so each tab reports
                // its natural width under AT_MOST.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, MeasureSpec.AT_MOST);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, MeasureSpec.AT_MOST);
                View child = tabsContainer.getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);
                int tabWidth = tabsContainer.getChildAt(i).getMeasuredWidth();
                totalWidth += tabWidth;
            }
            // When either width is still 0, fixedMeasured stays false and the next measure pass
            // tries again.
            if (totalWidth > 0 && winWidth > 0) {
                computeScrollOffset();
                // Tabs that overflow the strip keep their natural widths and scroll; only spare
                // width is spread out.
                if (totalWidth <= winWidth) {
                    if (tabItemMinWidth > 0) {
                        // With a minimum tab width, the spare width becomes equal container
                        // padding on both sides, which centres the row.
                        int padding = (winWidth - totalWidth) / 2;
                        tabsContainer.setPadding(padding, 0, padding, 0);
                    } else {
                        // Otherwise each tab gets an equal share added to both sides, and the
                        // remainder goes to the container: 1080px, a total of 700px and 4 tabs
                        // give 47px per side per tab and (380 - 376) / 2 = 2px of container
                        // padding.
                        int everyWidth = (winWidth - totalWidth) / tabCount / 2;
                        int padding = ((winWidth - totalWidth) - (tabCount * everyWidth * 2)) / 2;
                        tabsContainer.setPadding(padding, 0, padding, 0);
                        for (int i = 0; i < tabCount; ++i) {
                            View childView = tabsContainer.getChildAt(i);
                            childView.setPadding(childView.getPaddingLeft() + everyWidth,
                                    childView.getPaddingTop(),
                                    childView.getPaddingRight() + everyWidth, childView.getPaddingBottom());
                        }
                    }
                    // Measures again so the new paddings count in this pass.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                // Stays true until applyTabStyles(true, ...) clears it, which prevents the per-tab
                // padding from being added again on every measure.
                fixedMeasured = true;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; only currentPosition is restored,
        // and requestLayout triggers a fresh layout with it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable savedState = super.onSaveInstanceState();
        SavedState settings = new SavedState(savedState);
        settings.currentPosition = currentPosition;
        return settings;
    }

    /**
     * currentPosition is written after the superclass state and read back in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public int currentPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorPaddingBottom() {
        return indicatorPaddingBottom;
    }

    public int getOriginIndicatorPaddingBottom() {
        return originIndicatorPaddingBottom;
    }

    /**
     * 0 makes the indicator follow the tab width in onDraw and also stops onAnimationUpdate from
     * moving the rectangle indicator.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Stored only; tab text takes it up on the next applySelectedColor or applyUnselectedColor
     * call.
     */
    public void setTextAnimColor(RgbColor textAnimColors) {
        this.textAnimColors = textAnimColors;
    }

    /**
     * Rejects a null or empty list. The indicator animator is rebuilt and the list is copied, so
     * later changes to the caller's list do not reach the strip. A one-shot layout listener aligns
     * the scroll once the new tabs are measured.
     */
    public void setTabData(List<TabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }

        // The indicator animator is created here, or on first use in animateIndicatorTo.
        createIndicatorAnimator();

        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectionOffset = 0;
                computeScrollOffset();
                scrollToTab(currentPosition, 0);
            }
        });

        // Entity tabs are plain views built by addTabView and are not selected here; only a view
        // whose index equals selectedPosition starts marked.
        populateTabsFromEntities();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorRadius(int indicatorRadius) {
        this.indicatorRadius = indicatorRadius;
        invalidate();
    }

    /**
     * Values are pixels; only a redraw is requested, since the shape is read in onDraw.
     */
    public void setIndicatorShape(int width, int height, int radius) {
        this.indicatorWidth = width;
        this.indicatorHeight = height;
        this.indicatorRadius = radius;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * Pixels; in animated mode the active tab keeps the selected size.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        applyTabStyles(true, null);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        relayoutTabs();
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        relayoutTabs();
    }

    public void setTextColorStateList(int resId) {
        textColorStateList = getResources().getColorStateList(resId);
        relayoutTabs();
    }

    /**
     * The position reaches applyStyle only in animated mode, where it chooses which tab gets the
     * selected size.
     */
    public void setTextColorStateListWithPosition(ColorStateList resId, int positon) {
        textColorStateList = resId;
        applyTabStyles(true, positon);
    }

    public void setTextColorStateList(ColorStateList textColorStateList) {
        this.textColorStateList = textColorStateList;
        relayoutTabs();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setIndicatorPaddingBottom(int indicatorPaddingBottom) {
        this.indicatorPaddingBottom = indicatorPaddingBottom;
        relayoutTabs();
    }

    public void setOriginIndicatorPaddingBottom(int originIndicatorPaddingBottom) {
        this.originIndicatorPaddingBottom = originIndicatorPaddingBottom;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Stored only; it takes effect in the next FIXED measure pass that runs with fixedMeasured
     * false.
     */
    public void setTabItemMinWidth(int tabItemMinWidth) {
        this.tabItemMinWidth = tabItemMinWidth;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        relayoutTabs();
    }

    public void setTabBackground(Drawable tabBackground) {
        this.tabBackground = tabBackground;
        relayoutTabs();
    }

    public int getTabBackground() {
        return tabBackgroundResId;
    }

    /**
     * Rebuilds the container for the new mode and repopulates from the adapter, so a pager must
     * already be bound. The one-shot listener recomputes firstTabWidth after the new layout.
     */
    public void setTabMode(TabMode tabMode) {
        this.tabMode = tabMode;
        removeAllViews();
        setupTabsContainer(getContext());
        refreshTabs();
        tabsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                computeScrollOffset();
            }

        });
    }

    public TabMode getTabMode() {
        return tabMode;
    }

    public void setInterceptor(TabInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Wraps the listener in handleTabClick; tabs capture tabClickListener when they are built, so
     * this must be set before they are built.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = (position, view) -> handleTabClick(listener, position, view);
    }

    public void setOnTabSelectChangeListener(OnTabSelectChangeListener listener) {
        this.tabSelectChangeListener = listener;
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    /**
     * The item listener hears every click, including on the current tab; the wrapped listener runs
     * only for a different tab, after scrollingByClick is set so that scroll-driven text blending
     * pauses until the pager goes idle.
     */
    private void handleTabClick(OnTabClickListener listener, int position, View view) {
        if (tabItemClickListener != null) {
            tabItemClickListener.onTabItemClick(position, view);
        }
        if (currentPosition == position) {
            return;
        }
        scrollingByClick = true;
        listener.onTabClick(position, view);
    }

    public void setOnDoubleClickListener(OnTabDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.tabItemClickListener = listener;
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    public TabProvider getTabProvider() {
        return tabProvider;
    }

    /**
     * Applies to every child in the container, including any beyond tabCount.
     */
    public void setAllTabEnabled(boolean enabled) {
        for (int i = 0; i < this.tabsContainer.getChildCount(); ++i) {
            tabsContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    public long getClickAnimDuration() {
        return clickAnimDuration;
    }

    /**
     * While true, dispatchTouchEvent consumes all touch events.
     */
    public void setLockTouchEvent(boolean lockTouchEvent) {
        this.lockTouchEvent = lockTouchEvent;
    }

    /**
     * The tabMode attribute indexes this enum: 0 FIXED spreads spare width in onMeasure, 1
     * SCROLLABLE allows text animation, and 2 CENTER centres a wrap-content container.
     */
    public enum TabMode {
        FIXED,
        SCROLLABLE,
        CENTER
    }

    /**
     * The tabAlign attribute indexes this enum in declaration order: 0 FIRST, 1 INIT_TAB, 2
     * CENTER, 3 CUSTOM.
     */
    public enum TabAlign {
        /* first align */
        FIRST,
        INIT_TAB,
        /* center align */
        CENTER,
        /* custom align */
        CUSTOM
    }

    /**
     * TAB 点击监听
     */
    public interface OnTabClickListener {

        void onTabClick(int position, View view);
    }

    public interface OnTabSelectChangeListener {
        /**
         * Called with false for the tab losing selection and true for the tab gaining it;
         * reselecting the same position sends true again.
         */
        void onTabSelectChanged(int position, View view, boolean isSelected);
    }

    /**
     * TAB 双击监听
     */
    public interface OnTabDoubleClickListener {
        void onDoubleClick(int position, View view);
    }

    public interface OnTabItemClickListener {
        /**
         * Called by handleTabClick for every click, before the check for a tap on the current tab.
         */
        void onTabItemClick(int position, View view);
    }

    /**
     * TAB 拦截器
     */
    public interface TabInterceptor {
        /**
         * 拦截tab点击，抛出异常时不再继续处理
         */
        void intercept(int position, View view) throws Exception;
    }

}
