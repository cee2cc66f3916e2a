package listener;

/** A pager's scroll between the current and the previous page. */
public interface OnPageScrollListener {
    void onPageScroll(int currentPosition, int prevPosition, float offset);
}
