/*
 * Re-exports the PagerSlidingTabStrip styleable array and its attribute indexes, so tab-strip code
 * can read its XML attributes through these names. The array is what gets passed to
 * obtainStyledAttributes, and each index picks that attribute's slot in the TypedArray it returns.
 */
package res;

import com.zalberia.xuance.R;

/** The attributes of PagerSlidingTabStrip (values/tabstrip.xml). */
public final class StyleableRes {
    /**
     * The field holds the same array object as R's, not a copy, so writing into it would change it
     * for every reader of either name.
     */
    public static final int[] PagerSlidingTabStrip = R.styleable.PagerSlidingTabStrip;
    /**
     * Each index is a position within the array above and is meaningful only with a TypedArray
     * obtained from that array. Used with another styleable's TypedArray, it reads an unrelated
     * attribute.
     */
    public static final int PagerSlidingTabStrip_indicatorColor = R.styleable.PagerSlidingTabStrip_indicatorColor;
    public static final int PagerSlidingTabStrip_indicatorHeight = R.styleable.PagerSlidingTabStrip_indicatorHeight;
    public static final int PagerSlidingTabStrip_indicatorWidth = R.styleable.PagerSlidingTabStrip_indicatorWidth;
    public static final int PagerSlidingTabStrip_indicatorRadius = R.styleable.PagerSlidingTabStrip_indicatorRadius;
    public static final int PagerSlidingTabStrip_indicatorPaddingBottom = R.styleable.PagerSlidingTabStrip_indicatorPaddingBottom;
    public static final int PagerSlidingTabStrip_indicatorInsetEnabled = R.styleable.PagerSlidingTabStrip_indicatorInsetEnabled;
    public static final int PagerSlidingTabStrip_indicatorAnimated = R.styleable.PagerSlidingTabStrip_indicatorAnimated;
    public static final int PagerSlidingTabStrip_indicatorAnimDuration = R.styleable.PagerSlidingTabStrip_indicatorAnimDuration;
    public static final int PagerSlidingTabStrip_underlineColor = R.styleable.PagerSlidingTabStrip_underlineColor;
    public static final int PagerSlidingTabStrip_underlineEnabled = R.styleable.PagerSlidingTabStrip_underlineEnabled;
    public static final int PagerSlidingTabStrip_dividerColor = R.styleable.PagerSlidingTabStrip_dividerColor;
    public static final int PagerSlidingTabStrip_dividerPadding = R.styleable.PagerSlidingTabStrip_dividerPadding;
    public static final int PagerSlidingTabStrip_textColorStateList = R.styleable.PagerSlidingTabStrip_textColorStateList;
    public static final int PagerSlidingTabStrip_textSize = R.styleable.PagerSlidingTabStrip_textSize;
    public static final int PagerSlidingTabStrip_tabBottomMargin = R.styleable.PagerSlidingTabStrip_tabBottomMargin;
    public static final int PagerSlidingTabStrip_firstTabPadding = R.styleable.PagerSlidingTabStrip_firstTabPadding;
    public static final int PagerSlidingTabStrip_tabPaddingLeftRight = R.styleable.PagerSlidingTabStrip_tabPaddingLeftRight;
    public static final int PagerSlidingTabStrip_firstTabWidth = R.styleable.PagerSlidingTabStrip_firstTabWidth;
    public static final int PagerSlidingTabStrip_tabItemMinWidth = R.styleable.PagerSlidingTabStrip_tabItemMinWidth;
    public static final int PagerSlidingTabStrip_useRectIndicator = R.styleable.PagerSlidingTabStrip_useRectIndicator;
    public static final int PagerSlidingTabStrip_allCaps = R.styleable.PagerSlidingTabStrip_allCaps;
    public static final int PagerSlidingTabStrip_animationEnabled = R.styleable.PagerSlidingTabStrip_animationEnabled;
    public static final int PagerSlidingTabStrip_tabBackground = R.styleable.PagerSlidingTabStrip_tabBackground;
    public static final int PagerSlidingTabStrip_typefaceStyle = R.styleable.PagerSlidingTabStrip_typefaceStyle;
    public static final int PagerSlidingTabStrip_tabMode = R.styleable.PagerSlidingTabStrip_tabMode;
    public static final int PagerSlidingTabStrip_tabAlign = R.styleable.PagerSlidingTabStrip_tabAlign;

    /**
     * The private constructor allows no instances; only the static fields are meant to be read.
     */
    private StyleableRes() {
    }
}
