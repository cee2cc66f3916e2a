package listener;

/** A pager's page changes, in ViewPager's form. */
public interface OnPageChangeListener extends IndexListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
