package listener;

/** Told which page a pager container selected. */
public interface IndexListener {
    void onPageSelected(int position);
}
